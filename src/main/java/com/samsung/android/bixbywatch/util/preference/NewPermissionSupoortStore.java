/*
 * Saves and reads one boolean under BixbyPreference.KEY_SERVER_SUPPORT, stored as
 * "new_permission_support"; an unset value reads as false.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class NewPermissionSupoortStore {
    public static final String TAG = NewPermissionSupoortStore.class.getSimpleName();

    public static void saveNewPermissionSupoortStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_SERVER_SUPPORT, value);
    }

    public static boolean getNewPermissionSupoortStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_SERVER_SUPPORT);
    }
}

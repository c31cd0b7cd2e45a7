/*
 * Saves and reads two booleans through BixbyPreference: whether companion app support is enabled,
 * and whether the companion app has been introduced to the user. Unset values read as false, so
 * before any save both count as not enabled and not introduced.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class CompanionSupportStore {
    public static final String TAG = CompanionSupportStore.class.getSimpleName();

    public static void saveCompanionAppSupportStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_IS_COMPANION_APP_ENABLED, value);
    }

    public static boolean getCompanionAppSupportStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_IS_COMPANION_APP_ENABLED);
    }

    public static void saveIntroduceCompanionAppToUserStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_COMPANION_APP_INTRODUCED, value);
    }

    public static boolean getIsCompanionAppIntroducedToUserStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_COMPANION_APP_INTRODUCED);
    }
}

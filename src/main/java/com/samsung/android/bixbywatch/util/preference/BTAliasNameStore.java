/*
 * Saves and reads the Bluetooth alias name as one string in the BixbyPreference store; an unset
 * value reads back as an empty string.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class BTAliasNameStore {
    public static void saveBTAliasName(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_BT_ALIAS_NAME_STORE, value);
    }

    public static String getBTAliasName(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_BT_ALIAS_NAME_STORE);
    }
}

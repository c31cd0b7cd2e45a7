/*
 * Saves and reads the provisioning end point URL as a string, plus a boolean support flag, under
 * two keys in BixbyPreference. An unset URL reads back as an empty string and an unset flag as
 * false, so a missing value cannot be told apart from a saved empty or false one.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class PluginProvisioningUrlStore {
    public static final String TAG = PluginProvisioningUrlStore.class.getSimpleName();

    public static void saveEndPointUrl(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.PROVISIONING_END_POINT_URL, value);
    }

    public static String getEndPointUrl(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.PROVISIONING_END_POINT_URL);
    }

    public static void saveProvisioningEndPointUrlSupportStatus(Context context, boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.PROVISIONING_END_POINT_URL_SUPPORT, value);
    }

    public static boolean getProvisioningEndPointUrlSupportStatus(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.PROVISIONING_END_POINT_URL_SUPPORT);
    }
}

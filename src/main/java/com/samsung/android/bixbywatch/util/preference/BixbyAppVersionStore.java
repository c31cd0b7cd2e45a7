/*
 * Saves and reads the Bixby voice, provisioning and watch app version strings, the account user
 * type string, and a latest-version-installed boolean, each under its own key in BixbyPreference.
 * When nothing was saved, the getters return BixbyPreference's defaults: an empty string or false.
 * A saved empty string therefore cannot be told apart from a missing one.
 */
package com.samsung.android.bixbywatch.util.preference;

import android.content.Context;

public class BixbyAppVersionStore {
    public static final String TAG = BixbyAppVersionStore.class.getSimpleName();

    public static void saveBixbyVoiceAppVersion(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_BIXBY_VOICE_APP_VERSION, value);
    }

    public static String getBixbyVoiceAppVersion(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_BIXBY_VOICE_APP_VERSION);
    }

    public static void saveBixbyProvisioningAppVersion(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_BIXBY_PROVISIONING_APP_VERSION, value);
    }

    public static String getBixbyProvisioningAppVersion(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_BIXBY_PROVISIONING_APP_VERSION);
    }

    public static void saveBixbyWatchAppVersion(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_BIXBY_WATCH_APP_VERSION, value);
    }

    public static String getBixbyWatchAppVersion(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_BIXBY_WATCH_APP_VERSION);
    }

    public static void saveBixbySAUserType(Context context, String value) {
        BixbyPreference.saveStringData(context, BixbyPreference.KEY_BIXBY_SA_USERTYPE, value);
    }

    public static String getBixbySAUserType(Context context) {
        return BixbyPreference.getStringData(context, BixbyPreference.KEY_BIXBY_SA_USERTYPE);
    }

    /**
     * The boxed Boolean is unboxed when passed to saveBooleanData, so a null argument throws
     * NullPointerException.
     */
    public static void saveLatestVersionInstalledStatus(Context context, Boolean value) {
        BixbyPreference.saveBooleanData(context, BixbyPreference.KEY_IS_LATEST_VERSION_INSTALLED, value);
    }

    public static boolean isLatestVersionAlreadyInstalled(Context context) {
        return BixbyPreference.getBooleanData(context, BixbyPreference.KEY_IS_LATEST_VERSION_INSTALLED);
    }
}

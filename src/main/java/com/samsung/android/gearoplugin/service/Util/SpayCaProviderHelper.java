/*
 * Asks an external content provider, named by AUTHORITY, to post notifications. Only
 * showInstallCANotification contacts the provider. It skips the request when a stored preference
 * flags a critical QoS case, inserts empty ContentValues at the install-notification path, and
 * treats a returned URI that contains "success" as acceptance. The other public methods return
 * false, null or nothing without contacting the provider, and GearPayCAUpdateParams holds update
 * settings with their default values.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.samsung.android.gearoplugin.service.Log;

public class SpayCaProviderHelper {
    private static final String AUTHORITY = "com.samsung.android.samsungpay.gear.ExternalProvider";
    /**
     * These are the values for GearPayCAUpdateParams.autoUpdate, which defaults to
     * AUTO_UPDATE_WIFI.
     */
    public static final int AUTO_UPDATE_DISABLED = 0;
    public static final int AUTO_UPDATE_WHENEVER = 2;
    public static final int AUTO_UPDATE_WIFI = 1;
    static final String PATH_INSTALL_CA_NOTIFICATION = "PATH_INSTALL_CA_NOTIFICATION";
    static final String PATH_UPDATE_CA_NOTIFICATION = "PATH_UPDATE_CA_NOTIFICATION";
    private static final String PATH_UPDATE_PARAMS = "PATH_UPDATE_PREFERENCE_GET";
    public static final String PATH_UPDATE_REMOVE_NOTIFICATION = "PATH_UPDATE_REMOVE_NOTIFICATION";
    static final String PATH_WELCOME_PROMOTION_NOTIFICATION = "PATH_WELCOME_PROMOTION_NOTIFICATION";
    private static final String TAG = "SpayCaProviderHelper";

    /**
     * Holds update settings. Times start at zero and version strings start empty. Nothing in this
     * class fills it in, because getUpdateParamsFromCA returns null.
     */
    public static class GearPayCAUpdateParams {
        public String apkUpdateAttemptVersion = "";
        public int autoUpdate = 1;
        public long firstApkUpdateAttemptTime = 0;
        public boolean isMemberPay = true;
        public boolean isTestUpdateByAndromeda = false;
        public long lastUpdateCheckingTime = 0;
        public String lastVersion = "";
        public long lastVersionSetTime = 0;
    }

    public static boolean showInstallCANotification(Context context) {
        Uri resultUri;
        Log.d(TAG, "showInstallCANotification");
        boolean result = false;
        try {
            // When "forceUpdateForQos" is set, the thrown exception jumps to the catch below. That
            // catch logs it and returns false, so no notification is requested.
            if (context.getSharedPreferences("PrefSamsungPay", 4).getBoolean("forceUpdateForQos", false)) {
                throw new Exception("Critical Qos case");
            }
            resultUri = context.getContentResolver().insert(Uri.parse("content://com.samsung.android.samsungpay.gear.ExternalProvider/PATH_INSTALL_CA_NOTIFICATION"), new ContentValues());
            if (resultUri != null) {
                // The word "success" anywhere in the returned URI counts as success. Any other
                // URI, or null, gives false.
                if (resultUri.toString().indexOf("success") != -1) {
                    Log.d(TAG, "showInstallCANotification - success");
                    result = true;
                } else {
                    Log.d(TAG, "showInstallCANotification - fail");
                }
            } else {
                Log.e(TAG, "showInstallCANotification - resultUri = null");
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "showInstallCANotification - " + e.getMessage());
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean showUpdateCANotification(Context context) {
        return false;
    }

    public static void removeUpdateNotificationFromCA(Context context) {
    }

    /**
     * Callers must handle null, because it is the only value returned.
     */
    public static GearPayCAUpdateParams getUpdateParamsFromCA(Context context) {
        return null;
    }

    public static boolean showWelcomePromotionNotification(Context context) {
        return false;
    }
}

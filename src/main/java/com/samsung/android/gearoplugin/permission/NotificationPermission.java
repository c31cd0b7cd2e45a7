/*
 * Decides whether a fixed notification listener component is listed in the secure setting of
 * enabled notification listeners, and starts the dependent service through
 * ServiceHelper.startServiceAfterNotiPermission once it is. checkAndRequestPermission is the entry
 * point: it first asks isEnabledPermission. Only if the component is missing does it call
 * requestNLSAccessPermission, which re-reads the setting and, on a Samsung device at API level 26
 * or lower, writes the component into it. The request returns one of the three
 * REQUEST_ON_GOING_NOTI_TYPE codes, and the caller starts the service only for the already-listed
 * result.
 */
package com.samsung.android.gearoplugin.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class NotificationPermission {
    /**
     * Results of requestNLSAccessPermission: 0 means the component was already listed, 1 means
     * this code wrote it into the setting, and 2 means it could not be added here.
     */
    public static final int REQUEST_ON_GOING_NOTI_TYPE_FAIL = 2;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_NORMAL = 0;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_SUCCESS = 1;
    private static final String TAG;

    static {
        TAG = NotificationPermission.class.getSimpleName();
    }

    public static void checkAndRequestPermission(Context context) {
        if (isEnabledPermission(context)) {
            Log.d(TAG, "createSocket() It was already have notificationListener");
            ServiceHelper.startServiceAfterNotiPermission(context);
            return;
        }
        switch (requestNLSAccessPermission(context)) {
            case REQUEST_ON_GOING_NOTI_TYPE_NORMAL /*0*/:
                Log.d(TAG, "It was already have notification access permission");
                ServiceHelper.startServiceAfterNotiPermission(context);
                break;
            // The setting was just written, yet the service is not started in this call; only the
            // NORMAL result starts it.
            case REQUEST_ON_GOING_NOTI_TYPE_SUCCESS /*1*/:
                Log.d(TAG, "notification access permission requested - success");
                break;
            case REQUEST_ON_GOING_NOTI_TYPE_FAIL /*2*/:
                Log.d(TAG, "It must be requested on-going notification for permission");
                break;
            default:
        }
    }

    private static int requestNLSAccessPermission(Context context) {
        String original = Settings.Secure.getString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        // A setting that was never written reads as null; treating it as empty keeps the contains
        // and length checks below from failing.
        if (original == null) {
            Log.d(TAG, "recoveryNLS - ENABLED_NOTIFICATION_LISTENERS is null");
            original = "";
        }
        // This is a substring test on the whole list, not a match against a single ':'-separated
        // entry.
        if (original.contains("com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener")) {
            return REQUEST_ON_GOING_NOTI_TYPE_NORMAL;
        }
        if (!CommonUtil.isSamsungDevice()) {
            Log.d(TAG, "recoveryNLS - non samsung device");
            return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
        } else if (Build.VERSION.SDK_INT <= 26) {
            String temp;
            Log.d(TAG, "recoveryNLS - samsung device under 8.0");
            // The ':' separator is added only when the list already has entries, so an empty list
            // gets the bare component, while "a/B" becomes
            // "a/B:com.samsung.android.gearrplugin/...NotificationListener".
            if (original.length() > 0) {
                temp = original + ":com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";
            } else {
                temp = "com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";
            }
            // Writing a secure setting needs the secure-settings write permission; SUCCESS is
            // returned as soon as putString returns, without reading the setting back.
            Settings.Secure.putString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS(), temp);
            return REQUEST_ON_GOING_NOTI_TYPE_SUCCESS;
        } else {
            Log.d(TAG, "recoveryNLS - samsung device upper 8.1");
            return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
        }
    }

    public static boolean isEnabledPermission(Context context) {
        // Starting from an empty string means a caught NullPointerException leaves a value that
        // fails the contains test below, so the method then returns false.
        String strListNLS = "";
        try {
            strListNLS = Settings.Secure.getString(context.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        } catch (NullPointerException e) {
            android.util.Log.d(TAG, "isEnabledPermission() - A NullPointerException occurred, message : " + e);
        }
        // A null value means the setting is absent, and both this case and a missing entry report
        // the listener as not enabled.
        if (strListNLS == null || !strListNLS.contains("com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener")) {
            android.util.Log.d(TAG, "com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener is NOT enabled for Notification Listening");
            return false;
        }
        android.util.Log.d(TAG, "com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener is enabled for Notification Listening");
        return true;
    }
}

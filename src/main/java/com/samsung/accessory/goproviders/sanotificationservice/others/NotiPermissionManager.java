/*
 * Tries to make sure this app's notification listener service is enabled and running.
 * requestNLSAccessPermission checks the secure-settings list of enabled listeners and, where the
 * device and API level allow, adds this listener to it directly.
 * sendMessageForNotificationAccessPermission calls that only while NotificationData holds no
 * listener. After a 5 second delay it then either toggles the listener component or, once a
 * listener exists, broadcasts that listener's active notifications inside the app.
 */
package com.samsung.accessory.goproviders.sanotificationservice.others;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

public class NotiPermissionManager {
    private static final String TAG = "NotiPermissionManager";
    /**
     * Results of requestNLSAccessPermission: 0 when the listener was already enabled, 1 when it
     * was added to the setting, 2 when it could not be added.
     */
    public static final int REQUEST_ON_GOING_NOTI_TYPE_NORMAL = 0;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_SUCCESS = 1;
    public static final int REQUEST_ON_GOING_NOTI_TYPE_FAIL = 2;

    private Context mContext;
    /**
     * Single shared instance; it keeps the Context from the first getInstance call for its whole
     * life.
     */
    private static NotiPermissionManager mNotiPermissionManager = null;
    private NotificationData mNotificationData = null;

    private static final int DELAYED_TIME = 5000;

    private NotiPermissionManager(Context context) {
        mContext = context;
        mNotificationData = NotificationData.getInstance();
        HandlerThread mHandlerThread = new HandlerThread("NotiPermissionThread");
        mHandlerThread.start();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context argument.
     */
    public static synchronized NotiPermissionManager getInstance(Context context) {
        NSLog.d(TAG, "getInstance()");
        if (mNotiPermissionManager == null) {
            NSLog.d(TAG, "getInstance - no instance. create object");
            mNotiPermissionManager = new NotiPermissionManager(context);
        }
        return mNotiPermissionManager;
    }

    public int requestNLSAccessPermission() {
        NSLog.d(TAG, "requestNLSAccessPermission()");
        String enabledListeners = Settings.Secure.getString(mContext.getContentResolver(),
                SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
        // Component name in package/class form, matched as a substring of the colon-separated
        // setting value.
        String ttsNLSName = "com.samsung.android.gearrplugin/com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationListener";

        // A missing setting is treated as an empty list so the contains check and the append below
        // still work.
        if (enabledListeners == null) {
            NSLog.d(TAG, "requestNLSAccessPermission - ENABLED_NOTIFICATION_LISTENERS is null");
            enabledListeners = "";
        }
        if (!enabledListeners.contains(ttsNLSName)) {
            if (CommonUtil.isSamsungDevice()) {
                // The setting is written directly only up to API level 26. On later levels, and on
                // devices failing the CommonUtil check, FAIL is returned and the setting is left
                // unchanged.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    NSLog.d(TAG, "requestNLSAccessPermission - samsung device (API Level <= 26)");
                    // Entries are colon-separated: "a/B" becomes "a/B:" followed by this
                    // listener's name, while an empty list becomes just the name.
                    if (enabledListeners.length() > 0) {
                        enabledListeners += (":"+ttsNLSName);
                    } else {
                        enabledListeners = ttsNLSName;
                    }
                    Settings.Secure.putString(mContext.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS(), enabledListeners);
                    return REQUEST_ON_GOING_NOTI_TYPE_SUCCESS;
                } else {
                    NSLog.d(TAG, "requestNLSAccessPermission - samsung device (API Level > 26)");
                    return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
                }
            } else {
                NSLog.d(TAG, "requestNLSAccessPermission - non samsung device");
                return REQUEST_ON_GOING_NOTI_TYPE_FAIL;
            }
        } else {
            return REQUEST_ON_GOING_NOTI_TYPE_NORMAL;
        }
    }

    public void sendMessageForNotificationAccessPermission() {
        NSLog.d(TAG, "sendMessageForNotificationAccessPermission()");
        // A listener already registered in NotificationData means access is working, so no
        // permission request is made.
        if (mNotificationData.getNotificationListener() == null) {
            int requestType = mNotiPermissionManager.requestNLSAccessPermission();
            // The result is only logged; the delayed step below runs in every case.
            switch(requestType) {
                case REQUEST_ON_GOING_NOTI_TYPE_NORMAL:
                    NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - It was already have notification access permission");
                    break;
                case REQUEST_ON_GOING_NOTI_TYPE_SUCCESS:
                    NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - Notification access permission requested - success");
                    break;
                case REQUEST_ON_GOING_NOTI_TYPE_FAIL:
                    NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - It must be requested on-going notification for permission");
                    break;
            }
        } else {
            NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - It was already have notificationListener");
        }

        // The no-argument Handler uses the calling thread's Looper, so this method must be called
        // on a thread that has one. The task runs on that thread after DELAYED_TIME milliseconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - postDelayed() in " + DELAYED_TIME + "ms, start NLS");
                if (mNotificationData == null) {
                    NSLog.e(TAG, "sendMessageForNotificationAccessPermission() - postDelayed(), mNotiData = null.");
                    return;
                }
                if (mNotificationData.getNotificationListener() == null) {
                    NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - mNotiData.getNotificationListener() is null");
                    Class<NotificationListener> MyNLSService = NotificationListener.class;
                    ComponentName NLSService = new ComponentName(mContext.getApplicationContext(), MyNLSService);

                    PackageManager pm = mContext.getApplicationContext().getPackageManager();
                    // Disabling and then re-enabling the listener component asks the package
                    // manager to refresh it; DONT_KILL_APP keeps this process running through both
                    // changes.
                    pm.setComponentEnabledSetting(NLSService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pm.setComponentEnabledSetting(NLSService, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    NSLog.c(TAG, "sendMessageForNotificationAccessPermission() - request NLSService : PackageManager.DONT_KILL_APP");
                } else {
                    try {
                        NSLog.d(TAG, "sendMessageForNotificationAccessPermission() - send ACTION_SEND_SBN_OBJECT");
                        // A SecurityException from reading the listener's active notifications is
                        // logged, and nothing is broadcast.
                        StatusBarNotification[] sbnData = mNotificationData.getNotificationListener().getActiveNotifications();
                        Intent intentSBNdata = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_SEND_SBN_OBJECT");
                        // The array goes out as the "sbnData" extra on an app-local broadcast,
                        // using the Context stored in NotificationData.
                        intentSBNdata.putExtra("sbnData", sbnData);
                        LocalBroadcastManager.getInstance(mNotificationData.getContext()).sendBroadcast(intentSBNdata);
                    } catch (SecurityException se) {
                        NSLog.e(TAG, "sendMessageForNotificationAccessPermission:postDelayed() - SecurityException : " + se.toString());
                    }
                }
            }
         }, DELAYED_TIME);
    }
}

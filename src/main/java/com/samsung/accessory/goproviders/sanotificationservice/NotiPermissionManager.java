/*
 * Detects whether this app's notification listener service is bound and, if it is not, tries to
 * restore it; when it is bound, the currently active notifications are forwarded by broadcast.
 * checkAndRecoveryPermission is the entry point: it records the bound state in shared preferences,
 * then either sends the active notifications or picks a recovery route based on whether
 * notification access is already granted. Recovery may rewrite the secure enabled-listeners
 * setting, request a rebind, and schedule a delayed re-check that toggles the listener component
 * off and on. The single shared instance keeps the context it was first created with.
 */
package com.samsung.accessory.goproviders.sanotificationservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.SharedPreferenceUtil;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.BroadcastUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;

public class NotiPermissionManager {
    private static final String TAG = "NotiPermissionManager";
    private static NotiPermissionManager mInstance = null;
    private Context mContext;

    private NotiPermissionManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the shared instance without synchronization; the context argument is used
     * only on the first call and ignored afterwards.
     */
    public static NotiPermissionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotiPermissionManager(context);
        }
        return mInstance;
    }

    /**
     * On samsung devices up to API level 26, appends this app's notification listener
     * to the enabled notification listeners setting.
     */
    boolean recoveryNLSPermissionOnSamsungDevice() {
        boolean recoveredNLS = false;
        // 26 is the API LEVEL of Oreo.
        if (CommonUtil.isSamsungDevice() && (Build.VERSION.SDK_INT <= 26)) {
            String component = NotificationPermissionUtil.getNotificationListenerName(mContext);
            String enable = Settings.Secure.getString(mContext.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());

            NSLog.d(TAG, "recoveryNLSPermissionOnSamsungDevice - samsung device (API Level <= 26)");
            if (!TextUtils.isEmpty(enable)) {
                // Joins with a colon, the separator that setting uses, e.g. an existing value
                // "a/.A" becomes "a/.A:" followed by this app's listener name; when the setting is
                // empty the name is written alone.
                component = enable + ":" + component;
            }
            Settings.Secure.putString(mContext.getContentResolver(), SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS(), component);
            // Reports true once the write has been made, whatever putString returns.
            recoveredNLS = true;
        }
        return recoveredNLS;
    }

    private void recoveryThroughPackageManager() {
        // A no-argument Handler is bound to the calling thread's Looper, so this must be called
        // from a thread that has one, and the runnable later runs on that same thread.
        final Handler handler = new Handler();
        final int DELAY = 5000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NSLog.d(TAG, "recoveryThroughPackageManager", "postDelayed() in " + DELAY + "ms, start NLS");
                NotificationListener listener = NotificationListenerStorage.getInstance().getNotificationListener();
                // Re-reads the stored listener after the delay; if it is still missing, the
                // component is disabled and then re-enabled so the system binds it again,
                // otherwise recovery worked and the active notifications are forwarded.
                if (listener == null) {
                    NSLog.d(TAG, "recoveryThroughPackageManager", "listener is null");
                    ComponentName componentName = new ComponentName(mContext.getApplicationContext(), NotificationListener.class);
                    PackageManager pm = mContext.getApplicationContext().getPackageManager();
                    // Toggle the listener component off and on again (flag 1 = DONT_KILL_APP)
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
                    NSLog.d(TAG, "recoveryThroughPackageManager", "request NLSService : PackageManager.DONT_KILL_APP");
                } else {
                    sendSbnObject(mContext, listener.getActiveNotifications());
                }
            }
        }, DELAY);
    }

    /**
     * Only SecurityException is caught and logged here; any other exception from the broadcast
     * propagates to the caller.
     */
    void sendSbnObject(Context context, StatusBarNotification[] sbnArray) {
        try {
            NSLog.d(TAG, "sendSbnObject", "send ACTION_SEND_SBN_OBJECT");
            BroadcastUtil.sendSbnObject(context, sbnArray);
        } catch (SecurityException e) {
            NSLog.e(TAG, "sendSbnObject", e.getMessage());
            e.printStackTrace();
        }
    }

    public void checkAndRecoveryPermission() {
        NSLog.d(TAG, "checkAndRecoveryPermission", ">>> Enter <<<");

        // NotificationListener: handle of NotificationListener class.
        NotificationListener notificationListener = NotificationListenerStorage.getInstance().getNotificationListener();
        try {
            // notification listener is not existed (may be dead or did not permitted)
            if (notificationListener == null) {

                NSLog.d(TAG, "checkAndRecoveryPermission", "NLS was not bound from framework");
                // Listener is not bound, so store the state as false.
                SharedPreferenceUtil.setNotificationListenerState(mContext, false);

                // Access is granted but no listener is bound: on API 24 and above a rebind is
                // requested first, and in every case the delayed toggle runs afterwards as a
                // fallback.
                if (NotificationPermissionUtil.hasNotificationAccessPermission(mContext)) {
                    NSLog.d(TAG, "checkAndRecoveryPermission", "something is big error. permission - O / binding - X");

                    // If permission of app is true, try rebind first.
                    if (Build.VERSION.SDK_INT >= 24) {
                        NSLog.d(TAG, "checkAndRecoveryPermission", "try rebind first");
                        NotificationListener.requestRebind(NotificationPermissionUtil.getComponentName(mContext));
                    }

                    // generate the way - toggling logic.
                    NSLog.d(TAG, "checkAndRecoveryPermission", "try request ");
                    recoveryThroughPackageManager();
                } else {
                    NSLog.d(TAG, "checkAndRecoveryPermission", "plugin did not get permission");
                    // Only samsung devices are handled here.
                    if (recoveryNLSPermissionOnSamsungDevice()) {
                        NSLog.d(TAG, "checkAndRecoveryPermission", "success to recovery NLS permission automatically");
                        // generate the way - toggling logic.
                        recoveryThroughPackageManager();
                    }
                }
            } else {
                SharedPreferenceUtil.setNotificationListenerState(mContext, true);
                NSLog.d(TAG, "checkAndRecoveryPermission", "permission - O / binding - O");
                // Any Exception from these steps, including one from getActiveNotifications, which
                // is evaluated before sendSbnObject's own try, reaches the outer catch and is only
                // logged.
                sendSbnObject(mContext, notificationListener.getActiveNotifications());
            }
        } catch (Exception e) {
            NSLog.d(TAG, "checkAndRecoveryPermission", e.toString());
        }
    }
}

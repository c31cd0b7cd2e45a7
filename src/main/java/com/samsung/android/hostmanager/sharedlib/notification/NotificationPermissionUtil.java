/*
 * Decides whether this app's notification listener service, identified by the app's own package
 * plus a fixed class name, has been granted notification access. hasNotificationAccessPermission
 * asks NotificationManager on Android 8.1 and later and reads the enabled-listeners secure setting
 * on older releases. If either path throws, it falls back to NotificationManagerCompat's set of
 * enabled packages. The two public builders give the same identity as a flattened "package/class"
 * string and as a ComponentName.
 */
package com.samsung.android.hostmanager.sharedlib.notification;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.settings.SystemSettingsFactory;

import java.util.Set;

public class NotificationPermissionUtil {
    private static final String TAG = "NotificationPermissionUtil";
    public static final String NOTIFICATION_LISTENER_CLASS_NAME =
            "com.samsung.accessory.goproviders.sanotificationservice.NotificationListener";

    /**
     * This form matches the flattened component entries stored in the enabled-listeners setting,
     * which the pre-8.1 path searches.
     */
    public static String getNotificationListenerName(Context context) {
        return context.getPackageName() + "/" + NOTIFICATION_LISTENER_CLASS_NAME;
    }

    public static ComponentName getComponentName(Context context) {
        return new ComponentName(context.getPackageName(),
                NOTIFICATION_LISTENER_CLASS_NAME);
    }

    public static boolean hasNotificationAccessPermission(Context context) {
        boolean hasPermission = false;
        try{
            ComponentName cn = new ComponentName(context.getPackageName(),
                    NOTIFICATION_LISTENER_CLASS_NAME);
            // isNotificationListenerAccessGranted exists from API 27 (O_MR1), so older releases
            // read the secure setting instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                hasPermission = notificationManager.isNotificationListenerAccessGranted(cn);
                Log.w(TAG, "hasNotificationAccessPermission, " + " NotificationManager - " + hasPermission);
            } else {
                // The setting key comes from SystemSettingsFactory. A substring test on the raw
                // value is enough because the searched entry includes the full class name.
                String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                        SystemSettingsFactory.get().ENABLED_NOTIFICATION_LISTENERS());
                if (!TextUtils.isEmpty(enabledListeners) && enabledListeners.contains(getNotificationListenerName(context))) {
                    Log.w(TAG, "hasNotificationAccessPermission, contains in ENABLED_NOTIFICATION_LISTENERS");
                    hasPermission = true;
                }
            }
        } catch (Exception e){
            Log.e(TAG, "hasNotificationAccessPermission" + e.toString());
            // The fallback checks the package only, so any enabled listener from this package
            // counts, not just the named class.
            Set<String> listeners = NotificationManagerCompat.getEnabledListenerPackages(context);
            String[] pkgNames = new String[listeners.size()];
            pkgNames = listeners.toArray(pkgNames);
            for (String pkgName : pkgNames){
                if(pkgName.equals(context.getPackageName())) {
                    Log.d(TAG, "hasNotificationAccessPermission : true - " + context.getPackageName());
                    hasPermission =  true;
                    break;
                }
            }
        }
        // Stays false unless one of the paths above found access.
        return hasPermission;
    }
}

/*
 * Checks and reacts to the running app's overlay permission, which isEnabledPermission reads from
 * Settings.canDrawOverlays. checkAndrRequestPermissionForce sets the system-alert-window op to
 * allowed through an app-ops factory when the permission is off. checkAndRequestPermissionViaNoti
 * instead posts a warning that opens the overlay settings screen. Posting and clearing the warning
 * share one fixed notification id, so a second warning replaces the first and a single cancel
 * removes it.
 */
package com.samsung.android.hostmanager.sharedlib.permission;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.appsoperation.AppOpsManagerFactory;
import com.samsung.android.hostmanager.sharedlib.R;

public class SystemAlertPermission {

    /**
     * Checks gated on this value require the SDK level to be above it, so level 28 itself is
     * excluded.
     */
    public static final int SUPPORT_OS_VERSION = 28;

    private static final int SYSTEM_ALERT_WINDOW_PERMISSION_NOTI_ID = 3501;

    public static boolean isEnabledPermission(Context context){
        return Settings.canDrawOverlays(context);
    }

    private static final String TAG = SystemAlertPermission.class.getSimpleName();

    private static AppOpsManager getOpsManager(Context context) {
        return (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }

    public static void checkAndrRequestPermissionForce(Context context,
                                                       String packageName) {
        if( !isEnabledPermission(context)){
            Log.w(TAG, "checkAndrRequestPermissionForce - enable forcely");
            // The uid comes from this context's own application, while the package name comes from
            // the caller.
            AppOpsManagerFactory.get().setModeWriteSystemAlertWindow(getOpsManager(context), context.getApplicationInfo().uid,
                    packageName, AppOpsManager.MODE_ALLOWED);
        }
    }

    public static boolean checkAndRequestPermissionViaNoti(Context context) {
        // Returns true only when a warning was posted. At SDK 28 or lower nothing is checked and
        // the result is false.
        if (Build.VERSION.SDK_INT > SUPPORT_OS_VERSION && !isEnabledPermission(context)) {
            Log.w(TAG, "checkAndRequestPermissionViaNoti - No Permission");
            makeWarnningSystemAlertNotification(context);
            return true;
        }

        return false;
    }

    protected static void makeWarnningSystemAlertNotification(Context context) {
        Log.w(TAG, "makeWarnningSystemAlertNotification");
        // The body resource is a format string filled with the app's display label from the
        // package manager.
        Notification notification = getNotification(context,
                context.getString(R.string.overlay_permission_title),
                String.format(context.getString(R.string.overlay_permission_body), context.getApplicationInfo().loadLabel(context.getPackageManager()))
        ).build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(SYSTEM_ALERT_WINDOW_PERMISSION_NOTI_ID, notification);
    }

    private static Notification.Builder getNotification(Context context, String title, String notiMessage) {
        Notification.Builder builder = new Notification.Builder(context);

        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

        // Request code 1 with FLAG_UPDATE_CURRENT keeps one pending intent that is refreshed on
        // each warning. Tapping the notification opens the system overlay permission screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon).setContentText(notiMessage)
                .setContentIntent(pendingIntent).setOngoing(false);
        builder.setStyle(new Notification.BigTextStyle().bigText(notiMessage));
        // On Android 8 and later the notification is shown only if a channel with exactly this id
        // has been created.
        builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        return builder;
    }

    public static void clearWarningSystemAlertNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not showing does nothing, so this can be called whether or not
        // a warning exists.
        notificationManager.cancel(SYSTEM_ALERT_WINDOW_PERMISSION_NOTI_ID);
    }
}

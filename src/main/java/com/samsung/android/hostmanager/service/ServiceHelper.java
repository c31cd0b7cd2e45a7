/*
 * Starts services and manages the notification-access notification that is shown while
 * notification access permission is off. On Oreo and later, that notification comes from starting
 * ForegroundService, unless the NotificationListener service is already running. Otherwise it is
 * posted directly under NOTIFICATION_ID, but only when the manufacturer check returns false.
 * cancelNotification reverses each path: it stops ForegroundService if that service runs in the
 * foreground, or it cancels the notification id. startForeground puts the passed-in service into
 * the foreground under the same id and the r.OTHER_NOTIFICATIONS channel.
 */
package com.samsung.android.hostmanager.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.R;

import java.util.List;

public class ServiceHelper {
    private static final String TAG = "HM::" + ServiceHelper.class.getSimpleName();

    /**
     * Shared by the posted notification, its cancel and startForeground, so all three act on the
     * same notification slot.
     */
    public static final int NOTIFICATION_ID = 2102;
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * Starts the service, first showing the notification-access notification on Oreo and later
     * when notification access permission is off.
     * @param context	: Context to start
     * @param intent	: intent to start service for starting service in
     * @return			: The component of the given intent, or null if the intent is null.
     */
    public static ComponentName startService(Context context, Intent intent) {
        ComponentName mService = null;
        if(intent != null) {
            // On API 26 and above, missing notification access permission triggers the
            // notification first. The service is started either way.
            if(Build.VERSION.SDK_INT >= 26) {
                if(!NotificationPermissionUtil.hasNotificationAccessPermission(context)) {
                    Log.i(TAG,  "Notification Access Permission off");
                    showNotification(context);
                }
            }
            // Start failures, such as background start limits, are printed and ignored. The
            // intent's component is returned even then, and it is null for an implicit intent.
            try{
                context.startService(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            mService = intent.getComponent();
        }else{
            Log.i(TAG, "intent is null");
        }
        return mService;
    }

    public static Notification.Builder getNotification(Context context, String title, String description){
        // A tap opens the notification listener settings. The implicit action is made explicit
        // first, and the PendingIntent is immutable with request code 1.
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent = SharedCommonUtils.convertImplicitToExplicitForActivity(context, intent);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the notification cannot be swiped away while access stays off.
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title).setContentText(description)
                .setSmallIcon(R.drawable.ic_gear_disconncected)
                .setContentIntent(pendingIntent).setOngoing(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            builder.setStyle(new Notification.BigTextStyle().bigText(description));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder.setChannelId("r.OTHER_NOTIFICATIONS");
        }
        return builder;
    }

    /**
     * Returns the importance of the r.OTHER_NOTIFICATIONS channel. Before Oreo, or when the
     * channel does not exist, it returns IMPORTANCE_NONE, which canShowNotification treats as not
     * showable.
     */
    public static int getHostManagerNotificationImportance(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("r.OTHER_NOTIFICATIONS");
            if (notificationChannel != null) {
                Log.i(TAG, "Importance : " + notificationChannel.getImportance());
                return notificationChannel.getImportance();
            }
            else {
                Log.i(TAG, "notificationChannel is null, unexpected situation");
            }
        }
        return NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * True only while access permission is off, the channel importance is not NONE and app
     * notifications are enabled. With the permission granted it is always false.
     */
    public static boolean canShowNotification(Context context) {
        boolean canShow = false;
        if(!NotificationPermissionUtil.hasNotificationAccessPermission(context)) {
            canShow = getHostManagerNotificationImportance(context) != NotificationManager.IMPORTANCE_NONE
                    && areNotificationsEnabled(context);
        }
        return canShow;
    }

    /**
     * Before Nougat there is no app-level check, so notifications count as enabled.
     */
    public static boolean areNotificationsEnabled(Context context) {
        boolean areEnabled = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Log.i(TAG, "areNotificationsEnabled() :" + notificationManager.areNotificationsEnabled());
            areEnabled = notificationManager.areNotificationsEnabled();
        }
        return areEnabled;
    }

    /**
     * The context is cast to Service inside the try. If no access notification can be shown, the
     * builder gets only the channel id, so the service goes to the foreground with an otherwise
     * empty notification.
     */
    public static void startForeground(Context context){
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = new Notification();

        if(canShowNotification(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            builder = getNotification(context, context.getString(R.string.sbn_notification_access),
                    String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear)));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("r.OTHER_NOTIFICATIONS");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            try{
                notification = builder.build();
                // Above API 33 the connected-device foreground service type is passed. Any
                // exception, including one from a non-Service context, is only logged.
                if(Build.VERSION.SDK_INT > 33) {
                    ((Service)context).startForeground(ServiceHelper.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                }else{
                    ((Service)context).startForeground(ServiceHelper.NOTIFICATION_ID, notification);
                }
            }catch(Exception e){
                Log.i(TAG, "startForeground(): exception: " + e.getMessage());
            }
        }
    }

    public static void startGearForegroundService(Context context) {
        Log.i(TAG, "startGearForegroundService");
        showNotification(context);
    }

    public static void stopGearForegroundService(Context context) {
        Log.i(TAG, "stopGearForegroundService");
        cancelNotification(context);
    }

    private static void showNotification(Context context) {
        // On Oreo and above, ForegroundService is started only when NotificationListener is not
        // running. In every other case the notification is posted directly, and only when the
        // manufacturer check is false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isRunningNotificationListener(context)) {
            context.startForegroundService(new Intent(context, ForegroundService.class));
        }
        else {
            if(!isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                Notification notification = getNotification(context, context.getString(R.string.sbn_notification_access),
                        String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear))).build();
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(ServiceHelper.NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Mirrors showNotification. On Oreo and above, ForegroundService is stopped only if it runs in
     * the foreground. Below Oreo, the id is cancelled only when the manufacturer check is false.
     */
    private static void cancelNotification(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(isServiceRunningInForeground(context, ForegroundService.class)) {
                context.stopService(new Intent(context, ForegroundService.class));
            }
        }
        else {
            if((!isSamsungDevice())) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(ServiceHelper.NOTIFICATION_ID);
            }
        }
    }

    /**
     * Checks the permission again: when it is granted the notification is removed, and when it is
     * missing the notification is shown.
     */
    public static void startServiceAfterNotiPermission(Context context) {
        Log.i(TAG, "startServiceAfterNotiPermission");
        if(NotificationPermissionUtil.hasNotificationAccessPermission(context)) {
            cancelNotification(context);
        }
        else {
            showNotification(context);
        }
    }

    public static boolean isRunningNotificationListener(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            // Matches by exact class name against every running service the platform reports.
            if("com.samsung.accessory.goproviders.sanotificationservice.NotificationListener".equals(service.service.getClassName())) {
                Log.i(TAG, "isRunningNotificationListener foreground service :" + service.service.getClassName());
                return true;
            }
        }
        Log.i(TAG, "isRunningNotificationListener : false");
        return false;
    }

    /**
     * Check if the service is running in the foreground.
     * @param context : Context to use to find service
     * @param serviceClass : Class of the service to check
     */
    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if(serviceClass.getName().equals(service.service.getClassName())) {
                if(service.foreground) {
                    Log.i(TAG, "foreground service :" + service.service.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSamsungGEDModel() {
        boolean isGEDModel = false;
        // Build.MODEL is matched by substring against each comma-separated model, so a longer
        // model name that contains one of them also matches.
        String gedModels = "SM-G900FG,GT-I9505G";
        if(Build.MODEL != null) {
            for (String gedModel : gedModels.split(","))
            {
                if(Build.MODEL.contains(gedModel)) {
                    Log.i("GEDCHECK", "SamsungGEDModel : " + Build.MODEL);
                    isGEDModel = true;
                    break;
                }
            }
        }
        return isGEDModel;
    }

    /**
     * Models matched by isSamsungGEDModel give false even when the manufacturer string would
     * match. For other models, Build.MANUFACTURER is compared ignoring case.
     */
    public static boolean isSamsungDevice() {
        if(isSamsungGEDModel()) {
            return false;
        }
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
    }
}

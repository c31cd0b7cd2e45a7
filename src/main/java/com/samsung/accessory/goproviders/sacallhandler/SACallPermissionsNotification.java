/*
 * Shows one high-priority notification saying a phone permission is unavailable and names that
 * permission's group. showPermissionNotification builds a broadcast PendingIntent aimed at
 * SACallHandlerEventReceiver and uses it for both the notification body and a Settings action. The
 * text comes from string resources plus a group label. getPermissionGroupName chooses the label
 * source by SDK level: on Android Q and later it uses the fixed table in
 * setStringsForPermissionAndroidQ, and on P and earlier it asks PackageManager for the group's
 * localized label.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;

public class SACallPermissionsNotification {
    /**
     * SACallConstants.ACTION_GEAR_RUNTIME_PERMISSION_FOR_CALL holds this same value, so the two
     * must change together.
     */
    private static final String GEAR_RUNTIME_PERMISSION_FOR_CALL = "GEAR_RUNTIME_PERMISSION_FOR_CALL";
    private static final String TAG = "SACallPermissionsNotification";
    /**
     * The fixed id is shared by cancel and notify, so only one of these notifications is on screen
     * at a time.
     */
    private static final int CALL_PROVIDER_NOTIFICATION = 1103;

    public static void showPermissionNotification(Context context, String permission) {
        String pluginName = context.getString(R.string.plugin_name);
        Intent pendingIntent = new Intent(GEAR_RUNTIME_PERMISSION_FOR_CALL);
        // The explicit component delivers the broadcast only to SACallHandlerEventReceiver in this
        // package.
        pendingIntent.setComponent(new ComponentName(context.getPackageName(), SACallHandlerEventReceiver.class.getName()));
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this same
        // intent, and FLAG_IMMUTABLE stops holders from filling in extras. The one PendingIntent
        // serves both the tap and the action button.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, pendingIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.indicator_gear2);
        notificationBuilder.setContentTitle(pluginName);
        // The text is the permission_not_available format filled with the phone label, then a line
        // break and " - " before the group name. For example, an SMS permission on Q appends " -
        // SMS".
        String contentText = context.getString(R.string.permission_not_available, context.getString(R.string.phone));
        contentText += "\n - " + getPermissionGroupName(context, permission);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setContentIntent(pendingIntent2);
        notificationBuilder.addAction(0, context.getString(R.string.action_settings), pendingIntent2);
        // Auto-cancel dismisses the notification when tapped. Priority 2 equals
        // Notification.PRIORITY_MAX, which is what ranks it on devices without channels.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(2);
        // setChannelId exists only from API 26, so older builds skip it and rely on the priority
        // alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        // BigTextStyle lets the expanded view show both lines; the collapsed view may cut off
        // after the first.
        Notification notification = new Notification.BigTextStyle(notificationBuilder).bigText(contentText).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means a repeat call removes and re-posts the notification rather than
        // only updating it in place.
        notificationManager.cancel(CALL_PROVIDER_NOTIFICATION);
        notificationManager.notify(CALL_PROVIDER_NOTIFICATION, notification);
    }

    /**
     * Maps a permission name to its permission group name on Android Q and later.
     *
     * @param permission permission name
     * @return permission group name, or an empty string if unknown
     */
    private static String setStringsForPermissionAndroidQ(String permission) {
        CSLog.i(TAG, "setStringsForPermissionAndroidQ: " + permission);
        String permissionString;
        // Matching uses contains, so a full name such as android.permission.READ_SMS matches, and
        // the first matching branch wins. Any name not listed, such as READ_EXTERNAL_STORAGE,
        // gives the empty result. The labels are fixed English words, not localized resources.
        if (permission.contains("RECEIVE_SMS")
                || permission.contains("SEND_SMS")
                || permission.contains("READ_SMS")
                || permission.contains("RECEIVE_WAP_PUSH")
                || permission.contains("RECEIVE_MMS")) {
            permissionString = "SMS";
        } else if (permission.contains("READ_PHONE_STATE")
                || permission.contains("READ_CALL_LOG")
                || permission.contains("WRITE_CALL_LOG")
                || permission.contains("CALL_PHONE")
                || permission.contains("ADD_VOICEMAIL")
                || permission.contains("USE_SIP")
                || permission.contains("PROCESS_OUTGOING_CALLS")
                || permission.contains("ANSWER_PHONE_CALLS")) {
            permissionString = "PHONE";
        } else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
            permissionString = "STORAGE";
        } else if (permission.contains("WRITE_CALENDAR")
                || permission.contains("READ_CALENDAR")) {
            permissionString = "CALENDAR";
        } else if (permission.contains("READ_CONTACTS")
                || permission.contains("WRITE_CONTACTS")) {
            permissionString = "CONTACTS";
        } else if (permission.contains("ACCESS_COARSE_LOCATION")
                || permission.contains("ACCESS_FINE_LOCATION")
                || permission.contains("ACCESS_BACKGROUND_LOCATION")) {
            permissionString = "LOCATION";
        } else {
            permissionString = "";
        }

        return permissionString;
    }

    private static String getPermissionGroupName(Context context, String permission) {
        String permissionGroupName = permission;

        // for api level >= android q
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CSLog.i(TAG, "Permissions for Android Q");
            permissionGroupName = setStringsForPermissionAndroidQ(permission);
        } else {
            // for api level <= android p
            try {
                PackageManager packageManager = context.getPackageManager();
                // Permission Info of a particular Permission
                PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                if (permissionInfo != null) {
                    // Permission Group Info from the retrieved Permission Info
                    PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
                    permissionGroupName = permissionGroupInfo.loadLabel(packageManager).toString();
                    CSLog.i(TAG, "getPermissionGroupName " + permissionGroupName);
                }
            } catch (PackageManager.NameNotFoundException error) {
                error.printStackTrace();
            }
        }

        return permissionGroupName;
    }
}

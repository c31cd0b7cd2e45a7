/*
 * Posts one high-priority notification saying a phone-related runtime permission is missing.
 * Tapping it, or its Settings action, sends a broadcast to a statically held receiver, which opens
 * this app's details page in system settings. isShowNotification registers that receiver once on
 * the application context and caches the NotificationManager, which the receiver later uses to
 * clear notifications. The permission line in the text comes from getPermissionGroupName. Above
 * API level P it maps the name to a fixed group word through setStringsForPermissionAndroidQ;
 * otherwise it asks PackageManager for the group label.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class SACallPermissionsNoti {
    /**
     * Fixed id, so each new post replaces the previous permission notification instead of stacking
     * beside it.
     */
    private static final int CALLPROVIDER_NOTIFICATION = 1103;
    private static final String TAG = "SACallPermissionsNoti";
    private static NotificationManager mNotiManager = null;
    /**
     * Process-wide flag that keeps the receiver to a single registration per process; nothing in
     * this class unregisters it.
     */
    private static boolean mIsReceiverRegistered = false;
    public static final String GEAR_RUNTIME_PERMISSION_FOR_CALL = "GEAR_RUNTIME_PERMISSION_FOR_CALL";

    /**
     * Held in a static field so that the instance registered on the first call is the one that
     * later handles taps.
     */
    private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            CSLog.i(TAG, "onReceive action = " + action);

            if (action == null) {
                CSLog.i(TAG, "onReceive = intent.getAction() == null!");
                return;
            }

            if (action.equals(GEAR_RUNTIME_PERMISSION_FOR_CALL)) {
                // Opens the system app-details screen for this package, where the user can grant
                // the permission.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK is required because startActivity is called from a receiver context
                // rather than an activity.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(settingsIntent);
                CSLog.i(TAG, "onReceive context.getPackageName() = " + context.getPackageName());

                // Closes the notification shade so the settings screen opened above is visible.
                Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                BroadcastHelper.sendBroadcast(context, closeDialogsIntent);

                // Clears every notification this app has posted, not only
                // CALLPROVIDER_NOTIFICATION.
                mNotiManager.cancelAll();
            }
        }
    };

    @Deprecated
    private static String getGearManagerAppName(Context context) {
        // Default label returned when the package lookup below throws.
        String strAppName = "Samsung Gear";
        String strTUPackageName = GoProviderApplication.getTuhmPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(strTUPackageName, 0);
            strAppName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            CSLog.e(TAG, "Application not found!!");
            e.printStackTrace();
        }

        return strAppName;
    }

    /**
     * Registers the receiver on the application context on the first call, then posts the
     * notification.
     */
    public static void isShowNotification(Context context, String permission) {
        if (!mIsReceiverRegistered) {
            context.getApplicationContext().registerReceiver(mBroadcastReceiver,
                    new IntentFilter(GEAR_RUNTIME_PERMISSION_FOR_CALL));
            mIsReceiverRegistered = true;
        }
        String strAppName = context.getString(R.string.plugin_name);
        Intent intent = new Intent(GEAR_RUNTIME_PERMISSION_FOR_CALL);
        // Both the content tap and the Settings button use this PendingIntent. FLAG_CANCEL_CURRENT
        // discards any earlier one with the same action and request code 0, so only the newest is
        // live.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder notiBuilder = new Notification.Builder(context);
        notiBuilder.setSmallIcon(R.drawable.indicator_gear2);
        notiBuilder.setContentTitle(strAppName);

        String messageText = context.getString(R.string.permission_not_available, context.getString(R.string.phone));
        // The group name goes on its own line. For example, READ_SMS on Android Q or later appends
        // "\n - SMS".
        messageText += "\n - " + getPermissionGroupName(context, permission);
        notiBuilder.setContentText(messageText);
        notiBuilder.setContentIntent(contentIntent);
        notiBuilder.addAction(0, context.getString(R.string.action_settings), contentIntent);
        notiBuilder.setAutoCancel(true);
        notiBuilder.setPriority(Notification.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel id is needed from Android O onward, where a notification without one is
            // not shown.
            notiBuilder.setChannelId("a" + ".GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        // Wrapping the builder in BigTextStyle lets the multi-line message expand. Building
        // through the style returns the styled notification.
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notiBuilder);
        bigTextStyle.bigText(messageText);
        Notification notification = bigTextStyle.build();

        if (null == mNotiManager) {
            mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Cancelling before notify reposts the notification fresh rather than updating one already
        // shown with the same id.
        mNotiManager.cancel(CALLPROVIDER_NOTIFICATION);
        mNotiManager.notify(CALLPROVIDER_NOTIFICATION, notification);
    }

    /**
     * Matches by substring in a fixed order, so the first group that matches wins. For example,
     * "android.permission.CALL_PHONE" yields "PHONE". A name that matches no group, such as
     * READ_EXTERNAL_STORAGE, returns the empty string, and a null argument throws
     * NullPointerException.
     */
    public static String setStringsForPermissionAndroidQ(String strPermissionName) {
        String strStringPermissionName = "";
        CSLog.i(TAG, "setStringsForPermissionAndroidQ: " + strPermissionName);

        if (strPermissionName.contains("RECEIVE_SMS") ||
                strPermissionName.contains("SEND_SMS") ||
                strPermissionName.contains("READ_SMS") ||
                strPermissionName.contains("RECEIVE_WAP_PUSH") ||
                strPermissionName.contains("RECEIVE_MMS")) {
            strStringPermissionName = "SMS";
        } else if (strPermissionName.contains("READ_PHONE_STATE") ||
                strPermissionName.contains("READ_CALL_LOG") ||
                strPermissionName.contains("WRITE_CALL_LOG") ||
                strPermissionName.contains("CALL_PHONE") ||
                strPermissionName.contains("ADD_VOICEMAIL") ||
                strPermissionName.contains("USE_SIP") ||
                strPermissionName.contains("PROCESS_OUTGOING_CALLS") ||
                strPermissionName.contains("ANSWER_PHONE_CALLS")) {
            strStringPermissionName = "PHONE";
        } else if (strPermissionName.contains("WRITE_EXTERNAL_STORAGE")) {
            strStringPermissionName = "STORAGE";
        } else if (strPermissionName.contains("WRITE_CALENDAR") ||
                strPermissionName.contains("READ_CALENDAR")) {
            strStringPermissionName = "CALENDAR";
        } else if (strPermissionName.contains("READ_CONTACTS") ||
                strPermissionName.contains("WRITE_CONTACTS")) {
            strStringPermissionName = "CONTACTS";
        } else if (strPermissionName.contains("ACCESS_COARSE_LOCATION") ||
                strPermissionName.contains("ACCESS_FINE_LOCATION") ||
                strPermissionName.contains("ACCESS_BACKGROUND_LOCATION")) {
            strStringPermissionName = "LOCATION";
        }
        return strStringPermissionName;
    }

    private static String getPermissionGroupName(Context context, String strPermissionName) {
        // The raw permission name is the fallback when the lookup below fails or yields no info.
        String strStringPermissionName = strPermissionName;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { // for Android Q or later.
            CSLog.i(TAG, "Permissions for Android Q");
            strStringPermissionName = setStringsForPermissionAndroidQ(strPermissionName);
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                // Before Q, the localized label of the permission's group is read from the
                // platform's permission metadata.
                PermissionInfo pi = packageManager.getPermissionInfo(strPermissionName, 0);
                if (pi != null) {
                    strStringPermissionName = packageManager.getPermissionGroupInfo(pi.group, 0)
                            .loadLabel(packageManager).toString();
                    CSLog.i(TAG, "getPermissionGroupName " + strStringPermissionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // On NameNotFoundException the unchanged permission name is returned.
                e.printStackTrace();
            }
        }
        return strStringPermissionName;
    }

}

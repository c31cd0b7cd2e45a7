/*
 * Sends the notification service's broadcasts. One tells provider apps, behind a permission, that
 * a notification was removed. One asks to launch the notification view after waking the screen.
 * One carries status bar notifications to receivers in the same process. Each method builds a new
 * intent and returns nothing.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.notification.util.Utils;

public class BroadcastUtil {
    private static final String TAG = "BroadcastUtil";

    // Notify provider apps that a notification was removed
    public static void sendIntent4ProviderApps(Context context, StatusBarNotification sbn) {
        // Nothing is sent unless Utils.isSamsungDevice() returns true.
        if (Utils.isSamsungDevice()) {
           Intent cancelNoti = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_REMOVED_NOTIFICATION");
           // Receivers identify the removed notification by these three extras: package, id and
           // tag. The tag can be null.
           cancelNoti.putExtra("packageName", sbn.getPackageName());
           cancelNoti.putExtra("notificationId", sbn.getId());
           cancelNoti.putExtra("notificationTAG", sbn.getTag());
           BroadcastHelper.sendBroadcast(context, cancelNoti, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
       }
    }

    public static void sendLaunchNotification(Context context, String deviceId) {
        NSLog.d(TAG, "sendLaunchNotification", ">>> Hit <<<");

        // The screen is woken, or the keyguard dismissed, before the launch broadcast goes out.
        CommonUtil.wakeUpScreen(context);

        String action = "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION";
        Intent i = new Intent(action);
        i.putExtra("deviceid", deviceId);
        BroadcastHelper.sendBroadcast(context, i);
    }

    public static void sendSbnObject(Context context, final StatusBarNotification[] sbns) {
        Intent i = new Intent("com.samsung.accessory.goproviders.sanotificationservice.ACTION_SEND_SBN_OBJECT");
        i.putExtra("sbnData", sbns);
        // LocalBroadcastManager delivers only to receivers registered in this app's process, with
        // the array passed as a Parcelable array extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }
}

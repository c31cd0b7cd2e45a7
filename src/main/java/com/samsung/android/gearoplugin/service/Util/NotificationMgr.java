/*
 * Posts, updates and cancels status bar notifications for downloading and installing apps. Each
 * kind uses a fixed id, and posting again with the same id replaces the earlier entry. Download
 * progress and download failure share NOTI_APP_DOWNLOAD, the indeterminate installing notice uses
 * NOTI_APP_INSTALLING, and install or update results use NOTI_APP_INSTALL_RESULT, so a result
 * stays visible after cancelInstallingNotification. On API 26 and above each notification gets a
 * channel id: content-transferred for progress, general for results and failures.
 */
package com.samsung.android.gearoplugin.service.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.service.Log;

public class NotificationMgr {
    final String TAG = "NotificationMgr";
    /**
     * The ids are distinct, so each kind has its own slot in the manager; notify and cancel calls
     * must use the same constant.
     */
    public static final int NOTI_APP_DOWNLOAD           = 512;
    public static final int NOTI_TPK_DOWNLOAD           = 768;
    public static final int NOTI_TPK_INSTALL            = 1024;
    public static final int NOTI_APP_UPDATE             = 1536;
    public static final int NOTI_APP_INSTALLING         = 1280;     // to control installing
    public static final int NOTI_APP_INSTALL_RESULT     = 1792;     // to show results of install or update

    private NotificationManager notiMgr = null;

    private Context mContext;

    /**
     * Keeps the application context of the given context. The NotificationManager used by notify
     * is fetched once here, while the other methods fetch one from mContext on each call.
     */
    public NotificationMgr(Context context) {
        super();
        mContext = context.getApplicationContext();
        notiMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts a notification built elsewhere under the given id, replacing any current one with that
     * id.
     */
    public void notify(int id, Notification noti) {
        Log.d(TAG, "notification " + id + " : " + noti + " :");
        notiMgr.notify(id, noti);
    }

    /**
     * Show an notification for the downloading
     *
     * @param appName the display name of the app
     * @param frame the animation step; its value modulo 6 selects the icon frame
     * @param progress the current progress of the download
     * @param max the maximum value of the progress
     */
    public Notification showAppDownloadingNotification(String appName, int frame, int progress,
            int max) {
        Log.d(TAG, "showAppDownloadingNotification " + appName + " : " + frame + " : " + progress
                + " : " + max);

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);

        // The icon frame is frame % 6, e.g. frame 7 gives anim1 and frame 12 gives anim0; any
        // negative frame falls to the default and also shows anim0.
        int notiIcon = R.drawable.stat_sys_download_anim0;
        String notiMessage = null;

        switch (frame % 6) {
            case 1:
                notiIcon = R.drawable.stat_sys_download_anim1;
                break;
            case 2:
                notiIcon = R.drawable.stat_sys_download_anim2;
                break;
            case 3:
                notiIcon = R.drawable.stat_sys_download_anim3;
                break;
            case 4:
                notiIcon = R.drawable.stat_sys_download_anim4;
                break;
            case 5:
                notiIcon = R.drawable.stat_sys_download_anim5;
                break;
            default:
                notiIcon = R.drawable.stat_sys_download_anim0;
                break;
        }

        notiMessage = mContext.getString(R.string.downloading_app);
        // From API 23 the icon is built as an Icon so it can be tinted white at alpha 189; older
        // versions pass the resource id untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Icon smallIcon = Icon.createWithResource(mContext, notiIcon);
            smallIcon.setTint(Color.argb(189, 255, 255, 255));
            builder.setSmallIcon(smallIcon);
        } else {
            builder.setSmallIcon(notiIcon);
        }
        builder.setColor(ContextCompat.getColor(mContext,R.color.gm_color_primary));
        // Determinate bar: progress is drawn against max, e.g. 30 of 120 shows a quarter full.
        builder.setProgress(max, progress, false);
        builder.setTicker(appName);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(appName);
        builder.setContentText(notiMessage);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }

        Notification notification = builder.build();
        // Posted under NOTI_APP_DOWNLOAD, so repeated calls with a new frame and progress update
        // one entry; the same Notification is returned to the caller.
        notificationManager.notify(NotificationMgr.NOTI_APP_DOWNLOAD, notification);

        return notification;
    }

    public void cancelAppDownloadingNotification() {

        Log.d(TAG, "cancelAppDownloadingNotification ");

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Also removes a download-failed notice, since it uses the same id.
        notificationManager.cancel(NotificationMgr.NOTI_APP_DOWNLOAD);
    }

    /**
     * Show an notification for the installing
     *
     * @param packageName the display name of App
     */
    public Notification showInstallingNotification(String packageName) {
        Log.d(TAG, "showInstallingNotification " + packageName);
        return showInstallingNotification(packageName, true);
    }

    /**
     * Show an notification for the installing/updating
     *
     * @param packageName the display name of App
     * @param isInstall   show installing notification or not. If true, it shows install notification.
     *                    or it shows update notification.
     */
    public Notification showInstallingNotification(String packageName, boolean isInstall){
        Log.d(TAG, "showInstallingNotification " + packageName + " : " + isInstall);
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        // isInstall picks the installing or the updating message; the content title and ticker
        // show the given name.
        String notiMessage = mContext.getString(isInstall ? R.string.pay_installing_app : R.string.Updating_App);
        builder.setSmallIcon(R.drawable.quickpanel_push_icon_samsungpay_s);
        builder.setColor(ContextCompat.getColor(mContext,R.color.gm_color_primary));
        // Max and progress of 0 with indeterminate set to true show a moving bar with no
        // percentage.
        builder.setProgress(0, 0, true);
        builder.setTicker(packageName);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(packageName);
        builder.setContentText(notiMessage);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
        }

        Notification notification = builder.build();
        // Posted under NOTI_APP_INSTALLING, apart from the result id, so
        // cancelInstallingNotification removes it without touching a shown result.
        notificationManager.notify(NotificationMgr.NOTI_APP_INSTALLING, notification);

        return notification;
    }

    /**
     * Show an notification for the installing/updating is success or not
     *
     * @param packageName the display name of App
     * @param isInstall  show install notification or not. If true, it shows install notification.
     *                   or it shows update notification.
     * @param isSuccess show success notification or not. If true, it shows success, or shows fail.
     */
    public void showInstallCompleteNotification(
            String packageName, boolean isInstall, boolean isSuccess) {
        // This public form posts the result without a tap action.
        showInstallCompleteNotification(packageName, isInstall, isSuccess, null);
    }

    private void showInstallCompleteNotification(String packageName, boolean isInstall, boolean isSuccess, PendingIntent pendingIntent) {
        Log.d(TAG, "showInstallCompleteNotification " + packageName + " : " + isInstall + " : " +
                isSuccess + " : intent-" + (pendingIntent != null));
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);
        String notiMessage;
        // The message depends on both flags: success+install is Install_Completed, success+update
        // is pay_updated_completed, failure+install is Install_Failed, failure+update is
        // pay_update_failed.
        if (isSuccess) {
            notiMessage = mContext.getString(isInstall ? R.string.Install_Completed : R.string.pay_updated_completed);
        } else {
            notiMessage = mContext.getString(isInstall ? R.string.Install_Failed : R.string.pay_update_failed);
        }

        builder.setSmallIcon(R.drawable.quickpanel_push_icon_samsungpay_s);
        builder.setColor(ContextCompat.getColor(mContext,R.color.gm_color_primary));
        builder.setTicker(packageName);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(packageName);
        builder.setContentText(notiMessage);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        // Only with a PendingIntent does a tap open something; the notification then dismisses
        // itself on tap and alerts just once if posted again.
        if(pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
        }

        // Each result replaces the previous one under NOTI_APP_INSTALL_RESULT, so only the latest
        // result is shown.
        notificationManager.notify(NotificationMgr.NOTI_APP_INSTALL_RESULT, builder.build());
    }

    /**
     * The mContext parameter shadows the field, so the package lookup and the PendingIntent use
     * the caller's context, while the notification itself is built from the field.
     */
    public void showInstallCompleteNotificationForCA(String packageName, boolean isInstall, boolean isSuccess, Context mContext) {
        Log.d(TAG, "showInstallCompleteNotificationForCA() called)");
        PendingIntent pendingIntent = null;
        // Only a success gets a launch action; a failure, or an app with no launch intent, posts
        // the plain result notification.
        if(isSuccess) {
            Intent launchingIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.samsung.android.samsungpay.gear");
            if(launchingIntent != null) {
                Intent intent = new Intent(launchingIntent);
                // The launch intent is copied and wrapped as an immutable activity PendingIntent
                // with request code 0.
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                Log.e(TAG,"showInstallCompleteNotificationForCA() - launching intent null");
            }
        }
        showInstallCompleteNotification(packageName, isInstall, isSuccess, pendingIntent);
    }

    public void cancelInstallingNotification() {

        Log.d(TAG, "cancelInstallingNotification ");

        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Leaves the download and result notifications in place.
        notificationManager.cancel(NotificationMgr.NOTI_APP_INSTALLING);
    }

    /**
     * Show an notification for the failed of downloading
     *
     * @param appName the display name of the app
     */
    public void showAppDownloadFailedNotification(String appName) {
        Log.d(TAG, "showAppDownloadFailedNotification " + appName);
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(mContext);

        String notiMessage = mContext.getString(R.string.pay_download_failed_notification);

        builder.setSmallIcon(R.drawable.quickpanel_push_icon_samsungpay_s);
        builder.setColor(ContextCompat.getColor(mContext,R.color.gm_color_primary));
        builder.setTicker(appName);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(appName);
        builder.setContentText(notiMessage);
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        // Reuses NOTI_APP_DOWNLOAD, so the failure notice replaces the download's progress
        // notification, with no progress bar and on the general channel.
        notificationManager.notify(NotificationMgr.NOTI_APP_DOWNLOAD, builder.build());
    }
}

/*
 * Posts and removes the one notification used for backup and restore progress and results, always
 * under id 9110, so each post replaces the one before and removeBNRNotification clears whichever
 * is shown. The lazily created singleton keeps a NotificationManager and fetches it again if it is
 * null before use. showBnRNotification builds a broadcast intent that says whether to open the
 * backup or the restore page, then passes it to postNotification, which picks ongoing or
 * dismissible behaviour and the channel from the progress flag.
 */
package com.samsung.android.hostmanager.br;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.log.HMLog;

public class BNRNotificationManager {
    private static final String TAG = BNRNotificationManager.class.getSimpleName();
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BNRNotificationManager mInstance = null;
    private NotificationManager notificationManager = null;

    private BNRNotificationManager() {
        notificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static BNRNotificationManager getInstance() {
        if (null == mInstance) {
            synchronized (BNRNotificationManager.class) {
                if (null == mInstance) {
                    mInstance = new BNRNotificationManager();
                }
            }
        }
        return mInstance;
    }

    public void removeBNRNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            notificationManager.cancel(9110);
        }
        // Also resets the restore progress counter on the gear manager singleton, so the next
        // restore starts from 0.
        SCloudBNRManagerThroughGear.getInstance().restoreProgressFromPlugin = 0;
    }

    /**
     * @param isAutoBackupOrAutoRestore true - if auto backup true else auto restore
     */
    public void showBnRNotification(String title, String message, boolean progress,
                                    boolean isAutoBackupOrAutoRestore) {
        HMLog.i(TAG, "showBnRNotification !! isBackup : " + isAutoBackupOrAutoRestore);
        Intent intent = new Intent("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
        if (isAutoBackupOrAutoRestore) {
            HMLog.i(TAG, "showBnRNotification !! Backup");
            intent.putExtra("isBackupOrRestore", "backup");
        } else {
            HMLog.i(TAG, "showBnRNotification !! Restore");
            intent.putExtra("isBackupOrRestore", "restore");
        }

        HMLog.i(TAG, "showBnRNotification !! getintent : " + intent.getStringExtra("isBackupOrRestore"));

        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so the latest backup or restore choice wins; FLAG_IMMUTABLE stops the
            // receiving side from changing the intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            postNotification(
                    title,
                    message,
                    pendingIntent,
                    progress);
        } catch (Exception e) {
            // Failures are logged and not rethrown, and no notification is posted in that case.
            HMLog.e(TAG, "exception in showBnRNotification() - "+e.getMessage(), e);
        }
    }

    @SuppressWarnings("deprecation")
    public void postNotification(String title, String message,
                                 PendingIntent pendingIntent, boolean progress) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            Notification notification;
            Notification.Builder notificationBuilder = new Notification.Builder(
                    HMApplication.getAppContext());
            // With progress true the notification is ongoing, cannot be swiped away and is not
            // cancelled on tap; with false it is cancelled when tapped. Alerting only once keeps
            // later updates under the same id silent.
            notificationBuilder.setContentTitle(title)
                    .setOngoing(progress)
                    .setSmallIcon(R.drawable.quickpanel_ic_gear01)
                    .setAutoCancel(!progress)
                    .setOnlyAlertOnce(true);

            // A null message leaves only the title; otherwise BigTextStyle lets long text expand.
            if (null != message) {
                notificationBuilder.setContentText(message).setStyle(new Notification.BigTextStyle().bigText(message));
            }

            if (null != pendingIntent) {
                notificationBuilder.setContentIntent(pendingIntent);
            }

            // From Android O a channel id is required; progress notifications and result
            // notifications use separate channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (progress) {
                    notificationBuilder.setChannelId("c.CONTENT_TRANSFERRED_CHANNEL_ID");
                } else {
                    notificationBuilder.setChannelId("d.BNR_CHANNEL_ID");
                }
            }
            notification = notificationBuilder.build();
            notificationManager.notify(9110, notification);
        }
    }
}

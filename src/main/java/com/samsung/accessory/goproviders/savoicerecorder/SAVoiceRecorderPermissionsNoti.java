/*
 * Posts a high-priority notification saying the auto transfer feature needs a permission, with the
 * permission's group label appended to the body. Its Settings action opens this app's system
 * details page. Each call reuses notification id 1015, so a new call replaces the earlier one. The
 * tag is taken from the dialog fragment's class name, so this class logs under that fragment's
 * tag.
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.samsung.accessory.goproviders.R;

public class SAVoiceRecorderPermissionsNoti {

    private static final String TAG = SAVoiceRecorderPermissionDialogFragment.class.getSimpleName();
    private static final int VRPROVIDER_NOTIFICATION = 1015;
    /**
     * Holds the body text of the last notification built, shared by all calls.
     */
    private static String msgText;

    static public void isShowNotification(Context ctx, String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its data.
        // FLAG_IMMUTABLE keeps receivers from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Getting permission group name
        String group = getPermissionGroupName(ctx, permission);

        // Build Notification
        Notification.Builder builder = new Notification.Builder(ctx);
        builder.setSmallIcon(R.drawable.indicator_gear2);
        StringBuilder sb = new StringBuilder().append(ctx.getString(R.string.permission_noti_title,
                ctx.getString(R.string.auto_transfer)));
        builder.setContentTitle(sb.toString());
        sb = new StringBuilder().append(ctx.getString(R.string.permission_noti_body,
                ctx.getString(R.string.auto_transfer))).append("\n").append(" - ").append(group);
        msgText = sb.toString();
        builder.setContentText(msgText);
        // Icon 0 means the action is shown without an icon.
        builder.addAction(0, ctx.getString(R.string.action_settings), pendingIntent);
        builder.setAutoCancel(true);
        // The maximum priority applies before Android 8; from Android 8 the channel set below
        // decides importance.
        builder.setPriority(Notification.PRIORITY_MAX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }

        // build expanded notification display
        Notification.BigTextStyle bigText = new Notification.BigTextStyle(builder)
                .bigText(msgText);
        // Built through the big-text style so the expanded view shows the whole multi-line body.
        Notification notification = bigText.build();

        // Send notification
        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(VRPROVIDER_NOTIFICATION, notification);
    }

    /**
     * The permission name itself is returned when lookup fails with NameNotFoundException.
     */
    private static String getPermissionGroupName(Context ctx, String permission){
        PackageManager manager = ctx.getPackageManager();
        CharSequence groupLabel = permission;
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            if(info != null){
                PermissionGroupInfo group = manager.getPermissionGroupInfo(info.group, 0);
                groupLabel = group.loadLabel(manager);
                Log.i(TAG, "getPermissionGroupName " + groupLabel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return groupLabel.toString();
    }
}

/*
 * Shows and hides one notification that opens an activity in another package, passing the extra
 * "fromFindmygearLegalAgree" set to "true". A single shared instance comes from getInstance();
 * callers then use create() to make sure the notification channel exists, and show() or hide() to
 * post or remove the notification. Every post and cancel goes through the application context and
 * one fixed id, so show() replaces any earlier notification and hide() removes it. The mNotified
 * flag records which of show() or hide() last took effect, for code in the same package to read.
 */
package com.samsung.accessory.goproviders.safindmyphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.samsung.accessory.goproviders.R;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PermissionLegalNotification {
    private static final String TAG = PermissionLegalNotification.class.getSimpleName();
    /**
     * Holds at most one entry, keyed by TAG, so every caller of getInstance() shares the same
     * object and its mNotified flag.
     */
    private static final ConcurrentMap<String, PermissionLegalNotification> instances = new ConcurrentHashMap<String, PermissionLegalNotification>();
    private Bundle mExtra = null;
    /**
     * Used as the notify/cancel id and as the PendingIntent request code; show() and hide() act on
     * the same notification only because both use this value.
     */
    private final int notificationId = 12345678;
    private boolean mNotified = false;
    private static final String NOTIFICATION_CHANNEL_ID =
            "com.samsung.accessory.goproviders.safindmyphone.NOTIFICATION_CHANNEL_ID";

    private PermissionLegalNotification() {
    }

    /**
     * A plain get() covers the common case; on a miss, putIfAbsent keeps whichever instance was
     * stored first, so two racing threads may each construct one but both return the stored one.
     */
    public static PermissionLegalNotification getInstance() {
        String markerKey = TAG;
        PermissionLegalNotification marker = instances.get(markerKey);

        if (null == marker) {

            marker = new PermissionLegalNotification();

            PermissionLegalNotification previousMarker = instances.putIfAbsent(markerKey, marker);
            if (null != previousMarker) {
                marker = previousMarker;
            }
        }
        return marker;
    }

    private static NotificationManager getNotificationManager(Context context) {
        if (null == context) {
            Log.e(TAG, "getNotificationManager() - context is null");
            return null;
        }
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The channel id must match the channel made in create(); on API 26 and later a notification
     * posted to a channel that does not exist is not shown. BigTextStyle lets the two-line body
     * expand instead of being cut to one line.
     */
    private static NotificationCompat.Builder createBuilder(Context context) {
        Log.i(TAG, "createBuilder()");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.galaxy_wearable).setStyle(
                new NotificationCompat.BigTextStyle());
        return builder;
    }

    private static void notify(Context context, int id, Notification notification) {
        Log.i(TAG, "notify()");
        NotificationManager mgr = getNotificationManager(context);
        if (null == mgr) {
            Log.e(TAG, "notify() - notification manager is null");
            return;
        }
        mgr.notify(id, notification);
    }

    private static void cancel(Context context, int id) {
        Log.i(TAG, "cancel()");
        NotificationManager mgr = getNotificationManager(context);
        if (null == mgr) {
            Log.e(TAG, "cancel() - notification manager is null");
            return;
        }
        mgr.cancel(id);
    }

    /**
     * Returns this so calls can be chained, or null when the context or NotificationManager is
     * unavailable, so a chained caller must check the result. The channel is made only if it is
     * not already registered, so repeated calls do not replace it.
     */
    public PermissionLegalNotification create() {
        Log.i(TAG, "create()");
        Context context = getContext();
        NotificationManager mgr = getNotificationManager(context);

        if (null == mgr) {
            Log.e(TAG, "create() - notification manager is null");
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    mgr.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (null == channel) {
                Log.i(TAG, "create() - make notification channel");
                channel =
                        new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.samsung_gear), NotificationManager.IMPORTANCE_DEFAULT);
                // The channel plays no sound; once a channel exists its sound cannot be changed by
                // the app, so changing this line only affects devices where the channel is created
                // fresh.
                channel.setSound(null, null);
                mgr.createNotificationChannel(channel);
            }
        }

        return this;
    }

    /**
     * When getBuilder() returns null (no context), nothing is posted and mNotified keeps its
     * previous value.
     */
    public void show() {
        Log.i(TAG, "show()");

        NotificationCompat.Builder builder = getBuilder();

        if (null != builder) {
            notify(getContext(), notificationId, builder.build());
            mNotified = true;
        }
    }

    public void hide() {
        Log.i(TAG, "hide() ");
        cancel(getContext(), notificationId);
        // Cleared even when cancel() found no NotificationManager and no notification was removed.
        mNotified = false;
    }

    Bundle getExtra() {
        return mExtra;
    }

    boolean isNotified() {
        return mNotified;
    }

    private Context getContext() {
        return HMApplication.getAppContext();
    }

    private Intent createIntent() {
        Log.i(TAG, "createIntent() ");

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), PermissionLegalNotification.class));

        if (null != mExtra) {
            intent.putExtras(mExtra);
        }

        return intent;
    }

    private NotificationCompat.Builder getBuilder() {
        Log.i(TAG, "getBuilder()");
        Context context = getContext();
        if (null == context) {
            Log.e(TAG, "getBuilder() - context is null");
            return null;
        }

        NotificationCompat.Builder builder = createBuilder(context);
        String title = context.getString(R.string.samsung_gear);
        // The body is the title string in upper case, a newline, then the body string, for example
        // "TITLE\nbody text".
        String body = context.getString(R.string.fmg_and_fmp_title).toUpperCase() + "\n"
                + context.getString(R.string.fmg_and_fmp_body);
        builder.setContentTitle(title)
                .setContentText(body);

        Intent intent = new Intent();
        intent.putExtra("fromFindmygearLegalAgree", "true");
        // The activity is started from a PendingIntent outside any activity, which needs a new
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.samsung.android.gearrplugin",
                "com.samsung.android.gearoplugin.activity.HMRootActivity"));

        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but swaps in this intent's
        // extras; FLAG_IMMUTABLE is required when targeting API 31 or later.
        builder.setContentIntent(PendingIntent.getActivity(getContext(), notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));


        return builder;
    }
}

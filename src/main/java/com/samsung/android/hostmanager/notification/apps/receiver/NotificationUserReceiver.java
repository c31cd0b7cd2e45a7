/*
 * Watches user and managed-profile lifecycle broadcasts and reports them to
 * NotificationUserReceiverInterface as updated, stopped or removed. registerReceiver builds one
 * filter and registers it either directly (user 0) or through ContextFactory for another user.
 * onReceive takes the affected user from the intent extra rather than from the stored field.
 */
package com.samsung.android.hostmanager.notification.apps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;

import com.samsung.android.app.watchmanager.plugin.libfactory.context.ContextFactory;
import com.samsung.android.hostmanager.notification.apps.NotificationUserReceiverInterface;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.Utils;

public class NotificationUserReceiver extends BroadcastReceiver implements NotificationReceiver {

    private static final String TAG = "NotificationUserReceiver";

    private Context context;

    private NotificationUserReceiverInterface userReceiverInterface;

    /**
     * Used only in log messages; onReceive shadows it with the user id carried by the intent.
     */
    private int userId;

    public NotificationUserReceiver(Context context,
            NotificationUserReceiverInterface userReceiverInterface) {
        super();
        this.context = context;
        this.userReceiverInterface = userReceiverInterface;
    }

    @Override
    public void registerReceiver(UserHandle user, int userId) {
        NSLog.d(TAG, "registerReceiver", "userId: " + userId);
        this.userId = userId;

        IntentFilter filter = new IntentFilter();
        // When Utils.isSupportUserUnlocked is false, a receiver for a nonzero user is registered
        // with no actions at all.
        if (Utils.isSupportUserUnlocked()) {
            filter.addAction("android.intent.action.USER_UNLOCKED");
            filter.addAction("android.intent.action.USER_STARTED");
            filter.addAction("android.intent.action.USER_STOPPED");
        }

        // Setup-complete and profile add/remove actions are added only for user 0. That
        // registration is not wrapped in a try, unlike the other-user path.
        if (userId == 0) {
            filter.addAction("com.sec.knox.SETUP_COMPLETE");
            filter.addAction("com.samsung.knox.securefolder.SETUP_COMPLETE");
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_ADDED);
            filter.addAction(Intent.ACTION_MANAGED_PROFILE_REMOVED);
            context.registerReceiver(this, filter);
        } else {
            try {
                ContextFactory.get().registerReceiverAsUser(
                        context, this, user, filter, null, null);
            } catch (NoSuchMethodException e) {
                NSLog.e(TAG, "registerReceiver", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action != null) {
            NSLog.d(TAG, "onReceive", "action: " + action);

            // Defaults to -1 when the extra is absent, and -1 is passed to the callbacks
            // unchanged.
            int userId = intent.getIntExtra("android.intent.extra.user_handle", -1);
            // Unlock, start, profile-added and both setup-complete actions all map to
            // onUserUpdated, so the callback cannot tell which of them occurred.
            switch (action) {
                case "android.intent.action.USER_UNLOCKED":
                case "android.intent.action.USER_STARTED":
                case Intent.ACTION_MANAGED_PROFILE_ADDED:
                case "com.sec.knox.SETUP_COMPLETE":
                case "com.samsung.knox.securefolder.SETUP_COMPLETE":
                    userReceiverInterface.onUserUpdated(userId);
                    break;
                case "android.intent.action.USER_STOPPED":
                    userReceiverInterface.onUserStopped(userId);
                    break;
                case Intent.ACTION_MANAGED_PROFILE_REMOVED:
                    userReceiverInterface.onUserRemoved(userId);
                    break;
            }

        } else {
            NSLog.e(TAG, "onReceive", "action is null");
        }
    }

    @Override
    public void unregisterReceiver() {
        NSLog.d(TAG, "unregisterReceiver", "userId: " + userId);
        // Removes the single filter registered in registerReceiver.
        context.unregisterReceiver(this);
    }
}

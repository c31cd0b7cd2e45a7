/*
 * Handles two broadcasts for the number-sync feature. After device boot it asks NumberSyncUtil to
 * post the number-sync notification. On the post-register action it opens
 * NumberSyncStartScreenFragment through Navigator using the receiver's context. A null action or
 * any other action is only logged.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.fragment.NumberSyncStartScreenFragment;
import com.samsung.android.numbersync.common.NSLog;

public class FirstNetNumberSyncReceiver extends BroadcastReceiver {
    private static final String TAG = FirstNetNumberSyncReceiver.class.getSimpleName();
    private final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        NSLog.d(TAG, "onReceive()", ">> Enter");
        String action = intent.getAction();
        // This guard is required because a switch on a null String throws NullPointerException.
        if (action == null) {
            NSLog.i(TAG, "FirstNetNumberSyncReceiver.onReceive: ", "action is null");
            return;
        }
        NSLog.i(TAG, "FirstNetNumberSyncReceiver.onReceive: ", "action: " + action);
        switch (action) {
            case "android.intent.action.BOOT_COMPLETED":
                NSLog.i(TAG, "FirstNetNumberSyncReceiver.onReceive: ", "ACTION_BOOT_COMPLETED");
                NumberSyncUtil.showFNNumberSyncNotification();
                break;
            case "com.samsung.android.hostmanager.numbersync.ACTION_NUMBERSYNC_POST_REGISTER":
                NSLog.i(TAG, "FirstNetNumberSyncReceiver.onReceive: ", "Launching First Net NumberSync Setup Screen-> NumberSyncStartScreenFragment");
                // The receiver's context is not an activity, so the fragment is opened through the
                // helper meant for launches from outside.
                Navigator.startSecondLvlFragmentFromOutside(context, NumberSyncStartScreenFragment.class);
                break;
            default:
                NSLog.i(TAG, "FirstNetNumberSyncReceiver.onReceive: ", "default");
                break;
        }
    }
}

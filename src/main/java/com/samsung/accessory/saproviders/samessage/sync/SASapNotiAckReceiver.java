/*
 * Handles the notification-ack broadcast by passing the intent to SAWatchRelay.updateSyncState on
 * a new thread named "updateSyncState". Any other or empty action is ignored.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.SAWatchRelay;
import com.samsung.accessory.saproviders.samessage.debug.Log;

public class SASapNotiAckReceiver extends BroadcastReceiver {
    public static final String TAG = "GM/SASapNotiAckReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.d(TAG, "onReceive() : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if ("com.samsung.accessory.intent.action.UPDATE_NOTI_ACK".equals(action)) {
            // Runs on its own thread to keep this work off the thread that delivers the broadcast.
            Thread ntThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SAWatchRelay.updateSyncState(context, intent);
                }
            }, "updateSyncState");
            ntThread.start();
        }
    }
}

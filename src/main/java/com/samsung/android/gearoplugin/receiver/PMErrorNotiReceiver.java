/*
 * Turns any broadcast that carries an action into a launch of PMErrorNotiActivity, forwarding all
 * of the broadcast's extras so the activity can build its alert from them.
 */
package com.samsung.android.gearoplugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.gearoplugin.activity.pm.activity.PMErrorNotiActivity;
import com.samsung.android.gearoplugin.util.Log;

public class PMErrorNotiReceiver extends BroadcastReceiver {
    private static final String TAG = "PM:" + PMErrorNotiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "PM Error show alert dialog request received.");
        // Both null checks come first because the context supplies the application context used
        // below and the intent supplies the action and extras.
        if (intent == null || context == null) {
            Log.d(TAG, "Received broadcast with invalid intent (null).");
            return;
        }
        String action = intent.getAction();
        if (action != null) {
            Log.d(TAG, action);
            Intent loadingDialogIntent = new Intent(context.getApplicationContext(), PMErrorNotiActivity.class);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Every extra is copied as is; a broadcast with no extras starts the activity with
                // none.
                loadingDialogIntent.putExtras(bundle);
            }

            // NEW_TASK is needed to start an activity from a non-activity context, and
            // EXCLUDE_FROM_RECENTS keeps the alert out of the recent-apps list.
            loadingDialogIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            context.getApplicationContext().startActivity(loadingDialogIntent);
        } else {
            Log.d(TAG, "Action is null.");
        }
    }

}

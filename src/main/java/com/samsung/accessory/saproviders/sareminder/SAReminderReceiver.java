/*
 * Forwards each received broadcast to SAReminderJobService.scheduleJob, so the work runs as a job
 * instead of inside onReceive.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.saproviders.sareminder.utils.SALog;

public class SAReminderReceiver extends BroadcastReceiver {
    public static final String TAG = "SAReminderActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SALog.i(TAG, "onReceive() action : " + action);

        Intent serviceIntent = new Intent(context, SAReminderProviderImpl.class);
        // Besides the data URI, fillIn merges the broadcast's extras, which scheduleJob needs;
        // without them no job is scheduled.
        serviceIntent.fillIn(
                intent, Intent.FILL_IN_DATA);
        serviceIntent.setAction(action);
        SAReminderJobService.scheduleJob(context, serviceIntent);
    }
}

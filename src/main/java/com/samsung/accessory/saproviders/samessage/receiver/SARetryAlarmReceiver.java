/*
 * Handles retry alarms by posting each RETRY_ALGORITHM_ACTION broadcast to a Handler that passes
 * the intent to SASapServiceManager.handleRetryAlarm; broadcasts with other actions are only
 * logged.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.sync.SASapServiceManager;

public class SARetryAlarmReceiver extends BroadcastReceiver {

    /**
     * Created on first use and reused for later broadcasts delivered to the same receiver object;
     * the no-argument constructor ties it to the looper of the thread running onReceive.
     */
    private Handler mRetryAlarmHandler;

    public static final String RETRY_ALGORITHM_ACTION = "com.samsung.accessory.saprovider.samessageprovicer.RETRY_ALARM_ACTION";
    private static final String TAG = "GM/RetryAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d( TAG, "onReceive action : " + intent.getAction());
        if (RETRY_ALGORITHM_ACTION.equals(intent.getAction())) {
            if (mRetryAlarmHandler == null) {
                mRetryAlarmHandler = new Handler();
            }
            mRetryAlarmHandler.post(new Runnable() {
                @Override
                public void run() {
                    SASapServiceManager.getInstance().handleRetryAlarm(intent);
                }
            });
        }
    }
}

/*
 * Arms and cancels a one-shot wakeup alarm that broadcasts to AutoUpdateEventReceiver when the
 * delay stored by AutoUpdateSettings runs out. setTimer and cancelTimer both get their
 * PendingIntent from getPendingIntent with the same request code and intent, so a cancel matches
 * the alarm that set created.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;

public final class AutoUpdateTimer {

    private static final String TAG = "GPM::" + "AutoUpdateTimer";

    public AutoUpdateTimer() {
        super();
    }

    public void setTimer(Context context) {
        Log.d(TAG, "setTimer starts");
        if (context != null) {
            long remainUpdateTime = AutoUpdateSettings.getRemainAutoUpdateTime(context);
            CommonUtils.showToast("AutoUpdate Timer started " + remainUpdateTime);

            PendingIntent pi = getPendingIntent(context);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The wall-clock delay is added to elapsed realtime, so later clock changes do not
            // move the alarm. A delay of 7,200,000 ms fires 7,200,100 ms from now, while a
            // negative or -1 delay gives a trigger time already past or at most 99 ms away.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                    + remainUpdateTime + 100,
                    pi);
        } else {
            Log.e(TAG, "Can not set timer");
        }
        Log.d(TAG, "setTimer ends");
    }

    private PendingIntent getPendingIntent(final Context context) {

        return PendingIntent
                .getBroadcast(context, 0, new Intent(context, AutoUpdateEventReceiver.class),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void cancelTimer(final Context context) {
        Log.d(TAG, "cancelTimer starts");
        CommonUtils.showToast("AutoUpdate Timer cancel");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(getPendingIntent(context));
        Log.d(TAG, "cancelTimer ends");
    }
}

package com.samsung.accessory.saproviders.sacalendar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the screen is woken for an event: once the screen is on, the keyguard is
 * dismissed so the event shows.
 */
public class ScreenOnBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenOnBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Log.i(TAG, "screen on");
            CommonUtils.dismissKeyguard(context);
        }
    }
}

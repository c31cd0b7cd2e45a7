package com.samsung.android.fotaagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.fotaprovider.log.Log;

/**
 * Receiver that keeps the intent and its action for handle(), and logs instead of crashing when
 * handling throws.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    protected Context context;
    protected Intent intent;
    protected String action;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.action = intent == null ? null : intent.getAction();
        try {
            handle();
        } catch (Exception e) {
            Log.E("fail to handle " + action + ": " + e.toString());
        }
    }

    protected abstract void handle();
}

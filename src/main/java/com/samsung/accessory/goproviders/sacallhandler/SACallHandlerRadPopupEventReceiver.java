/*
 * Turns any broadcast it receives into a new broadcast with the ACTION_RAD_POPUP action, logging
 * the incoming action first.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;

public class SACallHandlerRadPopupEventReceiver extends BroadcastReceiver {
    private static final String TAG = "SACallHandlerRadPopupEventReceiver";

    public void onReceive(Context context, Intent intent) {
        CSLog.i(TAG, "onReceive: " + intent.getAction());
        // The new intent copies no extras from the incoming one and names no target component.
        context.sendBroadcast(new Intent("com.samsung.appcessory.callhandlerprovider.ACTION_RAD_POPUP"));
    }
}

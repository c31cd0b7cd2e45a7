/*
 * Passes the smart call name and number from a received broadcast to SACallHandlerService, logging
 * the incoming action first.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;

public class SACallHandlerSmartCallItemReceiver extends BroadcastReceiver {
    private static final String TAG = "SACallHandlerSmartCallItemReceiver";

    public void onReceive(Context context, Intent intent) {
        CSLog.i(TAG, "onReceive: " + intent.getAction());
        // getStringExtra returns null for a missing extra, so setSmartCallItem can receive null
        // for either value.
        SACallHandlerService.setSmartCallItem(intent.getStringExtra("SMART_CALL_NAME"), intent.getStringExtra("SMART_CALL_NUMBER"));
    }
}

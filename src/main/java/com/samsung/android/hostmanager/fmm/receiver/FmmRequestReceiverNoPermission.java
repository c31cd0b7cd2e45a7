/*
 * Logs the broadcast's action, upper-cased operation and uid extras, then passes the whole intent
 * to a new FmmRequestRouter with true as the second argument.
 */
package com.samsung.android.hostmanager.fmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.hostmanager.fmm.FmmRequestRouter;

public class FmmRequestReceiverNoPermission extends BroadcastReceiver {

    public static final String TAG = FmmRequestReceiverNoPermission.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String operation = intent.getStringExtra("operation");
        operation = operation.toUpperCase();
        Bundle b = intent.getExtras();
        // A missing uid falls back to a single quote, which is used only in the log line.
        String uid = b.getString("uid", "'");
        Log.i(TAG, "onReceive(): " + intent.getAction() + ", operation = " + operation + ", uid: " + uid);
        FmmRequestRouter router = new FmmRequestRouter(context);
        router.handleRequest(intent, true);
    }
}

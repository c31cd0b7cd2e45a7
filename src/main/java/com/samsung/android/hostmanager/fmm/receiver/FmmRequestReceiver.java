/*
 * Logs each incoming FMM request's operation and uid, then hands the unchanged intent to a new
 * FmmRequestRouter with true as the second argument.
 */
package com.samsung.android.hostmanager.fmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.fmm.FmmRequestRouter;
import com.samsung.android.hostmanager.fmm.utils.FmmLog;

public class FmmRequestReceiver extends BroadcastReceiver {
	public static final String TAG = "FmmRequestReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The upper-cased operation is used only in the log line below; the router reads the
		// original intent.
		String operation = intent.getStringExtra("operation").toUpperCase();
		Bundle request = intent.getExtras();
		String uid = request.getString("uid","");
		FmmLog.i(TAG, "onReceive(): " + intent.getAction() + ", operation = " + operation + ", uid: " + uid);
		new FmmRequestRouter(context).handleRequest(intent, true);
	}
}

/*
 * Fetches a Firebase token for a fixed sender id on the IntentService worker thread and broadcasts
 * it under REGISTRATION_COMPLETE, guarded by the host manager access permission. The contents of
 * the incoming intent are ignored, and the token value itself is logged only on eng builds.
 */
package com.samsung.android.pushHandler;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class RegistrationIntentService extends IntentService {

	private static final String SENDER_ID = "YOUR_SENDER_ID";
	private static final String TAG = "[PUSH]" + RegistrationIntentService.class.getSimpleName();
	private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
	private static final String TOKEN_EXTRA = "TOKEN_EXTRA";

	public RegistrationIntentService() {
		// The TAG also serves as the name of the worker thread.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The token stays null if the fetch throws, so the broadcast below is sent even on
		// failure, with a null TOKEN_EXTRA.
		String token = null;
		try {
            token = FirebaseInstanceId.getInstance().getToken(SENDER_ID, "FCM");
            if (DEBUGGABLE()) {
                Log.d(TAG, "get push token is done successfully : " + token);
            } else {
                Log.d(TAG, "get push token is done successfully");
            }
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "fail to get Registration id, exception occured");
		}

		Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
		registrationComplete.putExtra(TOKEN_EXTRA, token);
		BroadcastHelper.sendBroadcast(getApplicationContext(), registrationComplete,
				"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
	}

	private boolean isEngBuild() {
		return Build.TYPE.equals("eng");
	}

	/**
	 * Returns true only when Build.TYPE is "eng". A NoSuchMethodError raised during the check is
	 * logged and treated as false.
	 */
	private boolean DEBUGGABLE() {
		boolean isEng = false;
		try {
			isEng = isEngBuild();
		} catch (NoSuchMethodError e) {
			Log.v(TAG, e.toString());
		}
		return isEng;
	}
}

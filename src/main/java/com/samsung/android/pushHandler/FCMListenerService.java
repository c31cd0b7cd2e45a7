/*
 * Relays Firebase Cloud Messaging events to other components as broadcasts. When a message
 * arrives, its string data map is copied into a JSON object and broadcast as text along with the
 * sender. When a new token is issued, it is handed to PushTokenUtil and then broadcast twice: once
 * carrying the token, once as a bare refresh notice. Each callback is handled on its own, with no
 * state kept between them.
 */
package com.samsung.android.pushHandler;

import android.content.Intent;
import android.util.Log;

import com.att.cso.numbersync.MKapp.halo.push.PushTokenUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.numbersync.common.NSLog;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMListenerService extends FirebaseMessagingService {

	/**
	 * Used only as the authorized entity when fetching a token in onNewToken.
	 */
	private static final String SENDER_ID = "YOUR_SENDER_ID";

	private static final String TAG = "[PUSH]" + FCMListenerService.class.getSimpleName();
	 private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
	    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";
	private static final String ACTION_ALL_PUSH_TOKEN_REFRESH = "com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH";
	private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
	private static final String DATA_EXTRA = "DATA_EXTRA";
	private static final String SENDERID_EXTRA = "SENDERID_EXTRA";
	/**
	 * Passed with all three broadcasts this service sends.
	 */
	private static final String PERMISSION_ACCESS_UNIFIED = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.d(TAG, "onMessageReceived()");
		// A null message is only logged and nothing is broadcast.
		if (message != null) {
			Map<String, String> data = message.getData();
			Log.d(TAG, "message data :" + data);
			if (data != null) {
				try {
					// If a put throws, the catch below prints the trace and no broadcast goes out
					// for this message.
					JSONObject json = getJsonFromMap(data);
					Intent messageReceived = new Intent(MESSAGE_RECEIVED);
					// The payload travels as a string, so data {type=sync} arrives in DATA_EXTRA
					// as {"type":"sync"}.
					messageReceived.putExtra(DATA_EXTRA, json.toString());
					Log.d(TAG, "json data : " + json.toString());
					messageReceived.putExtra(SENDERID_EXTRA, message.getFrom());
					BroadcastHelper.sendBroadcast(getApplicationContext(), messageReceived,
							PERMISSION_ACCESS_UNIFIED);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.d(TAG, "message is null.");
		}
	}

	/**
	 * Copies each entry as a string value. Map keys are unique, so no entry overwrites another,
	 * and an empty map yields {}.
	 */
	private JSONObject getJsonFromMap(Map<String, String> map) throws JSONException {
		JSONObject object = new JSONObject();
		for (String key : map.keySet()) {
			object.put(key, map.get(key));
		}
		return object;
	}

	@Override
	public void onNewToken(String newToken) {
		Log.d(TAG, "onNewToken() starts...");
		String token;
		try {
			// This token is fetched separately from newToken; on IOException it becomes null.
			// Only newToken is broadcast.
			token = FirebaseInstanceId.getInstance().getToken(SENDER_ID, "FCM");
		} catch (IOException e) {
			e.printStackTrace();
			token = null;
		}
		NSLog.i(TAG, "onNewToken: ", "pushing firebase token to HALO SDK");
		// The SDK receives newToken before either broadcast is sent.
		PushTokenUtil.getInstance(getApplicationContext()).handlePushToken(newToken);
		sendRegistrationToServer(newToken);
	}

	    /**
	     * Broadcasts the registration token and a token refresh notification.
	     *
	     * @param token, registration Id for Senders
	     */
		private void sendRegistrationToServer(String token) {
			// Only this intent carries the token; the refresh intent that follows has no extras.
			Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
			registrationComplete.putExtra(TOKEN_EXTRA, token);
			BroadcastHelper.sendBroadcast(getApplicationContext(), registrationComplete,
					PERMISSION_ACCESS_UNIFIED);

			//post token refresh broadcast
			Intent allRegistrationComplete = new Intent(ACTION_ALL_PUSH_TOKEN_REFRESH);
			BroadcastHelper.sendBroadcast(getApplicationContext(), allRegistrationComplete,
					PERMISSION_ACCESS_UNIFIED);

    }
}

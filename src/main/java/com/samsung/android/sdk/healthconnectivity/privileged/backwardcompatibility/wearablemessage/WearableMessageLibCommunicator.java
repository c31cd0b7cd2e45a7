/*
 * Single shared bridge from the manager to WearableMessageLibSocketManager. sendData turns a
 * header into UTF-8 JSON bytes with Gson and passes them to wearableSocketInit.
 * registeredListener, called from registerListener, triggers initializeSocket.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.util.Log;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

class WearableMessageLibCommunicator {

	private static final String TAG = "WearableMessageLibCommunicator";

	private static WearableMessageLibCommunicator mCommunicator;

	private WearableMessageLibCommunicator() {

	}

	public static WearableMessageLibCommunicator getInstance() {

		if (mCommunicator == null) {
			mCommunicator = new WearableMessageLibCommunicator();
		}
		return mCommunicator;
	}

	/**
	 * Serializes the header to JSON and hands it to the socket manager.
	 */
	public void sendData(WearableMessageLibHeader wearableMessageLibHeader) {
		Log.i(TAG, "[WEARABLEMSGLIB_FLOW] sendData");
		Gson gson = new Gson();
		String json = gson.toJson(wearableMessageLibHeader);
		// The encoding is fixed to UTF-8 here, so the bytes must be decoded as UTF-8 on the
		// receiving side.
		byte[] socketMessage = json.getBytes(StandardCharsets.UTF_8);
		WearableMessageLibSocketManager.getInstance().wearableSocketInit(socketMessage);
	}

	public void registeredListener() {
		WearableMessageLibSocketManager.getInstance().initializeSocket();
	}
}

/*
 * Sends intents as broadcasts limited to one package whose signature passes
 * WearableMessageLibSignatureCheckerLib.checkSignature. The target is chosen again on each send: a
 * sample package if it is installed and verified, otherwise SHEALTH_PACKAGENAME. The one shared
 * instance records when the last broadcast went out, so requestNonce can drop repeat nonce
 * requests inside a 500 ms window. The context comes from WearableMessageLibVariables, so
 * registerListener or a send call must set it before anything is broadcast.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

class WearableMessageLibBroadcastManager {
	private static final String SAMPLE_PACKAGENAME = "com.example.pocServerSocket";
	private static final String TAG = "WMLibBroadcastManager";

	/**
	 * Wall-clock millis of the last broadcast actually sent. It stays 0 until then, which lets the
	 * first requestNonce through.
	 */
	private long mIsLastSendBrTime = 0;

	private static WearableMessageLibBroadcastManager mBroadcastManager;

	private WearableMessageLibBroadcastManager() {
	}

	/**
	 * Created on the first call. Every caller shares this instance and therefore its timestamp.
	 */
	public static WearableMessageLibBroadcastManager getInstance() {
		if (mBroadcastManager == null) {
			mBroadcastManager = new WearableMessageLibBroadcastManager();
		}
		return mBroadcastManager;
	}

	private void broadcastData(Intent intent) {
		Log.i(TAG, " sendDataToSHealthExternal");
		Context context = WearableMessageLibVariables.getAppContext();

		if (context == null || intent.getAction() == null) {
			Log.e(TAG, "[WEARABLEMSGLIB_FLOW] appContext or getAction is null!");
			return;
		}
		PackageManager packageMgr = context.getPackageManager();
		if (packageMgr == null) {
			Log.e(TAG, "[WEARABLEMSGLIB_FLOW] packageMgr is null!");
			return;
		}

		// The install check runs first, so checkSignature is only called on the sample package
		// when it exists. Otherwise the fallback package is verified instead.
		PackageInfo packageInfo = null;
		String shealthPackageName = SAMPLE_PACKAGENAME;
		try {
			packageInfo = packageMgr.getPackageInfo(shealthPackageName, 0);
			Log.i(TAG, " sample package existed");
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, " sample package not existed");
		}

		boolean isSignatureVerfired = packageInfo != null && WearableMessageLibSignatureCheckerLib.checkSignature(context, shealthPackageName);
		if (!isSignatureVerfired) {
			shealthPackageName = WearableMessageLibConstants.SHEALTH_PACKAGENAME;
			isSignatureVerfired = WearableMessageLibSignatureCheckerLib.checkSignature(context, shealthPackageName);
		}

		// If neither package verifies, the intent is dropped and the timestamp is left unchanged.
		if (isSignatureVerfired) {
			intent.setPackage(shealthPackageName);
			if (Build.VERSION.SDK_INT >= 12) {
				intent.addFlags(0x00000020);
				// 0x00000020 : FLAG_INCLUDE_STOPPED_PACKAGES, so the target is reached even when it is in stopped state.
			}

			mIsLastSendBrTime = System.currentTimeMillis();
			context.sendBroadcast(intent);
			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] sendbroadcast to SHealth : " + intent.getAction());
		} else {
			Log.i(TAG, "[WEARABLEMSGLIB_FLOW] signature false");
		}
	}

	public void sendDataToSHealth(Intent intent) {
		Log.i(TAG, " sendDataToSHealth(intent)");
		broadcastData(intent);
	}

	public void sendDataToSHealth(String action) {
		Log.i(TAG, " sendDataToSHealth(actio)");
		Intent intent = new Intent(action);
		broadcastData(intent);
	}

	public void requestNonce() {
		long currentTime = System.currentTimeMillis();
		// Skips the send when the previous broadcast was under 500 ms ago. For example, last 1000
		// and now 1300 gives 300, so it returns. A stored time that is not earlier than now lets
		// the send through.
		if (mIsLastSendBrTime < currentTime && (currentTime - mIsLastSendBrTime) < 500) {
			Log.i(TAG, " Already send BR. mIsLastSendBrTime : " + mIsLastSendBrTime + ", Current time : " + currentTime);
			return;
		}
		Log.i(TAG, " requestNonce device : " + WearableMessageLibVariables.getDeviceType());
		Intent intent = new Intent(WearableMessageLibConstants.TYPE_REQUEST_NONCE);
		intent.putExtra(WearableMessageLibConstants.EXTRA_DEVICE_TYPE, Integer.valueOf(WearableMessageLibVariables.getDeviceType()));
		broadcastData(intent);
	}

}

/*
 * Broadcasts auto-lock intents about a paired watch and asks the Bluetooth layer to monitor the
 * watch's raw RSSI against tuned thresholds. Each public entry first runs isSupportAutoLock and
 * does nothing when it fails. getTunningRssiValue builds the thresholds from model constants,
 * per-watch offsets and a random jitter on the low value. Enabling sends the intent and then
 * starts monitoring; disabling attaches the thresholds to the intent instead. An out-of-range
 * alert re-arms monitoring, while an in-range alert does not.
 */
package com.samsung.android.hostmanager.connectionmanager.autolock;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Random;

public class AutoLockManager {

	private static String TAG = AutoLockManager.class.getSimpleName();

	/**
	 * Added to the model thresholds: mid becomes -65 + -6 = -71, low becomes -75 + -6 plus jitter,
	 * and high stays at 127.
	 */
	private static final int WATCH_OFFSET_RSSI_LOW = -6;
	private static final int WATCH_OFFSET_RSSI_MID = -6;
	private static final int WATCH_OFFSET_RSSI_HIGH = 0;
	private static final int MODEL_RSSI_LOW = -75;
	private static final int MODEL_RSSI_MID = -65;
	private static final int MODEL_RSSI_HIGH = 127;
	/**
	 * Both margins are sent unchanged as intent extras when thresholds are attached.
	 */
	private static final int OFFSET_IN_MARGIN = 3;
	private static final int OFFSET_OUT_MARGIN = 0;
	private static final boolean IS_VALID = true;

	/**
	 * Holds the low, mid and high RSSI thresholds passed to monitorRawRssi or placed in the
	 * intent.
	 */
	private static class RssiInform {
		int mLow = 0;
		int mMid = 0;
		int mHigh = 0;
	}

	private static boolean isSupportAutoLock(){
		ConnectionManager cm = ConnectionManager.getInstance();
		if ( cm == null ) {
			DLog.d( TAG, "connectionManager is null" );
			return false;
		}
		// All four conditions must hold: SDK below 30, BLE supported, admin user, and smart lock
		// not supported; any other combination returns false.
		if ( ( Build.VERSION.SDK_INT < 30 )
				&& (BluetoothUtil.isSupportBLEDevice())
				&& (CommonUtils.isAdminUser( ConnectionManager.getContext() ))
				&& (!CommonUtils.isSmartLockSupport( ConnectionManager.getContext() ))) {
			DLog.d( TAG, "isSupportAutoLock = true" );
			return true;
		}

		return false;
	}

	/**
	 * compute the tuned rssi criteria for the device
	 * @param cm - connection manager
	 * @param device - input paired watch device
	 * @return tuned rssi criteria
	 */

	private static RssiInform getTunningRssiValue(ConnectionManager cm, BluetoothDevice device) {
		if ( ( cm == null ) || ( device == null ) ){
			DLog.w( TAG, "getTunningRssiValue - have null param" );
			return null;
		}

		RssiInform result;
		int randomDiffForSaturn = 0;
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		// nextInt(3) yields 0, 1 or 2, so the jitter is -1, 0 or +1.
		randomDiffForSaturn = random.nextInt(3) - 1;

		result = new RssiInform();
		result.mHigh = MODEL_RSSI_HIGH;
		result.mMid = MODEL_RSSI_MID + WATCH_OFFSET_RSSI_MID;
		// For example, with a jitter of -1: -75 + -1 + -6 = -82; the full range of low is -82 to
		// -80.
		result.mLow = MODEL_RSSI_LOW + randomDiffForSaturn + WATCH_OFFSET_RSSI_LOW;

		DLog.d( TAG, "getTunningRssiValue result = " + result.mLow + ", " + result.mMid + ", " + result.mHigh +")" );

		return result;
	}

	private static void requestMonitorRawRssi(ConnectionManager cm, BluetoothDevice device) {
		if (!isSupportAutoLock()) {
			return;
		}
		DLog.d( TAG, "requestMonitorRawRssi" );

		RssiInform rssi = getTunningRssiValue( cm, device );
		// rssi is null only when cm or device was null, and then no monitoring is requested.
		if( rssi != null ) {
			try {
				BluetoothDeviceFactory.get().monitorRawRssi( device, rssi.mLow, rssi.mMid, rssi.mHigh );
				DLog.d( TAG, "monitorRawRssi is called" );
			} catch ( NoSuchMethodError e ) {
				DLog.w( TAG, "NoSuchMethodError: " + e.toString() );
			} catch ( Exception e ) {
				DLog.w( TAG, "Exception: " + e.toString() );
			}
		}
	}

	/**
	 * Send the intent to enable or disable the auto lock service
	 * @param cm - connection manager
	 * @param device - input paired watch device
	 */
	public static void SendAutoLockServiceIntent(ConnectionManager cm, BluetoothDevice device, boolean enableLockService) {
		if (!isSupportAutoLock()) {
			return;
		}

		DLog.d( TAG, "SendAutoLockServiceIntent : autoLockService - " + enableLockService );

		RssiInform rssi = null;
		// Thresholds go into the intent only when disabling; when enabling they are passed to
		// monitorRawRssi after the broadcast.
		if (!enableLockService) {
			rssi = getTunningRssiValue( cm, device );
		}

		Intent intent = new Intent( BluetoothDeviceFactory.get().getActionAutoLockService() );
		intent.putExtra( "android.bluetooth.device.extra.DEVICE", device );
		intent.putExtra( "com.sec.android.service.connectionmanager.extra.AUTO_LOCK_SERVICE", enableLockService );
		if ( rssi != null ) {
			intent.putExtra( "extra.AUTO_LOCK_SERVICE_VALID", IS_VALID);
			// The mid threshold is the in criterion and the low threshold is the out criterion.
			intent.putExtra( "extra.AUTO_LOCK_SERVICE_IN_CRITERIA", rssi.mMid );
			intent.putExtra( "extra.AUTO_LOCK_SERVICE_OUT_CRITERIA", rssi.mLow );
			intent.putExtra( "extra.AUTO_LOCK_SERVICE_IN_MARGIN", OFFSET_IN_MARGIN );
			intent.putExtra( "extra.AUTO_LOCK_SERVICE_OUT_MARGIN", OFFSET_OUT_MARGIN );
			DLog.d( TAG, "SendAutoLockServiceIntent extra Values in order (1 bolean & 4 int): true," + rssi.mMid + "," + rssi.mLow + ",3,0;" );
		}

		// Only receivers holding this permission get the broadcast.
		BroadcastHelper.sendBroadcast(ConnectionManager.getContext(), intent, "com.sec.android.permission.SMART_UNLOCK");

		if (enableLockService) {
			requestMonitorRawRssi( cm, device );
		}
	}

	/**
	 * Send the out of range alert intent and request rssi monitoring again
	 * @param cm - connection manager
	 * @param device - input peer watch device
	 */
	public static void SendOutOfRangeAlert( ConnectionManager cm, BluetoothDevice device ) {
		if (!isSupportAutoLock()) {
			return;
		}

		if ((cm == null) || (device == null)) {
			DLog.w( TAG, "Fail - send Weak RSSI alert - param is null" );
			return;
		}

		DLog.d( TAG, "send Weak RSSI alert" );
		try {
			Intent intent = new Intent( BluetoothDeviceFactory.get().getActionOutOfRangeAlert() );
			intent.putExtra( "android.bluetooth.device.extra.DEVICE", device);

			BroadcastHelper.sendBroadcast(ConnectionManager.getContext(), intent, "com.sec.android.permission.SMART_UNLOCK");
		} catch ( Exception e ) {
			DLog.d( TAG, "send intent fail - " + e.toString() );
		}

		// Runs even if the broadcast threw, so RSSI monitoring is re-armed after every
		// out-of-range alert.
		requestMonitorRawRssi( cm, device );
	}

	/**
	 * Send the in range alert intent
	 * @param device - input paired watch device
	 */
	public static void SendInRangeAlert( BluetoothDevice device ) {
		if (!isSupportAutoLock()) {
			return;
		}

		if (device == null) {
			DLog.w( TAG, "Fail - send Weak Strong alert - device is null" );
			return;
		}

		DLog.d( TAG, "send Strong RSSI alert" );
		try {
			// Unlike the out-of-range alert, this path does not request RSSI monitoring again.
			Intent intent = new Intent( BluetoothDeviceFactory.get().getActionInRangeAlert() );
			intent.putExtra( "android.bluetooth.device.extra.DEVICE", device);

			BroadcastHelper.sendBroadcast(ConnectionManager.getContext(), intent, "com.sec.android.permission.SMART_UNLOCK");
		} catch ( Exception e ) {
			DLog.d( TAG, "send intent fail - " + e.toString() );
		}

	}
}

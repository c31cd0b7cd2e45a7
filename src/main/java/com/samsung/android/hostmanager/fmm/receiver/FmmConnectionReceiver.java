/*
 * Routes three broadcasts into the FMM layer: a SAP connection, a newly attached device and a
 * detached device. On a connection it asks IUHostManager whether this is the first connection. A
 * first connection only sets the device's first-time flag in FmmDataUtils. Any later connection
 * that carries both a name and an address is passed to FmmDataWatcher. Attach and detach pass the
 * "device_id" extra to FmmDataWatcher when it is non-empty.
 */
package com.samsung.android.hostmanager.fmm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.fmm.utils.FmmDataUtils;
import com.samsung.android.hostmanager.service.IUHostManager;

public class FmmConnectionReceiver extends BroadcastReceiver {
	private static final String TAG = "FmmConnectionReceiver";
	private static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
	private static final String ACTION_ATTACHED_NEW_DEVICE = "com.samsung.android.gearplugin.fmm.action.ATTACHED_NEW_DEVICE";
	private static final String ACTION_DEVICE_DETACHED = "com.samsung.android.gearplugin.fmm.action.DEVICE_DETACHED";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i(TAG, "onReceive(): " + intent.getAction());
		// The connection action is matched case-sensitively, while the other two actions use
		// equalsIgnoreCase.
		if (ACTION_SAP_CONNECTED.equals(intent.getAction())) {
			String deviceName = intent.getExtras().getString("deviceName", null);
			String deviceId = intent.getExtras().getString("deviceAddress", null);
			// If the remote call throws, this stays false, so the connection is handled as a
			// repeat connection.
			boolean isFirstConnection = false;
			try {
				isFirstConnection = IUHostManager.getInstance().getIsfirstConnection();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "connected with: " + deviceName + ", " + deviceId + ", isFirstConnection " + isFirstConnection);
			// This branch and the next one are exclusive on isFirstConnection, so one broadcast
			// never both flags first time and notifies the watcher.
			if (isFirstConnection && !TextUtils.isEmpty(deviceId)) {
				FmmDataUtils.getInstance(context).setFirstTime(deviceId, true);
			}
			if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceId) && !isFirstConnection) {
				FmmDataWatcher.getInstance(context).onDeviceConnected(deviceId, deviceName);
			}
		} else if (ACTION_ATTACHED_NEW_DEVICE.equalsIgnoreCase(intent.getAction())) {
			String deviceId = intent.getExtras().getString("device_id", null);
			Log.i(TAG, "attatched with new device: " + deviceId);
			if (!TextUtils.isEmpty(deviceId)) {
				FmmDataWatcher.getInstance(context).onAttachedDevice(deviceId);
			}
		}else if(ACTION_DEVICE_DETACHED.equalsIgnoreCase(intent.getAction())){
			String deviceId = intent.getExtras().getString("device_id", null);
			Log.i(TAG, "detached with device: " + deviceId);
			if (!TextUtils.isEmpty(deviceId)) {
				FmmDataWatcher.getInstance(context).onDetachedDevice(deviceId);
			}
		}
	}

}

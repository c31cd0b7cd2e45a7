/*
 * Turns the camera's start and stop broadcasts into CAMERA_STARTED or CAMERA_STOPPED intents. It
 * passes them directly to onStartCommand on the ProviderServiceImpl that WifiDisplayCtrl holds,
 * not through startService. The "from_watch" extra is read and only logged. Any other action is
 * ignored.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CameraStartStopReceiver extends BroadcastReceiver {

	private ProviderServiceImpl mProviderServiceImpl = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Debug.logd(new Exception(), "intent.getAction() : " + action);
		// The field is read once per broadcast. If it is null, setProviderServiceImpl is called
		// but the field is not read again, so this broadcast takes the null branch below and is
		// only logged.
		mProviderServiceImpl = WifiDisplayCtrl.getProviderServiceImpl();
		if (mProviderServiceImpl == null)
			WifiDisplayCtrl.setProviderServiceImpl();

		if (action.equals("com.sec.android.app.camera.ACTION_CAMERA_START")) {
			Debug.logd(new Exception(), "camera started. ");

			boolean launchedFromWatch = intent.getBooleanExtra(
					"from_watch", false);
			Debug.logd(new Exception(), " camera launchedFromWatch = "
					+ launchedFromWatch);

			// The explicit intent exists only to carry the action into onStartCommand, which gets
			// 0 for both flags and startId.
			Intent launchIntent = new Intent(context, ProviderServiceImpl.class);
			launchIntent.setAction("com.samsung.accessory.saproviders.sacameracontrolprovider.CAMERA_STARTED");
			 if(mProviderServiceImpl == null){
					Debug.logd(new Exception(), "mProviderServiceImpl is null");
				}else{
					mProviderServiceImpl.onStartCommand(launchIntent, 0, 0);
				}
		} else if (action.equals("com.sec.android.app.camera.ACTION_CAMERA_STOP")) {
			Debug.logd(new Exception(), "camera stopped");
			boolean launchedFromWatch = intent.getBooleanExtra(
					"from_watch", false);
			Debug.logd(new Exception(), " camera launchedFromWatch = "
					+ launchedFromWatch);
			Intent launchIntent = new Intent(context, ProviderServiceImpl.class);
			launchIntent.setAction("com.samsung.accessory.saproviders.sacameracontrolprovider.CAMERA_STOPPED");
			 if(mProviderServiceImpl == null){
					Debug.logd(new Exception(), "mProviderServiceImpl is null");
				}else{
					mProviderServiceImpl.onStartCommand(launchIntent, 0, 0);
				}
		}

	}
}

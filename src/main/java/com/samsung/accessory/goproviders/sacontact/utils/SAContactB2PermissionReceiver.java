/*
 * Handles the broadcast sent when the user taps the permission notification or its action. It
 * opens this app's system settings details page, closes open system dialogs, and cancels this
 * app's notifications.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class SAContactB2PermissionReceiver extends BroadcastReceiver {

	private static NotificationManager mNotiManager;
	
	private static final String TAG = "SAContactB2PermissionReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		SAContactB2LogUtil.secI(TAG, "onReceive action = " + action);
		// Intents with no action are ignored.
		if (action == null) {
			SAContactB2LogUtil.secI(TAG, "onReceive = intent.getAction() == null!");
			return;
		} else if (action.equals(SAContactB2PermissionsNoti.GEAR_RUNTIME_PERMISSION_SETTINGS)) {
			Intent appInfo = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// NEW_TASK is needed because the activity is started from a receiver context, not an
			// activity.
			appInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appInfo.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(appInfo);
			SAContactB2LogUtil.secI(TAG, "onReceive context.getPackageName() = " + context.getPackageName());
			
			Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			BroadcastHelper.sendBroadcast(context, closeDialog);
			// The manager is looked up once and cached in a static field.
			if (mNotiManager == null) {
				mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// cancelAll removes every notification this app has posted, not only the permission
			// one.
			mNotiManager.cancelAll();
		}
	}
}

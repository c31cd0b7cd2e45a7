/*
 * Handles two broadcast actions. On boot or locked-boot completion it notifies the call-service
 * event repository, but only on devices whose manufacturer string is "samsung". On the
 * runtime-permission action it opens this app's system settings page, closes system dialogs and
 * cancels this app's notifications. Any other action is ignored.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.samsung.accessory.goproviders.sacallhandler.model.SACallServiceEventRepository;
import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

public class SACallHandlerEventReceiver extends BroadcastReceiver
{
	private static final String TAG = "SACallHandlerEventReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The manufacturer string is compared exactly, so a value that differs only in case does
		// not count as a match.
		boolean isSamsungDevice = "samsung".equals(Build.MANUFACTURER);

		String action = intent.getAction();

		if (Intent.ACTION_BOOT_COMPLETED.equals(action)||Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action))
		{
			if (isSamsungDevice)
			{
				CSLog.i(TAG, "onReceive: " + action);
				SACallServiceEventRepository.getInstance().notifyBootCompleted(true);
			}
			else
			{
				CSLog.i(TAG, "Do not need this action on non samsung device " + action);
			}
		}
		else if("GEAR_RUNTIME_PERMISSION_FOR_CALL".equals(action))
		{
			CSLog.i(TAG,"onReceive: "+action);
			Intent myappSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
			// non-activity context.
			myappSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myappSettings.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(myappSettings);
			CSLog.i(TAG, "onReceive, context.getPackageName: " + CSLog.pii(context.getPackageName()));
			// After the settings page is launched, system dialogs are asked to close and every
			// notification this app posted is cancelled.
			Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

			BroadcastHelper.sendBroadcast(context, closeIntent);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}
	}
}

/*
 * Handles two broadcast actions. Turning off DND sync records the change, disables sync, replaces
 * the notification with a toast when turn-on-now is enabled, and reports result 9900. Starting DND
 * sync is relayed as a permission-protected launch broadcast.
 */
package com.samsung.android.hostmanager.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class SettingReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is ignored, so neither branch runs.
		if(intent == null) return;

		if ("com.samsung.gearplugin.ACTION_SYNC_DND_TURN_OFF".equals(intent.getAction())) {
			SettingManager.getInstance().updateXML(context, 26, null, null, null, "syncdndoff", 2);
			SyncDNDManager.getInstance().setSyncDoNotDisturb(context, false);
			AdvancedFeatures mAdvancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
			// Without advanced features the notification is left as it is, but the result is still
			// sent.
			if (mAdvancedFeatures != null
					&& Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled()))
			{
				SettingNotificationUtils.cancel(context);
				SettingNotificationUtils.showToast(context);
			}
			SettingManager.getInstance().sendResult(9900, null);

		} else if ("com.samsung.gearplugin.START_SYNC_DND".equals(intent.getAction())) {
			// Only receivers holding the ACCESS_UNIFIED_HOST_MANAGER permission get the relayed
			// broadcast.
			context.sendBroadcast(new Intent("com.samsung.android.hostmanager.ACTION_LAUNCH_SYNC_DND"),
					"com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
		}
	}
}

/*
 * When the REGISTER_AGENT broadcast arrives, asks SAAgentV2.requestAgent for the
 * ProviderServiceImpl agent through the application context. The callbacks only log whether the
 * agent became available or an error happened. An intent carrying a "command" extra of
 * "start_mirroring" is built and its extra is logged.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class RegisterAgentReceiver extends BroadcastReceiver {
	final static String STR_REGISTER_AGENT = "com.samsung.accessory.action.REGISTER_AGENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		Debug.logd(new Exception(),
				"RegisterAgentReceiver::onReceive - start_mirroring");
		String action = intent.getAction();
		Debug.logd(new Exception(), "intent.getAction() : " + action);

		// Putting the constant first makes a null action simply fail the check instead of
		// throwing.
		if (STR_REGISTER_AGENT.equals(action)) {
			Intent launchIntent = new Intent(context,
					ProviderServiceImpl.class);
			launchIntent
					.putExtra("command",
							"start_mirroring");
			Debug.logd(new Exception(), "Has data?: ["
					+ launchIntent.hasExtra("command") + "]");
			Debug.logd(new Exception(), "Extra data: ["
					+ launchIntent.getStringExtra("command") + "]");
			// The application context is passed because the callback may run after onReceive
			// returns, when the receiver's own context is no longer valid.
			SAAgentV2.requestAgent(context.getApplicationContext(),
					ProviderServiceImpl.class.getName(),
					new SAAgentV2.RequestAgentCallback() {

						@Override
						public void onError(int errorCode, String message) {
							Debug.logd(new Exception(), "onError");
						}

						@Override
						public void onAgentAvailable(SAAgentV2 agent) {
							Debug.logd(new Exception(), "onAgentAvailable()");
						}
					});
		}

	}
}

package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

/**
 * 
 * The class contains a methods and variables related to 
 * processing shared intents for Gear1
 *
 */
public class HealthServiceMessageGear1Action extends HealthServiceMessageActionStrategy {

	private static final String TAG = "SHealth_Provider - "
	+ "HealthServiceMessageGear1Action";


	/** 
	 * To process shared intent between HealthProvidersService and DataReceiver.
	 * 
	 * @param intent	Received Intent
	 * @param context	Application Context
	 */
	@Override
	public void execute(Intent intent, Context context) {
		// The parent runs first, so by the time this method checks the intent, the parent has
		// already seen it, including a null intent.
		super.execute(intent, context);
		WLOG.i(TAG, "execute()");

		if (intent == null) {
			WLOG.e(TAG, "execute() : Intent is Null");
			return;
		}

		String action = intent.getAction();	// received action
		if (TextUtils.isEmpty(action)) {
			WLOG.e(TAG, "execute() : Action is Invalid");
			return;
		}

		// An action that matches neither branch leaves the provider intent as the parent prepared
		// it.
		if ("com.sec.android.SHEALTH_REPLACED".equals(action)) {
			mProviderServiceIntent.setAction("com.sec.android.SHEALTH_REPLACED_INTERNAL");	// setting action compatible with Provider
		} else if ("com.sec.android.app.pedometer.REQ_SYNC".equals(action)) {
			WLOG.i(TAG, "[WEARABLE_FLOW] [3] Gear1Action receive msg from SHealth = " + action);
			mProviderServiceIntent.setAction("param_INTERNAL");
			// Copies only the "param" extra. If the incoming intent has no "param", a null string
			// is stored under that key.
			mProviderServiceIntent.putExtra("param", intent.getStringExtra("param"));
		}

	}
}

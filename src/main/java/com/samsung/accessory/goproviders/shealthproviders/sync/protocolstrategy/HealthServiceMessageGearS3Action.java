package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.device.DeviceStatusMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The class contains a methods and variables related to 
 * processing shared intents for GearS3
 *
 */
public class HealthServiceMessageGearS3Action extends HealthServiceMessageGearS2Action {

	private static final String TAG = "SHealth_Provider - "
	+ "HealthServiceMessageGearS3Action";

	/** 
	 * To process shared intent between HealthProvidersService and DataReceiver.
	 * 
	 * @param intent	Received Intent
	 * @param context	Application Context
	 */
	@Override
	public void execute(Intent intent, Context context) {
		// Runs the GearS2 and GearS chain first, and may then overwrite the action and extras for
		// the power-saving actions.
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

		// process for ultra-power saving mode
		if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)
				|| "com.samsung.android.gearoplugin.wearable.upsmode_off".equals(action)
				|| "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE".equals(action)) {
			// This false value is only a starting point. Every path that reaches the code below
			// assigns deviceMode in the try block.
			boolean deviceMode = false;
			try {
				if ("com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE".equals(action)) {
					/**
					 * FunctionUtil.isGearUltraPowerSavingMode() returns about Device mode.
					 * if this device mode is in ultra-power mode, it is true
					 * if this device mode isn't in ultra-power mode, it is false
					 **/
					deviceMode = FunctionUtil.isGearUltraPowerSavingMode();
				} else {
					/**
					 * if action is the upsmode action, this device is in ultra-power mode
					 * if action is the upsmode_off action, this device isn't in ultra-power mode
					 **/
					deviceMode = "com.samsung.android.gearoplugin.wearable.upsmode".equals(action);
				}
			} catch (NullPointerException e) {
				// A NullPointerException while reading the mode stops processing. The provider
				// intent then keeps whatever the parent chain set.
				WLOG.e(TAG, e.getMessage());
				return;
			}

			// This repeats the outer condition, so inside the outer branch it is always true.
			if ("com.samsung.android.gearoplugin.wearable.upsmode".equals(action)
					|| "com.samsung.android.gearoplugin.wearable.upsmode_off".equals(action)
					|| "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE".equals(action)) {
				String macAddress = GearTypeFinder.getInstance().getWearableBtId();
				// Without the wearable's Bluetooth id, neither the suspended-state update nor the
				// device-info JSON can be built, so the event is dropped.
				if (TextUtils.isEmpty(macAddress)) {
					WLOG.e(TAG, "execute() : Invalid Mac Address");
					return;
				}

				if(FunctionUtil.isSupportRegisterAndSuspendedState()){
					WLOG.i(TAG, "execute() : This samsung health can support health connectivity communication.");	
					// When suspended state is supported, the mode goes straight to the status
					// monitor, and the provider intent's action is left unchanged.
					DeviceStatusMonitorInternal.getInstance().setSuspendedStatus(macAddress, 1, deviceMode);
				}else{
					JSONObject device_info = new JSONObject();

					try {
						device_info.put("device_id", macAddress);
						device_info.put("power_saving_mode", deviceMode);
					} catch (JSONException e) {
						WLOG.e(TAG, "execute() : JSONException = " + e.getMessage());
						return;
					}

					// For example, this produces {"device_id":"<bt id>","power_saving_mode":true}.
					String extraValue = device_info.toString();
					String actionDeviceModeChange = "com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE";

					WLOG.i(TAG, "execute() : [UPS_MODE] extraValue = " + extraValue);

					// setting for Provider
					mProviderServiceIntent.setAction(actionDeviceModeChange);
					mProviderServiceIntent.putExtra("DEVICE_INFORMATION", extraValue);
				}
			}
		}
	}

	/** 
	 * To forward the device mode change to Samsung Health.
	 */
	@Override
	public void sendMessageToProvider() {
		// The parent's sending runs before this method checks for the device-mode action.
		super.sendMessageToProvider();
		WLOG.i(TAG, "sendMessageToProvider()");
		String action = mProviderServiceIntent.getAction();
		if (TextUtils.isEmpty(action)) {
			WLOG.e(TAG, "sendMessageToProvider() : Action is Invalid");
			return;
		}

		if ("com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE".equals(action)) {

			// Nothing is sent in this case, because execute() already recorded the mode through
			// DeviceStatusMonitorInternal. The action will not normally be DEVICE_MODE_CHANGE here
			// unless the support check changed between the two calls.
			if(FunctionUtil.isSupportRegisterAndSuspendedState()){
				WLOG.i(TAG, "sendMessageToProvider() : This samsung health can support health connectivity communication.");
			}else{
				String extraValue = mProviderServiceIntent.getStringExtra("DEVICE_INFORMATION");
				WLOG.i(TAG, "sendMessageToProvider() : Action = " + action);
				WLOG.i(TAG, "sendMessageToProvider() : extraValue = " + extraValue);

				// Sends a fresh intent that carries only DEVICE_INFORMATION, so other extras on
				// the provider intent are not sent to Samsung Health.
				Intent upsIntent = new Intent(action);
				upsIntent.putExtra("DEVICE_INFORMATION", extraValue);
				IntentDataConnection.sendDataToSHealth(upsIntent);
			}
		}
	}
}

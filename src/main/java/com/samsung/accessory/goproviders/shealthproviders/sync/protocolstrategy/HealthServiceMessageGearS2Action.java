/*
 * Extends the GearS handling for GearS2. The parent's execute fills the provider intent and the
 * internal broadcast first, and this method then amends them. For the status action it adds the
 * device type. For a sync request it adds time extras, drops the parent's timeslot extras and
 * clears the stored nonce when no socket was detected. It also forwards internal socket responses,
 * which the parent does not handle.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

/**
 * 
 * The class contains a methods and variables related to 
 * processing shared intents for GearS2
 *
 */
public class HealthServiceMessageGearS2Action extends HealthServiceMessageGearSAction {

	private static final String TAG = "SHealth_Provider - "
	+ "HealthServiceMessageGearS2Action";

	/** 
	 * To process shared intent between HealthProvidersService and DataReceiver.
	 * 
	 * @param intent	Received Intent
	 * @param context	Application Context
	 */
	@Override
	public void execute(Intent intent, Context context) {
		// The parent runs first, and its early returns end only its own call, so the null and
		// action checks below are repeated before this class touches the intents the parent
		// prepared.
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

		if ("com.samsung.android.shealth.GEAR_SERVICE_STATUS".equals(action)) {
			WLOG.i(TAG, "execute() : [GEAR_SERVICE_STATUS]");

			// The parent has already put its status extras by this point, so returning here skips
			// only the device type.
			if (intent.getExtras() == null) {
				WLOG.e(TAG,
						"execute() : [GEAR_SERVICE_STATUS] Extras is Null");
				return;
			}

			// A missing DEVICETYPE yields -1, which is forwarded as is to both the provider intent
			// and the internal broadcast.
			int deviceType = intent.getIntExtra("DEVICETYPE", -1);
			WLOG.i(TAG, "execute() : [GEAR_SERVICE_STATUS] Type = "
					+ deviceType);

			// setting for Provider
			mProviderServiceIntent.putExtra("DEVICETYPE", deviceType);

			// setting for DataReceiver
			mInternalBR.putExtra("DEVICETYPE", deviceType);

		} else if ("com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC".equals(action)) {
			WLOG.i(TAG, "execute() : [ACTION_GEAR_REQUEST_SYNC]");

			int deviceType = intent.getIntExtra("DEVICETYPE", -1);
			// Missing time extras default to 0 (or 0L) and are forwarded with that value.
			long mLastRequestTime = intent.getLongExtra("EXTRA_LASTRECEIVE_TIME", 0L);
			int SyncResetTime = intent.getIntExtra("EXTRA_RESET_TIME", 0);
			long Startsync_time = intent.getLongExtra("EXTRA_START_TIME", 0L);

			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : DeviceType = " + deviceType);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Last Receive Time = " + mLastRequestTime);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Reset Time = " + SyncResetTime);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Start Time = " + Startsync_time);

			if (ShealthProvidersSettingVariables.Performtest) {
				ShealthProvidersSettingVariables.previousTime = System.currentTimeMillis();
			}

			// setting for Provider
			mProviderServiceIntent.putExtra("DEVICETYPE", deviceType);
			mProviderServiceIntent.putExtra("EXTRA_LASTRECEIVE_TIME", mLastRequestTime);
			mProviderServiceIntent.putExtra("EXTRA_RESET_TIME", SyncResetTime);
			mProviderServiceIntent.putExtra("EXTRA_START_TIME", Startsync_time);
			// The parent has just put these timeslot extras for the same sync action, so removing
			// them leaves the provider intent with only the time extras set above.
			mProviderServiceIntent.removeExtra("EXTRA_PEDO_TIMESLOT");
			mProviderServiceIntent.removeExtra("EXTRA_SLEEP_TIMESLOT");

			try {
				// isSocketConnection was set by the parent's handling of this same sync request.
				// When the request carried no nonce, the shared nonce is reset to 0, and any
				// failure here resets it as well.
				if (!isSocketConnection) {
					ShealthProvidersSettingVariables.setNonce_Num(0L);
				}
			}catch (Exception e) {
				ShealthProvidersSettingVariables.setNonce_Num(0L);
			}

		} else if ("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET".equals(action)) {
			boolean isCompressed = intent.getBooleanExtra("COMPRESSED", false);
			WLOG.i(TAG, "execute() : [ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET] isCompressed = "
					+ isCompressed);
			// The parent leaves this action untouched, so the same action name is set on the
			// provider intent here.
			mProviderServiceIntent.setAction("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET");
			// A compressed response arrives as a byte array and an uncompressed one as a string,
			// both under the same key. The COMPRESSED flag is forwarded with it so the two types
			// can be told apart.
			if (isCompressed) {
				mProviderServiceIntent.putExtra("EXTRA_COACHING_RESPONSE", intent.getByteArrayExtra("EXTRA_COACHING_RESPONSE"));
				mProviderServiceIntent.putExtra("COMPRESSED", isCompressed);
			} else {
				mProviderServiceIntent.putExtra("EXTRA_COACHING_RESPONSE", intent.getStringExtra("EXTRA_COACHING_RESPONSE"));
				mProviderServiceIntent.putExtra("COMPRESSED", isCompressed);
			}			
		}
	}
}

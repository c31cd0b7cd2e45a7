/*
 * Maps three incoming watch broadcast actions to internal actions. It reads each action's extras
 * and copies them onto the inherited mProviderServiceIntent, and for the status action also onto
 * mInternalBR. On a sync request it records in the static ShealthProvidersSettingVariables whether
 * a nonce was supplied, along with the nonce value. The superclass execute runs first, then the
 * intent and action are validated, then the code dispatches on the action string. Any other action
 * leaves the outgoing intents untouched by this method.
 */
package com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

/**
 * 
 * The class contains a methods and variables related to 
 * processing shared intents for GearS1
 *
 */
public class HealthServiceMessageGearSAction extends HealthServiceMessageActionStrategy {

	private static final String TAG = "SHealth_Provider - "
	+ "HealthServiceMessageGearSAction";
	/**
	 * Written only on the sync-request path, so it keeps its previous value while other actions
	 * are handled.
	 */
	boolean isSocketConnection;
	/** 
	 * To process shared intent between HealthProvidersService and DataReceiver.
	 * 
	 * @param intent	Received Intent
	 * @param context	Application Context
	 */
	@Override
	public void execute(Intent intent, Context context) {
		// Runs before the null check, so the superclass receives even a null intent.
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
			WLOG.i(TAG, "[WEARABLE_FLOW] [3] MobileConnectionReceiver received "
					+ "GEAR_SERVICE_STATUS");

			// Returning here leaves both outgoing intents exactly as they were before this call.
			if (intent.getExtras() == null) {
				WLOG.e(TAG,
						"execute() : [GEAR_SERVICE_STATUS] Extra is Null");
				return;
			}

			// Bundle getters fall back to false, 0.0 and null when a key is absent, so only a
			// missing Bundle aborts the branch.
			boolean mResult = intent.getExtras().getBoolean(
					"EXTRA_RESULT");
			double mVersion = intent.getExtras().getDouble("VERSION");
			String mDevice = intent.getExtras().getString("DEVICE");
			// Read from the intent rather than the Bundle; defaults to 0 when absent.
			int mError = intent.getIntExtra("EXTRA_ERROR", 0);

			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Result = " + mResult);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Version = " + mVersion);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Device = " + mDevice);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Error = " + mError);

			// setting for Provider
			mProviderServiceIntent.setAction("com.samsung.android.shealth.GEAR_SERVICE_STATUS_INTERNAL");
			mProviderServiceIntent.putExtra("EXTRA_RESULT", mResult);
			mProviderServiceIntent.putExtra("VERSION", mVersion);
			mProviderServiceIntent.putExtra("DEVICE", mDevice);

			// setting for DataReceiver
			mInternalBR.putExtra("EXTRA_RESULT", mResult);
			mInternalBR.putExtra("VERSION", mVersion);
			mInternalBR.putExtra("DEVICE", mDevice);
			// The error code goes only to mInternalBR; mProviderServiceIntent gets result, version
			// and device.
			mInternalBR.putExtra("EXTRA_ERROR", mError);

		} else if ("com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC".equals(action)) {
			WLOG.i(TAG, "[WEARABLE_FLOW] [5] MobileConnectionReceiver received "
					+ "ACTION_GEAR_REQUEST_SYNC");

			// Each of the three reads defaults to 0 when its extra is absent.
			long mLastSyncTime = intent.getLongExtra("EXTRA_START_TIME", 0L);
			int mPedoTimeSlot = intent.getIntExtra("EXTRA_PEDO_TIMESLOT", 0);
			int mSleepTimeSlot = intent.getIntExtra("EXTRA_SLEEP_TIMESLOT", 0);

			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Last Sync Time = " + mLastSyncTime);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Pedo Time Slot = " + mPedoTimeSlot);
			WLOG.i(TAG, "[WEARABLE_FLOW] execute() : Sleep Time Slot = " + mSleepTimeSlot);

			// Unlike the GEAR_SERVICE_STATUS branch, this one does not return on missing extras;
			// the getters fall back to 0.0 and null.
			double mVersion = intent.getDoubleExtra("VERSION", 0.0);
			String mDevice = intent.getStringExtra("DEVICE");

			if (ShealthProvidersSettingVariables.Performtest) {
				// Under Performtest, the current time is stored in the shared static previousTime.
				ShealthProvidersSettingVariables.previousTime = System.currentTimeMillis();
			}


			// setting for Provider
			mProviderServiceIntent.setAction("com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL");
			mProviderServiceIntent.putExtra("EXTRA_START_TIME", mLastSyncTime);
			mProviderServiceIntent.putExtra("VERSION", mVersion);
			mProviderServiceIntent.putExtra("DEVICE", mDevice);
			mProviderServiceIntent.putExtra("EXTRA_PEDO_TIMESLOT", mPedoTimeSlot);
			mProviderServiceIntent.putExtra("EXTRA_SLEEP_TIMESLOT", mSleepTimeSlot);

			try {
				// Only the presence of the key matters, so an intent carrying a nonce of 0 still
				// selects the socket path.
				isSocketConnection = intent.hasExtra("EXTRA_CRYPTOGRAPHIC_NONCE");

				WLOG.i(TAG,
						"execute() : [ACTION_GEAR_REQUEST_SYNC] isSocketConnection = "
								+ isSocketConnection);

				if(isSocketConnection){
					ShealthProvidersSettingVariables.useSocket = true;
					// If the extra exists but is not a long, getLongExtra returns the 0L default,
					// so the stored nonce becomes 0.
					ShealthProvidersSettingVariables.setNonce_Num(intent.getLongExtra("EXTRA_CRYPTOGRAPHIC_NONCE", 0L));
					WLOG.i(TAG,
							"[WEARABLE_FLOW] execute() : [ACTION_GEAR_REQUEST_SYNC] CRYPTOGRAPHIC_NONCE = "
									+ ShealthProvidersSettingVariables.getNonce_Num());
				} else{
					ShealthProvidersSettingVariables.useSocket = false;
				}
			} catch (Exception e) {
				WLOG.e(TAG,
						"[WEARABLE_FLOW] execute() : [ACTION_GEAR_REQUEST_SYNC] No NONCE");
				// Any exception in the block above leaves useSocket false, the same as when no
				// nonce is present.
				ShealthProvidersSettingVariables.useSocket = false;
				e.printStackTrace();
			}

		} else if ("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE".equals(action)) {
			WLOG.i(TAG, "[WEARABLE_FLOW] [9] MobileConnectionReceiver received "
					+ "ACTION_SHEALTH_RESPONSE");
			String dataResponse = intent.getStringExtra("EXTRA_COACHING_RESPONSE");

			if (ShealthProvidersSettingVariables.Performtest) {

				// This null check runs only under Performtest. Otherwise a missing response is
				// forwarded as a null EXTRA_COACHING_RESPONSE.
				if(dataResponse == null){
					WLOG.e(TAG,
							"execute() : [ACTION_SHEALTH_RESPONSE] DATA_TYPE_EXTRA_COACHING_RESPONSE is Null");
					return;
				}
				// Passes the response string's length, so a 120-character response reports 120.
				PerformanceLogUtil.ManageFlowTimeDuration(3, dataResponse.length(), false);
			}
			// setting for Provider
			mProviderServiceIntent.setAction("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL");
			mProviderServiceIntent.putExtra("EXTRA_COACHING_RESPONSE", dataResponse);

		}
	}
}

/*
 * Provides a device security code and sends it out as a JSON message. When isSamsungDevice()
 * returns true, createDSCIfNotExist generates a random code once, stores it in the encrypted
 * "scs_pref_WMS" preferences together with a created flag, and returns the stored code on later
 * calls. On other devices it returns the platform ANDROID_ID instead. clearDeviceSecurityCode
 * resets the flag so the next call generates a fresh code.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class SADeviceSecurityCodeMaker {
	public static final String TAG = "SA::SADeviceSecurityCodeMaker";
	private static final String WMS_PREF_IS_DSC_CREATED = "is_dsc_created";
	private static final String WMS_PREF_DSC_CODE = "dsc";

	/**
	 * A generated code is always 32 digits, made of four 8-digit parts joined together. The flag
	 * is saved only when the code is non-empty.
	 */
	public static String createDSCIfNotExist() {
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
				getSharedPreferences("scs_pref_WMS", 0);

		boolean isDscExist;
		String dsc = "";

		if (SharedCommonUtils.isSamsungDevice()) {
			isDscExist = prefs.getBoolean(WMS_PREF_IS_DSC_CREATED, false);
			if(!isDscExist) {
				if (SharedCommonUtils.isSamsungDevice()) {
					Random random = new SecureRandom();
					for (int i = 0; i < 4; i++) {
						// four 8-digit numbers in the range 10000000..99999999
						dsc += (random.nextInt(90000000) + 10000000);
					}
				}

				if (!TextUtils.isEmpty(dsc)) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(WMS_PREF_IS_DSC_CREATED, true);
					editor.putString(WMS_PREF_DSC_CODE, dsc);
					editor.apply();
				}
			} else {
				// If the flag is true but no code is stored, this returns "".
				dsc = prefs.getString(WMS_PREF_DSC_CODE, "");
			}
		} else {
			// The ANDROID_ID is read on every call and never stored. A null or empty value becomes
			// "".
			dsc = Settings.Secure.getString(HMApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

			if(TextUtils.isEmpty(dsc))
				dsc = "";
		}

		HMLog.i(TAG, "createDeviceSecurityCode() dsc code exists? : " + !TextUtils.isEmpty(dsc));

		return dsc;
	}

	public static void clearDeviceSecurityCode() {
		SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).
				getSharedPreferences("scs_pref_WMS", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// Setting the flag to false is what makes createDSCIfNotExist generate and store a new
		// code.
		editor.putBoolean(WMS_PREF_IS_DSC_CREATED, false);
		editor.putString(WMS_PREF_DSC_CODE, "");
		editor.apply();
	}

	public static void sendDeviceSecurityCodeToWMS(String requestFrom){
		HMLog.i(TAG, "sendDeviceSecurityCodeToWMS starts...");
		// Calling this here means the first send also creates and persists the code.
		String dsc = SADeviceSecurityCodeMaker.createDSCIfNotExist();
		JSONObject jsonObject = JSONUtil.toJSONForGeneral(JSONUtil.HMMessage.MGR_APP_MESSAGE_DELIVERY_RES, JSONUtil.HMMessage.MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN, requestFrom, dsc, SamsungAccountUtils.isSignedIn(HMApplication.getAppContext()));
		JSONSender.getInstance().sendSecureMessage(jsonObject.toString());
	}

}

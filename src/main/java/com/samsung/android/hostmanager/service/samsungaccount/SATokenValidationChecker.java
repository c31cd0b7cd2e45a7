/*
 * Checks on a background daemon thread whether the stored HM and WMS access tokens still validate,
 * and refreshes a service's tokens over HTTPS with its refresh token. runAllTokenValidation reads
 * each service's encrypted preferences and validates a token only when both it and an API URL are
 * stored. It then reports the two results to the caller's callback from the worker thread.
 * accessTokenUpdate posts a refresh-token grant and writes the returned token fields back through
 * IUHostManager for the connected watch. For preference files whose name contains scs, it also
 * sets a flag and calls SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.SERVICE_ID;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SATokenValidationChecker {
	public static final String TAG = "SA::" + SATokenValidationChecker.class.getSimpleName();
	/**
	 * Created lazily under the class lock in getInstance; the class has no instance fields, so
	 * every caller shares one stateless object.
	 */
	private static volatile SATokenValidationChecker instance = null;

	/**
	 * A daemon thread, so it does not keep the process alive; each call starts its own thread, and
	 * nothing stops two checks from overlapping.
	 */
	private class CheckValidationThread extends Thread {
		private IResultCallback mCallback;

		public CheckValidationThread(IResultCallback callback) {
			super("THR:SA:CheckValidationThread");
			mCallback = callback;
			setDaemon(true);
		}

		@Override
		public void run() {
			boolean isValidHM = false;
			boolean isValidWMS = false;
			try {

				Context encryptionContext = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
				SharedPreferences hmSharedPref = encryptionContext.getSharedPreferences(
						"scs_pref_HM",
						Activity.MODE_PRIVATE);
				// The default "empty" and an empty string both count as missing in the check
				// below, so a token that is not stored skips the network call and reports false.
				String token = hmSharedPref.getString(
						"access_token",
						"empty");
				String apiUrl = hmSharedPref.getString(
						"api_server_url",
						"");

				if (!TextUtils.isEmpty(token) && !"empty".equals(token) && !TextUtils.isEmpty(apiUrl)) {
					isValidHM = SamsungAccountUtils.getUserIdAndTokenValidation(HMApplication.getAppContext(), token, apiUrl, SERVICE_ID.HM);
				} else {
					isValidHM = false;
				}

				String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
				// When the connected watch supports this feature, WMS is reported valid without
				// any check; otherwise its preferences are validated the same way as HM's.
				if (StatusUtils.isSupportFeatureWearable(deviceId, "support.samsung.account")) {
					isValidWMS = true;
				} else {
					SharedPreferences wmsSharedPref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("scs_pref_WMS", Activity.MODE_PRIVATE);
					token = wmsSharedPref.getString(
							SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString(),
							"empty");
					apiUrl = wmsSharedPref.getString(
							SamsungAccountData.PrefKeyList.API_SERVER_URL.toString(),
							"");
					if (!TextUtils.isEmpty(token) && !"empty".equals(token) && !TextUtils.isEmpty(apiUrl)) {
						isValidWMS = SamsungAccountUtils.getUserIdAndTokenValidation(HMApplication.getAppContext(), token, apiUrl, SERVICE_ID.WMS);
					} else {
						isValidWMS = false;
					}
				}

				HMLog.i(TAG, "CheckValidationThread.run() isValidHM : " + isValidHM + " isValidWMS = " + isValidWMS);

			} catch (Exception e) {
				HMLog.d(TAG, e.getMessage());
			}

			// Any exception still reaches this call, with the results known so far.
			mCallback.onResult(isValidHM, isValidWMS);
		}
	}

	/**
	 * Called exactly once per run, on the worker thread rather than the caller's thread.
	 */
	public static interface IResultCallback {
		void onResult(boolean isValidHM, boolean isValidWMS);
	}

	private SATokenValidationChecker() {
	}

	public static synchronized SATokenValidationChecker getInstance() {
		if (instance == null) {
			instance = new SATokenValidationChecker();
		}

		return instance;
	}

	/**
	 * Returns at once; the result arrives only through the callback.
	 */
	public void runAllTokenValidation(IResultCallback callback) {
		new CheckValidationThread(callback).start();
	}

	/**
	 * Order matters: index 0 is written unconditionally, and the loop in accessTokenUpdate stops
	 * before the last entry, so userId is never copied from the reply.
	 */
	private static String tokenJSONField[] = {
			"access_token",
			"token_type",
			"access_token_expires_in",
			"refresh_token",
			"refresh_token_expires_in",
			"userId"
	};

	/**
	 * Does network I/O synchronously on the calling thread. A null or empty refresh token returns
	 * at once, and IO and JSON failures are printed and swallowed, so the caller gets no result
	 * either way.
	 */
	public static void accessTokenUpdate(SERVICE_ID id, String refresh_token) {
		HMLog.d(TAG, "accessTokenUpdate() id : " + id.toString());
		if (TextUtils.isEmpty(refresh_token))
			return;

		String clientId = id.getClientId();
		String clientSecret = id.getClientSecret();
		String prefname = id.getPrefName();

		HttpURLConnection huc = null;
		String selectedUrl = "https://auth.samsungosp.com/auth/oauth2/token";
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(selectedUrl);
			huc = (HttpURLConnection) url.openConnection();
			HMLog.d(TAG, "accessTokenUpdate() huc : " + huc);
			if (null == huc) {
				return;
			}

			huc.setRequestMethod("POST");
			huc.setDoOutput(true);

			// Uri.Builder is used here only to form-encode the body; getEncodedQuery yields pairs
			// such as grant_type=refresh_token&refresh_token=...&client_id=...&client_secret=...
			Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter("grant_type", "refresh_token")
					.appendQueryParameter("refresh_token", refresh_token)
					.appendQueryParameter("client_id", clientId)
					.appendQueryParameter("client_secret", clientSecret);

			String TOKEN_KEY_URL_QUERY = builder.build().getEncodedQuery();
			os = huc.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(TOKEN_KEY_URL_QUERY);
			writer.flush();
			// Closing the writer also closes os.
			writer.close();

			is = huc.getInputStream();
			// getInputStream throws IOException for an HTTP error status, which skips every write
			// below.
			String response = SharedCommonUtils.convertStreamToString(is);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				HMLog.i(TAG, "accessTokenUpdate() token is refreshed normally");
				String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

				SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(prefname, Activity.MODE_PRIVATE);
				// A reply without an access token throws JSONException before any write; a later
				// field missing from the reply, such as a refresh token not renewed, keeps its
				// stored value.
				for (int i = 0; i < (tokenJSONField.length - 1); i++) {
					// For example, a reply with only access_token and token_type writes indexes 0
					// and 1 and skips indexes 2 to 4.
					if (i == 0 || jsonObject.has(tokenJSONField[i])) {
						IUHostManager.getInstance().setPreferenceWithFilename(deviceId, prefname, tokenJSONField[i], jsonObject.getString(tokenJSONField[i]));
					}
				}

				if (sp != null) {
					SharedPreferences.Editor editor = sp.edit();
					// Only preference files whose name contains scs get this flag and the forced
					// send below; other files get just the token fields.
					if (editor != null && prefname.contains("scs")) {
						editor.putString("scs_setting_value", "true");
						editor.apply();
					}
				}

				if (prefname.contains("scs")) {
					SamsungAccountDataDeliverer.forceSendTokenToSAPnWMSnCM(true, true, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is released first; an error closing the input stream is ignored,
			// while one closing the output stream is printed.
			if (huc != null) {
				huc.disconnect();
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

/*
 * Binds to the external account service by explicit component, keeps the resulting ISAService
 * proxy and an SACallback stub, and turns a request mode plus service id into an access-token or
 * auth-code request on that proxy. The owner passes an ISARequestListener, calls bindSAService,
 * and waits for onServiceConnected before calling handleRequestInfo; until then the proxy is null,
 * the request fails inside a caught NullPointerException, and false comes back. Each request first
 * registers the stub to get a registration code. Replies arrive on the stub and go to the
 * listener, and in most cases the code is then unregistered.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.REQUEST_MODE;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo.SERVICE_ID;
import com.samsung.android.hostmanager.status.StatusUtils;

public class SAServiceBinder {
	// Samsung Account,Constants
	private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
	private static final String SAMSUNG_ACCOUNT_CLASS_NAME = "com.msc.sa.service.RequestService";
	private static final String SAMSUNG_ACCOUNT_REQUEST = "com.msc.action.samsungaccount.REQUEST_SERVICE";
	/**
	 * Both fields are volatile so that values written by the connection callbacks are seen by any
	 * thread that later reads them.
	 */
	private volatile ISAService mISaService = null;
	private volatile SACallback mSACallback;
	public static final String TAG = "SA::" + SAServiceBinder.class.getSimpleName();
	/**
	 * Set per request by setRegistrationCode, sent with that request, and used by
	 * releaseSACallback to unregister; releaseSACallback does not clear it.
	 */
	private String mRegistrationCode = null;
	private volatile ISARequestListener mRequestListener;

	SAServiceBinder(ISARequestListener callback) {
		mRequestListener = callback;
	}

	/**
	 * Each connect creates a new SACallback, so a stub from an earlier connection is no longer the
	 * one handed to registerCallback.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			HMLog.v(TAG, "mServiceConnection.onServiceConnected() SA service is bound...");
			mISaService = ISAService.Stub.asInterface(service);
			mSACallback = new SACallback();
			// The listener is told only after both fields are set, so isServiceBound is already
			// true when it runs.
			mRequestListener.onServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			HMLog.v(TAG, "mServiceConnection.onServiceDisconnected() SA service is unbound...");
			mISaService = null;
			mSACallback = null;
		}
	};

	/**
	 * True only between a connect and the next disconnect or unbindService, because those are the
	 * only places the two fields change.
	 */
	public boolean isServiceBound() {
		boolean isBound = (mISaService != null && mSACallback != null);
		HMLog.d(TAG, "isServiceBound() isBound : " + isBound);
		return isBound;
	}

	/**
	 * The result of bindService is ignored, so a bind that fails shows up only as isServiceBound
	 * staying false.
	 */
	public void bindSAService() {
		Intent intent = new Intent(SAMSUNG_ACCOUNT_REQUEST);
		intent.setClassName(SAMSUNG_ACCOUNT_PACKAGE, SAMSUNG_ACCOUNT_CLASS_NAME);
		HMApplication.getAppContext().bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
	}

	public void unbindService() {
		// The fields are cleared here because onServiceDisconnected is not called for a
		// client-side unbind.
		HMApplication.getAppContext().unbindService(mServiceConnection);
		mISaService = null;
		mSACallback = null;
	}

	/**
	 * Only the access-token and auth-code replies do anything; the other reply kinds are ignored.
	 */
	private class SACallback extends ISACallback.Stub {
		@Override
		public void onReceiveChecklistValidation(int requestID, boolean isSuccessful, Bundle resultData) {
		}

		@Override
		public void onReceiveSCloudAccessToken(int requestID, boolean isSuccessful, Bundle resultData) {
		}

		@Override
		public void onReceivePasswordConfirmation(int requestID, boolean isSuccessful, Bundle resultData) {
		}

		@Override
		public void onReceiveDisclaimerAgreement(int requestID, boolean isSuccessful, Bundle resultData) {

		}

		@Override
		public void onReceiveAccessToken(int requestID, boolean isSuccessful, Bundle resultData) {
			HMLog.d(TAG, "onReceiveAccessToken() starts ... isSuccess : " + isSuccessful);
			// Read before the listener runs; a missing key gives null, which makes the check below
			// release the callback.
			String errorCode = resultData.getString("error_code");

			mRequestListener.onTokenResponseReceived(requestID, isSuccessful, resultData);
			// Releases on success or on any error code other than SAC_0501. For example, a failure
			// with SAC_0501 keeps the registration, while a failure with any other code
			// unregisters it.
			if (isSuccessful || !"SAC_0501".equals(errorCode)) {
				releaseSACallback();
			}
		}

		@Override
		public void onReceiveAuthCode(int requestID, boolean isSuccessful, Bundle resultData) {
			HMLog.d(TAG, "onReceiveAuthCode() starts ... isSuccess : " + isSuccessful);
			String errorCode = resultData.getString("error_code");

			mRequestListener.onAuthCodeResponseReceived(requestID, isSuccessful, resultData);
			// Uses the same release rule as the access-token reply.
			if (isSuccessful || !"SAC_0501".equals(errorCode)) {
				releaseSACallback();
			}
		}
	}

	/**
	 * Returns true at once for NOTHING mode. Otherwise it returns the boolean that the service
	 * gives back for the request, or false when the call throws or the type is neither 0 nor 1.
	 */
	public boolean handleRequestInfo(REQUEST_MODE reqMode, SERVICE_ID serviceId, String deviceId) {
		HMLog.i(TAG, "handleRequestInfo() requestMode : " + reqMode.toString() + " serviceId : " + serviceId.toString() + " deviceId : " + deviceId);
		if (reqMode == REQUEST_MODE.NOTHING) {
			return true;
		}

		// Type 0 selects the access-token path and 1 the auth-code path; any other value matches
		// no case, so the method returns false.
		int type = SARequestAppInfo.getTypeFromReqMode(reqMode);
		Bundle mRequiredExtraInfo = new Bundle();

		int requestInfo = SARequestAppInfo.requestInfoToCode(reqMode, serviceId);
		boolean isSuccess = false;
		switch (type) {
			case 0: // access token request
				mRequiredExtraInfo.putStringArray("additional", new String[] { "user_id", "login_id", "login_id_type", "mcc", "cc", "api_server_url", "birthday", "auth_server_url", "device_physical_address_text", "refresh_token" });
				// A token stored in this service's preference file is sent as
				// expired_access_token; if it is empty or absent, the key is left out.
				String token = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(serviceId.getPrefName(), Activity.MODE_PRIVATE).getString("access_token", "");
				if (!TextUtils.isEmpty(token)) {
					HMLog.i(TAG, "checkExpiredToken() token refresh request...");
					mRequiredExtraInfo.putString("expired_access_token", token);
				}
				setRegistrationCode(serviceId);
				try {
					// If both registration attempts failed, a null code is passed here. A null
					// proxy throws NullPointerException, which is caught, so isSuccess stays
					// false.
					isSuccess = mISaService.requestAccessToken(requestInfo, mRegistrationCode, mRequiredExtraInfo);
				} catch (RemoteException | NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 1: // auth code request
				mRequiredExtraInfo.putStringArray("additional", new String[] { "api_server_url", "auth_server_url" });
				// Auth codes register under HM or WMS, not under the serviceId passed in. Account
				// linking always uses HM; otherwise the watch's support.samsung.account feature
				// decides.
				if (reqMode == REQUEST_MODE.GET_AUTH_FOR_ACCOUNT_LINKING) {
					setRegistrationCode(SERVICE_ID.HM);
				} else {
					if (StatusUtils.isSupportFeatureWearable(deviceId, "support.samsung.account")) {
						setRegistrationCode(SERVICE_ID.HM);
						mRequiredExtraInfo.putString("replaceable_duid", SADeviceSecurityCodeMaker.createDSCIfNotExist());
						mRequiredExtraInfo.putString("replaceable_client_id", "YOUR_CLIENT_ID");
						mRequiredExtraInfo.putString("replaceable_client_secret", "YOUR_CLIENT_ID");
					} else {
						setRegistrationCode(SERVICE_ID.WMS);
					}
				}
				try {
					isSuccess = mISaService.requestAuthCode(requestInfo, mRegistrationCode, mRequiredExtraInfo);
				} catch (RemoteException | NullPointerException e) {
					e.printStackTrace();
				}
				break;
		}
		HMLog.i(TAG, "handleRequestInfo() request result : " + isSuccess);
		return isSuccess;
	}

	/**
	 * Tries registration twice; if both attempts fail, mRegistrationCode is left null.
	 */
	private void setRegistrationCode(SERVICE_ID serviceId) {
		String clientId = serviceId.getClientId();
		String clientSecret = serviceId.getClientSecret();
		String packageName = HMApplication.getAppContext().getPackageName();
		mRegistrationCode = null;
		try {
			mRegistrationCode = mISaService.registerCallback(clientId, clientSecret, packageName, mSACallback);
		} catch (RemoteException | NullPointerException e) {
			e.printStackTrace();
		}
		if (null == mRegistrationCode) {
			try {
				mRegistrationCode = mISaService.registerCallback(clientId, clientSecret, packageName, mSACallback);
			} catch (RemoteException | NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from both reply handlers. It does nothing before any request or while unbound, and a
	 * RemoteException is only printed.
	 */
	public void releaseSACallback() {
		if ((mISaService != null) && (mRegistrationCode != null)) {
			try {
				mISaService.unregisterCallback(mRegistrationCode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The owner implements this; the two response methods are called from SACallback with the
	 * service's raw result Bundle.
	 */
	public interface ISARequestListener {
		void onServiceConnected();

		void onTokenResponseReceived(int id, boolean isSuccess, Bundle bundle);

		void onAuthCodeResponseReceived(int id, boolean isSuccess, Bundle bundle);
	}
}

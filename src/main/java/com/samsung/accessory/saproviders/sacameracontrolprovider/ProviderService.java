/*
 * An Android service that starts sticky and hands its binding work to the ProviderServiceImpl
 * fetched from WifiDisplayCtrl in onCreate. When that instance exists, onBind returns its binder
 * and the rebind and unbind calls are forwarded to it. Otherwise onBind returns a LocalBinder that
 * exposes this service to clients in the same process.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ProviderService extends Service {

	private final IBinder mBinder = new LocalBinder();
	private static String TAG = "CAMERA_CONTROL";

	private ProviderServiceImpl mProviderServiceImpl = null;

	@Override
	public void onCreate() {

		Debug.logd(new Exception(), "Service started");

		// The instance is fetched only once, so one that is set after onCreate is never picked up
		// by this service.
		mProviderServiceImpl = WifiDisplayCtrl.getProviderServiceImpl();
		super.onCreate();
		if (mProviderServiceImpl == null) {
			Debug.logd(new Exception(), "===========mProviderServiceImpl is null");
		}
		Debug.logd(new Exception(), "Service started========2");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.logd(new Exception(), "Received start id " + startId + ": " + intent);
		// START_STICKY makes the system recreate the service after it is killed, and the intent
		// may then be null. It is only logged here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Debug.logd(new Exception(), "Service onBind");
		if (mProviderServiceImpl != null) {
			Debug.logd(new Exception(), "======mProviderServiceImpl is not null");
			return mProviderServiceImpl.onBind(intent);
		} else {
			Debug.logd(new Exception(), "======mProviderServiceImpl is null");
			return mBinder;
		}
	}

	/**
	 * Same-process clients cast the binder they receive to LocalBinder and call getService to
	 * reach this instance.
	 */
	public class LocalBinder extends Binder {
		public ProviderService getService() {
			return ProviderService.this;
		}
	}

	@Override
	public void onRebind(Intent intent) {
		Debug.logd(new Exception(), "Service onRebind");
		if (mProviderServiceImpl != null) {
			mProviderServiceImpl.onRebind(intent);
		}
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Debug.logd(new Exception(), "Service onUnbind");
		if (mProviderServiceImpl != null) {
			mProviderServiceImpl.onUnbind(intent);
		}
		// Service.onUnbind returns false by default, so unless that changes, onRebind will not be
		// called for later binds.
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Debug.logd(new Exception(), "onDestroy");
		super.onDestroy();
		if (mProviderServiceImpl != null) {
			mProviderServiceImpl = null;
		}
	}

}

/*
 * Binds to a remote wearable service through an explicit intent and exposes the resulting IService
 * proxy. Callers first call registerAndBindService, which stores the context and listener, then
 * reuses an existing proxy or starts a bind. The ServiceConnection built in the constructor sets
 * and clears the proxy and forwards each connect and disconnect to the listener. The proxy lives
 * in a static field shared by every instance, while the context and bound flag belong to each
 * instance. unBindService releases this instance's bind and clears the shared proxy.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class ServiceBinder {
	public static final String WEARABLE_SERVICE_CLASS_NAME = "com.samsung.android.app.shealth.wearable.service.WearableService";
	public static final String ACTION_WEARABLE_SERVICE = "com.samsung.android.sdk.healthconnectivity.IWearableHealth";
	private Context context;
	private ServiceConnection connection;
	/**
	 * Set true only when bindService accepted the request; unBindService acts only while it is
	 * true.
	 */
	private boolean bound = false;
	private static IService service = null;
	private ServiceConnectionStatusListener listener;
	
	public interface ServiceConnectionStatusListener{
		public void onConnected();
		public void onDisConnected();
	}

	public ServiceBinder() {
		// The callbacks read the listener field, so they notify whichever listener the latest
		// registerAndBindService call stored.
		this.connection = new ServiceConnection() {
			@Override
			public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
				service = IService.Stub.asInterface(iBinder);
				Log.i("[HealthConnectivity]", "ServiceBinder >> onServiceConnected.");
				listener.onConnected();
			}

			@Override
			public final void onServiceDisconnected(ComponentName componentName) {
				Log.i("[HealthConnectivity]", "ServiceBinder >> onServiceDisconnected.");
				service = null;
				listener.onDisConnected();
			}
		};
		Log.i("[HealthConnectivity]", "ServiceBinder >> ServiceBinder()");
	}

	public boolean registerAndBindService(Context context, ServiceConnectionStatusListener listener) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if(listener == null){
			throw new IllegalArgumentException("listener is null");
		}
		this.context = context;
		this.listener = listener;
		// A proxy set earlier, possibly by another instance, is reused without binding; bound
		// stays false here, so unBindService on this instance does nothing.
		if (service != null) {
			Log.i("[HealthConnectivity]", "ServiceBinder >> registerAndBindService() mInterface already set.");
			return true;
		}
		Log.i("[HealthConnectivity]", "ServiceBinder >> registerAndBindService() bind service.");
		return bindWearableService();
	}

	public void unBindService() {
		if (context != null && bound) {
			Log.i("[HealthConnectivity]", "ServiceBinder >> unBindService()");
			try {
				this.context.unbindService(this.connection);
				bound = false;
				// The proxy is cleared here because an explicit unbind does not trigger
				// onServiceDisconnected.
				service = null;
			} catch (Exception e) {
				Log.e("[HealthConnectivity]", "ServiceBinder >> Exception : " + e.toString());
			}
		} else {
			Log.w("[HealthConnectivity]", "ServiceBinder >> unBindService : context is null.");
		}
	}

	private boolean bindWearableService() {
		// Reset first so that a refused or failed attempt reports false.
		bound = false;
		Intent intentService = new Intent(ACTION_WEARABLE_SERVICE);
		intentService.setComponent(new ComponentName("com.sec.android.app.shealth", WEARABLE_SERVICE_CLASS_NAME));
		try {
			// A true result only means the request was accepted; the proxy arrives later through
			// onServiceConnected and is null until then.
			if (this.context.bindService(intentService, this.connection, Context.BIND_AUTO_CREATE)) {
				bound = true;
			} else {
				Log.e("[HealthConnectivity]", "ServiceBinder >> bindService fail.");
			}
		} catch (SecurityException e) {
			Log.e("[HealthConnectivity]", "ServiceBinder >> SecurityException : Not allowed to bind to service.");
		}

		Log.i("[HealthConnectivity]", "ServiceBinder >> bindService : " + bound);

		return bound;
	}

	/**
	 * Returns null before the connection completes, after a disconnect, or after unbinding.
	 */
	public IService getInterface() {
		return service;
	}
}

/*
 * Binds to an external EAP service and hands its interface to subclasses. bindService sends an
 * intent fixed to one action and package, and on connection the inner ServiceConnection wraps the
 * binder as an EapService and calls onConnect. Subclasses must set mContext and
 * myServiceConnection before calling bindService; bindStatus records whether the bind request was
 * accepted.
 */
package com.att.halox.plugin.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.att.csoiam.mobilekey.lib.EapService;

public abstract class RemoteBase {
	protected Context mContext;
	protected MyServiceConnection myServiceConnection;
	protected boolean bindStatus;

	class MyServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			EapService apiClient = EapService.Stub.asInterface(service);
			onConnect(apiClient);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}

	public abstract void onConnect(EapService apiClient);
	public abstract void disconnect();

	protected void bindService() {
		Intent intent = new Intent();
		intent.setAction("com.att.csoiam.eap.service");
		intent.setPackage("com.att.csoiam.mobilekey");
		bindStatus = mContext.bindService(intent,myServiceConnection, Context.BIND_AUTO_CREATE);
	}

}

/*
 * Starts refreshes by launching a foreground refresh service, and relays refresh callbacks from a
 * separately bound refresh service to one listener on the main thread. The constructor binds to
 * WXRefreshService, and onServiceConnected registers the callback stub with it. accept does not
 * use that binding: it sends an Intent to WXRefreshForegroundService. close only logs, and destroy
 * clears the listener, unregisters the callback and unbinds.
 */
package com.samsung.android.weather.ui.common.content.service.client.refresh;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.service.WXRefreshForegroundService;
import com.samsung.android.weather.ui.common.content.service.WXRefreshService;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

public class WXRefreshForegroundClient implements WXServiceClient {
	private Context mContext;
	private WXServiceClientListener mListener;
	private IWXRefreshService mRefreshService;

	/**
	 * Calls come in on a binder thread and are posted to the main thread. mListener is checked
	 * only when the posted action runs, so after destroy nothing is delivered.
	 */
	private IWXRefreshCallback.Stub mRefreshCallback = new IWXRefreshCallback.Stub() {
		@Override
		public void onStart() throws RemoteException {
			SLog.d("", "WXRefreshForegroundClient] onStart");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onStart();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onError(int code) throws RemoteException {
			SLog.d("", "WXRefreshForegroundClient] onError : " + code);

			Maybe.fromAction(() -> {
				if(mListener != null) {
					// The refresh callback carries no from value, so 0 fills the listener's second
					// argument.
					mListener.onError(code, 0);
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onSuccess() throws RemoteException {
			SLog.d("", "WXRefreshForegroundClient] onSuccess");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onSuccess();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}
	};

	private ServiceConnection mRefreshServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			SLog.d("", "WXRefreshForegroundClient] onServiceConnected");
			try {
				mRefreshService = IWXRefreshService.Stub.asInterface(binder);
				if (mRefreshService != null) {
					// The callback is only registered on connect; no status check or stored
					// request is handled here.
					mRefreshService.registerCallback(mRefreshCallback);
				}
			} catch (TransactionTooLargeException e) {
				SLog.e ("", "" + e.getLocalizedMessage());
			} catch (RemoteException e) {
				SLog.e ("", "" + e.getLocalizedMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only logs: mRefreshService keeps its old reference.
			SLog.d("", "WXRefreshForegroundClient] onServiceDisconnected");
		}
	};

	public WXRefreshForegroundClient(Context context) {
		mContext = context;
		// The bind targets WXRefreshService, which sends the callbacks, and not
		// WXRefreshForegroundService, which accept starts.
		mContext.bindService(new Intent(mContext, WXRefreshService.class), mRefreshServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void setListener(WXServiceClientListener listener) {
		mListener = listener;
	}

	@Override
	public void accept (Object from) {
		SLog.d("", "WXRefreshForegroundClient] accept");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(mContext, WXRefreshForegroundService.class);
			intent.putExtra("refresh_from", (int)from);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mContext.startForegroundService(intent);
			} else {
				mContext.startService(intent);
			}
		}

	}
	@Override
	public void close () throws IOException {
		// No cancel is sent, and no state changes.
		SLog.d("", "WXRefreshForegroundClient] close");
	}

	@Override
	public void destroy() throws DestroyFailedException {
		try {
			// The listener is cleared before unregistering, so events already queued on the main
			// thread are dropped. The outer catch drops any exception, and a null mContext
			// afterwards makes isDestroyed return true.
			mListener = null ;

			if (mRefreshService != null) {
				try {
					mRefreshService.unregisterCallback(mRefreshCallback);
				} catch (RemoteException e) {
					SLog.e ("", "" + e.getLocalizedMessage());
				}
				mRefreshService = null;
			}

			if(mContext != null) {
				mContext.unbindService(mRefreshServiceConnection);
				mContext = null;
			}
		} catch (Exception e){}
	}

	@Override
	public boolean isDestroyed() {
		return mContext == null;
	}
}

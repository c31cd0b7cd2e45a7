/*
 * Lets callers ask a bound refresh service to refresh and relays its progress to one listener on
 * the main thread. The constructor starts the bind, and accept calls doRefresh when the binder is
 * held or otherwise records the request. onServiceConnected registers the callback stub and then
 * either reports that a refresh is already under way or replays the recorded request. close only
 * logs, and destroy clears the listener, unregisters the callback and unbinds.
 */
package com.samsung.android.weather.ui.common.content.service.client.refresh;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.service.WXRefreshService;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXRefreshService;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.DestroyFailedException;

public class WXRefreshRemoteClient implements WXServiceClient {
	private Context mContext;
	private WXServiceClientListener mListener;
	private IWXRefreshService mRefreshService;

	/**
	 * Set by accept while unbound and cleared by getAndSet on connect, so a recorded request is
	 * sent at most once per connection.
	 */
	private final AtomicBoolean mConnectionState = new AtomicBoolean(false);

	/**
	 * The from of the pending request, replayed once the binder arrives.
	 */
	private volatile Object mPendingFrom;

	/**
	 * Each method runs on a binder thread and posts the listener call to the main thread, reading
	 * mListener only when that posted action runs.
	 */
	private IWXRefreshCallback.Stub mRefreshCallback = new IWXRefreshCallback.Stub() {
		@Override
		public void onStart() throws RemoteException {
			SLog.d("", "WXRefreshRemoteClient] onStart");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onStart();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onError(int code) throws RemoteException {
			SLog.d("", "WXRefreshRemoteClient] onError : " + code);

			Maybe.fromAction(() -> {
				if(mListener != null) {
					// The refresh callback has no from value, so 0 is passed as the listener's
					// second argument.
					mListener.onError(code, 0);
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onSuccess() throws RemoteException {
			SLog.d("", "WXRefreshRemoteClient] onSuccess");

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
			SLog.d("", "WXRefreshRemoteClient] onServiceConnected");
			try {
				mRefreshService = IWXRefreshService.Stub.asInterface(binder);
				if (mRefreshService != null) {
					mRefreshService.registerCallback(mRefreshCallback);

					// When getStatus returns 1, the listener gets onStart directly and the
					// recorded request is not replayed. For any other status, accept(mPendingFrom)
					// now reaches doRefresh because mRefreshService is set.
					if(1 == mRefreshService.getStatus()) {
						if(mListener != null) {
							mListener.onStart();
						}
					} else if(mConnectionState.getAndSet(false)) {
						// a request arrived before the service was bound
						accept(mPendingFrom);
					}
				}
			} catch (TransactionTooLargeException e) {
				SLog.e ("", "" + e.getLocalizedMessage());
			} catch (RemoteException e) {
				SLog.e ("", "" + e.getLocalizedMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			SLog.d("", "WXRefreshRemoteClient] onServiceDisconnected");
			// Clearing the field sends later accept calls back to recording until the next
			// connect.
			mRefreshService = null;
		}
	};

	public WXRefreshRemoteClient(Context context) {
		mContext = context;
		// Binding is asynchronous, so mRefreshService stays null until onServiceConnected; accept
		// calls before then only record the request.
		mContext.bindService(new Intent(mContext, WXRefreshService.class), mRefreshServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void setListener(WXServiceClientListener listener) {
		mListener = listener;
	}

	@Override
	public void accept (Object from) {
		SLog.d("", "WXRefreshRemoteClient] accept");
		try {
			if (mRefreshService != null) {
				mRefreshService.doRefresh((int) from);
			} else {
				mPendingFrom = from;
				mConnectionState.set(true);
			}
		} catch (TransactionTooLargeException e) {
			SLog.e ("", "" + e.getLocalizedMessage());
		} catch (RemoteException e) {
			SLog.e ("", "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void close () throws IOException {
		SLog.d("", "WXRefreshRemoteClient] close");
	}

	@Override
	public void destroy() throws DestroyFailedException {
		try {
			// The listener is cleared first so that queued main-thread events are skipped. Every
			// exception is swallowed by the outer catch, and a null mContext then marks the client
			// as destroyed.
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

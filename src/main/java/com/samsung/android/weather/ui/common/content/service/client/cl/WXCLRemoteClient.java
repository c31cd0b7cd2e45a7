/*
 * Lets callers ask a bound current-location service to run detection and relays the service's
 * progress to one listener on the main thread. The constructor starts an asynchronous bind, and
 * accept either calls detect at once or, while no binder is held, stores the request for
 * onServiceConnected to replay. Once connected, the callback stub is registered, so the service's
 * onStart, onError, onCanceled and onSuccess calls reach the listener through the main thread.
 * close asks the service to cancel, and destroy clears the listener, unregisters the callback and
 * unbinds.
 */
package com.samsung.android.weather.ui.common.content.service.client.cl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.debug.WXRxObservers;
import com.samsung.android.weather.ui.common.content.service.WXCurrentLocationService;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationCallback;
import com.samsung.android.weather.ui.common.content.service.aidl.IWXCurrentLocationService;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.DestroyFailedException;

public class WXCLRemoteClient implements WXServiceClient {
	private Context mContext;
	private WXServiceClientListener mListener;
	private IWXCurrentLocationService mCurrentLocationService;

	/**
	 * True while a request made before binding is waiting; accept sets it, and onServiceConnected
	 * clears it with getAndSet, so one stored request is replayed at most once.
	 */
	private final AtomicBoolean mConnectionState = new AtomicBoolean(false);

	/**
	 * The from of the pending request, replayed once the binder arrives.
	 */
	private volatile Object mPendingFrom;

	/**
	 * The remote service calls these methods on a binder thread, so each one posts the listener
	 * call to the main thread. mListener is read only when that posted action runs, so events
	 * still queued after destroy reach no one.
	 */
	private IWXCurrentLocationCallback.Stub mCurrentLocationCallback = new IWXCurrentLocationCallback.Stub() {
		@Override
		public void onStart() throws RemoteException {
			SLog.d("", "WXCLRemoteClient] onStart");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onStart();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onError(int code, int from) throws RemoteException {
			SLog.d("", "WXCLRemoteClient] onError : " + code + ", from=" + from);

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onError(code, from);
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onCanceled() throws RemoteException {
			SLog.d("", "WXCLRemoteClient] onCanceled");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onCancel();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}

		@Override
		public void onSuccess() throws RemoteException {
			SLog.d("", "WXCLRemoteClient] onSuccess");

			Maybe.fromAction(() -> {
				if(mListener != null) {
					mListener.onSuccess();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).subscribe(WXRxObservers.toMaybe(o -> {}));
		}
	};

	private ServiceConnection mCurrentLocationServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			SLog.d("", "WXCLRemoteClient] onServiceConnected");
			try {
				// The callback is registered before getStatus is read, so no event sent after this
				// point is missed.
				mCurrentLocationService = IWXCurrentLocationService.Stub.asInterface(binder);
				if (mCurrentLocationService != null) {
					mCurrentLocationService.registerCallback(mCurrentLocationCallback);

					// When getStatus returns 1, the listener is told onStart at once and no stored
					// request is replayed. For any other status, a stored request is sent through
					// accept, which now finds the service set and calls detect.
					if(1 == mCurrentLocationService.getStatus()) {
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
			SLog.d("", "WXCLRemoteClient] onServiceDisconnected");
			// With the field null, later accept calls store their request again until
			// onServiceConnected runs once more.
			mCurrentLocationService = null;
		}
	};

	public WXCLRemoteClient(Context context) {
		mContext = context;
		// mCurrentLocationService stays null until the system calls onServiceConnected, so accept
		// calls made before then are stored rather than sent.
		mContext.bindService(new Intent(mContext, WXCurrentLocationService.class), mCurrentLocationServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void setListener(WXServiceClientListener listener) {
		mListener = listener;
	}

	@Override
	public void accept (Object from) {
		SLog.d("", "WXCLRemoteClient] accept");
		try {
			if (mCurrentLocationService != null) {
				mCurrentLocationService.detect((int) from);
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
		try {
			SLog.d("", "WXCLRemoteClient] close");
			if (mCurrentLocationService != null) {
				mCurrentLocationService.cancel();
			}
		} catch (TransactionTooLargeException e) {
			SLog.e ("", "" + e.getLocalizedMessage());
		} catch (RemoteException e) {
			SLog.e ("", "" + e.getLocalizedMessage());
		}
	}

	@Override
	public void destroy() throws DestroyFailedException {
		try {
			// The listener is cleared first, so main-thread actions that are already queued find
			// it null and do nothing.
			mListener = null ;

			if (mCurrentLocationService != null) {
				try {
					mCurrentLocationService.unregisterCallback(mCurrentLocationCallback);
				} catch (RemoteException e) {
					SLog.e ("", "" + e.getLocalizedMessage());
				}
				mCurrentLocationService = null;
			}

			if(mContext != null) {
				// After this, mContext is null and isDestroyed returns true. Any exception from
				// unbinding or from the steps above is caught and dropped by the outer catch.
				mContext.unbindService(mCurrentLocationServiceConnection);
				mContext = null;
			}
		} catch (Exception e){}
	}

	@Override
	public boolean isDestroyed() {
		return mContext == null;
	}
}

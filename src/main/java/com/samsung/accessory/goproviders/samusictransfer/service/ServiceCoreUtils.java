/*
 * Lets clients bind to a transfer service while sharing one ICoreTransferService reference and one
 * list of send-files listeners. bindToService starts the service, binds a ServiceBinder, records
 * it in CONNECTION_MAP under a fresh wrapper and returns that wrapper as a token.
 * unbindFromService removes the entry and waits one second before dropping sCoreService, and only
 * if no bindings remain. Each ServiceBinder registers its own forwarder with the service, and the
 * forwarder passes progress and completion to every listener added through
 * registerSendFilesCallback.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.samsung.accessory.goproviders.samusictransfer.service.ICoreTransferService.IServiceSendFilesCallback;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.service.ServiceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceCoreUtils {

	private static final String TAG = ServiceCoreUtils.class.getSimpleName();

	/**
	 * The key is a new ContextWrapper made for each bind, compared by identity. Binding the same
	 * Context twice therefore gives two entries, and each token names exactly one binding.
	 */
	private static final HashMap<Context, ServiceBinder> CONNECTION_MAP = new HashMap<>();
	/**
	 * A copy-on-write list lets the forwarding loops iterate while listeners are added or removed.
	 */
	private static final List<IServiceSendFilesCallback> sServiceSendFilesCallbacks = new CopyOnWriteArrayList<>();
	private static ICoreTransferService sCoreService = null;
	private static Handler sServiceHandler;

	public static ServiceToken bindToService(Context context, ServiceConnection callback, Class<? extends Service> classInstance) {
		ContextWrapper wrappedContext = new ContextWrapper(context);
		// Binding below uses flags 0, without BIND_AUTO_CREATE, so it does not create the service;
		// this explicit start is what brings it up.
		ServiceHelper.startService(wrappedContext, new Intent(wrappedContext, classInstance).setAction("com.samsung.accessory.goproviders.samusictransfer.service.action.BIND_SERVICE"));

		ServiceBinder binder = new ServiceBinder(callback);

		if (wrappedContext.bindService(new Intent().setClass(wrappedContext, classInstance), binder, 0)) {
			// Cancels a pending clear from a recent unbind, so an unbind followed quickly by a
			// rebind keeps sCoreService.
			if (sServiceHandler != null) {
				sServiceHandler.removeMessages(0);
			}
			CONNECTION_MAP.put(wrappedContext, binder);
			return new ServiceToken(wrappedContext);
		} else {
			iLog.d(TAG, "Failed to bind to service");
			// Callers get null on failure; unbindFromService accepts a null token and returns
			// early.
			return null;
		}
	}

	public static void unbindFromService(ServiceToken token) {
		iLog.d(TAG, "unbindFromService");
		if (token == null) {
			Log.d(TAG, " Trying to unbind with null token");
			return;
		}
		ContextWrapper wrappedContext = token.mWrappedContext;
		// Check if we've registered this service, and if so get the binder
		ServiceBinder binder = CONNECTION_MAP.remove(wrappedContext);
		// remove has already taken the entry out, so unbinding the same token a second time ends
		// here.
		if (binder == null) {
			iLog.d(TAG, " Trying to unbind for unknown Context");
			return;
		}
		if (sCoreService != null) {
			// Only this binding's forwarder is unregistered; the shared listener list is left as
			// it is.
			sCoreService.unregisterSendFilesCallback(binder.mSendFilesCallback);
		}
		// Unbind from the service
		wrappedContext.unbindService(binder);
		// Remove any unsent message
		ensureServiceHandler();
		// Only the newest unbind's one-second timer is kept. When it fires it clears the reference
		// only if CONNECTION_MAP is still empty at that moment.
		sServiceHandler.removeMessages(0);
		// Delay setting sCoreService to null for 1 second
		sServiceHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Creates the handler lazily on the looper of the first thread that unbinds. It is
	 * synchronized so two first calls cannot create two handlers.
	 */
	private static synchronized void ensureServiceHandler() {
		if (sServiceHandler == null) {
			sServiceHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// If we have no more user's set it to null
					if (CONNECTION_MAP.isEmpty()) {
						sCoreService = null;
						iLog.d(TAG, " unbindFromService sService = null");
					}
					return true;
				}
			});
		}
	}

	private static class ServiceBinder implements ServiceConnection {

		private final ServiceConnection mServiceConnection;

		/**
		 * Forwards the service's events to every listener in the shared static list, not just
		 * listeners tied to this binding.
		 */
		private final IServiceSendFilesCallback mSendFilesCallback = new IServiceSendFilesCallback() {

			@Override
			public void onProgress(String fileName, int totalProgress, int currentProgress, int presentIndex) {
				for (IServiceSendFilesCallback sendFilesCallback : sServiceSendFilesCallbacks) {
					sendFilesCallback.onProgress(fileName, totalProgress, currentProgress, presentIndex);
				}
			}

			@Override
			public void onCompleted(int success, int fail, int retry) {
				for (IServiceSendFilesCallback sendFilesCallback : sServiceSendFilesCallbacks) {
					sendFilesCallback.onCompleted(success, fail, retry);
				}
			}
		};

		ServiceBinder(ServiceConnection callback) {
			mServiceConnection = callback;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast works only when the binder is TransferService.LocalBinder, that is, an
			// in-process service. The most recent connection overwrites the shared reference.
			sCoreService = ((TransferService.LocalBinder)service).getService();
			sCoreService.registerSendFilesCallback(mSendFilesCallback);
			iLog.d(TAG, " onServiceConnected sService = " + sCoreService);
			if (mServiceConnection != null) {
				mServiceConnection.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			iLog.d(TAG, " onServiceDisconnected");
			// A disconnect clears every binding, every listener and the shared reference, not just
			// this binder's. Existing tokens then unbind as unknown contexts, and listeners must
			// register again.
			CONNECTION_MAP.clear();
			if (sCoreService != null && mSendFilesCallback != null) {
				sCoreService.unregisterSendFilesCallback(mSendFilesCallback);
			}
			if (mServiceConnection != null) {
				mServiceConnection.onServiceDisconnected(className);
			}
			sServiceSendFilesCallbacks.clear();
			sCoreService = null;
		}
	}

	public static class ServiceToken {
		final ContextWrapper mWrappedContext;

		ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	/**
	 * Listeners stay registered across bindings until they are removed or a service disconnect
	 * clears the list.
	 */
	public static void registerSendFilesCallback(IServiceSendFilesCallback sendFilesCallback) {
		sServiceSendFilesCallbacks.add(sendFilesCallback);
	}

	public static void unregisterSendFilesCallback(IServiceSendFilesCallback sendFilesCallback) {
		sServiceSendFilesCallbacks.remove(sendFilesCallback);
	}
}

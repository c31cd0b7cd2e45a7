/*
 * Runs the current-location save use case in this process and reports its progress to a single
 * listener. accept starts the work on the IO scheduler. close disposes it and reports a cancel.
 * destroy drops the listener and the context. The one Disposable field is the only shared state,
 * and it is cleared when the stream ends.
 */
package com.samsung.android.weather.ui.common.content.service.client.cl;

import android.content.Context;

import com.samsung.android.weather.domain.usecase.WXUCurrentLocation;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

public class WXCLDirectClient implements WXServiceClient {
	private Context mContext;
	private WXServiceClientListener mListener;
	/**
	 * Handle of the request in flight, or null when idle; doFinally and close both reset it.
	 */
	private Disposable mDisposable;

	public WXCLDirectClient(Context context) {
		mContext = context;
	}

	@Override
	public void setListener(WXServiceClientListener listener) {
		mListener = listener;
	}

	/**
	 * No observeOn is applied, so onStart, onSuccess and onError reach the listener on the IO
	 * thread rather than the main thread. from must be an Integer, and it is handed back as the
	 * origin of an error.
	 */
	@Override
	public void accept(Object from) {
		mDisposable = WXUCurrentLocation.get()
				.save(mContext)
				.doOnSubscribe(disposable -> {
					if(mListener != null) {
						mListener.onStart();
					}
				})
				.subscribeOn(Schedulers.io())
				.doFinally(() -> mDisposable = null)
				.subscribe(weather -> {
					if(mListener != null) {
						mListener.onSuccess();
					}
				}, e -> {
					if(mListener != null) {
						mListener.onError(WXErrorHandler.handleError(e), (Integer) from);
					}
				});
	}

	/**
	 * onCancel is sent on every call, even when nothing was running.
	 */
	@Override
	public void close() throws IOException {
		if(mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
			mDisposable = null;
		}

		if(mListener != null) {
			mListener.onCancel();
		}
	}

	@Override
	public void destroy() throws DestroyFailedException {
		if(mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
			mDisposable = null;
		}

		mListener = null;
		mContext = null;
	}

	@Override
	public boolean isDestroyed() {
		return mContext == null;
	}
}

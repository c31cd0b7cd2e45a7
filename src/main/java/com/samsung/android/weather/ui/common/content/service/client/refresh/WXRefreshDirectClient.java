/*
 * Runs the refresh use case in this process for one origin value and reports start, success or
 * error to a listener. close disposes the running stream and reports a cancel. destroy releases
 * the listener and the context, which is what isDestroyed checks.
 */
package com.samsung.android.weather.ui.common.content.service.client.refresh;

import android.content.Context;

import com.samsung.android.weather.domain.usecase.WXURefresh;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.WXErrorHandler;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClient;
import com.samsung.android.weather.ui.common.content.service.client.WXServiceClientListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

public class WXRefreshDirectClient implements WXServiceClient {
	private Context mContext;
	private WXServiceClientListener mListener;
	/**
	 * Null when idle; doFinally clears it when the stream ends or is disposed.
	 */
	private Disposable mDisposable;

	public WXRefreshDirectClient(Context context) {
		mContext = context;
	}

	@Override
	public void setListener(WXServiceClientListener listener) {
		mListener = listener;
	}

	@Override
	public void accept (Object from) {
		// Only Integer origins start a refresh; anything else is logged, and no listener callback
		// is made. The origin goes to the use case and comes back in onError.
		if(from instanceof Integer) {
			// subscribeOn puts the subscription, and so onStart, on the IO thread. No observeOn
			// follows, so the results also reach the listener on that thread.
			mDisposable = WXURefresh.get()
					.refresh(mContext, (int) from)
					.doOnSubscribe(disposable -> {
						if (mListener != null) {
							mListener.onStart();
						}
					})
					.subscribeOn(Schedulers.io())
					.doFinally(() -> mDisposable = null)
					.subscribe(weathers -> {
						if (mListener != null) {
							mListener.onSuccess();
						}
					}, e -> {
						if (mListener != null) {
							mListener.onError(WXErrorHandler.handleError(e), (int)from);
						}
					});
		} else {
			SLog.d("", "from should be Integer type :" + from);
		}
	}

	/**
	 * onCancel is sent on every call, including when no refresh was running.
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

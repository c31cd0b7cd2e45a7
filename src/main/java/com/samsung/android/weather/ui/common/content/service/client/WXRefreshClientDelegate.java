/*
 * Chains up to two precondition checks before handing a request to the wrapped client. The refresh
 * manager runs first. The current-location manager runs next, only when it is set and the forecast
 * use case reports the stored id "cityId:current". Each stage either calls the next one or stops
 * and reports an error to the listener, and a null manager skips its stage. The listener is shared
 * with the wrapped client. destroy clears every reference, so isDestroyed turns true.
 */
package com.samsung.android.weather.ui.common.content.service.client;

import com.samsung.android.weather.domain.usecase.WXUForecast;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionListener;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

/**
 * Runs the refresh preconditions (network, background) and, when a current location is stored,
 * the current-location ones too, before handing the request to the client. A failed precondition
 * is reported to the listener as an error with its result code.
 */
public class WXRefreshClientDelegate implements WXServiceClient {
    private WXPreconditionManager mCLManager;
    private WXPreconditionManager mRefreshManager;
    private WXServiceClient mClient;
    private WXServiceClientListener mListener;
    private final int mFrom;

    public WXRefreshClientDelegate(WXPreconditionManager clManager, WXPreconditionManager refreshManager,
                                   WXServiceClient client, int from) {
        mCLManager = clManager;
        mRefreshManager = refreshManager;
        mClient = client;
        mFrom = from;
    }

    @Override
    public void setListener(WXServiceClientListener listener) {
        mListener = listener;
        if (mClient != null) {
            mClient.setListener(listener);
        }
    }

    @Override
    public void accept(Object from) {
        run(mRefreshManager, from, () -> {
            // The stored-location lookup runs only after the refresh checks succeed, so it
            // reflects the state at that moment rather than when accept was called.
            if (mCLManager != null && WXUForecast.get().isExist("cityId:current")) {
                run(mCLManager, from, () -> acceptClient(from));
            } else {
                acceptClient(from);
            }
        });
    }

    private void acceptClient(Object from) {
        if (mClient != null) {
            mClient.accept(from);
        }
    }

    /**
     * Runs one precondition stage. onSuccess continues with next, while onError reports and does
     * not call next, so later stages and the client are not reached for that request.
     */
    private void run(WXPreconditionManager manager, Object from, Runnable next) {
        if (manager == null) {
            next.run();
            return;
        }
        manager.start(new WXPreconditionListener() {
            @Override
            public void onError(int resultCode, int preconditionFrom) {
                if (mListener != null) {
                    mListener.onError(resultCode, from instanceof Integer ? (Integer) from : mFrom);
                }
            }

            @Override
            public void onSuccess(int preconditionFrom) {
                next.run();
            }
        });
    }

    @Override
    public void close() throws IOException {
        if (mClient != null) {
            mClient.close();
        }
    }

    @Override
    public void destroy() throws DestroyFailedException {
        if (mClient != null) {
            mClient.destroy();
        }
        mClient = null;
        mCLManager = null;
        mRefreshManager = null;
        mListener = null;
    }

    @Override
    public boolean isDestroyed() {
        // A delegate created with a null client reports destroyed at once.
        return mClient == null;
    }
}

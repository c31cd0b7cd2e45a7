/*
 * Wraps a service client so that an optional precondition manager must report success before the
 * wrapped client's accept runs. With no manager, accept goes straight to the client. A
 * precondition error goes to the listener instead, carrying the caller's from when it is an
 * Integer and otherwise the from given at construction. setListener passes the listener on to the
 * wrapped client too. destroy drops the client, manager and listener, after which isDestroyed
 * reports true.
 */
package com.samsung.android.weather.ui.common.content.service.client;

import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionListener;
import com.samsung.android.weather.ui.common.content.precondition.WXPreconditionManager;

import java.io.IOException;

import javax.security.auth.DestroyFailedException;

/**
 * Runs the current-location preconditions (permission, location provider, network, ...) before
 * handing the request to the client; a failed precondition is reported to the listener as an
 * error with its result code.
 */
public class WXCLClientDelegate implements WXServiceClient {
    private WXPreconditionManager mManager;
    private WXServiceClient mClient;
    private WXServiceClientListener mListener;
    private final int mFrom;

    public WXCLClientDelegate(WXPreconditionManager manager, WXServiceClient client, int from) {
        mManager = manager;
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
        if (mManager == null) {
            if (mClient != null) {
                mClient.accept(from);
            }
            return;
        }
        mManager.start(new WXPreconditionListener() {
            @Override
            public void onError(int resultCode, int preconditionFrom) {
                if (mListener != null) {
                    // A from that is not an Integer, such as null, falls back to mFrom. The
                    // manager's own preconditionFrom is not used here.
                    mListener.onError(resultCode, from instanceof Integer ? (Integer) from : mFrom);
                }
            }

            @Override
            public void onSuccess(int preconditionFrom) {
                if (mClient != null) {
                    mClient.accept(from);
                }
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
        mManager = null;
        mListener = null;
    }

    @Override
    public boolean isDestroyed() {
        // isDestroyed depends only on mClient, so a delegate built with a null client counts as
        // destroyed from the start.
        return mClient == null;
    }
}

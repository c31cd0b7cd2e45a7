/*
 * Adapts SharedTokenManager to the SharedTokenService interface. Each method forwards straight to
 * the one manager built in the constructor, so token reads and receiver registration act on that
 * same instance.
 */
package com.samsung.android.esimmanager.subscription.auth.sharedtoken.service;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.auth.sharedtoken.SharedTokenManager;

public class SamsungSharedTokenService implements SharedTokenService {
    final private SharedTokenManager mSharedTokenManager;

    public SamsungSharedTokenService(Context context, Handler authHandler) {
        // One manager per service, built from the same context and handler passed in.
        mSharedTokenManager = new SharedTokenManager(context, authHandler);
    }

    @Override
    public String getToken() {
        return mSharedTokenManager.getSharedToken();
    }

    @Override
    public void registerSharedTokenReceiver() {
        mSharedTokenManager.registerSharedTokenReceiver();
    }

    @Override
    public void unregisterSharedTokenReceiver() {
        mSharedTokenManager.unregisterSharedTokenReceiver();
    }
}

/*
 * Ties the shared-token pieces together. getSharedToken reads the token synchronously through the
 * helper, while the registered receiver forwards the broadcast result to the auth handler passed
 * in here.
 */
package com.samsung.android.esimmanager.subscription.auth.sharedtoken;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class SharedTokenManager {

    private Context mContext;
    private SharedTokenHelper mSharedTokenHelper;
    private SharedTokenReceiver mSharedTokenReceiver;

    public SharedTokenManager(Context context, Handler authHandler) {
        mContext = context;
        // The same receiver instance is used for both register and unregister.
        mSharedTokenReceiver = new SharedTokenReceiver(authHandler);
        mSharedTokenHelper = new SharedTokenHelper(mContext);
    }

    public String getSharedToken() {
        return mSharedTokenHelper.getSharedToken();
    }

    public void registerSharedTokenReceiver() {
        SubsLog.d("SharedToken receiver registered");
        mContext.registerReceiver(mSharedTokenReceiver, mSharedTokenReceiver.getIntentFilter());
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered, so this must follow a matching register call.
     */
    public void unregisterSharedTokenReceiver() {
        SubsLog.d("SharedToken receiver unregistered");
        mContext.unregisterReceiver(mSharedTokenReceiver);
    }

}

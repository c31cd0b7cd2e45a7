/*
 * Owns one SmsReceiver built on the auth handler, and registers or unregisters it on the given
 * context using the receiver's own filter.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp;

import android.content.Context;
import android.os.Handler;

public class SmsReceiverManager {
    private Context mContext;
    private SmsReceiver mSmsReceiver;

    public SmsReceiverManager(Context context, Handler authHandler) {
        mContext = context;
        mSmsReceiver = new SmsReceiver(authHandler);
    }

    public void registerSmsReceiver() {
        mContext.registerReceiver(mSmsReceiver, mSmsReceiver.getIntentFilter());
    }

    public void unregisterSmsReceiver() {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        mContext.unregisterReceiver(mSmsReceiver);
    }
}

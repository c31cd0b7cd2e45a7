/*
 * Base for SMS OTP authenticators: hands the handler and telephony wrapper to AuthBase and builds
 * an SmsReceiverManager on the same handler, so received SMS text reaches the subclass's handler.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;

public abstract class SmsOtpBase extends AuthBase {
    protected SmsReceiverManager mSmsReceiverManager;

    protected SmsOtpBase(Context context, Handler authHandler, ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(authHandler, telephonyManagerWrapper);
        mSmsReceiverManager = new SmsReceiverManager(context, authHandler);
    }
}

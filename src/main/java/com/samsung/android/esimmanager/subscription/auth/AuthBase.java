/*
 * Base for the authentication services, holding the handler they report to and the telephony
 * wrapper, and reading device and subscriber identifiers from the flow info manager or the
 * wrapper.
 */
package com.samsung.android.esimmanager.subscription.auth;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;

public abstract class AuthBase {
    protected final Handler mAuthHandler;
    protected final ITelephonyManagerWrapper mTelephonyManagerWrapper;

    private String imei = null;

    protected AuthBase(Handler handler, ITelephonyManagerWrapper telephonyManagerWrapper) {
        mAuthHandler = handler;
        mTelephonyManagerWrapper = telephonyManagerWrapper;
    }

    protected String getDeviceId() {
        return FlowManager.getsInfoManager().getPrimaryDeviceId();
    }

    protected String getSubscriberID() {
        return FlowManager.getsInfoManager().getPrimaryImsi();
    }

    protected String getImsiInNai() {
        return mTelephonyManagerWrapper.getImsiEap();
    }

    /**
     * Turns a lifetime in seconds into an absolute expiry in epoch milliseconds, as a string:
     * "3600" gives now + 3,600,000. Null or non-numeric input throws NumberFormatException.
     */
    protected String getValidTime(String expiresIn) {
        return String.valueOf(Integer.parseInt(expiresIn) * 1000L
            + System.currentTimeMillis());
    }
}

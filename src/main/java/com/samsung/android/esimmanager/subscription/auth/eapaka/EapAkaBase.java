/*
 * Gives EAP-AKA authenticators two shared SIM steps. getIsimAuthentication turns a hex challenge
 * into a nonce through EapAkaHelper and asks the telephony wrapper for an ICC authentication
 * result. retryEapAkaWithUsim posts a follow-up message to the handler given to AuthBase.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;
import com.samsung.android.esimmanager.subscription.auth.eapaka.service.EapAkaService;
import com.samsung.android.esimmanager.subscription.auth.exception.SimAuthResponseException;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

public abstract class EapAkaBase extends AuthBase implements EapAkaService {

    protected EapAkaBase(Handler authHandler, ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(authHandler, telephonyManagerWrapper);
    }

    protected String getIsimAuthentication(int authType, String challenge) {
        String nonce = EapAkaHelper.getNonce(challenge);
        String response;
        try {
            // Only the wrapper call is wrapped: any exception it throws is logged and rethrown as
            // SimAuthResponseException, while a malformed challenge fails earlier inside getNonce
            // with its own exception.
            response = mTelephonyManagerWrapper.getIccAuthentication(authType, nonce);
        } catch (Exception e) {
            SubsLog.d("getIsimAuthentication Exception : " + e.getMessage());
            throw new SimAuthResponseException(e);
        }
        return response;
    }

    protected void retryEapAkaWithUsim(int authType, String challenge) {
        // auth type 5 is ISIM
        if (authType == 5) {
            // For authType 5 the challenge is attached as the message object; every other type
            // sends message 13 with no payload.
            mAuthHandler.obtainMessage(12, challenge).sendToTarget();
        } else {
            mAuthHandler.sendEmptyMessage(13);
        }
    }

}

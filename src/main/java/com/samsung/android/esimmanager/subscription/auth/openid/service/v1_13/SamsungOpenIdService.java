/*
 * Exchanges an OpenID authorization code for an access token through an asynchronous REST call and
 * reports the result to the auth handler as a message. The request is built from the redirect URL,
 * authorization code and state in OpenIdData. The callback turns a successful body into a token
 * with the inherited extractToken. HTTP failures, null body data and transport errors go to
 * mRestService.authErrorHandle. Bad token content, XML parse failures and errors while building
 * the request post message 25. mAuthHandler and mRestService are inherited from the v1_12 parent.
 */
package com.samsung.android.esimmanager.subscription.auth.openid.service.v1_13;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdData;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequestWithCode;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamsungOpenIdService extends com.samsung.android.esimmanager.subscription.auth.openid.service.v1_12.SamsungOpenIdService {

    public SamsungOpenIdService(Handler handler, ITelephonyManagerWrapper iTelephonyManagerWrapper) {
        super(handler, iTelephonyManagerWrapper);
    }

    @Override
    public void requestAccessToken(OpenIdData openIdData) {
        SubsLog.d("SAMSUNG - requestOpenIdAccessToken()");
        // The callback passes itself as this to authErrorHandle, so the error handler gets the
        // same callback instance that was used for the call.
        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    if (response.isSuccessful()) {
                        // A null body or characteristics list throws NullPointerException, which
                        // is routed to authErrorHandle like an HTTP failure. An
                        // IllegalArgumentException from extractToken posts 25 instead.
                        String token = extractToken(response.body().getCharacteristics());
                        // 24: access token acquired
                        mAuthHandler.obtainMessage(24, token).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - OpenId AccessToken Response fail : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException e) {
                    SubsLog.d("SAMSUNG - OpenId AccessToken Response is not correct : " + e.getMessage());
                    // 25: invalid token response
                    mAuthHandler.sendEmptyMessage(25);
                } catch (NullPointerException e) {
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("SAMSUNG - OpenId server connection failed");
                // Only a failure caused by XmlPullParserException counts as an invalid response.
                // Any other throwable goes to authErrorHandle with a null response, because no
                // response exists.
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(25);
                    return;
                }
                mRestService.authErrorHandle(call, this, null);
            }
        };

        // Any exception thrown while building or sending the request means the callback will never
        // run, so 25 is posted here directly.
        try {
            mRestService.asyncOpenIdTokenRequestWithCode(OpenIdTokenRequestWithCode.make(openIdData.getRedirectUrl(),
                    openIdData.getAutorizationcode(), openIdData.getState()), callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - asyncOpenIdTokenRequestWithCode is not correct : " + e.getMessage());
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(25);
        }
    }
}

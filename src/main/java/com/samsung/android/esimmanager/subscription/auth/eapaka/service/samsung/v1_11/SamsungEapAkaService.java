/*
 * Runs the same two-step EAP-AKA exchange against a backend whose replies carry a list of
 * characteristics holding named parameters. Both steps send the device id and route replies
 * through extractAuthResult, which returns the first token or challenge parameter it meets; a
 * token goes to the auth handler as message 14 and a challenge as message 11. The initial-step
 * callback is a shared field, while eapPayloadAuthN builds a new callback per call. setRestBase
 * must be called before either step. Bad content posts message 13, while HTTP errors and missing
 * bodies go to authErrorHandle.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_11;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.eapaka.EapAkaBase;
import com.samsung.android.esimmanager.subscription.auth.eapaka.EapAkaHelper;
import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResult;
import com.samsung.android.esimmanager.subscription.auth.exception.SimAuthResponseException;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.InitialRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamsungEapAkaService extends EapAkaBase {
    /**
     * Assigned only by setRestBase; protected, so subclasses read the same instance.
     */
    protected RestService mRestService;
    /**
     * One callback instance serves every initialAuthN call, so it keeps no per-request state.
     */
    protected Callback<Rcc14Response> mInitialAuthNCallback = new Callback<Rcc14Response>() {
        @Override
        public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> initialResponseResp) {
            EapAkaResult eapAkaResult;
            try {
                if (initialResponseResp.isSuccessful()) {
                    // extractAuthResult throws IllegalArgumentException when neither parameter is
                    // present, handled below as message 13; a null body or characteristics list
                    // raises NullPointerException, handled as a server error.
                    eapAkaResult = extractAuthResult(initialResponseResp.body().getCharacteristics());
                    // A token wins here; an empty or null token value falls to the challenge
                    // branch.
                    if (eapAkaResult.hasToken()) {
                        mAuthHandler.obtainMessage(14, eapAkaResult).sendToTarget();
                    } else {
                        mAuthHandler.obtainMessage(11, eapAkaResult.getAkaChallenge()).sendToTarget();
                    }
                } else {
                    SubsLog.d("SAMSUNG - initialAuthN failed : " + initialResponseResp.code());
                    mRestService.authErrorHandle(call, this, initialResponseResp);
                }
            } catch (IllegalArgumentException e) {
                SubsLog.d("SAMSUNG - initialAuthN Response is not correct : " + e.getMessage());
                mAuthHandler.sendEmptyMessage(13);
            } catch (NullPointerException e) {
                mRestService.authErrorHandle(call, this, initialResponseResp);
            }
        }

        @Override
        public void onFailure(Call<Rcc14Response> call, Throwable t) {
            SubsLog.d("SAMSUNG - EapAka server connection failed. error : " + t.getMessage());
            // An XmlPullParserException cause counts as bad content; other transport failures go
            // to authErrorHandle with no response.
            if (t.getCause() instanceof XmlPullParserException) {
                mAuthHandler.sendEmptyMessage(13);
            } else {
                mRestService.authErrorHandle(call, this, null);
            }
        }
    };

    public SamsungEapAkaService(Handler authHandler, ITelephonyManagerWrapper telMgrWrapper) {
        super(authHandler, telMgrWrapper);
    }

    @Override
    public void initialAuthN() {
        try {
            // For the operator flagged by the info manager, the identity is sent as a
            // base64-encoded EAP identity response built from the EAP IMSI; otherwise the raw EAP
            // IMSI is sent.
            if (FlowManager.getsInfoManager().isTelstraOperator()) {
                String eapIdentityResponse = EapAkaHelper.generateEapIdentityResponse(mTelephonyManagerWrapper.getImsiEap());
                String eapIdentityResponseStr = StrUtils.stringToBase64(eapIdentityResponse);
                mRestService.asyncInitialAuthN(InitialRequest.make(getDeviceId(), eapIdentityResponseStr), mInitialAuthNCallback);
            } else {
                mRestService.asyncInitialAuthN(InitialRequest.make(getDeviceId(), mTelephonyManagerWrapper.getImsiEap()), mInitialAuthNCallback);
            }
        } catch (Exception e) {
            // Any synchronous failure, including a null mRestService, posts message 13 and no
            // callback will run.
            SubsLog.d("SAMSUNG - InitialRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }

    @Override
    public void eapPayloadAuthN(int subId, final String akaChallenge) {
        Callback callback = new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> eapPayldResponseResp) {
                EapAkaResult tokenResult;
                try {
                    if (eapPayldResponseResp.isSuccessful()) {
                        tokenResult = extractAuthResult(eapPayldResponseResp.body().getCharacteristics());
                        // Here the challenge check comes first, the reverse of the initial step,
                        // so a result holding an empty challenge is posted as message 14.
                        if (tokenResult.hasAkaChallenge()) {
                            mAuthHandler.obtainMessage(11, tokenResult.getAkaChallenge()).sendToTarget();
                        } else {
                            mAuthHandler.obtainMessage(14, tokenResult).sendToTarget();
                        }
                    } else {
                        SubsLog.d("SAMSUNG - eapPayloadAuthN failed : " + eapPayldResponseResp.code());
                        mRestService.authErrorHandle(call, this, eapPayldResponseResp);
                    }
                } catch (IllegalArgumentException e) {
                    SubsLog.d("SAMSUNG - eapPayloadAuthN Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(13);
                } catch (NullPointerException e) {
                    mRestService.authErrorHandle(call, this, eapPayldResponseResp);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("SAMSUNG - EapAka server connection failed. error : " + t.getMessage());
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(13);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };
        try {
            // On a test server the challenge passes through unchanged; otherwise the base64
            // challenge becomes hex and is combined with getIsimAuthentication's result and the
            // EAP IMSI by EapAkaHelper.
            String akaResponse = akaChallenge;
            if (!FlowManager.getsInfoManager().isTestServer()) {
                String hexAkaChallenge = StrUtils.base64ToHexString(akaChallenge);
                akaResponse = EapAkaHelper.generateChallengeResponse(subId, hexAkaChallenge, getIsimAuthentication(subId, hexAkaChallenge), mTelephonyManagerWrapper.getImsiEap());
            }
            // The request carries only the device id and the computed response.
            mRestService.asyncEapPayldAuthN(EapPayldRequest.make(getDeviceId(), akaResponse), callback);
        } catch (SimAuthResponseException se) {
            // A SimAuthResponseException from the SIM step skips the request and retries via
            // retryEapAkaWithUsim with the original base64 challenge.
            retryEapAkaWithUsim(subId, akaChallenge);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - EapPayldRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }

    /**
     * Scans characteristics in order and their parameters in order, returning at the first
     * parameter named token or EAP-AKA Challenge and ignoring the rest. Example: parameters
     * [version, EAP-AKA Challenge, token] yield a result holding only the challenge.
     * Characteristics with a null parameter list are skipped, and a null characteristics list
     * throws NullPointerException.
     */
    protected EapAkaResult extractAuthResult(List<Rcc14Response.Characteristic> characteristics) {
        EapAkaResult eapAkaResult = new EapAkaResult();
        for (Rcc14Response.Characteristic characteristic : characteristics) {
            List<Rcc14Response.Parm> parms = characteristic.getParms();
            if (parms != null) {
                for (Rcc14Response.Parm parm : parms) {
                    switch (parm.getName()) {
                        case "token":
                            eapAkaResult.setAccessToken(parm.getValue());
                            return eapAkaResult;
                        case "EAP-AKA Challenge":
                            eapAkaResult.setAkaChallenge(parm.getValue());
                            return eapAkaResult;
                    }
                }
            }
        }
        // Reached only when no token or challenge parameter was found
        if ((eapAkaResult.getAccessToken() == null) || (eapAkaResult.getAkaChallenge() == null)){
            // Both fields are still null at this point, so the condition holds and the exception
            // follows; the callbacks map it to message 13.
            SubsLog.d("eapAkaAuthNResponse does not contain token or challenge");
            throw new IllegalArgumentException();
        }
        return eapAkaResult;
    }

    @Override
    public void setRestBase(RestBase base) {
        // The cast throws ClassCastException for any RestBase that is not this package's
        // RestService.
        mRestService = (RestService) base;
    }

}

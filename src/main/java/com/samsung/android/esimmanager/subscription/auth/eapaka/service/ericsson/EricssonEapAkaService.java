/*
 * Runs EAP-AKA authentication against one REST backend in two asynchronous steps and reports each
 * outcome to the auth handler by message code. initialAuthN sends the device id and EAP IMSI. A
 * response code of 1003 yields a base64 challenge posted as message 11, while 1000 yields a token
 * posted as message 14. A challenge from either step can be passed to eapPayloadAuthN, which
 * computes the SIM response and applies the same code handling. setRestBase must run first, since
 * both steps call through mRestService; parse and request errors post empty message 13, and other
 * server failures go to the REST service's authErrorHandle.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.service.ericsson;

import android.os.Build;
import android.os.Handler;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.data.AuthType;
import com.samsung.android.esimmanager.subscription.auth.eapaka.EapAkaBase;
import com.samsung.android.esimmanager.subscription.auth.eapaka.EapAkaHelper;
import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResult;
import com.samsung.android.esimmanager.subscription.auth.exception.SimAuthResponseException;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.RestService;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapAkaTokenMessage;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialResponse;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EricssonEapAkaService extends EapAkaBase {
    /**
     * Set only by setRestBase and null until then, so a step started earlier ends in the catch
     * that posts message 13.
     */
    private RestService mRestService;

    public EricssonEapAkaService(Handler authHandler, ITelephonyManagerWrapper telMgrWrapper) {
        super(authHandler, telMgrWrapper);
    }

    @Override
    public void initialAuthN() {
        // Only the first list element is read, so a null or empty body throws inside the try and
        // posts message 13.
        Callback callback = new Callback<List<InitialResponse>>() {
            @Override
            public void onResponse(Call<List<InitialResponse>> call, Response<List<InitialResponse>> initialResponseResp) {
                try {
                    if (initialResponseResp.isSuccessful() && initialResponseResp.body().get(0).getResponseCode() == 1003) {
                        //Check next auth flow
                        if (getNextAuthFlow().equals(AuthType.OAUTH2)) {
                            // The app metadata arrives base64-encoded; it is decoded with the
                            // platform default charset and stored before this attempt is
                            // abandoned.
                            String appMetaData = new String(StrUtils.base64ToBytes(initialResponseResp.body().get(0).getAppMetaData()));
                            SubsLog.s("appMetaData : " + appMetaData);
                            PreferenceHelper.putEricssonAppMetaData(appMetaData);

                            // Throwing lands in the catch below, so choosing OAUTH2 still ends
                            // this attempt with message 13, after the metadata is saved.
                            throw new Exception("NextAuthFlow is OAUTH2");
                        } else {
                            // Message 11 carries the challenge still base64-encoded, which is the
                            // form eapPayloadAuthN converts to hex.
                            mAuthHandler.obtainMessage(11, initialResponseResp.body().get(0).getAkaChallenge()).sendToTarget();
                        }
                    } else if (initialResponseResp.isSuccessful() && initialResponseResp.body().get(0).getResponseCode() == 1000) {
                        // The token handed on is the JSON form of the server token plus message
                        // id, EAP IMSI and device id, built by createTokenMessage.
                        String token = createTokenMessage(initialResponseResp.body().get(0).getAkaToken(), initialResponseResp.body().get(0).getMessageId(), mTelephonyManagerWrapper.getImsiEap(), getDeviceId());

                        EapAkaResult eapAkaResult = new EapAkaResult();
                        eapAkaResult.setAccessToken(token);
                        mAuthHandler.obtainMessage(14, eapAkaResult).sendToTarget();
                    } else {
                        SubsLog.d("Ericsson - initialAuthN failed");
                        // An unsuccessful HTTP status or any other response code goes to
                        // authErrorHandle, passing the call, this callback and the response.
                        mRestService.authErrorHandle(call, this, initialResponseResp);
                    }

                } catch (Exception e) {
                    SubsLog.d("Ericsson - InitialResponse is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(13);
                }
            }

            @Override
            public void onFailure(Call<List<InitialResponse>> call, Throwable t) {
                SubsLog.d("Eirccson EapAka server connection failed. error : " + t.getMessage());
                // An XmlPullParserException cause is treated like bad content (message 13); every
                // other transport failure goes to authErrorHandle with no response.
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(13);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };
        try {
            // Building or sending the request can throw synchronously, which posts message 13 and
            // no callback will run.
            mRestService.asyncInitialAuthN(InitialRequest.make(1, getDeviceId(), mTelephonyManagerWrapper.getImsiEap()), callback);
        } catch (Exception e) {
            SubsLog.d("Ericsson - InitialRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }

    /**
     * Picks the follow-up flow from the device alone: a manufacturer string not equal to the one
     * compared here (case-sensitive), or an API level below 21, gives OAUTH2; otherwise EAP_AKA.
     * Example: a matching device on API 19 gets OAUTH2.
     */
    private AuthType getNextAuthFlow() {

        if (!Build.MANUFACTURER.equals("samsung")) {
            return AuthType.OAUTH2;
        }

        if (Build.VERSION.SDK_INT < 21) {
            return AuthType.OAUTH2;
        }

        return AuthType.EAP_AKA;
    }

    @Override
    public void eapPayloadAuthN(int subId, final String akaChallenge) {
        // Same reply handling as the initial step with the checks in the other order: 1000 posts a
        // token as message 14, and 1003 posts a further challenge as message 11 for another round.
        Callback callback = new Callback<List<EapPayldResponse>>() {
            @Override
            public void onResponse(Call<List<EapPayldResponse>> call, Response<List<EapPayldResponse>> eapPayldResponseResp) {
                try {
                    if (eapPayldResponseResp.isSuccessful() && eapPayldResponseResp.body().get(0).getResponseCode() == 1000) {
                        String token = createTokenMessage(eapPayldResponseResp.body().get(0).getAkaToken(), eapPayldResponseResp.body().get(0).getMessageId(), mTelephonyManagerWrapper.getImsiEap(), getDeviceId());

                        EapAkaResult eapAkaResult = new EapAkaResult();
                        eapAkaResult.setAccessToken(token);
                        mAuthHandler.obtainMessage(14, eapAkaResult).sendToTarget();
                    } else if (eapPayldResponseResp.isSuccessful() && eapPayldResponseResp.body().get(0).getResponseCode() == 1003) {
                        mAuthHandler.obtainMessage(11, eapPayldResponseResp.body().get(0).getAkaChallenge()).sendToTarget();
                    } else {
                        SubsLog.d("Ericsson - eapPayloadAuthN failed");
                        mRestService.authErrorHandle(call, this, eapPayldResponseResp);
                    }
                } catch (Exception e) {
                    SubsLog.d("Ericsson - EapPayldResponse is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(13);
                }
            }

            @Override
            public void onFailure(Call<List<EapPayldResponse>> call, Throwable t) {
                SubsLog.d("Eirccson EapAka server connection failed. error : " + t.getMessage());
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(13);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };
        try {
            // On a test server the base64 challenge is sent back unchanged; otherwise it is
            // converted to hex and passed with getIsimAuthentication's result and the EAP IMSI to
            // EapAkaHelper to build the response.
            String akaResponse = akaChallenge;
            if (!FlowManager.getsInfoManager().isTestServer()) {
                String hexAkaChallenge = StrUtils.base64ToHexString(akaChallenge);
                akaResponse = EapAkaHelper.generateChallengeResponse(subId, hexAkaChallenge, getIsimAuthentication(subId, hexAkaChallenge), mTelephonyManagerWrapper.getImsiEap());
            }
            // This request passes 2 where the initial request passes 1, and carries the computed
            // response.
            mRestService.asyncEapPayldAuthN(EapPayldRequest.make(2, getDeviceId(), mTelephonyManagerWrapper.getImsiEap(), akaResponse), callback);
        } catch (SimAuthResponseException se) {
            // A SIM authentication failure skips the request and goes to retryEapAkaWithUsim with
            // the original base64 challenge, not the hex form.
            retryEapAkaWithUsim(subId, akaChallenge);
        } catch (Exception e) {
            SubsLog.d("Ericsson - EapPayldRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }

    /**
     * Serializes the four values with a new Gson instance; the JSON field names follow
     * EapAkaTokenMessage.
     */
    private String createTokenMessage(String akaToken, int messageId, String imsi, String deviceId) {
        return new Gson().toJson(new EapAkaTokenMessage(akaToken, messageId, imsi, deviceId));
    }

    @Override
    public void setRestBase(RestBase base) {
        // The cast throws ClassCastException for any RestBase that is not this package's
        // RestService.
        mRestService = (RestService) base;
    }

}

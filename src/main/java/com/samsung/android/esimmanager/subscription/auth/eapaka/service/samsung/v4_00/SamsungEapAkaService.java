/*
 * Runs the TS.43 form of EAP-AKA authentication over the REST service and reports each outcome to
 * mAuthHandler as a numbered message. initialAuthN sends the device id and EAP IMSI, and its
 * callback posts the returned relay packet as message 11. eapPayloadAuthN turns the server's
 * challenge into a response and sends it; its callback posts the parsed XML result as message 14.
 * Malformed requests or replies post message 13. HTTP errors, missing bodies and non-JSON
 * transport failures go to mRestService.authErrorHandle. The handler, REST service and telephony
 * wrapper are fields of the v1_11 parent, which the constructor initialises.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v4_00;

import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.eapaka.EapAkaHelper;
import com.samsung.android.esimmanager.subscription.auth.eapaka.model.EapAkaResult;
import com.samsung.android.esimmanager.subscription.auth.eapaka.util.TS43EapAkaResponseXmlParser;
import com.samsung.android.esimmanager.subscription.auth.exception.SimAuthResponseException;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.InitialRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapRelayPacket;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service that authenticates with eap-aka type request/response using the TS.43 requests.
 *
 * Auth response processing progress:
 * initialAuthN() -> mInitialAuthNTs43Callback
 * eapPayloadAuthN() -> eapPayldAuthNTs43Callback
 */
public class SamsungEapAkaService extends com.samsung.android.esimmanager.subscription.auth.eapaka.service.samsung.v1_11.SamsungEapAkaService {
    public SamsungEapAkaService(Handler handler, ITelephonyManagerWrapper mTelephonyManagerWrapper) {
        super(handler, mTelephonyManagerWrapper);
    }

    /**
     * Because this callback is a field, every initialAuthN call shares one instance. On HTTP
     * errors it passes itself and the call to authErrorHandle.
     */
    protected Callback<EapRelayPacket> mInitialAuthNTs43Callback = new Callback<EapRelayPacket>() {
        @Override
        public void onResponse(Call<EapRelayPacket> call, Response<EapRelayPacket> response) {
            try {
                if (response.isSuccessful()) {
                    // Message 11 carries the EAP relay packet; a missing body throws
                    // NullPointerException and is handled as an auth error below.
                    mAuthHandler.obtainMessage(11, response.body().getEapRelayPacket()).sendToTarget();
                } else {
                    SubsLog.d("SAMSUNG - initialAuthN failed : " + response.code());
                    mRestService.authErrorHandle(call, this, response);
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException while reading a successful reply counts as malformed
                // content, so it posts message 13 instead of going to the error handler.
                SubsLog.d("SAMSUNG - initialAuthN Response is not correct : " + e.getMessage());
                mAuthHandler.sendEmptyMessage(13);
            } catch (NullPointerException e) {
                mRestService.authErrorHandle(call, this, response);
            }
        };
        @Override
        public void onFailure(Call<EapRelayPacket> call, Throwable t) {
            SubsLog.d("SAMSUNG - EapAka server connection failed. error : " + t.getMessage());
            // A JSONException cause means the reply could not be parsed, so it is reported like a
            // malformed response. Other failures, such as a lost connection, have no response
            // object, which is why null is passed.
            if (t.getCause() instanceof JSONException) {
                mAuthHandler.sendEmptyMessage(13);
            } else {
                mRestService.authErrorHandle(call, this, null);
            }
        };
    };

    @Override
    public void initialAuthN() {
        try {
            InitialRequestTs43 reqBody = InitialRequestTs43.make(getDeviceId(), mTelephonyManagerWrapper.getImsiEap());
            mRestService.asyncInitialAuthNTs43(reqBody, mInitialAuthNTs43Callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - InitialRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }

    @Override
    public void eapPayloadAuthN(int iccid, String eapPayload) {
        // A new callback is created for each call. Reading the body as a string can throw
        // IOException, which is handled like malformed content and posts message 13.
        Callback<ResponseBody> eapPayldAuthNTs43Callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // A successful XML reply is parsed into an EapAkaResult and posted as
                        // message 14.
                        EapAkaResult eapResult = new TS43EapAkaResponseXmlParser().parse(response.body().string());
                        mAuthHandler.obtainMessage(14, eapResult).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - eapPayloadAuthN failed : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException | IOException e) {
                    SubsLog.d("SAMSUNG - eapPayloadAuthN Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(13);
                } catch (NullPointerException e) {
                    mRestService.authErrorHandle(call, this, response);
                }
            };
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                SubsLog.d("SAMSUNG - EapAka server connection failed. error : " + t.getMessage());
                if (t.getCause() instanceof JSONException) {
                    mAuthHandler.sendEmptyMessage(13);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            };
        };

        try {
            String eapPayldReq = eapPayload;
            // On the test server the payload is sent unchanged
            if (!FlowManager.getsInfoManager().isTestServer()) {
                // The base64 challenge is converted to hex and passed with the ICCID to
                // getIsimAuthentication. That result, the hex challenge and the EAP IMSI are then
                // combined into the payload that is actually sent.
                String eapPayloadTemp = StrUtils.base64ToHexString(eapPayload);
                String ps = getIsimAuthentication(iccid, eapPayloadTemp);
                eapPayldReq = EapAkaHelper.generateChallengeResponse(iccid, eapPayloadTemp,
                        ps, mTelephonyManagerWrapper.getImsiEap());
            }
            EapPayldRequestTs43 reqBody = EapPayldRequestTs43.make(eapPayldReq);
            mRestService.asyncEapPayldAuthNTs43(reqBody, eapPayldAuthNTs43Callback);
        } catch (SimAuthResponseException e) {
            retryEapAkaWithUsim(iccid, eapPayload);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - EapPayldRequest is not correct : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(13);
        }
    }
}

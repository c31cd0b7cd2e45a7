/*
 * Runs the two-step SMS OTP exchange against the Samsung REST service and reports each outcome to
 * the auth handler as a message. initialRequest sends device ID, subscriber ID, a hash token and
 * an optional OTP code; success posts code 53. secondRequest then submits the code, and on success
 * posts code 55 with the token parsed from the response characteristics. setRestBase must run
 * first, because both requests and the callbacks go through mRestService.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp.service;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResult;
import com.samsung.android.esimmanager.subscription.auth.smsotp.SmsOtpBase;
import com.samsung.android.esimmanager.subscription.auth.smsotp.model.SmsOtpResult;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.SmsOtpInitialRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.SmsOtpSecondRequest;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamsungSmsOtpService extends SmsOtpBase implements SmsOtpService {
    private RestService mRestService;

    public SamsungSmsOtpService(Context context, Handler authHandler
            , ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(context, authHandler, telephonyManagerWrapper);
    }

    @Override
    public void initialRequest() {
        initialRequest(null);
    }

    @Override
    public void initialRequest(String otpCode) {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                try {
                    // Status mapping: success posts code 53 with SMS_OTP_CODE_REQUIRED, 403 posts
                    // code 51 with SMS_OTP_MSISDN_ERROR, and any other status goes to
                    // authErrorHandle with this callback.
                    if (response.isSuccessful()) {
                        SubsLog.d("SAMSUNG - SMS OTP Initial Request success");
                        AuthResponse authResponse = AuthResponse.builder()
                                .result(AuthResult.SMS_OTP_CODE_REQUIRED).build();
                        mAuthHandler.obtainMessage(53
                                , authResponse).sendToTarget();
                    } else if (response.code() == 403) {
                        AuthResponse authResponse = AuthResponse.builder()
                                .result(AuthResult.SMS_OTP_MSISDN_ERROR).build();
                        mAuthHandler.obtainMessage(51
                                , authResponse).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - SMS OTP Initial response failed : "
                                + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (NullPointerException e) {
                    SubsLog.d("SAMSUNG - SMS OTP Initial response is not correct : "
                            + e.getMessage());
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                SubsLog.d("SAMSUNG - SMS OTP server connection failed");
                // A failure caused by XmlPullParserException posts code 56 directly. Any other
                // failure goes to authErrorHandle with a null response.
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(56);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };

        try {
            String naiBase64 = StrUtils.stringToBase64(getImsiInNai());
            // When isSupportTS43 is true and the IMSI format is anything but "nai" (for example
            // "imsi"), the hash token is the plain subscriber ID. If TS.43 is off or the format is
            // "nai", it is the Base64 of getImsiInNai(). That Base64 is computed even when unused,
            // so a failure there still ends in code 56.
            String hashToken = (FlowManager.getsInfoManager().isSupportTS43()
                    && !("nai").equals(FlowManager.getsInfoManager().getTs43ImsiFormat()))
                    ? getSubscriberID() : naiBase64;

            SmsOtpInitialRequest smsOtpInitialRequest = SmsOtpInitialRequest.make(getDeviceId()
                    , getSubscriberID(), hashToken, otpCode);

            mRestService.asyncSmsOtpInitRequest(smsOtpInitialRequest, callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - SMS OTP InitRequest failed : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(56);
        }
    }

    @Override
    public void secondRequest(String smsOtpCode) {
        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    // Success posts code 55 with the parsed token. A missing body or a null
                    // characteristics list throws a NullPointerException, which is caught below
                    // and sent to authErrorHandle.
                    if (response.isSuccessful()) {
                        mAuthHandler.obtainMessage(55
                            , extractSmsOtpResult(response.body().getCharacteristics()))
                            .sendToTarget();
                    } else if (response.code() == 511) {
                        SubsLog.d("SAMSUNG - SMS OTP secondRequest failed : " + response.code());
                        AuthResponse authResponse = AuthResponse.builder()
                                .result(AuthResult.SMS_OTP_CODE_ERROR).build();
                        mAuthHandler.obtainMessage(53
                                , authResponse).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - SMS OTP Second response failed : "
                                + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException e) {
                    SubsLog.d("SAMSUNG - SMS OTP Second response is not correct : "
                            + e.getMessage());
                    mAuthHandler.sendEmptyMessage(56);
                } catch (NullPointerException e) {
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("SAMSUNG - SMS OTP server connection failed");
                mRestService.authErrorHandle(call, this, null);
            }
        };

        try {
            SmsOtpSecondRequest smsOtpSecondRequest = SmsOtpSecondRequest.make(getDeviceId()
                    , smsOtpCode);

            mRestService.asyncSmsOtpSecondRequest(smsOtpSecondRequest, callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - SMS OTP SecondRequest failed : " + e.getMessage());
            // The SMS receiver is unregistered before code 56 is posted, so no later SMS is
            // forwarded for a request that was never sent.
            mSmsReceiverManager.unregisterSmsReceiver();
            mAuthHandler.sendEmptyMessage(56);
        }
    }

    @Override
    public void setRestBase(RestBase restBase) {
        // A RestBase that is not a RestService fails here with ClassCastException.
        this.mRestService = (RestService) restBase;
    }

    /**
     * Walks the parms of every characteristic and skips null lists. Each parm named "token"
     * overwrites the stored value, so the last one wins, and a null parm name makes the string
     * switch throw NullPointerException. Example: if only the second characteristic holds
     * token=abc, the result is abc; if none holds a token, IllegalArgumentException is thrown.
     */
    private SmsOtpResult extractSmsOtpResult(List<Rcc14Response.Characteristic> characteristics) {
        SmsOtpResult smsOtpResult = new SmsOtpResult();

        for (Rcc14Response.Characteristic characteristic: characteristics) {
            List<Rcc14Response.Parm> parms = characteristic.getParms();
            if (parms == null) {
                continue;
            }

            for (Rcc14Response.Parm parm: parms) {
                switch (parm.getName()) {
                    case "token":
                        smsOtpResult.setToken(parm.getValue());
                        break;
                }
            }
        }

        if (smsOtpResult.getToken() == null) {
            SubsLog.d("SMS OTP - Second Response does not contain token");
            throw new IllegalArgumentException();
        }

        return smsOtpResult;
    }
}

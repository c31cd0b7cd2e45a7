/*
 * Runs CNB authentication as two chained asynchronous REST calls and reports the outcome to the
 * auth handler, either as SUCCESS_CNB carrying a CnbResult or as FAIL_CNB. initialRequest sends
 * the first call, which can carry the device IP, and a successful response to it triggers
 * secondRequest, whose body is scanned for a token parameter. Non-successful responses and some
 * malformed ones go to the REST client's authErrorHandle, while setup exceptions and a missing
 * token send FAIL_CNB directly. The REST client must be injected through setRestBase before either
 * request, and the network and protocol methods pass straight through to NetworkManager or the
 * REST client.
 */
package com.samsung.android.esimmanager.subscription.auth.cnb.service;

import static com.samsung.android.esimmanager.subscription.auth.data.AuthEvent.FAIL_CNB;
import static com.samsung.android.esimmanager.subscription.auth.data.AuthEvent.SUCCESS_CNB;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;
import com.samsung.android.esimmanager.subscription.auth.NetworkManager;
import com.samsung.android.esimmanager.subscription.auth.cnb.model.CnbResult;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.CnbSecondRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamsungCnbService extends AuthBase implements CnbService {

    /**
     * Set by setRestBase rather than the constructor, so it is null until that call; a request
     * made earlier throws inside its try block and ends as FAIL_CNB.
     */
    private RestService mRestService;
    /**
     * Built in the constructor from the same handler and telephony wrapper; supplies the link IP
     * address and the mobile-data and all-network controls.
     */
    private NetworkManager mNetworkManager;

    public SamsungCnbService(Context context, Handler authHandler, ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(authHandler, telephonyManagerWrapper);
        mNetworkManager = new NetworkManager(context, authHandler, telephonyManagerWrapper);
    }

    @Override
    public void initialRequest() {
        // Shared by both init variants; a successful first response chains straight into
        // secondRequest, so one initialRequest call drives the whole exchange.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                try {
                    if (response.isSuccessful()) {
                        secondRequest();
                    } else {
                        SubsLog.d("SAMSUNG - CNB Initial Response failed : : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (NullPointerException ex) {
                    SubsLog.d("SAMSUNG - CNB Initial Response is not correct : " + ex.getMessage());
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                SubsLog.d("SAMSUNG - CNB server connection failed : " + t.getMessage());
                // With no response object, authErrorHandle receives null as the response argument.
                mRestService.authErrorHandle(call, this, null);
            }
        };
        try {
            String ipAddress = null;
            // The IP is added only when the operator's CnbIPInsert value is "true" in any letter
            // case, such as "TRUE"; null, empty or any other value sends the request without it.
            String cnbIPInsert = FlowManager.getsInfoManager().getOperatorInfo().getCnbIPInsert();
            if (cnbIPInsert != null && !cnbIPInsert.isEmpty() && cnbIPInsert.equalsIgnoreCase("true")) {
                SubsLog.d("CnbIPInsert is true");
                ipAddress = mNetworkManager.getIpAddressFromLinkProp();
            }

            // If the link-property lookup yields null, the request falls back to the variant
            // without an address, so the flag alone does not guarantee the IP is sent.
            if (ipAddress != null) {
                mRestService.asyncCnbInitRequest(ipAddress, callback);
            } else {
                mRestService.asyncCnbInitRequest(callback);
            }
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - CNB InitRequest failed : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(FAIL_CNB);
        }
    }

    @Override
    public void secondRequest() {
        // Outcome mapping: a successful response with a token gives SUCCESS_CNB, and one without a
        // token gives FAIL_CNB through the IllegalArgumentException from extractCnbResult. A null
        // body, a null characteristics list or a null parameter name raises NullPointerException
        // and goes to authErrorHandle, just as a non-2xx code does.
        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    if (response.isSuccessful()) {
                        // The CnbResult travels as the message's obj field, alongside the
                        // SUCCESS_CNB what code.
                        mAuthHandler.obtainMessage(SUCCESS_CNB, extractCnbResult(response.body().getCharacteristics()))
                                .sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - CNB Second response failed : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException ex) {
                    SubsLog.d("SAMSUNG - CNB Second response is not correct : " + ex.getMessage());
                    mAuthHandler.sendEmptyMessage(FAIL_CNB);
                } catch (NullPointerException ex) {
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("SAMSUNG - CNB server connection failed : " + t.getMessage());
                // Only a parse failure wrapped as the cause is caught here; an
                // XmlPullParserException passed directly as t still goes to authErrorHandle.
                if (t.getCause() instanceof XmlPullParserException) {
                    // Unparsable server response: fail directly instead of the generic error handling
                    mAuthHandler.sendEmptyMessage(FAIL_CNB);
                } else {
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };

        try {
            // Switches the REST client's URL to HTTPS with a null region before the second call,
            // whatever protocol the initial request used.
            mRestService.setHttpsProtocolOnUrl(null);
            // The NAI-form IMSI is Base64 encoded once and reused as the default user name.
            String imsiWithUser = StrUtils.stringToBase64(getImsiInNai());
            // With TS.43 support and format "nai", the user name is the Base64 NAI. With TS.43 and
            // any other format, including null since "nai".equals(null) is false, it is the raw
            // subscriber ID. Without TS.43 it is the Base64 NAI again.
            String userName = FlowManager.getsInfoManager().isSupportTS43()
                    ? "nai".equals(FlowManager.getsInfoManager().getTs43ImsiFormat()) ? imsiWithUser : getSubscriberID() : imsiWithUser;
            // The subscriber ID is sent separately from the user name, so in the TS.43 non-nai
            // case the same value appears in both fields.
            mRestService.asyncCnbSecondRequest(CnbSecondRequest.make(getDeviceId(), getSubscriberID(), userName), callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - CNB Second Request failed : " + e.getMessage());
            mAuthHandler.sendEmptyMessage(FAIL_CNB);
        }
    }

    @Override
    public void isMobileDataOnlyUsed(int setValue, int delay, int retryCount) {
        mNetworkManager.isMobileDataOnlyUsed(setValue, delay, retryCount);
    }

    @Override
    public void setHttpProtocolOnUrl(String region) {
        mRestService.setHttpProtocolOnUrl(region);
    }

    @Override
    public void setHttpsProtocolOnUrl(String region) {
        mRestService.setHttpsProtocolOnUrl(region);
    }

    @Override
    public void useAllNetworkConnection() {
        mNetworkManager.useAllNetworkConnection();
    }

    @Override
    public void setRestBase(RestBase restBase) {
        // The cast throws ClassCastException for any RestBase that is not a RestService.
        mRestService = (RestService) restBase;
    }

    /**
     * Walks every parameter of every characteristic and keeps the value of each one named "token",
     * so when several are present the last one wins; characteristics with a null parameter list
     * are skipped.
     */
    private CnbResult extractCnbResult(List<Rcc14Response.Characteristic> characteristics) {
        CnbResult cnbResult = new CnbResult();

        for (Rcc14Response.Characteristic parent : characteristics) {
            List<Rcc14Response.Parm> parms = parent.getParms();
            if (parms != null) {
                for (Rcc14Response.Parm child : parms) {
                    switch (child.getName()) {
                        case "token":
                            cnbResult.setToken(child.getValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Throwing here instead of returning a tokenless result makes the caller's
        // IllegalArgumentException branch send FAIL_CNB; a "token" parameter whose value is null
        // also lands here, while an empty string passes.
        if (cnbResult.getToken() == null) {
            SubsLog.d("CnbSecond Response does not contain token");
            throw new IllegalArgumentException();
        }

        return cnbResult;
    }
}

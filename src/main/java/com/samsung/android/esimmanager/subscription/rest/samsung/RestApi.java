/*
 * Wraps a SamsungEsService Retrofit interface so that each entitlement server request is built,
 * started and handed back in one call. Every public method picks a header set and asks mEsService
 * for a Call bound to mPath, or in one case to a redirect URL. It then enqueues that Call with the
 * caller's Callback and returns it so the caller can track or cancel it. The path and service are
 * set together at construction and may be swapped later through setEsService, so requests made
 * after a swap go to the new endpoint. Header values such as User-Agent and Host are read from
 * FlowManager's info manager on each request.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung;

import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapRelayPacket;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdAccessTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequestWithCode;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RestApi {

    /**
     * Retrofit service that creates every Call; it is replaced together with mPath by
     * setEsService.
     */
    private SamsungEsService mEsService;
    /**
     * Passed as the first argument of almost every service method; only the redirect branch of
     * asyncOpenIdTokenRequestWithCode does not use it.
     */
    private String mPath;

    RestApi(final String path, final SamsungEsService esService) {
        mPath = path;
        mEsService = esService;
    }

    /**
     * Replaces the endpoint in place, so code holding this RestApi picks up a new base URL without
     * a new instance; path and service are set together to keep them matched.
     */
    protected void setEsService(final String path, final SamsungEsService esService) {
        mPath = path;
        mEsService = esService;
    }

    public Call<?> asyncCnbInitRequest(final Callback<Void> callback) {
        Call<Void> call = mEsService.cnbInitialRequest(mPath, makeSamsungHeaders());
        // enqueue returns at once and the Callback runs when the response or failure arrives;
        // returning the Call lets the caller keep or cancel it.
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncCnbInitRequest(final String deviceIp, final Callback<Void> callback) {
        // Same request as the no-argument version, plus a Device-Ip header carrying the given
        // address.
        Call<Void> call = mEsService.cnbInitialRequest(mPath, makeSamsungHeaders(deviceIp));
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncCnbSecondRequest(final Map<String, Object> params,
                                         final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.cnbSecondRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncSmsOtpInitRequest(final Map<String, Object> params, final Callback<Void> callback) {
        Call<Void> call = mEsService.smsOtpInitialRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncSmsOtpSecondRequest(final Map<String, Object> params,
                                            final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.smsOtpSecondRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncOpenIdRequest(final Map<String, Object> params,
                                      final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.openIdRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncOpenIdAccessTokenRequest(final OpenIdAccessTokenRequest request,
                                                 final Callback<Rcc14Response> callback) {
        // The authorization code is sent in the same argument slot that asyncOpenIdTokenRequest
        // fills with the access token; both go through the service's openIdTokenRequest.
        Call<Rcc14Response> call = mEsService.openIdTokenRequest(mPath, makeSamsungHeaders(),
                request.getTerminal_id(), request.getAuthorizationCode(), request.getTerminal_vendor(),
                request.getTerminal_model(), request.getTerminal_sw_version(), request.getApp(),
                request.getVers());
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncOpenIdTokenRequest(final OpenIdTokenRequest request,
                                           final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.openIdTokenRequest(mPath, makeSamsungHeaders(),
                request.getTerminal_id(), request.getAccess_token(), request.getTerminal_vendor(),
                request.getTerminal_model(), request.getTerminal_sw_version(), request.getApp(),
                request.getVers());
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncOpenIdTokenRequestWithCode(final OpenIdTokenRequestWithCode request,
                                           final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call;
        // With no redirect URL, the code and state are sent against mPath; with one, the redirect
        // URL is requested as given, so neither mPath nor the code and state fields are used.
        if(request.getRedirectUrl() == null) {
            call = mEsService.openIdTokenRequestWithCode(mPath, makeSamsungHeaders(),
                    request.getCode(), request.getState());
        } else {
            call = mEsService.openIdTokenRequestWithUrl(request.getRedirectUrl(), makeSamsungHeaders());
        }
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncInitialAuthN(final Map<String, Object> params, final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.initialRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncInitialAuthNTs43(final Map<String, Object> params, final Callback<EapRelayPacket> callback) {
        // TS.43 initial requests use the EAP-relay JSON Accept header and an optional Host header
        // instead of the XML header set.
        Call<EapRelayPacket> call = mEsService.initialRequestTs43(mPath, makeTS43akaInitHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncEapPayldAuthN(final Map<String, Object> params, final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.eapPayloadRequest(mPath, makeSamsungHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncEapPayldAuthNTs43(final EapPayldRequestTs43 params, final Callback<ResponseBody> callback) {
        // Typed as ResponseBody, so the caller receives the raw body; the Accept header admits
        // both the EAP-relay JSON type and the connectivity XML type.
        Call<ResponseBody> call = mEsService.eapPayldRequestTs43(mPath, makeTS43akaEapPayldHeaders(), params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncCheckEligibility(final Map<String, Object> params,
                                         final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.CheckEligibilityStatus(mPath, makeSamsungHeaders(),
                params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncManageSubscription(final Map<String, Object> params,
                                           final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.ManageSubscription(mPath, makeSamsungHeaders(),
                params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncManageService(final Map<String, Object> params, 
                                      final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.ManageService(mPath, makeSamsungHeaders(), params);
        // Logs the companion_device_service entry; params must not be null, since get is called on
        // it before the call is enqueued.
        SubsLog.d("Companion_device_service : " +params.get("companion_device_service"));
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncAcquireConfiguration(final Map<String, Object> params,
                                             final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.AcquireConfigurationRequest(mPath, makeSamsungHeaders(),
                params);
        call.enqueue(callback);
        return call;
    }

    public Call<?> asyncManageSupplementaryService(final Map<String, Object> params,
                                                   final Callback<Rcc14Response> callback) {
        Call<Rcc14Response> call = mEsService.ManageSupplementaryService(mPath, makeSamsungHeaders(),
                                                                         params);
        call.enqueue(callback);
        return call;
    }

    /**
     * Base XML header set for the non-TS.43 requests; a new map is built on each call, so adding
     * Device-Ip for one request does not carry over to others, and User-Agent is read fresh each
     * time.
     */
    private HashMap<String, String> makeSamsungHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/xml, text/xml");
        headers.put("Accept-Language", "en-US,en;q=0.5");
        headers.put("User-Agent", FlowManager.getsInfoManager().getUserAgent());
        return headers;
    }

    private HashMap<String, String> makeSamsungHeaders(final String deviceIp) {
        HashMap<String, String> headers = makeSamsungHeaders();
        headers.put("Device-Ip", deviceIp);
        return headers;
    }

    private HashMap<String, String> makeTS43akaInitHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String host = FlowManager.getsInfoManager().getEsHost();
        // Host is added only when the info manager holds a non-empty ES host, which RestService
        // records whenever it sets a base URL.
        if(!TextUtils.isEmpty(host)) {
            headers.put("Host", host);
        }
        headers.put("Accept", "application/vnd.gsma.eap-relay.v1.0+json");
        headers.put("Accept-Language", "en-US,en;q=0.5");
        headers.put("User-Agent", FlowManager.getsInfoManager().getUserAgent());
        return headers;
    }

    private HashMap<String, String> makeTS43akaEapPayldHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String host = FlowManager.getsInfoManager().getEsHost();
        if(!TextUtils.isEmpty(host)) {
            headers.put("Host", host);
        }
        // Unlike the init headers, this request sends an EAP-relay JSON body, so Content-Type is
        // set to that type.
        headers.put("Content-Type", "application/vnd.gsma.eap-relay.v1.0+json");
        headers.put("Accept", "application/vnd.gsma.eap-relay.v1.0+json, text/vnd.wap.connectivity-xml");
        headers.put("Accept-Language", "en-US,en;q=0.5");
        headers.put("User-Agent", FlowManager.getsInfoManager().getUserAgent());
        return headers;
    }
}

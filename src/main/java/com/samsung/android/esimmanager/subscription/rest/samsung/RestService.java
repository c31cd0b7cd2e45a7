/*
 * Builds the HTTP stack for the entitlement server and exposes one asynchronous method per request
 * type, each passing its request and callback through a RestApi wrapper. Setup wires a
 * RestErrorController built from the flow's handlers and auth manager into an HttpManager, points
 * it at the first configured entitlement URL, and records the resulting host in the info manager.
 * Each request hands its Retrofit call to setRetrofitCall in the base class. Changing the URL or
 * protocol rebuilds or rebinds the RestApi, so later requests use the new path and service. cancel
 * only stops a pending Retry-After resend.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung;

import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung;
import com.samsung.android.esimmanager.subscription.rest.HttpManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.AcquireConfigurationRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.CheckEligibilityRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.CnbSecondRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapPayldRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.EapRelayPacket;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.InitialRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.InitialRequestTs43;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageServiceRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageSubscriptionRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageSupplementaryServicesRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdAccessTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequestWithCode;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.SmsOtpInitialRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.SmsOtpSecondRequest;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class RestService extends RestBase {

    /**
     * Replaced or rebound whenever the base URL or protocol changes, since it holds the path and
     * service taken from mESHttpManager at that moment.
     */
    private RestApi mRestApi;

    public RestService(final FlowBase flowBase) {
        super(flowBase);
        // A null service means the one built by HttpManager is used.
        init(flowBase, null);
    }

    /**
     * Uses the given service in place of the one HttpManager builds; the error controller, base
     * URL and host are still set up as usual.
     */
    public RestService(final FlowBase flowBase, final SamsungEsService restService) {
        super(flowBase);
        init(flowBase, restService);
    }

    private void init(final FlowBase flowBase, final SamsungEsService restService) {

        // The controller must exist before HttpManager, which takes it as a constructor argument.
        mRestErrorController = new RestErrorController(flowBase.getFlowManagerHandler(), flowBase.getFlowHandler(), flowBase.getAuthManager());

        mESHttpManager = new HttpManager<>(SamsungEsService.class, mRestErrorController,
                FlowManager.getsInfoManager().isIncreaseTimeout());

        // Only the first entitlement URL is used, so the list must hold at least one entry.
        mESHttpManager.setBaseUrl(FlowManager.getsInfoManager().getEntitlementUrl().get(0));

        // The host is read after setBaseUrl so it reflects that URL.
        FlowManager.getsInfoManager().setEsHost(mESHttpManager.getHost());

        final SamsungEsService samsungEsService;
        if (restService == null) {
            samsungEsService = (SamsungEsService) mESHttpManager.getRestService();
        } else {
            samsungEsService = restService;
        }

        // RestApi needs the path that follows from the base URL set above.
        mRestApi = new RestApi(mESHttpManager.getPath(), samsungEsService);
    }

    public void setHttpProtocolOnUrl(final String hostUrl) {
        mESHttpManager.setHttpProtocolOnUrl(hostUrl);
        // The protocol change alters the path and service, so a new RestApi is built; unlike
        // setBaseUrl, the host stored in the info manager is not updated.
        mRestApi = new RestApi(mESHttpManager.getPath(), (SamsungEsService) mESHttpManager.getRestService());
    }

    public void setHttpsProtocolOnUrl(final String hostUrl) {
        mESHttpManager.setHttpsProtocolOnUrl(hostUrl);
        mRestApi = new RestApi(mESHttpManager.getPath(), (SamsungEsService) mESHttpManager.getRestService());
    }

    @Override
    public void setBaseUrl(final String baseUrl) {
        mESHttpManager.setBaseUrl(baseUrl);
        FlowManager.getsInfoManager().setEsHost(mESHttpManager.getHost());
        // Rebinds the existing RestApi instead of building a new one, after the host has been
        // republished.
        mRestApi.setEsService(mESHttpManager.getPath(), (SamsungEsService) mESHttpManager.getRestService());
    }

    public void asyncInitialAuthN(final InitialRequest params,
                                  final Callback<Rcc14Response> rccHandler) {
        // Request objects become query maps for the flow's version; the cast means mFlowBase must
        // be that concrete flow class, or this throws ClassCastException.
        setRetrofitCall(mRestApi.asyncInitialAuthN(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncInitialAuthNTs43(final InitialRequestTs43 params,
                                      final Callback<EapRelayPacket> rccHandler) {
        // Same versioned query map as the non-TS43 form, but the callback receives an
        // EapRelayPacket.
        setRetrofitCall(mRestApi.asyncInitialAuthNTs43(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncEapPayldAuthN(final EapPayldRequest params,
                                   final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncEapPayldAuthN(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncEapPayldAuthNTs43(final EapPayldRequestTs43 params,
                                       final Callback<ResponseBody> rccHandler) {
        // The request object goes to RestApi as is, with no versioned query map.
        setRetrofitCall(mRestApi.asyncEapPayldAuthNTs43(params, rccHandler));
    }

    public void asyncCnbInitRequest(final Callback<Void> rccHandler) {
        // Takes no parameters; the overload below adds the device IP.
        setRetrofitCall(mRestApi.asyncCnbInitRequest(rccHandler));
    }

    public void asyncCnbInitRequest(final String deviceIp, final Callback<Void> rccHandler) {
        setRetrofitCall(mRestApi.asyncCnbInitRequest(deviceIp, rccHandler));
    }

    public void asyncCnbSecondRequest(final CnbSecondRequest params,
                                      final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncCnbSecondRequest(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncSmsOtpInitRequest(final SmsOtpInitialRequest params,
                                       final Callback<Void> rccHandler) {
        setRetrofitCall(mRestApi.asyncSmsOtpInitRequest(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncSmsOtpSecondRequest(final SmsOtpSecondRequest params,
                                         final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncSmsOtpSecondRequest(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncOpenIdRequest(final OpenIdRequest params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncOpenIdRequest(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncOpenIdAccessTokenRequest(final OpenIdAccessTokenRequest params, final Callback<Rcc14Response> rccHandler) {
        // The three OpenId token requests pass their request objects directly, unlike
        // asyncOpenIdRequest, which builds a versioned query map.
        setRetrofitCall(mRestApi.asyncOpenIdAccessTokenRequest(params, rccHandler));
    }

    public void asyncOpenIdTokenRequest(final OpenIdTokenRequest params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncOpenIdTokenRequest(params, rccHandler));
    }

    public void asyncOpenIdTokenRequestWithCode(final OpenIdTokenRequestWithCode params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncOpenIdTokenRequestWithCode(params, rccHandler));
    }

    public void asyncCheckEligibility(final CheckEligibilityRequest params,
                                      final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncCheckEligibility(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncManageSubscription(final ManageSubscriptionRequest params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncManageSubscription(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncManageService(final ManageServiceRequest params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncManageService(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncAcquireConfiguration(final AcquireConfigurationRequest params, final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncAcquireConfiguration(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void asyncManageSupplementaryService(final ManageSupplementaryServicesRequest params,
                                                final Callback<Rcc14Response> rccHandler) {
        setRetrofitCall(mRestApi.asyncManageSupplementaryService(params.getQueryMap(((FlowSamsung) mFlowBase).getVersion()),
                rccHandler));
    }

    public void cancel() {
        // The Retrofit call saved with setRetrofitCall is not cancelled here; only the timer's
        // queued messages are dropped.
        mRestErrorController.cancelTimer();
    }
}

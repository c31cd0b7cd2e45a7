/*
 * Wires the entitlement-server REST stack for one flow and offers one asynchronous method per
 * request type. init builds a RestErrorController from the flow's handlers and AuthManager and
 * passes it to an HttpManager for EricssonEsService. It then points that manager at the configured
 * entitlement URL, publishes the resulting host, and wraps the path and service in a RestApi. Each
 * request method delegates to RestApi and records the returned Call through the inherited
 * setRetrofitCall. setBaseUrl keeps the HttpManager, the stored host and RestApi in step, and
 * cancel clears the controller's pending delayed replay.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson;

import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.HttpManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.EapPayldResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.InitialResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.IpAuthResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManagePushTokenResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ManageServiceResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.OAuthTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.OAuthTokenResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RegisteredDevicesResponse;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.RequestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ServiceEntitlementStatusResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class RestService extends RestBase {
    /**
     * RestApi is replaced with a fresh path and service whenever the base URL changes, so requests
     * never mix an old path with a new host.
     */
    private RestApi mRestApi;

    /**
     * With no service given, init takes the one HttpManager creates; the other constructor injects
     * a caller-supplied service.
     */
    public RestService(FlowBase flow) {
        super(flow);
        init(flow, null);
    }

    public RestService(FlowBase flow, EricssonEsService esService) {
        super(flow);
        init(flow, esService);
    }

    private void init(FlowBase flow, EricssonEsService esService) {
        // The controller must exist first because HttpManager receives it as a constructor
        // argument.
        mRestErrorController = new RestErrorController(flow.getFlowManagerHandler(), flow.getFlowHandler(), flow.getAuthManager());
        mESHttpManager = new HttpManager<>(EricssonEsService.class, mRestErrorController, FlowManager.getsInfoManager().isIncreaseTimeout());
        // Only the first configured entitlement URL is used.
        mESHttpManager.setBaseUrl(FlowManager.getsInfoManager().getEntitlementUrl().get(0));
        // The host is read after setBaseUrl, so it reflects the URL just set.
        FlowManager.getsInfoManager().setEsHost(mESHttpManager.getHost());
        if (esService == null) {
            // An injected service is used only until setBaseUrl runs, which swaps in HttpManager's
            // own service.
            esService = (EricssonEsService) mESHttpManager.getRestService();
        }
        mRestApi = new RestApi(mESHttpManager.getPath(), esService);
    }

    @Override
    public void setBaseUrl(String url) {
        mESHttpManager.setBaseUrl(url);
        FlowManager.getsInfoManager().setEsHost(mESHttpManager.getHost());
        // The base URL is set first, because the host and the RestApi path and service are all
        // read from the updated manager.
        mRestApi.setEsService(mESHttpManager.getPath(), (EricssonEsService) mESHttpManager.getRestService());
    }

    public void asyncInitialAuthN(List<InitialRequest> esRequests, Callback<List<InitialResponse>> callback) {
        Call<List<InitialResponse>> call =
                mRestApi.asyncInitialAuthN(esRequests, callback);
        // Each request method returns nothing itself; the Call is only stored through
        // setRetrofitCall, and results reach the caller's callback.
        setRetrofitCall(call);
    }

    public void asyncIpAuthRequest(List<IpAuthRequest> esRequests, Callback<List<IpAuthResponse>> callback) {
        Call<List<IpAuthResponse>> call =
                mRestApi.asyncIpAuthRequest(esRequests, callback);
        setRetrofitCall(call);
    }

    public void asyncEapPayldAuthN(List<EapPayldRequest> esRequests, Callback<List<EapPayldResponse>> callback) {
        Call<List<EapPayldResponse>> call =
                mRestApi.asyncEapPayldAuthN(esRequests, callback);
        setRetrofitCall(call);
    }

    public void asyncOAuthTokenRequest(OAuthTokenRequest esRequest, Callback<OAuthTokenResponse> callback, String tokenApi, String clientType) {
        // RestApi is refreshed from the current base URL before any test-server override. The
        // override goes through setBaseUrl, which also updates the host and refreshes RestApi.
        mRestApi.setEsService(mESHttpManager.getPath(), (EricssonEsService) mESHttpManager.getRestService());
        if (FlowManager.getsInfoManager().isEricssonTestServer()) {
            setBaseUrl("https://entitlement-test.example:10094/");
            // On the test server, the caller's tokenApi is replaced with "connmgr" whatever value
            // was passed.
            tokenApi = "connmgr";
        }
        Call<OAuthTokenResponse> call = mRestApi.asyncOAuthTokenRequest(esRequest, callback, tokenApi, clientType);
        setRetrofitCall(call);
    }

    public void asyncRegisteredDevices(List<RequestBase> esRequests, Callback<List<RegisteredDevicesResponse>> callback) {
        Call<List<RegisteredDevicesResponse>> call =
                mRestApi.asyncRegisteredDevices(esRequests, callback);
        setRetrofitCall(call);
    }

    public void asyncServiceEntitlementStatus(List<RequestBase> esRequests, Callback<List<ServiceEntitlementStatusResponse>> callback) {
        Call<List<ServiceEntitlementStatusResponse>> call =
                mRestApi.asyncServiceEntitlementStatus(esRequests, callback);
        setRetrofitCall(call);
    }

    public void asyncManagePushToken(List<RequestBase> esRequests, Callback<List<ManagePushTokenResponse>> callback) {
        Call<List<ManagePushTokenResponse>> call =
                mRestApi.asyncManagePushToken(esRequests, callback);
        setRetrofitCall(call);
    }

    /**
     * Despite the missing "async" prefix, this runs asyncManageService and records its Call like
     * the other methods.
     */
    public void manageService(List<RequestBase> esRequests, Callback<List<ManageServiceResponse>> callback) {
        Call<List<ManageServiceResponse>> call =
                mRestApi.asyncManageService(esRequests, callback);
        setRetrofitCall(call);
    }

    public void cancel() {
        // Only the controller's queued START_TIMER and delayed replay messages are removed; the
        // recorded Call is not touched here.
        mRestErrorController.cancelTimer();
    }
}

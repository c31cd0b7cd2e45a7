package com.samsung.android.esimmanager.subscription.rest.ericsson;

import com.samsung.android.esimmanager.subscription.auth.data.TokenType;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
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
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * RestApi class to call rest api
 */
public class RestApi {

    private EricssonEsService mEsService;
    private String mPath;

    /**
     * The operator's extended path, when set, is appended to the base path for every call except
     * the OAuth token request.
     */
    RestApi(String path, EricssonEsService esService) {
        mPath = path;
        mEsService = esService;

        String extendedPath = FlowManager.getsInfoManager().getOperatorInfo().getExtendedPath();

        if (extendedPath != null) {
            mPath = mPath.concat(extendedPath);
        }
    }

    /**
     * Same path composition as the constructor; calling it again rebuilds the path from the new
     * base, so extensions never stack.
     */
    protected void setEsService(String path, EricssonEsService esService) {
        mPath = path;
        mEsService = esService;

        String extendedPath = FlowManager.getsInfoManager().getOperatorInfo().getExtendedPath();

        if (extendedPath != null) {
            mPath = mPath.concat(extendedPath);
        }
    }

    /**
     * Send initial auth request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<List<InitialResponse>> asyncInitialAuthN(List<InitialRequest> requests, Callback<List<InitialResponse>> responseCallback) {
        // Every async method enqueues at once and returns the Call so the caller can cancel it.
        Call<List<InitialResponse>> call = mEsService.initialRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Send Ip auth request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<List<IpAuthResponse>> asyncIpAuthRequest(List<IpAuthRequest> requests, Callback<List<IpAuthResponse>> responseCallback) {
        Call<List<IpAuthResponse>> call = mEsService.ipAuthRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Send Eap payload auth request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<List<EapPayldResponse>> asyncEapPayldAuthN(List<EapPayldRequest> requests, Callback<List<EapPayldResponse>> responseCallback) {
        Call<List<EapPayldResponse>> call = mEsService.eapPayldRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Send OAuth token acquisition request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<OAuthTokenResponse> asyncOAuthTokenRequest(OAuthTokenRequest requests, Callback<OAuthTokenResponse> responseCallback, String userName, String password) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // Fallback path, used only when the redirect URI cannot be parsed as a URL.
        String path = "/token";
        try {
            URL url = new URL(requests.getRedirectUri());
            String parsedPath = url.getPath();
            // The leading slash is stripped because the path is placed into "{path}" as given; a
            // bare "/" is kept.
            if (parsedPath.startsWith("/") && parsedPath.length() > 1) {
                parsedPath = parsedPath.substring(1, parsedPath.length());
            }
            // A parseable URI with no path yields an empty string here, replacing the "/token"
            // fallback.
            path = parsedPath;
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        }

        // The test server overrides any path taken from the redirect URI.
        if (FlowManager.getsInfoManager().isEricssonTestServer()) {
            path = "/sam/token";
        }

        // The token call uses only an Accept header, with no bearer token and no extended path;
        // userName and password are not sent.
        Call<OAuthTokenResponse> call = mEsService.oAuthTokenRequest(path, headers, requests.getGrantType(),
            requests.getCode(), requests.getRedirectUri(), requests.getClientId());
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Send register device request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<List<RegisteredDevicesResponse>> asyncRegisteredDevices(List<RequestBase> requests, Callback<List<RegisteredDevicesResponse>> responseCallback) {
        Call<List<RegisteredDevicesResponse>> call = mEsService.registeredDeviceRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    /**
     * Send service entitlement status request to server
     * @param requests Request body to add to request
     * @param responseCallback Callback to deliver response
     * @return Call<?> to send request
     */
    public Call<List<ServiceEntitlementStatusResponse>> asyncServiceEntitlementStatus(List<RequestBase> requests, Callback<List<ServiceEntitlementStatusResponse>> responseCallback) {
        Call<List<ServiceEntitlementStatusResponse>> call = mEsService.serviceEntitlementStatus(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    public Call<List<ManagePushTokenResponse>> asyncManagePushToken(List<RequestBase> requests, Callback<List<ManagePushTokenResponse>> responseCallback) {
        Call<List<ManagePushTokenResponse>> call = mEsService.managePushTokenRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    public Call<List<ManageServiceResponse>> asyncManageService(List<RequestBase> requests, Callback<List<ManageServiceResponse>> responseCallback) {
        Call<List<ManageServiceResponse>> call = mEsService.manageServiceRequest(mPath, makeEricssonHeaders(), requests);
        call.enqueue(responseCallback);

        return call;
    }

    private HashMap<String, String> makeEricssonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-generic-protocol-version", "1.0");
        headers.put("x-application-category", "GearSubscription");

        //add the oauth access token in case of the token type OAUTH 2.0
        if (PreferenceHelper.getLastTokenType() == TokenType.OAUTH_2.ordinal()) {
            headers.put("authorization", "Bearer " + PreferenceHelper.getOAuthAccessToken());
        }

        return headers;
    }
}

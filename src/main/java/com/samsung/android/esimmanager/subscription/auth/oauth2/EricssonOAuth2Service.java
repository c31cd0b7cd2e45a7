/*
 * Runs an OAuth2 authorization-code login for an eSIM subscription and reports every outcome as a
 * message on the inherited mAuthHandler. executeOAuth2 builds the authorization page URL and
 * headers from app metadata stored as JSON in preferences, then posts message 31 so a web view can
 * open that page. requestToken later exchanges the returned code through the REST service and
 * posts 33 with the tokens, or 34 on any failure. setRestBase must be called before requestToken,
 * and a test-server flag from FlowManager swaps in a fixed client id and portal.
 */
package com.samsung.android.esimmanager.subscription.auth.oauth2;

import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResult;
import com.samsung.android.esimmanager.subscription.auth.oauth2.model.AppMetaData;
import com.samsung.android.esimmanager.subscription.auth.oauth2.model.OAuth2Result;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.RestService;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.AuthorizeDeviceMessage;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.OAuthTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.OAuthTokenResponse;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EricssonOAuth2Service extends AuthBase implements OAuth2Service{
    /**
     * Set only by setRestBase; if it is still null when requestToken runs, the resulting exception
     * is caught and reported as message 34.
     */
    private RestService mRestService;

    public EricssonOAuth2Service(Handler publisher, ITelephonyManagerWrapper telephonyManagerWrapper) {
        super(publisher, telephonyManagerWrapper);
    }

    @Override
    public void executeOAuth2() {
        SubsLog.d("Ericsson - executeOAuth2()");
        // Any exception while building the URL or headers, including missing or unparsable
        // metadata, ends in message 34 and does not reach the caller.
        try {
            AuthResponse authResponse = AuthResponse.builder()
                    .result(AuthResult.WEB_VIEW_REQUIRED)
                    .webViewData(WebViewData
                            .builder()
                            .methodType(HttpMethod.GET)
                            .url(makeUrl())
                            .headers(makeHeaders())
                            .build())
                    .build();

            // Message 31 carries the AuthResponse so the handler's owner can load the GET request
            // in a web view.
            mAuthHandler.obtainMessage(31,
                    authResponse).sendToTarget();

        } catch (Exception e) {
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(34);
        }
    }

    @Override
    public void requestToken(String authCode) {
        SubsLog.d("Ericsson - requestToken");
        Callback<OAuthTokenResponse> callback = new Callback<OAuthTokenResponse>() {
            @Override
            public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                try {
                    // A non-2xx status goes to the else branch, while a 2xx with a null body
                    // throws inside the builder and is caught below, so both end as message 34.
                    if(response.isSuccessful()){

                        // Successful Case!
                        OAuth2Result oAuth2Result = OAuth2Result
                                .builder()
                                .accessToken(response.body().getAccessToken())
                                .validity(getValidTime(String.valueOf(response.body().getExpiresIn())))
                                .refreshToken(response.body().getRefreshToken())
                                .tokenMessage(createTokenMessage(getDeviceId()))
                                .build();
                        // Message 33 hands the tokens to the handler; 34 is the one failure signal
                        // used for HTTP errors, parse errors and connection failures alike.
                        mAuthHandler.obtainMessage(33, oAuth2Result).sendToTarget();
                    } else {
                        SubsLog.d("Ericsson - OAuth Token Response fail : " + response.code());
                        mAuthHandler.sendEmptyMessage(34);
                    }
                } catch (Exception e) {
                    SubsLog.d("Ericsson - OAuth Token Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(34);
                }
            }

            @Override
            public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                // Retrofit calls this for connection errors and other transport failures where no
                // HTTP response was received.
                SubsLog.d("Ericsson OAuth server connection failed");
                mAuthHandler.sendEmptyMessage(34);
            }
        };

        try {
            // The metadata is re-read and re-parsed from preferences on each call, so values saved
            // after executeOAuth2 are used here.
            AppMetaData appMetaData = getAppMetaData();
            String clientId = appMetaData.getClientId();

            // The test-server client id replaces only the one inside the token request body; the
            // separate client id and secret arguments still come from the metadata.
            if(FlowManager.getsInfoManager().isEricssonTestServer()){
                clientId = "connmgr";
            }

            // The request is asynchronous, so its result arrives later through the callback rather
            // than before this method returns.
            mRestService.asyncOAuthTokenRequest(
                    OAuthTokenRequest.make(
                            authCode,
                            appMetaData.getRedirectUri(),
                            clientId),
                    callback,
                    appMetaData.getClientId(),
                    appMetaData.getClientSecret());

        } catch (Exception e) {
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(34);
        }
    }

    private String makeUrl() {
        Map<String, String> params;
        // HashMap has no fixed iteration order, so the query parameters may appear in any order in
        // the URL.
        params = new HashMap<>();
        AppMetaData appMetaData = getAppMetaData();

        params.put("response_type", "code");
        params.put("client_id", appMetaData.getClientId());
        params.put("redirect_uri", appMetaData.getRedirectUri());
        params.put("scope", appMetaData.getScope());

        String carrierAuthenticationPortal = appMetaData.getCarrierAuthenticationPortal();

        StringBuilder url = new StringBuilder(carrierAuthenticationPortal);
        url.append("?");

        // Test server uses its own client id and portal
        if(FlowManager.getsInfoManager().isEricssonTestServer()){
            params.put("client_id", "connmgr");
            url = new StringBuilder("https://ses.ericsson-magic.net:10091/portal/authorize");
            url.append("?");
        }

        // Values are URL encoded before they are appended to the query string.
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Only values are encoded because the keys are fixed ASCII names; for example, a scope
            // value "a b" is appended as "scope=a%20b&".
            url.append(param.getKey())
                    .append("=")
                    .append(Uri.encode(param.getValue()))
                    .append("&");
        }

        // Every parameter adds a trailing "&", so the last one is removed, turning "...&scope=x&"
        // into "...&scope=x"; the map always holds four entries, so an "&" is always present.
        url.deleteCharAt(url.lastIndexOf("&"));

        SubsLog.d("url : " + url.toString());
        return url.toString();
    }

    private AppMetaData getAppMetaData(){
        Gson gson = new Gson();
        // Gson maps the stored JSON onto AppMetaData; if it returns null, the callers' getters
        // throw and the failure is reported as 34.
        return gson.fromJson(PreferenceHelper.getEricssonAppMetaData(), AppMetaData.class);
    }

    private HashMap<String, String> makeHeaders() {
        final HashMap<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Accept-Language", "en-us");
        // The value is the platform's default HTTP user agent string, taken from a system
        // property.
        requestHeaders.put("User-Agent", System.getProperty("http.agent"));

        return requestHeaders;
    }

    private String createTokenMessage(String deviceId) {
        Gson gson = new Gson();
        AuthorizeDeviceMessage message = new AuthorizeDeviceMessage(deviceId);

        // The JSON holds the AuthorizeDeviceMessage fields for the given device id.
        return gson.toJson(message);
    }

    @Override
    public void setRestBase(RestBase restBase) {
        // The cast requires the RestBase passed in to be this package's RestService; any other
        // subclass throws ClassCastException here.
        mRestService = (RestService) restBase;
    }
}

/*
 * Runs a three-step OpenID sign-in through the Samsung REST service and reports each outcome to
 * the auth handler as a numbered message. executeOpenId sends the opening request and, on an HTTP
 * 302, posts message 21 with a WEB_VIEW_REQUIRED response whose web view loads the Location URL.
 * requestAccessToken exchanges an authorization code for an access token and passes it straight
 * into requestToken, which posts message 24 holding the final token. Failures either post empty
 * message 25 or go to the REST service's authErrorHandle. setRestBase must supply the RestService
 * before any request is made.
 */
package com.samsung.android.esimmanager.subscription.auth.openid.service.v1_12;

import android.net.Uri;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.AuthBase;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResult;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdData;
import com.samsung.android.esimmanager.subscription.auth.openid.service.OpenIdService;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestBase;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdAccessTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequest;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SamsungOpenIdService extends AuthBase implements OpenIdService {
    /**
     * Set only by setRestBase. While it is still null, each request method throws inside its try
     * block, and the flow ends in message 25.
     */
    protected RestService mRestService;

    public SamsungOpenIdService(Handler authHandler, ITelephonyManagerWrapper telephonyManager) {
        super(authHandler, telephonyManager);
    }

    @Override
    public void executeOpenId() {
        SubsLog.d("SAMSUNG - executeOpenId()");
        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    // Only a 302 lets the flow go on; any other status, 200 included, posts
                    // message 25.
                    if (response.code() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String redirectUrl = response.headers().get("Location");
                        SubsLog.d("redirectUrl : " + redirectUrl);
                        // Only a case-insensitive "true" sends stored cookies to the web view, so
                        // "TRUE" adds them while null, empty or "yes" does not.
                        String requestFlag = FlowManager.getsInfoManager().getOperatorInfo().getCookieCarryToWebview();
                        AuthResponse authResponse;
                        WebViewData webViewData;
                        if (requestFlag != null && !requestFlag.isEmpty() && (requestFlag.equalsIgnoreCase("true"))){
                            SubsLog.d("cookies for webview are added");
                            webViewData = WebViewData.builder().methodType(HttpMethod.GET).url(redirectUrl)
                            .headers(makeHeaders())
                            .cookies((HashSet<String>) PreferenceHelper.getCookie()).build();
                        }else{
                            webViewData = WebViewData.builder().methodType(HttpMethod.GET).url(redirectUrl)
                            .headers(makeHeaders()).build();
                        }
                        authResponse = AuthResponse.builder().result(AuthResult.WEB_VIEW_REQUIRED).webViewData(webViewData).build();
                        // Message 21 hands the web view request to the handler; nothing more
                        // happens here until requestAccessToken or requestErrorUrl is called.
                        mAuthHandler.obtainMessage(21, authResponse).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - OpenIdRequest failed");
                        mAuthHandler.sendEmptyMessage(25);
                    }
                }catch (NullPointerException e){
                    // A null met above, such as missing operator info, goes to authErrorHandle
                    // with the response instead of producing message 25.
                    SubsLog.d("SAMSUNG - OpenId Response is not correct : " + e.getMessage());
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable throwable) {
                SubsLog.d("SAMSUNG - OpenId server connection failed");
                // When the cause of the failure is an XML parse error, the flow ends with message
                // 25; any other failure goes to authErrorHandle with a null response.
                if (throwable.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(25);
                }else{
                    mRestService.authErrorHandle(call, this, null);
                }
            }
        };

        // Building the request or starting the call may throw, for example when no RestService is
        // set; that becomes message 25 instead of propagating.
        try {
            mRestService.asyncOpenIdRequest(OpenIdRequest.make(getDeviceId(), FlowManager.getsInfoManager().getSecondaryDeviceImei()), callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - OpenIdRequest is not correct : " + e.getMessage());
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(25);
        }
    }

    @Override
    public void requestAccessToken(OpenIdData openIdData) {
        SubsLog.d("SAMSUNG - requestOpenIdAccessToken()");

        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    // isSuccessful covers 2xx codes. A 2xx with a null body throws
                    // NullPointerException and reaches authErrorHandle, the same as a non-2xx.
                    if (response.isSuccessful()) {
                        String accessToken = extractAccessToken(response.body().getCharacteristics());
                        // This step posts no message on success; only requestToken reports the
                        // final token.
                        requestToken(accessToken);
                    } else {
                        SubsLog.d("SAMSUNG - OpenId AccessToken Response fail : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException e) {
                    // Thrown by extractAccessToken when no access_token parameter exists, and
                    // turned into message 25.
                    SubsLog.d("SAMSUNG - OpenId AccessToken Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(25);
                }catch (NullPointerException e){
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable throwable) {
                SubsLog.d("SAMSUNG - OpenId server connection failed");
                mRestService.authErrorHandle(call, this, null);
            }
        };
        try {
            // If openIdData is null, the call throws here and is caught below as message 25.
            mRestService.asyncOpenIdAccessTokenRequest(OpenIdAccessTokenRequest.make(getDeviceId(), openIdData.getAutorizationcode()), callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - OpenIdAccessTokenRequest is not correct : " + e.getMessage());
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(25);
        }
    }

    @Override
    public void requestToken(String accessToken) {

        SubsLog.d("SAMSUNG - requestOpenIdToken()");

        Callback<Rcc14Response> callback = new Callback<Rcc14Response>() {
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    if (response.isSuccessful()) {
                        String token = extractToken(response.body().getCharacteristics());
                        // Message 24 carries the token string as its object and is the final
                        // success signal of the flow.
                        mAuthHandler.obtainMessage(24, token).sendToTarget();
                    } else {
                        SubsLog.d("SAMSUNG - OpenId Token Response fail : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException e) {
                    SubsLog.d("SAMSUNG - OpenId Token Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(25);
                }catch (NullPointerException e){
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable throwable) {
                SubsLog.d("SAMSUNG - OpenId server connection failed");
                mRestService.authErrorHandle(call, this, null);
            }
        };

        try {
            // accessToken is sent as given, with no check for null or empty.
            mRestService.asyncOpenIdTokenRequest(OpenIdTokenRequest.make(getDeviceId(), accessToken), callback);
        } catch (Exception e) {
            SubsLog.d("SAMSUNG - OpenIdTokenRequest is not correct : " + e.getMessage());
            SubsLog.d(e.getMessage());
            mAuthHandler.sendEmptyMessage(25);
        }
    }

    @Override
    public void requestErrorUrl(String openIdErrorUrl) {
        // The parsed parameters only feed the log; whatever the query holds, the method ends in
        // message 25.
        Uri url = Uri.parse(openIdErrorUrl);
        Set<String> params = url.getQueryParameterNames();
        if (params.contains("error")) {
            SubsLog.d("Openid webview returns error state. Auth is failed with error = "
                    + url.getQueryParameter("error") +
                    " && error_description = " + url.getQueryParameter("error_description"));
        }
        SubsLog.d("SAMSUNG - OpenId received error. Failed OpenId");
        // Message 25 is delivered 200 ms later, not at once.
        mAuthHandler.sendEmptyMessageDelayed(25, 200);
    }

    /**
     * Protected, so a subclass can change the web view headers. If the http.agent property is
     * unset, User-Agent holds null, which HashMap accepts.
     */
    protected HashMap<String, String> makeHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Language", "en-us");
        headers.put("User-Agent", System.getProperty("http.agent"));

        return headers;
    }

    /**
     * Scans characteristics in order, skips any without parameters, and returns the value of the
     * first parameter named "token"; e.g. [{parms:null}, {parms:[a, token=x]}] yields x. If none
     * is found it throws IllegalArgumentException, which the callback turns into message 25; a
     * null list or a null name throws NullPointerException instead.
     */
    protected String extractToken(List<Rcc14Response.Characteristic> characteristics) {
        for (Rcc14Response.Characteristic characteristic : characteristics) {
            List<Rcc14Response.Parm> parms = characteristic.getParms();
            if (parms == null) {
                continue;
            }

            for (Rcc14Response.Parm parm : parms) {
                if (parm.getName().equals("token")) {
                    return parm.getValue();
                }
            }
        }
        SubsLog.d("OpenId Response does not contain the token");
        throw new IllegalArgumentException();
    }

    /**
     * Uses the same scan as extractToken but looks for "access_token". Matching is case-sensitive,
     * so "ACCESS_TOKEN" is skipped.
     */
    private String extractAccessToken(List<Rcc14Response.Characteristic> characteristics) {
        for (Rcc14Response.Characteristic characteristic : characteristics) {
            List<Rcc14Response.Parm> parms = characteristic.getParms();
            if (parms == null) {
                continue;
            }

            for (Rcc14Response.Parm parm : parms) {
                if (parm.getName().equals("access_token")) {
                    return parm.getValue();
                }
            }
        }
        SubsLog.d("OpenId Response does not contain the access_token");
        throw new IllegalArgumentException();
    }

    @Override
    public void setRestBase(RestBase restBase) {
        // Throws ClassCastException if restBase is not a RestService. A null passes the cast, and
        // later requests then end in message 25.
        mRestService = (RestService) restBase;
    }
}

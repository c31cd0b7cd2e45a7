/*
 * Turns a redirect URL from a web authentication step into a token request, then reads the
 * characteristic list in the reply to find an error page to show. The redirect's error query
 * parameters are only logged, and the request is sent either way. A successful reply is scanned
 * for an APPLICATION characteristic whose parameters give an error URL and optional user data.
 * When one is found, message 27 carries a GET web-view request to mAuthHandler. Every other
 * outcome goes to mRestService.authErrorHandle or posts message 25. Both mRestService and
 * mAuthHandler come from the superclass.
 */
package com.samsung.android.esimmanager.subscription.auth.openid.service.v6_00;

import android.net.Uri;
import android.os.Handler;

import com.samsung.android.esimmanager.subscription.ITelephonyManagerWrapper;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResponse;
import com.samsung.android.esimmanager.subscription.auth.data.AuthResult;
import com.samsung.android.esimmanager.subscription.auth.openid.service.v1_13.SamsungOpenIdService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.OpenIdTokenRequestWithCode;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.Rcc14Response;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TS43OpenIdService extends SamsungOpenIdService {

    /**
     * Constants are matched to characteristic type strings by exact, case-sensitive name through
     * valueOf, so a type such as "application" is skipped.
     */
    enum CharacteristicTypes {VERS, TOKEN, APPLICATION}

    public TS43OpenIdService(Handler handler, ITelephonyManagerWrapper iTelephonyManagerWrapper) {
        super(handler, iTelephonyManagerWrapper);
    }

    @Override
    public void requestErrorUrl(String url) {
        SubsLog.d("TS43 - requestErrorUrl()");

        Uri uri = Uri.parse(url);
        // Logging only: an error in the redirect does not stop the token request below.
        if (uri.getQueryParameterNames().contains("error")) {
            SubsLog.d("Openid webview returns error state. Auth is failed with error = " + uri.getQueryParameter("error") +
                    " && error_description = " + uri.getQueryParameter("error_description"));
        }

        try {
            // Any exception from building the request out of the URL, or from sending it, posts
            // message 25 after a 200 ms delay.
            mRestService.asyncOpenIdTokenRequestWithCode(OpenIdTokenRequestWithCode.make(url), openIdSecondCallback());
        } catch (Exception e) {
            SubsLog.d("TS43 - asyncOpenIdTokenRequestWithCode is not correct : " + e.getMessage());
            SubsLog.d(e.getMessage());
            // 25: invalid token response
            mAuthHandler.sendEmptyMessageDelayed(25, 200);
        }
    }

    private Callback<Rcc14Response> openIdSecondCallback() {
        return new Callback<Rcc14Response>() {
            @Override
            public void onResponse(Call<Rcc14Response> call, Response<Rcc14Response> response) {
                try {
                    if (response.isSuccessful()) {
                        Rcc14Response rccRespons = response.body();
                        List<Rcc14Response.Characteristic> chlist = rccRespons.getCharacteristics();

                        // Characteristics are handled in order, and the first APPLICATION entry
                        // that yields a non-empty URL ends the callback.
                        for (Rcc14Response.Characteristic ch : chlist) {
                            SubsLog.d("type=\"" + ch.getType() + "\"");
                            CharacteristicTypes type;
                            try {
                                // A null type makes valueOf throw NullPointerException, which the
                                // outer catch sends to authErrorHandle.
                                type = CharacteristicTypes.valueOf(ch.getType());
                            } catch (IllegalArgumentException e) {
                                continue;
                            }

                            switch (type) {
                                case APPLICATION:
                                    String url = null;
                                    String userData = null;
                                    List<Rcc14Response.Parm> params = ch.getParms();
                                    // If a parameter name repeats, the later value wins. A null
                                    // name throws NullPointerException, handled by the outer
                                    // catch.
                                    for (Rcc14Response.Parm param : params) {
                                        SubsLog.d("name=\"" + param.getName() + "\" value=\"" + param.getValue() + "\"");
                                        if (param.getName().equals("AuthenticationErrorURL")) {
                                            url = param.getValue();
                                        } else if (param.getName().equals("AuthenticationErrorUserData")) {
                                            userData = param.getValue();
                                        }
                                    }
                                    // User data is joined with "?" even if the URL already has a
                                    // query. For example, URL "U" and user data "a=1" give
                                    // "U?a=1". Missing or empty user data leaves the URL
                                    // unchanged.
                                    if (url != null && userData != null && !userData.isEmpty()) {
                                        url += "?" + userData;
                                    }

                                    // An empty or missing URL only logs, and the scan goes on to
                                    // the next characteristic.
                                    if (url != null && !url.isEmpty()) {
                                        WebViewData webViewData = WebViewData.builder()
                                                .methodType(HttpMethod.GET)
                                                .headers(makeHeaders())
                                                .url(url)
                                                .build();

                                        AuthResponse authResponse = AuthResponse.builder()
                                                .result(AuthResult.AUTH_FAIL_WITH_ERROR_WEB_DATA)
                                                .webViewData(webViewData).build();

                                        // 27: error url acquired
                                        mAuthHandler.obtainMessage(27, authResponse)
                                                .sendToTarget();
                                        // Returning here skips the fallback authErrorHandle call
                                        // after the loop.
                                        return;
                                    } else {
                                        SubsLog.d("OPENID error url is missing!");
                                    }
                                    break;

                                case VERS:
                                case TOKEN:
                                default:
                                    break;
                            }
                        }
                        // Reached when no characteristic gives a usable URL, including when the
                        // list is empty.
                        SubsLog.d("Openid response is success but error url is missing! - fail auth");
                        mRestService.authErrorHandle(call, this, response);
                    } else {
                        SubsLog.d("TS43 - OpenId requestErrorUrl Response fail : " + response.code());
                        mRestService.authErrorHandle(call, this, response);
                    }
                } catch (IllegalArgumentException e) {
                    SubsLog.d("TS43 - OpenId requestErrorUrl Response is not correct : " + e.getMessage());
                    mAuthHandler.sendEmptyMessage(25);
                } catch (NullPointerException e) {
                    mRestService.authErrorHandle(call, this, response);
                }
            }

            @Override
            public void onFailure(Call<Rcc14Response> call, Throwable t) {
                SubsLog.d("TS43 - OpenId server connection failed");
                // When the reply body cannot be parsed, the failure's cause is an
                // XmlPullParserException. That case posts message 25 instead of going to the
                // generic handler with a null response.
                if (t.getCause() instanceof XmlPullParserException) {
                    mAuthHandler.sendEmptyMessage(25);
                    return;
                }
                mRestService.authErrorHandle(call, this, null);
            }
        };
    }
}

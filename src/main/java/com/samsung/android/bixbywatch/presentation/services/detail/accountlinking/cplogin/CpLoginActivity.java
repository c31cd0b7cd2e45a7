/*
 * Runs one OAuth 2.0 authorization-code login in a Custom Tab and hands the result back to the
 * calling activity. onCreate reads the server URL from the EXTRA_LINKING_REQUEST bundle.
 * launchInAppBrowser checks it with isValidAuthUrl, rebuilds it with genNewUrl (which stores a new
 * state in requestState), and opens it through CustomTabsHelper. The redirect arrives in
 * onNewIntent, where getAuthResultFromCustomUrl compares its state with requestState, maps any
 * error to a WebAuthStatus, and response sets the result and finishes. isFinishedWithoutResp is
 * set in onStart and cleared in onNewIntent, so a return to this activity without a redirect
 * becomes a cancel.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.cplogin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.AccountLinkingUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserMatcher;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.CustomTabsHelper;
import com.samsung.android.bixbywatch.util.PLog;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CpLoginActivity extends FragmentActivity {
    private static final String TAG = "WebAuthManager";
    /**
     * Added as the appId field of the state JSON by genState.
     */
    private static final String APP_ID_FOR_CP_LONGIN = "com.samsung.bixbywatch";

    /**
     * Set to true by the first onStart; if onStart runs again while it is still true, the login is
     * treated as cancelled by the user.
     */
    private boolean isFinishedWithoutResp = false;
    private CustomTabsHelper mCustomTabsHelper = null;
    /**
     * State value sent in the rebuilt URL, written by genNewUrl. The redirect's state must equal
     * it exactly, and an empty value stops the launch.
     */
    private String requestState;

    /**
     * Decodes the incoming state parameter from Base64 to UTF-8 JSON, adds appId, and re-encodes
     * it as URL-safe Base64 with no padding or line breaks, so it can go into the query string as
     * is. A missing or undecodable state leaves data empty, the empty text fails JSON parsing, and
     * the method returns an empty string.
     */
    private String genState(Uri uri) {
        String encodedState = uri.getQueryParameter("state");
        byte[] data = new byte[0];
        try {
            data = Base64.decode(encodedState, Base64.DEFAULT);
        } catch (IllegalArgumentException | NullPointerException e) {
            PLog.i(TAG, "genState", "failed to decode state");
        }

        String decodedState = "";
        try {
            decodedState = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject obj = new JSONObject(decodedState);
            obj.put("appId", APP_ID_FOR_CP_LONGIN);
            decodedState = obj.toString();
            PLog.i(TAG, "genState", "final state = " + decodedState);

            // On Android the default charset is UTF-8, so this matches the UTF-8 decoding above.
            return Base64.encodeToString(decodedState.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (JSONException e) {
            PLog.i(TAG, "genState", "failed to create json data");
        }

        PLog.e(TAG, "genState", "must not reach here");
        return "";
    }

    /**
     * Accepts only an https URL whose query has client_id, a response_type of exactly code, and a
     * redirect_uri with the https scheme. Each failed check logs its reason and returns false at
     * once, so the checks stop at the first failure.
     */
    private boolean isValidAuthUrl(String authUrl) {
        PLog.d(TAG, "isValidAuthUrl", "authUri = " + authUrl);

        // https
        if (URLUtil.isHttpsUrl(authUrl)) {
            Uri uri = Uri.parse(authUrl);

            // for debugging
            PLog.d(TAG, "isValidAuthUrl", "server = " + uri.getAuthority());
            PLog.d(TAG, "isValidAuthUrl", "path = " + uri.getPath());
            PLog.d(TAG, "isValidAuthUrl", "protocol = " + uri.getScheme());

            Set<String> list = uri.getQueryParameterNames();
            PLog.i(TAG, "isValidAuthUrl", "param list");
            for (String paramName : list) {
                PLog.i(TAG, "isValidAuthUrl", " - " + paramName + " = "
                        + uri.getQueryParameter(paramName));
            }

            // client_id
            if (!list.contains("client_id")) {
                PLog.e(TAG, "isValidAuthUrl", "client_id param must be included");
                return false;
            }

            // response_type
            if (!list.contains("response_type")) {
                PLog.e(TAG, "isValidAuthUrl", "response_type param must be included");
                return false;
            }
            // getQueryParameter returns the decoded first value, and equals is case-sensitive, so
            // Code or CODE is rejected.
            if (!uri.getQueryParameter("response_type").equals("code")) {
                PLog.e(TAG, "isValidAuthUrl", "response_type value must code");
                return false;
            }

            // redirect_uri
            if (!list.contains("redirect_uri")) {
                PLog.e(TAG, "isValidAuthUrl", "redirect_uri param must be included");
                return false;
            }
            // A redirect_uri with no scheme gives a null scheme here, and it is rejected as well.
            Uri redirectUri = Uri.parse(uri.getQueryParameter("redirect_uri"));
            if (!"https".equals(redirectUri.getScheme())) {
                PLog.e(TAG, "isValidAuthUrl", "rediect uri must start with https");
                return false;
            }

            return true;
        }

        PLog.e(TAG, "isValidAuthUrl", "auth url must start with https");
        return false;
    }

    /**
     * Rebuilds the URL from scheme, authority and path, puts the genState result first, then
     * appends every other parameter. For example, a query of state=X&client_id=c becomes
     * state=S&client_id=c, where S is the new state. A repeated parameter keeps only its first
     * value, and any fragment is dropped. As a side effect it sets requestState, which the
     * redirect is later checked against.
     */
    private String genNewUrl(String authUrl) {
        Uri uri = Uri.parse(authUrl);
        String newUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        requestState = genState(uri);

        newUrl += "?state=" + requestState;
        PLog.d(TAG, "genNewUrl", "newUrl = " + requestState);

        Set<String> args = uri.getQueryParameterNames();
        for (String arg : args) {
            if (!arg.equals("state")) {
                // Values come from getQueryParameter and are decoded, so they are re-encoded
                // before being appended.
                newUrl += "&" + Uri.encode(arg) + "=" + Uri.encode(uri.getQueryParameter(arg));
            }
        }

        return newUrl;
    }

    /**
     * When authUrl is non-empty, wraps the code twice. The first layer is {code, auth_server_url}
     * as URL-safe unpadded Base64, and the second is {verificationCode: that string} as standard
     * Base64 without line breaks. response removes only the outer layer, so the caller receives
     * the inner encoded string. With a null or empty authUrl the code is returned unchanged. On a
     * JSONException it is returned as it stood at that point.
     */
    private String encodeAuthCode(String authCode, String authUrl) {
        if (authUrl != null && !authUrl.isEmpty()) {
            PLog.v(TAG, "encodeAuthCode", "authUrl:" + authUrl);
            try {
                JSONObject obj = new JSONObject();
                obj.put("code", authCode);
                obj.put("auth_server_url", authUrl);
                authCode = Base64.encodeToString(obj.toString().getBytes(),
                        Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
                PLog.s(TAG, "encodeAuthCode", "encoded1:" + authCode);

                JSONObject obj2 = new JSONObject();
                obj2.put("verificationCode", authCode);
                authCode = Base64.encodeToString(obj2.toString().getBytes(),
                        Base64.NO_WRAP);
                PLog.s(TAG, "encodeAuthCode", "encoded2:" + authCode);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return authCode;
    }

    /**
     * Only SUCCESS gives RESULT_OK. It decodes the outer layer made by encodeAuthCode, takes
     * verificationCode, and returns it with the state. If parsing fails, verificationCode stays
     * empty and is still returned with RESULT_OK. Both paths call finish, so each call ends the
     * activity.
     */
    private void response(WebAuthStatus status, String authCode, String state) {
        String verificationCode = "";
        PLog.d(TAG, "response", "status = " + status.getCode());
        PLog.s(TAG, "response", "authCode = " + authCode);

        if (status.equals(WebAuthStatus.SUCCESS)) {
            Intent data = new Intent();

            byte[] dataBytes = Base64.decode(authCode, Base64.DEFAULT);
            String decodedCode = "";
            try {
                decodedCode = new String(dataBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                JSONObject obj = new JSONObject(decodedCode);
                verificationCode = obj.getString("verificationCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            data.putExtra("ACCOUNTLINKING_AUTH_CODE_KEY", verificationCode);
            data.putExtra("ACCOUNTLINKING_STATE_KEY", state);

            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // Every other status is reported as a cancel.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Only an ACTION_VIEW intent is handled; any other action ends as INTERNAL_ERROR. The state
     * check comes before the error check, so a redirect with a missing or different state is
     * reported as ACCESS_DENIED even when it carries an error.
     */
    private void getAuthResultFromCustomUrl(Intent intent) {
        PLog.d(TAG, "getAuthResultFromCustomUrl", "Action = " + intent.getAction());
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri redirectUri = intent.getData();
            PLog.s(TAG, "getAuthResultFromCustomUrl", "Uri = " + redirectUri);

            String authCode = redirectUri.getQueryParameter("code");
            String state = redirectUri.getQueryParameter("state");
            String error = redirectUri.getQueryParameter("error");

            PLog.s(TAG, "getAuthResultFromCustomUrl", "authCode = " + authCode);
            PLog.d(TAG, "getAuthResultFromCustomUrl", "state = " + state);
            PLog.d(TAG, "getAuthResultFromCustomUrl", "error = " + error);

            // The state parameter must match what was sent in the request
            if (state == null || !state.equals(requestState)) {
                PLog.e(TAG, "getAuthResultFromCustomUrl", "state mismatched");
                PLog.e(TAG, "getAuthResultFromCustomUrl", "state = " + state +
                        ", requestState = " + requestState);

                response(WebAuthStatus.ACCESS_DENIED, "", "");
                return;
            }

            if (error != null) {
                PLog.e(TAG, "getAuthResultFromCustomUrl", "error = " + error);
                // Map OAuth 2.0 error codes to a status
                WebAuthStatus status = WebAuthStatus.INTERNAL_ERROR;
                // invalid_scope, unsupported_response_type and invalid_request become
                // INVALID_PARAMETER, and access_denied and unauthorized_client become
                // ACCESS_DENIED. Any other error, such as server_error, stays INTERNAL_ERROR.
                if (error.equals("access_denied")) {
                    status = WebAuthStatus.ACCESS_DENIED; // ACCESS_DENIED
                } else if (error.equals("invalid_scope")) {
                    status = WebAuthStatus.INVALID_PARAMETER; // INVALID_PARAMETER
                } else if (error.equals("unsupported_response_type")) {
                    status = WebAuthStatus.INVALID_PARAMETER; // INVALID_PARAMETER
                } else if (error.equals("invalid_request")) {
                    status = WebAuthStatus.INVALID_PARAMETER; // INVALID_PARAMETER
                } else if (error.equals("unauthorized_client")) {
                    status = WebAuthStatus.ACCESS_DENIED; // ACCESS_DENIED
                }

                response(status, "", "");
                return;
            }

            // Successful response
            response(WebAuthStatus.SUCCESS, encodeAuthCode(authCode,
                    getIntent().getBundleExtra("EXTRA_LINKING_REQUEST").getString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY")), state);
            return;
        }

        PLog.e(TAG, "getAuthResultFromCustomUrl", "must not reach here");
        response(WebAuthStatus.INTERNAL_ERROR, "", ""); // Probable internal error
    }

    /**
     * A failed check ends the activity through response with INVALID_PARAMETER before any tab
     * opens. Otherwise the rebuilt URL opens in a Custom Tab on the browser chosen by
     * AccountLinkingUtil.getBrowser. The fallback opens it with a plain ACTION_VIEW intent; if no
     * activity can take that intent, the exception is only printed.
     */
    private void launchInAppBrowser(String authUrl) {
        if (!isValidAuthUrl(authUrl)) {
            PLog.e(TAG, "requestAuth", "Invaild Url");
            response(WebAuthStatus.INVALID_PARAMETER, "", "");
            return;
        }

        String newUrl = genNewUrl(authUrl);
        // genState returns an empty string when the incoming state is missing or is not Base64
        // JSON, so this stops a URL that has no usable state.
        if (requestState.isEmpty()) {
            PLog.e(TAG, "requestAuth", "Invalid state");
            response(WebAuthStatus.INVALID_PARAMETER, "", "");
            return;
        }
        PLog.d(TAG, "requestAuth", "final authUrl = " + newUrl);

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

        Uri uri = Uri.parse(newUrl);
        PLog.d(TAG, "launchInAppBrowser", "[uri] " + uri);

        BrowserMatcher matcher = AccountLinkingUtil.getBrowser(getApplicationContext());
        mCustomTabsHelper.openCustomTab(CpLoginActivity.this,
                customTabsIntent,
                uri,
                null,
                matcher,
                new CustomTabsHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        // handle fall-back browser
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*----------------------------------------------------------------*\
     *                       Life Cycle override
    \*----------------------------------------------------------------*/

    @Override
    protected void onNewIntent(Intent intent) {
        // Clearing the flag before handling the redirect keeps onStart from reporting this return
        // as a user cancel. getAuthResultFromCustomUrl then finishes the activity with its result.
        super.onNewIntent(intent);

        PLog.i(TAG, "onNewIntent", "");

        isFinishedWithoutResp = false;
        getAuthResultFromCustomUrl(intent);
    }

    /**
     * The helper and its callback are set up before launchInAppBrowser, which uses
     * mCustomTabsHelper. The EXTRA_LINKING_REQUEST bundle is read here and again after the
     * redirect, so the launching intent must carry it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_linking);

        PLog.i(TAG, "onCreate", "");

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("EXTRA_LINKING_REQUEST");

        mCustomTabsHelper = new CustomTabsHelper();
        mCustomTabsHelper.setConnectionCallback(mConnectionCallback);

        String authServerUrl = bundle.getString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY");
        PLog.d(TAG, "onCreate", "authUrl = " + authServerUrl);
        launchInAppBrowser(authServerUrl);
    }

    /**
     * The first start only sets the flag. A later start with the flag still set means the activity
     * came back to the foreground, for example after the user closed the Custom Tab, without a
     * redirect in onNewIntent first, so the login ends as CANCELED.
     */
    @Override
    protected void onStart() {
        super.onStart();

        PLog.i(TAG, "onStart", "");

        if (isFinishedWithoutResp) {
            PLog.e(TAG, "onStart", "User cancel");
            response(WebAuthStatus.CANCELED, "", "");
            return;
        }

        isFinishedWithoutResp = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        PLog.i(TAG, "onStop", ">> Hit <<");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PLog.i(TAG, "onDestroy", ">> Hit <<");
    }

    /*----------------------------------------------------------------*\
     *                       ConnectionCallback
    \*----------------------------------------------------------------*/

    private CustomTabsHelper.ConnectionCallback mConnectionCallback
            = new CustomTabsHelper.ConnectionCallback() {
        // These callbacks only log. The connection state is not stored or used anywhere else in
        // this class.
        @Override
        public void onCustomTabsConnected() {
            PLog.d(TAG, "onCustomTabsConnected", ">> Hit <<");
        }

        @Override
        public void onCustomTabsDisconnected() {
            PLog.d(TAG, "onCustomTabsDisconnected", ">> Hit <<");
        }

        @Override
        public void onBrowserFound() {
            PLog.d(TAG, "onBrowserFound", ">> Hit <<");
        }
    };

}

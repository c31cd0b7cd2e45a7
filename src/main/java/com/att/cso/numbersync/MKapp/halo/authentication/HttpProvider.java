/*
 * Gets an access token and refresh token through four chained network steps. `initialize` stores
 * the caller's tokens and posts a discovery request, and its result supplies `auth_progress_token`
 * and a URL for the client-properties call. That GET fills in the authorize and token endpoints,
 * after which an authorize POST yields a code from its `location` header. The code is then
 * exchanged for tokens. All steps share the static fields below and pass control forward from
 * their completion callbacks, so each step runs only after the one before it has stored its
 * values. A failed step is tried once more, then the run ends through `tokenListener.onFailure`; a
 * full success ends through `onSuccess`.
 */
package com.att.cso.numbersync.MKapp.halo.authentication;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.att.cso.numbersync.MKapp.halo.pojo.ErrorResponse;
import com.att.cso.numbersync.MKapp.halo.util.LogUtil;
import com.att.cso.numbersync.MKapp.halo.util.Urls;
import com.att.cso.numbersync.MKapp.halo.util.VariableKeeper;
import com.att.halox.common.base.HaloXCommonCore;
import com.att.halox.common.utils.HeavyTaskRunner;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.YesHttp.core.HttpEngine;
import com.dalvarel.YesHttp.core.HttpMethod;
import com.dalvarel.YesHttp.core.Response;
import com.dalvarel.YesHttp.core.StringRequest;
import com.dalvarel.YesHttp.core.TextBaseResponseListener;
import com.dalvarel.YesHttp.core.YesHttpEngine;
import com.dalvarel.YesHttp.core.YesHttpError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpProvider {

    /**
     * Set by initialize; eapToken may later gain a "Lab-" prefix in getHDiscoveryJsonBody, and
     * that changed value is what the authorize body sends too.
     */
    static String eapToken = "";
    /**
     * Filled from the discovery response and sent in the authorize body.
     */
    static String auth_progress_token = "";
    static String snapToken = "";
    static String pushToken = "";
    /**
     * Filled by the client-properties response; used as the base of the authorize URL.
     */
    static String eappolicy_endpoint = "";
    /**
     * Read from the `code` query parameter of the authorize redirect and placed in the token
     * request body.
     */
    static String authzCode = "";
    /**
     * Filled by the client-properties response; the token request posts here and onSuccess hands
     * it back to the caller.
     */
    static String token_endpoint = "";
    static String client_id = "";
    static String redirect_uri = "";
    /**
     * Taken from the `info_to_pass` field of the client-properties response and passed unchanged
     * to onSuccess.
     */
    static String vertFQDN = "";
    /**
     * Receives the outcome of the run; it must be set by initialize before any step can report.
     */
    static TokenAuthenticationListener tokenListener;
    /**
     * Each step is retried once. These flags are reset by initialize, so every run gets its own
     * retry for each step.
     */
    static boolean secondDiscoveryAPICall = false;
    static boolean secondTokenCall = false;
    static boolean secondAuthzCodeCall = false;
    static boolean secondInfoToPassCall = false;
    /**
     * Created anew by each authorize request and read again by the token request, which always
     * runs after an authorize request.
     */
    private static CookieManager cookieManager;


    /**
     * Returns at once; the result comes later through the listener. Flags and authzCode are
     * cleared before the first request so that a new run does not reuse a code or spent retries
     * from an earlier run.
     */
    public static void initialize(String eapToken, String snapToken, String pushToken, TokenAuthenticationListener tokenListener) {
        HttpProvider.eapToken = eapToken;
        HttpProvider.snapToken = snapToken;
        HttpProvider.pushToken = pushToken;
        HttpProvider.tokenListener = tokenListener;
        secondDiscoveryAPICall = false;
        secondTokenCall = false;
        secondAuthzCodeCall = false;
        secondInfoToPassCall = false;
        authzCode = "";
        callDiscoveryAPI();
    }

    /**
     * A fresh task is built on every call because an Android AsyncTask can be executed only once,
     * which lets the retry call this again.
     */
    private static void callDiscoveryAPI() {
        new HDiscoveryAPIAsyncTask(getHDiscoveryJsonBody()).execute();
    }

    private static JSONObject getHDiscoveryJsonBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only in the DEV environment: "abc" becomes "Lab-abc", "Lab-abc" stays unchanged, and
            // an empty token stays empty.
            if (TextUtils.equals(VariableKeeper.environment, "DEV") && !TextUtils.isEmpty(eapToken) && !eapToken.startsWith("Lab-")) {
                eapToken = "Lab-" + eapToken;
            }
            jsonObject.put("eapToken", eapToken);
            jsonObject.put("snapToken", snapToken);
            jsonObject.put("pushToken", pushToken);
            jsonObject.put("deviceOS", "Android");
            // deviceOS and clientID are fixed values, not taken from the caller.
            jsonObject.put("clientID", "numbersync");
        } catch (JSONException e) {
            LogUtil.log("Error: " + e.getMessage());
        }
        LogUtil.log("Discovery call JSON body prepared");
        return jsonObject;
    }

    /**
     * Runs a GET on a background runner instead of an AsyncTask; the response listeners continue
     * the chain or report failure from there.
     */
    private static void callInfoToPassAPI(final String clientPropURL) {

        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                StringRequest stringRequest = new StringRequest(HttpMethod.GET, clientPropURL, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String result) {
                        LogUtil.log("InfoToPass API Response: " + result);
                        try {
                            JSONObject response = new JSONObject(result);
                            // All three fields are required; if any is missing, getString throws
                            // and the run fails without a retry, since only the error listener
                            // retries.
                            eappolicy_endpoint = response.getString("eappolicy_endpoint");
                            token_endpoint = response.getString("token_endpoint");
                            vertFQDN = response.getString("info_to_pass");
                            callAuthzCodeAPI();
                        } catch (JSONException e) {
                            LogUtil.log("JSONException in InfoToPassAPI: " + e.getMessage());
                            tokenListener.onFailure(new ErrorResponse("JSONException in InfoToPassAPI Call"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(YesHttpError error) {
                        LogUtil.log("Error from InfoToPass API: " + error);
                        if (!secondInfoToPassCall) {
                            secondInfoToPassCall = true;
                            LogUtil.log("Second Call for InfoToPass API");
                            // Retries by scheduling a whole new request with the same URL; the
                            // flag stops a second retry.
                            callInfoToPassAPI(clientPropURL);
                        } else {
                            tokenListener.onFailure(new ErrorResponse(error.getMessage()));
                        }
                    }
                }, HaloXCommonCore.yeslog, (short) 2);
                HttpEngine engine = YesHttpEngine.getYesHttpEngine();
                engine.send(stringRequest);
            }
        });


    }

    private static void callAuthzCodeAPI() {
        new AuthzCodeAPIAsyncTask(getJsonBody()).execute();
    }

    /**
     * Needs auth_progress_token from discovery, so it is only called after discovery succeeded.
     */
    private static JSONObject getJsonBody() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eapToken", eapToken);
            jsonObject.put("deviceOS", "Android");
            jsonObject.put("auth_progress_token", auth_progress_token);
            LogUtil.log("Authorize call JSON body prepared");
        } catch (JSONException e) {
            LogUtil.log("JSONError: " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Posts the JSON body to the authorize endpoint and turns the reply into a string of the form
     * {"statusCode": n, "response": {...}} for onPostExecute.
     */
    private static class AuthzCodeAPIAsyncTask extends AsyncTask<Void, Void, String> {
        JSONObject postData;

        public AuthzCodeAPIAsyncTask(JSONObject data) {
            if (data != null)
                postData = data;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String line = "";
            String output = "";
            try {

                // Installing a new manager as the process-wide default lets this connection store
                // the cookies from the reply so they can be logged.
                cookieManager = new CookieManager();
                CookieHandler.setDefault(cookieManager);

                // eappolicy_endpoint must already have been set by the client-properties step, or
                // URL construction throws and the exception path below runs.
                URL obj = new URL(eappolicy_endpoint + Urls.getAuthzCodeAPIUrl());
                LogUtil.log("Final AuthzURL = " + obj.toString());
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.addRequestProperty("Cookie", "");
                if (postData != null) {
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(postData.toString());
                    wr.flush();
                    wr.close();
                }
                conn.connect();

                BufferedReader br = null;
                // Codes 200 through 399 are read from the normal stream, so a 302 redirect is read
                // that way too; other codes, such as 401, are read from the error stream.
                if (200 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                }

                while ((line = br.readLine()) != null) {
                    output += line;
                }
                br.close();
                LogUtil.log("Body Response = " + output);
                int status = conn.getResponseCode();
                LogUtil.log("Status Code = " + status);
                JSONObject responseObj = new JSONObject();
                responseObj.put("statusCode", status);

                LogUtil.log(">>>Cookies >>" + cookieManager.getCookieStore().getCookies().toString());
                // The store is cleared once its cookies have been logged, so later requests do not
                // carry them.
                cookieManager.getCookieStore().removeAll();

                // When a location header exists it replaces the body as the response, since the
                // code is carried in that header; otherwise the body must parse as JSON or the
                // exception path runs.
                String location = conn.getHeaderField("location");
                conn.disconnect();
                if (location != null) {
                    LogUtil.log("Authorize Call Response Location = " + location);
                    JSONObject locationObj = new JSONObject();
                    locationObj.put("location", location);

                    responseObj.put("response", locationObj);
                } else {
                    responseObj.put("response", new JSONObject(output));
                }
                // Pretty-printed with an indent of 4; onPostExecute only searches and parses this
                // text, so the layout does not matter.
                return responseObj.toString(4);
            } catch (Exception e) {
                LogUtil.log("Exception in Authz Call = " + e.getMessage());
                // On any exception the result becomes "Exception: " plus the message, which
                // reaches onPostExecute as non-empty text.
                output = "Exception: " + e.getMessage();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                LogUtil.log("OnPostExecute Location = " + result);
                // Every '#' in the text is swapped so a fragment becomes a query, e.g.
                // "cb#code=abc&state=x" becomes "cb?code=abc&state=x", which lets
                // getQueryParameter find "abc".
                if (result.contains("#")) {
                    result = result.replace("#", "?");
                }
                // These are plain substring tests on the whole text, including the status code and
                // any body, not checks of specific keys.
                if (result.contains("code") && !result.contains("error")) {
                    JSONObject responseObject = null;
                    try {
                        responseObject = new JSONObject(result);
                        if (result.contains("location")) {
                            Uri uri = Uri.parse(responseObject.getJSONObject("response").getString("location"));
                            authzCode = uri.getQueryParameter("code");
                            LogUtil.log("AuthzCode received");
                        }
                    } catch (JSONException e) {
                        LogUtil.log("Exception = " + e.getMessage());
                    }
                }

                // authzCode is cleared by initialize, so only a code from this run passes
                // this check.
                if (!TextUtils.isEmpty(authzCode)) {
                    // Runs on the main thread, and AsyncTasks may be started from there.
                    callTokenAPI();
                } else {
                    // With no code, the authorize step is repeated once with a freshly built task;
                    // the second empty result ends the run with the raw result text.
                    if (!secondAuthzCodeCall) {
                        secondAuthzCodeCall = true;
                        HttpProvider.callAuthzCodeAPI();
                        LogUtil.log("Second Call for  AuthzCode API");

                    } else {
                        tokenListener.onFailure(new ErrorResponse(result));
                    }
                }
            } else {
                LogUtil.log("Exception in Authz API: Either response is null or empty");
                // No retry here: empty text means doInBackground returned "", which happens only
                // if no exception occurred and nothing was returned.
                tokenListener.onFailure(new ErrorResponse("Exception in Authz API: Either response is null or empty"));
            }
        }
    }

    private static void callTokenAPI() {
        new TokenAPIAsyncTask(getTokenBody()).execute();
    }

    /**
     * With code ABC, client C and verifier V this gives
     * "grant_type=authorization_code&code=ABC&client_id=C&code_verifier=V", followed by
     * "&redirect_uri=R" only when a redirect URI is set.
     */
    private static String getTokenBody() {
        String tokenBody = "grant_type=authorization_code&code=" + authzCode + "&client_id=" + VariableKeeper.client_id + "&code_verifier="
                + VariableKeeper.code_verifier;
        if (!TextUtils.isEmpty(VariableKeeper.redirect_uri)) {
            tokenBody += ("&redirect_uri=" + VariableKeeper.redirect_uri);
        }

        LogUtil.log("/Token call Body prepared");
        return tokenBody;
    }

    /**
     * Posts the form body to the token endpoint and wraps the reply in the same {"statusCode",
     * "response"} shape as the authorize task.
     */
    private static class TokenAPIAsyncTask extends AsyncTask<Void, Void, String> {
        String tokenBody;

        public TokenAPIAsyncTask(String tokenBody) {
            this.tokenBody = tokenBody;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String line = "";
            String output = "";

            try {
                // cookieManager is non-null here because a token request is only started after an
                // authorize task has run.
                LogUtil.log(">>>Cookies before making /token endpoint call>>" + cookieManager.getCookieStore().getCookies().toString());

                URL obj = new URL(token_endpoint);
                LogUtil.log("Final Token URL = " + token_endpoint);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                // The body is form-encoded text, unlike the JSON bodies of the other steps.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.addRequestProperty("Cookie", "");
                if (tokenBody != null) {
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(tokenBody);
                    wr.flush();
                    wr.close();
                }

                conn.connect();

                BufferedReader br = null;
                if (200 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                }


                while ((line = br.readLine()) != null) {
                    output += line;
                }
                br.close();

                LogUtil.log(">>>Cookies after making /token endpoint call>>" + cookieManager.getCookieStore().getCookies().toString());
                int status = conn.getResponseCode();
                conn.disconnect();
                JSONObject responseObj = new JSONObject();
                responseObj.put("statusCode", status);
                // A reply that is not JSON makes this throw, so the result becomes the "Exception:
                // ..." text and onPostExecute treats it as an error.
                responseObj.put("response", new JSONObject(output));
                return responseObj.toString(4);
            } catch (Exception e) {
                LogUtil.log("Exception in Authz Call = " + e.getMessage());
                output = "Exception: " + e.getMessage();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                // Any occurrence of "error" or "Exception" in the text, including inside a server
                // message, sends the result down the retry path.
                if (!result.contains("error") && !result.contains("Exception")) {
                    LogUtil.log("Token Call Response received");
                    JSONObject responseObject = null;
                    try {
                        responseObject = new JSONObject(result);
                        JSONObject obj = responseObject.getJSONObject("response");
                        // Both tokens must be present; if either is missing the run fails at once,
                        // with no retry.
                        String access_token = obj.getString("access_token");
                        String refresh_token = obj.getString("refresh_token");

                        tokenListener.onSuccess(access_token, refresh_token, vertFQDN, token_endpoint);
                    } catch (JSONException e) {
                        LogUtil.log("JSONException in response in Token Call = " + e.getMessage());
                        tokenListener.onFailure(new ErrorResponse("JSONException in response in Token Call"));
                    }
                } else {
                    LogUtil.log("Error from Token Call: " + result);
                    // One repeat of the token request uses the same body and the same authzCode;
                    // the second failure reports the raw result text.
                    if (!secondTokenCall) {
                        secondTokenCall = true;
                        LogUtil.log("Second Call for Token API");

                        HttpProvider.callTokenAPI();
                    } else {
                        tokenListener.onFailure(new ErrorResponse(result));
                    }
                }
            } else {
                LogUtil.log("Exception in Token API: Either response is null or empty");
                tokenListener.onFailure(new ErrorResponse("Exception in Token API: Either response is null or empty"));
            }
        }
    }

    /**
     * Posts the caller's tokens to the discovery URL and returns the wrapped reply for
     * onPostExecute, which starts the client-properties step.
     */
    private static class HDiscoveryAPIAsyncTask extends AsyncTask<Void, Void, String> {
        JSONObject postData;

        public HDiscoveryAPIAsyncTask(JSONObject data) {
            if (data != null)
                postData = data;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String line = "";
            String output = "";
            try {
                // The discovery URL comes from Urls, not from any earlier response, so this step
                // needs only the values set by initialize.
                URL obj = new URL(Urls.getDiscoveryAPIUrl());
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                if (postData != null) {
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(postData.toString());
                    wr.flush();
                    wr.close();
                }
                conn.connect();

                BufferedReader br = null;
                if (200 <= conn.getResponseCode() && conn.getResponseCode() <= 399) {
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                }

                JSONObject responseObject = new JSONObject();
                while ((line = br.readLine()) != null) {
                    output += line;
                }
                br.close();
                // The status is read before disconnecting; the body must be JSON or the whole call
                // falls to the exception path.
                responseObject.put("statusCode", conn.getResponseCode());
                conn.disconnect();
                responseObject.put("response", new JSONObject(output));
                return responseObject.toString(4);
            } catch (Exception e) {
                LogUtil.log("Exception in HDiscovery API Call = " + e.getMessage());
                output = "Exception: " + e.getMessage();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                // Failures are spotted by the same substring test as in the token step, so an
                // error body or an exception string both lead to the single retry.
                if (!result.contains("error") && !result.contains("Exception")) {
                    LogUtil.log("Discovery API Response: " + result);
                    JSONObject responseObject = null;
                    try {
                        responseObject = new JSONObject(result);
                        if (result.contains("response")) {
                            responseObject = responseObject.getJSONObject("response");
                            // Stored for the authorize step, which runs two steps later.
                            auth_progress_token = responseObject.getString("auth_progress_token");
                            // required field; its value is not used
                            responseObject.getString("mccmnc");
                            String clientPropURL = responseObject.getString("clientPropURL");
                            // The chain continues into the client-properties GET, which then
                            // starts the authorize step.
                            callInfoToPassAPI(clientPropURL);
                        }
                    } catch (JSONException e) {
                        LogUtil.log("JSONException in HDiscovery Call = " + e.getMessage());
                        tokenListener.onFailure(new ErrorResponse("JSONException in HDiscovery Call"));
                    }
                } else {
                    LogUtil.log("Error from Discovery API: " + result);
                    // The retry rebuilds the body through callDiscoveryAPI; the "Lab-" check there
                    // does not prefix the token twice.
                    if (!secondDiscoveryAPICall) {
                        secondDiscoveryAPICall = true;
                        LogUtil.log("Second Call for Discovery API");
                        callDiscoveryAPI();
                    } else {
                        tokenListener.onFailure(new ErrorResponse(result));
                    }
                }
            } else {
                LogUtil.log("Exception in Discovery API: Either response is null or empty");
                tokenListener.onFailure(new ErrorResponse("Exception in Discovery API: Either response is null or empty"));
            }
        }
    }

}

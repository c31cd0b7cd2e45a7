/*
 * Wraps calls to the authentication, token, registration, password, device, push and consent back
 * ends as static methods that each take a request bean or plain values plus a listener. Most
 * methods hand their work to HeavyTaskRunner and build a YesHttp StringRequest or JsonRequest as
 * an anonymous subclass. Its overridden hooks supply headers, form parameters or a JSON body, an
 * optional ResponseCodeHandler and a response-header hook, and the request goes out through the
 * shared YesHttpEngine. The URL is usually the bean's own request URL when non-empty, otherwise
 * the matching EnvSelector.endPoint entry. Results reach the listener mainly from the body
 * callback, the error callback or the response-code handler; for redirect-based and 201-based
 * endpoints, the handler carries the outcome. Shared state is the static logging, project and
 * app-info fields imported from HaloXCommonCore, plus the process-wide redirect switch set in
 * loadAuthorizationCode.
 */
package com.att.halox.common.utils;

import static com.att.halox.common.base.HaloXCommonCore.haloAppInfor;
import static com.att.halox.common.base.HaloXCommonCore.logProvider;
import static com.att.halox.common.base.HaloXCommonCore.mProjectId;
import static com.att.halox.common.base.HaloXCommonCore.yeslog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.att.halox.common.X509CertUtils.WebResponseCallBack;
import com.att.halox.common.X509CertUtils.WebServiceTask;
import com.att.halox.common.base.BaseResponseCodeHandler;
import com.att.halox.common.beans.AccessTokenByRTBean;
import com.att.halox.common.beans.AppConsentInfoBean;
import com.att.halox.common.beans.AppConsentPermissionBean;
import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;
import com.att.halox.common.beans.BaseRequest;
import com.att.halox.common.beans.CertEapPasswordAuthBean;
import com.att.halox.common.beans.CertOAuthATforRTBean;
import com.att.halox.common.beans.CertOAuthInfoBean;
import com.att.halox.common.beans.CertPasswordAuthBean;
import com.att.halox.common.beans.ChangePwdBean;
import com.att.halox.common.beans.ChangePwdMKHaloE;
import com.att.halox.common.beans.ClientAppInforBean;
import com.att.halox.common.beans.ConsentCheckResponse;
import com.att.halox.common.beans.DefaultFailObject;
import com.att.halox.common.beans.DeviceAuthsvcRequestBean;
import com.att.halox.common.beans.FNChangePasswordErrorResponseBean;
import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;
import com.att.halox.common.beans.FN_IDPsItem;
import com.att.halox.common.beans.ForgotPasswordBean;
import com.att.halox.common.beans.IDPsResponse;
import com.att.halox.common.beans.LogoutRequestBean;
import com.att.halox.common.beans.MKeChangePasswordResponseBean;
import com.att.halox.common.beans.NotificationMethod;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.PushDataBean;
import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.RegistrationUserDetails;
import com.att.halox.common.beans.RemoveAppConsentBean;
import com.att.halox.common.beans.SecretKeyBean;
import com.att.halox.common.beans.SecretKeyResponseBean;
import com.att.halox.common.beans.SelfApprovalPollingBean;
import com.att.halox.common.beans.SelfApprovalPushBean;
import com.att.halox.common.beans.SelfApprovalResponseBean;
import com.att.halox.common.beans.SendOTPBean;
import com.att.halox.common.beans.SnapApiRequestBean;
import com.att.halox.common.beans.SnapApiResponseBean;
import com.att.halox.common.beans.TotpBean;
import com.att.halox.common.beans.UpdateInfoBean;
import com.att.halox.common.beans.UpdatePinRequestBean;
import com.att.halox.common.beans.UserInfor;
import com.att.halox.common.beans.UserRegistrationBean;
import com.att.halox.common.beans.UserRegistrationMKBean;
import com.att.halox.common.beans.VerifiIdentityError;
import com.att.halox.common.beans.VerifiIdentityRequestBean;
import com.att.halox.common.beans.VerifiIdentityResponse;
import com.att.halox.common.core.AuthsvcRequestListener;
import com.att.halox.common.core.ConsentInfoResponseListener;
import com.att.halox.common.core.ConsentPermissionResponseListener;
import com.att.halox.common.core.ConsentedAppResponseListener;
import com.att.halox.common.core.FNChangePasswordListener;
import com.att.halox.common.core.FNOTPListener;
import com.att.halox.common.core.FNUpdatePinListener;
import com.att.halox.common.core.ForgotPasswordListener;
import com.att.halox.common.core.MKeChangePasswordListener;
import com.att.halox.common.core.ObjectResponse;
import com.att.halox.common.core.PendingPushListener;
import com.att.halox.common.core.RegisterSFDeviceListener;
import com.att.halox.common.core.RemoveConsentResponseListener;
import com.att.halox.common.core.RequestTokenListener;
import com.att.halox.common.core.SecretKeyListener;
import com.att.halox.common.core.SelfApprovalPollingListener;
import com.att.halox.common.core.SelfApprovalPushListener;
import com.att.halox.common.core.SnapApiListener;
import com.att.halox.common.core.TotpListener;
import com.att.halox.common.core.UniversalCallBack;
import com.att.halox.common.core.UpdateInfoApiListener;
import com.att.halox.common.core.UpdatePinMKListener;
import com.att.halox.common.core.UserRegistrationListener;
import com.att.halox.common.core.VerifiIdentityListener;
import com.att.halox.common.core.WebViewResponseListener;
import com.att.halox.common.oauth.AccessTokenResponse;
import com.att.halox.common.oauth.AuthorizeResponse;
import com.att.halox.common.oauth.OAuthContext;
import com.att.halox.common.oauth.UserInforResponse;
import com.att.halox.common.rsa.Base32;
import com.dorrira.MyDroidLib.util.json.DroidJsonHandler;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.YesHttp.core.HttpMethod;
import com.dalvarel.YesHttp.core.JsonRequest;
import com.dalvarel.YesHttp.core.Response;
import com.dalvarel.YesHttp.core.ResponseCodeHandler;
import com.dalvarel.YesHttp.core.StringRequest;
import com.dalvarel.YesHttp.core.TextBaseResponseListener;
import com.dalvarel.YesHttp.core.YesHttpEngine;
import com.dalvarel.YesHttp.core.YesHttpError;
import com.dalvarel.itool.SystemUtil;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private holder of static request methods. Apart from the constant below it keeps no
 * fields, so calls share nothing through this class itself; shared values come from the
 * HaloXCommonCore statics and EnvSelector.endPoint.
 */
class HttpProvider {
    /**
     * Passed as the last constructor argument to nearly every request here. UpdatePinFNMK,
     * UpdatePin, ChangePasswordFirstNet and checkConsentApp use the shorter constructor without
     * it. This class does not read the value itself; it only hands it to YesHttp.
     */
    private static final short HTTP_HTTPS_PROTOCOL = 2;

    /**
     * Exchanges a user id and password for a token with grant_type=password, posting form
     * parameters to Endpoint4loadAccessTokenByIPW from a HeavyTaskRunner worker. The result
     * reaches accessTokenResponse through ObjectResponse on success, or through onTokenFailed with
     * a MyError; a null listener is tolerated on every path. It is marked deprecated;
     * loadAccessToken below is the authorization-code route.
     */
    @Deprecated
    public static void loadAccessTokenByIPW(final String userid, final String passwd ,final String client_id,final String client_secret,
                                            final AccessTokenResponse accessTokenResponse){
        // Building and sending both happen inside the Tasker, so the caller's thread returns at
        // once and every result arrives later through the listener.
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // ObjectResponse wraps a UniversalCallBack and learns the success and failure
                // classes from the two overrides below. This request's outcome is therefore
                // decided in ObjectResponse, not in a TextBaseResponseListener.
                StringRequest request=new StringRequest(HttpMethod.POST, EnvSelector.endPoint.Endpoint4loadAccessTokenByIPW(),
                        new ObjectResponse<AuthsvcResponse,Object>(new UniversalCallBack<AuthsvcResponse, Object>(){
                            @Override
                            public void onSuccess(AuthsvcResponse data) {
                                if(null!=accessTokenResponse){
                                    accessTokenResponse.onTokenSuccess(data);
                                }
                            }

                            @Override
                            public void OnFailed(Object data) {
                                if(null!=accessTokenResponse){
                                    // The cast needs the failure object that ObjectResponse
                                    // delivers to be a MyError. Any other type raises
                                    // ClassCastException on the callback thread before the
                                    // listener is reached.
                                    accessTokenResponse.onTokenFailed((MyError) data);
                                }
                            }
                        }) {

                            // Names AuthsvcResponse as the success type; onSuccess above receives
                            // an instance of it.
                            @Override
                            public Class getOnSuccessInstance() {
                                return AuthsvcResponse.class;
                            }

                            // DefaultFailObject is the declared failure type, while OnFailed casts
                            // what it receives to MyError.
                            @Override
                            public Class getOnFailedInstance() {
                                return DefaultFailObject.class;
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(YesHttpError error) {
                        // Transport and HTTP errors bypass ObjectResponse. They are wrapped in a
                        // MyError with code loginError and the library's message.
                        yeslog.d("the requestGet ErrorListener.onErrorResponse:" + error.getMessage());
                        if(null!=accessTokenResponse){
                            accessTokenResponse.onTokenFailed(
                                    new MyError("loginError",error.getMessage(),null));
                        }
                    }
                },yeslog,HTTP_HTTPS_PROTOCOL){
                    @Override
                    public void getParams(Map<String, String> maps) {
                        // grant_type is sent on every call. The other four fields are added only
                        // when SystemUtil.isTxtEmpty says they are non-empty, so a null or empty
                        // password leaves the password key out rather than sending a blank value.
                        maps.put("grant_type","password");
                        if(!SystemUtil.isTxtEmpty(client_id)){//client_id can be null
                            maps.put("client_id",client_id);
                        }
                        if(!SystemUtil.isTxtEmpty(client_secret)){//client_secret can be null
                            maps.put("client_secret",client_secret);
                        }
                        if (!SystemUtil.isTxtEmpty(userid)) {
                            maps.put("username", userid);
                        }
                        if (!SystemUtil.isTxtEmpty(passwd)) {
                            maps.put("password", passwd);
                        }

                    }
                };
                // The request is handed to the shared engine and nothing is returned; all results
                // flow back through the listeners above.
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Requests an authorization code with a GET that carries the bearer access token and the
     * client's OAuth parameters, and reads the code from the Location header of a 302 instead of
     * from the body. Unlike the other token calls it is not wrapped in HeavyTaskRunner, so the
     * request is built and handed to YesHttp on the caller's thread. ar and clientAppInfor must be
     * non-null, because the code handler, the error listener and getParams use them without
     * checks.
     */
    public static void loadAuthorizationCode(final String access_token, final AuthorizeResponse ar,
                                             final ClientAppInforBean clientAppInfor, final Map<String,String> requestHeaders) {

        final Map<String,String> responseHeader_=new HashMap<>();
        // Only 302 (HttpURLConnection.HTTP_MOVED_TEMP) is handled. For any other code this handler
        // returns, and the outcome is left to the body and error listeners; the body listener only
        // logs.
        ResponseCodeHandler codeHandler=new BaseResponseCodeHandler() {
            @Override
            public void onResponseCode(URLConnection urlConnection, int responseCode) {
                yeslog.d("responseCode is " + responseCode);
                if (HttpURLConnection.HTTP_MOVED_TEMP != responseCode) {
                    return;
                }
                String newUrlLocation = urlConnection.getHeaderField("Location");
                yeslog.d("newUrlLocation is :" + newUrlLocation);
                // The Location value is split by SystemUtil.urlStringToMap and only its code entry
                // is used. A missing or empty code leads to onAuthorizeFailed with code
                // loginErrorD; a non-empty one is passed straight to onAuthorizeSuccess.
                Map<String, String> map = SystemUtil.urlStringToMap(newUrlLocation);
                String code = map.get("code");
                if (SystemUtil.isTxtEmpty(code)) {
                    ar.onAuthorizeFailed(new MyError("loginErrorD", "code is null in Authorization!",null));
                } else {
                    ar.onAuthorizeSuccess(code);
                }
            }
        };
        // The body listener only logs, so a code can reach ar only through codeHandler's 302
        // branch.
        StringRequest request = new StringRequest(HttpMethod.GET, EnvSelector.endPoint.Endpoint4loadAuthorizationCodeByAccessToken(), new TextBaseResponseListener() {
            @Override
            public void responseMe(final String response) {
                yeslog.d("the requestGet TextBaseResponseListener.responseMe:" + response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(YesHttpError error) {
                        yeslog.d("the requestGet ErrorListener.onErrorResponse:" + error.getMessage());
                        // HTTP errors become a MyError with code gainCodeErrorResponse and the
                        // library's message.
                        ar.onAuthorizeFailed(new MyError("gainCodeErrorResponse", error.getMessage(),null));
                    }
                },yeslog,HTTP_HTTPS_PROTOCOL){
            @Override
            public void getHeaders(Map<String, String> headers) {
                // Authorization is put first and the caller's requestHeaders after it, so a
                // requestHeaders entry named Authorization replaces the bearer value. For example,
                // requestHeaders {Authorization: Basic x} sends Basic x.
                headers.put("Authorization", "Bearer " + access_token);
                if (null != requestHeaders && !requestHeaders.isEmpty()) {
                    Set<String> s = requestHeaders.keySet();
                    if (null != s && !s.isEmpty()) {
                        for (String key_ : s) {
                            headers.put(key_, requestHeaders.get(key_));
                        }
                    }
                }
            }

            @Override
            public void getParams(Map<String, String> maps) {
                // Every OAuth field is optional and added only when non-empty. response_type and
                // scope come from the bean's string forms, getResponse_typeByString and
                // getScopesByString.
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getClientId_AuthorizeCode())){
                    maps.put("client_id",clientAppInfor.getClientId_AuthorizeCode());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getResponse_typeByString())){
                    maps.put("response_type",clientAppInfor.getResponse_typeByString());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getState())){
                    maps.put("state",clientAppInfor.getState());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getCode_challenge())){
                    maps.put("code_challenge",clientAppInfor.getCode_challenge());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getCode_challenge_method())){
                    maps.put("code_challenge_method",clientAppInfor.getCode_challenge_method());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getScopesByString())){
                    maps.put("scope",clientAppInfor.getScopesByString());
                }
                if(!SystemUtil.isTxtEmpty(clientAppInfor.getRedirect_uri())){
                    maps.put("redirect_uri",clientAppInfor.getRedirect_uri());
                }
            }

            @Override
            public ResponseCodeHandler getCodeHandler() {
                return codeHandler;
            }

            @Override
            public void processResponseHeaders(Map<String, List<String>> map) {
                // Logs the whole header map, then keeps the first value of each header.
                // map.get(key_).get(0) assumes every listed header has at least one value.
                yeslog.e(map.toString());
                if (null != map && !map.isEmpty()) {
                    Set<String> s = map.keySet();
                    if (null != s && !s.isEmpty()) {
                        for (String key_ : s) {
                            responseHeader_.put(key_, "" + map.get(key_).get(0));
                        }
                    }
                }
            }
        };
        // setFollowRedirects is a static switch shared by all HttpURLConnection instances, so it
        // turns off automatic redirects for every later connection in the process, not just this
        // one. It must run before send so that the 302 reaches codeHandler instead of being
        // followed. This class never turns it back on.
        HttpsURLConnection.setFollowRedirects(false);
        YesHttpEngine.getYesHttpEngine().send(request);
    }

    /**
     * Redeems an authorization code with grant_type=authorization_code, posting form parameters to
     * clientAppInfor's request URL when set, or else Endpoint4loadAccessTokenByCode. On success
     * the parsed AuthsvcResponse is given the headers collected for this call before
     * onTokenSuccess, so callers can read server headers from it.
     */
    public static void loadAccessToken(final Context context,final String code, final ClientAppInforBean clientAppInfor,
                                       final AccessTokenResponse accessTokenResponse ,final Map<String,String> requestHeaders) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {

                // Created inside the task so that each call has its own map.
                // processResponseHeaders fills it and onSuccess attaches it to the response.
                final Map<String,String> responseHeader_=new HashMap<>();

                // The bean's URL wins only when non-empty; a null or empty getRequestUrl falls
                // back to the EnvSelector default.
                String url = !TextUtils.isEmpty(clientAppInfor.getRequestUrl()) ? clientAppInfor.getRequestUrl() : EnvSelector.endPoint.Endpoint4loadAccessTokenByCode();
                StringRequest request = new StringRequest(HttpMethod.POST, url,
                        new ObjectResponse<AuthsvcResponse, Object>(new UniversalCallBack<AuthsvcResponse, Object>() {
                            @Override
                            public void onSuccess(AuthsvcResponse data) {
                                if(null!=accessTokenResponse){
                                    if(null!=data){
                                        // A null parsed response is still forwarded to
                                        // onTokenSuccess, just without headers.
                                        data.setHttpResponseHeader(responseHeader_);
                                    }
                                    accessTokenResponse.onTokenSuccess(data);
                                }
                            }

                            @Override
                            public void OnFailed(Object data) {
                                if(null!=accessTokenResponse){
                                    accessTokenResponse.onTokenFailed((MyError) data);
                                }
                            }
                        }) {

                            @Override
                            public Class getOnSuccessInstance() {
                                return AuthsvcResponse.class;
                            }

                            @Override
                            public Class getOnFailedInstance() {
                                return DefaultFailObject.class;
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.e("the onErrorResponse:" + error.getMessage());
                        // Unlike onSuccess and OnFailed, this path has no null check, so
                        // accessTokenResponse must be non-null for HTTP errors to be delivered.
                        accessTokenResponse.onTokenFailed(new MyError("AccessTokenError", error.getMessage(),null));
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL){
                    @Override
                    public void getParams(Map<String, String> maps) {
                        // The grant type is fixed. code and each client or PKCE field are sent
                        // only when non-empty, and both code_verifier and code_challenge go out if
                        // the bean holds both.
                        maps.put("grant_type","authorization_code");
                        if(!SystemUtil.isTxtEmpty(code)){
                            maps.put("code",code);
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getClientId_AuthorizeCode())){
                            maps.put("client_id",clientAppInfor.getClientId_AuthorizeCode());
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getClientSecret_AuthorizeCode())){
                            maps.put("client_secret",clientAppInfor.getClientSecret_AuthorizeCode());
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getRedirect_uri())){
                            maps.put("redirect_uri",clientAppInfor.getRedirect_uri());
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getCode_verifier())){
                            maps.put("code_verifier",clientAppInfor.getCode_verifier());
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getCode_challenge())){
                            maps.put("code_challenge",clientAppInfor.getCode_challenge());
                        }
                        if(!SystemUtil.isTxtEmpty(clientAppInfor.getCode_challenge_method())){
                            maps.put("code_challenge_method",clientAppInfor.getCode_challenge_method());
                        }
                        // getExtraPost must not return null, since isEmpty is called on it. Extras
                        // are copied after the standard fields, so an extra with the same key
                        // replaces one of them: extra {client_id: other} sends client_id=other.
                        // Pairs with an empty key or an empty value are skipped.
                        Map<String,String> postPara=clientAppInfor.getExtraPost();
                        if(!postPara.isEmpty()){
                            for (String key_ : postPara.keySet()) {
                                if (SystemUtil.isTxtEmpty(key_)) {
                                    continue;
                                }
                                String value_ = postPara.get(key_);
                                if (SystemUtil.isTxtEmpty(value_)) {
                                    continue;
                                }
                                // Only the key is written to the log; the value goes into the form
                                // without being logged.
                                yeslog.e("getParameter: Key Ks_" + key_);
                                maps.put(key_,value_);
                            }
                        }
                    }

                    @Override
                    public void processResponseHeaders(Map<String, List<String>> map) {
                        // Keeps the first value of each response header for the success callback;
                        // each header's value list must be non-empty for get(0).
                        if (null != map && !map.isEmpty()) {
                            Set<String> s = map.keySet();
                            if (null != s && !s.isEmpty()) {
                                for (String key_ : s) {
                                    responseHeader_.put(key_, "" + map.get(key_).get(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // The form content type is set before the caller's headers, so a
                        // requestHeaders entry for Content-Type overrides it.
                        headers.put("Content-Type","application/x-www-form-urlencoded");
                        if(null!=requestHeaders&&!requestHeaders.isEmpty()){
                            Set<String> s=requestHeaders.keySet();
                            if(null!=s&&!s.isEmpty()){
                                for(String key_:s){
                                    headers.put(key_,requestHeaders.get(key_));
                                    yeslog.e("getHeaders: Key Ks_"+key_);
                                }
                            }
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Starts certificate-based id and password authentication through HandleCertIDPwdOauth on a
     * background task, with results on the WebViewResponseListener. The target is the bean's
     * request URL, or Endpoint4CertPassWDAuthentication, followed by the bean's post URL text.
     */
    public static void CertOAuthIDPwd(final Activity activity, final CertPasswordAuthBean certPasswordAuthBean, WebViewResponseListener requestListener) {

        String requestUrl;
        // A non-empty bean URL overrides the environment default. The emptiness check below is
        // still needed because the default itself may be empty.
        if (!TextUtils.isEmpty(certPasswordAuthBean.getRequestUrl())) requestUrl = certPasswordAuthBean.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4CertPassWDAuthentication();

        if (!TextUtils.isEmpty(requestUrl)) {
            // This is plain concatenation: a base of /auth and a post URL of ?a=1 give /auth?a=1,
            // so getPostUrl must carry its own separator.
            String finalRequestUrl = requestUrl + certPasswordAuthBean.getPostUrl();
            // The certificate read and the network exchange both run on the HeavyTaskRunner
            // thread; finalRequestUrl is effectively final so the lambda can capture it.
            HeavyTaskRunner.runTask(() -> {
                new HandleCertIDPwdOauth(certPasswordAuthBean.getAlias(), activity, certPasswordAuthBean.getPostData()
                        , finalRequestUrl, certPasswordAuthBean.getRedirect_uri(), certPasswordAuthBean.getPostDataToPrint()).readCertificate(requestListener);

            });
        } else {
            // In this variant an empty URL is only logged; requestListener receives no call.
            yeslog.d("=========== Invalid URL");
        }

    }

    /**
     * Same URL rule as CertOAuthIDPwd, but the login runs through WebServiceTask.doCertOAuthLogin
     * and reports to a WebResponseCallBack. It also passes the bean's auth type and user-agent
     * value. An empty URL is reported as onFailure("Invalid URL") on the caller's thread, before
     * any task starts.
     */
    public static void CertOAuthIDPwdNoWV(final Activity activity, final CertPasswordAuthBean certPasswordAuthBean, final WebResponseCallBack requestListener) {

        String requestUrl;
        if (!TextUtils.isEmpty(certPasswordAuthBean.getRequestUrl())) requestUrl = certPasswordAuthBean.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4CertPassWDAuthentication();

        if (!TextUtils.isEmpty(requestUrl)) {
            String finalRequestUrl = requestUrl + certPasswordAuthBean.getPostUrl();
            HeavyTaskRunner.runTask(() -> {
                // Constructor order matters: URL, alias, post data, activity, callback, auth type,
                // user agent, then the printable form of the post data.
                WebServiceTask service = new WebServiceTask(finalRequestUrl, certPasswordAuthBean.getAlias(), certPasswordAuthBean.getPostData()
                        , activity, requestListener, certPasswordAuthBean.getAuth_type(), certPasswordAuthBean.getUserAgentValue(),
                        certPasswordAuthBean.getPostDataToPrint());
                service.doCertOAuthLogin();

            });
        } else {
            yeslog.d("=========== Invalid URL");
            requestListener.onFailure("Invalid URL");
        }

    }

    /**
     * Variant of CertOAuthIDPwd for CertEapPasswordAuthBean, with default endpoint
     * Endpoint4CertEapPassWDAuthentication and the same URL concatenation. It passes null where
     * CertOAuthIDPwd passes getPostDataToPrint. An empty URL is reported to requestListener with
     * onFailure.
     */
    public static void CertOAuthEapIDPwd(final Activity activity, final CertEapPasswordAuthBean certPasswordAuthBean,  WebViewResponseListener requestListener) {

        String requestUrl;
        if (!TextUtils.isEmpty(certPasswordAuthBean.getRequestUrl())) requestUrl = certPasswordAuthBean.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4CertEapPassWDAuthentication();

        if (!TextUtils.isEmpty(requestUrl)) {
            String finalRequestUrl = requestUrl + certPasswordAuthBean.getPostUrl();
            yeslog.d("Bean is : "+certPasswordAuthBean.toString());
            yeslog.d("Redirect URI is: "+certPasswordAuthBean.getRedirect_uri());
            // An anonymous Tasker is used here where the neighbouring methods use a lambda; both
            // run the same way on HeavyTaskRunner.
            HeavyTaskRunner.runTask(new Tasker(){
                @Override
                public void onTask() {
                    new HandleCertIDPwdOauth(certPasswordAuthBean.getAlias(), activity, certPasswordAuthBean.getPostData()
                            , finalRequestUrl, certPasswordAuthBean.getRedirect_uri(), null).readCertificate(requestListener);
                }
            });
        } else {
            yeslog.d("=========== Invalid URL");
            requestListener.onFailure("Invalid URL");
        }

    }

    /**
     * WebServiceTask variant for CertEapPasswordAuthBean. Unlike CertOAuthEapIDPwd it does pass
     * getPostDataToPrint. An empty URL reaches requestListener as onFailure("Invalid URL").
     */
    public static void CertOAuthEapIDPwdNoWV(final Activity activity, final CertEapPasswordAuthBean certPasswordAuthBean,  WebResponseCallBack requestListener) {

        String requestUrl;
        if (!TextUtils.isEmpty(certPasswordAuthBean.getRequestUrl())) requestUrl = certPasswordAuthBean.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4CertEapPassWDAuthentication();

        if (!TextUtils.isEmpty(requestUrl)) {
            String finalRequestUrl = requestUrl + certPasswordAuthBean.getPostUrl();

            HeavyTaskRunner.runTask(() -> {
                WebServiceTask service = new WebServiceTask(finalRequestUrl, certPasswordAuthBean.getAlias(), certPasswordAuthBean.getPostData()
                        , activity, requestListener, certPasswordAuthBean.getAuth_type(), certPasswordAuthBean.getUserAgentValue(), certPasswordAuthBean.getPostDataToPrint());
                service.doCertOAuthLogin();
            });
        } else {
            yeslog.d("=========== Invalid URL");
            requestListener.onFailure("Invalid URL");
        }

    }

    /**
     * Obtains a token through the certificate flow. The URL is the bean's request URL or
     * Endpoint4LoadAccessTokenByCertCode, with no post URL appended, and HandleCertIDPwdOauth
     * sends the bean's post data. An empty URL is only logged.
     */
    public static void CertOAuthLoadAccessToken(final Activity activity, final CertOAuthInfoBean certOAuthInfo, final WebViewResponseListener tokenResponse ,final Map<String,String> requestHeaders) {

        String requestUrl;
        if (!TextUtils.isEmpty(certOAuthInfo.getRequestUrl())) requestUrl = certOAuthInfo.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();

        if (!TextUtils.isEmpty(requestUrl)) {
            // Copied into a final local because requestUrl is assigned in two branches, and the
            // anonymous Tasker can capture only effectively final variables.
            final String finalRequestUrl = requestUrl;
            HeavyTaskRunner.runTask(new Tasker() {
                @Override
                public void onTask() {
                    new HandleCertIDPwdOauth(certOAuthInfo.getAlias(), activity, certOAuthInfo.getPostData()
                            , finalRequestUrl, certOAuthInfo.getRedirect_uri(), null).readCertificate(tokenResponse);
                }
            });


        } else {
            yeslog.d("========= Invalid URL");
        }

    }

    /**
     * WebServiceTask counterpart of CertOAuthLoadAccessToken. The last constructor argument is
     * null, so no printable post data is supplied. An empty URL is reported through
     * tokenResponse.onFailure.
     */
    public static void CertOAuthLoadAccessTokenNoWV(final Activity activity, final CertOAuthInfoBean certOAuthInfo, final WebResponseCallBack tokenResponse ,final Map<String,String> requestHeaders) {

        String requestUrl;
        if (!TextUtils.isEmpty(certOAuthInfo.getRequestUrl())) requestUrl = certOAuthInfo.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();

        if (!TextUtils.isEmpty(requestUrl)) {
            final String finalRequestUrl = requestUrl;
            HeavyTaskRunner.runTask(new Tasker() {
                @Override
                public void onTask() {
                    WebServiceTask service = new WebServiceTask(finalRequestUrl, certOAuthInfo.getAlias(), certOAuthInfo.getPostData(), activity, tokenResponse, certOAuthInfo.getAuth_type(), certOAuthInfo.getUserAgentValue(), null);
                    service.doCertOAuthLogin();
                }
            });


        } else {
            yeslog.d("========= Invalid URL");
            tokenResponse.onFailure("Invalid URL");
        }

    }

    /**
     * Certificate token call for CertOAuthATforRTBean. It uses the same default endpoint as
     * CertOAuthLoadAccessToken, and what is posted comes from the bean's getPostData. An empty URL
     * is only logged.
     */
    public static void CertOAuthLoadAccessTokenByRT(final Activity activity, final CertOAuthATforRTBean certOAuthInfo, final WebViewResponseListener tokenResponse) {

        String requestUrl;
        if (!TextUtils.isEmpty(certOAuthInfo.getRequestUrl())) requestUrl = certOAuthInfo.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();

        if (!TextUtils.isEmpty(requestUrl)) {
            final String finalRequestUrl = requestUrl;
            HeavyTaskRunner.runTask(new Tasker() {
                @Override
                public void onTask() {
                    new HandleCertIDPwdOauth(certOAuthInfo.getAlias(), activity, certOAuthInfo.getPostData()
                            , finalRequestUrl, certOAuthInfo.getRedirect_uri(), null).readCertificate(tokenResponse);
                }
            });


        } else {
            yeslog.d("========= Invalid URL");
        }

    }

    /**
     * WebServiceTask counterpart of CertOAuthLoadAccessTokenByRT. Here too an empty URL is only
     * logged and tokenResponse is not called.
     */
    public static void CertOAuthLoadAccessTokenByRTNoWV(final Activity activity, final CertOAuthATforRTBean certOAuthInfo, final WebResponseCallBack tokenResponse) {

        String requestUrl;
        if (!TextUtils.isEmpty(certOAuthInfo.getRequestUrl())) requestUrl = certOAuthInfo.getRequestUrl();
        else
            requestUrl = EnvSelector.endPoint.Endpoint4LoadAccessTokenByCertCode();

        if (!TextUtils.isEmpty(requestUrl)) {
            final String finalRequestUrl = requestUrl;
            HeavyTaskRunner.runTask(new Tasker() {
                @Override
                public void onTask() {
                    WebServiceTask service = new WebServiceTask(finalRequestUrl, certOAuthInfo.getAlias(), certOAuthInfo.getPostData(), activity, tokenResponse, certOAuthInfo.getAuth_type(), certOAuthInfo.getUserAgentValue(), null);
                    service.doCertOAuthLogin();
                }
            });


        }
        else {
            yeslog.d("========= Invalid URL");
        }

    }

    /**
     * Fetches the user profile with a GET that carries the access token as a bearer header, and
     * parses the body into UserInfor through ObjectResponse. ac may be null on the success and
     * failure paths, but the HTTP error path calls it without a check.
     */
    public static void loadUserInfor(final String accessToken, final UserInforResponse ac) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                StringRequest request=new StringRequest(HttpMethod.GET, EnvSelector.endPoint.Endpoint4loadUserInfor(),

                        new ObjectResponse<UserInfor,Object>(new UniversalCallBack<UserInfor, Object>() {
                            @Override
                            public void onSuccess(UserInfor data) {
                                if (ac != null) {
                                    ac.onUserInforSuccess(data);
                                }
                            }

                            @Override
                            public void OnFailed(Object data) {
                                if(null!=ac) {
                                    ac.onUserInforFailed((MyError) data);
                                }
                            }
                        }){

                            @Override
                            public Class getOnSuccessInstance() {
                                return UserInfor.class;
                            }

                            @Override
                            public Class getOnFailedInstance() {
                                return DefaultFailObject.class;
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        ac.onUserInforFailed(new MyError("onErrorResponse",error.getMessage(),null));
                        yeslog.e("the onErrorResponsex>>>:" + error.getMessage());
                    }
                },yeslog,HTTP_HTTPS_PROTOCOL){
                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // The token is concatenated as given, so a null accessToken produces the
                        // header value Bearer null.
                        headers.put("Authorization","Bearer " + accessToken);
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Runs one of three authentication services by posting jSONObject as JSON and reading the
     * result from the redirect the server answers with. The service is picked by logic unless
     * baseInfor carries its own request URL, and the URL then goes through
     * baseInfor.BuildUrlByHost. Success is reported only from the code handler, once the Location
     * parameters parse into an AuthsvcResponse with no error fields. Any other outcome becomes an
     * AuthsvcError on ac.onFailed: a body response, an HTTP error, a rejected code, a foreign
     * redirect or a parse failure.
     */
    public static void startAuthNSvc(final Context context,final OAuthContext.LOGIC_PART logic, final JSONObject jSONObject, final BaseRequest baseInfor,
                                     final AuthsvcRequestListener ac,final Map<String,String> requestHeaders){
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // A non-empty request URL skips the switch, so logic is not checked at all in that
                // case.
                String endPoint = baseInfor.getRequestUrl();
                if (TextUtils.isEmpty(endPoint)) {
                    switch (logic) {
                        case DeviceAuthentication:
                            endPoint = EnvSelector.endPoint.Endpoint4DeviceAuthentication();
                            break;
                        case AAIDPassWDAuthentication:
                            endPoint = EnvSelector.endPoint.Endpoint4AAIDPassWDAuthentication();
                            break;
                        case XID_PinAuthentication:
                            endPoint = EnvSelector.endPoint.Endpoint4XIDPinAuthentication();
                            break;
                        default:
                            // Thrown on the HeavyTaskRunner thread, not to the caller, and before
                            // any request exists, so ac gets no callback for an unsupported logic
                            // value.
                            throw new IllegalArgumentException("invalid logic in AuthNSvc!");
                    }
                }
                String url = baseInfor.BuildUrlByHost(endPoint);

                // Per-call header store. processResponseHeaders fills it and the success branch
                // attaches it to the AuthsvcResponse.
                final Map<String,String> responseHeader_=new HashMap<>();
                JsonRequest request = new JsonRequest(url, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        // Any text body counts as a failure in this flow: it goes to ac.onFailed
                        // as an AuthsvcError with code -1, keeping the whole body as its full
                        // failed response.
                        yeslog.d("the response>>>:" + response);
                        if (ac != null) {
                            AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"onErrorResponsex", response,"-1");
                            errorResp.setFullFailedResponse(response);
                            ac.onFailed(errorResp);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {

                        yeslog.e("the onErrorResponsex>>>:" + error.getMessage());
                        if (ac != null) {
                            AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"onErrorResponsex", error.getMessage(),"-1");
                            yeslog.d("On Failed 2");
                            // The failure callback fires unless the error message is empty.
                            // An error with an empty message is logged and not passed to ac.
                            if (error.getMessage() == null || !error.getMessage().isEmpty()) {
                                ac.onFailed(errorResp);
                            }
                        }
                        else {
                            yeslog.e("the onErrorResponsex done:");
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    // A field of the anonymous request, built together with it; getCodeHandler
                    // returns this same instance on every call.
                    final ResponseCodeHandler codeHandlerSvc =new BaseResponseCodeHandler(){
                        @Override
                        public void onResponseCode(URLConnection urlConnection, int responseCode) {
                            yeslog.d("responseCode in startAuthNSvc is " + responseCode);
                            // allowedCode comes from BaseResponseCodeHandler and receives the code
                            // as text. A rejected code becomes a backend error carrying it; for
                            // example 500 gives the message backend is responding with
                            // responseCode:500.
                            if(!allowedCode(""+responseCode)){
                                if (ac != null) {
                                    AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"backend error", "backend is responding with responseCode:"+responseCode,""+responseCode);
                                    ac.onFailed(errorResp);
                                }
                                return;
                            }
                            String newUrlLocation = urlConnection.getHeaderField("Location");
                            yeslog.d("the location on http 302 is :" + newUrlLocation);
                            // The redirect is accepted only when Location begins with baseInfor's
                            // redirect URI. Otherwise the else branch below reports a failure
                            // carrying the response code.
                            if (newUrlLocation != null && newUrlLocation.startsWith(baseInfor.getRedirect_uri())){
                                // Fragment parameters are unwrapped by removing the redirect URI
                                // plus #. With redirect URI R and Location R#code=1&state=s, the
                                // text left is code=1&state=s. String.replace removes every
                                // occurrence of that text, not only the leading one. A Location
                                // that uses ? keeps its full form for urlStringToMap.
                                if (newUrlLocation.startsWith(baseInfor.getRedirect_uri()+"#")){
                                    newUrlLocation=newUrlLocation.replace(baseInfor.getRedirect_uri()+"#","");
                                }
                                Map<String, String> map = SystemUtil.urlStringToMap(newUrlLocation);
                                // A null map from urlStringToMap is treated as a redirect without
                                // parameters and reported as a backend error.
                                if(null==map){
                                    yeslog.d("empty parameters in Redirect_uri..");
                                    if (ac != null) {
                                        AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"backend error", "empty parameters in Redirect_uri..",""+responseCode);
                                        ac.onFailed(errorResp);
                                    }
                                    return;
                                }
                                yeslog.d("the size of parameters in Redirect_uri:" + map.size());
                                Set<String> sx = map.keySet();
                                if (null != sx && !sx.isEmpty()) {
                                    for (String key_ : sx) {
                                        yeslog.d(key_ + "--->" + map.get(key_));
                                    }
                                }
                                // The same parameter map is read twice: first into an AuthsvcError
                                // to see whether the redirect carries error fields, then into an
                                // AuthsvcResponse if it does not. DroidJsonHandler.ReadMap fills
                                // each bean from the map, with logProvider passed along.
                                AuthsvcError authsvcError = new AuthsvcError();
                                authsvcError.setFullFailedResponse(newUrlLocation);
                                // Each of the three exceptions ReadMap can throw becomes a backend
                                // error with the exception message and the response code, and
                                // handling stops there.
                                try {
                                    DroidJsonHandler.ReadMap(authsvcError, map, logProvider);
                                    yeslog.d("authsvcError:" + authsvcError);
                                } catch (JSONException e) {
                                    yeslog.d("HttpProvider.class.getName().JSONException:" + e.getMessage());
                                    if (ac != null) {
                                        AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"backend error", e.getMessage(),""+responseCode);
                                        ac.onFailed(errorResp);
                                    }
                                    return;
                                } catch (IllegalArgumentException e) {
                                    yeslog.d("HttpProvider.class.getName().IllegalArgumentException:" + e.getMessage());
                                    if (ac != null) {
                                        AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"backend error", e.getMessage(),""+responseCode);
                                        ac.onFailed(errorResp);
                                    }
                                    return;
                                } catch (IllegalAccessException e) {
                                    yeslog.d("HttpProvider.class.getName().IllegalAccessException:" + e.getMessage());
                                    if (ac != null) {
                                        AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(), baseInfor.getState(), "backend error", e.getMessage(), "" + responseCode);
                                        ac.onFailed(errorResp);
                                    }
                                    return;
                                }
                                // Success requires both error and error_description to be absent.
                                // Either one present sends the parsed AuthsvcError, whose full
                                // failed response is the Location text, to ac.onFailed.
                                if (authsvcError.getError() == null && authsvcError.getError_description()==null) {
                                    AuthsvcResponse authsvcResponse = new AuthsvcResponse();
                                    authsvcResponse.setFullSuccessResponse(newUrlLocation);
                                    try {
                                        DroidJsonHandler.ReadMap(authsvcResponse, map, logProvider);
                                        yeslog.d("authsvcResponse:" + authsvcResponse);
                                    } catch (JSONException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".JSONException:" + e.getMessage());
                                        if (ac != null) {
                                            AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(), baseInfor.getState(), "backend error", e.getMessage(), "" + responseCode);
                                            ac.onFailed(errorResp);
                                        }
                                        return;
                                    } catch (IllegalArgumentException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".IllegalArgumentException:" + e.getMessage());
                                        if (ac != null) {
                                            AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(), baseInfor.getState(), "backend error", e.getMessage(), "" + responseCode);
                                            ac.onFailed(errorResp);
                                        }
                                        return;
                                    } catch (IllegalAccessException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".IllegalAccessException:" + e.getMessage());
                                        if (ac != null) {
                                            AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(), baseInfor.getState(), "backend error", e.getMessage(), "" + responseCode);
                                            ac.onFailed(errorResp);
                                        }
                                        return;
                                    }
                                    // The headers map is attached just before onSuccess, so the
                                    // response carries the map that processResponseHeaders fills
                                    // for this call.
                                    authsvcResponse.setHttpResponseHeader(responseHeader_);
                                    if (ac != null) {
                                        ac.onSuccess(authsvcResponse);
                                    }
                                } else {
                                    if (ac != null) {
                                        ac.onFailed(authsvcError);
                                    }
                                }
                            }
                            else{
                                // Covers a missing Location or one that points somewhere other
                                // than the redirect URI; the failure carries the response code,
                                // for example 302.
                                yeslog.d("the "+responseCode+" location is null or not start with Redirect_uri ");
                                if (ac != null) {
                                    AuthsvcError errorResp = new AuthsvcError(baseInfor.getClient_id(),baseInfor.getState(),"backend error", " location is null or not start with Redirect_uri ",""+responseCode);
                                    ac.onFailed(errorResp);
                                }
                            }
                        }
                    };

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandlerSvc;
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // The body is jSONObject's text, taken at the moment YesHttp asks for it.
                        return jSONObject.toString();
                    }


                    @Override
                    public void processResponseHeaders(Map<String, List<String>> map) {
                        if (null != map && !map.isEmpty()) {
                            Set<String> s = map.keySet();
                            if (null != s && !s.isEmpty()) {
                                for (String key_ : s) {
                                    // Keeps each header's first value; the value list for every
                                    // header must be non-empty.
                                    responseHeader_.put(key_, "" + map.get(key_).get(0));
                                }
                            }
                        }
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // Only caller-supplied headers are sent; this request adds none of its
                        // own.
                        if(null!=requestHeaders&&!requestHeaders.isEmpty()){
                            Set<String> s=requestHeaders.keySet();
                            if(null!=s&&!s.isEmpty()){
                                for(String key_:s){
                                    headers.put(key_,requestHeaders.get(key_));
                                }
                            }
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Registers a user by posting a JSON profile, with the bearer token and device headers, to the
     * bean's URL or Endpoint4UserRegistration. The body is read for status, requestError and data;
     * success yields RegistrationUserDetails built from data.accessID and data.mkid_GUID, either
     * of which may be null. Every failure ends in onFailed with a RegisterationPolicyException,
     * except an HTTP error whose message is null, which is only logged.
     */
    public static void userRegistration(final UserRegistrationBean user,
                                        final UserRegistrationListener userRegistrationListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // The bean's URL wins when non-empty; otherwise the environment's registration
                // endpoint is used.
                final String endPoint = !TextUtils.isEmpty(user.getRequestUrl()) ? user.getRequestUrl() : EnvSelector.endPoint.Endpoint4UserRegistration();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        yeslog.e("the response on userRegistration.responseMe=====>:" + response);
                        String status = "";
                        JSONObject jSONObject;
                        // A body that is not a JSON object is reported as a failure with a null
                        // code and the parser's message.
                        try {
                            jSONObject = new JSONObject(response);
                        } catch (JSONException e) {
                            yeslog.e("invalid json format response in userRegistration.responseMe=====>:" + e.getMessage());
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(null,
                                        "invalid json format response in userRegistration.responseMe=====>:" + e.getMessage(),null,null));
                            }
                            return;
                        }
                        // A missing status key is a failure even when data is present.
                        if(!jSONObject.has("status")){
                            yeslog.e("invalid status in response ! status is null!");
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(
                                        null,
                                        "invalid status in response ! status is not exist!",null,null));
                            }
                            return;
                        }
                        try {
                            status=jSONObject.getString("status");
                            // A non-SUCCESS status is expected to carry requestError with code and
                            // message. If that object or one of its fields is missing, the
                            // JSONException is caught below and reported to the listener as a failure.
                            if(!"SUCCESS".equals(status)){
                                yeslog.e("invalid status in response ! status is :!"+status);
                                JSONObject requestError = jSONObject.getJSONObject("requestError");
                                String code = requestError.getString("code");
                                String message = requestError.getString("message");
                                if(null!=userRegistrationListener) {
                                    userRegistrationListener.onFailed(new RegisterationPolicyException(code,message,null,null));
                                }
                                return;
                            }
                            if(!jSONObject.has("data")){
                                yeslog.e("invalid data in response ! data is null!");
                                if(null!=userRegistrationListener) {
                                    userRegistrationListener.onFailed(new RegisterationPolicyException(
                                            null,
                                            "invalid data in response ! data is null!",null,null));
                                }
                                return;
                            }
                            // data must be a JSON object, or getJSONObject throws and the catch
                            // below reports the exception text. accessID and mkid_GUID are each
                            // optional, so {"status":"SUCCESS","data":{}} gives
                            // RegistrationUserDetails(null, null).
                            JSONObject data=jSONObject.getJSONObject("data");
                            String accessId = null;
                            String mkid_GUID = null;
                            if (data.has("accessID")) {
                                accessId = data.getString("accessID");
                            }
                            if (data.has("mkid_GUID")) {
                                mkid_GUID = data.getString("mkid_GUID");
                            }
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onSuccess(
                                        new RegistrationUserDetails(accessId,mkid_GUID));
                            }
                        } catch (JSONException e) {
                            yeslog.e("exception in getting json property:" + e.getMessage());
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(null,
                                        "exception in getting json property:" + e.getMessage(),null,null));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.e("the onErrorResponse in userRegistration======>>>:" + error.getMessage());
                        String error_response = error.getMessage();
                        // With no message there is nothing to parse. The method returns before
                        // touching the listener, so this error is only logged.
                        if (error_response == null) {
                            yeslog.e("error_response is null in userRegistration.onErrorResponse!");
                            return;
                        }
                        JSONObject jSONObject;
                        try {
                            // A message that is not JSON is passed on together with the
                            // YesHttpError itself, through the five-argument
                            // RegisterationPolicyException constructor.
                            jSONObject = new JSONObject(error_response);
                        } catch (JSONException e) {
                            yeslog.e("invalid json format response in userRegistration.onErrorResponse=====>:" + error_response);
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(error,
                                        error.getMessage(), error.getLocalizedMessage(), null, null));
                            }
                            return;
                        }
                        String code = null;
                        String message=null;
                        // A missing requestError, code or message stops the reads at that point
                        // but still reaches onFailed below. For example
                        // {"requestError":{"code":"E1"}} gives code E1 and a null message.
                        try {
                            JSONObject requestError = jSONObject.getJSONObject("requestError");
                            if (null == requestError) {
                                yeslog.d("the jSONArray is null!");
                                return;
                            }
                            code = requestError.getString("code");
                            message = requestError.getString("message");
                            yeslog.d("the code:" + code);
                            yeslog.d("the message:" + message);
                        } catch (JSONException e) {
                            yeslog.e("=====>:" + e.getMessage());
                        }
                        if(null!=userRegistrationListener) {
                            RegisterationPolicyException regPolicyException=
                                    new RegisterationPolicyException(code,message,null,null);
                            userRegistrationListener.onFailed(regPolicyException);
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    // Built on the first JsonBodyBuilder call and reused afterwards: once it holds
                    // any key, the length check skips rebuilding.
                    JSONObject requestData = new JSONObject();

                    @Override
                    public String JsonBodyBuilder() {
                        // If the address text is not valid JSON, the exception is thrown before
                        // any field is put. requestData then stays empty, the body is {}, and the
                        // next call tries to build it again.
                        if (requestData.length() == 0) {
                            JSONObject postalAddress = new JSONObject();
                            try {
                                // A non-empty getAddress is parsed as a JSON object and sent as
                                // is. Otherwise address becomes {postal_code: zipcode}: zipcode
                                // 12345 gives {"postal_code":"12345"}, and putOpt leaves {} when
                                // zipcode is null.
                                if(null!=user.getAddress()&&!user.getAddress().isEmpty()) {
                                    JSONObject address = new JSONObject(user.getAddress());
                                    requestData.put("address", address);
                                }
                                else{
                                    postalAddress.putOpt("postal_code",user.getZipcode());
                                    requestData.put("address", postalAddress);
                                }
                                // org.json's put removes the key when the value is null, so null
                                // profile fields are left out rather than sent as null. The
                                // boolean flags are concatenated with an empty string, so they are
                                // sent as the strings "true" or "false".
                                requestData.put("firstName", user.getFirstName());
                                requestData.put("lastName", user.getLastName());
                                requestData.put("zipcode", user.getZipcode());
                                requestData.put("password_verified", ""+user.isPassword_verified());
                                requestData.put("pin", user.getPin());
                                requestData.put("contactNumber", user.getContactNumber());
                                requestData.put("email_verified", ""+user.isEmail_verified());
                                requestData.put("contactEmail", user.getContactEmail());
                                requestData.put("accessId_value", user.getAccessId_value());
                                requestData.put("mkid_create", ""+user.isMkid_create());
                                requestData.put("accessId_create", ""+user.isAccessId_create());
                            } catch (JSONException e) {
                                yeslog.e("error in userRegistration:" + e.getMessage());
                            }
                        }
                        return requestData.toString();
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // Header values are used as they are, including a null deviceIMSI, mobile
                        // or userGUID; only subscriberID is skipped when empty.
                        headers.put("deviceIMSI",user.getEapAkaToken());
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + user.getAccess_token());
                        headers.put("mobile", user.getContactNumber());
                        headers.put("userGUID", user.getUserGUID());
                        if(!TextUtils.isEmpty(user.getSubscriberId())) {
                            headers.put("subscriberID", user.getSubscriberId());
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Same request and response handling as userRegistration, for UserRegistrationMKBean. A
     * non-SUCCESS status is reported with the status text instead of requestError's contents, and
     * the flags are sent as JSON booleans. address is always parsed from getAddress, and
     * deviceIMSI and subscriberID come from their own getters and are always set as headers.
     */
    public static void userRegistrationMKE(final UserRegistrationMKBean user,
                                        final UserRegistrationListener userRegistrationListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // Shares its default endpoint, Endpoint4UserRegistration, with userRegistration.
                final String endPoint = !TextUtils.isEmpty(user.getRequestUrl()) ? user.getRequestUrl() : EnvSelector.endPoint.Endpoint4UserRegistration();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        yeslog.e("the response on userRegistration.responseMe=====>:" + response);
                        String status = "";
                        JSONObject jSONObject;
                        try {
                            jSONObject = new JSONObject(response);
                        } catch (JSONException e) {
                            yeslog.e("invalid json format response in userRegistration.responseMe=====>:" + e.getMessage());
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(null,
                                        "invalid json format response in userRegistration.responseMe=====>:" + e.getMessage(),null,null));
                            }
                            return;
                        }
                        if(!jSONObject.has("status")){
                            yeslog.e("invalid status in response ! status is null!");
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(
                                        null,
                                        "invalid status in response ! status is not exist!",null,null));
                            }
                            return;
                        }
                        try {
                            status=jSONObject.getString("status");
                            // Unlike userRegistration, requestError is not read here; the failure
                            // message is built from the status value. For example status FAILED
                            // gives invalid status in response ! status is :!FAILED.
                            if(!"SUCCESS".equals(status)){
                                yeslog.e("invalid status in response ! status is :!"+status);
                                if(null!=userRegistrationListener) {
                                    userRegistrationListener.onFailed(new RegisterationPolicyException(
                                            null,
                                            "invalid status in response ! status is :!"+status,null,null));
                                }
                                return;
                            }
                            if(!jSONObject.has("data")){
                                yeslog.e("invalid data in response ! data is null!");
                                if(null!=userRegistrationListener) {
                                    userRegistrationListener.onFailed(new RegisterationPolicyException(
                                            null,
                                            "invalid data in response ! data is null!",null,null));
                                }
                                return;
                            }
                            JSONObject data=jSONObject.getJSONObject("data");
                            String accessId = null;
                            String mkid_GUID = null;
                            if (data.has("accessID")) {
                                accessId = data.getString("accessID");
                            }
                            if (data.has("mkid_GUID")) {
                                mkid_GUID = data.getString("mkid_GUID");
                            }
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onSuccess(
                                        new RegistrationUserDetails(accessId,mkid_GUID));
                            }
                        } catch (JSONException e) {
                            yeslog.e("exception in getting json property:" + e.getMessage());
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(null,
                                        "exception in getting json property:" + e.getMessage(),null,null));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.e("the onErrorResponse in userRegistration======>>>:" + error.getMessage());
                        String error_response = error.getMessage();

                        if (error_response == null) {
                            yeslog.e("error_response is null in userRegistration.onErrorResponse!");
                            return;
                        }
                        JSONObject jSONObject;
                        try {
                            jSONObject = new JSONObject(error_response);
                        } catch (JSONException e) {
                            // The raw error text is embedded in the failure message, and code
                            // stays null.
                            yeslog.e("invalid json format response in userRegistration.onErrorResponse=====>:" + error_response);
                            if(null!=userRegistrationListener) {
                                userRegistrationListener.onFailed(new RegisterationPolicyException(null,
                                        "invalid json format response in userRegistration.onErrorResponse=====>:"
                                                + error_response,null,null));
                            }
                            return;
                        }
                        String code = null;
                        String message=null;
                        try {
                             // Same partial-read rule as userRegistration: whatever could not be
                             // read stays null, and onFailed is still called below.
                             JSONObject requestError = jSONObject.getJSONObject("requestError");
                            if (null == requestError) {
                                yeslog.d("the jSONArray is null!");
                                return;
                            }
                             code = requestError.getString("code");
                             message = requestError.getString("message");
                            yeslog.d("the code:" + code);
                            yeslog.d("the message:" + message);
                        } catch (JSONException e) {
                            yeslog.e("=====>:" + e.getMessage());
                        }
                        if(null!=userRegistrationListener) {
                            RegisterationPolicyException regPolicyException=
                                    new RegisterationPolicyException(code,message,null,null);
                            userRegistrationListener.onFailed(regPolicyException);
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    JSONObject data = new JSONObject();

                    @Override
                    public String JsonBodyBuilder() {
                        // firstName and lastName are put before the address is parsed. An invalid
                        // address therefore leaves a body with just those two keys, and because
                        // the object is no longer empty it is not rebuilt on later calls.
                        if (data.length() == 0) {
                            try {
                                data.put("firstName", user.getFirstName());
                                data.put("lastName", user.getLastName());
                                JSONObject address = new JSONObject(user.getAddress());
                                data.put("address", address);
                                data.put("zipcode", user.getZipcode());
                                // Booleans go in as JSON booleans here, for example
                                // "password_verified":true, where userRegistration sends the
                                // string "true".
                                data.put("password_verified", user.isPassword_verified());
                                data.put("pin", user.getPin());
                                data.put("contactNumber", user.getContactNumber());
                                data.put("email_verified", user.isEmail_verified());
                                data.put("contactEmail", user.getContactEmail());
                                data.put("accessId_value", user.getAccessId_value());
                                data.put("mkid_create", user.isMkid_create());
                                data.put("accessId_create", user.isAccessId_create());
                            } catch (JSONException e) {
                                yeslog.e("error in userRegistration:" + e.getMessage());
                            }
                        }
                        return data.toString();
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("deviceIMSI", user.getdeviceIMSI());
                        headers.put("subscriberID", user.getsubscriberID());
                        headers.put("Authorization", "Bearer " + user.getAccess_token());
                        headers.put("mobile", user.getContactNumber());
                        headers.put("userGUID", user.getUserGUID());
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Posts a new PIN as JSON with a bearer header to the bean's URL or Endpoint4UpdatelPin, using
     * the shorter request constructor. The result is decided by the response code: 201 calls
     * onSuccess, and any other code calls onFailed with that number, while the body listener only
     * logs. HTTP errors that are Exceptions reach onFailed as the error object. updatePinListener
     * is null-checked in the code handler but not in the error listener.
     */
    public static void UpdatePinFNMK(final UpdatePinRequestBean updatePinRequestBean, final FNUpdatePinListener updatePinListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(updatePinRequestBean.getRequestUrl()) ? updatePinRequestBean.getRequestUrl()
                        : EnvSelector.endPoint.Endpoint4UpdatelPin();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {

                        yeslog.d("the response in UpdatePin>>>:" + response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {

                        yeslog.e("the onErrorResponseA in UpdatePin>>>:" + error.getMessage());

                        // This onFailed overload takes the error object; the code handler below
                        // uses the one that takes an int response code.
                        if (error instanceof Exception ) {
                            updatePinListener.onFailed(error);
                        }
                    }
                }, yeslog) {
                    JSONObject requestData = new JSONObject();

                    // Receives the connection and status code; 201 is the only value treated as
                    // success.
                    private final ResponseCodeHandler codeHandler=new ResponseCodeHandler(){
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            if(201 == responseCode){
                                if(null != updatePinListener){
                                    yeslog.e("OnSuccess Called in Update Pin FNMK");
                                    updatePinListener.onSuccess();
                                }
                            }
                            else{
                                if(null != updatePinListener){
                                    yeslog.e("OnFailed Called in Update Pin FNMK");
                                    yeslog.e("The Response Code for Update Pin is : "+responseCode);
                                    updatePinListener.onFailed(responseCode);
                                }
                            }
                        }
                    };

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Authorization", "Bearer " + updatePinRequestBean.getAccess_token());
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // Built once. If both pin and sub are null nothing is added, the body is
                        // {}, and the length check lets the next call try again.
                        if (requestData.length() == 0) {

                            try {
                                // pin and sub are each added only when non-null.
                                if (updatePinRequestBean.getPin() != null)
                                    requestData.put("pin", updatePinRequestBean.getPin());

                                if(updatePinRequestBean.getSub()!=null)
                                    requestData.put("sub", updatePinRequestBean.getSub());
                            } catch (JSONException e) {
                                yeslog.e(e.getMessage());
                            }
                        }
                        return requestData.toString();
                    }

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Posts only the pin as JSON to the bean's URL or Endpoint4UpdatePin, with bearer, userGUID
     * and content-type headers. onSuccess has two callers: the body listener, when status is
     * SUCCESS, and the code handler, on a 200. HTTP errors are parsed for requestError the same
     * way as in userRegistration.
     */
    public static void UpdatePin(final UpdatePinRequestBean updatePinRequestBean, final UpdatePinMKListener updatePinListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(updatePinRequestBean.getRequestUrl()) ? updatePinRequestBean.getRequestUrl()
                        : EnvSelector.endPoint.Endpoint4UpdatePin();
                // An empty URL skips the request entirely and reports a
                // RegisterationPolicyException with the fixed text shown, from the background
                // task.
                if (!TextUtils.isEmpty(endPoint)) {
                    JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {

                        @Override
                        public void responseMe(final String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // Only a status of exactly SUCCESS triggers onSuccess. Any other
                                // status, a body without status, or a parse error is only logged.
                                if (jsonObject.has("status")) {
                                    yeslog.e("The response status is:" + jsonObject.getString("status"));
                                    if (jsonObject.getString("status").equals("SUCCESS")) {
                                        updatePinListener.onSuccess();
                                    }
                                }
                            } catch (JSONException e) {
                                yeslog.e("Response has JSON Exception" + e);
                            }

                            yeslog.d("the response in UpdatePin>>>:" + response);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final YesHttpError error) {

                            yeslog.e("the onErrorResponseA in UpdatePin>>>:" + error.getMessage());
                            String error_response = error.getMessage();
                            yeslog.e("the onErrorResponse in UpdatePin======>>>:" + error.getMessage());
                            // A null message ends handling here with only a log entry.
                            if (error_response == null) {
                                yeslog.e("error_response is null in UpdatePin.onErrorResponse!");
                                return;
                            }
                            JSONObject jSONObject;
                            try {
                                jSONObject = new JSONObject(error_response);
                            } catch (JSONException e) {
                                yeslog.e("invalid json format response in UpdatePin.onErrorResponse=====>:" + error_response);
                                if(null!=updatePinListener) {
                                    updatePinListener.onFailed(new RegisterationPolicyException(null,
                                            "invalid json format response in UpdatePin.onErrorResponse=====>:"
                                                    + error_response,null,null));
                                }
                                return;
                            }
                            String code = null;
                            String message=null;
                            try {
                                // Fields that cannot be read stay null, and the resulting
                                // exception still goes to onFailed below.
                                JSONObject requestError = jSONObject.getJSONObject("requestError");
                                if (null == requestError) {
                                    yeslog.d("the jSONArray is null!");
                                    return;
                                }
                                code = requestError.getString("code");
                                message = requestError.getString("message");
                                yeslog.d("the code:" + code);
                                yeslog.d("the message:" + message);
                            } catch (JSONException e) {
                                yeslog.e("=====>:" + e.getMessage());
                            }
                            if(null!=updatePinListener) {
                                RegisterationPolicyException regPolicyException=
                                        new RegisterationPolicyException(code,message,null,null);
                                updatePinListener.onFailed(regPolicyException);
                            }
                        }
                    }, yeslog) {
                        JSONObject requestData = new JSONObject();

                        private final ResponseCodeHandler codeHandler = new ResponseCodeHandler() {
                            @Override
                            public void onResponseCode(URLConnection c, int responseCode) {
                                // 200 is the success code here, where UpdatePinFNMK uses 201;
                                // other codes are logged.
                                if (200 == responseCode) {
                                    if (null != updatePinListener) {
                                        yeslog.e("OnSuccess Called in Update Pin");
                                        updatePinListener.onSuccess();
                                    }
                                } else {
                                    if (null != updatePinListener) {
                                        yeslog.e("OnFailed Called in Update Pin");
                                        yeslog.e("The Response Code for Update Pin is : " + responseCode);
                                    }
                                }
                            }
                        };

                        @Override
                        public void getHeaders(Map<String, String> headers) {
                            headers.put("Authorization", "Bearer " + updatePinRequestBean.getAccess_token());

                            // userGUID is filled from the bean's sub value.
                            headers.put("userGUID", updatePinRequestBean.getSub());

                            headers.put("Content-Type", "application/json");
                        }

                        @Override
                        public String JsonBodyBuilder() {
                            if (requestData.length() == 0) {

                                try {
                                    // The body holds only pin; sub goes in the userGUID header
                                    // instead, and a null pin leaves the body as {}.
                                    if (updatePinRequestBean.getPin() != null)
                                        requestData.put("pin", updatePinRequestBean.getPin());
                                } catch (JSONException e) {
                                    yeslog.e(e.getMessage());
                                }
                            }
                            return requestData.toString();
                        }

                        @Override
                        public ResponseCodeHandler getCodeHandler() {
                            return codeHandler;
                        }
                    };

                    YesHttpEngine.getYesHttpEngine().send(request);
                } else {
                    updatePinListener.onFailed(new RegisterationPolicyException(null, "Response Code is 300", null, null));
                }
            }
        });
    }

    /**
     * Posts identity-verification form fields to the bean's URL or
     * Endpoint4CredentialVerifiIdentity: userid, notification flow, method and value. A JSON body
     * produces onResponse with a new VerifiIdentityResponse. A non-JSON body or an HTTP error
     * produces onError with a VerifiIdentityError whose text starts with error is:, errorA is: or
     * errorC is:, which tells the origins apart.
     */
    public static void CredentialVerifiIdentity(final VerifiIdentityRequestBean verifiIdentityRequestBean,final VerifiIdentityListener verifiIdentityListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(verifiIdentityRequestBean.getRequestUrl()) ?
                        verifiIdentityRequestBean.getRequestUrl() :
                        EnvSelector.endPoint.Endpoint4CredentialVerifiIdentity();
                StringRequest request=new StringRequest(HttpMethod.POST, endPoint,
                       new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("the response in CredentialVerifiIdentity>>>:" + response);
                        JSONObject jSONObject = null;
                        try {
                            // A body that is not a JSON object ends here in onError, prefixed
                            // error is:.
                            jSONObject = new JSONObject(response);
                        } catch (JSONException e) {
                            yeslog.e("the JSONException in CredentialVerifiIdentity>>>:" + e.getMessage());
                            if(null!=verifiIdentityListener){
                                verifiIdentityListener.onError(new VerifiIdentityError("error is:"+e.getMessage()));
                            }
                            return;
                        }
                        try {
                            if (jSONObject.has("code")) {
                                String code = jSONObject.getString("code");
                            }
                            if (jSONObject.has("message")) {
                                String message = jSONObject.getString("message");
                            }
                        } catch (JSONException e) {
                            yeslog.e("the JSONExceptionx in CredentialVerifiIdentity>>>:" + e.getMessage());
                            if(null!=verifiIdentityListener){
                                verifiIdentityListener.onError(new VerifiIdentityError("errorA is:"+e.getMessage()));
                            }
                            return;
                        }
                        VerifiIdentityResponse verifiIdentityResponse=new VerifiIdentityResponse();

                        if(null!=verifiIdentityListener){
                            verifiIdentityListener.onResponse(verifiIdentityResponse);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {

                        yeslog.e("the onErrorResponseA in CredentialVerifiIdentity>>>:" + error.getMessage());
                        if (null!=verifiIdentityListener) {
                            verifiIdentityListener.onError(new VerifiIdentityError("errorC is:"+error.getMessage()));
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {

                    @Override
                    public void getParams(Map<String, String> parameters) {
                        // userid comes from getUserid_ccid_GUID. Each field is added only when
                        // non-empty.
                        if (!SystemUtil.isTxtEmpty(verifiIdentityRequestBean.getUserid_ccid_GUID())) {
                            parameters.put("userid", verifiIdentityRequestBean.getUserid_ccid_GUID());
                        }
                        if (!SystemUtil.isTxtEmpty(verifiIdentityRequestBean.getNotification_flow())) {
                            parameters.put("notification_flow", verifiIdentityRequestBean.getNotification_flow());
                        }
                        if (!SystemUtil.isTxtEmpty(verifiIdentityRequestBean.getNotification_method())) {
                            parameters.put("notification_method", verifiIdentityRequestBean.getNotification_method());
                        }
                        if (!SystemUtil.isTxtEmpty(verifiIdentityRequestBean.getNotification_value())) {
                            parameters.put("notification_value", verifiIdentityRequestBean.getNotification_value());
                        }
                    }
                };

                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }


    /**
     * Loads the identity-provider list for a client by posting {"clientID": clientID} to
     * Endpoint4loadFirstNet_IDPs. The response holds either an errorMessageConfig array, turned
     * into a list of MyError for onIDPsError, or an fnIDPConfig array, turned into FN_IDPsItem
     * entries for onIDPsResponse. Parse problems and HTTP errors end in onIDPsError with a
     * one-element list holding the message.
     */
    public static void loadIDPs(final String clientID, final IDPsResponse ac) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                JsonRequest request = new JsonRequest(EnvSelector.endPoint.Endpoint4loadFirstNet_IDPs(), new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        try {
                            yeslog.d("the response in loadIDPs>>>:" + response);
                            JSONObject jSONObject=null;
                            try{
                                jSONObject=new JSONObject(response);
                            }catch (JSONException e){
                                if(null!=ac){
                                    MyError errorResp=new MyError(null,e.getMessage(),null);
                                    List<MyError> list=new ArrayList<>();
                                    list.add(errorResp);
                                    ac.onIDPsError(list);
                                }
                                return;
                            }
                            // errorMessageConfig takes precedence: when present, fnIDPConfig is
                            // not read at all.
                            if (jSONObject.has("errorMessageConfig")) {
                                JSONArray IDPerrors=jSONObject.getJSONArray("errorMessageConfig");
                                if(null!=IDPerrors){
                                    List<MyError> errorRespList=new ArrayList<>();
                                    yeslog.e("the IDPerrors is not null!");
                                    int IDPerrorSize=IDPerrors.length();
                                    // Items lacking errorCode or errorMessage are dropped.
                                    // [{"errorCode":"E1","errorMessage":"m"},{"errorCode":"E2"}]
                                    // yields one MyError(E1, m), and an array where no item has
                                    // both yields an empty list.
                                    for(int i=0;i<IDPerrorSize;i++){
                                       JSONObject errorItem= IDPerrors.getJSONObject(i);
                                        yeslog.e(" the errorItem-->" + errorItem);
                                        if(null!=errorItem) {
                                            String errorCode=null;
                                            String errorMessage=null;
                                            if(errorItem.has("errorCode")){
                                                errorCode=errorItem.getString("errorCode");
                                            }
                                            if(errorItem.has("errorMessage")){
                                                errorMessage=errorItem.getString("errorMessage");
                                            }
                                            if(null!=errorCode&&null!=errorMessage){
                                                MyError errorResp =new MyError(errorCode,errorMessage,null);
                                                errorRespList.add(errorResp);
                                            }
                                        }
                                    }
                                    if(null!=ac){
                                        ac.onIDPsError(errorRespList);
                                    }
                                    return;
                                }
                            }
                            // getJSONArray throws when fnIDPConfig is missing or not an array, and
                            // the outer catch turns that into onIDPsError.
                            JSONArray IDPconfigs= jSONObject.getJSONArray("fnIDPConfig");
                            if(null==IDPconfigs){
                                yeslog.e("the IDPconfigs is null,return!");
                                if(null!=ac){
                                    ac.onIDPsResponse(null);
                                }
                                return;
                            }
                            int IDPsize=IDPconfigs.length();
                            List<FN_IDPsItem> list=new ArrayList<>();
                            // Each element must be a JSON object, or getJSONObject throws to the
                            // outer catch. A missing idpDisplayName or idpLoginUrl leaves that
                            // item's field null instead of skipping the item.
                            for(int i=0;i<IDPsize;i++){
                                JSONObject idpConf= IDPconfigs.getJSONObject(i);
                                yeslog.e(" the idpConf-->" + idpConf);
                                if(null!=idpConf) {
                                    String idpDisplayName=null;
                                    String idpLoginURL=null;
                                    try {
                                        if(idpConf.has("idpDisplayName")) {
                                            idpDisplayName = idpConf.getString("idpDisplayName");
                                        }
                                        if(idpConf.has("idpLoginUrl")) {
                                            idpLoginURL = idpConf.getString("idpLoginUrl");
                                        }
                                        yeslog.d("idpDisplayName>>:" + idpDisplayName + ",idpLoginURL:" + idpLoginURL+"<<<");
                                    }catch (JSONException e){
                                        yeslog.e("the JSONExceptionx in loadIDPs>>>:" + e.getMessage());
                                        if(null!=ac){
                                            MyError errorResp= new MyError(null, e.getMessage());
                                            List<MyError> list_=new ArrayList<>();
                                            list_.add(errorResp);
                                            ac.onIDPsError(list_);
                                        }
                                        // Returns without reporting the items collected before the
                                        // failing one.
                                        return;
                                    }
                                    list.add(new FN_IDPsItem(idpDisplayName, idpLoginURL));
                                }
                            }
                            if(null!=ac){
                                ac.onIDPsResponse(list);
                            }
                        }catch (JSONException r){
                            if(null!=ac){
                                MyError errorResp=new MyError(null,r.getMessage());
                                List<MyError> list=new ArrayList<>();
                                list.add(errorResp);
                                ac.onIDPsError(list);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {

                        yeslog.e("the onErrorResponseA in loadIDPs>>>:" + error.getMessage());
                        if (null!=ac) {
                            MyError errorResp_=new MyError(null,error.getMessage());
                            List<MyError> list=new ArrayList<>();
                            list.add(errorResp_);
                            ac.onIDPsError(list);
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    JSONObject obj_tmp = new JSONObject();

                    @Override
                    public String JsonBodyBuilder() {
                        // The body is built on first use. Putting a null clientID removes the key,
                        // leaving {} and making the next call build it again.
                        if (obj_tmp.length() == 0) {
                            try {
                                obj_tmp.put("clientID", clientID);
                            } catch (JSONException e) {
                                if(null!=ac){
                                    MyError errorResp_= new MyError(null, e.getMessage());
                                    List<MyError> list=new ArrayList<>();
                                    list.add(errorResp_);
                                    ac.onIDPsError(list);
                                }
                            }
                        }
                        return obj_tmp.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Posts to Endpoint4LogOut with the access token as a bearer header plus any caller headers.
     * There is no listener; the body and errors are only logged.
     */
    public static void Logout(final String access_token, final Map<String,String> requestHeaders) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                StringRequest request = new StringRequest(HttpMethod.POST, EnvSelector.endPoint.Endpoint4LogOut(), new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("the response in Logout>>>:" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.e("the onErrorResponseA in Logout>>>:" + error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // Caller headers are put after Authorization, so one with the same key
                        // replaces the bearer value.
                        headers.put("Authorization", "Bearer " + access_token);
                        if(null!=requestHeaders&&!requestHeaders.isEmpty()){
                            Set<String> s=requestHeaders.keySet();
                            if(null!=s&&!s.isEmpty()){
                                for(String key_:s){
                                    headers.put(key_,requestHeaders.get(key_));
                                }
                            }
                        }
                    }

                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Form-encoded logout to logoutRequest's URL or Endpoint4LogOut, sending token_type_hint,
     * token, client_id and client_secret when each is non-empty. Results are only logged.
     */
    public static void LogOut4HaloC(final Context context,final LogoutRequestBean logoutRequest,final Map<String,String> requestHeaders) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                String url = !TextUtils.isEmpty(logoutRequest.getRequestUrl()) ? logoutRequest.getRequestUrl() : EnvSelector.endPoint.Endpoint4LogOut();
                StringRequest request = new StringRequest(HttpMethod.POST, url, new TextBaseResponseListener() {

                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("the response in Logout>>>:" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.e("the onErrorResponseA in Logout>>>:" + error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {

                    @Override
                    public void getParams(Map<String, String> maps) {
                        if(!SystemUtil.isTxtEmpty(logoutRequest.getToken_type_hint())){
                            maps.put("token_type_hint",logoutRequest.getToken_type_hint());
                        }
                        if(!SystemUtil.isTxtEmpty(logoutRequest.getAccess_token())){
                            // The form's token parameter is filled from getAccess_token.
                            maps.put("token",logoutRequest.getAccess_token());
                        }
                        if(!SystemUtil.isTxtEmpty(logoutRequest.getClient_id())){
                            maps.put("client_id",logoutRequest.getClient_id());
                        }
                        if(!SystemUtil.isTxtEmpty(logoutRequest.getClient_secret())){
                            maps.put("client_secret",logoutRequest.getClient_secret());
                        }
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // The form content type comes first, so a caller header with the same key
                        // overrides it.
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        if(null!=requestHeaders&&!requestHeaders.isEmpty()){
                            Set<String> s=requestHeaders.keySet();
                            if(null!=s&&!s.isEmpty()){
                                for(String key_:s){
                                    headers.put(key_,requestHeaders.get(key_));
                                }
                            }
                        }
                    }

                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Gets a new access token with grant_type=refresh_token, posting form parameters to the bean's
     * URL or Endpoint4loadAccessTokenByRefreshToken. As in loadAccessToken, headers are captured
     * per call and attached to the AuthsvcResponse before onTokenSuccess. HTTP errors become a
     * MyError with code AccessTokenByRefreshTokenError. Unlike loadAccessToken it sets no
     * Content-Type itself, and every listener call is null-checked.
     */
    public static void AccessTokenByRefreshToken(final Context context,
                                                 final AccessTokenByRTBean accessTokenByRTBean, final AccessTokenResponse accessTokenResponse, final Map<String,String> requestHeaders) {
        HeavyTaskRunner.runTask(new Tasker() {
                                    @Override
                                    public void onTask() {
                                        // Per-call header store, shared by processResponseHeaders
                                        // and onSuccess below.
                                        final Map<String,String> responseHeader_=new HashMap<>();
                                        String requestUrl = !TextUtils.isEmpty(accessTokenByRTBean.getRequestUrl()) ? accessTokenByRTBean.getRequestUrl() : EnvSelector.endPoint.Endpoint4loadAccessTokenByRefreshToken();
                                        StringRequest request = new StringRequest(HttpMethod.POST, requestUrl,
                                                new ObjectResponse<AuthsvcResponse, Object>(new UniversalCallBack<AuthsvcResponse, Object>() {
                                                    @Override
                                                    public void onSuccess(AuthsvcResponse data) {
                                                        if (accessTokenResponse != null) {
                                                            if (null != data) {
                                                                data.setHttpResponseHeader(responseHeader_);
                                                            }
                                                            accessTokenResponse.onTokenSuccess(data);
                                                        }
                                                    }

                                                    @Override
                                                    public void OnFailed(Object data) {
                                                        if (accessTokenResponse != null) {
                                                            accessTokenResponse.onTokenFailed((MyError) data);
                                                        }
                                                    }
                                                }) {

                                                    @Override
                                                    public Class getOnSuccessInstance() {
                                                        return AuthsvcResponse.class;
                                                    }

                                                    @Override
                                                    public Class getOnFailedInstance() {
                                                        return DefaultFailObject.class;
                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(YesHttpError error) {
                                                yeslog.d("AccessTokenByRefreshToken:" + error.getMessage());
                                                if (accessTokenResponse != null) {
                                                    accessTokenResponse.onTokenFailed(new MyError("AccessTokenByRefreshTokenError", error.getMessage(),null));
                                                }
                                            }
                                        }, yeslog,HTTP_HTTPS_PROTOCOL) {

                                            @Override
                                            public void processResponseHeaders(Map<String, List<String>> map) {
                                                if (null != map && !map.isEmpty()) {
                                                    Set<String> s = map.keySet();
                                                    if (null != s && !s.isEmpty()) {
                                                        for (String key_ : s) {
                                                            responseHeader_.put(key_, "" + map.get(key_).get(0));
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void getHeaders(Map<String, String> headers) {
                                                if (null != requestHeaders && !requestHeaders.isEmpty()) {
                                                    Set<String> s = requestHeaders.keySet();
                                                    if (null != s && !s.isEmpty()) {
                                                        for (String key_ : s) {
                                                            headers.put(key_, requestHeaders.get(key_));
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void getParams(Map<String, String> maps) {
                                                // Besides the refresh token and client credentials,
                                                // the PKCE fields and bioInfo are forwarded when
                                                // present; empty values are left out.
                                                maps.put("grant_type", "refresh_token");
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getRefreshToken())) {
                                                    maps.put("refresh_token", accessTokenByRTBean.getRefreshToken());
                                                }
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getClient_id())) {
                                                    maps.put("client_id", accessTokenByRTBean.getClient_id());
                                                }
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getClient_secret())) {
                                                    maps.put("client_secret", accessTokenByRTBean.getClient_secret());
                                                }
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getCode_verifier())) {
                                                    maps.put("code_verifier", accessTokenByRTBean.getCode_verifier());
                                                }
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getCode_challenge())) {
                                                    maps.put("code_challenge", accessTokenByRTBean.getCode_challenge());
                                                }
                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getCode_challenge_method())) {
                                                    maps.put("code_challenge_method", accessTokenByRTBean.getCode_challenge_method());
                                                }

                                                if (!SystemUtil.isTxtEmpty(accessTokenByRTBean.getBioInfo())) {
                                                    maps.put("bioInfo", accessTokenByRTBean.getBioInfo());
                                                }
                                            }
                                        };
                                        YesHttpEngine.getYesHttpEngine().send(request);
                                    }

                                }
        );
    }

    /**
     * Changes a password with an HttpMethod.PUT carrying oldPassword and newPassword as request
     * parameters, authorised by a bearer token and a userGUID header. onSuccess has two callers:
     * the code handler on 201, with the text success, and the body listener when status equals
     * success in any case, with the server's own status text. Any other code gives onFailure with
     * status failure and the code as text. HTTP errors are parsed for a requestError.
     */
    public static void ChangePasswordMKHaloE(final ChangePwdMKHaloE changePwdMKHaloE,
                                             final MKeChangePasswordListener responseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(changePwdMKHaloE.getRequestUrl()) ?
                        changePwdMKHaloE.getRequestUrl() :
                        EnvSelector.endPoint.Endpoint4ChangePasswordMKHaloE();

                StringRequest request = new StringRequest(HttpMethod.PUT, endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("ChangePasswordMKHaloE.responseMe:" + response);
                        try {
                            JSONObject json_response = new JSONObject(response);
                            String status = json_response.getString("status");
                            // toLowerCase lets SUCCESS, Success and success all pass. A missing
                            // status throws and is only logged, and responseListener is called
                            // here without a null check.
                            if (status.toLowerCase().equals("success"))
                                responseListener.onSuccess(status);
                        } catch (JSONException e) {
                            yeslog.d("ChangePasswordMKHaloE caught JSONException : " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        JSONObject errorDetails;
                        String code;
                        String message;
                        JSONObject jsonObject;
                        yeslog.d("ChangePasswordMKHaloE.onErrorResponse:" + error.getMessage());
                        try {
                            jsonObject = new JSONObject(error.getMessage());
                            String status =jsonObject.getString("status");
                            // A FAILED status is reported here with the parsed code and message,
                            // and handling ends. A non-FAILED status yields only the generic
                            // failure below with the raw JSON.
                            if (status.equals("FAILED")) {
                                errorDetails = jsonObject.getJSONObject("requestError");
                                code = errorDetails.getString("code");
                                message = errorDetails.getString("message");
                                if (null != responseListener) {
                                    responseListener.onFailure(new MKeChangePasswordResponseBean("FAILED", code, message));
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
                            if (null != responseListener) {
                                responseListener.onFailure(new MKeChangePasswordResponseBean("FAILED", null, e.getMessage()));
                            }
                            return;
                        }
                        // Reached when status is anything but FAILED. The failure then carries the
                        // whole error JSON as its message; {"status":"PENDING"} is passed as that
                        // text.
                        if (null != responseListener) {
                            responseListener.onFailure(new MKeChangePasswordResponseBean("FAILED", null, jsonObject.toString()));
                        }
                    }
                }, yeslog, HTTP_HTTPS_PROTOCOL) {

                    // Built with the request. HttpURLConnection.HTTP_CREATED is 201, the only code
                    // treated as success.
                    private final ResponseCodeHandler codeHandler = new ResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            yeslog.d("the http status code of ChangePassword for Halo E :" + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_CREATED) {
                                if (null != responseListener) {
                                    responseListener.onSuccess("success");
                                }
                            } else {
                                if (null != responseListener) {
                                    responseListener.onFailure(new MKeChangePasswordResponseBean("failure", String.valueOf(responseCode), null));
                                }
                            }
                        }
                    };

                    final JSONObject jObject = new JSONObject();

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // userGUID comes from the bean's getUid, and the token from
                        // getAccessToken.
                        headers.put("Authorization", "bearer " + changePwdMKHaloE.getAccessToken());
                        headers.put("userGUID", changePwdMKHaloE.getUid());
                    }

                    @Override
                    public void getParams(Map<String, String> parameters) {
                        if (jObject.length() == 0) {
                            parameters.put("oldPassword", changePwdMKHaloE.getCurrentPassword());
                            parameters.put("newPassword", changePwdMKHaloE.getNewPassword());
                        }
                    }
                };

                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Asks for a verification code by posting userid and lastName as JSON to the bean's URL or
     * Endpoint4FNForgotPwdSendVerifyOTP. onSuccess has two callers, the body listener and the code
     * handler on 201; other codes are only logged.
     */
    public static void sendFNOTP(final SendOTPBean sendOTPBean, final FNOTPListener fNOTPListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(sendOTPBean.getRequestUrl()) ?
                        sendOTPBean.getRequestUrl() :
                        EnvSelector.endPoint.Endpoint4FNForgotPwdSendVerifyOTP();

                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("responseMe in sendFNOTP :" + response);
                        if (null != fNOTPListener) {
                            fNOTPListener.onSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        JSONObject errorDetails;
                        yeslog.d("sendFNOTP:" + error.getMessage());
                        try {
                            // The whole error message must be JSON, which
                            // FNForgotPwdErrorResponseBean then reads. Any other text becomes a
                            // FAILED bean with the parser's message.
                            errorDetails = new JSONObject(error.getMessage());
                        } catch (JSONException e) {
                            logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
                            if (null != fNOTPListener) {
                                fNOTPListener.onFailed(new FNForgotPwdErrorResponseBean("FAILED", null, e.getMessage(),null));
                            }
                            return;
                        }
                        if (null != fNOTPListener) {
                            fNOTPListener.onFailed(new FNForgotPwdErrorResponseBean(errorDetails));
                        }
                    }
                }, yeslog, HTTP_HTTPS_PROTOCOL) {

                    private final ResponseCodeHandler codeHandler = new ResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            yeslog.d("the http status code of FNsendFNOTP :" + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_CREATED) {
                                if (null != fNOTPListener) {
                                    fNOTPListener.onSuccess();
                                }
                            }
                        }
                    };

                    JSONObject data = new JSONObject();

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // Built on first use. Null userid or lastName values are dropped by put,
                        // and an empty result is rebuilt on the next call.
                        if (data.length() == 0) {
                            try {
                                data.put("userid", sendOTPBean.getUserid());
                                data.put("lastName", sendOTPBean.getLastName());
                            } catch (JSONException e) {
                                yeslog.d("sendFNOTP error:" + e.getMessage());
                            }
                        }
                        return data.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Completes a password reset by posting userid, token and password as JSON to the bean's URL
     * or Endpoint4FNForgotPwdApplyChange. Callbacks match sendFNOTP: onSuccess from the body
     * listener and from a 201, and errors parsed into FNForgotPwdErrorResponseBean.
     */
    public static void ForgetPwdFNApplyChange (final ForgotPasswordBean forgotPasswordBean, final ForgotPasswordListener forgotPasswordListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(forgotPasswordBean.getRequestUrl()) ?
                        forgotPasswordBean.getRequestUrl() :
                        EnvSelector.endPoint.Endpoint4FNForgotPwdApplyChange();

                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("responseMe in ForgetPwdFNApplyChange :" + response);
                        if (null != forgotPasswordListener) {
                            forgotPasswordListener.onSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        JSONObject errorDetails;
                        yeslog.d("onErrorResponse in ForgetPwdFNApplyChange:" + error.getMessage());
                        try {
                            // Error text that is not JSON becomes a FAILED bean with the parser's
                            // message; JSON text is handed whole to the bean's JSONObject
                            // constructor.
                            errorDetails = new JSONObject(error.getMessage());
                        } catch (JSONException e) {
                            logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
                            if (null != forgotPasswordListener) {
                                forgotPasswordListener.onFailed(new FNForgotPwdErrorResponseBean("FAILED", null, e.getMessage(),null));
                            }
                            return;
                        }
                        if (null != forgotPasswordListener) {
                            forgotPasswordListener.onFailed(new FNForgotPwdErrorResponseBean(errorDetails));
                        }
                    }
                }, yeslog, HTTP_HTTPS_PROTOCOL) {

                    private final ResponseCodeHandler codeHandler = new ResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            yeslog.d("the http status code of ForgetPwdFNApplyChange :" + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_CREATED) {
                                if (null != forgotPasswordListener) {
                                    forgotPasswordListener.onSuccess();
                                }
                            }
                        }
                    };

                    JSONObject data = new JSONObject();

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (data.length() == 0) {
                            try {
                                data.put("userid", forgotPasswordBean.getUserid());
                                data.put("token", forgotPasswordBean.getToken());
                                data.put("password", forgotPasswordBean.getPassword());
                            } catch (JSONException e) {
                                yeslog.d("ForgetPwdFNApplyChange error:" + e.getMessage());
                            }
                        }
                        return data.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Changes a password by posting newPassword and oldPassword as JSON with bearer, userGuid and
     * group headers, using the shorter request constructor. onSuccess comes from the body listener
     * and from a 201. Errors are parsed into FNChangePasswordErrorResponseBean, or become a FAILED
     * bean with the parser's message when the error text is not JSON.
     */
    public static void ChangePasswordFirstNet (final ChangePwdBean changePwdBean, final FNChangePasswordListener fNChangePasswordListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(changePwdBean.getRequestUrl()) ?
                        changePwdBean.getRequestUrl() :
                        EnvSelector.endPoint.Endpoint4ChangePassword();

                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d("responseMe in ChangePasswordFirstNet :" + response);
                        if (null != fNChangePasswordListener) {
                            fNChangePasswordListener.onSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        JSONObject errorDetails;
                        yeslog.d("ChangePasswordFirstNet error:" + error.getMessage());
                        try {
                            errorDetails = new JSONObject(error.getMessage());
                        } catch (JSONException e) {
                            logProvider.e(getClass().getSimpleName(), "JSONException:" + e.getMessage());
                            if (null != fNChangePasswordListener) {
                                fNChangePasswordListener.onFailed(new FNChangePasswordErrorResponseBean("FAILED", null, e.getMessage(),null));
                            }
                            return;
                        }
                        if (null != fNChangePasswordListener) {
                            fNChangePasswordListener.onFailed(new FNChangePasswordErrorResponseBean(errorDetails));
                        }
                    }
                }, yeslog) {

                    private final ResponseCodeHandler codeHandler = new ResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            yeslog.d("the http status code of ChangePasswordFirstNet :" + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_CREATED) {
                                if (null != fNChangePasswordListener) {
                                    fNChangePasswordListener.onSuccess();
                                }
                            }
                        }
                    };

                    JSONObject data = new JSONObject();

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Authorization", "Bearer " + changePwdBean.getAccessToken());
                        headers.put("userGuid", changePwdBean.getUserGuid());
                        // A non-empty group is sent twice with the same value, under userGroup and
                        // under userGroups; a null or empty group leaves both out.
                        if (changePwdBean.getUserGroup() != null && !changePwdBean.getUserGroup().isEmpty()) {
                            headers.put("userGroup", changePwdBean.getUserGroup());
                        }
                        if (changePwdBean.getUserGroup() != null && !changePwdBean.getUserGroup().isEmpty()) {
                            headers.put("userGroups", changePwdBean.getUserGroup());
                        }
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (data.length() == 0) {
                            try {
                                data.put("newPassword", changePwdBean.getNewPassword());
                                data.put("oldPassword", changePwdBean.getOldPassword());
                            } catch (JSONException e) {
                                yeslog.d("ForgetPwdFNApplyChange error:" + e.getMessage());
                            }
                        }
                        return data.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Revokes an access token by posting token, client_id, client_secret and
     * token_type_hint=access_token to Endpoint4FirstNetRevokeAccessToken. A non-empty token is
     * also sent as the bearer header. No listener is taken: the body is ignored and errors are
     * logged.
     */
    public static void revokeAccessToken(final String theToken, final String client_id, final String client_secret){
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                StringRequest request=new StringRequest(HttpMethod.POST, EnvSelector.endPoint.Endpoint4FirstNetRevokeAccessToken(),
                        new TextBaseResponseListener() {
                            @Override
                            public void responseMe(String s) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(YesHttpError error) {
                                yeslog.d("error in revokeAccessToken:"+error.getMessage());
                            }
                        }, yeslog,HTTP_HTTPS_PROTOCOL){
                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type","application/x-www-form-urlencoded");
                        if(!SystemUtil.isTxtEmpty(theToken)){
                            headers.put("Authorization","Bearer "+theToken);
                        }
                    }

                    @Override
                    public void getParams(Map<String, String> maps) {
                        if(!SystemUtil.isTxtEmpty(theToken)){
                            maps.put("token",theToken);
                        }
                        if(!SystemUtil.isTxtEmpty(client_id)){
                            maps.put("client_id",client_id);
                        }
                        // The hint is fixed, and it is added even when the token itself is empty.
                        maps.put("token_type_hint","access_token");
                        if(!SystemUtil.isTxtEmpty(client_secret)){
                            maps.put("client_secret",client_secret);
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });



    }

    /**
     * Revokes a refresh token at Endpoint4FirstNetRevoke with token_type_hint=refresh_token.
     * Unlike revokeAccessToken it sends no Authorization header, and results are not reported.
     */
    public static void revokeRefreshToken(final String theToken, final String client_id, final String client_secret){
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {

                StringRequest request=new StringRequest(HttpMethod.POST,EnvSelector.endPoint.Endpoint4FirstNetRevoke(),
                        new TextBaseResponseListener() {
                            @Override
                            public void responseMe(String s) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(YesHttpError error) {
                                yeslog.d("error in revokeRefreshToken:"+error.getMessage());
                            }
                        }, yeslog,HTTP_HTTPS_PROTOCOL){
                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type","application/x-www-form-urlencoded");
                    }

                    @Override
                    public void getParams(Map<String, String> maps) {
                        if(!SystemUtil.isTxtEmpty(theToken)){
                            maps.put("token",theToken);
                        }
                        if(!SystemUtil.isTxtEmpty(client_id)){
                            maps.put("client_id",client_id);
                        }
                        maps.put("token_type_hint","refresh_token");
                        if(!SystemUtil.isTxtEmpty(client_secret)){
                            maps.put("client_secret",client_secret);
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Posts a request-token body to Endpoint4RequestToken with userid, company_id,
     * verification_attributes, NotificationMethod.list and the fixed flow mkfpwd. Responses and
     * errors are only logged.
     */
    public static void loadRequestToken(final Context mContext, final String userid, final String company_id,
                                        final String verification_attributes, RequestTokenListener ac) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                JsonRequest request = new JsonRequest(EnvSelector.endPoint.Endpoint4RequestToken(), new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d("msg in loadRequestToken:" + s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(YesHttpError error) {
                        yeslog.d("error in loadRequestToken:" + error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject obj_tmp = new JSONObject();

                    @Override
                    public String JsonBodyBuilder() {
                        if (obj_tmp.length() == 0) {
                            try {
                                obj_tmp.put("userid", userid);
                                obj_tmp.put("company_id", company_id);
                                // The value is wrapped into text that looks like a one-item array
                                // but is put as a string: email becomes the string ["email"], and
                                // toString writes it with its inner quotes escaped.
                                obj_tmp.put("verification_attributes", "[\"" + verification_attributes + "\"]");
                                obj_tmp.put("notification_method", NotificationMethod.list);
                                obj_tmp.put("notification_flow", "mkfpwd");
                            } catch (JSONException e) {
                                yeslog.e("loadRequestToken===<:" + e.getMessage());
                            }
                        }
                        return obj_tmp.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Computes a time-based one-time password from otpbean with TOTPHelper.generateOTP on a
     * background task, without any network call. The code goes to onSuccess. Each checked
     * exception, from key decoding or the cryptographic setup, is logged and passed to onFailure.
     */
    public static void generateTotp(final Context context, final TotpBean otpbean, final TotpListener requestListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                try {
                    // A Base32 decoding failure is logged and reported through onFailure.
                    String otp= TOTPHelper.generateOTP(otpbean);
                    requestListener.onSuccess(otp);
                } catch (Base32.DecodingException e) {
                    yeslog.e(Base32.DecodingException.class.getName()+e.getMessage());
                    requestListener.onFailure(e);
                } catch (NoSuchAlgorithmException e) {
                    yeslog.e("NoSuchAlgorithmException:===<"+e.getMessage());
                    requestListener.onFailure(e);
                } catch (InvalidKeyException e) {
                    yeslog.e("InvalidKeyException:===<"+e.getMessage());
                    requestListener.onFailure(e);
                }
            }
        });
    }

    /**
     * Sends an event record as JSON to EndPoint4CommonLogging with a bearer token. Null or empty
     * datas returns on the caller's thread before any task starts. The body holds appName, taken
     * from haloAppInfor's client id when available, plus every datas entry whose key and value are
     * both non-empty. The response is only logged.
     */
    public static void doUniversalEventLogging(Context context, final String accessToken,final Map<String,String> datas){
        if(null==datas||datas.isEmpty()){
            yeslog.d("datas is null in doUniversalEventLogging");
            return;
        }
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                JsonRequest request = new JsonRequest(EnvSelector.endPoint.EndPoint4CommonLogging(), new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of doUniversalEventLogging: " + s);

                        try{
                            JSONObject jSONObject=new JSONObject(s);
                        }catch (JSONException e){
                            yeslog.d(">>> response JSONException of doUniversalEventLogging: " + s);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(YesHttpError error) {
                        yeslog.d(">>> error in doUniversalEventLogging: " + error.getMessage());

                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject obj_tmp = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (obj_tmp.length() == 0) {
                            try {
                                // haloAppInfor is the shared static app info; when it is null or
                                // has no client id, appName is simply left out.
                                if(null!=haloAppInfor&&!SystemUtil.isTxtEmpty(haloAppInfor.getClient_id())){
                                    obj_tmp.put("appName", haloAppInfor.getClient_id());
                                }
                                // datas entries are put after appName, so a datas key named
                                // appName replaces it. Client id c1 with datas {appName: x, step:
                                // 2} sends {"appName":"x","step":"2"}.
                                for (String  key_ :datas.keySet()) {
                                    if(!SystemUtil.isTxtEmpty(key_)&&!SystemUtil.isTxtEmpty(datas.get(key_))){
                                        obj_tmp.put(key_,datas.get(key_));
                                    }
                                }

                            } catch (JSONException e) {
                                yeslog.e("doUniversalEventLogging error===<:" + e.getMessage());
                            }
                        }
                        return obj_tmp.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Requests creation of a secret key by posting username, otpDevice and actionType=create as
     * JSON, with bearer and userGUID headers, to the bean's URL or EndPoint4SecretKey. A body with
     * secretKey gives onSuccess with a SecretKeyResponseBean, and one with requestError gives
     * onFailure with the raw body. A body with neither key calls nothing.
     */
    public static void getClientSecret(final Context context, final SecretKeyBean secretKeyBean, final SecretKeyListener responseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                String endPoint = !TextUtils.isEmpty(secretKeyBean.getRequestUrl()) ? secretKeyBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4SecretKey();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of getClientSecret received");
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("secretKey")) {
                                String _secretKey = object.getString("secretKey");
                                // secretKeyUrl is required alongside secretKey. If it is missing,
                                // getString throws and onFailure receives the exception text
                                // instead of a result.
                                String _secretUrl = object.getString("secretKeyUrl");
                                // The constructor takes the URL first, then the key.
                                SecretKeyResponseBean bean = new SecretKeyResponseBean(_secretUrl, _secretKey);
                                responseListener.onSuccess(bean);
                            } else if (object.has("requestError")) {
                                responseListener.onFailure(s);
                            }
                        } catch (JSONException e) {
                            responseListener.onFailure(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in getClientSecret: " + error.getMessage());
                        // Exceptions are passed as objects and anything else as its toString text,
                        // using the two onFailure overloads.
                        if (error instanceof Exception) {
                            responseListener.onFailure((Exception) error);
                        } else {
                            responseListener.onFailure(error.toString());
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject obj_tmp = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + secretKeyBean.getAccess_token());
                        headers.put("userGUID", secretKeyBean.getUserID());
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (obj_tmp.length() == 0) {
                            try {
                                if (!SystemUtil.isTxtEmpty(secretKeyBean.getUserID())) {
                                    obj_tmp.put("username", secretKeyBean.getUserID());
                                }
                                if (!SystemUtil.isTxtEmpty(secretKeyBean.getDevice_id())) {
                                    obj_tmp.put("otpDevice", secretKeyBean.getDevice_id());
                                }
                                obj_tmp.put("actionType", "create");
                            } catch (JSONException e) {
                                yeslog.e("loadRequestToken===<:" + e.getMessage());
                            }
                        }
                        return obj_tmp.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }


    /**
     * Posts the device's details as JSON with a bearer header to the bean's URL or
     * EndPoint4UpdateDeviceInfo; only non-null fields are sent. onSuccess needs a status of
     * exactly success, case-sensitive. A body with error goes to onFailure as text, and a status
     * with any other value calls nothing.
     */
    public static void updateDeviceInfo(final Context context, final UpdateInfoBean updateInfoBean, final UpdateInfoApiListener responseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(updateInfoBean.getRequestUrl()) ?
                        updateInfoBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4UpdateDeviceInfo();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of updateDeviceInfo: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("status")) {
                                String status = object.getString("status");
                                // This is case-sensitive, unlike ChangePasswordMKHaloE: a status
                                // of SUCCESS calls nothing here.
                                if (status.equals("success"))
                                    responseListener.onSuccess();
                            } else if (object.has("error")) {
                                responseListener.onFailure(s.toString());
                            }
                        } catch (JSONException e) {
                            responseListener.onFailure(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in updateDeviceInfo: " + error.getMessage());
                        if (error instanceof Exception) {
                            // For an Exception only its localized message is passed on, not the
                            // object itself.
                            responseListener.onFailure(error.getLocalizedMessage());
                        } else {
                            responseListener.onFailure(error.toString());
                        }
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject jSONObject = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + updateInfoBean.getAccessToken());
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // Built on first use; if every field is null the body stays {} and is
                        // rebuilt on the next call.
                        if (jSONObject.length() == 0) {
                            try {
                                if (null != updateInfoBean.getDeviceIMSI()) {
                                    jSONObject.put("deviceIMSI", updateInfoBean.getDeviceIMSI());
                                }
                                if (null != updateInfoBean.getDeviceMake()) {
                                    jSONObject.put("deviceMake", updateInfoBean.getDeviceMake());
                                }
                                if (null != updateInfoBean.getDeviceModel()) {
                                    jSONObject.put("deviceModel", updateInfoBean.getDeviceModel());
                                }
                                if (null != updateInfoBean.getDeviceType()) {
                                    jSONObject.put("deviceType", updateInfoBean.getDeviceType());
                                }
                                if (null != updateInfoBean.getDeviceIdentifier()) {
                                    jSONObject.put("deviceIdentifier", updateInfoBean.getDeviceIdentifier());
                                }
                                if (null != updateInfoBean.getDeviceOS()) {
                                    jSONObject.put("deviceOS", updateInfoBean.getDeviceOS());
                                }
                                if (null != updateInfoBean.getDeviceOSVersion()) {
                                    jSONObject.put("deviceOSVersion", updateInfoBean.getDeviceOSVersion());
                                }
                                if (null != updateInfoBean.getPushToken()) {
                                    jSONObject.put("pushToken", updateInfoBean.getPushToken());
                                }
                                if (null != updateInfoBean.getMkUUID()) {
                                    jSONObject.put("mkUUID", updateInfoBean.getMkUUID());
                                }
                                if (null != updateInfoBean.getMkVersion()) {
                                    jSONObject.put("mkVersion", updateInfoBean.getMkVersion());
                                }
                                if (null != updateInfoBean.getMkSDKVersion()) {
                                    jSONObject.put("mkSDKVersion", updateInfoBean.getMkSDKVersion());
                                }
                                if (null != updateInfoBean.getMkLanguage()) {
                                    jSONObject.put("mkLanguage", updateInfoBean.getMkLanguage());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in runSvcLogic", e.getMessage());
                            }
                            if (null == jSONObject) {
                                throw new IllegalArgumentException("parameter is null in AuthsvcLogic!");
                            }
                        }
                        return jSONObject.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Acknowledges a push by posting an empty form to the redirect URI carried in pushData, not to
     * an EnvSelector endpoint, with a bearer header from the same bean. The body text goes to
     * onSuccess unparsed, and errors go to onFailure as an Exception or as text.
     */
    public static void sendPushAcknowledgement(Context context, final PushDataBean pushData, final WebViewResponseListener responseListener) {

        HeavyTaskRunner.runTask(() -> {
            // The push data's redirect URI is used as the complete request URL.
            StringRequest request = new StringRequest(HttpMethod.POST, pushData.getRedirect_uri(), new TextBaseResponseListener() {
                @Override
                public void responseMe(String s) {
                    yeslog.d(">>> response of sendPushAcknowledgement: " + s);
                    responseListener.onSuccess(s);
                }
            }, e -> {
                yeslog.d(">>> error in sendPushAcknowledgement: " + e.getMessage());
                if (e instanceof Exception) {
                    responseListener.onFailure((Exception) e);
                } else {
                    responseListener.onFailure(e.toString());
                }
            }, yeslog,HTTP_HTTPS_PROTOCOL) {

                @Override
                public void getHeaders(Map<String, String> headers) {
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Authorization", "bearer " + pushData.getAccess_token());
                }

                // No parameters are added, so the request carries only the two headers.
                @Override
                public void getParams(Map<String, String> parameters) {
                }
            };
            YesHttpEngine.getYesHttpEngine().send(request);
        });
    }

    /**
     * Approves a pending push by posting mkapprvGuid and userID as JSON to the bean's URL or
     * EndPoint4SelfApprovalPush. When the response has a status, auth_req_id must be present too,
     * and onSuccess receives both in a SelfApprovalResponseBean if status is non-empty.
     */
    public static void sendPushApproval(Context context, final SelfApprovalPushBean selfApprovalPushBean, final SelfApprovalPushListener responseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(selfApprovalPushBean.getRequestUrl()) ?
                        selfApprovalPushBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4SelfApprovalPush();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of sendPushApproval: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("status")) {
                                String status = object.getString("status");
                                // A missing auth_req_id throws into the catch below, which turns
                                // an otherwise valid status into onFailure with the exception
                                // text.
                                String auth_req_id = object.getString("auth_req_id");
                                if (!TextUtils.isEmpty(status))
                                    responseListener.onSuccess(new SelfApprovalResponseBean(status, auth_req_id));
                            } else if (object.has("error")) {
                                responseListener.onFailure(s.toString());
                            }
                        } catch (JSONException e) {
                            responseListener.onFailure(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in sendPushApproval: " + error.getMessage());
                        // The whole error object's toString is passed, not just its message.
                        responseListener.onFailure(error.toString());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject jSONObject = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + selfApprovalPushBean.getAccess_token());
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (jSONObject.length() == 0) {
                            try {
                                if (null != selfApprovalPushBean.getMkapprvGuid()) {
                                    jSONObject.put("mkapprvGuid", selfApprovalPushBean.getMkapprvGuid());
                                }
                                if (null != selfApprovalPushBean.getUserID()) {
                                    jSONObject.put("userID", selfApprovalPushBean.getUserID());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in sendPushApproval", e.getMessage());
                            }
                            if (null == jSONObject) {
                                throw new IllegalArgumentException("parameter is null in sendPushApproval!");
                            }
                        }
                        return jSONObject.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Polls a push request's state by posting its auth_req_id as JSON to the bean's URL or
     * EndPoint4SelfPushPolling, and returns the status string through onSuccess. A body with error
     * goes to onFailure, an empty status calls nothing, and HTTP errors are passed as the error's
     * toString.
     */
    public static void sendPushPolling(Context context, final SelfApprovalPollingBean selfApprovalPushBean, final SelfApprovalPollingListener responseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(selfApprovalPushBean.getRequestUrl()) ?
                        selfApprovalPushBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4SelfPushPolling();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of sendPushPolling: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.has("status")) {
                                String status = object.getString("status");
                                if (!TextUtils.isEmpty(status))
                                    responseListener.onSuccess(status);
                            } else if (object.has("error")) {
                                responseListener.onFailure(s.toString());
                            }
                        } catch (JSONException e) {
                            responseListener.onFailure(e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in sendPushPolling: " + error.getMessage());
                        responseListener.onFailure(error.toString());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject jSONObject = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + selfApprovalPushBean.getAccess_token());
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        if (jSONObject.length() == 0) {
                            try {
                                if (null != selfApprovalPushBean.getAuth_req_id()) {
                                    jSONObject.put("auth_req_id", selfApprovalPushBean.getAuth_req_id());
                                }
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in sendPushPolling", e.getMessage());
                            }
                            if (null == jSONObject) {
                                throw new IllegalArgumentException("parameter is null in sendPushPolling!");
                            }
                        }
                        return jSONObject.toString();
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Posts a request id, action, nonce, device id and application id as gzip JSON to the bean's
     * URL or EndPoint4SnapApi. For project MK_HALOFN, both body and response are one-element JSON
     * arrays; other projects use plain objects. The response's data value is stored into
     * deviceAuthsvcRequestBean with buildMspToken before onSuccess, so the caller's device bean is
     * changed as a side effect.
     */
    public static void sendSnapApi(Context context, final DeviceAuthsvcRequestBean deviceAuthsvcRequestBean,
                                   final SnapApiRequestBean snapApiRequestBean,
                                   final SnapApiListener snapApiListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(snapApiRequestBean.getRequestUrl()) ?
                        snapApiRequestBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4SnapApi();

                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of sendSnapApiNew: " + s);
                        try {
                            JSONObject object;
                            // mProjectId is the static project id from HaloXCommonCore. It must
                            // give the same answer here as in JsonBodyBuilder, so that the
                            // response shape read matches the body sent.
                            if (ProjectId.MK_HALOFN.equals(mProjectId)) {
                                JSONArray array = new JSONArray(s);
                                object = array.getJSONObject(0);
                            } else {
                                object = new JSONObject(s);
                                yeslog.d("Device Push Token : " + deviceAuthsvcRequestBean.getPushToken());
                            }

                            // data, status and nonce are all required. A missing one throws, and
                            // the catch below only prints the stack trace, so snapApiListener gets
                            // no call for that response.
                            String mspToken = object.getString("data");
                            yeslog.d("SNAP Token : " + mspToken);
                            deviceAuthsvcRequestBean.buildMspToken(mspToken);

                            SnapApiResponseBean bean = new SnapApiResponseBean(
                                    object.getString("status"),
                                    object.getString("nonce"),
                                    mspToken
                            );
                            snapApiListener.onSuccess(bean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in sendSnapApiNew: " + error.getMessage());
                        snapApiListener.onFailure(error);
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {

                    private final JSONObject jSONObject = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Accept", "*/*");
                        headers.put("content-encoding", "gzip");
                        headers.put("accept-encoding", "gzip");
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // The request object is built once; device-id comes from the device bean,
                        // the rest from snapApiRequestBean.
                        if (jSONObject.length() == 0) {
                            try {
                                jSONObject.put("request-id", snapApiRequestBean.getRequestId());
                                jSONObject.put("action", snapApiRequestBean.getAction());
                                jSONObject.put("nonce", snapApiRequestBean.getNonce());
                                jSONObject.put("device-id", deviceAuthsvcRequestBean.getDeviceIdentifier());
                                jSONObject.put("application-id", snapApiRequestBean.getApplicationId());
                            } catch (JSONException e) {
                                LogUtils.e("JSONException in sendSnapApiNew", e.getMessage());
                            }
                            if (null == jSONObject) {
                                throw new IllegalArgumentException("parameter is null in sendSnapApiNew!");
                            }
                        }
                        // Wrapping happens after the cached object is built, so each call returns
                        // a new array around the same object. For MK_HALOFN the body becomes
                        // [{...}].
                        if(ProjectId.MK_HALOFN.equals(mProjectId)) {
                            JSONArray array = new JSONArray();
                            array.put(jSONObject);
                            return array.toString();
                        }
                        return jSONObject.toString();
                    }

                    @Override
                    public boolean useGzip() {
                        return true;
                    }

                };

                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Consent check with a JsonRequest whose body is an empty JSON object, sent to
     * Endpoint4Consent followed by the bean's redirect URI text, using the shorter constructor.
     * Results are written to the log: the body is parsed only for logging, and the code handler
     * logs 200 and 302 along with the 302's Location header.
     */
    static void checkConsentApp(Context context, final AppConsentInfoBean appConsentInfoBean,
                                final ConsentInfoResponseListener consentInfoResponseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                // The redirect URI is appended as plain text, so getRediect_uri must include any ?
                // or & it needs.
                String endUrl = EnvSelector.endPoint.Endpoint4Consent() + appConsentInfoBean.getRediect_uri();
                yeslog.d(">>> consent end url " + endUrl);
                JsonRequest request = new JsonRequest(endUrl, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of ConsentCheck: " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            yeslog.d(">>> JSON Response " + object.toString());
                        } catch (Exception e) {
                            yeslog.d(">>> consent JSON exception " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        if (null == error || null == error.getMessage() || error.getMessage() == "")
                            return;
                        yeslog.d(">>> error in checkConsentApp: " + error.getMessage());
                    }
                }, yeslog) {
                    // An anonymous empty JSONObject subclass; JsonBodyBuilder returns its text,
                    // {}.
                    private final JSONObject jSONObject = new JSONObject() {
                    };

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Accept", "application/json");
                        headers.put("Authorization", "bearer " + appConsentInfoBean.getAccess_token());
                    }

                    @Override
                    public String JsonBodyBuilder() {

                        return jSONObject.toString();
                    }

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    private final ResponseCodeHandler codeHandler = (new ResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, int responseCode) {
                            if(200 == responseCode) {
                                if(null != consentInfoResponseListener) {
                                    yeslog.e(">>>responseCode consent required: "+responseCode);
                                }
                            }
                            else if(302 == responseCode) {
                                if(null != consentInfoResponseListener) {
                                    yeslog.e(">>>responseCode consent not required: "+responseCode);
                                    yeslog.e(">>>responseCode consent falied response code: "+responseCode);
                                    yeslog.e(">>>responseCode 302 Location parameter "+c.getHeaderField("Location"));
                                    yeslog.e(">>>responseCode entire Connection URL" +c.toString());
                                }
                            }
                        }
                    });
                };

                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Consent check by GET to the bean's URL or Endpoint4Consent, followed by the redirect URI
     * text. onSuccess can be called more than once per request. Each call gets a
     * ConsentCheckResponse whose first value names the source: JSON for the body, responseCode for
     * a 200 or 302, and Set-Cookie or location for those headers. onFailed receives the HTTP error
     * message, or the text of an AuthsvcError parsed from a redirect that carries error fields.
     */
    static void checkConsentAppSecond(final Context context, final AppConsentInfoBean appConsentInfoBean,
                                      final ConsentInfoResponseListener consentInfoResponseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {

                final String endPoint = !TextUtils.isEmpty(appConsentInfoBean.getRequestUrl()) ? appConsentInfoBean.getRequestUrl() : EnvSelector.endPoint.Endpoint4Consent();
                final String endUrl = endPoint + appConsentInfoBean.getRediect_uri();
                yeslog.d(">>> consent end url: " + endUrl);

                StringRequest request = new StringRequest(HttpMethod.GET, endUrl, new TextBaseResponseListener() {

                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of ConsentCheck: " + s);
                        try {
                            // The body is passed unparsed, tagged JSON; an exception thrown by the
                            // listener is caught and logged here.
                            consentInfoResponseListener.onSuccess(new ConsentCheckResponse("JSON", s));
                        } catch (Exception e) {
                            yeslog.d(">>> consent JSON exception " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        if (null == error || null == error.getMessage() || error.getMessage() == "")
                            return;
                        yeslog.d(">>> error in checkConsentApp: " + error.getMessage());
                        consentInfoResponseListener.onFailed(error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    // Per-request header store, filled by processResponseHeaders.
                    private final Map<String, String> responseHeader_ = new HashMap<>();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + appConsentInfoBean.getAccess_token());
                        headers.put("Accept", "application/json");
                    }

                    @Override
                    public boolean urlEncode(){
                        return super.urlEncode();
                    }

                    @Override
                    public ResponseCodeHandler getCodeHandler() {
                        return codeHandler;
                    }

                    private final ResponseCodeHandler codeHandler = (new BaseResponseCodeHandler() {
                        @Override
                        public void onResponseCode(URLConnection c, final int responseCode) {
                            // endUrl is parsed so its client_id, state and redirect_uri query
                            // parameters can be read; the redirect URI text appended to the
                            // endpoint has to carry them.
                            Uri uri = Uri.parse(endUrl);
                            yeslog.d(">>> consent response: "+responseCode);

                            // 200 and 302 are both reported as onSuccess with the code as text;
                            // 302 gives ConsentCheckResponse("responseCode", "302"). The same
                            // response then continues into the checks below.
                            if(200 == responseCode||responseCode == 302) {
                                yeslog.d(">>> consent response: "+responseCode);
                                if(null!=consentInfoResponseListener) {
                                    List<String> strArr = new ArrayList<>();
                                    strArr.add(String.valueOf(responseCode));
                                    Map<String, List<String>> resCodeMap = new HashMap<>();
                                    resCodeMap.put("responseCode",strArr);
                                    consentInfoResponseListener.onSuccess(new ConsentCheckResponse("responseCode", String.valueOf(responseCode)));
                                }
                            }

                            // A code rejected by allowedCode stops here; the AuthsvcError is built
                            // only to be logged.
                            if (!allowedCode("" + responseCode)) {
                                if (null != consentInfoResponseListener) {
                                    AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"),
                                            "backend error", "backend is responding with responseCode:" + responseCode, "" + responseCode);
                                    yeslog.d(">>> error backend error checkConsentApp: "+errorResp.toString());
                                }
                                return;
                            }

                            String newUrlLocation = c.getHeaderField("Location");

                            // startsWith needs a redirect_uri query parameter on endUrl.
                            // getQueryParameter returns it decoded, so an encoded a%3Ab is
                            // compared as a:b.
                            if (null != newUrlLocation && newUrlLocation.startsWith(uri.getQueryParameter("redirect_uri"))) {
                                // The fragment form is unwrapped as in startAuthNSvc, by removing
                                // the redirect URI plus # from the text.
                                if (newUrlLocation.startsWith(uri.getQueryParameter("redirect_uri") + "#")) {
                                    newUrlLocation = newUrlLocation.replace(uri.getQueryParameter("redirect_uri") + "#", "");
                                }
                                Map<String, String> map = SystemUtil.urlStringToMap(newUrlLocation);
                                if (null == map) {
                                    yeslog.d("empty parameters in Redirect_uri..");

                                    if (null != consentInfoResponseListener) {
                                        AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"),
                                                "backend error", "empty parameters in Redirect_uri..", "" + responseCode);
                                        yeslog.d(">>> error backend error checkConsentApp: "+errorResp.toString());
                                    }
                                    return;
                                }
                                yeslog.d("the size of parameters in Redirect_uri:" + map.size());
                                if (null != map && !map.isEmpty()) {
                                    Set<String> sx = map.keySet();
                                    if (null != sx && !sx.isEmpty()) {
                                        for (String key_ : sx) {
                                            yeslog.d(key_ + "--->" + map.get(key_));
                                        }
                                    }
                                }
                                // The parameter map is read first into an AuthsvcError; each of
                                // the three ReadMap exceptions ends handling with only a log
                                // entry.
                                AuthsvcError authsvcError = new AuthsvcError();
                                try {
                                    DroidJsonHandler.ReadMap(authsvcError, map, logProvider);
                                    yeslog.d(">>>> authsvcError:" + authsvcError);
                                } catch (JSONException e) {
                                    yeslog.d(">>>> HttpProvider.class.getName().JSONException:" + e.getMessage());
                                    if (null != consentInfoResponseListener) {
                                        AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                    }
                                    return;
                                } catch (IllegalArgumentException e) {
                                    yeslog.d(">>>> HttpProvider.class.getName().IllegalArgumentException:" + e.getMessage());
                                    if (null != consentInfoResponseListener) {
                                        AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                    }
                                    return;
                                } catch (IllegalAccessException e) {
                                    yeslog.d(">>>> HttpProvider.clx ass.getName().IllegalAccessException:" + e.getMessage());
                                    if (null != consentInfoResponseListener) {
                                        AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                    }
                                    return;
                                }
                                // With no error fields, an AuthsvcResponse is parsed and given the
                                // stored headers. With error fields, the AuthsvcError's text goes
                                // to onFailed.
                                if (authsvcError.getError() == null && authsvcError.getError_description() == null) {
                                    AuthsvcResponse authsvcResponse = new AuthsvcResponse();
                                    try {
                                        DroidJsonHandler.ReadMap(authsvcResponse, map, logProvider);
                                        yeslog.d("authsvcResponse:" + authsvcResponse);
                                    } catch (JSONException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".JSONException:" + e.getMessage());
                                        if (null != consentInfoResponseListener) {
                                            AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                        }
                                        return;
                                    } catch (IllegalArgumentException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".IllegalArgumentException:" + e.getMessage());
                                        if (null != consentInfoResponseListener) {
                                            AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                        }
                                        return;
                                    } catch (IllegalAccessException e) {
                                        yeslog.d(HttpProvider.class.getName() + ".IllegalAccessException:" + e.getMessage());
                                        if (null != consentInfoResponseListener) {
                                            AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", e.getMessage(), "" + responseCode);
                                        }
                                        return;
                                    }
                                    authsvcResponse.setHttpResponseHeader(responseHeader_);

                                } else {
                                    if (null != consentInfoResponseListener) {
                                        consentInfoResponseListener.onFailed(authsvcError.toString());
                                    }
                                }
                            } else {
                                yeslog.d(">>> the " + responseCode + " location is null or not start with Redirect_uri ");
                                if (null != consentInfoResponseListener) {
                                    AuthsvcError errorResp = new AuthsvcError(uri.getQueryParameter("client_id"), uri.getQueryParameter("state"), "backend error", " location is null or not start with Redirect_uri ", "" + responseCode);
                                    yeslog.d(">>> error checkConsentApp: "+errorResp.toString());
                                }
                            }
                        }
                    });

                    @Override
                    public void processResponseHeaders(Map<String, List<String>> map) {
                        if (null != map && !map.isEmpty()) {
                            Set<String> s = map.keySet();
                            if (null != s && !s.isEmpty()) {
                                for (String key_ : s) {
                                    yeslog.d(">>> Consent Map Value " + key_ + "--->" + String.valueOf(map.get(key_)));
                                    // Header names are matched exactly. Set-Cookie and lowercase
                                    // location trigger onSuccess with the header's value list as
                                    // text, so Location in any other case does not match; key_ is
                                    // null-checked before equals.
                                    if(null != key_ && key_.equals("Set-Cookie")) {
                                        consentInfoResponseListener.onSuccess(new ConsentCheckResponse(key_,map.get("Set-Cookie").toString()));
                                    }
                                    if(null != key_ && key_.equals("location")) {
                                        consentInfoResponseListener.onSuccess(new ConsentCheckResponse(key_,map.get("location").toString()));
                                    }
                                    // Copies the first value of every header, including one stored
                                    // under a null key, into responseHeader_.
                                    responseHeader_.put(key_, "" + map.get(key_).get(0));
                                }
                            }
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Submits the user's consent by posting a form, with the cookie the bean carries, to the
     * bean's URL or Endpoint4Consent. onSuccess has two forms here: the body text from responseMe,
     * and the full response header map from processResponseHeaders, so one request can produce
     * both. Errors with a message go to onFailed.
     */
    static void consentRequestPermissionResponse(final Context context,
                                                 final AppConsentPermissionBean appConsentPermissionBean,
                                                 final ConsentPermissionResponseListener consentPermissionResponseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(appConsentPermissionBean.getRequestUrl()) ? appConsentPermissionBean.getRequestUrl() : EnvSelector.endPoint.Endpoint4Consent();
                // Read once when the task starts and sent unchanged as the Cookie header.
                final String newCookie = appConsentPermissionBean.getSet_new_cookie();
                StringRequest request = new StringRequest(HttpMethod.POST, endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d(">>> checkConsentAppRespose responseMe(): " + response);
                        consentPermissionResponseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        if (null == error || null == error.getMessage() || error.getMessage() == "")
                            return;
                        yeslog.d(">>> checkConsentAppRespose error(): " + error.getMessage());
                        yeslog.d(">>> checkConsentAppRespose error(): " + error.getLocalizedMessage());
                        yeslog.d(">>> checkConsentAppRespose error(): " + error.toString());
                        consentPermissionResponseListener.onFailed(error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final Map<String, String> responseHeader_ = new HashMap<>();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        headers.put("Accept", "application/json");
                        headers.put("Cookie", newCookie);
                        yeslog.d(">>> checkConsentAppRespose new Cookie set");
                    }

                    @Override
                    public void getParams(Map<String, String> maps) {

                        if (!SystemUtil.isTxtEmpty(appConsentPermissionBean.getConsent_verifier())) {
                            maps.put("consent_form_verifier", appConsentPermissionBean.getConsent_verifier());
                        }

                        if (!SystemUtil.isTxtEmpty(appConsentPermissionBean.getCode_challenge())) {
                            maps.put("code_challenge", appConsentPermissionBean.getCode_challenge());
                        }

                        if (!SystemUtil.isTxtEmpty(appConsentPermissionBean.getCode_challenge_method())) {
                            maps.put("code_challenge_method", appConsentPermissionBean.getCode_challenge_method());
                        }

                        // trust_level and scope are fixed. scope is written with + between its
                        // three names, and urlEncode below returns false for this request.
                        maps.put("trust_level", "permit");
                        maps.put("scope", "openid+profile+email");
                    }

                    @Override
                    public void processResponseHeaders(Map<String, List<String>> map) {

                        if (null != map && !map.isEmpty()) {
                            Set<String> s = map.keySet();
                            if (null != s && !s.isEmpty()) {
                                for (String key_ : s) {
                                    yeslog.d(">>> Response Consent allow Map Value " + key_ + "--->" + String.valueOf(map.get(key_)));
                                    responseHeader_.put(key_, "" + map.get(key_).get(0));
                                }
                                // Called once, after all headers are copied, with the map received
                                // rather than responseHeader_.
                                consentPermissionResponseListener.onSuccess(map);

                            }
                        }
                    }

                    @Override
                    public boolean urlEncode() {
                        return false;
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Fetches the list of consented apps with a GET, always to EndPoint4ConsentedAppList, with a
     * bearer header. The body text goes to onSuccess unparsed and the HTTP error message to
     * onFailed; neither call is null-checked.
     */
    public static void consentedAppPermissionList(Context context, final String accessToken,
                                                  final ConsentedAppResponseListener consentedAppResponseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint =  EnvSelector.endPoint.EndPoint4ConsentedAppList();
                StringRequest request = new StringRequest(HttpMethod.GET, endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d(">>> Consented Permission responseMe(): " + response);
                        consentedAppResponseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> Consented app Permission responseMe(): " + error);
                        consentedAppResponseListener.onFailed(error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Authorization", "bearer " + accessToken);
                        headers.put("Accept", "application/json");

                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Removes consent for one app with a GET to the bean's URL or EndPoint4ConsentedAppList,
     * carrying action=remove and id set to the trusted client id. The body text goes to onSuccess,
     * and errors with a message go to onFailed.
     */
    static void removeConsentedApp(Context context, final RemoveAppConsentBean appConsentBean,
                                   final RemoveConsentResponseListener consentResponseListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = !TextUtils.isEmpty(appConsentBean.getRequestUrl()) ? appConsentBean.getRequestUrl() : EnvSelector.endPoint.EndPoint4ConsentedAppList();
                StringRequest request = new StringRequest(HttpMethod.GET, endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(final String response) {
                        yeslog.d(">>> Remove Consented App response Me: " + response);
                        consentResponseListener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        if (null == error || null == error.getMessage() || error.getMessage() == "")
                            return;
                        yeslog.d(">>> Remove Consented App OnErrorResponse : " + error);
                        consentResponseListener.onFailed(error.getMessage());
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        // Authorization is added only when the bean has a token; Accept is sent
                        // either way.
                        if (null != appConsentBean && null != appConsentBean.getAccessToken()) {
                            headers.put("Authorization", "bearer " + appConsentBean.getAccessToken());
                        }
                        headers.put("Accept", "application/json");

                    }

                    @Override
                    public boolean urlEncode() {
                        return false;
                    }

                    @Override
                    public void getParams(Map<String, String> maps) {
                        // action is fixed to remove; id comes from getTrustedClientId and is put
                        // even when null.
                        maps.put("action", "remove");
                        if (null != appConsentBean) {
                            maps.put("id", appConsentBean.getTrustedClientId());
                        }
                    }
                };
                YesHttpEngine.getYesHttpEngine().send(request);
            }
        });
    }

    /**
     * Fetches pending push requests with a GET to endPoint, or to EndPoint4PendingPush when
     * endPoint is empty, adding bearer and JSON headers and then the caller's headers. An empty
     * resulting URL reports onFailure("Empty URL") from the background task without sending
     * anything. The body and the error message are passed on as text.
     */
    public static void getPendingPush(Context context, String accessToken, String endPoint, final PendingPushListener pushListener, Map<String,String> requestHeaders) {
        HeavyTaskRunner.runTask(() -> {
            String PENDING_PUSH_URL =  TextUtils.isEmpty(endPoint)? EnvSelector.endPoint.EndPoint4PendingPush(): endPoint;
            if (PENDING_PUSH_URL == null || TextUtils.isEmpty(PENDING_PUSH_URL)) {
                pushListener.onFailure("Empty URL");
                return;
            }
            StringRequest request = new StringRequest(HttpMethod.GET, PENDING_PUSH_URL, new TextBaseResponseListener() {
                @Override
                public void responseMe(String s) {
                    yeslog.d(">>> response of getPendingPush: " + s);
                    pushListener.onSuccess(s);
                }
            }, e -> {
                yeslog.d(">>> error in getPendingPush: " + e.getMessage());
                pushListener.onFailure((e.getMessage()));
            }, yeslog,HTTP_HTTPS_PROTOCOL) {

                @Override
                public void getHeaders(Map<String, String> headers) {
                    headers.put("Content-Type", "application/json");
                    headers.put("accept", "application/json");
                    headers.put("Authorization", "bearer " + accessToken);

                    if(null!=requestHeaders&&!requestHeaders.isEmpty()){
                        Set<String> s=requestHeaders.keySet();
                        if(null!=s&&!s.isEmpty()){
                            for(String key_:s){
                                // Caller headers come last, so they override Content-Type, accept
                                // or Authorization when they share a key.
                                headers.put(key_,requestHeaders.get(key_));
                            }
                        }
                    }
                }
            };
            YesHttpEngine.getYesHttpEngine().send(request);
        });
    }

    /**
     * Posts {"opType":"SFD_OFF"} to EndPoint4RegisterSFDevice with a bearer header. Both outcomes
     * go to the single onComplete: the body text on success and the error message on failure, so
     * the listener has to tell them apart from the text alone.
     */
    public static void registerSFDeviceAPI(String accessToken, RegisterSFDeviceListener resultListener) {
        HeavyTaskRunner.runTask(new Tasker() {
            @Override
            public void onTask() {
                final String endPoint = EnvSelector.endPoint.EndPoint4RegisterSFDevice();
                JsonRequest request = new JsonRequest(endPoint, new TextBaseResponseListener() {
                    @Override
                    public void responseMe(String s) {
                        yeslog.d(">>> response of registerSFDevice: " + s);
                        resultListener.onComplete(s);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final YesHttpError error) {
                        yeslog.d(">>> error in registerSFDevice: " + error.getMessage());
                        resultListener.onComplete((error.getMessage()));
                    }
                }, yeslog,HTTP_HTTPS_PROTOCOL) {
                    private final JSONObject jSONObject = new JSONObject();

                    @Override
                    public void getHeaders(Map<String, String> headers) {
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "bearer " + accessToken);
                    }

                    @Override
                    public String JsonBodyBuilder() {
                        // Built on first use with the single fixed opType key, then reused on
                        // later calls.
                        if (jSONObject.length() == 0) {
                            try {
                                jSONObject.put("opType", "SFD_OFF");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (null == jSONObject) {
                                throw new IllegalArgumentException("parameter is null in AuthsvcLogic!");
                            }
                        }
                        return jSONObject.toString();
                    }
                };

                YesHttpEngine.getYesHttpEngine().send(request);

            }


        });


    }

}

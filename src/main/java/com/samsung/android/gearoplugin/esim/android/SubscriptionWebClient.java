/*
 * Drives a WebView for an eSIM network subscription flow configured by a MobileNetworksInfo. When
 * that configuration asks for POST, a request for the configured URL is intercepted and sent with
 * the configured headers and body, and the response is loaded into the WebView on the main thread.
 * Navigation is filtered: non-network links are blocked, except tel links, which open a view
 * intent. For web view type 2 with extended auth, URLs that match the redirect_uri taken from the
 * configured URL have their query parsed, and code, state, error or token values go to the hosting
 * activity through LoadUrlListener.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.webview.RestHelper;
import com.samsung.android.gearoplugin.esim.android.webview.model.PostData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Mobile Network Subscription WebViewClient for e sim.
 */

public class SubscriptionWebClient extends WebViewClient {
    public static final String TAG = SubscriptionWebClient.class.getSimpleName();

    private LoadUrlListener listener;
    private WebView mWebView;
    /**
     * "POST" arms interception in shouldInterceptRequest. It is set to "" after a successful send
     * and set back to "POST" after an IOException.
     */
    private String mMethodType;
    private String mBody;
    private HashMap<String, String> mHeaders = new HashMap<>();
    private HashSet<String> mCookie = new HashSet<>();
    /**
     * Bound to the main looper because shouldInterceptRequest runs off the UI thread, while
     * WebView calls must run on it.
     */
    private Handler mHandler;
    private Context mContext;
    private Activity mParent;
    private MobileNetworksInfo mMobileNetworksInfo;
    private String mUrl;
    private int mWebviewType;
    /**
     * Value of the redirect_uri query parameter of mUrl, or null when there is none.
     * reDirectVerification matches incoming URLs against it.
     */
    private String redirectUrl;

    public SubscriptionWebClient(Context context, WebView webView,
                                 MobileNetworksInfo mobileNetworksInfo) {
        mWebView = webView;
        // The context must be a SetupWizardNetworkSubscriptionActivity; any other context fails
        // here with ClassCastException.
        listener = (SetupWizardNetworkSubscriptionActivity)context;
        mMobileNetworksInfo = mobileNetworksInfo;
        mMethodType = mobileNetworksInfo.getMethodType();
        mHeaders = mMobileNetworksInfo.getHeaders();
        mBody = mMobileNetworksInfo.getBody();
        mHandler = new Handler(context.getMainLooper());
        mContext = context;
        mParent = (Activity)context;
        mWebviewType = mMobileNetworksInfo.getWebviewType();
        try {
            // The configured URL is decoded once, and both the interception check and redirectUrl
            // use this decoded form.
            mUrl = URLDecoder.decode(mMobileNetworksInfo.getUrl(), "UTF-8");
            redirectUrl = getRedirectUrl(mUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EsimLog.dw(TAG,"SubscriptionWebClient() -  mMobileNetworksInfo.getExtendedAuthSupport() : "
                + mMobileNetworksInfo.getExtendedAuthSupport() + ", mWebviewType : " + mWebviewType
                + ", redirectUrl : " + redirectUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        EsimLog.dw(TAG, "shouldOverrideUrlLoading() - originUrl : " + url);

        // Returning true stops the WebView from loading any non-http(s) URL. Only tel: links are
        // acted on, by passing them to an ACTION_VIEW intent.
        if (!URLUtil.isNetworkUrl(url)) {
            Uri uri = Uri.parse(url);
            if ("tel".equalsIgnoreCase(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
            return true;
        }
        if (mMobileNetworksInfo.getWebviewType() == 2 &&
                mMobileNetworksInfo.getExtendedAuthSupport()) {
            String secondParameters = null;
            URL redirectUrlData = null;
            Map<String, String> urlParam = null;
            try {
                redirectUrlData = new URL(url);
                secondParameters = redirectUrlData.getQuery();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // A URL without a query gives an empty map. Each value is then URL-decoded, and the
            // raw value is kept when decoding fails.
            urlParam = queryToMap(secondParameters);
            for (Map.Entry<String, String> entry : urlParam.entrySet()) {
                entry.setValue(decodeParam(entry.getValue()));
            }
            // Order matters. A URL that is not the redirect target returns false and loads
            // normally. A code/state or error response is consumed and returns true. Otherwise a
            // non-empty access_token, or else authorization_code, is sent on, and the URL goes to
            // the default handling.
            if(!reDirectVerification(redirectUrlData)) {
                return false;
            } else if(sendRedirectUrl(urlParam, url)) {
                return true;
            } else {
                String accessToken = urlParam.get("access_token");
                String code = urlParam.get("authorization_code");
                if(!TextUtils.isEmpty(accessToken)) {
                    EsimLog.dw(TAG, "success access_token");
                    listener.sendUrlData("access_token", accessToken);
                } else if (!TextUtils.isEmpty(code)) {
                    EsimLog.dw(TAG, "success authorization_code");
                    listener.sendUrlData("authorization_code", code);
                }
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Treats everything after the first '?' as the query. Example: "a?redirect_uri=r&x=1" gives
     * "r", and a string with no '?' gives null.
     */
    private String getRedirectUrl(String redirectUrl) {
        Map <String, String> urlParam = null;
        int queryStart = redirectUrl.indexOf('?');
        urlParam = queryToMap(queryStart < 0 ? null : redirectUrl.substring(queryStart + 1));
        return urlParam.get("redirect_uri");
    }

    /**
     * URLDecoder throws IllegalArgumentException on a malformed escape such as a lone '%'; in that
     * case the undecoded value is returned.
     */
    private static String decodeParam(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
    private boolean reDirectVerification(URL redirectUrl) {
        String port = redirectUrl.getPort()==-1 ? "" : ":" + redirectUrl.getPort();
        String urlData = redirectUrl.getProtocol() + "://" + redirectUrl.getHost() + port +
                redirectUrl.getPath();
        final boolean isNotQuery = redirectUrl.getQuery() == null ? true : false;

        EsimLog.dw(TAG, "reDirectVerification()> isNotQuery : " + isNotQuery + ", redirectUrl : "
                + this.redirectUrl + ", urlData : " + urlData);
        return (isNotQuery || !TextUtils.equals(urlData, this.redirectUrl)) ? false : true;
    }
    /**
     * The condition reduces to: state is non-empty and at least one of code, error or
     * error_description is non-empty. Example: state=s with only error=e calls
     * sendOpenIDData(null, "s", url).
     */
    private boolean sendRedirectUrl(Map <String, String> urlParam, String redirectUrl) {
        boolean value = false;
        String code = urlParam.get("code");
        String state = urlParam.get("state");
        String error = urlParam.get("error");
        String errorDescription = urlParam.get("error_description");

        value = (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(state)) || (TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(state) &&
                (!TextUtils.isEmpty(error) || !TextUtils.isEmpty(errorDescription)))
                ? true : false;

        EsimLog.dw(TAG, "sendRedirectUrl > state : " + state + ", value : "
                + value + ", error : " + error + ", errorDesc : " + errorDescription);
        if(value){
            listener.sendOpenIDData(code, state, redirectUrl);
        }
        return value;
    }

    /**
     * Splits on '&', then at the first '=' only. Example: "a=1&b=x=y&c" gives a→"1", b→"x=y",
     * c→"". Values are not decoded here, and a repeated key keeps its last value.
     */
    public static Map<String, String> queryToMap(String query) {
        Map<String, String> result = new HashMap<>();
        // a URL without a query string has no parameters
        if (query == null) {
            return result;
        }
        String[] params = query.split("&");
        for (String param : params) {
            String[] queryParam = param.split("=", 2);
            if (queryParam.length > 1) {
                result.put(queryParam[0], queryParam[1]);
            } else {
                result.put(queryParam[0], "");
            }
        }

        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        EsimLog.dw(TAG, "onPageStarted() - url : " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        EsimLog.dw(TAG, "onPageFinished() - url : " + url);
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        String method = request.getMethod();
        EsimLog.dw(TAG, "shouldInterceptRequest - method : " + method + ", url : " + url);
        // Only a POST configuration whose request URL equals the decoded configured URL is
        // intercepted. RestHelper sends it synchronously on the calling thread.
        if ("POST".equals(mMethodType) && mUrl.equals(url)) {
            try {
                Response<ResponseBody> response = RestHelper.syncPostRequest(url, mHeaders, mBody);

                // Error responses are shown as well, because their error body is used when the
                // call is not successful.
                ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                String data = responseBody.string();
                // OkHttp's raw response request is the one that produced the final response, so
                // relative links in the loaded page resolve against that URL.
                HttpUrl httpUrl = response.raw().request().url();
                EsimLog.dw(TAG, "shouldInterceptRequest: finalUrl " + httpUrl);
                EsimLog.dw(TAG, "shouldInterceptRequest: data " + data);

                // Only the media type is kept, so "text/html; charset=utf-8" becomes "text/html".
                // Missing headers default to text/html and utf-8.
                String mimeType = response.raw().header("Content-Type",
                        "text/html").split(";")[0].trim();
                EsimLog.dw(TAG, "shouldInterceptRequest: mimeType " + mimeType);
                String encoding = response.raw().header("content-encoding", "utf-8");
                EsimLog.dw(TAG, "shouldInterceptRequest: encoding " + encoding);

                final PostData postData = new PostData(httpUrl.toString(), data, mimeType, encoding);

                // loadDataWithBaseURL must run on the UI thread, so it is posted to the
                // main-looper handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadDataWithBaseURL(
                                postData.getUrl(),
                                postData.getData(),
                                postData.getMimeType(),
                                postData.getEncoding(),
                                null);
                    }
                });

                // Disarms interception so later requests for the same URL are not posted again.
                // Returning null lets the WebView handle this request itself, while the posted
                // runnable loads the POST result separately.
                mMethodType = "";
                return null;
            } catch (ConnectException e) {
                EsimLog.dw(TAG, "ConnectException: " + e.toString());
                Log.e(TAG, "Exception : " + e.toString());
                Intent intent = new Intent();
                intent.putExtra("connection_timeout", "");
                mParent.setResult(Activity.RESULT_CANCELED, intent);
                mParent.finish();
            } catch (MalformedURLException | ProtocolException e1) {
                EsimLog.dw(TAG, "MalformedURLException | ProtocolException: " + e1.toString());
                Log.e(TAG, "Exception : " + e1.toString());
            } catch (IOException e) {
                EsimLog.dw(TAG, "Fail send post method on WebView");
                Log.e(TAG, "Exception : " + e.toString());
                mMethodType = "POST";
            } catch(Exception e) {
                EsimLog.dw(TAG, "Exception " + e.toString());
            }
        }

        return super.shouldInterceptRequest(view, request);
    }
}

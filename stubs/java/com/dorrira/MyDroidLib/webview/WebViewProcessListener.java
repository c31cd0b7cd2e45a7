// Stand-in for the MyDroidLib web-flow callbacks that WebViewProcesser reads its request from.
package com.dorrira.MyDroidLib.webview;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Map;

public interface WebViewProcessListener {

    String getBrowserTitle();

    String getUrl();

    Map<String, String> getParameters();

    Map<String, String> getHttpHeaders();

    HttpRequestMethodType getRequestMethod();

    /**
     * The url that ends the flow: when the page starts loading it, the screen closes and
     * onWebViewProcess gets it.
     */
    String getReturnUrl();

    void onWebViewProcess(Activity activity, String url);

    void setUpWebview(WebView webView);
}

/*
 * Reads a title, a page URL, a fallback URL and an optional language from the launching intent,
 * then shows the page in a WebView. When a language is given, it is sent as an Accept-Language
 * header on the first load and on the fallback load. If the main page fails, the WebView client
 * swaps in the fallback URL at most once. Back presses step back through the WebView's page
 * history before they close the screen.
 */
package com.samsung.android.bixbywatch.presentation.settings.aboutbixby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a legal document (terms, privacy policy) in a WebView under the given title. When the
 * page for the language fails to load, the default-language page is loaded instead.
 */
public class WebViewActivity extends BaseAppBarDefaultActivity {
    private static final String TAG = "WebViewActivity";

    private WebView webView;
    private String defaultUrl;
    /**
     * Filled once in onCreate and reused by both loadUrl calls, so the fallback page is asked for
     * in the same language as the first page.
     */
    private Map<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_about_bixby_webview);

        String title = getIntent().getStringExtra("ABOUT_BIXBY_TNC_TITLE");
        String url = getIntent().getStringExtra("ABOUT_BIXBY_TNC_URL");
        defaultUrl = getIntent().getStringExtra("ABOUT_BIXBY_TNC_DEFAULT_URL");
        String language = getIntent().getStringExtra("ABOUT_BIXBY_TNC_LANGUAGE");
        setTitle(title == null ? "" : title);

        if (!TextUtils.isEmpty(language)) {
            headers.put("Accept-Language", language);
        }

        webView = findViewById(R.id.about_bixby_web_view);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; a failed image or script inside a page that did
                // load leaves that page in place.
                if (request.isForMainFrame() && !TextUtils.isEmpty(defaultUrl)) {
                    PLog.w(TAG, "onReceivedError", "load default url");
                    String fallback = defaultUrl;
                    // Cleared before the retry, so if the fallback page fails too, this check sees
                    // an empty URL and the error page stays instead of looping.
                    defaultUrl = null;
                    view.loadUrl(fallback, headers);
                }
            }
        });

        // The title and WebView client are already set, so a missing URL leaves a titled, blank
        // screen.
        if (TextUtils.isEmpty(url)) {
            PLog.e(TAG, "onCreate", "url is empty");
            return;
        }
        webView.loadUrl(url, headers);
    }

    @Override
    public void onBackPressed() {
        // Pages reached through links are popped one at a time; only at the first page does back
        // close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}

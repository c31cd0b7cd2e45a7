/*
 * Shows one web page in a WebView, taking its address from the "URL" intent extra, with a loading
 * dialog that is dismissed when a page finishes loading. Links using the gearmanager scheme are
 * caught and passed to MobileWebStoreUtils.getHostInfoInUri instead of being loaded. Pop-up
 * windows the page opens are given a fresh detached WebView. A static field holds the live
 * instance for getInstance; onDestroy clears it and then calls
 * WebStoreWebViewActivity.closeSecondWebView. The back key walks the WebView's history before
 * leaving the activity.
 */
package com.samsung.android.gearoplugin.pm.webstore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.util.Log;

public class WebStoreAdditionalWebViewActivity extends Activity {
    static final String TAG = WebStoreAdditionalWebViewActivity.class
            .getSimpleName();
    /**
     * Set in onCreate and used again by the page-finished runnable, which re-enables its scroll
     * bars.
     */
    public WebView Wv2;
    private String URL = null;
    private CommonDialog mAdditionalPageLoadingDialog;
    /**
     * Assigned at construction, before onCreate runs; the URL interception code passes it on as
     * the context.
     */
    private Context mContext = this;
    /**
     * Live instance returned by getInstance. It is set in onCreate and reset to null in onDestroy,
     * so it is null before the first create and after destroy.
     */
    private static WebStoreAdditionalWebViewActivity mWebStoreSecondWebViewActivity = null;
    /**
     * Bound to the main looper, so runnables posted from the WebViewClient touch the dialog and
     * the WebView on the UI thread.
     */
    private static Handler mAdditionalWebViewHandler = new Handler(
            Looper.getMainLooper());

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webstorewebview);
        Log.d(TAG, "onCreate()");

        mWebStoreSecondWebViewActivity = this;

        // Read once here and passed unchanged to loadUrl at the end of onCreate.
        URL = getIntent().getStringExtra("URL");

        Wv2 = (WebView) findViewById(R.id.webView);

        // Built before the clients are attached, so onPageFinished finds a non-null dialog; it
        // only dismisses the dialog while it is showing.
        setPageLoadingDialog();

        Wv2.getSettings().setDefaultTextEncodingName("UTF-8");

        Wv2.getSettings().setJavaScriptEnabled(true);
        Wv2.getSettings().setDomStorageEnabled(true);
        Wv2.getSettings().setUseWideViewPort(true);
        Wv2.getSettings().setAllowFileAccess(true);

        // Scroll bars stay hidden while loading; the runnable in onPageFinished turns them back
        // on.
        Wv2.setVerticalScrollBarEnabled(false);
        Wv2.setHorizontalScrollBarEnabled(false);

        Wv2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Wv2.getSettings().setSupportMultipleWindows(true);
        // Mixed-content mode and third-party cookie acceptance are API 21 calls, so older versions
        // skip the whole block.
        if (Build.VERSION.SDK_INT >= 21) {
            Wv2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(Wv2, true);
        }

        Wv2.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                    boolean isUserGesture, Message resultMsg) {
                // The new window's WebView is built on the application context and handed back
                // through the transport message. Returning true tells the WebView a window was
                // supplied.
                WebView newView = new WebView(getApplicationContext());

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newView);
                resultMsg.sendToTarget();

                return true;
            }
        });

        Wv2.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean stopLoading = false;
                Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);

                // A gearmanager link is parsed and handed on, and true is returned so the WebView
                // does not load it. A parse or handling error is only logged, and the link is
                // still consumed. Any other URL returns false and loads normally.
                if (url.startsWith("gearmanager://")) {
                    try {
                        Uri data = Uri.parse(url);
                        MobileWebStoreUtils.getHostInfoInUri(mContext, data);
                    } catch (Exception e) {
                        Log.d(TAG, "Error" + e);
                    }
                    stopLoading = true;
                }
                return stopLoading;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished" + url);
                // This runs for every finished load, but once the dialog is dismissed the
                // isShowing check stops later loads from posting again.
                if (mAdditionalPageLoadingDialog != null
                        && mAdditionalPageLoadingDialog.isShowing()) {
                    mAdditionalWebViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdditionalPageLoadingDialog.dismiss();
                            Log.d(TAG, "Closed the page loading dialog");
                            Wv2.setVerticalScrollBarEnabled(true);
                            Wv2.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });

        Wv2.loadUrl(URL);
    }

    // to get instance of the WebStoreAdditionalWebViewActivity
    public static WebStoreAdditionalWebViewActivity getInstance() {
        return mWebStoreSecondWebViewActivity;
    }

    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Cleared before the other activity is notified, so getInstance no longer returns an
        // activity that is being torn down.
        mWebStoreSecondWebViewActivity = null;

        WebStoreWebViewActivity mWebStoreWebViewActivity = WebStoreWebViewActivity
                .getInstance();
        mWebStoreWebViewActivity.closeSecondWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDownFlag = true;
        // While the WebView has history, back goes one page back. Otherwise the default handling
        // runs, which ends the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && Wv2.canGoBack()) {
            Wv2.goBack();
        } else {
            onKeyDownFlag = super.onKeyDown(keyCode, event);
        }
        return onKeyDownFlag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
    }

    private void setPageLoadingDialog() {
        mAdditionalPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mAdditionalPageLoadingDialog.createDialog();
        mAdditionalPageLoadingDialog.setMessage(getResources().getString(
                R.string.ss_loading_ing_abb));
        mAdditionalPageLoadingDialog.setCanceledOnTouchOutside(false);
        // Keys other than back are left to the dialog. Back dismisses the dialog and also finishes
        // the activity, so backing out during loading closes the page rather than revealing it
        // half-loaded.
        mAdditionalPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (mAdditionalPageLoadingDialog != null
                        && mAdditionalPageLoadingDialog.isShowing()) {
                    mAdditionalPageLoadingDialog.dismiss();
                }
                finish();

                return true;
            }
        });

    }

}

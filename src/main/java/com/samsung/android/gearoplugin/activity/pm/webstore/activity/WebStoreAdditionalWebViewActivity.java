package com.samsung.android.gearoplugin.activity.pm.webstore.activity;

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
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.Log;

public class WebStoreAdditionalWebViewActivity extends Activity {
    static final String TAG = WebStoreAdditionalWebViewActivity.class.getSimpleName();
    /**
     * Bound to the main looper, so runnables posted from WebView callbacks run on the UI thread.
     */
    private static Handler mAdditionalWebViewHandler = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static WebStoreAdditionalWebViewActivity mWebStoreSecondWebViewActivity = null;
    private String URL = null;
    private Context mContext = this;
    private CommonDialog mAdditionalPageLoadingDialog;
    public WebView Wv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webstorewebview);
        Log.i(TAG, "onCreate()");
        mWebStoreSecondWebViewActivity = this;
        // Read from the intent's "URL" extra and loaded only after all settings and clients are in
        // place, at the end of onCreate.
        this.URL = getIntent().getStringExtra("URL");
        this.Wv2 = (WebView) findViewById(R.id.webView);
        // Built before loading starts so that onPageFinished and the back-key listener have a
        // dialog to check.
        setPageLoadingDialog();
        this.Wv2.getSettings().setDefaultTextEncodingName("UTF-8");
        this.Wv2.getSettings().setJavaScriptEnabled(true);
        this.Wv2.getSettings().setDomStorageEnabled(true);
        this.Wv2.getSettings().setUseWideViewPort(true);
        this.Wv2.getSettings().setAllowFileAccess(false);
        // Scroll bars stay hidden until onPageFinished closes the loading dialog.
        this.Wv2.setVerticalScrollBarEnabled(false);
        this.Wv2.setHorizontalScrollBarEnabled(false);
        this.Wv2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.Wv2.getSettings().setSupportMultipleWindows(true);
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from API 21, so on older
        // devices these settings are skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            this.Wv2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(this.Wv2, true);
        }
        this.Wv2.setWebChromeClient(new WebChromeClient() {

            // Each new-window request gets a new WebView built on the application context. The
            // WebView is not added to any layout here. Setting it on the transport and sending
            // resultMsg hands it back to the page that asked, and returning true reports that the
            // window was created.
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                WebView newWebView = new WebView(WebStoreAdditionalWebViewActivity.this.getApplicationContext());
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        this.Wv2.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(WebStoreAdditionalWebViewActivity.TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                if (!url.startsWith("gearmanager://")) {
                    return false;
                }
                try {
                    MobileWebStoreUtils.getHostInfoInUri(WebStoreAdditionalWebViewActivity.this.mContext, Uri.parse(url));
                    return true;
                } catch (Exception e) {
                    Log.i(WebStoreAdditionalWebViewActivity.TAG, "Error" + e);
                    return true;
                }
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(WebStoreAdditionalWebViewActivity.TAG, "onPageFinished" + url);
                // This runs for every finished page, but dismissal is posted only while the dialog
                // is still showing. Later pages therefore leave the dialog and scroll bars alone.
                if (WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog != null && WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog.isShowing()) {
                    WebStoreAdditionalWebViewActivity.mAdditionalWebViewHandler.post(new Runnable() {

                        public void run() {
                            WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog.dismiss();
                            Log.i(WebStoreAdditionalWebViewActivity.TAG, "Closed the page loading dialog");
                            WebStoreAdditionalWebViewActivity.this.Wv2.setVerticalScrollBarEnabled(true);
                            WebStoreAdditionalWebViewActivity.this.Wv2.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });
        this.Wv2.loadUrl(this.URL);
    }

    public static WebStoreAdditionalWebViewActivity getInstance() {
        return mWebStoreSecondWebViewActivity;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        mWebStoreSecondWebViewActivity = null;
        // Tells the first web view activity that this second view has gone.
        WebStoreWebViewActivity.getInstance().closeSecondWebView();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. With history, the WebView goes back and the event
        // is consumed. Otherwise default handling applies, which finishes the activity.
        if (keyCode != 4 || !this.Wv2.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.Wv2.goBack();
        return true;
    }

    /**
     * Only logs; the WebView and its page are left as they are.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged()");
    }

    private void setPageLoadingDialog() {
        this.mAdditionalPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        this.mAdditionalPageLoadingDialog.createDialog();
        this.mAdditionalPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        // Touching outside the dialog does not close it; only the Back key handled below does.
        this.mAdditionalPageLoadingDialog.setCanceledOnTouchOutside(false);
        this.mAdditionalPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back while the dialog shows closes the dialog and finishes the activity, so the
                // user leaves instead of waiting on the load. Any other key is not consumed.
                if (keyCode != 4) {
                    return false;
                }
                if (WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog != null && WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog.isShowing()) {
                    WebStoreAdditionalWebViewActivity.this.mAdditionalPageLoadingDialog.dismiss();
                }
                WebStoreAdditionalWebViewActivity.this.finish();
                return true;
            }
        });
    }
}

/*
 * Shows a web store inside a WebView and connects page navigation, downloads and install-state
 * broadcasts to the host app. onCreate first runs openDetailPage to load or create the
 * MobileWebStoreConfig. It then sets up the WebView, registers the broadcast receiver and asks the
 * config to send apps info, connecting to the host manager first if it is not available. The
 * config gets this activity as its event listener. URLs and JavaScript calls for the page come
 * back through getMainURLEvent, which posts them to a main-looper handler before touching the
 * WebView. Every link the page follows, in the main view or in a pop-up window, goes through
 * UrlLoadingProcess.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.net.URISyntaxException;
import java.util.Locale;

public class WebStoreWebViewActivity extends Activity implements WebStoreEventListener {
    static final String TAG = "GPM::" + WebStoreWebViewActivity.class.getSimpleName();
    /**
     * openDetailPage is called with the literals 1 and 2, which match these constants; 2 marks a
     * call from onNewIntent.
     */
    private static final int FROM_ONCREATE = 1;
    private static final int FROM_ONNEWINTENT = 2;
    /**
     * Static, and recreated on the main looper in each onCreate. getMainURLEvent and
     * onPageFinished post to it so that WebView and dialog calls run on the UI thread. onDestroy
     * clears its pending work.
     */
    private static Handler mWebViewHandler;
    public WebView Wv1;
    /**
     * Turns each of four broadcast actions into a JavaScript call on the page by sending a
     * javascript: URL through getMainURLEvent. Values from the broadcast are passed through
     * toJsStringContent before they go inside the quotes.
     */
    BroadcastReceiver mInstallStateListener = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String appID = intent.getStringExtra("appID");
            String gmState = intent.getStringExtra("GMState");
            if (intent.getAction() != null) {
                // The three app actions need an appID and are skipped when it is missing. The
                // GM-state action below runs whether or not an appID is present.
                if (appID != null) {
                    String jsAppID = toJsStringContent(appID);
                    if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED")) {
                        WebStoreWebViewActivity.this.getMainURLEvent("javascript:setInstalled('" + jsAppID + "')");
                    } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING")) {
                        WebStoreWebViewActivity.this.getMainURLEvent("javascript:cancelInstalling('" + jsAppID + "')");
                    } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED")) {
                        WebStoreWebViewActivity.this.getMainURLEvent("javascript:setDeleted('" + jsAppID + "')");
                    }
                }
                if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE")) {
                    // String.valueOf turns a missing GMState extra into the text "null", so the
                    // page then gets setGearStatus('null').
                    WebStoreWebViewActivity.this.getMainURLEvent("javascript:setGearStatus('" + toJsStringContent(String.valueOf(gmState)) + "')");
                }
            }
        }
    };
    private MobileWebStoreConfig mConfig;
    /**
     * The field holds the activity itself, so mContext and this refer to the same object.
     */
    private Context mContext = this;
    private CommonDialog mPageLoadingDialog;
    /**
     * Static pointer to the live activity for getInstance; set in onCreate and cleared in
     * onDestroy.
     */
    private static WebStoreWebViewActivity mWebStoreWebViewActivity = null;
    /**
     * Set in onCreate from the current device ID. It is read later in the host-manager connect
     * callback, which runs after onCreate has returned.
     */
    private static String mBTAddress = "";

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webstorewebview);
        Log.i(TAG, "onCreate()");
        // The handler has to exist before openDetailPage runs, because that method can call
        // getMainURLEvent, which posts to this handler.
        mWebViewHandler = new Handler(Looper.getMainLooper());
        mWebStoreWebViewActivity = this;
        openDetailPage(getIntent(), 1);
        this.Wv1 = findViewById(R.id.webView);
        setPageLoadingDialog();
        // The loading dialog stays up until the first onPageFinished dismisses it. Scroll bars
        // stay off until then too.
        if (!isFinishing() && this.mPageLoadingDialog != null && !this.mPageLoadingDialog.isShowing()) {
            this.mPageLoadingDialog.show();
        }
        this.Wv1.getSettings().setDefaultTextEncodingName("UTF-8");
        this.Wv1.getSettings().setJavaScriptEnabled(true);
        this.Wv1.getSettings().setDomStorageEnabled(true);
        this.Wv1.getSettings().setUseWideViewPort(true);
        this.Wv1.getSettings().setAllowFileAccess(true);
        this.Wv1.getSettings().setCacheMode(2);
        this.Wv1.setVerticalScrollBarEnabled(false);
        this.Wv1.setHorizontalScrollBarEnabled(false);
        this.Wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.Wv1.getSettings().setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            this.Wv1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(this.Wv1, true);
        }
        // The page may open new windows. Each request gets a new WebView that is not added to the
        // layout, and its client hands every URL to UrlLoadingProcess. That view is returned to
        // the engine through the WebViewTransport and sendToTarget, and returning true reports
        // that a window was created.
        this.Wv1.setWebChromeClient(new WebChromeClient() {

            @Override // android.webkit.WebChromeClient
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView reWv = new WebView(view.getContext());
                reWv.setWebViewClient(new WebViewClient() {

                    @Override // android.webkit.WebViewClient
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.i(WebStoreWebViewActivity.TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                        return WebStoreWebViewActivity.this.UrlLoadingProcess(view, url);
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(reWv);
                resultMsg.sendToTarget();
                return true;
            }
        });
        this.Wv1.setDownloadListener(new DownloadListener() {

            @Override // android.webkit.DownloadListener
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
                String[] array_keep = url.split("/");
                int length = array_keep.length;
                String fsname = array_keep[length - 1];
                DownloadManager dm = (DownloadManager) WebStoreWebViewActivity.this.mContext.getSystemService("download");
                Uri uri = Uri.parse(url);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(fsname);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fsname);
                // Creates the public Downloads directory in case it does not exist yet, then hands
                // the request to DownloadManager and shows a toast saying the download has
                // started.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(1);
                dm.enqueue(request);
                SharedCommonUtils.showToast(WebStoreWebViewActivity.this.mContext, WebStoreWebViewActivity.this.getResources().getString(R.string.downloading_app));
            }
        });
        this.Wv1.setWebViewClient(new WebViewClient() {

            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(WebStoreWebViewActivity.TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                return WebStoreWebViewActivity.this.UrlLoadingProcess(view, url);
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                Log.i(WebStoreWebViewActivity.TAG, "onPageFinished : " + url);
                // Only a showing dialog schedules the dismiss. Later page loads, when the dialog
                // is already gone, do nothing here.
                if (WebStoreWebViewActivity.this.mPageLoadingDialog != null && WebStoreWebViewActivity.this.mPageLoadingDialog.isShowing()) {
                    WebStoreWebViewActivity.mWebViewHandler.post(new Runnable() {

                        public void run() {
                            WebStoreWebViewActivity.this.mPageLoadingDialog.dismiss();
                            WebStoreWebViewActivity.this.Wv1.setVerticalScrollBarEnabled(true);
                            WebStoreWebViewActivity.this.Wv1.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mBTAddress = HostManagerUtils.getCurrentDeviceID(this);
        makeInstallStateListener();
        // Sets the context again; openDetailPage has already done so on the same config.
        this.mConfig.setContext(this);
        BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
        // When the host manager is missing or not available, the apps info is sent from the
        // onConnected callback set up in connectHostManager, not here.
        if (baseHostManagerInterface == null || !baseHostManagerInterface.IsAvailable()) {
            Log.i(TAG, "Hostmanager is null");
            connectHostManager();
            return;
        }
        this.mConfig.sendAppsinfoToWebserver(mBTAddress);
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void makeInstallStateListener() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
        mIntentFilter.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING");
        mIntentFilter.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
        mIntentFilter.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED");
        // Only senders that hold the named permission can reach the receiver. It stays registered
        // until onDestroy.
        registerReceiver(this.mInstallStateListener, mIntentFilter, "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN", null);
    }

    private void destroyInstallStateListener() {
        try {
            // Any exception from unregistering is swallowed, so onDestroy always goes on to
            // super.onDestroy.
            unregisterReceiver(this.mInstallStateListener);
        } catch (Exception e) {
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        if (this.Wv1 != null) {
            // Restarts WebView timers when the activity comes back to the foreground; this applies
            // to all WebViews in the process.
            this.Wv1.resumeTimers();
        }
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one. openDetailPage then
        // moves the page that is already loaded, without loading the config again.
        setIntent(intent);
        Log.i(TAG, "webstore_onNewIntent");
        openDetailPage(intent, 2);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 goes back in the WebView's own history when there is any. Other keys, and key
        // code 4 with no history left, use the normal Activity handling.
        if (4 != keyCode || !this.Wv1.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.Wv1.goBack();
        return true;
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged()");
    }

    @Override // com.samsung.android.gearoplugin.activity.pm.webstore.listener.WebStoreEventListener
    public void getMainURLEvent(final String url) {
        Log.i(TAG, "URL returned");
        // Posted to the main looper, so callers on any thread, such as the broadcast receiver or
        // the config, can use this method. The outcomes: "timeout" gives a network error toast and
        // finishes the activity. "unknown", a null url, or a url that fails
        // MobileWebStoreUtils.isUrlValid gives an error toast and finishes. Any other url,
        // including javascript: calls, is loaded into Wv1.
        mWebViewHandler.post(new Runnable() {

            public void run() {
                if (url != null) {
                    HostManagerInterface.getInstance().PMlogging(WebStoreWebViewActivity.TAG, "getMainURL :" + url);
                    if (url.equals("timeout") || url.equals("unknown")) {
                        if (url.equals("timeout")) {
                            SharedCommonUtils.showToast(WebStoreWebViewActivity.this.mContext, WebStoreWebViewActivity.this.getResources().getString(R.string.sa_network_error_text));
                            WebStoreWebViewActivity.this.finish();
                            return;
                        } else if (url.equals("unknown")) {
                            SharedCommonUtils.showToast(WebStoreWebViewActivity.this.mContext, WebStoreWebViewActivity.this.getResources().getString(R.string.sa_error_0401_desc));
                            WebStoreWebViewActivity.this.finish();
                            return;
                        } else {
                            return;
                        }
                    } else if (MobileWebStoreUtils.isUrlValid(url)) {
                        WebStoreWebViewActivity.this.Wv1.loadUrl(url);
                    } else {
                        SharedCommonUtils.showToast(WebStoreWebViewActivity.this.mContext, WebStoreWebViewActivity.this.getResources().getString(R.string.sa_error_0401_desc));
                        WebStoreWebViewActivity.this.finish();
                        return;
                    }
                    return;
                }
                HostManagerInterface.getInstance().PMlogging(WebStoreWebViewActivity.TAG, "URL is null. Finish the webview");
                SharedCommonUtils.showToast(WebStoreWebViewActivity.this.mContext, WebStoreWebViewActivity.this.getResources().getString(R.string.sa_error_0401_desc));
                WebStoreWebViewActivity.this.finish();
            }
        });
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        mWebStoreWebViewActivity = null;
        if (mWebViewHandler != null) {
            // Passing null removes every pending Runnable, so none of them touch the WebView or
            // dialog after the activity is gone.
            mWebViewHandler.removeCallbacksAndMessages(null);
        }
        if (this.mPageLoadingDialog != null) {
            this.mPageLoadingDialog.dismiss();
        }
        destroyInstallStateListener();
        super.onDestroy();
    }

    /**
     * Returns the activity from its latest onCreate, or null once onDestroy has run.
     */
    public static WebStoreWebViewActivity getInstance() {
        return mWebStoreWebViewActivity;
    }

    /**
     * Builds the loading dialog; it cannot be dismissed by touching outside it.
     */
    private void setPageLoadingDialog() {
        this.mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        this.mPageLoadingDialog.createDialog();
        this.mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        this.mPageLoadingDialog.setCanceledOnTouchOutside(false);
        this.mPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than 4 are passed on.
                if (4 != keyCode) {
                    return false;
                }
                // Key code 4 dismisses the dialog only when the WebView has no back history and
                // the dialog is showing. Either way it then finishes the activity and consumes the
                // key, so pressing it during loading closes the store.
                if (4 == keyCode && WebStoreWebViewActivity.this.Wv1 != null && !WebStoreWebViewActivity.this.Wv1.canGoBack() && WebStoreWebViewActivity.this.mPageLoadingDialog != null && WebStoreWebViewActivity.this.mPageLoadingDialog.isShowing()) {
                    WebStoreWebViewActivity.this.mPageLoadingDialog.dismiss();
                }
                WebStoreWebViewActivity.this.finish();
                return true;
            }
        });
    }

    private void clearNotiData(boolean FromSystemNotification) {
        Log.i(TAG, "clearNotiData isFromNotification:" + FromSystemNotification);
        // The clear-notification broadcast is sent only when the intent's isFromNotification flag
        // is true; otherwise nothing happens.
        if (FromSystemNotification) {
            Intent Ai = new Intent("com.samsung.android.hostmanager.pm.CLEAR_WEBSTORE_NOTIFICATION");
            BroadcastHelper.sendBroadcast(this.mContext, Ai);
        }
    }

    private boolean UrlLoadingProcess(WebView view, String url) {
        Log.i(TAG, "UrlLoadingProcess() download getUrl=" + url);
        if (url.startsWith("gearmanager://")) {
            try {
                MobileWebStoreUtils.getHostInfoInUri(this.mContext, Uri.parse(url));
                return true;
            } catch (Exception ex) {
                Log.i(TAG, "Error" + ex);
                return true;
            }
        } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("JAVA-SCRIPT:")) {
            view.loadUrl(url);
            return false;
        } else {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, 1);
                Log.i(TAG, "intent uri : " + intent.getDataString());
            } catch (URISyntaxException e) {
                Log.e("<Intent>", url + ":" + e.getMessage());
            }
            String dataString;
            if (intent != null) {
                dataString = intent.getDataString() != null ? intent.getDataString() : "";
            } else {
                Log.i(TAG, "intent is null");
                dataString = "";
            }
            // A URI that cannot be parsed, or an intent with no data, still leads to a VIEW
            // intent; its data is then built from an empty string.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(dataString));
            viewIntent.addFlags(268435456);
            try {
                startActivity(viewIntent);
                return true;
            } catch (ActivityNotFoundException e2) {
                if (!url.startsWith("intent://")) {
                    return true;
                }
                try {
                    String pkg = Intent.parseUri(url, 1).getPackage();
                    Intent marketIntent = new Intent("android.intent.action.VIEW");
                    marketIntent.addFlags(268435456);
                    marketIntent.setData(Uri.parse("market://search?q=" + pkg));
                    startActivity(marketIntent);
                    return true;
                } catch (URISyntaxException ex2) {
                    Log.e("<PlayStore> ", url + ":" + ex2.getMessage());
                    return true;
                } catch (ActivityNotFoundException ex3) {
                    Log.e("<PlayStore> ", url + ":" + ex3.getMessage());
                    return true;
                }
            }
        }
    }

    /**
     * On the first call (moveFrom other than 2), the config comes from the intent's "bundle"
     * extra. When it is missing, the existing config is kept, or a default one is made if there is
     * none. Page type is then chosen from the extras, and a later check replaces an earlier one,
     * so target (3) wins over categoryID (4), which wins over appID (1). For example, appID plus
     * categoryID gives type 4, with both IDs stored. When none of the three extras is present, the
     * stored IDs are left alone and the type stays 0.
     */
    private void openDetailPage(Intent intent, int moveFrom) {
        Log.i(TAG, "openDetailPage() : " + intent.getDataString());
        int moveToPageType = 0;
        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        if (moveFrom != 2) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                this.mConfig = (MobileWebStoreConfig) bundle.getParcelable("config");
            }
        }
        if (this.mConfig == null) {
            Log.i(TAG, "info is null.");
            this.mConfig = new MobileWebStoreConfig(this.mContext);
        }
        this.mConfig.setContext(this);
        // Making this activity the config's event listener is how the config can pass URLs back
        // through getMainURLEvent.
        this.mConfig.setWebStoreEventListener(this);
        clearNotiData(isFromNotification);
        if (!(intent.getStringExtra("appID") == null && intent.getStringExtra("categoryID") == null && intent.getStringExtra("target") == null)) {
            if (intent.getStringExtra("appID") != null) {
                moveToPageType = 1;
                this.mConfig.setAppID(intent.getStringExtra("appID"));
            } else {
                this.mConfig.setAppID(null);
            }
            if (intent.getStringExtra("categoryID") != null) {
                moveToPageType = 4;
                this.mConfig.setCategoryID(intent.getStringExtra("categoryID"));
            } else {
                this.mConfig.setCategoryID(null);
            }
            if (intent.getStringExtra("target") != null) {
                moveToPageType = 3;
                this.mConfig.setTarget(intent.getStringExtra("target"));
            } else {
                this.mConfig.setTarget(null);
            }
        }
        // Only a new intent moves the page that is already open. It does this by building the
        // move-to-page JavaScript and sending it through getMainURLEvent.
        if (moveFrom == 2) {
            getMainURLEvent(MobileWebStoreUtils.makeMoveToPageJavaScript(this.mConfig, moveToPageType));
        }
    }

    protected void closeSecondWebView() {
        Log.i(TAG, "closeSecondWebView");
        // Calls the page's own closeWebview function in the main WebView.
        this.Wv1.loadUrl("javascript:closeWebview()");
    }

    protected void connectHostManager() {
        Log.i(TAG, "gearoplugin connectHostManager");
        // The callback is queued before init is called, so it is already in place when the
        // connection completes. It then sends the apps info that onCreate skipped, using the
        // device ID saved in mBTAddress.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {

            public void onConnected() {
                Log.i(WebStoreWebViewActivity.TAG, "gearoplugin onConnected!");
                WebStoreWebViewActivity.this.mConfig.sendAppsinfoToWebserver(WebStoreWebViewActivity.mBTAddress);
            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }
}

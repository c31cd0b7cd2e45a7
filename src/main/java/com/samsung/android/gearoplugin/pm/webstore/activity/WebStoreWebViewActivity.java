/*
 * Shows a web store page in a WebView set up for JavaScript, cookies, popup windows and file
 * downloads, and sends every link the page follows through UrlLoadingProcess. openDetailPage
 * builds or keeps a MobileWebStoreConfig from the launch intent and makes this activity the
 * config's event listener. getMainURLEvent receives page URLs or JavaScript calls, posts them to
 * the main-thread handler, and either loads them or ends the activity with a toast. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, turns install-state broadcasts
 * into JavaScript calls on the loaded page. The live instance is kept in a static field that
 * getInstance returns and onDestroy clears.
 */
package com.samsung.android.gearoplugin.pm.webstore.activity;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreConfig;
import com.samsung.android.gearoplugin.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.pm.webstore.listener.WebStoreEventListener;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Implements WebStoreEventListener so that mConfig can hand page URLs back through
 * getMainURLEvent.
 */
public class WebStoreWebViewActivity extends Activity implements WebStoreEventListener {

    static final String TAG = WebStoreWebViewActivity.class.getSimpleName();
    public WebView Wv1;
    private Context mContext = this;
    private CommonDialog mPageLoadingDialog;
    /**
     * Static, created on the main looper in onCreate; every WebView, dialog and toast update from
     * callbacks is posted through it.
     */
    private static Handler mWebViewHandler;
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null when no activity
     * is alive.
     */
    private static WebStoreWebViewActivity mWebStoreWebViewActivity = null;
    /**
     * Device ID read in onCreate; the host-manager connection callback reads it later to send the
     * apps info.
     */
    private static String mBTAddress = "";
    /**
     * Passed to openDetailPage: FROM_ONCREATE reads the config from the intent's bundle, and
     * FROM_ONNEWINTENT keeps the current config and sends a page-move script.
     */
    private static final int FROM_ONCREATE = 1;
    private static final int FROM_ONNEWINTENT = 2;
    /**
     * Assigned by openDetailPage and never left null there; onCreate and connectHostManager
     * dereference it afterwards.
     */
    private MobileWebStoreConfig mConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webstorewebview);
        Log.d(TAG, "onCreate()");
        mWebViewHandler = new Handler(Looper.getMainLooper());
        mWebStoreWebViewActivity = this;

        // With FROM_ONCREATE, openDetailPage only prepares mConfig and sends no script, so calling
        // it before Wv1 is assigned does not reach the WebView.
        openDetailPage(getIntent(),FROM_ONCREATE);
        Wv1 = (WebView) findViewById(R.id.webView);
        setPageLoadingDialog();
        // The loading dialog is shown only while the activity is not finishing; onPageFinished
        // dismisses it.
        if (!isFinishing()) {
            if (mPageLoadingDialog != null && !mPageLoadingDialog.isShowing()) {
                mPageLoadingDialog.show();
            }
        }
        Wv1.getSettings().setDefaultTextEncodingName("UTF-8");
        Wv1.getSettings().setJavaScriptEnabled(true);
        Wv1.getSettings().setDomStorageEnabled(true);
        Wv1.getSettings().setUseWideViewPort(true);
        Wv1.getSettings().setAllowFileAccess(true);
        // With no cache, every load goes to the network.
        Wv1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Wv1.getSettings().setAppCacheEnabled(false);
        Wv1.setVerticalScrollBarEnabled(false);
        Wv1.setHorizontalScrollBarEnabled(false);

        // Together with onCreateWindow below, these settings let window.open and target=_blank
        // links produce a new WebView instead of being dropped.
        Wv1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        Wv1.getSettings().setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages will not load HTTP subresources.
            Wv1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are enabled only for Wv1, not for the popup WebViews created in
            // onCreateWindow.
            cookieManager.setAcceptThirdPartyCookies(Wv1, true);
        }
        Wv1.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newView = new WebView(view.getContext());
                newView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                        return UrlLoadingProcess(view, url);
                    }

                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newView);
                resultMsg.sendToTarget();
                return true;
            }

        });
        Wv1.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String[] fnm = url.split("/");
                String fname = fnm[fnm.length - 1];
                DownloadManager mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                DownloadManager.Request mRequest = new DownloadManager.Request(uri);
                mRequest.setTitle(fname);
                mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
                File pathExternalPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Creates the public Downloads directory if it is missing, before the request is
                // queued into it.
                pathExternalPublicDir.mkdirs();
                mRequest.setVisibleInDownloadsUi(true);
                mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The system download service does the transfer and shows a notification on
                // completion; the toast is only feedback.
                mDownloadManager.enqueue(mRequest);
                Toast.makeText(mContext,R.string.downloading_app, Toast.LENGTH_LONG).show();
            }
        });
        Wv1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() download getUrl=" + url);
                return UrlLoadingProcess(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                Log.d(TAG, "onPageFinished : " + url);
                // The dismissal is posted to the handler; scroll bars, disabled in onCreate, are
                // turned on only when a finished page finds the dialog still showing.
                if(mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                    mWebViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPageLoadingDialog.dismiss();
                            Wv1.setVerticalScrollBarEnabled(true);
                            Wv1.setHorizontalScrollBarEnabled(true);
                        }
                    });
                }
            }
        });
        // Remote debugging of web contents is turned on only when MobileWebStoreUtils reports the
        // app as debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MobileWebStoreUtils.DEBUGGABLE(mContext)) {
           WebView.setWebContentsDebuggingEnabled(true);
        }
        mBTAddress = HostManagerUtils.getCurrentDeviceID(this);

        makeInstallStateListener();
        mConfig.setContext(this);
        BaseHostManagerInterface mhostManagerinterface = BaseHostManagerInterface.getObject();

        // If the host manager is already available, the apps info is sent at once; otherwise
        // connectHostManager queues a callback that sends it after connecting.
        if(mhostManagerinterface != null && mhostManagerinterface.IsAvailable())
            mConfig.sendAppsinfoToWebserver(mBTAddress);
        else {
            Log.d(TAG,"Hostmanager is null");
            connectHostManager();
        }
    }

    /**
     * These action strings must match the ones compared in mInstallStateListener character for
     * character; SET_DELETED uses a different letter case from the other three, in both places.
     */
    private void makeInstallStateListener() {
        IntentFilter i = new IntentFilter();
        i.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED");
        i.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING");
        i.addAction("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE");
        i.addAction("com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED");
        registerReceiver(mInstallStateListener, i);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; the exception is swallowed so
     * that onDestroy still finishes.
     */
    private void destroyInstallStateListener() {
        try {
            unregisterReceiver(mInstallStateListener);
        } catch (Exception e) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Wv1 != null) {
            // resumeTimers applies to all WebViews in the process, not only Wv1.
            Wv1.resumeTimers();
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            // Null is passed through so the receiver can tell that an extra is missing.
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Each extra is escaped and put inside a javascript: URL, which getMainURLEvent then posts to
     * the main thread and loads.
     */
    BroadcastReceiver mInstallStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String appID = escapeJsString(intent.getStringExtra("appID"));
            String connect = escapeJsString(intent.getStringExtra("GMState"));
            // A broadcast without an action is ignored. A missing appID skips the install and
            // delete calls, but GET_GM_STATE still runs; if GMState is missing, concatenation
            // gives setGearStatus('null').
            if(intent.getAction() != null) {
                if(appID != null) {
                    if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.SET_INSTALLED")){
                        getMainURLEvent("javascript:setInstalled('" + appID + "')");
                    } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.CANCEL_INSTALLING")) {
                        getMainURLEvent("javascript:cancelInstalling('" + appID + "')");
                    } else if (intent.getAction().equals("com.samsung.android.gearOPlugin.WebViewUIControl.SET_DELETED")) {
                        getMainURLEvent("javascript:setDeleted('" + appID + "')");
                    }
                }

                if (intent.getAction().equals("com.samsung.android.gearOPlugin.webviewuicontrol.GET_GM_STATE")){
                    getMainURLEvent("javascript:setGearStatus('" + connect + "')");
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        Log.d(TAG, "webstore_onNewIntent");
        openDetailPage(intent,FROM_ONNEWINTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and leaves the activity only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && Wv1.canGoBack()) {
            Wv1.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged()");
    }

    /**
     * Runs on the handler because the callers may not be on the UI thread. The strings "timeout"
     * and "unknown" are status values, not URLs: each ends the activity with its own error toast,
     * and null ends it with the same message as "unknown".
     */
    @Override
    public void getMainURLEvent(final String url) {
        Log.d(TAG,"URL returned");
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {

                if (url != null) {

                    HostManagerInterface.getInstance().PMlogging(TAG, "getMainURL :" + url);
                    if (url.equals("timeout") || url.equals("unknown")) {
                        if (url.equals("timeout")) {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_network_error_text), Toast.LENGTH_LONG).show();
                            finish();
                        } else if (url.equals("unknown")) {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } else {
                        // Anything that fails MobileWebStoreUtils.isUrlValid is never loaded; the
                        // activity ends instead.
                        if(MobileWebStoreUtils.isUrlValid(url)) {
                            Wv1.loadUrl(url);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                } else {
                    HostManagerInterface.getInstance().PMlogging(TAG, "URL is null. Finish the webview");
                    Toast.makeText(mContext, getResources().getString(R.string.sa_error_0401_desc), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        mWebStoreWebViewActivity = null;
            if (mWebViewHandler != null) {
            // Passing null removes every pending runnable on the shared handler, so no posted load
            // or dialog change runs after destruction.
            mWebViewHandler.removeCallbacksAndMessages(null);
        }
        if (mPageLoadingDialog != null) {
            mPageLoadingDialog.dismiss();
        }
        destroyInstallStateListener();
        super.onDestroy();
    }

    public static WebStoreWebViewActivity getInstance() {
        return mWebStoreWebViewActivity;
    }

    private void setPageLoadingDialog() {
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        mPageLoadingDialog.setCanceledOnTouchOutside(false);
        // Keys other than back go through to the dialog. Back finishes the activity, and the
        // dialog is dismissed first only when the WebView has no history to return to.
        mPageLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (Wv1 != null) {
                        if (!Wv1.canGoBack()) {
                            if(mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
                                mPageLoadingDialog.dismiss();
                            }
                        }
                    }
                }
                finish();
                return true;
            }
        });
    }

    /**
     * Only a launch marked as coming from a notification sends the broadcast that clears the web
     * store notification.
     */
    private void clearNotiData(boolean isFromNotification) {
        Log.d(TAG, "clearNotiData isFromNotification:" + isFromNotification);

        if(isFromNotification) {
            Intent broadcastIntent = new Intent("com.samsung.android.hostmanager.pm.CLEAR_WEBSTORE_NOTIFICATION");
            BroadcastHelper.sendBroadcast(mContext, broadcastIntent);
        }
    }

    /**
     * Returning true stops the WebView from loading url itself; returning false lets it load. The
     * scheme prefix tests are case-sensitive.
     */
    private boolean UrlLoadingProcess(WebView view, String url) {
        Intent intent = null;
        Uri uri;
        boolean bRet = true;
        Log.d(TAG, "UrlLoadingProcess() download getUrl=" + url);
        if (url.startsWith("gearmanager://")) {
            try {
                Uri data = Uri.parse(url);
                MobileWebStoreUtils.getHostInfoInUri(mContext, data);
            } catch(Exception e) {
                Log.d(TAG, "Error" + e);
            }
            return true;
        }

        // HTTP(S) and the uppercase JAVA-SCRIPT: prefix are loaded in the same view; a lowercase
        // javascript: URL does not match here and goes on to intent parsing.
        if (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("JAVA-SCRIPT:")) {
            view.loadUrl(url);
            return false;
        }

        try {
            // Any other scheme is parsed as an intent URI; on a syntax error, intent stays null
            // and the method returns true with no navigation.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e("<Intent>", url + ":" + e.getMessage());
            if (MobileWebStoreUtils.DEBUGGABLE(mContext))
                Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
        }
        if (intent == null) {
            return bRet;
        }

        Log.d(TAG, "intent uri : " + intent.getDataString());
        uri = Uri.parse(intent.getDataString() != null ? intent.getDataString() : "");
        final Intent intents = new Intent(Intent.ACTION_VIEW, uri);
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intents);
        } catch (ActivityNotFoundException e) {
            if (url.startsWith("intent://")) {
                try {
                    Intent intent_new = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    String packageNm = intent_new.getPackage();
                    Intent intent_new2 = new Intent(Intent.ACTION_VIEW);
                    intent_new2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_new2.setData(Uri.parse("market://search?q=" + packageNm));
                    startActivity(intent_new2);
                } catch (URISyntaxException e1) {
                    Log.e("<PlayStore> ", url + ":" + e1.getMessage());
                    if (MobileWebStoreUtils.DEBUGGABLE(mContext))
                        Toast.makeText(getApplicationContext(), "URISyntaxException", Toast.LENGTH_LONG).show();
                } catch (ActivityNotFoundException e2) {
                    Log.e("<PlayStore> ", url + ":" + e2.getMessage());
                }
            }
        }
        // bRet is never reassigned, so every path that reaches here returns true.
        return bRet;
    }

    /**
     * On create, the config comes from the "config" parcelable in the "bundle" extra; on a new
     * intent, the existing config is reused. A new default config is built only when neither gives
     * one.
     */
    private void openDetailPage(Intent intent,int fromWhere) {
        Log.d(TAG, "openDetailPage() : " + intent.getDataString());

        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        int type = 0;
        if(fromWhere != FROM_ONNEWINTENT) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mConfig = bundle.getParcelable("config");
            }
        }
        if(mConfig == null) {
            Log.d(TAG,"info is null.");
            mConfig = new MobileWebStoreConfig(mContext);
        }

        mConfig.setContext(this);
        mConfig.setWebStoreEventListener(this);

        clearNotiData(isFromNotification);

        // If none of the three extras is present, the IDs already in mConfig are kept and type
        // stays 0.
        if(intent.getStringExtra("appID") != null
                || intent.getStringExtra("categoryID") != null
                || intent.getStringExtra("target") != null) {

            if (intent.getStringExtra("appID") != null) {
                mConfig.setAppID(intent.getStringExtra("appID"));
                // The later checks overwrite type, so target (3) wins over categoryID (4), which
                // wins over appID (1); with both appID and target set, type is 3.
                type = 1;
            } else {
                mConfig.setAppID(null);
            }
            if (intent.getStringExtra("categoryID") != null) {
                mConfig.setCategoryID(intent.getStringExtra("categoryID"));
                type = 4;
            } else {
                mConfig.setCategoryID(null);
            }
            if (intent.getStringExtra("target") != null) {
                mConfig.setTarget(intent.getStringExtra("target"));
                type = 3;
            } else {
                mConfig.setTarget(null);
            }
        }
        // Only a new intent moves the already loaded page with a script; on create, onCreate
        // starts the apps-info request instead.
        if(fromWhere == FROM_ONNEWINTENT) {
            getMainURLEvent(MobileWebStoreUtils.makeMoveToPageJavaScript(mConfig, type));
        }
    }

    /**
     * Asks the loaded page to run its own closeWebview function.
     */
    protected void closeSecondWebView() {
        Log.d(TAG, "closeSecondWebView");
        Wv1.loadUrl("javascript:closeWebview()");
    }

    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        // The callback sends the apps info with mBTAddress once the host manager reports a
        // connection.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                mConfig.sendAppsinfoToWebserver(mBTAddress);
            }
        }, 0);
        HostManagerInterface.getInstance().init(this);
    }
}

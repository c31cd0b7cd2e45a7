/*
 * Runs a carrier's network subscription web pages in a WebView during watch eSIM setup and turns
 * the results into an activity result for the caller. onCreate reads the device id, the origin and
 * a MobileNetworksInfo from the launching intent. It registers MobileNetworkSetupHandler with
 * HostManagerInterface, sets up the WebView and its cookies, and loads the URL. The JavaScript
 * bridge objects and SubscriptionWebClient are given this activity. sendOpenIDData and sendUrlData
 * pass tokens on through ICHostManager.requestOpenIDAuth, and mWebviewEntryPoint chooses the API
 * name. Host messages can reload the page with new URL data, store a downloaded profile id, or
 * close the screen, and isFinished tells onUserLeaveHint whether the flow is already ending.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.BaseActivity;
import com.samsung.android.gearoplugin.commonui.CommonCircleProgress;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.esim.android.model.MobileNetworksInfo;
import com.samsung.android.gearoplugin.esim.android.model.UIStep;
import com.samsung.android.gearoplugin.esim.utils.EsimOperatorUtil;
import com.samsung.android.hostmanager.aidl.WebviewDataCookies;
import com.samsung.android.hostmanager.aidl.WebviewDataHeaders;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 *
 * Activity for WebView Integration
 */
public class SetupWizardNetworkSubscriptionActivity extends BaseActivity implements LoadUrlListener {
    private static final String TAG = SetupWizardNetworkSubscriptionActivity.class.getSimpleName();

    private HostManagerInterface mHostManagerInterface;

    /**
     * Set just before finish on most exit paths; onUserLeaveHint checks it so that leaving while
     * the screen is closing does not send a background notice to the watch.
     */
    private boolean isFinished = false;
    /**
     * Set by the first back press in the generic back branch of onBackPressed and cleared 2000 ms
     * later; a second press while it is true cancels the flow.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private String mDeviceId;
    private String mUrl;
    private String mFrom;
    /**
     * Read from MobileNetworksInfo. Value 2 seeds cookies before loading, values 3 and 4 pick the
     * manage-subscription bridge, and 4 also makes back close the screen at once.
     */
    private int mWebviewType;
    /**
     * Chooses which fixed API name sendOpenIDData and sendUrlData pass to requestOpenIDAuth (1 to
     * 4) or whether the name comes from getNextWorkingAPI (0); 1 and 2 also make back open a
     * confirmation dialog.
     */
    private int mWebviewEntryPoint;
    private CustomWebView mWebView;
    private MobileNetworksInfo mMobileNetworksInfo;

    /**
     * Message codes understood by ProgressBarHandler; sendUrlData posts PROGRESSBAR_SHOW, and
     * MobileNetworkSetupHandler hides the spinner directly.
     */
    public static final int PROGRESSBAR_SHOW = 0;
    public static final int PROGRESSBAR_GONE = 1;


    /**
     * Both handlers are built during field initialisation, so they bind to the looper of the
     * thread that creates the activity, which is the main thread.
     */
    private final ProgressBarHandler mProgressBarHandler = new ProgressBarHandler(this);
    private ActionBar mActionBar = null;
    /**
     * Given to HostManagerInterface in onCreate as the eSIM activation listener, so host replies
     * reach the activity as Messages on the main thread.
     */
    private final MobileNetworkSetupHandler mMobileNetworkSetupHandler = new MobileNetworkSetupHandler(this);
    private CommonDialog commonDialog;
    private CommonCircleProgress mCircleProgress;
    /**
     * When true, a watch disconnect after a profile id is known counts as success, and message
     * 6118 sends an allow response instead of storing the carrier name.
     */
    private boolean mProfileBackgroundDownload;

    /**
     * Used only when mFrom is neither "oobe" nor "oobe_manageprofile"; it is subscribed in
     * onCreate and unsubscribed in onDestroy, and a disconnect ends the flow through
     * disConnectedBT.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            EsimLog.dw(TAG, "onReceive() - mConnectionEvents connected");
        }

        @Override
        public void onDisconnected() {
            EsimLog.dw(TAG, "onReceive() - mConnectionEvents disconnected");
            disConnectedBT();
        }

        @Override
        public void onReceived(Intent i) {
            HostManagerInterface.getInstance().HMlogging(TAG, "ESIM::onReceived()" + "action = " + i.getAction());
        }
    };
    /**
     * Used for the "oobe" and "oobe_manageprofile" origins in place of ConnectionManager; it
     * reacts only to the SAPDISCONNECT action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT".equals(intent.getAction())) {
                EsimLog.dw(TAG, "onReceive() - gear disconnected");
                disConnectedBT();
            }
        }
    };

    /**
     * Ends the screen when the watch link drops. Example: background download is on and the
     * profile id is "abc", so the result is RESULT_OK with next_UI_step UI_SET_UP_SERVICES. With
     * an empty id, or with background download off, the result is RESULT_CANCELED with an
     * esim_bt_disconnect extra.
     */
    private void disConnectedBT() {
        Intent intent = new Intent();
        if (mProfileBackgroundDownload) {
            String profileId = mMobileNetworksInfo.getProfileId();
            EsimLog.dw(TAG, "oReceive() - profileID : " + profileId);
            if (!TextUtils.isEmpty(profileId)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("next_UI_step", UIStep.UI_SET_UP_SERVICES);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                isFinished = true;
                finish();
                return;
            }
        }
        // The caller checks for the key being present; the empty value carries no data.
        intent.putExtra("esim_bt_disconnect", "");
        setResult(Activity.RESULT_CANCELED, intent);
        isFinished = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent the activity returns before setting a layout or registering any
        // listener.
        if (getIntent() == null) {
            EsimLog.e(TAG, "onCreate() - intent is null");
            return;
        }
        mDeviceId = getIntent().getStringExtra("deviceid");
        mFrom = getIntent().getStringExtra("from");
        mMobileNetworksInfo = (MobileNetworksInfo) getIntent().getSerializableExtra("object");
        // The web view type and entry point are copied out once here; later updates to
        // MobileNetworksInfo do not change them.
        mWebviewType = mMobileNetworksInfo.getWebviewType();
        mWebviewEntryPoint = mMobileNetworksInfo.getWebviewEntryPoint();
        isFinished = false;
        // Must run after mDeviceId is read, because it checks test mode for that device, and
        // before initWebview, because it sets mUrl.
        initMobileNetworksInfo();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // Registered before the page loads so that host replies set off by the page are not
        // missed.
        mHostManagerInterface.setESimActivationSetupListener(mMobileNetworkSetupHandler);
        setContentView(R.layout.mobile_network_subscription);

        initActionBar();
        mWebView = findViewById(R.id.web_view);
        // The detector only shows or hides the action bar on flings; see CustomeGestureDetector.
        mWebView.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));
        mCircleProgress = findViewById(R.id.loading_progressbar);
        mCircleProgress.setVisibility(View.GONE);
        initWebview();

        // The origin decides how a disconnect is noticed: setup-wizard origins use a
        // permission-guarded broadcast, and other origins use ConnectionManager events. onDestroy
        // mirrors this choice.
        if ("oobe".equals(mFrom) || "oobe_manageprofile".equals(mFrom)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");

            // Only senders holding the named permission can deliver this broadcast; the null
            // scheduler makes onReceive run on the main thread.
            registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        } else {
            ConnectionManager.getInstance().subscribe(mConnectionEvents);
        }
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Only the Up button is handled here; it cancels the flow with the same cancelled_by_user
        // extra as the back dialog and the double back press.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        EsimLog.i(TAG,"ActionBar() - up btn click ");
        Intent intent = new Intent();
        intent.putExtra("cancelled_by_user", "");
        setResult(Activity.RESULT_CANCELED, intent);
        isFinished = true;
        finish();

        return true;
    }


    /**
     * Shows the Up arrow on an untitled bar in the app background colour; CustomeGestureDetector
     * later hides or shows this same bar.
     */
    void initActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_background)));
        mActionBar.setTitle("");
    }
    private void initMobileNetworksInfo() {

        // In automatic test mode the URL data is replaced with a bundled asset page loaded by GET
        // with no headers, body or cookies. Because mUrl is read afterwards, the test page is
        // loaded instead of the carrier URL.
        if (eSIMUtil.isAutomaticTestModeOn(mDeviceId)) {
            EsimLog.dw(TAG, "initMobileNetworksInfo() - automatic test mode is on");
            String url = "file:android_asset/eSIM/testWebview.html";
            String method = "GET";
            HashMap<String, String> headers = null;
            String body = null;
            HashSet<String> cookies = null;

            mMobileNetworksInfo.setWebviewURLData(method, url, headers, body, cookies);
        }

        mUrl = mMobileNetworksInfo.getUrl();
        mProfileBackgroundDownload = mMobileNetworksInfo.getProfileBackgroundDownload();

        EsimLog.dw(TAG, "initMobileNetworksInfo() - mUrl : " + mUrl + ", mProfileBackgroundDownload : " + mProfileBackgroundDownload);
    }

    private void initWebview() {
        EsimLog.dw(TAG, "initWebview() - mUrl : " + mUrl + " mFrom: " + mFrom);
        // Writes mUrl back so that MobileNetworksInfo and the client built below hold the same
        // URL.
        mMobileNetworksInfo.setUrl(mUrl);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        // The client gets the same MobileNetworksInfo instance, so changes made by setWebviewData
        // are visible to it.
        mWebView.setWebViewClient(new SubscriptionWebClient(this, mWebView, mMobileNetworksInfo));

        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies from earlier sessions are cleared before any are seeded; removeAllCookies with a
        // null callback runs without notice of completion, and flush writes the store to disk.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are allowed for this WebView only.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);

        // open id web view
        if (2 == mWebviewType) {
            EsimLog.dw(TAG, "web view type is open id");
            try {
                // Each stored cookie string is set against mUrl. A failure is only logged, and the
                // page still loads without the cookies.
                HashSet<String> cookies = mMobileNetworksInfo.getCookies();
                EsimLog.dw(TAG, "cookies count = " + (cookies != null ? cookies.size() : 0) + " url = " + mUrl);
                if (cookies != null) {
                    for (String cookieString : cookies) {
                        EsimLog.dw(TAG, "setting cookie");
                        cookieManager.setCookie(mUrl, cookieString);
                    }
                }
                EsimLog.dw(TAG, "setting cookies done. url = " + mUrl);
            } catch (Exception exp) {
                EsimLog.dw(TAG, exp.toString());
            }
        }

        // JavaScript alerts are only logged and then get the default WebChromeClient handling.
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                EsimLog.dw(TAG, "onJsAlert()");
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.loadUrl(mUrl);

        ApplicationInfo applicationInfo = getApplicationInfo();
        // Remote WebView debugging is turned on only in debuggable builds; the setting is static
        // and covers every WebView in the process.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CustomWebView.setWebContentsDebuggingEnabled(true);
        }

        // Types 3 and 4 expose AndroidManageSubscriptionCallback under the name
        // AndroidSubscriptionManager. Every other type exposes AndroidSubscriptionManager and
        // ODSAServiceFlow, so pages use the same JavaScript name in every case.
        if (mWebviewType == 4) {
            EsimLog.dw(TAG, "initWebview() - carrier's error page");
            mWebView.addJavascriptInterface(new AndroidManageSubscriptionCallback(SetupWizardNetworkSubscriptionActivity.this, mWebviewType), "AndroidSubscriptionManager");
        } else if (mWebviewType == 3) {
            mWebView.addJavascriptInterface(new AndroidManageSubscriptionCallback(SetupWizardNetworkSubscriptionActivity.this, mWebviewType), "AndroidSubscriptionManager");
        } else {
            mWebView.addJavascriptInterface(new AndroidSubscriptionManager(this, mDeviceId, mProfileBackgroundDownload), "AndroidSubscriptionManager");
            mWebView.addJavascriptInterface(new ODSAServiceFlow(this, mDeviceId, mWebviewType, mProfileBackgroundDownload), "ODSAServiceFlow");
        }

    }

    @Override
    protected void onStart() {
        EsimLog.iw(TAG, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        EsimLog.iw(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EsimLog.iw(TAG, "onDestroy()");
        super.onDestroy();

        // Removes the listener that onCreate registered for this origin; an exception from
        // unregisterReceiver is printed and does not stop destruction.
        if ("oobe".equals(mFrom) || "oobe_manageprofile".equals(mFrom)) {
            try {
                if (mReceiver != null) {
                    unregisterReceiver(mReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        }
    }

    /**
     * Sends the OpenID authorization code, state and redirect URL to the host. The code goes in
     * the third argument and the token slot is null. Entry points 1 to 4 map to fixed API names;
     * for example, 3 sends "CHANGE_SUBSCRIPTION_FOR_MANAGE" and returns RESULT_OK with openID_auth
     * true. Only 2 and 3 set isFinished here.
     */
    @Override
    public void sendOpenIDData(final String code, final String state, final String redirectURL) {
        final String TAG_METHOD = "sendOpenIDData()";
        // Logs only whether a code arrived, never its value.
        EsimLog.dw(TAG, TAG_METHOD + " - code received : " + !TextUtils.isEmpty(code)
                + ", state : " + state
                + ", redirectURL : " + redirectURL);

        ICHostManager ichm = ICHostManager.getInstance();

        if (mWebviewEntryPoint == 1) {

            ichm.requestOpenIDAuth(mDeviceId, "START_SUBSCRIPTION", code, null, state, redirectURL);

            Intent intent = new Intent();
            intent.putExtra("openID_auth", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        else if (mWebviewEntryPoint == 2) {

            ichm.requestOpenIDAuth(mDeviceId, "CHECK_SERVICE_STATUS", code, null, state, redirectURL);

            Intent intent = new Intent();
            intent.putExtra("openID_auth", true);
            setResult(Activity.RESULT_OK, intent);
            isFinished = true;
            finish();

        } else if (mWebviewEntryPoint == 3) {
            ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_MANAGE", code, null, state, redirectURL);

            Intent intent = new Intent();
            intent.putExtra("openID_auth", true);
            setResult(Activity.RESULT_OK, intent);
            isFinished = true;
            finish();

        } else if (mWebviewEntryPoint == 4) {
            ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE", code, null, state, redirectURL);

            Intent intent = new Intent();
            intent.putExtra("openID_auth", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (mWebviewEntryPoint == 0) {
            // the next API to call comes from the network info
            String uiMediatorAPI = mMobileNetworksInfo.getNextWorkingAPI();
            EsimLog.dw(TAG, TAG_METHOD + " - uiMediatorAPI : " + uiMediatorAPI);
            if (!TextUtils.isEmpty(uiMediatorAPI)) {
                ichm.requestOpenIDAuth(mDeviceId, uiMediatorAPI, code, null, state, redirectURL);
            }
            finish();
        }
    }

    /**
     * Hands a token from the page to the host. With tokenType "access_token" the token goes in the
     * fourth argument, and with "authorization_code" it goes in the third. Entry point 2 returns
     * the token to the caller instead of calling the host. Any other token type cancels for entry
     * points 1, 3 and 4.
     */
    @Override
    public void sendUrlData(String tokenType, String openIDToken) {
        final String TAG_METHOD = "sendUrlData()";
        EsimLog.dw(TAG, TAG_METHOD + " - tokenType : " + tokenType
                + ", openIDToken received : " + !TextUtils.isEmpty(openIDToken));

        if (mWebviewEntryPoint == 1) {

            // The spinner stays up until MobileNetworkSetupHandler gets any host message, since
            // that handler hides it first.
            mProgressBarHandler.sendEmptyMessage(PROGRESSBAR_SHOW);
            ICHostManager ichm = ICHostManager.getInstance();

            if ("access_token".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "START_SUBSCRIPTION", null, openIDToken, null, null);
            } else if ("authorization_code".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "START_SUBSCRIPTION", openIDToken, null, null, null);
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                isFinished = true;
                finish();
            }
            // For entry point 1 with a known token type the screen stays open; a later host
            // message decides how it ends.
            return;
        }
        else if (mWebviewEntryPoint == 2) {
            // return intent to Plugin
            Intent intent = new Intent();
            // An unknown token type still returns RESULT_OK, just with no token extra.
            if ("access_token".equals(tokenType)) {
                intent.putExtra("access_token", openIDToken);
            } else if ("authorization_code".equals(tokenType)) {
                intent.putExtra("authorization_code", openIDToken);
            }

            setResult(Activity.RESULT_OK, intent);
            isFinished = true;
            finish();
        } else if (mWebviewEntryPoint == 3) {
            ICHostManager ichm = ICHostManager.getInstance();

            if ("access_token".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_MANAGE", null, openIDToken, null, null);
            } else if ("authorization_code".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_MANAGE", openIDToken, null, null, null);
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                isFinished = true;
                finish();
            }
            isFinished = true;
            finish();

        } else if (mWebviewEntryPoint == 4) {
            ICHostManager ichm = ICHostManager.getInstance();

            if ("access_token".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE", null, openIDToken, null, null);
            } else if ("authorization_code".equals(tokenType)) {
                ichm.requestOpenIDAuth(mDeviceId, "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE", openIDToken, null, null, null);
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
            }
            // Entry point 4 closes in every case; known token types leave the default result.
            finish();

        } else if (mWebviewEntryPoint == 0) {
            // the next API to call comes from the network info
            String uiMediatorAPI = mMobileNetworksInfo.getNextWorkingAPI();
            EsimLog.dw(TAG, "sendOpenIDData() - uiMediatorAPI : " + uiMediatorAPI);
            if (!TextUtils.isEmpty(uiMediatorAPI)) {
                ICHostManager ichm = ICHostManager.getInstance();
                if ("access_token".equals(tokenType)) {
                    ichm.requestOpenIDAuth(mDeviceId, uiMediatorAPI, null, openIDToken, null, null);
                } else if ("authorization_code".equals(tokenType)) {
                    ichm.requestOpenIDAuth(mDeviceId, uiMediatorAPI, openIDToken, null, null, null);
                }
            }
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Only the plain "oobe" origin reports going to the background, only while the flow is not
        // finishing, and only when the operator check on the stored operator name returns false.
        if ("oobe".equals(mFrom) && !isFinished && !EsimOperatorUtil.getInstance().isVerizonOperatorCarrier(mMobileNetworksInfo.getOperatorName())) {
            EsimLog.iw(TAG, "onUserLeaveHint()");
            eSIMUtil.sendESIMBackground(mDeviceId);
        }
    }

    /**
     * Holds the activity weakly so that a queued message does not keep a destroyed activity in
     * memory; messages that arrive after the activity is collected are dropped with a log.
     */
    private static class ProgressBarHandler extends Handler {
        private final WeakReference<SetupWizardNetworkSubscriptionActivity> mActivity;

        public ProgressBarHandler(SetupWizardNetworkSubscriptionActivity activity) {
            mActivity = new WeakReference<SetupWizardNetworkSubscriptionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardNetworkSubscriptionActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "mProgressBarHandler() - activity is null.");
                return;
            }

            EsimLog.dw(TAG, "mProgressBarHandler() - " + msg.what);

            switch (msg.what) {
                case PROGRESSBAR_SHOW:
                    activity.mCircleProgress.setVisibility(View.VISIBLE);
                    break;

                case PROGRESSBAR_GONE:
                    activity.mCircleProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Handles replies from the host after onCreate registers it. Every message first hides the
     * spinner and then acts on msg.what; unknown codes are ignored.
     */
    private static class MobileNetworkSetupHandler extends Handler {
        private final WeakReference<SetupWizardNetworkSubscriptionActivity> mActivity;

        public MobileNetworkSetupHandler(SetupWizardNetworkSubscriptionActivity activity) {
            mActivity = new WeakReference<SetupWizardNetworkSubscriptionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardNetworkSubscriptionActivity activity = mActivity.get();
            if (activity == null) {
                EsimLog.ew(TAG, "MobileNetworkSetupHandler() - activity is null.");
                return;
            }

            activity.mCircleProgress.setVisibility(View.GONE);
            Bundle data = msg.getData();
            EsimLog.dw(TAG, "MobileNetworkSetupHandler() - " + msg.what);
            switch (msg.what) {
                // With background download on, an allow response is sent to the watch, flagged
                // with whether the origin is "oobe". Otherwise the carrier name from the data is
                // stored, or "" when it is missing.
                case 6118:
                    if (activity.mProfileBackgroundDownload) {
                        eSIMUtil.sendProfileAllowResponse(activity.mDeviceId, "allow", null, "oobe".equals(activity.mFrom));
                    } else {
                        String carrier = data.getString("carrier");
                        if (carrier != null) {
                            activity.mMobileNetworksInfo.setCarrierName(carrier);
                        } else {
                            activity.mMobileNetworksInfo.setCarrierName("");
                        }
                    }

                    break;

                // New URL data from the host replaces the stored method, URL, headers, body and
                // cookies, and the page is reloaded from the stored URL, not from mUrl.
                case 6103:
                    activity.setWebviewData(data);
                    activity.mWebView.loadUrl(activity.mMobileNetworksInfo.getUrl());
                    break;

                // A successful download only stores the profile id; disConnectedBT later relies on
                // it to report success.
                case 6111:
                    activity.handleProfileDownloadResponse(activity.mDeviceId, msg.getData());
                    break;

                // Cancels with an error extra; the result code is only logged, and the stored URL
                // is set to "error".
                case 6104: {
                    String errorCode = data.getString("result_code");
                    EsimLog.ew(TAG, "MobileNetworkSetupHandler()::MESSAGE_SUBSCRIPTION_FAILED - resultCode : " + errorCode);

                    Intent intent = new Intent();
                    intent.putExtra("error", "");
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.mMobileNetworksInfo.setUrl("error");
                    activity.isFinished = true;
                    activity.finish();
                }
                break;

                // Both codes close the screen without setting a result here.
                case 6102:
                case 6136:
                    activity.isFinished = true;
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The OK button cancels the flow with cancelled_by_user, the same result as the Up button.
     * Cancel only dismisses the dialog and leaves the page as it was.
     */
    private void showBackButtonPopup() {
        EsimLog.dw(TAG, "showBackButtonPopup()");

        commonDialog = new CommonDialog(this, 0, 0, 3);
        commonDialog.createDialog();
        commonDialog.setMessage(getString(R.string.webview_backkey_popup_msg1));
        commonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("cancelled_by_user", "");
                setResult(Activity.RESULT_CANCELED, intent);
                isFinished = true;
                finish();
            }
        });
        commonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });

    }

    /**
     * Type 4 closes at once, first sending a "skip" network-setup finish to the watch when the
     * origin is "oobe". Entry points 1 and 2 ask for confirmation. Any other case needs two
     * presses: a press at 0 s shows a toast, a press at 1.5 s cancels, and a press at 2.5 s starts
     * the count again.
     */
    @Override
    public void onBackPressed() {

        EsimLog.dw(TAG, "onBackPressed() - mWebviewEntryPoint : " + mWebviewEntryPoint);


        if (mWebviewType == 4) {
            if ("oobe".equals(mFrom)) {
                eSIMUtil.sendFinishNetworkSetup(mDeviceId, "skip");
            }
            isFinished = true;
            finish();
        } else if (mWebviewEntryPoint == 1 ||
                mWebviewEntryPoint == 2) {
            showBackButtonPopup();
        } else {
            // a second back press within two seconds cancels the flow
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent();
                intent.putExtra("cancelled_by_user", "");
                setResult(Activity.RESULT_CANCELED, intent);
                isFinished = true;
                finish();
                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.webview_backkey_popup_msg2, Toast.LENGTH_SHORT).show();
            // The reset runs on the main thread after 2000 ms and clears the flag even if no
            // second press came.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }

    /**
     * Turns the host bundle into the form MobileNetworksInfo stores. Header lists become a map
     * where a later duplicate key overwrites an earlier one, and cookie values become a set where
     * duplicates collapse. Missing lists give empty collections, not null; result_code is only
     * logged.
     */
    private void setWebviewData(Bundle resultData) {
        int resultCode = resultData.getInt("result_code");
        EsimLog.dw(TAG, "setWebviewData() - resultCode : " + resultCode);

        String method = resultData.getString("methodType");
        String url = resultData.getString("url");
        ArrayList<WebviewDataHeaders> webviewDataHeaders = resultData.getParcelableArrayList("headers");
        HashMap<String, String> headers = new HashMap<>();
        if (webviewDataHeaders != null) {
            for (WebviewDataHeaders header : webviewDataHeaders) {
                headers.put(header.getKey(), header.getValue());
            }
        }

        String body = resultData.getString("body");
        ArrayList<WebviewDataCookies> webviewDataCookies = resultData.getParcelableArrayList("cookies");
        HashSet<String> cookies = new HashSet<>();
        if (webviewDataCookies != null) {
            for (WebviewDataCookies cookie : webviewDataCookies) {
                cookies.add(cookie.getValue());
            }
        }

        mMobileNetworksInfo.setWebviewURLData(method, url, headers, body, cookies);
    }

    /**
     * A result of "success", in any letter case, with a profile id stores the id and keeps the
     * screen open. Success without an id cancels with error_code -1.
     */
    private void handleProfileDownloadResponse(final String deviceID, Bundle resultData) {
        String result = resultData.getString("result");
        EsimLog.iw(TAG, "handleProfileDownloadResponse() - result : " + result);

        if ("success".equalsIgnoreCase(result)) {
            String profileId = resultData.getString("profileId");
            if (profileId == null) {
                EsimLog.dw(TAG, "handleProfileDownloadResponse() - profileId is NULL!");
                Intent intent = new Intent();
                int errorCode = -1;
                intent.putExtra("error_code", errorCode);
                setResult(Activity.RESULT_CANCELED, intent);
                isFinished = true;
                finish();
            } else {
                mMobileNetworksInfo.setProfileId(profileId);
            }
        } else {
            String reason = resultData.getString("reason");
            // Any other result must carry a decimal integer reason; Integer.parseInt throws
            // NumberFormatException otherwise, and nothing here catches it.
            int errorCode = Integer.parseInt(reason);
            Intent intent = new Intent();
            intent.putExtra("error_code", errorCode);
            setResult(Activity.RESULT_CANCELED, intent);
            isFinished = true;
            finish();
        }
    }

    /**
     * Hides the action bar on upward flings and shows it on downward flings. Example: down at
     * y=500 and up at y=450 gives 50, which is above the 20 px threshold, so the bar hides.
     * Multi-touch flings are ignored, and a page that cannot scroll always shows the bar.
     */
    class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent curEvent, float velocityX, float velocityY) {
            // Fetched again if the bar has not been set yet, so that hide and show below have a
            // target.
            if (mActionBar == null) {
                mActionBar = getSupportActionBar();
            }
            if (null == downEvent || null == curEvent) {
                return false;
            }

            if (downEvent.getPointerCount() > 1 || curEvent.getPointerCount() > 1) {
                return false;
            }

            // hide the action bar on scroll up, show it on scroll down or when the page can't scroll
            boolean canScroll = mWebView.canScrollVertically(0) || mWebView.canScrollVertically(-1);
            EsimLog.dw(TAG, "canScroll " + canScroll);
            if (canScroll) {
                try {
                    if ((downEvent.getY() - curEvent.getY()) > 20) {
                        EsimLog.dw(TAG, "scroll up");
                        mActionBar.hide();
                        mWebView.invalidate();
                    } else if ((curEvent.getY() - downEvent.getY()) > 20) {
                        EsimLog.dw(TAG, "scroll down");
                        mActionBar.show();
                        mWebView.invalidate();
                    }
                } catch (Exception e) {
                    EsimLog.dw(TAG, e.toString());
                    mWebView.invalidate();
                }
            } else {
                mActionBar.show();
                mWebView.invalidate();
            }

            return false;
        }
    }
}

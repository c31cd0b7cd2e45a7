/*
 * Shows a full-screen WebView sign-in page for an account service and reports the outcome to the
 * caller through the activity result. onCreate reads the request mode and whether the current
 * wearable supports the account feature, then asks PermissionHelper to check permissions, which
 * calls back permissionGranted or permissionDenied. permissionGranted builds the sign-in URL with
 * initWebViewInfo, which also writes region-specific server hosts into per-device preferences,
 * then configures and loads the WebView. A Handler given to SAWebChromeClient shows or hides the
 * loading dialog and hands a JSON payload to SCSConnectionManager, along with the mSerial and
 * mState values used in the URL. Navigation callbacks finish the activity with RESULT_OK on close
 * URLs, or with -3 on a load error.
 */
package com.samsung.android.gearoplugin.activity.connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.pm.webstore.MobileWebStoreUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.PermissionHelper;
import com.samsung.android.gearoplugin.util.PermissionInterface;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements PermissionInterface so PermissionHelper can report back through permissionGranted and
 * permissionDenied.
 */
public class SAWebViewActivity extends Activity implements PermissionInterface {
    private static final String TAG = SAWebViewActivity.class.getSimpleName();

    /**
     * Full sign-in URL built by initWebViewInfo; loaded first, and loaded again when a close=true
     * URL carries no closedAction.
     */
    private String mServerUrl;
    /**
     * Taken from the REQUEST_MODE_2 extra; GET_AUTH_FOR_ACCOUNT_LINKING switches every token type
     * to CODE, and the mode is passed on to SCSConnectionManager.
     */
    private SARequestAppInfo.REQUEST_MODE mRequestMode;

    /**
     * Default sign-in gate; initWebViewInfo swaps in the _CHN or _US variant by MCC. Each ends
     * with '?', and every parameter is appended starting with '&'.
     */
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL =
            "https://account.samsung.com/accounts/wmanager/signInGate?";
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL_CHN =
            "https://account.samsung.cn/accounts/wmanager/signInGate?";
    public static final String SCS_TOKEN_REQUEST_HTTPGET_URL_US =
            "https://us.account.samsung.com/accounts/wmanager/signInGate?";

    public static final String REQUEST_MODE_2="requestMode";
    private WebView webView;

    private String mUid;
    private String mDeviceId = null;
    /**
     * Filled from android_id in initWebViewInfo; sent as devicePhysicalAddressText and handed to
     * SCSConnectionManager.
     */
    private String mSerial = "";
    /**
     * Random value in 0..99999999, sent as the state parameter and handed to SCSConnectionManager
     * together with the returned JSON.
     */
    private int mState;
    public static final String SCS_TOKEN_APP_ALIAS = "wmanager";
    private boolean mIsGearHasSAClient = false;
    private CommonDialog mPageLoadingDialog;
    private SAWebChromeClient mSAWebChromeClient;
    private PermissionHelper permissionHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostManagerUtils.setRequestedOrientation(this, Configuration.ORIENTATION_PORTRAIT);

        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::onCreate()");

        Intent intent = getIntent();

        if (intent != null && intent.hasExtra(REQUEST_MODE_2)) {
            // The extra is cast to the enum; initWebViewInfo and the handler read the stored value
            // later.
            mRequestMode = (SARequestAppInfo.REQUEST_MODE) intent.getSerializableExtra(REQUEST_MODE_2);
        }
        // This device ID keys both the feature check below and every preference write in
        // initWebViewInfo.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(this);
        mIsGearHasSAClient = Utilities.isSupportFeatureWearable(mDeviceId,
                "support.samsung.account");

        HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::onCreate() requestMode : " + mRequestMode.toString());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        permissionHelper = new PermissionHelper(this, this);
        // Nothing is built or loaded here; the WebView is set up only once the helper calls
        // permissionGranted.
        permissionHelper.checkForPermissionNeedToGuide(false);
    }

    /**
     * Percent-encodes one query value, e.g. "CODE|CODE|CODE" becomes "CODE%7CCODE%7CCODE". If
     * UTF-8 were unsupported the raw value is returned unencoded.
     */
    private String encodeURLParam(String param) {
        try {
            return URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return param;
        }
    }

    @SuppressLint("HardwareIds")
    private void initWebViewInfo() {

        // mSerial and mUid both read android_id, so deviceUniqueID and devicePhysicalAddressText
        // carry the same value.
        mSerial = android.provider.Settings.Secure.getString(getContentResolver(), "android_id");

        String locale = getLocaleString();

        mUid = android.provider.Settings.Secure.getString(getContentResolver(), "android_id");
        // A fresh state is drawn on each build; the same number must reach SCSConnectionManager,
        // which is why it is kept in a field.
        mState = new SecureRandom().nextInt(100000000);

        String mMCC = SharedCommonUtils.getMCC(SAWebViewActivity.this);

        // MCC "460" selects the _CHN gate and cn- hosts; "310" or "450" select the _US gate; any
        // other value, including an empty or null MCC, keeps the default gate. Both non-"460"
        // branches write the same non-cn hosts.
        String signInUrl = SCS_TOKEN_REQUEST_HTTPGET_URL;
        if ("460".equals(mMCC)) {
            signInUrl = SCS_TOKEN_REQUEST_HTTPGET_URL_CHN;
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "auth_server_url", "cn-auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "api_server_url", "cn-api.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "auth_server_url", "cn-auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "api_server_url", "cn-api.samsungosp.com");
            HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::this model using Chinese server..." + signInUrl);
        } else if ("310".equals(mMCC) || "450".equals(mMCC)) {
            signInUrl = SCS_TOKEN_REQUEST_HTTPGET_URL_US;

            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "auth_server_url", "auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "api_server_url", "api.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "auth_server_url", "auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "api_server_url", "api.samsungosp.com");
        } else {
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "auth_server_url", "auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_HM",
                    "api_server_url", "api.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "auth_server_url", "auth.samsungosp.com");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "scs_pref_WMS",
                    "api_server_url", "api.samsungosp.com");
        }

        // The pipe-separated client list is encoded as one value; the tokenType chosen below holds
        // one entry per client in the same order.
        mServerUrl = signInUrl + "&clientId=CLIENT_ID_PLACEHOLDER&replaceableClientId=" +
                encodeURLParam("CLIENT_ID_PLACEHOLDER|CLIENT_ID_2_PLACEHOLDER|CLIENT_ID_3_PLACEHOLDER");
        // account linking: CODE|CODE|CODE, gear with SA client: TOKEN|CODE|CODE, otherwise: TOKEN|TOKEN|CODE
        if (mRequestMode == SARequestAppInfo.REQUEST_MODE.GET_AUTH_FOR_ACCOUNT_LINKING) {
            mServerUrl = mServerUrl + "&tokenType=" + encodeURLParam("CODE|CODE|CODE");
        } else if (mIsGearHasSAClient) { //(GearO case with SAclient)
            mServerUrl = mServerUrl + "&tokenType=" + encodeURLParam("TOKEN|CODE|CODE");
        } else { //(GearO feature)
            mServerUrl = mServerUrl + "&tokenType=" + encodeURLParam("TOKEN|TOKEN|CODE");
        }
        // State and device details are appended unencoded where they are numbers or fixed flags,
        // e.g. "&state=4821&deviceType=APP", and encoded where they come from the device.
        mServerUrl = mServerUrl + "&state=" + mState +
                "&deviceType=APP" +
                "&deviceModelID=" + encodeURLParam(android.os.Build.MODEL) +
                "&deviceUniqueID=" + encodeURLParam(mUid) +
                "&devicePhysicalAddressText=" + encodeURLParam(mSerial) +
                "&deviceOSVersion=" + Build.VERSION.SDK_INT +
                "&competitorDeviceYNFlag=Y" +
                "&rgtRtnHttpMethod=GET" +
                "&locale=" + encodeURLParam(locale);


        HostManagerInterface.getInstance().HMlogging(TAG, "RL::locale = " + locale + " state : " + mState +
                "deviceModelID : " + android.os.Build.MODEL +
                " deviceOSVersion : " + Build.VERSION.SDK_INT + " serial : " + mSerial);

    }

    private void setPageLoadingDialog() {
        // The dialog is not cancellable by touching outside it, so it stays up until the handler
        // or onDestroy dismisses it.
        mPageLoadingDialog = new CommonDialog(this, 0, 4, 0);
        mPageLoadingDialog.createDialog();
        mPageLoadingDialog.setMessage(getResources().getString(R.string.ss_loading_ing_abb));
        mPageLoadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void permissionGranted() {
        Log.d(TAG, "permissionGranted() all permission is granted");
        initWebViewInfo();

        setContentView(R.layout.webview_dialog);
        webView = (WebView) findViewById(com.samsung.android.gearrplugin.R.id.webv);

        WebSettings settings = webView.getSettings();

        // Page scripts can call public methods of this activity through the "android" object
        // registered next.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "android");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LOAD_NO_CACHE makes each sign-in fetch the page from the network rather than reuse a
        // stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The Handler is bound to the main thread, so these cases run on the UI thread and may
        // touch the dialog and start the manager directly.
        mSAWebChromeClient = new SAWebChromeClient(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // 50 shows the loading dialog unless the activity is already finishing.
                    case 50:
                        if (!SAWebViewActivity.this.isFinishing()) {
                            mPageLoadingDialog.show();
                        }
                        break;

                    // 100 hides the dialog only if it is showing, so a repeated 100 does nothing.
                    case 100:
                        if (!SAWebViewActivity.this.isFinishing() && (mPageLoadingDialog.isShowing())) {
                            mPageLoadingDialog.dismiss();
                        }
                        break;

                    // 101 carries a JSONObject in msg.obj; a new SCSConnectionManager is created
                    // for each such message.
                    case 101:
                        SCSConnectionManager manager = new SCSConnectionManager(
                                SAWebViewActivity.this, mRequestMode,
                                mSerial, mState);
                        manager.startTokenOrAuthCodeProcess((JSONObject) msg.obj);
                        break;
                }
            }
        });
        webView.setWebChromeClient(mSAWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, final String url) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::webview::onPageFinished...");
                // A finished page whose URL has closedAction=signInSuccess ends sign-in; any other
                // finished page clears the signing flag.
                if (!TextUtils.isEmpty(url) && url.contains("closedAction=signInSuccess")) {
                    // Injects a script that writes the page's HTML to the console before the
                    // activity closes.
                    view.loadUrl("javascript:console.log(document.getElementsByTagName('html')[0].innerHTML);");
                    HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::chrome::onConsoleMsg : finish webview activity!!");
                    MobileWebStoreUtils.setProgressSignning(true);
                    setResult(RESULT_OK);
                    finish();
                    // Zero transition animations close the activity without a visible exit.
                    overridePendingTransition(0, 0);
                } else {
                    MobileWebStoreUtils.setProgressSignning(false);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HostManagerInterface.getInstance().HMlogging(TAG, "RL::SCS::webview::shouldOver : " + url);
                // Only URLs carrying close=true are acted on. Returning false lets the WebView
                // load the URL itself, except after a restart load of the start URL.
                if(!url.contains("close=true"))
                    return false;

                // Both closedAction outcomes finish with RESULT_OK; the signing flag is set to
                // true only when the URL also contains signInSuccess.
                if (url.contains("closedAction")) {
                    MobileWebStoreUtils.setProgressSignning(false);
                    if (url.contains("signInSuccess")) {
                        MobileWebStoreUtils.setProgressSignning(true);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A close=true URL without closedAction restarts the flow at the start URL;
                    // returning true stops the WebView from loading the close URL itself.
                    view.loadUrl(mServerUrl);
                    return true;
                }
                return false;

            }

            public void onReceivedError(WebView view, int errCode, String desc, String fallingUrl) {
                HostManagerInterface.getInstance().HMlogging(
                        TAG, "RL::SCS::onReceivedError : errCode " + errCode + ", desc : " + desc);
                // -3 is the result code for any load error, so the caller can tell it apart from
                // RESULT_OK.
                setResult(-3);
                finish();
            }
        });
        // WebView timers are shared by every WebView in the process, so this restores them if
        // another view paused them.
        webView.resumeTimers();
        webView.loadUrl(mServerUrl);
        // Created after the load starts; handler cases 50 and 100 use this dialog, so it has to
        // exist before those messages are handled.
        setPageLoadingDialog();

    }

    @Override
    public void permissionDenied() {
        Log.d(TAG, "permissionDenied() finish the activity");
        // Finishing without setResult leaves the caller with the default result.
        finish();
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        // Dismissing before destroy keeps the dialog's window from outliving the activity.
        if (mPageLoadingDialog != null && mPageLoadingDialog.isShowing()) {
            mPageLoadingDialog.dismiss();
        }
        // webView stays null when permission was never granted, hence the check.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        // Forwards the result so the helper can decide between permissionGranted and
        // permissionDenied.
        permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds the locale parameter. For Chinese it is language plus '_' plus country, e.g. zh-CN
     * gives "zh_CN", which drops any script or variant that Locale.toString would add; other
     * languages use toString, e.g. "en_US".
     */
    private static String getLocaleString() {
        Locale locale = Locale.getDefault();
        String localeStr = "";
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();

            if ("zh".equals(language)) {

                if (language.length() == 0 && country.length() == 0) {
                    return localeStr;
                }
                StringBuilder builder = new StringBuilder(11);
                builder.append(language);

                if (country.length() > 0) {
                    builder.append('_');
                    builder.append(country);
                }
                localeStr = builder.toString();
            } else {
                // A locale with language but no country gives just the language, e.g. "fr".
                localeStr = locale.toString();

            }
        }
        Log.i(TAG, "getLocaleString() localeString: " + localeStr);
        return localeStr;
    }
}

/*
 * Runs one account-linking round trip. A launch intent carries a bundle that buildRequest turns
 * into an AccountLinkingRequest, and doAccountLinking shows a spinner and opens that request's
 * auth URI in a custom tab. The result comes back as another intent, either to onNewIntent or to a
 * fresh instance. sendComplete checks it against the request's state, sends it as JSON through the
 * host manager, and finishes the activity. If the user returns without a result, onResume sends an
 * EMPTY response instead. mResultDelivered limits each instance to one delivery, and mNeedToFinish
 * tells a return from the browser apart from the first resume.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserAttributes;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserFinder;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserMatcher;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.CustomTabsHelper;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.gearoplugin.util.GMLog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class AccountLinkingActivity extends Activity {
    private static final String TAG = "AccountLinkingActivity";
    private Context mContext = null;
    private String mAction = null;
    private String mClientId = null;
    private String mServiceId = null;
    private AccountLinkingRequest mRequestIntent = null;
    private CustomTabsHelper mCustomTabsHelper = null;
    private BrowserMatcher mBrowserMatcher = null;
    private ProgressDialog mDialog = null;
    /**
     * Set only by deliveryMessage, just before sending. Both sendComplete and the queued
     * host-manager callback check it, so each instance sends at most one result.
     */
    private boolean mResultDelivered = false;
    /**
     * Set in finish so that doAccountLinking does not open the browser after buildRequest or
     * onCreate has already ended the activity.
     */
    private boolean mIsFinishing = false;
    /**
     * False on the first resume after onCreate and after onNewIntent, true on any later resume. A
     * resume with no intent in between therefore means the user came back from the tab without a
     * result.
     */
    private boolean mNeedToFinish = false;
    private String mDeviceId = null;
    private String mFrom = null;
    /**
     * Only onBrowserFound acts: it hides the spinner shown by doAccountLinking once the helper has
     * found a browser.
     */
    private CustomTabsHelper.ConnectionCallback mConnectionCallback = new CustomTabsHelper.ConnectionCallback() {
        @Override
        public void onCustomTabsConnected() {
            GMLog.d("AccountLinkingActivity", "onCustomTabsConnected");
        }

        @Override
        public void onCustomTabsDisconnected() {
            GMLog.d("AccountLinkingActivity", "onCustomTabsDisconnected");
        }

        @Override
        public void onBrowserFound() {
            GMLog.d("AccountLinkingActivity", "onBrowserFound");
            AccountLinkingActivity.this.hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GMLog.d("AccountLinkingActivity", "onCreate");
        setContentView(R.layout.activity_account_linking);
        this.mContext = HostManagerApplication.getAppContext();
        this.mResultDelivered = false;
        buildRequest(getIntent());
        this.mCustomTabsHelper = new CustomTabsHelper();
        this.mCustomTabsHelper.setConnectionCallback(this.mConnectionCallback);
        Intent receivedIntent = getIntent();
        // A result delivered straight to a fresh instance has no earlier request to match, so
        // sendComplete sends it as EMPTY.
        if (AccountLinkingUtil.isResultIntent(receivedIntent)) {
            sendComplete(getResponseFromIntent(receivedIntent), false);
        } else if (this.mRequestIntent == null) {
            GMLog.d("AccountLinkingActivity", "onCreate", "RequestIntent can't be null");
            finish();
        }
        // Reached even after finish() or sendComplete. doAccountLinking returns early when
        // mIsFinishing is set, and it also requires the launch action.
        doAccountLinking();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GMLog.d("AccountLinkingActivity", "onNewIntent", "");
        // Replaces mAction and, for a launch, the request. A result intent leaves the earlier
        // request in place, so its state can still be matched in sendComplete.
        buildRequest(intent);
        if (AccountLinkingUtil.isResultIntent(intent)) {
            sendComplete(getResponseFromIntent(intent), false);
            // Cleared so that the onResume that follows this intent does not send a second, EMPTY
            // response.
            this.mNeedToFinish = false;
            return;
        }
        this.mNeedToFinish = false;
        doAccountLinking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GMLog.d("AccountLinkingActivity", "onResume", "mNeedToFinish = " + this.mNeedToFinish);
        // Example: onCreate, then onResume sets the flag true, then the tab opens and the activity
        // stops. When the user presses back, onResume sees true and cancels with EMPTY.
        if (this.mNeedToFinish) {
            sendComplete(new AccountLinkingResponse.Builder().setType(AccountLinkingResponse.Type.EMPTY).build(), true);
        }
        this.mNeedToFinish = true;
    }

    @Override
    protected void onPause() {
        GMLog.d("AccountLinkingActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GMLog.d("AccountLinkingActivity", "onDestroy");
        CustomTabsHelper customTabsHelper = this.mCustomTabsHelper;
        if (customTabsHelper != null) {
            // Detached so that later connection events no longer call hideProgress on this
            // destroyed activity.
            customTabsHelper.setConnectionCallback(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session that launchInAppBrowser passes to CustomTabsIntent.Builder comes from this
        // binding. The binding is released again in onStop.
        this.mCustomTabsHelper.bindCustomTabsService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mCustomTabsHelper.unbindCustomTabsService(this);
    }

    @Override
    public void finish() {
        GMLog.d("AccountLinkingActivity", "finish", "");
        this.mIsFinishing = true;
        super.finish();
    }

    private void doAccountLinking() {
        GMLog.d("AccountLinkingActivity", "doAccountLinking", "isFinishing : " + this.mIsFinishing);
        // mAction is non-null here whenever mIsFinishing is false, because buildRequest finishes
        // the activity when the action is missing.
        if (!this.mIsFinishing && this.mAction.equals(AccountLinkingConst.LAUNCH_ACCOUNT_LINKING)) {
            showProgress();
            launchInAppBrowser(this.mRequestIntent);
        }
    }

    private void launchInAppBrowser(AccountLinkingRequest request) {
        Uri authUri = request.toAuthRequestUri();
        GMLog.d("AccountLinkingActivity", "launchInAppBrowser", "[uri] " + authUri);
        CustomTabsIntent.Builder customTabsBtn = new CustomTabsIntent.Builder(this.mCustomTabsHelper.getSession());
        this.mBrowserMatcher = getBrowser();
        Bundle bundle = new Bundle();
        // The auth code is passed to openCustomTab a second time, as a bundle entry under
        // X_OSP_CODE_KEY, besides being part of the request URI.
        bundle.putString(AccountLinkingConst.X_OSP_CODE_KEY, request.getAuthData().getAuthCode());
        GMLog.d("AccountLinkingActivity", "launchInAppBrowser", "authCode is null : " + (request.getAuthData().getAuthCode() == null));
        // The fallback only hides the spinner; it does not open the URI in any other way.
        this.mCustomTabsHelper.openCustomTab(this, customTabsBtn.build(), authUri, bundle, this.mBrowserMatcher, new CustomTabsHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity activity, Uri uri) {
                GMLog.d("AccountLinkingActivity", "launchInAppBrowser", "openUri");
                AccountLinkingActivity.this.hideProgress();
            }
        });
    }

    /**
     * Accepts a browser if it is the AccountLinkingConst.CHROME_BROWSER package and reports
     * custom-tab support, or if its package equals the default browser that BrowserFinder reports.
     * Anything else, including null attributes, is rejected.
     */
    private BrowserMatcher getBrowser() {
        return new BrowserMatcher() {
            @Override
            public boolean matches(BrowserAttributes browserAttributes) {
                if (browserAttributes != null && AccountLinkingConst.CHROME_BROWSER.equals(browserAttributes.mPackageName) && browserAttributes.mUseCustomTab) {
                    GMLog.d("AccountLinkingActivity", "getBrowser", "launchInAppBrowser : " + browserAttributes.mPackageName);
                    return true;
                } else if (browserAttributes == null || !BrowserFinder.getDefaultBrowsers(AccountLinkingActivity.this.getApplicationContext()).equals(browserAttributes.mPackageName)) {
                    return false;
                } else {
                    GMLog.d("AccountLinkingActivity", "getBrowser", "launchInAppBrowser : " + browserAttributes.mPackageName);
                    return true;
                }
            }
        };
    }

    private void sendComplete(AccountLinkingResponse response, boolean isCancel) {
        GMLog.d("AccountLinkingActivity", "sendComplete", "[mResultDelivered] " + this.mResultDelivered);
        if (!this.mResultDelivered) {
            // The state check applies only to non-cancel responses. With no request, or on a
            // mismatch with the request's state, the response becomes EMPTY. A null response
            // passes through as is.
            if (!isCancel && response != null && (this.mRequestIntent == null || this.mRequestIntent.getState() != null && !this.mRequestIntent.getState().equals(response.getState()))) {
                GMLog.d("AccountLinkingActivity", "sendComplete", "state is not matched");
                response = new AccountLinkingResponse.Builder().setType(AccountLinkingResponse.Type.EMPTY).build();
            }
            // When the host manager is not ready, delivery and finish are deferred to
            // connectHostManager's callback, and this call returns without finishing.
            BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
            if (hostManagerInterface == null || !hostManagerInterface.IsAvailable()) {
                GMLog.d("AccountLinkingActivity", "sendComplete", "HostManager is not initialized");
                connectHostManager(response);
                return;
            }
            deliveryMessage(HostManagerInterface.getInstance(), response);
            finish();
        }
    }

    private void connectHostManager(AccountLinkingResponse response) {
        GMLog.d("AccountLinkingActivity", "connectHostManager");
        // The queued callback rechecks mResultDelivered, because a result may have been sent by
        // another path before the connection completes. init is called after queuing, so the
        // callback is in place before the connection can be made.
        HostManagerInterface.getInstance().addConnCallbackToQ(new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                GMLog.d("AccountLinkingActivity", "connectHostManager", "onConnected!");
                if (AccountLinkingActivity.this.mResultDelivered) {
                    return;
                }
                AccountLinkingActivity.this.deliveryMessage(HostManagerInterface.getInstance(), response);
                AccountLinkingActivity.this.finish();
            }
        }, 0);
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
    }

    private void deliveryMessage(HostManagerInterface hm, AccountLinkingResponse response) {
        if (hm == null) {
            GMLog.d("AccountLinkingActivity", "deliveryMessage", "HostManagerInterface is null");
            return;
        }
        // Set before sending, even if the send fails, so no later path retries. The device ID is
        // fetched once and then reused.
        this.mResultDelivered = true;
        if (this.mDeviceId == null) {
            this.mDeviceId = HostManagerUtils.getCurrentDeviceID(this.mContext);
        }
        hm.sendJSONDataFromApp(this.mDeviceId, 8700, AccountLinkingUtil.generateAccountLinkingJsonResponse(response, this.mFrom).toString());
    }

    /**
     * mRequestIntent is replaced only for a launch action with a bundle and a non-null auth code.
     * Otherwise it keeps its previous value, or null on first use. The client id is a fixed
     * AccountLinkingConst.CPClientIds constant, not a value from the bundle.
     */
    private void buildRequest(Intent intent) {
        GMLog.d("AccountLinkingActivity", "buildRequest");
        if (intent != null) {
            this.mAction = intent.getAction();
            if (this.mAction == null) {
                GMLog.d("AccountLinkingActivity", "buildRequest - mAction is null!");
                finish();
                return;
            }
            if (this.mAction.equals(AccountLinkingConst.LAUNCH_ACCOUNT_LINKING)) {
                GMLog.d("AccountLinkingActivity", "buildRequest", "LAUNCH_ACCOUNT_LINKING");
                Bundle bundle = intent.getBundleExtra(AccountLinkingConst.EXTRA_AUTH_REQUEST);
                if (bundle == null) {
                    GMLog.e("AccountLinkingActivity", "buildRequest", "bundle is null");
                    return;
                }
                AuthData authData = new AuthData(bundle.getString(AccountLinkingConst.AUTH_CODE), bundle.getString(AccountLinkingConst.AUTH_SERVER_URL));
                bundle.getString(AccountLinkingConst.CLIENT_ID);
                bundle.getString(AccountLinkingConst.SERVICE_ID);
                this.mFrom = bundle.getString(AccountLinkingConst.WHERE);
                GMLog.d("AccountLinkingActivity", "buildRequest", "where = " + this.mFrom);
                if (authData.getAuthCode() != null) {
                    this.mRequestIntent = AccountLinkingUtil.generateAccountLinkingRequest(authData, AccountLinkingConst.CPClientIds.SPOTIFY);
                } else {
                    GMLog.e("AccountLinkingActivity", "buildRequest", "authcode is null");
                }
            }
        }
    }

    private AccountLinkingResponse getResponseFromIntent(Intent intent) {
        AccountLinkingResponse alResponse = null;
        if (intent != null) {
            // The result is read as a Parcelable under RESULT_KEY, from the bundle extra
            // EXTRA_LINKING_RESULT.
            alResponse = (AccountLinkingResponse) intent.getBundleExtra(AccountLinkingConst.EXTRA_LINKING_RESULT).getParcelable(AccountLinkingConst.RESULT_KEY);
        }
        GMLog.d("AccountLinkingActivity", "getResponseFromIntent", "response - " + alResponse);
        return alResponse;
    }

    /**
     * The dialog is created once and re-shown while it exists. Style 0 is ProgressDialog's spinner
     * style, and touches outside the dialog do not cancel it.
     */
    private void showProgress() {
        GMLog.d("AccountLinkingActivity", "showProgress");
        ProgressDialog progressDialog = this.mDialog;
        if (progressDialog == null) {
            GMLog.d("AccountLinkingActivity", "showProgress", "Generate a progress dialog");
            this.mDialog = new ProgressDialog(this);
            this.mDialog.setIndeterminate(true);
            this.mDialog.setProgressStyle(0);
            this.mDialog.setCanceledOnTouchOutside(false);
            this.mDialog.show();
            return;
        }
        if (!progressDialog.isShowing()) {
            GMLog.d("AccountLinkingActivity", "showProgress", "mDialog is showing");
            this.mDialog.show();
        }
    }

    private void hideProgress() {
        ProgressDialog progressDialog = this.mDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.mDialog.dismiss();
            // Nulled so that the next showProgress builds a new dialog.
            this.mDialog = null;
        }
    }
}

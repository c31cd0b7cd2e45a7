/*
 * Runs one account-linking or unlinking round trip in a browser tab and finishes with a result
 * code for the caller. onCreate reads the launch Intent. A linking action builds a request and
 * opens its auth Uri, and an unlinking action builds a settings Url and opens it with an
 * Authorization header. A linking result returns through onNewIntent as a deep-link Uri.
 * sendComplete checks that Uri's state against the request before setting RESULT_OK and finishing.
 * onResume treats every resume after the first as a return from the browser and finishes, unless a
 * state mismatch has just suppressed that.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.salinking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.AccountLinkingUtil;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.BrowserMatcher;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.customtabs.CustomTabsHelper;
import com.samsung.android.bixbywatch.presentation.services.detail.accountlinking.data.AuthData;
import com.samsung.android.bixbywatch.util.PLog;

public class SALinkingActivity extends Activity {

    private static final String TAG = "SALinkingActivity";

    /**
     * Built only for the linking action; for unlinking it stays null, which makes doAccountLinking
     * return and onResume call finish() directly.
     */
    private AccountLinkingRequest mRequestIntent = null;
    private CustomTabsHelper mCustomTabsHelper = null;
    /**
     * Set once the first response is accepted; every later sendComplete call returns at once.
     */
    private boolean mResultDelivered = false;
    /**
     * Set in finish() so that doAccountLinking no longer reopens the browser once finishing has
     * begun.
     */
    private boolean mIsFinishing = false;
    /**
     * False until the first onResume, so a later resume counts as a return from the browser; a
     * state mismatch clears it to skip finishing on the next resume.
     */
    private boolean mNeedToFinish = false;
    /**
     * True once a response was accepted; onResume then calls finish() instead of sending a cancel
     * response.
     */
    private boolean mResponseToActivityFlag = false;
    /**
     * Passed into the request built in onCreate as "N"; sendComplete sets it to "M" when a
     * response state does not match.
     */
    private String mDisclaimerFlag = null;
    private String mReturnType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.d(TAG, "onCreate", ">> Hit <<");
        setContentView(R.layout.activity_account_linking);
        mResultDelivered = false;
        mResponseToActivityFlag = false;
        mDisclaimerFlag = "N";
        mReturnType = "WEB";

        // The helper is bound before buildRequest because the linking path opens the tab
        // immediately and launchInAppBrowser takes the helper's session.
        mCustomTabsHelper = new CustomTabsHelper();
        mCustomTabsHelper.bindCustomTabsService(this);
        mCustomTabsHelper.setConnectionCallback(mConnectionCallback);

        // False means a missing action, a missing bundle, or an empty required extra.
        if(!buildRequest(getIntent())) {
            PLog.d(TAG, "onCreate", "RequestIntent can't be null");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.d(TAG, "onNewIntent", ">> Hit <<");

        final Uri uri = intent.getData();
        // Only Uris accepted by isDeepLinkingUri are treated as a linking result; any other Intent
        // just falls through to doAccountLinking.
        if (null != uri && isDeepLinkingUri(uri)) {
            sendComplete(AccountLinkingResponse.fromUri(uri, true), true);
        }

        // After an accepted result this returns immediately, because finish() set mIsFinishing.
        // After a state mismatch it reopens the auth page for another try.
        doAccountLinking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PLog.d(TAG, "onResume", "");

        // Android calls onNewIntent before onResume, so a deep link that arrived with a mismatched
        // state has already cleared this flag by now.
        if (mNeedToFinish) {
            if (null != mRequestIntent && !mResponseToActivityFlag) {
                // An EMPTY response with result false acts as a cancel: sendComplete finishes
                // without calling setResult, leaving the default canceled result code.
                final AccountLinkingResponse cancelResponse = new AccountLinkingResponse.Builder().setType(AccountLinkingResponse.Type.EMPTY).build();
                sendComplete(cancelResponse, false);
            } else {
                finish();
            }
        }
        // Set after the check, so the first resume right after onCreate, while the browser is
        // being opened, never finishes the activity.
        mNeedToFinish = true;
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "onDestroy", ">> Hit <<");
        // Unbinds the service bound in onCreate and removes the callback installed there.
        mCustomTabsHelper.unbindCustomTabsService(this);
        if (null != mCustomTabsHelper) {
            mCustomTabsHelper.setConnectionCallback(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        PLog.d(TAG, "finish", ">> Enter");
        // Set before the framework finish so that an onNewIntent arriving later does not relaunch
        // the browser.
        mIsFinishing = true;
        super.finish();
    }

    /**
     * With result true the response is a real deep-link reply. Its state must equal the request's
     * state when the request has one: request "abc" with response "abd" is rejected, and the
     * activity keeps waiting. With result false the state check is skipped and only finishing
     * happens. Only a result code is set; the response object is not placed in the result.
     */
    private void sendComplete(final AccountLinkingResponse accountLinkingResponse, boolean result) {
        PLog.d(TAG, "sendComplete", "[mResultDelivered] " + mResultDelivered);
        if (mResultDelivered) {
            return;
        }

        if (result && (null != mRequestIntent && null != mRequestIntent.getState()) && !mRequestIntent.getState().equals(accountLinkingResponse.getState())) {
            // state mismatch: flag it and keep waiting for a matching response
            PLog.d(TAG, "sendComplete", "state is not matched");
            mDisclaimerFlag = "M";
            mNeedToFinish = false;
            return;
        }

        mResultDelivered = true;
        mResponseToActivityFlag = true;
        if (result) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Opens the request's auth Uri with the auth code sent as a custom request header; the code
     * itself is masked in the log.
     */
    private void doAccountLinking() {
        PLog.d(TAG, "doAccountLinking", "isFinishing : " + mIsFinishing);
        if (mIsFinishing || null == mRequestIntent) {
            return;
        }

        Uri realUri = mRequestIntent.toAuthRequestUri();
        PLog.d(TAG, "launchInAppBrowser", "[uri] " + realUri);
        Bundle extraHeaders = new Bundle();
        extraHeaders.putString("x-osp-code", mRequestIntent.getAuthData().getAuthCode());
        PLog.d(TAG, "launchInAppBrowser", "authCode : ***");
        launchInAppBrowser(realUri, extraHeaders);
    }

    /**
     * Opens the Uri in a Custom Tab through the helper, using the browser picked by
     * AccountLinkingUtil. The fallback given here sends a plain ACTION_VIEW Intent carrying the
     * same headers through Browser.EXTRA_HEADERS. If no activity handles it, the error is only
     * printed.
     */
    private void launchInAppBrowser(Uri uri, final Bundle headers) {

        PLog.d(TAG, "launchInAppBrowser", "uri: " + uri);

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(mCustomTabsHelper.getSession());
        BrowserMatcher matcher = AccountLinkingUtil.getBrowser(getApplicationContext());

        mCustomTabsHelper.openCustomTab(
                this, builder.build(), uri,
                headers, matcher,
                new CustomTabsHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        PLog.d(TAG, "launchInAppBrowser", "openUri: " + uri);
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                            viewIntent.putExtra(Browser.EXTRA_HEADERS, headers);
                            activity.startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only logs connection events; nothing in the linking flow waits on them.
     */
    private CustomTabsHelper.ConnectionCallback mConnectionCallback = new CustomTabsHelper.ConnectionCallback() {

        @Override
        public void onCustomTabsConnected() {
            PLog.d(TAG, "onCustomTabsConnected", ">> Hit <<");
        }

        @Override
        public void onCustomTabsDisconnected() {
            PLog.d(TAG, "onCustomTabsDisconnected", ">> Hit <<");
        }

        @Override
        public void onBrowserFound() {
            PLog.d(TAG, "onBrowserFound", ">> Hit <<");
        }
    };

    /**
     * Both recognised actions open the browser before returning true. Any other non-null action
     * matches no case and also returns true, and a null Intent returns true as well.
     */
    private boolean buildRequest(Intent intent) {
        PLog.d(TAG, "buildRequest", ">> Enter");
        if (null != intent) {
            String action = intent.getAction();
            if (null == action) {
                PLog.d(TAG, "buildRequest", "action is null!");
                return false;
            }

            switch (action) {
                case "com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING":
                    PLog.d(TAG, "buildRequest", "LAUNCH_ACCOUNT_LINKING");
                    Bundle responseExtra = intent.getBundleExtra("EXTRA_LINKING_REQUEST");
                    if (responseExtra == null) {
                        PLog.e(TAG, "buildRequest", "bundle is null");
                        return false;
                    }

                    final String authCodeStr = responseExtra.getString("ACCOUNTLINKING_AUTH_CODE_KEY");
                    final String authServerUrl = responseExtra.getString("ACCOUNTLINKING_AUTH_SERVER_URL_KEY");
                    final String clientID = responseExtra.getString("ACCOUNTLINKING_CLIENT_ID_KEY");
                    final String serviceID = responseExtra.getString("ACCOUNTLINKING_SERVICE_ID_KEY");

                    PLog.d(TAG, "buildRequest", "authCode = ***, authServerUrl = " + authServerUrl);
                    PLog.d(TAG, "buildRequest", "clientID = " + clientID + ", serviceID = " + serviceID);
                    if (TextUtils.isEmpty(authCodeStr) ||
                            TextUtils.isEmpty(authServerUrl) ||
                            TextUtils.isEmpty(clientID) ||
                            TextUtils.isEmpty(serviceID)) {
                        PLog.e(TAG, "buildRequest", "Invalid response");
                        return false;
                    }

                    AuthData authCode = new AuthData(authCodeStr, authServerUrl);
                    // Uses the flag values set in onCreate, "N" and "WEB", since no response can
                    // have arrived yet.
                    mRequestIntent = AccountLinkingUtil.generateAccountLinkingRequest(getApplicationContext(),
                            authCode,
                            clientID,
                            serviceID,
                            mDisclaimerFlag,
                            mReturnType);
                    doAccountLinking();
                    break;
                case "com.samsung.android.bixbywatch.ACTION_LAUNCH_UN_LINKING":
                    Bundle requestExtra = intent.getBundleExtra("EXTRA_LINKING_REQUEST");
                    if (requestExtra == null) {
                        PLog.e(TAG, "buildRequest", "bundle is null");
                        return false;
                    }

                    final String accessToken = requestExtra.getString("ACCOUNT_LINKING_ACCESS_TOKEN_KEY");
                    final String unLinkingURL = buildUnLinkUrl(requestExtra);

                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(unLinkingURL)) {
                        return false;
                    }

                    Uri uri = Uri.parse(unLinkingURL);
                    Bundle extraHeaders = new Bundle();
                    // The access token is passed as the whole Authorization header value, with no
                    // scheme prefix added.
                    extraHeaders.putString("Authorization", accessToken);
                    launchInAppBrowser(uri, extraHeaders);
                    break;
            }
        }
        return true;
    }

    /**
     * Builds an https Url on the country's unlinking endpoint, with the path
     * mobile/myprofile/settings/direct/connectedService.do and the actionID, serviceID,
     * languageCode and countryCode parameters. The country code is upper-cased first, and the
     * language code and endpoint are derived from that upper-cased value.
     */
    private String buildUnLinkUrl(Bundle extra) {
        if (null == extra) {
            return null;
        }

        final String serviceID = extra.getString("ACCOUNTLINKING_SERVICE_ID_KEY");
        final String countryCode = AccountLinkingUtil.getCountryCode(getApplicationContext()).toUpperCase();
        final String languageCode = AccountLinkingUtil.getLanguageCode(countryCode);

        PLog.d(TAG,"handleUnLinkRequest", "countryCode:" + countryCode + ", languageCode:" + languageCode);

        String serverEndpoint = AccountLinkingUtil.getUnLinkingEndpointURL(getApplicationContext(), countryCode);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(serverEndpoint)
                .appendPath("mobile")
                .appendPath("myprofile")
                .appendPath("settings")
                .appendPath("direct")
                .appendPath("connectedService.do")
                .appendQueryParameter("actionID", "direct")
                .appendQueryParameter("serviceID", serviceID)
                .appendQueryParameter("languageCode", languageCode)
                .appendQueryParameter("countryCode", countryCode);

        return builder.build().toString();
    }

    /**
     * Returns true when the scheme equals the app's custom scheme ignoring case and the host
     * starts with accountlinking, a case-sensitive test. A null Uri, or one without a scheme or
     * host, gives false.
     */
    public static boolean isDeepLinkingUri(Uri uri) {
        if (null != uri) {
            PLog.d(TAG, "isDeepLinkingUri", "[uri]" + uri);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("com.samsung.bixbywatch") &&
                    !TextUtils.isEmpty(host) && host.startsWith("accountlinking")) {
                PLog.d(TAG, "isDeepLinkingUri", "true");
                return true;
            }
        }

        PLog.d(TAG, "isDeepLinkingUri", "false");
        return false;
    }
}

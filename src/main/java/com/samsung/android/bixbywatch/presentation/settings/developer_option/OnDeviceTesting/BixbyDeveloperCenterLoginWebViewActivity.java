/*
 * Shows a developer sign-in page in a WebView and turns a successful sign-in into an on-device
 * testing session. Before loading the page, onCreate wipes the WebView cache and history and all
 * cookies, so any earlier session is not reused. The nested WebViewClient watches each navigation
 * for a custom callback scheme. When it sees one, it takes the authToken query parameter, stores
 * it in preferences under the same key OnDeviceTestingActivity reads, and pushes a signed-in
 * OnDeviceTesting record to the config repository. It then replaces this screen with
 * OnDeviceTestingActivity.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.OnDeviceTesting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;

public class BixbyDeveloperCenterLoginWebViewActivity extends BaseAppBarDefaultActivity {

    private static final String TAG = BixbyDeveloperCenterLoginWebViewActivity.class.getSimpleName();
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PLog.i(TAG, "onCreate", ">> Enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bixby_developer_center_login_webview);

        webview = (WebView) findViewById(R.id.developer_center_login_web_view);
        // Cache, history and cookies are cleared before loadUrl, so the first request is sent with
        // no stored session.
        webview.clearCache(true);
        webview.clearHistory();
        clearCookies(getApplicationContext());
        webview.setWebViewClient(new BixbyDeveloperCenterWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Bixby Developer Center Sign in URL
        String url = "https://bixbydevelopers.com/dev/app-login?app=bixby-android-app&nonce=TestUser";
        webview.loadUrl(url);
    }

    /**
     * CookieManager is a process-wide singleton, so this clears cookies for every WebView in the
     * app, not only this one.
     */
    public static void clearCookies(Context context){
        PLog.i(TAG, "clearCookies", ">> Enter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The null callback means nothing is told when the asynchronous removal finishes;
            // flush then writes the cookie store to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else
        {
            // Older platforms need CookieSyncManager around the removal so the change is synced to
            // persistent storage.
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager= CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    private class BixbyDeveloperCenterWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only URLs with this prefix are handled here; every other navigation goes straight to
            // the default handling.
            if (request.getUrl().toString().startsWith("bixby-debug:")){
                webview.setVisibility(View.INVISIBLE);
                // getQueryParameter returns null when the parameter is absent, and that null then
                // flows into preferences and the record unchanged.
                String retVal = request.getUrl().getQueryParameter ("authToken");
                Toast.makeText(getApplicationContext(), "AuthToken is"+retVal, Toast.LENGTH_LONG).show();
                // return the scene to previous scene : On Device Testing page
                finish();
                saveOnDeviceTestingAuthToken(retVal);
                // The arguments follow OnDeviceTestingActivity's order: action, sign-in status,
                // token, host, test mode, revision ID. Here sign-in is "On", test mode "Off" and
                // the revision empty.
                OnDeviceTesting onDeviceTesting = new OnDeviceTesting("SignIn", "On", retVal
                        ,"ces.bixbydevelopers.com", "Off", "");
                Injection.provideBixbyConfigRepository().setOnDeviceTesting(onDeviceTesting);
                launchOnDeviceTestingActivity();
            }
            // The default result is returned even for an intercepted callback URL; the page is
            // only hidden, not blocked.
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private void launchOnDeviceTestingActivity() {
        startActivity(new Intent(BixbyDeveloperCenterLoginWebViewActivity.this, OnDeviceTestingActivity.class));
    }

    private void saveOnDeviceTestingAuthToken(String authToken) {
        BixbyPreference.saveStringData(getApplicationContext(),
                "on_device_testing_auth_token", authToken);
    }
}

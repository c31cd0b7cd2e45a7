/*
 * Shows a web page, whose URL comes from the "url" extra, in a WebView with JavaScript and DOM
 * storage enabled, under a custom action bar that has only a back control. Both the action bar
 * control and the system back key finish the screen with RESULT_CANCELED and an empty
 * "cancelled_by_user" extra, so the caller sees the same result either way. The loading spinner in
 * the layout is hidden at once. WebView content debugging is turned on only when the app is
 * debuggable.
 */
package com.samsung.android.gearoplugin.esim.android;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonCircleProgress;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

public class EligiblityWebviewActivity extends Activity {
    private static final String TAG = EligiblityWebviewActivity.class.getSimpleName();
    private WebView mWebView;
    private ActionBar mActionBar = null;
    /**
     * Null when the caller sends no "url" extra; the value is passed straight to loadUrl.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");
        setContentView(R.layout.mobile_network_subscription);
        // The action bar is set up before the WebView begins loading.
        initActionBar();

        mWebView = (WebView) findViewById(R.id.web_view);
        initWebview();
        CommonCircleProgress loadingIcon = (CommonCircleProgress) (findViewById(R.id.loading_progressbar));
        // GONE, so the spinner takes no space while the page loads.
        loadingIcon.setVisibility(View.GONE);
    }

    void initActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        // setDisplayOptions replaces every option bit, leaving only the custom view shown.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        View mCustomViews = mInflater.inflate(R.layout.plugin_custom_actionbar, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mActionBar != null) {
            mActionBar.setCustomView(mCustomViews, layout);
        }
        ViewParent parent = mCustomViews.getParent();
        // Clears the Toolbar's content insets so the custom view can span the full width.
        if (parent != null && parent instanceof Toolbar) {
            ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        }

        if (mActionBar != null) {
            // Zero elevation removes the shadow under the action bar.
            mActionBar.setElevation(0);
        }
        ImageView imageView = (ImageView)mCustomViews.findViewById(R.id.action_up_button);
        LinearLayout layoutReset = (LinearLayout)mCustomViews.findViewById(R.id.layout_drawer);
        TextView tvTitle = (TextView)mCustomViews.findViewById(R.id.tvActionTitle);
        // Only the back arrow is shown; the title text is hidden.
        tvTitle.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);
        imageView.setBackground(null);
        imageView.setImageResource(R.drawable.plugin_winset_ic_ab_back);
        // The click listener is on the surrounding layout_drawer container, so a tap anywhere in
        // it counts as back.
        layoutReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The value is an empty string, so the caller has to test whether the key is
                // present rather than read its value.
                intent.putExtra("cancelled_by_user", "");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    private void initWebview() {
        EsimLog.dw(TAG, "initWebview() - mUrl : " + mUrl);
        final WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDatabaseEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportZoom(false);
        // File and content scheme access are off, so the page can load only network URLs.
        setting.setAllowFileAccess(false);
        setting.setAllowContentAccess(false);
        setting.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
        // setWebContentsDebuggingEnabled exists from KitKat, and it runs only when the app's
        // debuggable flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same cancel result as the action bar back control.
        Intent intent = new Intent();
        intent.putExtra("cancelled_by_user", "");
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}

/*
 * Shows and edits the user's consent to audio data review. The screen has a switch whose state
 * comes first from the launching intent and then from the view model's server status. Its footer
 * is either a web page or static text with a privacy link. Switch taps go through setSwitchStatus,
 * which updates the label and, for user taps only, pushes a grant or revoke to the server through
 * the view model. The view model must be fetched by setFooterText during initUI before any tap,
 * because setSwitchStatus reads the viewModel field directly.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy.AudioData;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.AudioDataDetails;
import com.samsung.android.bixbywatch.entity.AudioRecordingReview;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy.PrivacyActivity;
import com.samsung.android.bixbywatch.util.LocaleUtil;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class AudioDataActivity extends BaseAppBarDefaultActivity {
    private static final String TAG = AudioDataActivity.class.getSimpleName();
    private Switch switchOnOff;
    private TextView switchOnOffText;
    private AudioDataViewModel viewModel;

    private PrivacyPolicy privacyPolicy;
    private AudioRecordingReview audioRecordingReview;
    /**
     * Upper bound on reloads of the default URL after HTTP errors, counted per WebView client.
     */
    private static final int WEBVIEW_RETRY_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_audio_data_review);
        setTitle(getString(R.string.bixby_settings_bixby_allow_audio_data_review));
        setAppBarExpended(false);
        initUI();
        registerObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        // Initial state under the same extra key that onBackPressed returns; false when absent,
        // until the server status observer replaces it.
        boolean currentStatus = getIntent().getBooleanExtra("AUDIO_DATA_STATUS", false);
        PLog.d(TAG, "onCreate AudioDataAcitivty :", "Switch Status : " + currentStatus);
        switchOnOffText = findViewById(R.id.allow_audio_review_data_on_off_text);
        switchOnOff = findViewById(R.id.allow_audio_review_data_on_off_switch);
        // false, so showing the caller's value does not send it back to the server.
        setSwitchStatus(currentStatus, false);
        switchOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the Switch has already flipped itself, so toggle()
                // undoes the tap and nothing is sent while offline.
                if(!SimpleUtil.isNetworkAvailable(getApplicationContext())){
                    switchOnOff.toggle();
                    showNetworkUnAvailable();
                }else{
                    setSwitchStatus(switchOnOff.isChecked(), true);
                }
            }
        });
        setFooterText();
    }

    private void setFooterText() {
        // This first getViewModel call also fills the viewModel field that setSwitchStatus later
        // uses directly.
        privacyPolicy = getViewModel().getPrivacyPolicy();
        audioRecordingReview = getViewModel().getAudioRecordingReview();
        // Without a review entity the footer falls back to static text; otherwise the spinner
        // stays until the page finishes or the retries run out.
        if(audioRecordingReview == null){
            loadStaticContent();
        }else{
            showLoadingCircle(true);
            loadWebView(audioRecordingReview.getUrl());
        }
    }

    private void loadWebView(String defaultUrl){
        WebView wvAudioDataReview = findViewById(R.id.allow_audio_review_link_content);
        // Color 0 is fully transparent, so the page shows over the activity's own background.
        wvAudioDataReview.setBackgroundColor(0);
        wvAudioDataReview.getSettings().setJavaScriptEnabled(true);
        WebViewClient webViewClient = new WebViewClient() {
            // Lives in this client instance, so it starts again from zero only when loadWebView
            // builds a new client.
            int retryCount = 0;
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                PLog.d(TAG, "onReceivedHttpError", errorResponse.getStatusCode() + "");
                // Retries only while the view is not already on the default URL, at most three
                // times. For example, an error while already on defaultUrl, or a fourth error,
                // goes straight to hiding the spinner.
                if (retryCount < WEBVIEW_RETRY_COUNT && !TextUtils.isEmpty(defaultUrl) && !defaultUrl.equals(view.getUrl())) {
                    view.stopLoading();
                    PLog.d(TAG, "onReceivedHttpError", "only loading default url");
                    view.loadUrl(defaultUrl);
                    retryCount++;
                } else {
                    showLoadingCircle(false);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                PLog.d(TAG, "onPageFinished", url);
                // Injects script that forces body text to white for the transparent background,
                // then reveals the view and ends the loading state.
                view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
                view.setVisibility(View.VISIBLE);
                showLoadingCircle(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                PLog.d(TAG, "shouldOverrideUrlLoading", request.getUrl().toString());
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        wvAudioDataReview.setWebViewClient(webViewClient);
        wvAudioDataReview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads started from the page go to the system DownloadManager with a
                // notification on completion; any exception is only logged.
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } catch (Exception e) {
                    PLog.d(TAG, "onDownloadStart", e.getMessage());
                }

            }
        });
        wvAudioDataReview.loadUrl(defaultUrl);
        String language = getViewModel().getLanguage();
        // The context locale is switched to the spoken language after the load starts; an empty
        // code leaves it unchanged.
        if(!TextUtils.isEmpty(language)){
            LocaleUtil.setContextLocale(this, language);
        }
    }

    private void loadStaticContent(){
        TextView audioDataTextFirst = findViewById(R.id.audio_data_text_first);
        TextView audioDataTextSecond = findViewById(R.id.audio_data_text_second);
        TextView audioDataTextThird = findViewById(R.id.audio_data_text_third);
        TextView linkTextView = findViewById(R.id.allow_audio_review_link_text);
        audioDataTextFirst.setVisibility(View.VISIBLE);
        audioDataTextSecond.setVisibility(View.VISIBLE);
        audioDataTextThird.setVisibility(View.VISIBLE);
        linkTextView.setVisibility(View.VISIBLE);
        // privacyPolicy must be non-null here; it is the view model's cached copy read in
        // setFooterText.
        String url = privacyPolicy.getUrl();
        String privacyNoticeText = getString(R.string.bixby_settings_audio_data_privacy_notice);
        // The anchor from makePPUrl fills the string resource's format argument and the result is
        // parsed as HTML; LinkMovementMethod makes the link tappable.
        linkTextView.setText(Html.fromHtml(String.format("%s", getString(R.string.bixby_settings_audio_data_to_learn_more_text, makePPUrl(url, privacyNoticeText)))));
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String makePPUrl(String url, String content) {
        // Builds the anchor by plain concatenation, inserting url and content as given.
        return "<a href=\"" + url + "\">" + content + "</a>";
    }

    private void registerObserver() {
        // register for getting audio data status from server
        getViewModel().getAudioDataStatus().observe(this, new Observer<AudioDataDetails>() {
            @Override
            public void onChanged(@Nullable AudioDataDetails values) {
                if (values != null) {
                    PLog.d(TAG, "getAudioDataStatus", "value: " + values);
                    // false keeps values that came from the server from being written back to it.
                    setSwitchStatus(values.isAgreed(), false);
                }
            }
        });

    }

    /**
     * Keeps the switch and its On/Off label in step. Only when isUpdateServer is true does it send
     * a grant (true) or revoke (false) through the view model.
     */
    private void setSwitchStatus(boolean status, boolean isUpdateServer) {
        switchOnOff.setChecked(status);
        if (status) {
            switchOnOffText.setText(R.string.bixby_common_on);
        } else {
            switchOnOffText.setText(R.string.bixby_common_off);
        }
        if (isUpdateServer) {
            viewModel.setAudioDataStateToServer(status);
        }
    }

    private AudioDataViewModel getViewModel() {
        // Fetched lazily; ViewModelProviders hands back the same instance for this activity across
        // configuration changes.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AudioDataViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onBackPressed() { //이전 Activity 로 스위치 상태값 전달
        PLog.i(TAG, "onBackPressed", ">> Enter");
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("AUDIO_DATA_STATUS", switchOnOff.isChecked());
        // Result code 1, with AUDIO_DATA_STATUS holding the current switch state under the same
        // key initUI reads.
        setResult(1, intent);
        finish();
    }

    public void showNetworkUnAvailable() {
        Toast.makeText(this, getString(R.string.bixby_common_popup_check_your_network_connection), Toast.LENGTH_SHORT).show();
    }
}

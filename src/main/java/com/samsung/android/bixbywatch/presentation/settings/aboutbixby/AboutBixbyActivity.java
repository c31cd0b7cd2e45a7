/*
 * Builds the About screen: the app version line, terms and privacy links that open WebViewActivity
 * with a title and URL extras, and extra version details for test accounts. onCreate attaches the
 * account-info observer before initUi fills the static parts from the view model, and onStart asks
 * the view model to reload account info each time the screen becomes visible. When account info
 * arrives, the user type decides the rest. "QA" and "UT" get their type appended to the version
 * and a hidden title-tap counter that opens developer mode. "QA" also gets the separate component
 * versions, and every other type gets the latest-version notice when it applies.
 */
package com.samsung.android.bixbywatch.presentation.settings.aboutbixby;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.PrivacyPolicy;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.DeveloperModeActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.preference.BixbyAppVersionStore;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;

public class AboutBixbyActivity extends BaseAppBarDefaultActivity {

    /**
     * Tag passed to every PLog call in this class.
     */
    private static final String TAG = "AboutBixbyActivity";

    /**
     * Created lazily by getViewModel, so onCreate, onStart and the listeners all share one
     * lifecycle-scoped instance.
     */
    private AboutBixbyViewModel viewModel;

    /**
     * Both are set once in initUi and later read when the terms page is launched.
     */
    private String countryCode;
    private String language;

    /**
     * Taps on the title needed to open developer mode. They are counted only after the observer
     * has found a QA or UT account.
     */
    private final int HIDDEN_MENU_MAX_TRIAL_COUNT = 10;
    private final int DEVELOPER_OPTIONS_MENU_MAX_TRIAL_COUNT = 5;
    /**
     * Plain instance counters, so they start again at zero whenever the activity is recreated.
     */
    private int hiddenMenuTrialCount = 0;
    private int developerOptionMenuTrialCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", ">> Enter");
        setContents(R.layout.activity_about_bixby);
        setTitle(getString(R.string.bixby_about_bixby));
        setAppBarExpended(false);
        // Observers go on before initUi. A value already held by the LiveData is delivered once
        // the activity is started, after initUi has set the default version text, so updateVersion
        // can overwrite it.
        setDataObservers();
        initUi();
        PLog.i(TAG, "onCreate", "<< Leave");
    }

    @Override
    protected void onStart() {
        super.onStart();
        PLog.i(TAG, "onStart", ">> Enter");
        // Runs on every start, so coming back from another screen fetches account info again and
        // re-runs the observer logic.
        getViewModel().loadBixbySaInfo();
        PLog.i(TAG, "onStart", "<< Leave");
    }

    private AboutBixbyViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AboutBixbyViewModel.class);
        }
        return viewModel;
    }

    private void initUi() {
        final TextView versionTextView = findViewById(R.id.watch_app_version_textview);
        // The version row keeps its layout text when the voice app version is empty.
        if (!TextUtils.isEmpty(getViewModel().getVoiceAppVersion())) {
            versionTextView.setText(getResources().getText(R.string.bixby_about_bixby_version) +
                    " " + getViewModel().getVoiceAppVersion());
        }

        this.countryCode = getViewModel().getCountryCodeFromMcc().toLowerCase();
        // Keeps only the part before the first hyphen, lowercased: "en-US" becomes "en". A code
        // without a hyphen, such as "ko", is kept whole.
        this.language = getViewModel().getLanguage().split("-")[0].toLowerCase();
        PLog.d(TAG, "initUi", "countryCode: " + countryCode + ", language: " + language);

        LinearLayout tnc = findViewById(R.id.tnc_layout);
        tnc.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                launchTermsAndConditions();
            }
        });

        // The location terms row is shown and wired only when the country code is "kr". For other
        // countries it keeps its layout visibility.
        if (countryCode.equals("kr")) {
            final LinearLayout tncForLocation = findViewById(R.id.tnc_for_location_layout);
            tncForLocation.setVisibility(View.VISIBLE);
            tncForLocation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    launchTermsAndConditionsForLocation();
                }
            });
        }

        final LinearLayout privacyPolicy = findViewById(R.id.button_privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                launchPrivacyPolicy();
            }
        });
    }

    /**
     * Uses the same QA/UT test as isVersionUpdateRequired, but takes the whole info object.
     */
    private boolean hasHiddenMenuAccess(BixbySaInfo bixbySaInfo) {
        String userType = bixbySaInfo.getUserType();
        PLog.i(TAG, "isValidToAccessHiddenMenu", userType);
        return userType.equals("QA") || userType.equals("UT");
    }

    private void setDataObservers() {
        PLog.d(TAG, "setDataObservers", ">> Hit <<");
        getViewModel().getBixbySaInfoMutableLiveData().observe(this,
                new Observer<BixbySaInfo>() {
            @Override
            public void onChanged(BixbySaInfo bixbySaInfo) {
                PLog.d(TAG, "setDataObservers::onChanged", ">> Hit <<");
                // A null value leaves the screen unchanged: no version suffix, no QA rows, no
                // latest-version notice and no hidden menu.
                if (bixbySaInfo == null) {
                    PLog.e(TAG, "getBixbySaInfo", "BixbySaInfo is null");
                    return;
                }

                String userType = bixbySaInfo.getUserType();
                PLog.i(TAG, "setDataObservers::userType", userType);
                // For QA or UT this replaces the text set in initUi with the version plus the type
                // in parentheses, with no space before it, e.g. "<version label> 1.2(QA)".
                if (isVersionUpdateRequired(userType)) {
                    updateVersion(userType);
                }

                // Only "QA" gets the extra version rows. UT and all other types get the
                // latest-version check instead.
                if (isEnabledQATesting(userType)) {
                    updateQASpecificVersions();
                } else {
                    showLatestVersionInstalledInfo();
                }

                if (hasHiddenMenuAccess(bixbySaInfo)) {
                    PLog.d(TAG, "hasHiddenMenuAccess", "True");
                    // The observer can run several times, e.g. after each onStart reload. Each run
                    // installs a new listener that replaces the old one, and the tap count is kept
                    // because it lives in the shared field.
                    handleHiddenMenu();
                }
            }
        });
    }

    private void handleHiddenMenu() {
        findViewById(R.id.bixby_watch_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenMenuTrialCount++;
                PLog.d(TAG, "handleHiddenMenu", "Clicked " + hiddenMenuTrialCount + " times.");
                // On the tenth tap developer mode opens and the count resets, so every further ten
                // taps open it again.
                if (hiddenMenuTrialCount == HIDDEN_MENU_MAX_TRIAL_COUNT) {
                    launchDeveloperMode();
                    hiddenMenuTrialCount = 0;
                }
            }
        });
    }

    /**
     * Uses the same tap-count pattern on the version text: the fifth tap saves the
     * developer-options flag, shows a toast and resets the count to zero.
     */
    private void handleDeveloperOptionMenu() {
        findViewById(R.id.watch_app_version_textview).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                developerOptionMenuTrialCount++;
                if (developerOptionMenuTrialCount == DEVELOPER_OPTIONS_MENU_MAX_TRIAL_COUNT) {
                    setDeveloperOptionsMenu(true);
                    SimpleUtil.showToastMessage(getApplicationContext(),
                            getString(R.string.bixby_about_bixby_developer_options_activated));
                    PLog.d(TAG, "handleDeveloperOptionMenu", "Clicked " +
                            DEVELOPER_OPTIONS_MENU_MAX_TRIAL_COUNT + " times.");
                    developerOptionMenuTrialCount = 0;
                }
            }
        });
    }

    /**
     * Stores the flag under the "show_developer_options_menu" key, where other screens can read
     * it.
     */
    private void setDeveloperOptionsMenu(boolean isEnabled) {
        BixbyPreference.saveBooleanData(getApplicationContext(),
                "show_developer_options_menu", isEnabled);
    }

    private boolean isVersionUpdateRequired(String userType) {
        return userType.equals("QA") || userType.equals("UT");
    }

    private boolean isEnabledQATesting(String userType) {
        return userType.equals("QA");
    }

    /**
     * Each of the three rows is filled and made visible only when its version string is non-empty.
     * The labels are fixed English text, not string resources.
     */
    private void updateQASpecificVersions() {
        final TextView appVoiceVersionTextView =
                findViewById(R.id.watch_voice_app_version_textview);
        if (!TextUtils.isEmpty(getViewModel().getVoiceAppVersion())) {
            appVoiceVersionTextView.setText("Bixby Voice version " +
                    getViewModel().getVoiceAppVersion());
            appVoiceVersionTextView.setVisibility(View.VISIBLE);
        }

        final TextView appProvisioningVersionTextView =
                findViewById(R.id.watch_provisioning_app_version_textview);
        if (!TextUtils.isEmpty(getViewModel().getProvisioningAppVersion())) {
            appProvisioningVersionTextView.setText("Provision Version " +
                    getViewModel().getProvisioningAppVersion());
            appProvisioningVersionTextView.setVisibility(View.VISIBLE);
        }

        final TextView appVersionTextView =
                findViewById(R.id.watch_bixby_app_version_textview);
        if (!TextUtils.isEmpty(getViewModel().getAppVersion())) {
            appVersionTextView.setText("Bixby version " + getViewModel().getAppVersion());
            appVersionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever shows the notice. When the store reports false, the view keeps its layout
     * visibility.
     */
    private void showLatestVersionInstalledInfo() {
        if (BixbyAppVersionStore.isLatestVersionAlreadyInstalled(this)) {
            TextView tv = (TextView) findViewById(R.id.watch_app_latest_version_installed_textview);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the initUi text, but with the user type appended. It is skipped when the voice app
     * version is empty.
     */
    private void updateVersion(String userType) {
        final TextView versionTextView = findViewById(R.id.watch_app_version_textview);
        if (!TextUtils.isEmpty(getViewModel().getVoiceAppVersion())) {
            versionTextView.setText(getResources().getText(R.string.bixby_about_bixby_version) +
                                           " " + getViewModel().getVoiceAppVersion() +
                                           "(" + userType + ")");
        }
    }

    private void launchDeveloperMode() {
        PLog.d(TAG, "launchDeveloperMode", "Move to DeveloperModeActivity.");
        Intent intent = new Intent(this, DeveloperModeActivity.class);
        startActivity(intent);
    }

    private void launchTermsAndConditions() {
        Intent mobileIntent = new Intent(AboutBixbyActivity.this, WebViewActivity.class);
        // Every WebViewActivity launch here puts the page title under this same extra key.
        mobileIntent.putExtra("ABOUT_BIXBY_TNC_TITLE",
                getResources().getString(R.string.bixby_about_bixby_terms_and_conditions));
        // With an empty country code, no URL or language extras are sent, and WebViewActivity gets
        // only the title.
        if (!TextUtils.isEmpty(countryCode)) {
            // Country and language fill two path segments, e.g. "kr" and "ko". The second extra
            // carries a country-only default page under its own key.
            mobileIntent.putExtra("ABOUT_BIXBY_TNC_URL", String.format(
                    "https://legal-content.example/contents/legal/%s/%s/general.html", countryCode, language));
            mobileIntent.putExtra("ABOUT_BIXBY_TNC_DEFAULT_URL", String.format(
                    "https://legal-content.example/contents/legal/%s/default/general.html", countryCode));
            // Sends the full language code from the view model, e.g. "en-US", not the trimmed form
            // used in the URL.
            mobileIntent.putExtra("ABOUT_BIXBY_TNC_LANGUAGE", getViewModel().getLanguage());
        }
        startActivity(mobileIntent);
    }

    private void launchPrivacyPolicy() {
        Intent privacyPolicyIntent = new Intent(this, WebViewActivity.class);
        privacyPolicyIntent.putExtra("ABOUT_BIXBY_TNC_TITLE",
                getResources().getString(R.string.bixby_about_bixby_privacy_policy));
        // The URL comes from the config repository. When it is empty, only the title extra is
        // sent, as in the terms case.
        PrivacyPolicy privacyPolicy = getViewModel().getPrivacyPolicy();
        if (!TextUtils.isEmpty(privacyPolicy.getUrl())) {
            privacyPolicyIntent.putExtra("ABOUT_BIXBY_TNC_URL", privacyPolicy.getUrl());
            privacyPolicyIntent.putExtra("ABOUT_BIXBY_TNC_LANGUAGE", getViewModel().getLanguage());
        }
        startActivity(privacyPolicyIntent);
    }

    private void launchTermsAndConditionsForLocation() {
        Intent locationIntent = new Intent(AboutBixbyActivity.this, WebViewActivity.class);
        locationIntent.putExtra("ABOUT_BIXBY_TNC_TITLE",
                getResources().getString(R.string.bixby_about_bixby_terms_of_use));
        // A fixed page, the same whatever the locale. This launcher is reachable only through the
        // "kr" row.
        locationIntent.putExtra("ABOUT_BIXBY_TNC_URL",
                "https://legal-content.example/contents/legal/kor/kor/locationinfortnc.html");
        locationIntent.putExtra("ABOUT_BIXBY_TNC_LANGUAGE", getViewModel().getLanguage());
        startActivity(locationIntent);
    }
}

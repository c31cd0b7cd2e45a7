/*
 * Shows one personalization switch that the user toggles by tapping its row. onCreate shows a
 * loading circle and registers observers on PersonalizationViewModel, and each onResume asks the
 * view model to reload the status and the agreement version. The status observer sets the switch
 * and hides the loading circle. The version observer picks the agreement version that is sent with
 * every toggle. A tap needs network access and requests the opposite of the switch's current
 * state.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.personalization;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;

public class PersonalizationActivity extends BaseAppBarDefaultActivity {
    private static final String TAG = "PrivacyActivity";
    private Switch personalizationSwitch;
    private PersonalizationViewModel viewModel;

    /**
     * Agreement version sent with toggles; it stays empty until the version observer picks a
     * non-empty one.
     */
    private String personalizationAgreementVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_setting_personalization);
        setTitle(getString(R.string.bixby_settings_personalization));
        setAppBarExpended(false);
        showLoadingCircle(true);

        initUi();
        registerObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads both the status and the
        // version.
        getViewModel().loadPersonalization();
        getViewModel().registerGetPersonalizationAgreementInfoFromServerObserver();
    }

    private PersonalizationViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(PersonalizationViewModel.class);
        }
        return viewModel;
    }

    private void initUi() {
        personalizationSwitch = findViewById(R.id.item_switch);

        findViewById(R.id.detail_personalization_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network, only a toast is shown. The switch is not flipped here; it
                // changes only when the status LiveData posts.
                if (!SimpleUtil.isNetworkAvailable(getApplicationContext())) {
                    showNetworkUnAvailable();
                } else {
                    setPersonalizationState(!personalizationSwitch.isChecked());
                }
            }
        });
    }

    private void registerObserver() {
        getViewModel().getPersonalizationAgreementVersionFromServer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String version) {
                // The agreement version stored on the watch takes precedence over the server's.
                if (!getViewModel().getPersonalizationAgreementVersionFromWatch().isEmpty()) {
                    personalizationAgreementVersion = getViewModel().getPersonalizationAgreementVersionFromWatch();
                    PLog.d(TAG, "getPAVersionStatus",
                            "Using PA version from watch: " + personalizationAgreementVersion);
                } else if (version != null && !version.isEmpty()) {
                    // Otherwise a non-empty server version is used. If both are empty, the
                    // previous value is kept; for example, an empty server value with no watch
                    // version leaves the field as it was.
                    personalizationAgreementVersion = version;

                    PLog.d(TAG, "getPAVersionStatus",
                            "Using PA version from server: " + personalizationAgreementVersion);
                }
            }
        });

        getViewModel().getPersonalizationStatus().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                // A null status leaves the switch unchanged but still hides the loading circle.
                if (status != null) {
                    PLog.d(TAG, "getBlockUsingPersonalizationDataStatus::onChanged", "state: " + status);
                    personalizationSwitch.setChecked(status);
                } else {
                    PLog.e(TAG, "getPersonalizationData::onChanged", "status is null");
                }

                showLoadingCircle(false);
            }
        });
    }

    /**
     * Logs the requested state, then passes it along with the current agreement version, which may
     * still be empty if no version has arrived.
     */
    public void setPersonalizationState(boolean isCheck) {
        PLog.d(TAG, "setPersonalizationState", "state: " + isCheck + " version: " + personalizationAgreementVersion);
        sendPersonalizationStateLogging(isCheck);
        getViewModel().setPersonalizationStatus(isCheck, personalizationAgreementVersion);
    }

    private void sendPersonalizationStateLogging(boolean isCheck) {
        // The logged value is "1" for on and "0" for off.
        String value = (isCheck ? "1" : "0");
        SaLogUtil.getInstance().insertSALog("544", "5445", value);
        SaLogUtil.getInstance().updateStatusPref(this, "5445", value);
    }

    public void showNetworkUnAvailable() {
        Toast.makeText(PersonalizationActivity.this,
                getString(R.string.bixby_common_popup_check_your_network_connection),
                Toast.LENGTH_SHORT).show();
    }
}

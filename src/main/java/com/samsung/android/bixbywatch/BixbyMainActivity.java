package com.samsung.android.bixbywatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.bixbywatch.entity.OnBoardingFinished;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.presentation.onboarding.ProvisionActivity;
import com.samsung.android.bixbywatch.presentation.services.main.ServiceActivity;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.DeveloperModeActivity;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.PLog;

/**
 * Entry of the assistant screens: asks the watch whether onboarding is finished, then opens the
 * onboarding pages or the services screen. Opened with LAUNCH_SCREEN = LAUNCH_HIDDEN_MENU it opens
 * the hidden developer menu instead.
 */
public class BixbyMainActivity extends BaseActivity {
    private static final String TAG = "BixbyMainActivity";

    private static final int REQUEST_ONBOARDING = 1;
    private static final int REQUEST_SERVICES = 2;
    private static final int REQUEST_HIDDEN_MENU = 3;

    private MainViewModel viewModel;
    private boolean isWaitingOnBoardingStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate", Config.LOG_ENTER);
        setContentView(R.layout.activity_bixby_main);

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        viewModel.getOnBoardingFinished().observe(this, new Observer<OnBoardingFinished>() {
            @Override
            public void onChanged(OnBoardingFinished onBoardingFinished) {
                if (isWaitingOnBoardingStatus) {
                    isWaitingOnBoardingStatus = false;
                    launchNextScreen(onBoardingFinished);
                }
            }
        });

        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PLog.i(TAG, "onNewIntent", Config.LOG_ENTER);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String launchScreen = intent == null ? null : intent.getStringExtra(Config.IntentKey.LAUNCH_SCREEN);
        if (Config.IntentKey.LAUNCH_HIDDEN_MENU.equals(launchScreen)) {
            Intent hiddenMenu = new Intent(this, DeveloperModeActivity.class);
            hiddenMenu.putExtra(Config.IntentKey.LAUNCH_FROM_APP_DETAIL,
                    intent.getStringExtra(Config.IntentKey.LAUNCH_FROM_APP_DETAIL));
            startActivityForResult(hiddenMenu, REQUEST_HIDDEN_MENU);
            return;
        }
        checkOnBoardingStatus();
    }

    private void checkOnBoardingStatus() {
        isWaitingOnBoardingStatus = true;
        viewModel.loadOnBoardingFinishedStatus();
    }

    private void launchNextScreen(OnBoardingFinished status) {
        PLog.i(TAG, "launchNextScreen", "isOnBoarded: " + status.isOnBoarded()
                + ", mandatoryUpdate: " + status.isRequiredMandatoryUpdate()
                + ", reAgreement: " + status.isRequiredReAgreement());
        if (status.isOnBoarded() && !status.isRequiredMandatoryUpdate() && !status.isRequiredReAgreement()) {
            // The watch's languages, speaking styles and policy versions that the settings pages read.
            viewModel.loadOnBoarding();
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.putExtra(Config.IntentKey.SERVICE_VIEW_ID, Config.SERVICE_VIEW_TYPE.MAIN);
            startActivityForResult(intent, REQUEST_SERVICES);
        } else {
            BixbySaInfo saInfo = viewModel.getBixbySaInfoMutableLiveData().getValue();
            Intent intent = new Intent(this, ProvisionActivity.class);
            intent.putExtra(Config.IntentKey.SA_LOGIN_STATUS, saInfo != null && saInfo.isValidCheck());
            intent.putExtra(Config.IntentKey.MANDATORY_UPDATE_STATUS, status.isRequiredMandatoryUpdate());
            intent.putExtra(Config.IntentKey.REAGREEMENT_STATUS, status.isRequiredReAgreement());
            startActivityForResult(intent, REQUEST_ONBOARDING);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PLog.i(TAG, "onActivityResult", "requestCode: " + requestCode + ", resultCode: " + resultCode);
        switch (requestCode) {
            case REQUEST_ONBOARDING:
                // Onboarding done: check again, which leads to the services screen.
                if (resultCode == Activity.RESULT_OK) {
                    checkOnBoardingStatus();
                    return;
                }
                break;
            case REQUEST_SERVICES:
                // The services screen hands back a new launch intent when it is opened again.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleIntent(data);
                    return;
                }
                break;
            default:
                break;
        }
        finish();
    }
}

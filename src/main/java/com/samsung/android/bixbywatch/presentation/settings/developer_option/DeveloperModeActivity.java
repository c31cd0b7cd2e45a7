/*
 * Developer options menu. Three rows open the summary, hidden setting and account-linking server
 * screens. One switch stores whether capsule versions are shown, and one row asks the config
 * repository to force a provisioning sync. The LAUNCH_FROM_APP_DETAILS intent extra is read once
 * in onCreate; when it equals "OK", onBackPressed returns RESULT_OK to the caller before
 * finishing, and otherwise the activity simply finishes.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.BixbyMainActivity;
import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.AccountLinkingServer.ServerHiddenSettingActivity;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.HiddenSetting.HiddenSettingActivity;
import com.samsung.android.bixbywatch.presentation.settings.developer_option.Summary.SummaryActivity;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

public class DeveloperModeActivity extends BaseAppBarDefaultActivity {
    private static final String TAG = "DeveloperModeActivity";

    /**
     * Set only by checkIfLaunchingFromAppDetails and read only by onBackPressed.
     */
    private boolean isLaunchedFromAppDetails = false;

    /**
     * Bound to the show-capsule-version row's switch, whatever its name says. It is kept as a
     * field so the click listener can read its state.
     */
    private Switch voiceWakeUpSwitch = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_developer_mode);
        this.setTitle(getString(R.string.bixby_developer_mode));
        setAppBarExpended(false);

        checkIfLaunchingFromAppDetails();

        {
            ListItemView summaryView = (ListItemView) findViewById(R.id.developer_mode_summary);
            summaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchSummary();
                }
            });
        }

        {
            ListItemView hiddenSettingView = (ListItemView) findViewById(R.id.developer_mode_hidden_setting);
            hiddenSettingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchHiddenSetting();
                }
            });
        }

        {
            ListItemView saServerHiddenSettingView = (ListItemView) findViewById(R.id.developer_mode_sa_server_hidden_setting);
            saServerHiddenSettingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchSAServerHiddenSetting();
                }
            });
        }

        {
            ListItemView showCapsuleVersionView = (ListItemView) findViewById(R.id.developer_mode_show_capsule_version);
            voiceWakeUpSwitch = (Switch) showCapsuleVersionView.findViewById(R.id.item_switch);
            // The stored flag can only turn the switch on; when the flag is false, the layout
            // default is kept.
            if (getShowCapsuleVersion())
                voiceWakeUpSwitch.setChecked(true);

            voiceWakeUpSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != voiceWakeUpSwitch) {
                        // A Switch toggles itself before its click listener runs, so isChecked
                        // here is already the new state. That state is saved at once, with no save
                        // button involved.
                        boolean isChecked = voiceWakeUpSwitch.isChecked();
                        setShowCapsuleVersion(isChecked);
                    }
                }
            });
        }


        {
            ListItemView provisioningSyncView = (ListItemView) findViewById(R.id.developer_mode_provisioning_sync);
            provisioningSyncView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This only raises the flag; no sync runs here, and repeated taps set the same
                    // value.
                    Injection.provideBixbyConfigRepository().setForceProvisioningSync(true);
                }
            });
        }

    }

    private void checkIfLaunchingFromAppDetails() {
        String param = getIntent().getStringExtra("LAUNCH_FROM_APP_DETAILS");
        // Reset before reading, so the result depends only on the intent currently held by this
        // activity.
        isLaunchedFromAppDetails = false; //reset parameter

        // A missing extra gives null, and any value other than exactly "OK" (case-sensitive)
        // leaves the flag false.
        if (param != null && param.equals("OK")) {
            PLog.i(TAG, "checkIfLaunchingFromAppDetails", "Activity launched from App Details");
            isLaunchedFromAppDetails = true;
        }
    }

    private void setShowCapsuleVersion(boolean isLaynch) {
        // Uses the same key that getShowCapsuleVersion reads, so the switch state is restored the
        // next time this screen is created.
        BixbyPreference.saveBooleanData(getApplicationContext(), "show_capsule_version", isLaynch);
    }

    private boolean getShowCapsuleVersion() {
        return BixbyPreference.getBooleanData(getApplicationContext(), "show_capsule_version");
    }

    private void launchSummary() {
        startActivity(new Intent(this, SummaryActivity.class));
    }

    private void launchHiddenSetting() {
        startActivity(new Intent(this, HiddenSettingActivity.class));
    }

    private void launchSAServerHiddenSetting() {
        startActivity(new Intent(this, ServerHiddenSettingActivity.class));
    }

    @Override
    public void onBackPressed() {
        PLog.i(TAG, "onBackPressed", ">> Enter");
        // super.onBackPressed is not called, and finish ends the activity in both cases. When the
        // activity was not launched from App Details, no result is set, so the caller receives the
        // default RESULT_CANCELED.
        if (isLaunchedFromAppDetails) {
            PLog.i(TAG, "onBackPressed", "Going back to app details");
            // The returned data intent names BixbyMainActivity as its component.
            setResult(RESULT_OK, new Intent(this, BixbyMainActivity.class));
        }
        finish();
    }
}

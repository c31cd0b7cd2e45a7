/*
 * Settings screen that switches on-device testing on and off, applies a capsule revision ID and
 * signs out. State lives in two places. Shared preferences hold the enable flag, revision ID and
 * auth token, and the token is written by the login WebView screen. The onDeviceTesting field is a
 * record built from those preferences at the end of onCreate. Each user action (switch tap,
 * revision dialog callback, logout) changes that record's action and fields, then sends the whole
 * record to the config repository. Revision IDs arrive through RevisionIdDialogFragment, which
 * calls back applyRevisionId.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.OnDeviceTesting;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.Injection;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.OnDeviceTesting;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.preference.BixbyPreference;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

/**
 * The dialog listener interface lets RevisionIdDialogFragment hand the entered ID back through
 * applyRevisionId.
 */
public class OnDeviceTestingActivity extends BaseAppBarDefaultActivity implements RevisionIdDialogFragment.RevisionIdDialogListener {

    private static final String TAG = OnDeviceTestingActivity.class.getSimpleName();

    /**
     * Resolved in initOnDeviceTestingSwitch and looked up again in setInitialSwitchState; both
     * point to the same item_switch child of the row.
     */
    private Switch onDeviceTestingSwitch;

    /**
     * Set only at the end of onCreate. The click handlers and applyRevisionId dereference it, so
     * they depend on onCreate having completed.
     */
    private OnDeviceTesting onDeviceTesting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i(TAG, "onCreate",  ">> Enter");
        setContents(R.layout.activity_on_device_testing);

        setTitle(getString(R.string.bixby_about_bixby_developer_options_on_device_testing));
        setAppBarExpended(false);

        PLog.i(TAG, "onCreate", "<< Leave");

        // Listeners are installed before onDeviceTesting exists. They read it only when clicked,
        // which happens after onCreate returns.
        initOnDeviceTestingSwitch();
        setInitialSwitchState();
        setInitialRevisionIdText();// Revision Id
        handleLogoutMenu();

        // Sign-in is "Off" when the stored token is empty and "On" otherwise; test mode mirrors
        // the stored enable flag. For example, an empty token with testing enabled gives "Off" and
        // "On".
        onDeviceTesting = new OnDeviceTesting("SignIn", getSignInValue(), getOnDeviceTestingAuthToken()
                ,"ces.bixbydevelopers.com", getTestModeValue(), getRevisionId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setInitialSwitchState() {
        // Restore the switch state saved in shared preferences.
        if(getOnDeviceTestingEnableState()) {
            final ListItemView onDeviceTestingSwitchView = (ListItemView)findViewById(R.id.on_device_testing_on_off_switch_view);
            onDeviceTestingSwitch = onDeviceTestingSwitchView.findViewById(R.id.item_switch);
            onDeviceTestingSwitch.setChecked(true);

            // Display title
            setSwitchTitle(true);

            // Enable revision id field
            handleRevisionIdMenu();
        }
    }

    private void setInitialRevisionIdText() {
        String revisionIdMenuText = getRevisionId();
        // "Running <id>" is shown only when testing is enabled and an ID is stored. For example,
        // enabled with "abc" gives "Running abc"; disabled shows the default text even if an ID is
        // saved.
        if (getOnDeviceTestingEnableState() && !"".equals(revisionIdMenuText)) {
            setRevisionIdSummaryText(revisionIdMenuText);
        }
        else {
            setDefaultRevisionIdSummaryText();
        }
    }


    private void initOnDeviceTestingSwitch() {
        final ListItemView onDeviceTestingSwitchView = (ListItemView)findViewById(R.id.on_device_testing_on_off_switch_view);
        onDeviceTestingSwitch = onDeviceTestingSwitchView.findViewById(R.id.item_switch);
        onDeviceTestingSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDeviceTestingSwitch != null) {
                    // The whole row acts as the switch: a tap inverts the current checked state by
                    // hand instead of relying on the switch's own toggle.
                    boolean isOn = !onDeviceTestingSwitch.isChecked();
                    PLog.i(TAG,"initOnDeviceTestingSwitch", String.valueOf(isOn));
                    // Order matters: setSwitchTitle saves the new enable flag before
                    // setInitialRevisionIdText reads it back, so the summary reflects the state
                    // just chosen.
                    onDeviceTestingSwitch.setChecked(isOn);

                    // Display title
                    setSwitchTitle(isOn);

                    // Enable revision id field
                    setRevisionIdMenuClickEvent(isOn);

                    // Display revision id fields on/off case
                    setInitialRevisionIdText();

                    // Test Mode: On/Off
                    setTestModeValue(isOn);
                    // Test Mode Action: testModeOn / testModeOff
                    setTestModeActionValue(isOn);

                    // The record goes out with the new test mode and action; token, sign-in status
                    // and revision keep their earlier values.
                    Injection.provideBixbyConfigRepository().setOnDeviceTesting(onDeviceTesting);
                }
            }
        });
    }

    /**
     * Besides changing the title, this persists the enable flag, and the initial-state and
     * revision-summary code reads that flag back.
     */
    private void setSwitchTitle(boolean isOn) {
        final ListItemView onDeviceTestingSwitchView = (ListItemView)findViewById(R.id.on_device_testing_on_off_switch_view);

        // The initial value is overwritten in both branches below.
        int title = R.string.bixby_common_on;
        if (isOn) {
            title = R.string.bixby_common_on;
            saveOnDeviceTestingEnableState(true);
        }
        else {
            title = R.string.bixby_common_off;
            saveOnDeviceTestingEnableState(false);
        }
        onDeviceTestingSwitchView.setTitle(title);
    }

    private void setRevisionIdMenuClickEvent(boolean isOn) {
        final ListItemView onDeviceTestingSwitchView = (ListItemView)findViewById(R.id.on_device_testing_on_off_switch_view);
        final ListItemView revisionIdMenuView = (ListItemView)findViewById(R.id.on_device_testing_revision_id);
        // Turning testing off removes the listener, so the revision dialog is reachable only while
        // testing is on.
        if (isOn)
            handleRevisionIdMenu();
        else
            revisionIdMenuView.setOnClickListener(null);
    }

    private void handleRevisionIdMenu() {
        final ListItemView revisionIdMenuView = (ListItemView)findViewById(R.id.on_device_testing_revision_id);
        revisionIdMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
    }

    private void handleLogoutMenu() {
        View logout = findViewById(R.id.log_out_button);
        logout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLog.i(TAG, "handleLogoutMenu", "Logout Click event.");

                // Logout clears the token both in preferences and in the record and marks sign-in
                // "Off". Test mode and revision ID are left as they are.
                saveOnDeviceTestingAuthToken("");
                onDeviceTesting.setAction("SignOut");
                onDeviceTesting.setAccessToken("");
                onDeviceTesting.setSignInStatus("Off");
                // API call
                Injection.provideBixbyConfigRepository().setOnDeviceTesting(onDeviceTesting);

                finish();
            }
        });
    }

    private void openDialog()
    {
        RevisionIdDialogFragment revisionDialof = new RevisionIdDialogFragment();
        // The tag string identifies this dialog instance in the fragment manager.
        revisionDialof.show(getSupportFragmentManager(),"REVISION_ID_DIALOG");
    }

    // Revision ID Callback Method
    @Override
    public void applyRevisionId(String revisionId){
        // The summary is updated and the ID saved before the record is sent with action
        // "setRevision".
        PLog.i(TAG, "applyRevisionId", revisionId);
        setRevisionIdSummaryText(revisionId);
        saveRevisionId(revisionId);

        // call API
        onDeviceTesting.setCanRevision(revisionId);
        onDeviceTesting.setAction("setRevision");
        Injection.provideBixbyConfigRepository().setOnDeviceTesting(onDeviceTesting);

    }

    private void setRevisionIdSummaryText(String revisionIdMenuText) {
        final ListItemView revisionIdMenuView = (ListItemView)findViewById(R.id.on_device_testing_revision_id);
        // Same "Running " format that setInitialRevisionIdText uses when restoring the screen.
        revisionIdMenuView.setSummary("Running " + revisionIdMenuText);
    }
    private void setDefaultRevisionIdSummaryText() {
        final ListItemView revisionIdMenuView = (ListItemView)findViewById(R.id.on_device_testing_revision_id);
        revisionIdMenuView.setSummary("Apply capsule Revision ID");
    }

    // Shared Preference APIs
    private void saveOnDeviceTestingEnableState(boolean state) {
        BixbyPreference.saveBooleanData(getApplicationContext(),
                "is_on_device_test_mode_on", state);
    }

    private boolean getOnDeviceTestingEnableState() {
        return BixbyPreference.getBooleanData(getApplicationContext(),
                "is_on_device_test_mode_on");
    }

    private void saveRevisionId(String revisionId) {
        BixbyPreference.saveStringData(getApplicationContext(),
                "on_device_testing_revision_id", revisionId);
    }

    private String getRevisionId() {
        return BixbyPreference.getStringData(getApplicationContext(),
                "on_device_testing_revision_id");
    }

    /**
     * This key matches the one the login WebView screen writes, which is how a fresh sign-in token
     * reaches this screen.
     */
    private void saveOnDeviceTestingAuthToken(String authToken) {
        BixbyPreference.saveStringData(getApplicationContext(),
                "on_device_testing_auth_token", authToken);
    }

    private String getOnDeviceTestingAuthToken() {
        return BixbyPreference.getStringData(getApplicationContext(),
                "on_device_testing_auth_token");
    }


    /**
     * Reads the same token key as getOnDeviceTestingAuthToken; any non-empty token counts as
     * signed in.
     */
    private String getSignInValue() {
        return "".equals(BixbyPreference.getStringData(getApplicationContext(),
                "on_device_testing_auth_token")) ? "Off" : "On";
    }

    private String getTestModeValue() {
        return (getOnDeviceTestingEnableState() ? "On" : "Off") ;
    }

    // Below two methods are for on Switch on/off.
    private void setTestModeValue(boolean isOn) {
        // Test mode is sent as "On"/"Off", while the action below uses the distinct
        // "testModeOn"/"testModeOff" values.
        String value = "Off";
        if(isOn)
            value = "On";
        onDeviceTesting.setTestMode(value);

    }

    private void setTestModeActionValue(boolean isOn) {
        if(isOn)
            onDeviceTesting.setAction("testModeOn");
        else
            onDeviceTesting.setAction("testModeOff");
    }




}

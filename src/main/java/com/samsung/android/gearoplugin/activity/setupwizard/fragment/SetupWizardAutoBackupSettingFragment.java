/*
 * Shows the setup wizard step where the user turns automatic backup for the connected device on or
 * off, then moves on. onCreate resolves the device id and name from the launching intent.
 * onCreateView builds the layout and the Next handler, and onResume attaches the row tap handler,
 * which flips a local flag, mirrors it in the switch, sends the change to the device and restyles
 * the row. Next records the switch state and hands control to launchNextActivity, which walks an
 * ordered chain of optional follow-up steps.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.backuprestore.BNRUtil;
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardLaunchUtils;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONObject;

public class SetupWizardAutoBackupSettingFragment extends Fragment {
    private static final String TAG = SetupWizardAutoBackupSettingFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreate; it is the context passed to the launch helpers and the
     * backup request.
     */
    private Activity mContext;
    /**
     * Set in onAttach, before onCreate runs, and cast to HMLaunchActivity when the next step is
     * launched.
     */
    protected Activity mActivity;

    private String mDeviceName = null;
    /**
     * Comes only from the intent extras; it stays null when neither key is present, and that null
     * then reaches every lookup and launch helper.
     */
    private String mDeviceId;

    private Intent mLaunchIntent = null;
    private HostManagerInterface mHostManagerInterface;
    private String mBtAddress = "";

    private TextView samsungAccount;

    private SetupwizardBottomLayout mBottomLayout;
    private RelativeLayout mAutoBackupLayout;
    private CustomSwitch mAutoBackupSwitch;
    private String mAutobackupStateDescrtiption = "";

    /**
     * Starts false on every new fragment and is not read back from the device, so the first tap
     * always sends an "on" request.
     */
    private boolean isAutoBackupChecked = false;

    String SALoginId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        mLaunchIntent = this.getActivity().getIntent();

        // "device_address" wins over "deviceid"; the second key is read only when the first is
        // absent.
        if(mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if(mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        if(mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }

        // Without a "device_name" extra, the name is looked up from the device id, which may
        // itself still be null here.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }

        SALogUtil.insertSALog("741");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View displayView = inflater.inflate(R.layout.activity_setupwizard_autobackup_setting_fragment, container, false);

        mBottomLayout = (SetupwizardBottomLayout) displayView.findViewById(R.id.layout_bottom_button);
        mAutoBackupLayout = (RelativeLayout) displayView.findViewById(R.id.auto_backup_layout);

        mAutoBackupSwitch =  (CustomSwitch) displayView.findViewById(R.id.switch_autobackup);

        mAutoBackupLayout.getResources().getDrawable(R.drawable.rounded_corner_shape);

        mHostManagerInterface = HostManagerInterface.getInstance();

        // Button index 1 of the bottom bar is the Next action; tapping it logs the choice and then
        // advances the wizard.
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            // Logs the switch's checked state rather than isAutoBackupChecked; the row handler
            // keeps the two equal.
            if (mAutoBackupSwitch.isChecked())
                SALogUtil.insertSALog("741", 7402L, "select_autobackup", "on");
            else
                SALogUtil.insertSALog("741", 7402L, "select_autobackup", "off");


                Log.i(TAG, "click next - "+mDeviceId);
                launchNextActivity();
            }
        });

        // isInMultiWindowMode exists only from API 24, so older platforms always keep the
        // full-screen layout.
        if (Build.VERSION.SDK_INT >= 24 && getActivity().isInMultiWindowMode()) {
            android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
            // Clears only the light status bar flag and keeps the other system UI flags.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)displayView.findViewById(R.id.ScrollView1));
            LinearLayout actionbar = (LinearLayout) displayView.findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
            actionbar.setVisibility(View.VISIBLE);
            TextView main_title = (TextView) displayView.findViewById(R.id.main_title_view);
            main_title.setVisibility(View.GONE);
        }
        return displayView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
        // Multi Window.
        if (Build.VERSION.SDK_INT >= 24) {
            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.ScrollView1));
                LinearLayout actionbar = (LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                actionbar.setVisibility(View.VISIBLE);
                TextView main_title = (TextView) getView().findViewById(R.id.main_title_view);
                main_title.setVisibility(View.GONE);
            } else {
                android.util.Log.i(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                // Replaces all system UI flags with a stable full-screen layout instead of masking
                // one bit, so any other flags set earlier are dropped.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView)getView().findViewById(R.id.ScrollView1), 0);
                LinearLayout actionbar = (LinearLayout) getView().findViewById(com.samsung.android.gearrplugin.R.id.actionbar_layout);
                actionbar.setVisibility(View.GONE);
                TextView main_title = (TextView) getView().findViewById(R.id.main_title_view);
                main_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {

        mHostManagerInterface = HostManagerInterface.getInstance();
        // The handler is set again on each resume, replacing the previous one, so only one is ever
        // active.
        mAutoBackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject();
                // Flips the flag first, so the switch, the request, the spoken description and the
                // background all show the new value.
                isAutoBackupChecked = !isAutoBackupChecked;
                mAutoBackupSwitch.setChecked(isAutoBackupChecked);

                // A failed send is only logged. The flag and UI have already changed, so the
                // screen can show a state the device never received.
                try {
                    BNRUtil.sendAutoBackupChangeRequest(mContext, mHostManagerInterface, mDeviceId, isAutoBackupChecked);
                } catch (Exception e) {
                    android.util.Log.e(TAG, "exception in mAutoBackupLayout.onClick()", e);
                }

                mAutobackupStateDescrtiption = isAutoBackupChecked ? getString(R.string.on_text).toString() : getString(R.string.off_text).toString();
                // Gives screen readers a label, the new on/off state and a switch hint in one
                // string, e.g. "label, on, switch".
                mAutoBackupLayout.setContentDescription(getString(R.string.cloud_backup_restore_backup_now) + ", " +  mAutobackupStateDescrtiption +", "+ getString(R.string.text_switch_tts));

                setAutoBackupLayoutBackground();
            }
        });
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.i(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        android.util.Log.i(TAG, "onDestory() starts");
        super.onDestroy();
    }

    /**
     * Tries each optional step in order and stops at the first helper that returns true; only when
     * none applies does the completion screen open.
     */
    private void launchNextActivity() {
        // Throws ClassCastException if the host activity is not an HMLaunchActivity.
        HMLaunchActivity mActivity = (HMLaunchActivity) this.mActivity;
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);
        // The bundle is built before any check but is passed only to the contacts step.
        bundle.putBoolean("mSCloudBNRPHS1Supported", Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
        bundle.putBoolean("mSCloudBNRPHS2Supported", true);

        if(SetupWizardLaunchUtils.launchOOBEAccessibility(mContext, this.mActivity, mDeviceId)) {
            return;
        }

        // The contact count is fetched from the host manager before the contacts step decides
        // whether to open.
        if(SetupWizardLaunchUtils.launchOOBEMoveGearContacts(this.mActivity , mDeviceId , mHostManagerInterface.getNumberOfContacts(mDeviceId), bundle)) {
            return;
        }

        if(SetupWizardLaunchUtils.launchOOBEBatteryOptimization(mContext, this.mActivity)) {
            return;
        }
        // The mobile plan flow finishes this activity instead of opening the completion screen.
        if(ActivityLauncher.isLaunchMobilePlanInOOBE(mContext, mDeviceId)) {
            this.getActivity().finish();
            return;
        }

        SetupWizardLaunchUtils.launchCompleteActivity(mActivity);
        Log.i(TAG, "launch activity - Gear Manager");
    }
    /**
     * Uses the switch-style drawable while backup is on and the plain rounded one while it is off.
     */
    private void setAutoBackupLayoutBackground()
    {
        mAutoBackupLayout.setBackground(isAutoBackupChecked ? getResources().getDrawable(R.drawable.master_switch_shape) : getResources().getDrawable(R.drawable.rounded_corner_shape));
    }

}

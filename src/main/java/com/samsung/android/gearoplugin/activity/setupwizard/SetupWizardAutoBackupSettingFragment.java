/*
 * One step of a setup wizard hosted by HMLaunchActivity: it lets the user toggle automatic backup
 * for the connected device, then chooses the next wizard step. onCreate resolves the device id and
 * name from the launching intent, and onCreateView inflates the layout and wires the Next button.
 * onResume installs the click handler that flips the toggle, sends an on or off JSON message for
 * the device, stores the preference and refreshes the accessibility text and background. The Next
 * path casts the attached activity to HMLaunchActivity and either asks it for another step by
 * number, finishes it, or launches the completion screen. Multi-window changes switch between an
 * in-layout action bar and the main title.
 */
package com.samsung.android.gearoplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMLaunchActivity;
import com.samsung.android.gearoplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.gearoplugin.constant.GlobalConst;
import com.samsung.android.gearoplugin.esim.android.eSIMUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardAutoBackupSettingFragment extends Fragment {

    private final static String TAG = SetupWizardAutoBackupSettingFragment.class.getSimpleName();

    private HostManagerInterface mHostManagerInterface;

    private SetupwizardBottomLayout mBottomLayout;

    private RelativeLayout mAutoBackupLayout;
    private CustomSwitch mAutoBackupSwitch;

    private String mDeviceName = null;
    private String mDeviceId;
    private Intent mLaunchIntent = null;
    /**
     * mActivity is set in onAttach and mContext in onCreate. Both hold the hosting activity, and
     * both are used by the Next path.
     */
    protected Activity mActivity;
    private Activity mContext;
    private String mBtAddress = "";
    private String mAutobackupStateDescrtiption = "";
    /**
     * Local toggle state, which starts false and flips on each tap. It drives the switch, the
     * message sent, the stored preference, the spoken description and the background.
     */
    private boolean isAutoBackupChecked = false;
    String SALoginId = null;
    private TextView samsungAccount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mLaunchIntent = getActivity().getIntent();
        // device_address wins over deviceid when both extras are present. If neither is present,
        // or the intent is null, mDeviceId stays null.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra("device_address")) {
            mDeviceId = mLaunchIntent.getStringExtra("device_address");
        } else if (mLaunchIntent != null && mLaunchIntent.hasExtra("deviceid")) {
            mDeviceId = mLaunchIntent.getStringExtra("deviceid");
        }

        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        // The Bluetooth name looked up by device id is used when the intent is null or carries no
        // device_name.
        if (mDeviceName == null) {
            mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View view = inflater.inflate(R.layout.activity_setupwizard_autobackup_setting_fragment, container, false);
        mBottomLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        mAutoBackupLayout = (RelativeLayout) view.findViewById(R.id.auto_backup_layout);
        mAutoBackupSwitch = (CustomSwitch) view.findViewById(R.id.switch_autobackup);

        mHostManagerInterface = HostManagerInterface.getInstance();


        // Button 1 of the bottom layout logs a usage event and then runs the step-selection logic
        // in launchNextActivity.
        mBottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("716", 7015L, "Next");
                Log.d(TAG, "click next - " + mDeviceId);
                launchNextActivity();
            }
        });
        // isInMultiWindowMode exists only from API 24, hence the version check. In multi-window
        // mode, the mask clears only the light-status-bar flag and keeps every other visibility
        // flag. The in-layout action bar then replaces the main title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) view.findViewById(R.id.ScrollView1));
                ((LinearLayout) view.findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");

        // This relies on getView() being non-null, so the view must already exist. The
        // multi-window branch repeats the setup from onCreateView. The else branch undoes it: it
        // overwrites all system UI flags with a fixed value, calls the setMultiViewActionbar
        // overload with 0, hides the action bar and shows the title again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (getActivity().isInMultiWindowMode()) {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.ScrollView1));
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.GONE);
            } else {
                android.util.Log.d(TAG, "MULTI::isInMultiWindowMode() = " + getActivity().isInMultiWindowMode());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(1280);
                HostManagerUtils.setMultiViewActionbar(getActivity(), (ScrollView) getView().findViewById(R.id.ScrollView1), 0);
                ((LinearLayout) getView().findViewById(R.id.actionbar_layout)).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.main_title_view)).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    @Override
    public void onResume() {
        mHostManagerInterface = HostManagerInterface.getInstance();

        // The listener is installed on each resume and replaces the previous one. Its state lives
        // in the isAutoBackupChecked field, so a reinstall does not reset it.
        mAutoBackupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject msgid = new JSONObject();
                // The flag flips before anything else, so the switch, the message, the preference
                // and the description all reflect the new state.
                isAutoBackupChecked = !isAutoBackupChecked;
                mAutoBackupSwitch.setChecked(isAutoBackupChecked);
                try {
                    if (isAutoBackupChecked) {
                        msgid.put("msgId", "bnr_auto_backup_set_on");
                        // The two branches differ only in the GlobalConst value and the msgId
                        // string. Both send to the same device id with the same 8001 argument.
                        mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_AUTO_BACKUP_SET_ON, mDeviceId, 8001, msgid.toString());
                    } else {
                        msgid.put("msgId", "bnr_auto_backup_set_off");
                        mHostManagerInterface.sendJSONDataFromApp(GlobalConst.BNR_AUTO_BACKUP_SET_OFF, mDeviceId, 8001, msgid.toString());
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // The preference is stored as the string "true" or "false" under
                // auto_cloud_backup.
                mHostManagerInterface.updatePreference(mDeviceId, "auto_cloud_backup", String.valueOf(isAutoBackupChecked));
                HostManagerInterface hmi = mHostManagerInterface;
                HostManagerInterface.getInstance().setCloudBNRAutobackup(isAutoBackupChecked);
                mAutobackupStateDescrtiption = isAutoBackupChecked ? getString(R.string.on_text).toString() : getString(R.string.off_text).toString();
                // The description combines the label, the current on/off state and a switch hint,
                // so a screen reader announces the state after each tap.
                mAutoBackupLayout.setContentDescription(getString(R.string.cloud_backup_restore_backup_now) + ", " + mAutobackupStateDescrtiption + ", " + getString(R.string.text_switch_tts));
                setAutoBackupLayoutBackground();
            }
        });

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.d(TAG, "inside onPause()");
    }

    @Override
    public void onDestroy() {
        android.util.Log.d(TAG, "onDestory() starts");
        super.onDestroy();
    }

    /**
     * Steps are checked in a fixed order: the accessibility step first, then contacts, then
     * battery optimization, eSIM, number sync and call forwarding, and finally the completion
     * screen. Example: no accessibility step, 0 contacts, the package already exempt from battery
     * optimization, no eSIM launch, no number sync, and call forwarding hidden. That case ends at
     * the completion screen.
     */
    private void launchNextActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        Bundle args = new Bundle();
        args.putString("deviceId", mDeviceId);
        args.putBoolean("mSCloudBNRPHS1Supported", Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1"));
        args.putBoolean("mSCloudBNRPHS2Supported", true);
        if (HostManagerUtils.shouldShowSetupWizardAccessibility(mContext, mDeviceId)) {
            // The accessibility step gets null instead of the args bundle built above.
            myActivity.updateFragment(2011, null);
        } else {
            int numberOfContacts = mHostManagerInterface.getNumberOfContacts(mDeviceId);
            mHostManagerInterface.HMlogging(TAG, "setNextActivity()::number_of_contacts = " + numberOfContacts);
            // Only a positive contact count leads to the contacts step, which gets the device id
            // and the count. Zero moves on to the remaining checks.
            if (numberOfContacts > 0) {
                args.putString("deviceId", mDeviceId);
                args.putInt("number_of_contacts", numberOfContacts);
                myActivity.updateFragment(2005, args);
            } else {
                // From API 23 on, if the named package is not exempt from battery optimization,
                // the battery step is shown. The early return skips the later checks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    String packageName = "com.samsung.accessory";
                    boolean isIgnore = pm.isIgnoringBatteryOptimizations(packageName);
                    if (!isIgnore) {
                        myActivity.updateFragment(2007, null);
                        return;
                    }
                }
                // When this returns true, the hosting activity is finished instead of moving to
                // another wizard step.
                if (eSIMUtil.launchOOBEEsimActivity(mContext, mDeviceId)) {
                    getActivity().finish();
                } else if (CallforwardingUtil.isNextNumberSync(mDeviceId)) {
                    Log.d(TAG, "support Numbersync");
                    myActivity.updateFragment(2009, null);
                } else if (!CallforwardingUtil.isHiddenCallforwarding(mDeviceId)) {
                    if (CallforwardingUtil.isNextAutoCallforwarding(mContext, mDeviceId)) {
                        Log.d(TAG, "launch activity - SetupWizardAutoCallforwarding");
                        myActivity.updateFragment(2008, null);
                    } else {
                        callCompletedActivity();
                        Log.d(TAG, "launch activity - Gear Manager");
                    }
                } else {
                    callCompletedActivity();
                    Log.d(TAG, "launch activity - Gear Manager");
                }
            }

        }
    }

    /**
     * The hosting activity must be an HMLaunchActivity, or the cast throws a ClassCastException.
     */
    private void callCompletedActivity() {
        HMLaunchActivity myActivity = (HMLaunchActivity) mActivity;
        myActivity.launchCompleteActivity();
    }

    /**
     * getResources() requires the fragment to be attached. The enabled drawable is used while auto
     * backup is on and the plain rounded one while it is off.
     */
    private void setAutoBackupLayoutBackground() {
        mAutoBackupLayout.setBackground(isAutoBackupChecked ?
                getResources().getDrawable(R.drawable.rounded_corner_ripple_effect_enabled)
                : getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
    }
}

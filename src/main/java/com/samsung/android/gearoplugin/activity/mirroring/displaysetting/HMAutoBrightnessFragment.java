/*
 * Shows and edits the auto low brightness setting as an on/off switch screen. onCreateView
 * inflates the layout, and onStart wires the views and listeners and registers for "display"
 * setting updates. updateSettingValue then reloads the DisplaySetting and either refreshes the
 * switch through updateUI or closes the activity. Toggling the switch writes the value into the
 * cached DisplaySetting, logs and syncs it when FROM_WHERE is 0, and updates the On/Off label.
 */
package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.DisplaySetting;

public class HMAutoBrightnessFragment extends DisplayFragment {

    private static final String TAG = HMAutoBrightnessFragment.class.getSimpleName();
    private SettingSingleTextWithSwitchItem mAutoLowBrightness = null;
    private CustomSwitch mMasterSwitch = null;
    private FrameLayout mSwitchLayout = null;
    private DisplaySetting mDisplaySetting = null;

    public HMAutoBrightnessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auto_low_brightness, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up on the host activity rather than on this fragment's view, so the
        // layout must already be attached before onStart runs.
        mAutoLowBrightness = getActivity().findViewById(R.id.auto_low_brightness_switch);
        mSwitchLayout = getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = getActivity().findViewById(R.id.switch_btn);
        // Tapping anywhere in the container flips the switch, so both routes run the same change
        // listener below.
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });
        mMasterSwitch.setClickable(true);
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is fetched lazily here in case a toggle happens before
                // updateSettingValue has loaded it; if the fetch still returns null, the local
                // write is skipped but the label still updates.
                if (mDisplaySetting == null) {
                    mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
                }
                if (mDisplaySetting != null) {
                    mDisplaySetting.setIsAutoLowBrightness(String.valueOf(mAutoLowBrightness.isChecked()));
                }
                // Logging and the host sync run only when FROM_WHERE is 0; otherwise the change
                // stays local.
                if (FROM_WHERE == 0) {
                    SALogUtil.insertSALog("222",
                            2151L,
                            "ALB_Switch",
                            mAutoLowBrightness.isChecked() ? "Off->On" : "On->Off");
                    HostManagerInterface.getInstance().settingSync(11, "autoLowBrightness",
                            "displaySetting", String.valueOf(mAutoLowBrightness.isChecked()));
                }
                if (mMasterSwitch.isChecked()) {
                    mAutoLowBrightness.setText(R.string.on_text);
                } else {
                    mAutoLowBrightness.setText(R.string.off_text);
                }
            }
        });
        initActionBar(getString(R.string.auto_low_brightness_title_text));
        setUpButtonListener("222");
        addSettingHandler("display");
    }

    @Override
    protected void updateSettingValue() {
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        // With no setting and an attached activity, the screen closes; with no activity, nothing
        // happens.
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
        } else if (mDisplaySetting == null && getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // parseBoolean yields true only for "true" in any letter case, so null or other text shows
        // Off. setChecked fires the change listener only when the state actually changes, which
        // then writes and syncs the value again.
        mMasterSwitch.setChecked(Boolean.parseBoolean(mDisplaySetting.IsAutoLowBrightness()));
        if (mMasterSwitch.isChecked()) {
            mAutoLowBrightness.setText(R.string.on_text);
        } else {
            mAutoLowBrightness.setText(R.string.off_text);
        }
    }
}

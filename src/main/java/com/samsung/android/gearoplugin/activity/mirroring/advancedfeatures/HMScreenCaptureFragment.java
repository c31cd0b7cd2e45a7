/*
 * Shows the screen capture setting as one switch whose state comes from the cached
 * AdvancedFeatures object returned by HostManagerInterface. onStart looks up the views in the host
 * activity, wires the container and the switch, then sets up the action bar, button listener and
 * setting handler. updateSettingValue re-reads the cache and either redraws through updateUI or,
 * when nothing is cached, requests a full sync. A switch change writes the new value into the
 * cached object, may push it through settingSync, logs it and re-reads the cache.
 */
package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;

public class HMScreenCaptureFragment extends AdvancedFragment {
    private final static String TAG = HMScreenCaptureFragment.class.getSimpleName();
    private AdvancedFeatures mAdvancedFeatures = null;
    private SettingSingleTextWithSwitchItem mScreenCapture;
    private CustomSwitch mMasterSwitch;
    private FrameLayout mSwitchLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_capture, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are looked up on the activity rather than on the fragment's inflated view, so the
        // screen_capture layout must already be attached when onStart runs.
        mScreenCapture = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.screen_capture_switch);
        mSwitchLayout = (FrameLayout) getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = (CustomSwitch) getActivity().findViewById(R.id.switch_btn);
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere in the container flips the switch, which fires the
                // checked-change listener below, so container taps and direct switch taps share
                // one update path.
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });
        mMasterSwitch.setClickable(true);

        mMasterSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // mAdvancedFeatures must already be set by updateSettingValue; the stored
                        // value is the string "true" or "false".
                        mAdvancedFeatures.setScreenCapture(String.valueOf(mScreenCapture.isChecked()));
                        // Only when FROM_WHERE is 0 is the change sent with settingSync code 21;
                        // otherwise only the local cached object changes.
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "screenCapture",
                                    "advancedFeatures",
                                    String.valueOf(mScreenCapture.isChecked()));
                    }
                        // The log label follows the new state: a checked item logs "Off->On", an
                        // unchecked one "On->Off".
                        SALogUtil.insertSALog("235", 2195L,
                                "Screen capture_Switch", mScreenCapture.isChecked() ? "Off->On" : "On->Off");
                        updateSettingValue();
                }
        });
        initActionBar(getString(R.string.screen_capture_title_text));
        setUpButtonListener("235");
        addSettingHandler("advancedfeatures");
    }
    @Override
    protected void updateSettingValue(){
        // The cache is re-read on every call, and the UI is only touched while the fragment is
        // attached to an activity.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null){
            updateUI();
        }else if (mAdvancedFeatures == null) {
            // No cached settings yet: request a full sync from the wearable
            HostManagerInterface.getInstance().settingSync(
                    25, null, null,
                    "fullsync");
        }
    }
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Boolean.parseBoolean turns anything other than a case-insensitive "true", including
        // null, into false, so a missing value shows the switch off with the off text.
        mMasterSwitch.setChecked(Boolean.parseBoolean(
                mAdvancedFeatures.isScreenCapture()));
        if (mMasterSwitch.isChecked()) {
            mScreenCapture.setText(R.string.on_text);
        } else {
            mScreenCapture.setText(R.string.off_text);
        }
    }
}

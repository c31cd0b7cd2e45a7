/*
 * Shows the voice assistant settings: switches for usage hints, dark screen, sound feedback and
 * vibration feedback, and rows that open the volume, swipe up or down, and text-to-speech screens.
 * onStart binds the rows from the host activity and routes clicks to onClick. updateSettingValue
 * loads the shared Accessibility object, asks for a full sync when it is missing, and otherwise
 * calls updateUI. Switch taps work even before the object arrives: the UI flips and a settingSync
 * with code 41 is sent, but the cache is written only when it exists. updateUI also shows the
 * text-to-speech row only when a per-device ttsSettings.xml file exists.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.general.HMGeneralFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMVolumeFragment;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.Accessibility;

import java.io.File;

public class HMVoiceAssistantSettings extends AccessibilityFragment implements View.OnClickListener {
    private static final String TAG = HMVoiceAssistantSettings.class.getSimpleName();
    /**
     * Null until updateSettingValue loads it. Only usage hints and dark screen write into it.
     */
    private Accessibility mAccessibility = null;
    private SettingSingleTextItem mVolume;
    private SettingDoubleTextWithSwitchItem mUsageHints;
    private SettingDoubleTextWithSwitchItem mDarkScreen;
    private SettingSingleTextItem mQuickControl;
    private SettingSingleTextItem mTTS;
    private SettingSingleTextWithSwitchItem mSoundFeedback;
    private SettingSingleTextWithSwitchItem mVibrationFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_assistant_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up on the host activity, so these lookups depend on the fragment's layout already
        // being attached when onStart runs.
        mVolume = getActivity().findViewById(R.id.voice_assistant_volume);
        mUsageHints = getActivity().findViewById(R.id.usage_hints);
        mDarkScreen = getActivity().findViewById(R.id.dark_screen);
        mQuickControl = getActivity().findViewById(R.id.quick_control);
        mTTS = getActivity().findViewById(R.id.tts);
        mSoundFeedback = getActivity().findViewById(R.id.sound_feedback);
        mVibrationFeedback = getActivity().findViewById(R.id.vibration_feedback);
        mTTS.setOnClickListener(this);
        mVolume.setOnClickListener(this);
        // The rows that open other screens are enabled here and again in onResume, because onClick
        // disables them before navigating.
        setClickable(mVolume, true);
        mUsageHints.setOnClickListener(this);
        mDarkScreen.setOnClickListener(this);
        mQuickControl.setOnClickListener(this);
        setClickable(mQuickControl, true);
        mSoundFeedback.setOnClickListener(this);
        mVibrationFeedback.setOnClickListener(this);
        initActionBar(getString(R.string.app_name_settings));
        setUpButtonListener("852");
        addSettingHandler("accessibility");
    }

    @Override
    public void onResume() {
        super.onResume();
        setClickable(mVolume, true);
        setClickable(mQuickControl, true);
    }

    @Override
    public void onClick(View v) {
        // The volume row only navigates, so it needs no Accessibility data.
        if (v.getId() == R.id.voice_assistant_volume) {
            v.setClickable(false);
            SALogUtil.insertSALog("852", 8509L, "Volume");
            Navigator.startActivityFromResult(getActivity(), HMVolumeFragment.class, null);
        } else {
            String changeState;
            if (v.getId() == R.id.usage_hints) {
                // changeState is read before the flip: an unchecked switch logs "Off->On".
                changeState = !mUsageHints.isChecked() ? "Off->On" : "On->Off";
                mUsageHints.setChecked(!mUsageHints.isChecked());
                // Skipping the cache write when mAccessibility is null still lets the sync carry
                // the new value to the watch.
                if (mAccessibility != null) {
                    mAccessibility.setUsageHints(String.valueOf(mUsageHints.isChecked()));
                }
                HostManagerInterface.getInstance().settingSync(41, "usageHints", "accessibilitySetting", String.valueOf(mUsageHints.isChecked()));
                SALogUtil.insertSALog("852", 8510L, "Usage  hints switch", changeState);
            } else if (v.getId() == R.id.dark_screen) {
                changeState = !mDarkScreen.isChecked() ? "Off->On" : "On->Off";
                mDarkScreen.setChecked(!mDarkScreen.isChecked());
                if (mAccessibility != null) {
                    mAccessibility.setDarkScreen(String.valueOf(mDarkScreen.isChecked()));
                }
                HostManagerInterface.getInstance().settingSync(41, "darkScreen", "accessibilitySetting", String.valueOf(mDarkScreen.isChecked()));
                SALogUtil.insertSALog("852", 8511L, "Dark screen switch", changeState);
            } else if (v.getId() == R.id.quick_control) {
                SALogUtil.insertSALog("852", 8512L, "Swipe up or down");
                v.setClickable(false);
                Navigator.startActivityFromResult(getActivity(), HMSwipeUpOrDown.class, null);
            } else if (v.getId() == R.id.tts) {
                v.setClickable(false);
                SALogUtil.insertSALog("852", 8513L, "Text to speech");
                // The general screen is opened with the extra "from" set to "accessibility", which
                // the target can read to tell where it was opened from.
                Navigator.startActivityFromResult(getActivity(), HMGeneralFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        intent.putExtra("from", "accessibility");
                    }
                });
            } else if (v.getId() == R.id.sound_feedback) {
                changeState = !mSoundFeedback.isChecked() ? "Off->On" : "On->Off";
                mSoundFeedback.setChecked(!mSoundFeedback.isChecked());
                // Sound feedback is only synced and never written to mAccessibility, so the cached
                // value stays old until the next reload. Vibration feedback below works the same
                // way.
                HostManagerInterface.getInstance().settingSync(41, "soundFeedback", "accessibilitySetting", String.valueOf(mSoundFeedback.isChecked()));
                SALogUtil.insertSALog("852", 8514L, "Sound feedback switch", changeState);
            } else if (v.getId() == R.id.vibration_feedback) {
                changeState = !mVibrationFeedback.isChecked() ? "Off->On" : "On->Off";
                mVibrationFeedback.setChecked(!mVibrationFeedback.isChecked());
                HostManagerInterface.getInstance().settingSync(41, "vibrationFeedback", "accessibilitySetting", String.valueOf(mVibrationFeedback.isChecked()));
                SALogUtil.insertSALog("852", 8515L, "Vibration feedback switch", changeState);
            }
        }
    }

    @Override
    protected void updateSettingValue() {
        // Same loading rule as the visibility screen: a null result triggers a full sync (code
        // 45), and a missing activity skips the UI update.
        Accessibility accessibility = HostManagerInterface.getInstance().getAccessibility();
        mAccessibility = accessibility;
        if (accessibility == null || getActivity() == null) {
            if (mAccessibility == null) {
                HostManagerInterface.getInstance().settingSync(45, null, null, "fullsync");
                return;
            }
            return;
        }
        updateUI();
    }

    /**
     * Uses the gear model name of the current device. If that is empty, it falls back to "MODEL"
     * in the private "bnr_deviceinfo" preferences, and it returns "" instead of null so the result
     * can go into a file path.
     */
    public String getDevieType(){
        String deviceType = HostManagerUtils.getGearModelName(HostManagerUtils.getCurrentDeviceID(getActivity()));
        Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = this.getActivity().getSharedPreferences("bnr_deviceinfo", 0).getString("MODEL", null);
            Log.d(TAG, "getInstalledAppInfo deviceType" + deviceType);
        }
        return deviceType == null ? "" : deviceType;
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Unlike the feedback rows, usage hints and dark screen are never hidden; a null value
        // just leaves the switch as it was.
        if (mAccessibility.getUsageHints() != null) {
            mUsageHints.setChecked(Boolean.valueOf(mAccessibility.getUsageHints()));
        }
        if (mAccessibility.getDarkScreen() != null) {
            mDarkScreen.setChecked(Boolean.valueOf(mAccessibility.getDarkScreen()));
        }
        // The path is the encryption context's files directory, then a separator, the address
        // path, the device type, another separator, and "ttsSettings.xml". An empty device type
        // simply drops that segment.
        File ttsSettingFile = new File(FileEncryptionUtils.getEncryptionContext(this.getActivity()).getFilesDir().getAbsolutePath() + File.separator +
                HostManagerUtils.getAddressPath(this.getActivity(), true) + getDevieType() + File.separator + "ttsSettings.xml");
        mTTS.setVisibility(ttsSettingFile.exists() ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.tts_divider).setVisibility(ttsSettingFile.exists() ? View.VISIBLE : View.GONE);
        // Both the sound and the vibration branch hide the same vibration_feedback_divider, so it
        // disappears if either value is missing.
        if (mAccessibility.getSoundFeedback() != null) {
            mSoundFeedback.setChecked(Boolean.valueOf(mAccessibility.getSoundFeedback()));
        } else {
            getActivity().findViewById(R.id.vibration_feedback_divider).setVisibility(View.GONE);
            mSoundFeedback.setVisibility(View.GONE);
        }
        if (mAccessibility.getVibrationFeedback() != null) {
            mVibrationFeedback.setChecked(Boolean.valueOf(mAccessibility.getVibrationFeedback()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "8519", mVibrationFeedback.isChecked() ? 1L : 0L);
        } else {
            getActivity().findViewById(R.id.vibration_feedback_divider).setVisibility(View.GONE);
            mVibrationFeedback.setVisibility(View.GONE);
        }
        // The feedback subheader is hidden only when both values are null. Whenever at least one
        // exists, the sound feedback switch state is logged as preference "8518".
        if (mAccessibility.getSoundFeedback() != null || mAccessibility.getVibrationFeedback() != null) {
            SALogUtil.registerPrefDetailSALog(getActivity(), "8518", mSoundFeedback.isChecked() ? 1L : 0L);
        } else {
            getActivity().findViewById(R.id.feedback_subheader).setVisibility(View.GONE);
        }
        // The swipe row and its divider show only when the swipe list is non-empty. The dark
        // screen row uses corner mode 2 when that row is hidden and 0 when it is shown, and the
        // early return stops the visible branch from running.
        if (mAccessibility.getSwipeUpOrDown() == null || mAccessibility.getSwipeUpOrDown().getList().size() <= 0) {
            mQuickControl.setVisibility(View.GONE);
            getActivity().findViewById(R.id.quick_control_divider).setVisibility(View.GONE);
            mDarkScreen.setBackgroundWithRoundedCorner(2);
            return;
        }
        mQuickControl.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.quick_control_divider).setVisibility(View.VISIBLE);
        mDarkScreen.setBackgroundWithRoundedCorner(0);
    }
}

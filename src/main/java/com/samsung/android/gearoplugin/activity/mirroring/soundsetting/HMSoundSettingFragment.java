/*
 * Shows and edits the sound and vibration settings of the connected wearable. onStart binds the
 * setting rows from the activity layout, sets the title and hint buttons, and routes every row
 * click to onClick. updateSettingValue, the SoundFragment hook, reads a SoundSetting snapshot from
 * HostManagerInterface; while that is null it asks for a full sync, otherwise it runs
 * setMenuVisibility and then updateUI, both reading the shared mSoundSetting. Switch rows send
 * their new value back through settingSync, and list rows open sub-screens; those rows stay
 * disabled until onResume enables them again.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMAdvancedFeaturesFragment;
import com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures.HMDnDModeFragment;
import com.samsung.android.gearoplugin.activity.mirroring.common.HMRadioButtonListFragment;
import com.samsung.android.gearoplugin.activity.setting.items.HintButtonInfo;
import com.samsung.android.gearoplugin.activity.setting.items.HintView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.constant.SettingConstant;

import java.util.ArrayList;

/**
 * This Class is intended for Sound & Vibration activity.
 * This view containing Sound mode, Vibrate with sound, Notification sound, Vibration intensity, Notification Vibration, Touch sound
 */
public class HMSoundSettingFragment extends SoundFragment implements View.OnClickListener {

    private static final String TAG = "HMSoundSettingFragment";

    /**
     * Latest snapshot from HostManagerInterface; null until updateSettingValue gets one, and both
     * setMenuVisibility and updateUI do nothing while it is null.
     */
    private SoundSetting mSoundSetting = null;

    /**
     * Row views are looked up again in every onStart and stay null before the first one, so
     * onClick, onResume and updateUI rely on onStart having run.
     */
    private SettingDoubleTextItem mSoundMode;

    private SettingDoubleTextWithSwitchItem mVibWithSound;

    private SettingSingleTextItem mVolume;

    private SettingDoubleTextItem mVibIntensity;

    private SettingDoubleTextWithSwitchItem mLongVibration;

    private SettingDoubleTextItem mRingtones;

    private SettingDoubleTextItem mRingtoneVibration;

    private SettingDoubleTextItem mNotificationSound;

    private SettingDoubleTextItem mNotifcationVibration;

    private SettingSingleTextWithSwitchItem mTouchSound;

    /**
     * Holds the related-link buttons built in setHintView.
     */
    private HintView mHintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sound_setting, container, false);
    }

    /**
     * Initialize components and event listeners.
     */
    @Override
    public void onStart() {
        super.onStart();
        //Setting item
        mSoundMode = (SettingDoubleTextItem) getActivity().findViewById(R.id.sound_mode);
        mVibWithSound = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.vibrate_with_sound);
        mVolume = (SettingSingleTextItem) getActivity().findViewById(R.id.volume);
        mVibIntensity = (SettingDoubleTextItem) getActivity().findViewById(R.id.vibration_intensity);
        mLongVibration = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.long_vibration);
        mRingtones = (SettingDoubleTextItem) getActivity().findViewById(R.id.ringtoneList);
        mRingtoneVibration = (SettingDoubleTextItem) getActivity().findViewById(R.id.ringtone_vibration);
        mNotificationSound = (SettingDoubleTextItem) getActivity().findViewById(R.id.notification_sound);
        mNotifcationVibration = (SettingDoubleTextItem) getActivity().findViewById(R.id.notification_vibration);
        mTouchSound = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.touch_sound);
        mHintView = (HintView) getActivity().findViewById(R.id.hint_view);
        //Click listener
        mSoundMode.setOnClickListener(this);
        mVibWithSound.setOnClickListener(this);
        mVolume.setOnClickListener(this);
        mVibIntensity.setOnClickListener(this);
        mLongVibration.setOnClickListener(this);
        mRingtones.setOnClickListener(this);
        mRingtoneVibration.setOnClickListener(this);
        mNotificationSound.setOnClickListener(this);
        mNotifcationVibration.setOnClickListener(this);
        mTouchSound.setOnClickListener(this);
        //Sub text
        mVibWithSound.setSubText(getResources().getString(R.string.long_vibration_subtext));
        mLongVibration.setSubText(getResources().getString(R.string.long_vibration_subtext));
        // Title depends on the "speaker" feature of the current device: a device with a speaker
        // gets the sound-and-vibration title, any other gets the vibration-only title.
        initActionBar(getString(Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "speaker") ? R.string.sound_and_vibration_menu_title : R.string.vibration_menu_title));
        // The options menu, and so the search action, is only requested when search is supported.
        setHasOptionsMenu(SearchUtil.isSearchSupport());
        addSettingHandler("sound");
        // Uses the same "214" value that every SALog call in this class passes.
        setUpButtonListener("214");
        setHintView();
    }

    /**
     * Make the setting items clickable again.
     */
    @Override
    public void onResume() {
        // Re-enables the seven rows that onClick disables before opening a sub-screen, so they
        // accept taps again once the user comes back; the three switch rows are left out because
        // onClick does not disable them.
        super.onResume();
        setClickable(mSoundMode, true);
        setClickable(mVolume, true);
        setClickable(mVibIntensity, true);
        setClickable(mRingtones, true);
        setClickable(mRingtoneVibration, true);
        setClickable(mNotificationSound, true);
        setClickable(mNotifcationVibration, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        // Clearing first drops any items the superclass or an earlier pass added, so menu_settings
        // is inflated without duplicates.
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; every item, search included, still goes on to the
        // superclass, whose result is returned.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }

    public void setHintView() {
        // Builds the related-link buttons: Do Not Disturb is always added, theater mode only when
        // the device has a speaker.
        ArrayList<HintButtonInfo> infos = new ArrayList<>();
        // Each button carries a title, the fragment class to open, the "214" value, its own event
        // number and a handler that fills the launch intent.
        infos.add(new HintButtonInfo(
            getString(R.string.do_not_disturb_title_text), HMDnDModeFragment.class,
            "214", 1120L, "RelativeLink_SoundVibration_to_DND",
            new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    // The "open" extra names the item the target screen should open, here
                    // do_not_disturb.
                    intent.putExtra("open", "do_not_disturb");
                }
            }));
        if (Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "speaker")) {
            infos.add(new HintButtonInfo(
                getString(R.string.theater_mode_title_text), HMAdvancedFeaturesFragment.class,
                "214", 1121L, "RelativeLink_SoundVibration_to_TheaterMode",
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent intent) {
                        // Same pattern as the first button, with theater_mode as the "open" value.
                        intent.putExtra("open", "theater_mode");
                    }
                }));
        }
        // Hands the whole list to the hint view in one call, so the buttons match the current
        // speaker check.
        mHintView.setButtons(infos);
    }

    /**
     * Click listener for the setting items.
     */
    @Override
    public void onClick(View v) {
        // List rows call setClickable(false) before launching, so a second quick tap cannot start
        // a second screen; onResume undoes it.
        if (v.getId() == R.id.sound_mode) { //Sound mode
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2107L, "Sound mode");
            // HMRadioButtonListFragment serves several lists; the "menu" extra picks one: 0 sound
            // mode, 1 vibration intensity, 2 notification vibration, 3 ringtone vibration, 4
            // notification sound, with "id" set to 0 each time.
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 0);
                    intent.putExtra("menu", 0);
                }
            });
            return;
        } else if (v.getId() == R.id.sound_mode) { //Vibrate with sound
            mVibWithSound.setChecked(!mVibWithSound.isChecked());
            SALogUtil.insertSALog("214", 2108L, "Vibrate with sound", mVibWithSound.isChecked() ? "Off->On" : "On->Off");
            HostManagerInterface.getInstance().settingSync(1, "vibrateWithSound",
                    "soundSetting", String.valueOf(mVibWithSound.isChecked()));
        } else if (v.getId() == R.id.vibrate_with_sound) { //Vibrate with sound
            // The switch flips first and is read back afterwards, so the log and the sync both use
            // the new state: a switch that was off becomes checked, logs "Off->On" and sends
            // "true" under "vibrateWithSound".
            mVibWithSound.setChecked(!mVibWithSound.isChecked());
            SALogUtil.insertSALog("214", 2108L, "Vibrate with sound", mVibWithSound.isChecked() ? "Off->On" : "On->Off");
            HostManagerInterface.getInstance().settingSync(1, "vibrateWithSound",
                    "soundSetting", String.valueOf(mVibWithSound.isChecked()));
        } else if (v.getId() == R.id.volume) { //Volume
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2109L, "Volume");
            // No extras are needed, so the intent handler is null.
            Navigator.startActivityFromResult(getActivity(), HMVolumeFragment.class, null);
        } else if (v.getId() == R.id.vibration_intensity) { //Vibration intensity
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2110L, "Vibration intensity");
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 0);
                    intent.putExtra("menu", 1);
                }
            });
        } else if (v.getId() == R.id.long_vibration) { //Long vibration
            // Same flip-then-read pattern as vibrate with sound, sent under the "longVibration"
            // key.
            mLongVibration.setChecked(!mLongVibration.isChecked());
            SALogUtil.insertSALog("214", 2111L, "Long vibration", mLongVibration.isChecked() ? "Off->On" : "On->Off");
            HostManagerInterface.getInstance().settingSync(1, "longVibration",
                    "soundSetting", String.valueOf(mLongVibration.isChecked()));
        } else if (v.getId() == R.id.ringtoneList) { //RingtoneList
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2112L, "Ringtone");
            // The ringtone list has its own screen and needs no extras.
            Navigator.startActivityFromResult(getActivity(), HMRingToneListFragment.class, null);
        } else if (v.getId() == R.id.notification_sound) { //Notification sound
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2114L, "Notification sound");
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 0);
                    intent.putExtra("menu", 4);
                }
            });
        } else if (v.getId() == R.id.ringtone_vibration) { //Ringtone  vibration
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2113L, "Ringtone vibration");
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 0);
                    intent.putExtra("menu", 3);
                }
            });
        } else if (v.getId() == R.id.notification_vibration) { //Notification vibration
            v.setClickable(false);
            SALogUtil.insertSALog("214", 2115L, "Notification vibration");
            Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 0);
                    intent.putExtra("menu", 2);
                }
            });
        } else if (v.getId() == R.id.touch_sound) { //Touch sound
            // Same flip-then-read pattern, sent under "touchSound"; the local switch state is
            // overwritten later by updateUI from the host snapshot.
            mTouchSound.setChecked(!mTouchSound.isChecked());
            SALogUtil.insertSALog("214", 2116L, "Touch sounds", mTouchSound.isChecked() ? "Off->On" : "On->Off");
            HostManagerInterface.getInstance().settingSync(1, "touchSound",
                    "soundSetting", String.valueOf(mTouchSound.isChecked()));
        }
    }

    /**
     * Update the Setting item information
     */
    @Override
    protected void updateSettingValue() {
        // When no snapshot exists yet, a full sync is requested and the screen stays unchanged
        // until a later call finds the data.
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        if (mSoundSetting == null) {
            HostManagerInterface.getInstance().settingSync(6, null, null, "fullsync");
        } else if (getActivity() != null) {
            // Visibility runs before updateUI so rows for absent fields are hidden before labels
            // are filled.
            setMenuVisibility();
            updateUI();
        }
    }

    /**
     * Update the UI for Setting item
     */
    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        // Locals start at 0 or null, so a missing field gives index 0 or an unchecked switch,
        // because Boolean.parseBoolean(null) is false.
        if (mSoundSetting != null) {
            int ringtoneVibrations = 0;
            String isVibWithSound = null;
            String longVibration = null;
            int notificationVibrations = 0;
            int notificationsounds = 0;
            String touchSound = null;
            String soundModeIndex = null;
            if (mSoundSetting.getSoundMode() != null) {
                // Logged value is 1 for SOUNDMODE[0], 2 for SOUNDMODE[1] and 3 for any other mode,
                // compared ignoring case.
                int logValue = 3;
                soundModeIndex = mSoundSetting.getSoundMode();
                if (soundModeIndex.equalsIgnoreCase(SettingConstant.SOUNDMODE[0])) {
                    logValue = 1;
                } else if (soundModeIndex.equalsIgnoreCase(SettingConstant.SOUNDMODE[1])) {
                    logValue = 2;
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "2117", logValue);
            }

            // Bounds check keeps get() in range: with three entries, index 3 or -1 skips the
            // label. The logged value is the index plus one, so index 0 logs 1.
            if (mSoundSetting.getVibrationIntensityList() != null
                    && mSoundSetting.getVibrationIntensityList().size() != 0
                    && mSoundSetting.getVibrationIntensityIndex() >= 0
                    && mSoundSetting.getVibrationIntensityIndex() < mSoundSetting.getVibrationIntensityList().size()) {
                mVibIntensity.setSubText(mSoundSetting.getVibrationIntensityList().get(mSoundSetting.getVibrationIntensityIndex()));
                SALogUtil.registerPrefDetailSALog(getActivity(), "2119", mSoundSetting.getVibrationIntensityIndex() + 1);
            }

            if (mSoundSetting.getRingtoneVibration() != null) {
                // Selected index picks the label in the ringtone vibration block below.
                ringtoneVibrations = mSoundSetting.getRingtoneVibration().getSelectedIndex();
            }

            if (mSoundSetting.isVibWithSound() != null) {
                isVibWithSound = mSoundSetting.isVibWithSound();
                // parseBoolean is true only for "true" in any case, so the log gets 1 for that and
                // 0 for anything else.
                SALogUtil.registerPrefDetailSALog(getActivity(), "2118", Boolean.parseBoolean(isVibWithSound) ? 1L : 0L);
            }
            if (mSoundSetting.isLongVibration() != null) {
                longVibration = mSoundSetting.isLongVibration();
                SALogUtil.registerPrefDetailSALog(getActivity(), "2120", Boolean.parseBoolean(longVibration) ? 1L : 0L);
            }
            if (mSoundSetting.getNotificationVibration() != null) {
                notificationVibrations = mSoundSetting.getNotificationVibration().getSelectedIndex();
            }

            if (mSoundSetting.getNotificationSound() != null) {
                // Notification sound arrives as a numeric string and becomes an index into the
                // notification sound tables; a non-numeric string makes Integer.parseInt throw
                // NumberFormatException.
                notificationsounds = Integer.parseInt(mSoundSetting.getNotificationSound());
            }

            if (mSoundSetting.isTouchSound() != null) {
                touchSound = mSoundSetting.isTouchSound();
                SALogUtil.registerPrefDetailSALog(getActivity(), "2125", Boolean.parseBoolean(touchSound) ? 1L : 0L);
            }

            int soundModeIdx;
            // Exact, case-sensitive search; a null mode matches no entry, so the loop ends with
            // soundModeIdx equal to the table length.
            for (soundModeIdx = 0; soundModeIdx < SettingConstant.SOUNDMODE.length; soundModeIdx++) {
                if (SettingConstant.SOUNDMODE[soundModeIdx].equals(soundModeIndex)) {
                    break;
                }
            }
            // Fall back to the first sound mode when none matched
            if (soundModeIdx >= SettingConstant.SOUNDMODE.length) {
                soundModeIdx = 0;
            }
            // SOUNDMODE_LIST is indexed in parallel with SettingConstant.SOUNDMODE, so the matched
            // position picks the label.
            mSoundMode.setSubText(HostManagerUtils.SOUNDMODE_LIST[soundModeIdx]);

            // Vibrate with sound is editable only in SOUNDMODE[0] or when no mode is known; in any
            // other mode it is greyed out but still shows the host value.
            if (soundModeIndex != null && !soundModeIndex.equalsIgnoreCase(SettingConstant.SOUNDMODE[0])) {
                mVibWithSound.setEnabled(false);
                mVibWithSound.setChecked(Boolean.parseBoolean(isVibWithSound));

            } else {
                mVibWithSound.setEnabled(true);
                mVibWithSound.setChecked(Boolean.parseBoolean(isVibWithSound));
            }

            // Nothing is shown when getRingtoneVibration() is null, because setMenuVisibility
            // hides the item. When the list is empty or null, the label comes from the local
            // RINGTONE_VIBRATION table using the same selected index, so that index must be within
            // the table.
            if (mSoundSetting.getRingtoneVibration() == null) {
                Log.d(TAG, "ringtoneVibration is null.");
            } else if (mSoundSetting.getRingtoneVibration().getList() != null
                    && mSoundSetting.getRingtoneVibration().getList().size() > 0) {
                mRingtoneVibration.setSubText(mSoundSetting.getRingtoneVibration().getList().get(ringtoneVibrations));
                SALogUtil.registerPrefDetailSALog(getActivity(), "2122", (mSoundSetting.getRingtoneVibration().getList().get(ringtoneVibrations)));
            } else {
                mRingtoneVibration.setSubText(getString(HostManagerUtils.RINGTONE_VIBRATION[ringtoneVibrations]));
                SALogUtil.registerPrefDetailSALog(getActivity(), "2122", getString(HostManagerUtils.RINGTONE_VIBRATION[ringtoneVibrations]));
            }
            // A null longVibration leaves the switch unchecked.
            mLongVibration.setChecked(Boolean.parseBoolean(longVibration));

            // Same rule as ringtone vibration: nothing is shown when getNotificationVibration() is
            // null, and an empty list falls back to the NOTIFICATION_VIBRATION table at the
            // selected index.
            if (mSoundSetting.getNotificationVibration() == null) {
                Log.d(TAG, "notificationVibration is null.");
            } else if (mSoundSetting.getNotificationVibration().getList() != null
                    && mSoundSetting.getNotificationVibration().getList().size() > 0) {
                mNotifcationVibration.setSubText(mSoundSetting.getNotificationVibration().getList().get(notificationVibrations));
                SALogUtil.registerPrefDetailSALog(getActivity(), "2123", (mSoundSetting.getNotificationVibration().getList().get(notificationVibrations)));
            } else {
                mNotifcationVibration.setSubText(getString(HostManagerUtils.NOTIFICATION_VIBRATION[notificationVibrations]));
                SALogUtil.registerPrefDetailSALog(getActivity(), "2123", getString(HostManagerUtils.NOTIFICATION_VIBRATION[notificationVibrations]));
            }
            // The shown label comes from the SOLIS table when isGearOPlugin is true and from the
            // GALILEO table otherwise, both indexed by the parsed notification sound.
            if (HostManagerUtils.isGearOPlugin(getActivity())) {
                mNotificationSound.setSubText(getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_SOLIS[notificationsounds]));
            } else {
                mNotificationSound.setSubText(getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_GALILEO[notificationsounds]));
            }
            // The logged label chooses its table by isGearGPlugin instead: GALILEO when true,
            // SOLIS otherwise.
            if (HostManagerUtils.isGearGPlugin(getActivity())) {
                SALogUtil.registerPrefDetailSALog(getActivity(), "2123", getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_GALILEO[notificationsounds]));
            } else {
                SALogUtil.registerPrefDetailSALog(getActivity(), "2123", getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_SOLIS[notificationsounds]));
            }

            // Same bounds rule as vibration intensity; the label is the name of the selected
            // ringtone entry.
            if (mSoundSetting.getRingtoneList() != null
                    && mSoundSetting.getRingtoneList().size() != 0
                    && mSoundSetting.getRingtoneIndex() >= 0
                    && mSoundSetting.getRingtoneIndex() < mSoundSetting.getRingtoneList().size()) {
                mRingtones.setSubText(mSoundSetting.getRingtoneList().get(mSoundSetting.getRingtoneIndex()).getName());
                SALogUtil.registerPrefDetailSALog(getActivity(), "2121", mSoundSetting.getRingtoneList().get(mSoundSetting.getRingtoneIndex()).getName());
            }
            // A null touchSound leaves the switch unchecked.
            mTouchSound.setChecked(Boolean.parseBoolean(touchSound));
        } else {
            // Without a snapshot no row is touched and the previous labels remain.
            Log.d(TAG, "updateUI() - null.");
        }

    }

    /**
     * Hides rows whose field is absent or that need a speaker, and gives each visible row a corner
     * style and divider so the groups look right. Rows are only ever set to GONE here, so a hidden
     * row stays hidden for this view even if later data has the field. Block order matters: later
     * blocks show dividers that earlier blocks hid.
     */
    private void setMenuVisibility() {
        Log.d(TAG, "setMenuVisibility()");
        // The "speaker" feature controls sound mode, vibrate with sound, volume, ringtones,
        // notification sound and touch sound; the vibration rows do not depend on it.
        boolean isSupportedSoundMode = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getActivity()), "speaker");

        Log.d(TAG, "isSupportedSoundMode :" + isSupportedSoundMode);
        if (mSoundSetting != null) {
            if (mSoundSetting.getSoundMode() != null && isSupportedSoundMode) {
                mSoundMode.setBackgroundWithRoundedCorner(1);
            } else {
                mSoundMode.setVisibility(View.GONE);
                getActivity().findViewById(R.id.sound_mode_divider).setVisibility(View.GONE);
            }

            if (mSoundSetting.isVibWithSound() != null && isSupportedSoundMode) {
                mVibWithSound.setBackgroundWithRoundedCorner(0);
            } else {
                mVibWithSound.setVisibility(View.GONE);
                getActivity().findViewById(R.id.vibrate_with_sound_divider).setVisibility(View.GONE);
            }

            // && binds tighter than ||, so volume is hidden when all four streams are null, or
            // whenever the device has no speaker.
            if ((null == mSoundSetting.getMedia()) && (null == mSoundSetting.getNotification()) && (null == mSoundSetting.getRingtone()) && (null == mSoundSetting.getSystem())
                    || !isSupportedSoundMode) {
                mVolume.setVisibility(View.GONE);
            } else {
                mVolume.setBackgroundWithRoundedCorner(2);
            }

            if (mSoundSetting.getVibrationIntensityList() != null
                    && mSoundSetting.getVibrationIntensityList().size() != 0
                    && mSoundSetting.getVibrationIntensityIndex() >= 0
                    && mSoundSetting.getVibrationIntensityIndex() < mSoundSetting.getVibrationIntensityList().size()) {
                mVibIntensity.setBackgroundWithRoundedCorner(1);
                // Volume sits above vibration intensity, so its divider is only needed when the
                // volume row can show.
                getActivity().findViewById(R.id.volume_divider).setVisibility(isSupportedSoundMode ? View.VISIBLE : View.GONE);
            } else {
                mVibIntensity.setVisibility(View.GONE);
                getActivity().findViewById(R.id.volume_divider).setVisibility(View.GONE);
                getActivity().findViewById(R.id.vibration_intensity_divider).setVisibility(View.GONE);
            }

            if (mSoundSetting.isLongVibration() == null) {
                mLongVibration.setVisibility(View.GONE);
            } else {
                mLongVibration.setBackgroundWithRoundedCorner(2);
            }

            // The ringtone row needs a non-empty list, an index other than -1 and a speaker;
            // hiding it also hides the long vibration divider above it.
            if (null == mSoundSetting.getRingtoneList() || mSoundSetting.getRingtoneList().size() == 0
                    || mSoundSetting.getRingtoneIndex() == -1 || !isSupportedSoundMode) {
                mRingtones.setVisibility(View.GONE);
                getActivity().findViewById(R.id.long_vibration_divider).setVisibility(View.GONE);
                getActivity().findViewById(R.id.ringtoneList_divider).setVisibility(View.GONE);
            } else {
                mRingtones.setBackgroundWithRoundedCorner(1);
            }

            // Ringtone vibration shows without a speaker too; in that case it shows again the long
            // vibration divider that the ringtone block hid and takes corner style 1.
            if (null == mSoundSetting.getRingtoneVibration()) {
                mRingtoneVibration.setVisibility(View.GONE);
            } else if (isSupportedSoundMode) {
                mRingtoneVibration.setBackgroundWithRoundedCorner(2);
            } else {
                getActivity().findViewById(R.id.long_vibration_divider).setVisibility(View.VISIBLE);
                mRingtoneVibration.setBackgroundWithRoundedCorner(1);
            }

            if (mSoundSetting.getNotificationSound() != null && isSupportedSoundMode) {
                mNotificationSound.setBackgroundWithRoundedCorner(1);
            } else {
                mNotificationSound.setVisibility(View.GONE);
                getActivity().findViewById(R.id.ringtone_vibration_divider).setVisibility(View.GONE);
                getActivity().findViewById(R.id.notification_sound_divider).setVisibility(View.GONE);
            }

            // The notification vibration divider is hidden in both branches; only the touch sound
            // block below shows it again.
            if (mSoundSetting.getNotificationVibration() == null) {
                mNotifcationVibration.setVisibility(View.GONE);
                getActivity().findViewById(R.id.notification_vibration_divider).setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.notification_vibration_divider).setVisibility(View.GONE);
                mNotifcationVibration.setBackgroundWithRoundedCorner(isSupportedSoundMode ? 0 : 2);
                if (!isSupportedSoundMode) {
                    // Without a speaker the notification sound row is gone, so its divider, hidden
                    // above, is shown again to separate this row.
                    getActivity().findViewById(R.id.notification_sound_divider).setVisibility(View.VISIBLE);
                }
            }

            if (mSoundSetting.isTouchSound() != null && isSupportedSoundMode) {
                // Touch sound follows notification vibration, so showing it also brings back the
                // divider hidden in the previous block.
                getActivity().findViewById(R.id.notification_vibration_divider).setVisibility(View.VISIBLE);
                mTouchSound.setBackgroundWithRoundedCorner(2);
            } else {
                mTouchSound.setVisibility(View.GONE);
                Log.d(TAG, "isTouchSound is null. " + isSupportedSoundMode);
            }
        }
    }
}

/*
 * Shows and edits the watch's sound and vibration settings, held in a SoundSetting snapshot taken
 * from HostManagerInterface. onStart looks up the setting views in the activity and routes their
 * clicks to one onClick. It also sets the title, options menu and hint links according to whether
 * the device reports a "speaker" feature. updateSettingValue fetches the snapshot, or requests a
 * full sync when there is none; setMenuVisibility then hides the speaker-only items and updateUI
 * fills each item from the snapshot. Switches and sound-mode taps send the new value through
 * settingSync, and other items open their own screens. Three list items open a popup:
 * PopupWindowAdapter builds its rows, and PopupWindowItemClickListener sends the chosen index and
 * stores it back in the snapshot.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.samsung.android.gearoplugin.commonui.UIUtils;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.constant.SettingConstant;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so a single onClick serves every item registered in
 * onStart and tells them apart by view id.
 */
public class HMSoundSettingV2Fragment extends SoundFragment implements View.OnClickListener {
    private static final String TAG = HMSoundSettingV2Fragment.class.getSimpleName();
    /**
     * Latest snapshot from HostManagerInterface.getSoundSetting(). It is null until
     * updateSettingValue gets one. updateUI reads it, and the popup adapter and item listener read
     * and write it, so a popup should only open once a snapshot is loaded.
     */
    private SoundSetting mSoundSetting = null;

    private SettingSingleTextItem mVolume;
    private SettingDoubleTextItem mMuteDuration;
    private SettingDoubleTextItem mVibIntensity;
    private SettingDoubleTextWithSwitchItem mVibWithSound;
    private SettingDoubleTextWithSwitchItem mLongVibration;
    private SettingDoubleTextItem mRingtones;
    private SettingDoubleTextItem mRingtoneVibration;
    private SettingDoubleTextItem mNotifcationVibration;
    private SettingDoubleTextItem mNotificationSound;
    private SettingDoubleTextItem mTouchBezel;
    private SettingSingleTextItem mSystemSound;
    /**
     * Hidden or shown only through setMenuVisibility, which makes it visible on devices without a
     * speaker that report vibration feedback or a non-empty touch feedback list.
     */
    private LinearLayout mSystemVibrationContainer;
    private LinearLayout mSoundLayout;
    private LinearLayout mVibrateLayout;
    private LinearLayout mMuteLayout;

    /**
     * Only the most recent popup and its adapter are kept. Each list tap in onClick replaces both,
     * and PopupWindowItemClickListener refreshes the adapter and dismisses the popup through these
     * fields.
     */
    private PopupWindow mPopupWindow;
    private ArrayAdapter<String> mPopupWindowAdapter;
    private HintView mHintView;

        /**
         * Switch whose state is sent under the key "vibrationFeedback" and restored from
         * getVibrationFeedback() in updateUI.
         */
        private SettingSingleTextWithSwitchItem mVibrationFeedback;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in onStart through the activity,
        // so this layout must be attached to the activity's view tree by then.
        return inflater.inflate(R.layout.sound_setting_v2, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are found through getActivity() rather than through the fragment's root view.
        // Every lookup below therefore depends on the inflated layout already being attached to
        // the activity when onStart runs.
        mSoundLayout = (LinearLayout) getActivity().findViewById(R.id.layout_sound);
        mVibrateLayout = (LinearLayout) getActivity().findViewById(R.id.layout_vibrate);
        mMuteLayout = (LinearLayout) getActivity().findViewById(R.id.layout_mute);
        mVolume = (SettingSingleTextItem) getActivity().findViewById(R.id.volume);
        mVibWithSound = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.vibrate_with_sound);
        mMuteDuration = (SettingDoubleTextItem) getActivity().findViewById(R.id.mute_duration);
        mVibIntensity = (SettingDoubleTextItem) getActivity()
                .findViewById(R.id.vibration_intensity);
        mLongVibration = (SettingDoubleTextWithSwitchItem) getActivity()
                .findViewById(R.id.long_vibration);
        mRingtones = (SettingDoubleTextItem) getActivity().findViewById(R.id.ringtoneList);
        mRingtoneVibration = (SettingDoubleTextItem) getActivity()
                .findViewById(R.id.ringtone_vibration);
        mNotificationSound = (SettingDoubleTextItem) getActivity()
                .findViewById(R.id.notification_sound);
        mNotifcationVibration = (SettingDoubleTextItem) getActivity()
                .findViewById(R.id.notification_vibration);
        mSystemSound = (SettingSingleTextItem) getActivity().findViewById(R.id.system_sound);
        mSystemVibrationContainer = (LinearLayout) getActivity().findViewById(R.id.system_vibration_container);
        mVibrationFeedback = (SettingSingleTextWithSwitchItem) getActivity()
                .findViewById(R.id.vibration_feedback);
        mTouchBezel = (SettingDoubleTextItem) getActivity().findViewById(R.id.touch_bezel);
        mHintView = (HintView) getActivity().findViewById(R.id.hint_view);

        // Every registered item reports to onClick, which matches it by view id; an id with no
        // branch there does nothing.
        mSoundLayout.setOnClickListener(this);
        mVibrateLayout.setOnClickListener(this);
        mMuteLayout.setOnClickListener(this);
        mVolume.setOnClickListener(this);
        mVibIntensity.setOnClickListener(this);
        mVibWithSound.setOnClickListener(this);
        mLongVibration.setOnClickListener(this);
        mRingtones.setOnClickListener(this);
        mRingtoneVibration.setOnClickListener(this);
        mNotificationSound.setOnClickListener(this);
        mNotifcationVibration.setOnClickListener(this);
        mSystemSound.setOnClickListener(this);
        mVibrationFeedback.setOnClickListener(this);
        mTouchBezel.setOnClickListener(this);
        mMuteDuration.setOnClickListener(this);
        // Both switch items get the same subtext string resource.
        mVibWithSound.setSubText(getResources().getString(R.string.long_vibration_subtext));
        mLongVibration.setSubText(getResources().getString(R.string.long_vibration_subtext));
        // The "speaker" feature check picks the title here. setHintView and setMenuVisibility
        // repeat the same check to decide on the theater-mode link and the sound-only items.
        final String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        initActionBar(getString(Utilities.isSupportFeatureWearable(deviceId, "speaker") ?
                        R.string.sound_and_vibration_menu_title
                        : R.string.vibration_menu_title)
        );
        // The options menu, and with it the search action, exists only when SearchUtil reports
        // search support.
        setHasOptionsMenu(SearchUtil.isSearchSupport());
        addSettingHandler("sound");
        setUpButtonListener("214");
        // Must run after mHintView is found above, since it hands the buttons straight to that
        // view.
        setHintView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        // Clearing first drops any items already placed in the menu, so menu_settings is not added
        // on top of them.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search action is handled here; every item, handled or not, is still passed on
        // to the superclass.
        if (item.getItemId() == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables these five items before starting another screen, which keeps a second
        // tap from launching it twice. They are enabled again here when this screen comes back to
        // the foreground.
        setClickable(mVolume, true);
        setClickable(mRingtones, true);
        setClickable(mRingtoneVibration, true);
        setClickable(mNotificationSound, true);
        setClickable(mNotifcationVibration, true);
    }

    public void setHintView() {
        // The Do not disturb link is always added; the theater mode link only when the device has
        // a speaker. Each HintButtonInfo carries a target fragment and an IntentHandler that puts
        // an "open" extra naming the section to show.
        final ArrayList<HintButtonInfo> infos = new ArrayList<>();
        infos.add(new HintButtonInfo(getString(R.string.do_not_disturb_title_text),
                HMDnDModeFragment.class,
                "214",
                1120L,
                "RelativeLink_SoundVibration_to_DND",
                new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent i) {
                        i.putExtra("open", "do_not_disturb");
                    }
                }));
        final String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        if (Utilities.isSupportFeatureWearable(deviceId, "speaker")) {
            infos.add(new HintButtonInfo(getString(R.string.theater_mode_title_text),
                    HMAdvancedFeaturesFragment.class,
                    "214",
                    1121L,
                    "RelativeLink_SoundVibration_to_TheaterMode",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent i) {
                            i.putExtra("open", "theater_mode");
                        }
                    }));
        }
        // Receives one or two links, depending on the speaker check above.
        mHintView.setButtons(infos);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.volume) {
            // Stays disabled until onResume, so repeated taps before the volume screen appears
            // start it only once.
            v.setClickable(false);
            SALogUtil.insertSALog("214",
                    2109L,
                    "Volume");
            Navigator.startActivityFromResult(getActivity(), HMVolumeFragment.class, null);
        } else if (v.getId() == R.id.vibrate_with_sound) {
            // The switch is flipped locally first, and both the log text and the synced value read
            // the new state: turning it on logs "Off->On" and sends "true".
            mVibWithSound.setChecked(!mVibWithSound.isChecked());

                SALogUtil.insertSALog("214",
                        2108L,
                        "Vibrate with sound", mVibWithSound.isChecked() ? "Off->On" : "On->Off");
            // The value is the text form of the boolean, which updateUI later parses back with
            // Boolean.parseBoolean.
            HostManagerInterface.getInstance().settingSync(1,
                    "vibrateWithSound", "soundSetting", String.valueOf(mVibWithSound.isChecked()));
        } else if (v.getId() == R.id.mute_duration) {
            SALogUtil.insertSALog("214",
                    2221L,
                    "MuteDuration");
            // PopupWindowAdapter reads mSoundSetting and its mute duration list, so this branch
            // relies on a loaded snapshot. updateUI makes this item visible only when that list is
            // non-empty.
            mPopupWindowAdapter = PopupWindowAdapter(v.getId());
            // A 10 dp horizontal offset, negated in right-to-left layouts so the shift mirrors the
            // layout direction.
            int xOffset = HostManagerUtils.convertDpToPx(getActivity(),
                    HostManagerUtils.isRTL(getActivity()) ? -10 : 10);
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(),
                    mPopupWindowAdapter, new PopupWindowItemClickListener(v.getId()));
            // showAsDropDown normally places the popup below the anchor. A y offset of minus the
            // item's height moves it up so that its top lines up with the item's top.
            mPopupWindow.showAsDropDown(v, xOffset, - v.getHeight());
        } else if (v.getId() == R.id.vibration_intensity) {
            SALogUtil.insertSALog("214",
                    2110L,
                    "Vibration intensity");
            // Same popup flow as mute duration, but fed by the vibration intensity list and index.
            mPopupWindowAdapter = PopupWindowAdapter(v.getId());
            int xOffset = HostManagerUtils.convertDpToPx(getActivity(),
                    HostManagerUtils.isRTL(getActivity()) ? -10 : 10);
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(),
                    mPopupWindowAdapter, new PopupWindowItemClickListener(v.getId()));
            mPopupWindow.showAsDropDown(v, xOffset, - v.getHeight());
        } else if (v.getId() == R.id.long_vibration) {
            // Same flip, log and sync order as vibrate with sound, under the key "longVibration".
            mLongVibration.setChecked(!mLongVibration.isChecked());

            SALogUtil.insertSALog("214",
                    2111L,
                    "Long vibration", mLongVibration.isChecked() ? "Off->On" : "On->Off");
            HostManagerInterface.getInstance().settingSync(1,
                    "longVibration", "soundSetting", String.valueOf(mLongVibration.isChecked()));
        } else if (v.getId() == R.id.ringtoneList) {
            // Disabled until onResume, like volume. The ringtone list opens with no extra intent
            // data.
            v.setClickable(false);
            SALogUtil.insertSALog("214",
                    2112L,
                    "Ringtone");
            Navigator.startActivityFromResult(getActivity(),
                    HMRingToneListFragment.class,
                    null);
        } else if (v.getId() == R.id.notification_sound) {
            v.setClickable(false);
            SALogUtil.insertSALog("214",
                    2114L,
                    "Notification sound");
            // The three radio-list screens share HMRadioButtonListFragment and differ only in the
            // "menu" extra: 4 here, 3 for ringtone vibration and 2 for notification vibration,
            // each with "id" 0.
            Navigator.startActivityFromResult(getActivity(),
                    HMRadioButtonListFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent i) {
                            i.putExtra("id", 0);
                            i.putExtra("menu", 4);
                        }
                    });
        } else if (v.getId() == R.id.ringtone_vibration) {
            v.setClickable(false);
            SALogUtil.insertSALog("214",
                    2113L,
                    "Ringtone vibration");
            Navigator.startActivityFromResult(getActivity(),
                    HMRadioButtonListFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent i) {
                            i.putExtra("id", 0);
                            i.putExtra("menu", 3);
                        }
                    });
        } else if (v.getId() == R.id.notification_vibration) {
            v.setClickable(false);
            SALogUtil.insertSALog("214",
                    2115L,
                    "Notification vibration");
            Navigator.startActivityFromResult(getActivity(),
                    HMRadioButtonListFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent i) {
                            i.putExtra("id", 0);
                            i.putExtra("menu", 2);
                        }
                    });

        } else if (v.getId() == R.id.system_sound) {
            SALogUtil.insertSALog("214",
                    2220L,
                    "SystemSounds");
            // System sounds opens as a second-level fragment. Unlike the items above, it is not
            // disabled first, so onResume has nothing to restore for it.
            Navigator.startSecondLvlFragment(getActivity(), HMSystemSounds.class);
        } else if (v.getId() == R.id.layout_sound) {
            // The three mode panels send SOUNDMODE entries 0, 1 and 2, the same entries updateUI
            // compares against. Each then calls updateSettingValue to redraw from whatever
            // snapshot HostManagerInterface returns.
            HostManagerInterface.getInstance().settingSync(1,
                    "soundmode",
                    "soundSetting", SettingConstant.SOUNDMODE[0]);
            SALogUtil.insertSALog("214",
                    2126L,
                    "Sound mode_Detail",
                    SettingConstant.SOUNDMODE[0]);
            updateSettingValue();
        } else if (v.getId() == R.id.layout_vibrate) {
            HostManagerInterface.getInstance().settingSync(1,
                    "soundmode",
                    "soundSetting", SettingConstant.SOUNDMODE[1]);
            SALogUtil.insertSALog("214",
                    2126L,
                    "Sound mode_Detail",
                    SettingConstant.SOUNDMODE[1]);
            updateSettingValue();
        } else if (v.getId() == R.id.layout_mute) {
            HostManagerInterface.getInstance().settingSync(1,
                    "soundmode",
                    "soundSetting", SettingConstant.SOUNDMODE[2]);
            SALogUtil.insertSALog("214",
                    2126L,
                    "Sound mode_Detail",
                    SettingConstant.SOUNDMODE[2]);
            updateSettingValue();
            } else if (v.getId() == R.id.vibration_feedback) {
            // Flipped and synced the same way as the other switches, but without an analytics log.
            mVibrationFeedback.setChecked(!mVibrationFeedback.isChecked());
            HostManagerInterface.getInstance().settingSync(1,
                    "vibrationFeedback", "soundSetting",
                    String.valueOf(mVibrationFeedback.isChecked()));
        } else if (v.getId() == R.id.touch_bezel) {
            // Same popup flow as the other two lists, but with no horizontal offset.
            mPopupWindowAdapter = PopupWindowAdapter(v.getId());
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(),
                    mPopupWindowAdapter, new PopupWindowItemClickListener(v.getId()));
            mPopupWindow.showAsDropDown(v, 0, - v.getHeight());
        }
    }

    @Override
    protected void updateSettingValue() {
        // Fetches again on every call, so the screen is drawn from HostManagerInterface's current
        // snapshot rather than from the previous field value.
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        // getActivity() is null while the fragment is detached. In that case nothing is drawn, and
        // no sync is requested either, because a snapshot does exist.
        if (mSoundSetting != null && getActivity() != null) {
            setMenuVisibility();
            updateUI();
        } else if (mSoundSetting == null) {
            // With no snapshot, a full sync is requested and the screen is left as it is. The
            // views are filled only when updateSettingValue runs again and finds data.
            HostManagerInterface.getInstance().settingSync(
                    6,
                    null,
                    null,
                    "fullsync");
        }
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
        if (mSoundSetting != null) {
            // The mode maps to 1, 2 or 3 for logging: SOUNDMODE[0] gives 1, SOUNDMODE[1] gives 2,
            // and any other string, matching SOUNDMODE[2] or not, gives 3.
            int selectedRadioButtonIndex = -1;
            String soundModeString = null;
            if(mSoundSetting.getSoundMode() != null){
                soundModeString = mSoundSetting.getSoundMode();
                if (soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[0])) {
                    selectedRadioButtonIndex = 1;
                } else if (soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[1])) {
                    selectedRadioButtonIndex = 2;
                } else {
                    selectedRadioButtonIndex = 3;
                }
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2117",
                        selectedRadioButtonIndex);
            }
            // In dark mode the three mode images get a tint; outside dark mode this method leaves
            // their tint untouched.
            if(UIUtils.isDarkMode(getActivity())) {
                int newColor = getActivity().getResources().getColor(R.color.sound_mode_image_darkmode_image_color);
                ((ImageView) getActivity().findViewById(R.id.image_sound)).setColorFilter(newColor);
                ((ImageView) getActivity().findViewById(R.id.image_vibrate)).setColorFilter(newColor);
                ((ImageView) getActivity().findViewById(R.id.image_mute)).setColorFilter(newColor);
            }
            // The mode-specific layout runs only when a mode string exists. A string that matches
            // none of the three SOUNDMODE entries leaves these views as they were.
            if ( soundModeString != null) {
                boolean isVibWithSound = false;
                if (mSoundSetting.isVibWithSound() != null) {
                    isVibWithSound = Boolean.parseBoolean(mSoundSetting.isVibWithSound());
                    SALogUtil.registerPrefDetailSALog(getActivity(), "2118", isVibWithSound ? 1L : 0L);
                }
                int mPrimaryColor = getActivity().getResources().getColor(R.color.gm_color_primary);
                final int mSecondaryColor = getActivity().getResources().getColor(R.color.sound_mode_dim_color);
                // Sound mode shows the vibrate-with-sound switch and its divider and hides mute
                // duration. It makes the sound image fully opaque, dims the other two to 0.6
                // alpha, and checks only the sound radio button.
                if (soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[0])) {
                    mVibWithSound.setVisibility(View.VISIBLE);
                    mMuteDuration.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.sound_mode_submenu_divider).setVisibility(View.VISIBLE);
                    mVibWithSound.setChecked(isVibWithSound);
                    (getActivity().findViewById(R.id.image_sound)).setAlpha(1.0f);
                    (getActivity().findViewById(R.id.image_vibrate)).setAlpha(0.6f);
                    (getActivity().findViewById(R.id.image_mute)).setAlpha(0.6f);
                    ((TextView)getActivity().findViewById(R.id.text_sound)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView)getActivity().findViewById(R.id.text_vibrate)).setTextColor(getResources().getColor(R.color.unselected_text_color));
                    ((TextView)getActivity().findViewById(R.id.text_mute)).setTextColor(getResources().getColor(R.color.unselected_text_color));

                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_sound)).setChecked(true);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_vibrate)).setChecked(false);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_mute)).setChecked(false);

                    // left_round and right_round are visible only in vibrate mode, and in mute
                    // mode when there is no mute duration list.
                    getActivity().findViewById(R.id.left_round).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.right_round).setVisibility(View.GONE);
                } else if (soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[1])) {
                    mVibWithSound.setVisibility(View.GONE);
                    mMuteDuration.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.sound_mode_submenu_divider).setVisibility(View.GONE);
                    (getActivity().findViewById(R.id.image_sound)).setAlpha(0.6f);
                    (getActivity().findViewById(R.id.image_vibrate)).setAlpha(1.0f);
                    (getActivity().findViewById(R.id.image_mute)).setAlpha(0.6f);
                    ((TextView)getActivity().findViewById(R.id.text_sound)).setTextColor(getResources().getColor(R.color.unselected_text_color));
                    ((TextView)getActivity().findViewById(R.id.text_vibrate)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView)getActivity().findViewById(R.id.text_mute)).setTextColor(getResources().getColor(R.color.unselected_text_color));

                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_sound)).setChecked(false);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_vibrate)).setChecked(true);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_mute)).setChecked(false);

                    getActivity().findViewById(R.id.left_round).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.right_round).setVisibility(View.VISIBLE);
                } else if (soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[2])) {
                    mVibWithSound.setVisibility(View.GONE);
                    // Mute duration appears only when the snapshot carries a non-empty list. Its
                    // subtext shows the end time when one is present and is hidden otherwise.
                    if (mSoundSetting.getMuteDurtaion() != null
                            && mSoundSetting.getMuteDurtaion().getList().size() > 0) {
                        mMuteDuration.setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.left_round).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.right_round).setVisibility(View.GONE);
                        if (mSoundSetting.getMuteDurtaion().getMuteDurationEndTime() != null) {
                            mMuteDuration.setSubTextVisibility(View.VISIBLE);
                            mMuteDuration.setSubText(
                                    mSoundSetting.getMuteDurtaion().getMuteDurationEndTime());
                        } else {
                            mMuteDuration.setSubTextVisibility(View.GONE);
                        }
                        getActivity().findViewById(R.id.sound_mode_submenu_divider).setVisibility(View.VISIBLE);
                        // Logs the list entry at the selected index, which must lie inside the
                        // list for get() to succeed.
                        SALogUtil.registerPrefDetailSALog(getActivity(), "2222",
                                mSoundSetting.getMuteDurtaion().getList()
                                        .get(mSoundSetting.getMuteDurtaion().getSelectedIndex()));
                    } else {
                        // Without a mute duration list, mute mode uses the same arrangement as
                        // vibrate mode: item and divider hidden, rounded ends shown.
                        mMuteDuration.setVisibility(View.GONE);
                        getActivity().findViewById(R.id.left_round).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.right_round).setVisibility(View.VISIBLE);
                        getActivity().findViewById(R.id.sound_mode_submenu_divider).setVisibility(View.GONE);
                    }
                    (getActivity().findViewById(R.id.image_sound)).setAlpha(0.6f);
                    (getActivity().findViewById(R.id.image_vibrate)).setAlpha(0.6f);
                    (getActivity().findViewById(R.id.image_mute)).setAlpha(1.0f);
                    ((TextView)getActivity().findViewById(R.id.text_sound)).setTextColor(getResources().getColor(R.color.unselected_text_color));
                    ((TextView)getActivity().findViewById(R.id.text_vibrate)).setTextColor(getResources().getColor(R.color.unselected_text_color));
                    ((TextView)getActivity().findViewById(R.id.text_mute)).setTextColor(getResources().getColor(R.color.gm_color_primary));

                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_sound)).setChecked(false);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_vibrate)).setChecked(false);
                    ((RadioButton)getActivity().findViewById(R.id.radio_btn_mute)).setChecked(true);
                }

            }

            // The subtext is set only when the index lies within the list. For example, a list of
            // 3 accepts indices 0 to 2. The log records index + 1, so index 0 is logged as 1.
            if (mSoundSetting.getVibrationIntensityList() != null
                    && mSoundSetting.getVibrationIntensityList().size() != 0
                    && mSoundSetting.getVibrationIntensityIndex() >= 0
                    && mSoundSetting.getVibrationIntensityIndex()
                    < mSoundSetting.getVibrationIntensityList().size()) {
                mVibIntensity.setSubText(
                        mSoundSetting.getVibrationIntensityList().get(
                        mSoundSetting.getVibrationIntensityIndex()));
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2119",
                        mSoundSetting.getVibrationIntensityIndex() + 1);
            }
            // Index 0 is the default when the snapshot has no ringtone vibration object, which
            // picks the first entry of whichever label source is used below.
            int ringtoneVibrationIndex = 0;
            if(mSoundSetting.getRingtoneVibration() != null) {
                ringtoneVibrationIndex = mSoundSetting.getRingtoneVibration().getSelectedIndex();
            }
            boolean isVibWithSound = false;
            if (mSoundSetting.isVibWithSound() != null) {
                isVibWithSound = Boolean.parseBoolean(mSoundSetting.isVibWithSound());
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2118", isVibWithSound ? 1L : 0L);
            }
            boolean isLongVibration = false;
            if (mSoundSetting.isLongVibration() != null) {
                isLongVibration = Boolean.parseBoolean(mSoundSetting.isLongVibration());
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2120", isLongVibration ? 1L : 0L);
            }
            int notificationVibrationIndex = 0;
            if(mSoundSetting.getNotificationVibration() != null) {
                notificationVibrationIndex =
                        mSoundSetting.getNotificationVibration().getSelectedIndex();
            }
            // The notification sound arrives as a numeric string. Integer.parseInt throws
            // NumberFormatException for anything else, and the result indexes the resource arrays
            // below.
            int notificationSoundIndex = 0;
            if(mSoundSetting.getNotificationSound() != null) {
                notificationSoundIndex =
                        Integer.parseInt(mSoundSetting.getNotificationSound());
            }
            // Touch sound is only parsed and logged here; no view on this screen displays it.
            boolean touchToneIndex = false;
            if(mSoundSetting.isTouchSound() != null) {
                touchToneIndex = Boolean.parseBoolean(mSoundSetting.isTouchSound());
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2125",
                        touchToneIndex ? 1L : 0L);
            }

            // Prefers the list sent in the snapshot. Without one, the label comes from the local
            // resource array HostManagerUtils.RINGTONE_VIBRATION at the same index.
            if(mSoundSetting.getRingtoneVibration() != null
                    && mSoundSetting.getRingtoneVibration().getList() != null
                    && mSoundSetting.getRingtoneVibration().getList().size() > 0) {
                mRingtoneVibration.setSubText(
                        mSoundSetting.getRingtoneVibration().getList().get(ringtoneVibrationIndex));
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2122",
                        mSoundSetting.getRingtoneVibration().getList().get(ringtoneVibrationIndex));
            } else {
                mRingtoneVibration.setSubText(
                        getString(HostManagerUtils.RINGTONE_VIBRATION[ringtoneVibrationIndex]));
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2122",
                        getString(HostManagerUtils.RINGTONE_VIBRATION[ringtoneVibrationIndex]));
            }
            // Applies the long vibration state parsed above, which is false when the snapshot has
            // no value.
            mLongVibration.setChecked(isLongVibration);

            if(mSoundSetting.getNotificationVibration() != null
                    && mSoundSetting.getNotificationVibration().getList() != null
                    && mSoundSetting.getNotificationVibration().getList().size() > 0) {
                mNotifcationVibration.setSubText(mSoundSetting.getNotificationVibration().
                        getList().get(notificationVibrationIndex));
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2123",
                        mSoundSetting.getNotificationVibration().
                                getList().get(notificationVibrationIndex));
            } else {
                // Fallback label from HostManagerUtils.NOTIFICATION_VIBRATION, used the same way
                // as the ringtone vibration fallback.
                mNotifcationVibration.setSubText(
                        getString(HostManagerUtils.NOTIFICATION_VIBRATION[notificationVibrationIndex]));
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2123",
                        getString(HostManagerUtils.NOTIFICATION_VIBRATION[notificationVibrationIndex]));
            }
            // isGearOPlugin picks the label array: the SOLIS array when it is true, the GALILEO
            // array otherwise.
            mNotificationSound.setSubText(
                    HostManagerUtils.isGearOPlugin(getActivity()) ?
                            getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_SOLIS[notificationSoundIndex]) :
                            getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_GALILEO[notificationSoundIndex]));
            // The logged label picks its array with isGearGPlugin: the GALILEO array when it is
            // true, the SOLIS array otherwise.
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2123",
                    HostManagerUtils.isGearGPlugin(getActivity()) ?
                            getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_GALILEO[notificationSoundIndex]) :
                            getString(HostManagerUtils.NOTIFICATION_SOUND_FOR_SOLIS[notificationSoundIndex]));
            // The ringtone subtext is set only for an in-range index, and each list entry supplies
            // its display text through getName().
            if (mSoundSetting.getRingtoneList() != null
                    && mSoundSetting.getRingtoneList().size() != 0
                    && mSoundSetting.getRingtoneIndex() >= 0
                    && mSoundSetting.getRingtoneIndex() < mSoundSetting.getRingtoneList().size()) {
                mRingtones.setSubText(
                        mSoundSetting.getRingtoneList().get(mSoundSetting.getRingtoneIndex()).getName());
                SALogUtil.registerPrefDetailSALog(getActivity(),
                        "2121",
                        mSoundSetting.getRingtoneList().get(mSoundSetting.getRingtoneIndex()).getName());
            }
            // Left unchanged when the snapshot has no vibration feedback value.
            if (mSoundSetting.getVibrationFeedback() != null) {
                mVibrationFeedback.setChecked(
                        Boolean.parseBoolean(mSoundSetting.getVibrationFeedback()));
            }
            // Shows the entry at the stored selected index whenever the touch feedback list is
            // non-empty.
            if (mSoundSetting.getTouchFeedback() != null
                    && mSoundSetting.getTouchFeedback().getList().size() > 0) {
                mTouchBezel.setSubText(mSoundSetting.getTouchFeedback().getList().get(
                        mSoundSetting.getTouchFeedback().getSelectedIndex()));
            }
        } else {
            Log.d(TAG, "updateUI() - null.");
        }
    }

    private void setMenuVisibility(){
        Log.d(TAG, "setMenuVisibility()");
        // Guards direct calls; updateSettingValue already checks for null before calling this.
        if (mSoundSetting == null) {
            return;
        }
        final String deviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // Without a speaker, this hides sound mode, ringtones, notification sound, volume, system
        // sounds and the sound panel, together with their dividers, and relabels the feedback
        // subheader.
        if (!Utilities.isSupportFeatureWearable(deviceId, "speaker")) {
            getActivity().findViewById(R.id.sound_mode).setVisibility(View.GONE);
            TextView t = (TextView) getActivity().findViewById(R.id.feedback_subheader);
            if (t != null) {
                t.setText((R.string.system_vibartion));
            }
            mRingtones.setVisibility(View.GONE);
            getActivity().findViewById(R.id.ringtoneList_divider).setVisibility(View.GONE);
            mNotificationSound.setVisibility(View.GONE);
            getActivity().findViewById(R.id.notification_sound_divider).setVisibility(View.GONE);
            mVolume.setVisibility(View.GONE);
            getActivity().findViewById(R.id.volume_divider).setVisibility(View.GONE);
            mSystemSound.setVisibility(View.GONE);
            getActivity().findViewById(R.id.long_vibration_divider).setVisibility(View.GONE);
            mSoundLayout.setVisibility(View.GONE);
            getActivity().findViewById(R.id.sound_divider).setVisibility(View.GONE);
            // Because && binds tighter than ||, the container shows when vibration feedback is
            // present, or when touch feedback has a non-empty list. This method only ever makes it
            // visible.
            if( mSoundSetting.getVibrationFeedback() != null
                    || mSoundSetting.getTouchFeedback() != null
                            && mSoundSetting.getTouchFeedback().getList().size() > 0) {
                mSystemVibrationContainer.setVisibility(View.VISIBLE);
            }
        }
        // Registers the sound mode for logging with the same 1, 2 or 3 mapping that updateUI uses.
        if(mSoundSetting.getSoundMode() != null){
            String soundModeString = null;
            int selectedRadioButtonIndex = -1;
            soundModeString = mSoundSetting.getSoundMode();
            if(soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[0])) {
                selectedRadioButtonIndex = 1;
            } else if(soundModeString.equalsIgnoreCase(SettingConstant.SOUNDMODE[1])) {
                selectedRadioButtonIndex = 2;
            } else {
                selectedRadioButtonIndex = 3;
            }
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2117",
                    selectedRadioButtonIndex);
        }
    }

    /**
     * Builds the popup list from the snapshot for one of three item ids; any other id leaves the
     * list empty. Both this method and its rows read mSoundSetting, which must already be loaded.
     */
    private ArrayAdapter<String> PopupWindowAdapter(final int resId) {
        ArrayList<String> list = new ArrayList<>();
        if (resId == R.id.mute_duration) {
            list = mSoundSetting.getMuteDurtaion().getList();
        } else if (resId == R.id.vibration_intensity) {
            list = mSoundSetting.getVibrationIntensityList();
        } else if (resId == R.id.touch_bezel) {
            list = mSoundSetting.getTouchFeedback().getList();
        }
        // getView is overridden without calling super, so the rows use drop_down_list_item, and
        // the simple_list_item_1 layout passed here is not what renders them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated for every position; convertView is not reused.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_item,
                        null);
                TextView title = (TextView) view.findViewById(R.id.title);
                ImageView checkImage = (ImageView) view.findViewById(R.id.check_image);
                title.setText(getItem(position));
                // The selected index is read from mSoundSetting each time a row is bound. After
                // the item listener stores a new index, notifyDataSetChanged therefore moves the
                // highlight to the matching row.
                int selectedIndex = 0;
                if (resId == R.id.mute_duration) {
                    selectedIndex = mSoundSetting.getMuteDurtaion().getSelectedIndex();
                } else if (resId == R.id.vibration_intensity) {
                    selectedIndex = mSoundSetting.getVibrationIntensityIndex();
                } else if (resId == R.id.touch_bezel) {
                    selectedIndex = mSoundSetting.getTouchFeedback().getSelectedIndex();
                }
                // The selected row gets the highlight color, a medium font and a visible check.
                // Other rows set the check to INVISIBLE, so it still takes up its space in the
                // layout.
                if (position == selectedIndex) {
                    title.setTextColor(HMSoundSettingV2Fragment.this.getResources().getColor(R.color.popup_selected_text_color));
                    title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(HMSoundSettingV2Fragment.this.getResources().getColor(R.color.popup_unselected_text_color));
                    title.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    checkImage.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        return adapter;
    }

    /**
     * Remembers which item opened the popup, because one listener type serves all three lists.
     */
    private class PopupWindowItemClickListener implements AdapterView.OnItemClickListener {
        private int mResId;
        public PopupWindowItemClickListener(int resid){
            mResId = resid;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
            // For mute duration and vibration intensity the position is sent unchanged; only the
            // touch bezel list remaps it.
            int newIndex = position;
            Log.d(TAG, "newIndex :" + newIndex);
            if (mResId == R.id.mute_duration) {
                // Each branch follows the same order: send the index to the watch, store it in the
                // local snapshot so the adapter's highlight follows, then update the item's
                // subtext.
                HostManagerInterface.getInstance().settingSyncWithAttribute(4,
                        "muteDuration", "soundSetting", "index", String.valueOf(newIndex));
                mSoundSetting.getMuteDurtaion().setSelectedIndex(newIndex);
                // Shows whatever end time the snapshot already holds; this method changes only the
                // selected index.
                if (mSoundSetting.getMuteDurtaion().getMuteDurationEndTime() != null) {
                    mMuteDuration.setSubTextVisibility(View.VISIBLE);
                    mMuteDuration.setSubText(
                            mSoundSetting.getMuteDurtaion().getMuteDurationEndTime());
                } else {
                    mMuteDuration.setSubTextVisibility(View.GONE);
                }
            } else if (mResId == R.id.vibration_intensity) {
                HostManagerInterface.getInstance().settingSyncWithAttribute(4,
                        "vibrationIntensity", "soundSetting", "index",
                        String.valueOf(newIndex));
                mSoundSetting.setVibrationIntensityIndex(newIndex);
                mVibIntensity.setSubText(mSoundSetting.getVibrationIntensityList().get(newIndex));
            } else if (mResId == R.id.touch_bezel) {
                // Position 0 maps to index 0; the other positions map in reverse order
                if (newIndex != 0) {
                    // Example: with 4 entries, position 1 becomes 3, position 2 stays 2, position
                    // 3 becomes 1, and position 0 stays 0.
                    newIndex = mSoundSetting.getTouchFeedback().getList().size() - newIndex;
                }
                HostManagerInterface.getInstance().settingSyncWithAttribute(4,
                        "touchBezelFeedbackType", "soundSetting", "index",
                        String.valueOf(newIndex));
                mSoundSetting.getTouchFeedback().setSelectedIndex(newIndex);
                // The subtext uses the tapped position, while the synced and stored value is the
                // mapped index.
                mTouchBezel.setSubText(mSoundSetting.getTouchFeedback().getList().get(position));
            }
            // The refresh and dismiss run after every tap, whichever branch handled it.
            if (mPopupWindowAdapter != null) {
                mPopupWindowAdapter.notifyDataSetChanged();
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }
}

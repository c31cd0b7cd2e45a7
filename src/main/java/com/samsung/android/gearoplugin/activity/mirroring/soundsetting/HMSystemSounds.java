/*
 * Shows a screen of sound and vibration options built from the host manager's SoundSetting
 * snapshot and sends each change back through settingSync calls. onStart looks up the row views
 * and registers this fragment as their click listener; the inherited setting handler later calls
 * updateSettingValue, which fetches the snapshot, hides rows whose value is null and sets the
 * remaining switches and sub-text. A tap on a switch row flips it locally, logs the new state and
 * sends it as the string "true" or "false". The touch bezel row instead opens a popup list whose
 * item listener sends the chosen index, stores it in the snapshot and updates the row's sub-text.
 * Every UI method uses the fields set in onStart, so it relies on onStart having run first.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.SoundSetting;

import java.util.ArrayList;

public class HMSystemSounds extends SoundFragment implements View.OnClickListener{

    /**
     * Latest snapshot from the host manager; null until the first successful fetch, and the popup
     * code reads its touch feedback list without further null checks.
     */
    private SoundSetting mSoundSetting;
    private SettingSingleTextWithSwitchItem mTouchSounds;
    private SettingDoubleTextWithSwitchItem mTickingSound;
    private SettingSingleTextWithSwitchItem mHourlyChime;
    private SettingSingleTextWithSwitchItem mScreenLockSound;
    private SettingSingleTextWithSwitchItem mChargingSound;
    private SettingSingleTextWithSwitchItem mDialingKeypadTone;
    private SettingSingleTextWithSwitchItem mVibrationFeedback;
    private SettingDoubleTextItem mTouchBezel;
    /**
     * Kept as fields so the popup's item listener can refresh the list and dismiss the window
     * after a choice.
     */
    private  ArrayAdapter<String> mPopupWindowAdapter;
    private  PopupWindow mPopupWindow;
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.system_sounds,container,false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are looked up on the activity, not on the fragment's own view, so the inflated
        // layout must already be attached when onStart runs.
        mTouchSounds = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.touch_sound);
        mTickingSound = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.ticking_sound);
        mHourlyChime = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.hourly_chime);
        mScreenLockSound = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.screen_lock_sound);
        mChargingSound = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.charging_sound);
        mDialingKeypadTone = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.dialing_keypad_tone);
        mVibrationFeedback = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.vibration_feedback);
        mTouchBezel = (SettingDoubleTextItem) getActivity().findViewById(R.id.touch_bezel);
        mTouchSounds.setOnClickListener(this);
        mTickingSound.setOnClickListener(this);
        mHourlyChime.setOnClickListener(this);
        mScreenLockSound.setOnClickListener(this);
        mChargingSound.setOnClickListener(this);
        mDialingKeypadTone.setOnClickListener(this);
        mVibrationFeedback.setOnClickListener(this);
        mTouchBezel.setOnClickListener(this);

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        initActionBar(getString(R.string.system_sounds_and_vibration));
        // The "sound" key and the "261" id below are passed through unchanged; "261" is the same
        // screen id sent with every analytics event in onClick.
        addSettingHandler("sound");
        setUpButtonListener("261");
        // An "open" extra asks for one row to be highlighted; onStop removes it so a later onStart
        // does not highlight again.
        String openItem = getActivity().getIntent().getStringExtra("open");
        if (openItem != null) {
            getHighlightEffect(openItem);
        }
    }

    @Override
    protected void updateSettingValue() {
        // When the snapshot is present but the fragment has no activity, nothing is drawn; when it
        // is absent, a full sync is requested and the screen stays as it is until a later update.
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        if(mSoundSetting != null && getActivity() != null) {
            setMenuVisibility();
            updateUI();
        } else if(mSoundSetting == null) {
            HostManagerInterface.getInstance().settingSync(6,null,null,"fullsync");
        }
    }

    /**
     * Only ever hides rows and their dividers, never shows them again, so a row hidden once stays
     * hidden for the life of this view. The dialing keypad row has no divider to hide, and
     * vibration feedback and touch bezel are handled in updateUI.
     */
    private void setMenuVisibility() {
        if(mSoundSetting != null) {
            if (mSoundSetting.isTouchSound() == null) {
                mTouchSounds.setVisibility(View.GONE);
                getActivity().findViewById(R.id.touch_sounds_divider).setVisibility(View.GONE);
            }
            if (mSoundSetting.getTickingSound() == null) {
                mTickingSound.setVisibility(View.GONE);
                getActivity().findViewById(R.id.ticking_sound_divider).setVisibility(View.GONE);
            }
            if (mSoundSetting.getHourlyChime() == null) {
                mHourlyChime.setVisibility(View.GONE);
                getActivity().findViewById(R.id.hourly_chime_divider).setVisibility(View.GONE);
            }
            if (mSoundSetting.getScreenLockSound() == null) {
                mScreenLockSound.setVisibility(View.GONE);
                getActivity().findViewById(R.id.screen_lock_divider).setVisibility(View.GONE);
            }
            if (mSoundSetting.getChargingSound() == null) {
                mChargingSound.setVisibility(View.GONE);
                getActivity().findViewById(R.id.charging_sound_divider).setVisibility(View.GONE);
            }
            if (mSoundSetting.getDialingKeypadTone() == null) {
                mDialingKeypadTone.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateUI() {
        // Boolean.parseBoolean is true only for "true" in any letter case; any other non-null
        // string leaves the switch unchecked rather than failing.
        if (mSoundSetting.isTouchSound() != null)
            mTouchSounds.setChecked(Boolean.parseBoolean(mSoundSetting.isTouchSound()));

        if (mSoundSetting.getTickingSound() != null)
            mTickingSound.setChecked(Boolean.parseBoolean(mSoundSetting.getTickingSound()));

        if (mSoundSetting.getHourlyChime() != null)
            mHourlyChime.setChecked(Boolean.parseBoolean(mSoundSetting.getHourlyChime()));

        if (mSoundSetting.getScreenLockSound() != null)
            mScreenLockSound.setChecked(Boolean.parseBoolean(mSoundSetting.getScreenLockSound()));

        if (mSoundSetting.getChargingSound() != null)
            mChargingSound.setChecked(Boolean.parseBoolean(mSoundSetting.getChargingSound()));

        if (mSoundSetting.getDialingKeypadTone() != null)
            mDialingKeypadTone.setChecked(Boolean.parseBoolean(mSoundSetting.getDialingKeypadTone()));

        // With no vibration feedback value, the bezel row becomes the last visible row, so the
        // divider between them is removed and the bezel row gets the rounded background variant 3.
        if (mSoundSetting.getVibrationFeedback() != null)
            mVibrationFeedback.setChecked(Boolean.parseBoolean(mSoundSetting.getVibrationFeedback()));
        else{
            mVibrationFeedback.setVisibility(View.GONE);
            getActivity().findViewById(R.id.touch_bezel_divider).setVisibility(View.GONE);
            mTouchBezel.setBackgroundWithRoundedCorner(3);
        }

        // The selected index must lie within the list, or get throws IndexOutOfBoundsException; a
        // null or empty list hides the bezel row and rounds the vibration row instead.
        if (mSoundSetting.getTouchFeedback() != null
                && mSoundSetting.getTouchFeedback().getList().size() > 0) {
            mTouchBezel.setSubText(
                    mSoundSetting.getTouchFeedback().getList().get(
                            mSoundSetting.getTouchFeedback().getSelectedIndex()));
        }else{
            mTouchBezel.setVisibility(View.GONE);
            getActivity().findViewById(R.id.touch_bezel_divider).setVisibility(View.GONE);
            mVibrationFeedback.setBackgroundWithRoundedCorner(3);
        }

        // Handles the case where both rows lack data, hiding the pair and their shared divider
        // together.
        if(mSoundSetting.getVibrationFeedback() == null
                && mSoundSetting.getTouchFeedback() != null
                && mSoundSetting.getTouchFeedback().getList().size() == 0){
            mVibrationFeedback.setVisibility(View.GONE);
            mTouchBezel.setVisibility(View.GONE);
            getActivity().findViewById(R.id.touch_bezel_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the extra here, not in onStart, keeps it available if the fragment is recreated
        // before it stops.
        if (getActivity().getIntent().getStringExtra("open") != null)
            getActivity().getIntent().removeExtra("open");
    }

    @Override
    public void onClick(View v) {
        // Each switch branch flips the local state first, so the logged value (1 for on, 0 for
        // off) and the sent string both reflect the new state.
        if (v.getId() == R.id.touch_sound) {
            mTouchSounds.setChecked(!mTouchSounds.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2223L, "TouchSounds", null, mTouchSounds.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "touchSound",
                    "soundSetting",
                    String.valueOf(mTouchSounds.isChecked()));
        } else if (v.getId() == R.id.ticking_sound) {
            mTickingSound.setChecked(!mTickingSound.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2224L, "TickingSound", null, mTickingSound.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "tickingSound",
                    "soundSetting",
                    String.valueOf(mTickingSound.isChecked()));
        } else if (v.getId() == R.id.hourly_chime) {
            mHourlyChime.setChecked(!mHourlyChime.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2225L, "HourlyChime", null, mHourlyChime.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "hourlyChime",
                    "soundSetting",
                    String.valueOf(mHourlyChime.isChecked()));
        } else if (v.getId() == R.id.screen_lock_sound) {
            mScreenLockSound.setChecked(!mScreenLockSound.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2226L, "ScreenLockSound", null, mScreenLockSound.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "screenLockSound",
                    "soundSetting",
                    String.valueOf(mScreenLockSound.isChecked()));
        } else if (v.getId() == R.id.charging_sound) {
            mChargingSound.setChecked(!mChargingSound.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2227L, "ChargingSound", null, mChargingSound.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "chargingSound",
                    "soundSetting",
                    String.valueOf(mChargingSound.isChecked()));
        } else if (v.getId() == R.id.dialing_keypad_tone) {
            mDialingKeypadTone.setChecked(!mDialingKeypadTone.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2228L, "DialingKeypadTone", null, mDialingKeypadTone.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "dialingKeypadTone",
                    "soundSetting",
                    String.valueOf(mDialingKeypadTone.isChecked()));
        } else if (v.getId() == R.id.vibration_feedback) {
            mVibrationFeedback.setChecked(!mVibrationFeedback.isChecked());
            SALogUtil.insertSALogWithEventValue("261", 2229L, "VibrationFeedback", null, mVibrationFeedback.isChecked() ? 1L : 0L);
            HostManagerInterface.getInstance().settingSync(1,
                    "vibrationFeedback",
                    "soundSetting",
                    String.valueOf(mVibrationFeedback.isChecked()));
        } else if (v.getId() == R.id.touch_bezel && mSoundSetting != null) {
            mPopupWindowAdapter = PopupWindowAdapter(v.getId());
            mPopupWindow = HostManagerUtils.createPopupWindow(getActivity(), mPopupWindowAdapter, new PopupWindowItemClickListener(v.getId()));
            // A vertical offset of minus the row height places the popup over the tapped row
            // instead of below it.
            mPopupWindow.showAsDropDown(v, 0, -v.getHeight());
        }
    }

    /**
     * Remembers which row opened the popup, so one listener type could serve several lists; only
     * the touch bezel id does anything here.
     */
    private class PopupWindowItemClickListener implements AdapterView.OnItemClickListener {
        private int mResId = 0;
        public PopupWindowItemClickListener(int id) {
            mResId = id;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mResId == R.id.touch_bezel) {
                int index = 0;
                // Every entry after the first is sent as its position counted from the end of the list
                if (position != 0) {
                    index = mSoundSetting.getTouchFeedback().getList().size() - position;
                }
                // The mapped index, not the list position, is what gets sent and stored; for
                // example, with three entries, position 0 sends 0, position 1 sends 2 and position
                // 2 sends 1.
                HostManagerInterface.getInstance().settingSyncWithAttribute(
                        4,
                        "touchBezelFeedbackType",
                        "soundSetting",
                        "index",
                        String.valueOf(index));
                // Updating the snapshot locally lets the adapter mark the new choice without
                // waiting for another fetch from the host manager.
                mSoundSetting.getTouchFeedback().setSelectedIndex(index);
                // The logged label and the new sub-text come from the tapped position, while the
                // sent value is the mapped index.
                SALogUtil.insertSALog("261", 2230L, "TouchBezelFeedback", mSoundSetting.getTouchFeedback().getList().get(position));
                mTouchBezel.setSubText(mSoundSetting.getTouchFeedback().getList().get(position));
            }
            // Runs for every click, whatever the row, so the popup always closes after a
            // selection.
            if (mPopupWindowAdapter != null) {
                mPopupWindowAdapter.notifyDataSetChanged();
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * For the touch bezel the adapter wraps the snapshot's own list object; for any other id it
     * gets an empty list, so the popup has no entries.
     */
    private ArrayAdapter<String> PopupWindowAdapter(int resId){
        final ArrayList<String> mTouchFeedbackPopupModels;
        if (resId == R.id.touch_bezel) {
            mTouchFeedbackPopupModels = mSoundSetting.getTouchFeedback().getList();
        } else {
            mTouchFeedbackPopupModels =
                    new ArrayList<String>();
        }
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTouchFeedbackPopupModels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is not reused, which is
                // acceptable for the short list shown here.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_item, null);
                TextView title = (TextView) v.findViewById(R.id.title);
                ImageView checkImage = (ImageView) v.findViewById(R.id.check_image);
                title.setText(getItem(position));
                // The row whose position equals the snapshot's selected index is shown with blue
                // text and a visible check mark; the others get the normal text color and a hidden
                // check that still keeps its space.
                if (position == ((resId == R.id.touch_bezel) ? mSoundSetting.getTouchFeedback().getSelectedIndex() : 0)) {
                    title.setTextColor(Color.parseColor("#3E91FF"));
                    checkImage.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(getResources().getColor(R.color.normal_text_color));
                    checkImage.setVisibility(View.INVISIBLE);
                }
                return v;
            }
        };
    }

    /**
     * Only the "hourly_chime" id has an effect; any other value of the extra is ignored, and the
     * scroll view is passed so the highlight helper can work with it.
     */
    private void getHighlightEffect(String itemId) {
        if ("hourly_chime".equals(itemId)) {
            NestedScrollView nestedScrollView =  (NestedScrollView) getActivity().findViewById(R.id.bmanagerScrollView);
            HostManagerUtils.highlight(getActivity(),nestedScrollView, mHourlyChime);
        }
    }
}

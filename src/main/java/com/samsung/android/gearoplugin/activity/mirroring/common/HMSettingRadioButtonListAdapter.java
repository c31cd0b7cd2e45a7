/*
 * Shows a single-choice list of option labels, one radio-button row each, for a device setting
 * picked by the menu code. When a row is drawn, getView calls setCheckButton, which reads the
 * current value from whichever setting object was supplied and checks the matching row. A tap
 * calls dataRefresh, which sends the new index or value through HostManagerInterface, mirrors it
 * into the local setting object, logs it with SALogUtil and, for some menus, closes the hosting
 * activity. The screen id used in that log is stored by setCheckButton, so a row must be drawn
 * before a tap can log with the right id.
 */
package com.samsung.android.gearoplugin.activity.mirroring.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SamsungKeyboard;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.constant.SettingConstant;

import java.util.ArrayList;

/**
 * Each constructor stores just one setting object. Cases that read a different object find it
 * null, unless a setSetting overload supplies it later, and leave the first row checked.
 */
public class HMSettingRadioButtonListAdapter extends ArrayAdapter<String> {
    private static String TAG = "HMSettingRadioButtonListAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The holder of the row being bound right now. setCheckButton and setText write through it, so
     * they only make sense inside getView.
     */
    private ViewHolder mView;
    /**
     * Menu code that selects the setting, screen id and sync call. Only codes 0 to 4, 6, 7, 9 and
     * 10 have cases; any other code checks row 0 and ignores taps.
     */
    private int mMenu;
    private ArrayList<String> mList;
    /**
     * Per-row flags indexed by position. Null or empty means every row is enabled; when non-empty
     * it needs an entry for each shown position.
     */
    private ArrayList<Boolean> mEnabledList;
    private SoundSetting mSoundSetting;
    private DisplaySetting mDisplaySetting;
    private SamsungKeyboard mSamsungKeyboard;
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * Written by setCheckButton on every bind and read by dataRefresh when logging. It stays empty
     * until the first row is drawn.
     */
    private String mScreenId = "";

    /**
     * Stored as the tag of each inflated row, so recycled rows reuse their child views without
     * another findViewById.
     */
    public static class ViewHolder {
        public RelativeLayout layout;
        public RadioButton button;
        public TextView text;
        public View divider;
    }

    /**
     * Used for menus 0 to 4, which all read and write the sound setting.
     */
    public HMSettingRadioButtonListAdapter(Context context, int resource, SoundSetting soundSetting, ArrayList<String> list, int menu) {
        super(context, resource, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSoundSetting = soundSetting;
        mList = list;
        mMenu = menu;
    }

    /**
     * Used for menus 6 and 7, which read and write the display setting.
     */
    public HMSettingRadioButtonListAdapter(Context context, int resource, DisplaySetting displaySetting, ArrayList<String> list,
            int menu) {
        super(context, resource, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDisplaySetting = displaySetting;
        mList = list;
        mMenu = menu;
    }

    public HMSettingRadioButtonListAdapter(Context context, int resource, SamsungKeyboard samsungKeyboard, ArrayList<String> list,
            int menu) {
        super(context, resource, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSamsungKeyboard = samsungKeyboard;
        mList = list;
        mMenu = menu;
    }

    /**
     * Used for menu 9. It is the only constructor that sets per-row enabled flags.
     */
    public HMSettingRadioButtonListAdapter(Context context, int resource, AdvancedFeatures advancedFeatures, ArrayList<String> list,
            ArrayList<Boolean> enabledList, int menu) {
        super(context, resource, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdvancedFeatures = advancedFeatures;
        mList = list;
        mEnabledList = enabledList;
        mMenu = menu;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);
            mView = new ViewHolder();
            mView.layout = (RelativeLayout) v.findViewById(R.id.layout_radiobutton);
            mView.button = (RadioButton) v.findViewById(R.id.setting_radiobutton);
            mView.text = (TextView) v.findViewById(R.id.text_setting);
            mView.divider = v.findViewById(R.id.setting_divider);
            v.setTag(mView);
        } else {
            mView = (ViewHolder) v.getTag();
        }

        // A disabled row gets no click listener, so tapping it changes nothing; the same test
        // below also disables the layout.
        if (mEnabledList != null && mEnabledList.size() > 0 && !mEnabledList.get(position)) {
            mView.layout.setOnClickListener(null);
        } else {
            // position is captured per row. After the write, notifyDataSetChanged redraws every
            // row, so the check moves to the tapped row because the local setting was updated
            // first.
            mView.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataRefresh(position);
                    notifyDataSetChanged();
                }
            });
        }
        // The check state must be set before the content description below, which reads isChecked.
        setCheckButton(position);
        setText(position);
        // Spoken text is the label, a newline, then the selected or not-selected phrase, so a
        // checked row reads its label followed by the selected string.
        mView.layout.setContentDescription(String.valueOf(mView.text.getText()) + "\n" + ((mView.button.isChecked()) ?
                mContext.getString(R.string.accs_opt_selected_tts) : mContext.getString(R.string.accs_opt_not_selected_tts)));

        if (mEnabledList != null && mEnabledList.size() > 0 && !mEnabledList.get(position)) {
            mView.layout.setEnabled(false);
        } else {
            mView.layout.setEnabled(true);
        }
        // Hides the divider only under the last row; a one-row list also falls under the second
        // test.
        if (mList.size() == 1 || position == mList.size() - 1) {
            mView.divider.setVisibility(View.GONE);
        } else {
            mView.divider.setVisibility(View.VISIBLE);
        }
        // Colour and alpha follow the enabled state set just above: disabled rows get the disabled
        // text colour and a button alpha of 0.4, enabled rows full opacity.
        mView.text.setTextColor(mView.layout.isEnabled() ?
                mContext.getResources().getColor(R.color.daynight_dark_theme_text_color) :
                mContext.getResources().getColor(R.color.list_text_disabled));
        mView.button.setAlpha(mView.layout.isEnabled() ? 1.0F : 0.4F);

        return v;
    }

    @Override
    public int getCount() {
        // The count always comes from mList, which setList can replace after construction.
        return mList.size();
    }

    // Sets the screen id for logging and checks the button whose position matches the current setting value
    private void setCheckButton(int position) {
        // Stays 0 when the setting object is null or the menu has no read case, such as 10, so row
        // 0 is checked.
        int mValue = 0;
        switch (mMenu) {
            case 0:
                mScreenId = "215";
                if (mSoundSetting != null) {
                    // Matches the stored mode case-insensitively against
                    // SettingConstant.SOUNDMODE. For example, a mode equal to SOUNDMODE[2] checks
                    // row 2, and no match leaves row 0.
                    for (int i=0; i<SettingConstant.SOUNDMODE.length; i++) {
                        if (SettingConstant.SOUNDMODE[i].equalsIgnoreCase(mSoundSetting.getSoundMode())) { mValue = i; break; }
                    }
                }
                break;
            case 1:
                mScreenId = "217";
                if (mSoundSetting != null) mValue = mSoundSetting.getVibrationIntensityIndex();
                break;
            case 2:
                mScreenId = "220";
                if (mSoundSetting != null) mValue = mSoundSetting.getNotificationVibration().getSelectedIndex();
                break;
            case 3:
                mScreenId = "218";
                if (mSoundSetting != null) mValue = mSoundSetting.getRingtoneVibration().getSelectedIndex();
                break;
            case 4:
                mScreenId = "219";
                // The notification sound is held as the decimal text of a row index; a non-numeric
                // value makes parseInt throw NumberFormatException.
                if (mSoundSetting != null) mValue = Integer.parseInt(mSoundSetting.getNotificationSound());
                break;
            case 6:
                mScreenId = "223";
                if (mDisplaySetting != null) mValue = mDisplaySetting.getTimeoutIndex();
                break;
            case 7:
                mScreenId = "224";
                // Show-last-app is also stored as index text, written that way by dataRefresh.
                if (mDisplaySetting != null) mValue = Integer.parseInt(mDisplaySetting.getShowLastApp());
                break;
            case 9:
                mScreenId = "227";
                if (mAdvancedFeatures != null) mValue = mAdvancedFeatures.getDoublePressFeaturesIndex();
                break;
            case 10:
                mScreenId = "250";
                break;
            default:
                break;
        }

        // Unchecks every other row explicitly, because a recycled row may still carry an earlier
        // check.
        if (position == mValue) {
            mView.button.setChecked(true);
        } else {
            mView.button.setChecked(false);
        }
    }

    /**
     * For menus 0, 6, 7 and 9 the context is cast to Activity and finished, so the adapter must be
     * built with an Activity there.
     */
    private void dataRefresh(int position) {
        switch (mMenu) {
            case 0:
                // The sound mode is sent and stored as the SOUNDMODE string at the tapped index,
                // not as the index itself.
                HostManagerInterface.getInstance().settingSync(1, "soundmode", "soundSetting", SettingConstant.SOUNDMODE[position]);
                if (mSoundSetting != null) mSoundSetting.setSoundMode(SettingConstant.SOUNDMODE[position]);
                SALogUtil.insertSALog(mScreenId, 2126L, "Sound mode_Detail", mList.get(position));
                ((Activity) mContext).finish();
                break;
            case 1:
                // Vibration intensity is sent as an "index" attribute holding the row position.
                HostManagerInterface.getInstance().settingSyncWithAttribute(4, "vibrationIntensity", "soundSetting", "index", String.valueOf(position));
                if (mSoundSetting != null) mSoundSetting.setVibrationIntensityIndex(position);
                SALogUtil.insertSALog(mScreenId, 2137L, "Vibration intensity_Detail", mList.get(position));
                break;
            case 2:
                // If the notification vibration carries a non-empty list, the index is sent as an
                // attribute; otherwise the plain value form is used with the same position text.
                if (mSoundSetting != null && mSoundSetting.getNotificationVibration().getList() != null && mSoundSetting.getNotificationVibration().getList().size() > 0) {
                    HostManagerInterface.getInstance().settingSyncWithAttribute(4, "notificationVibration", "soundSetting", "index", String.valueOf(position));
                } else {
                    HostManagerInterface.getInstance().settingSync(1, "notificationVibration", "soundSetting", String.valueOf(position));
                }
                if (mSoundSetting != null) mSoundSetting.getNotificationVibration().setSelectedIndex(position);
                SALogUtil.insertSALog(mScreenId, 2140L, "Notificationvibration_Detail", mList.get(position));
                break;
            case 3:
                // Same choice between attribute form and plain value form as for notification
                // vibration.
                if (mSoundSetting != null && mSoundSetting.getRingtoneVibration().getList() != null && mSoundSetting.getRingtoneVibration().getList().size() > 0) {
                    HostManagerInterface.getInstance().settingSyncWithAttribute(4, "ringtoneVibration", "soundSetting", "index", String.valueOf(position));
                } else {
                    HostManagerInterface.getInstance().settingSync(1, "ringtoneVibration", "soundSetting", String.valueOf(position));
                }
                if (mSoundSetting != null) mSoundSetting.getRingtoneVibration().setSelectedIndex(position);
                SALogUtil.insertSALog(mScreenId, 2138L, "Ringtone vibration_Detail", mList.get(position));
                break;
            case 4:
                // Stored as the position text, which setCheckButton parses back into the row to
                // check.
                HostManagerInterface.getInstance().settingSync(1, "notificationSound", "soundSetting", String.valueOf(position));
                if (mSoundSetting != null) mSoundSetting.setNotificationSound(String.valueOf(position));
                SALogUtil.insertSALog(mScreenId, 2139L, "Notificationsound_Detail", mList.get(position));
                break;
            case 6:
                // The screen timeout is sent as an index attribute, then the activity closes.
                HostManagerInterface.getInstance().settingSyncWithAttribute(14, "screenTimeout", "displaySetting", "index", String.valueOf(position));
                if (mDisplaySetting != null) mDisplaySetting.setTimeoutIndex(position);
                SALogUtil.insertSALog(mScreenId, 2152L, "Screen timeout_Detail", mList.get(position));
                ((Activity) mContext).finish();
                break;
            case 7:
                // Show-last-app is sent and stored as position text, then the activity closes.
                HostManagerInterface.getInstance().settingSync(11, "showLastApp", "displaySetting", String.valueOf(position));
                if (mDisplaySetting != null) mDisplaySetting.setShowLastApp(String.valueOf(position));
                SALogUtil.insertSALog(mScreenId, 2153L, "Showlast app_Detail", mList.get(position));
                ((Activity) mContext).finish();
                break;
            case 9:
                HostManagerInterface.getInstance().settingSyncWithAttribute(24, "doublePress", "advancedFeatures", "index", String.valueOf(position));
                if (mAdvancedFeatures != null) mAdvancedFeatures.setDoublePressFeaturesIndex(position);
                SALogUtil.insertSALog(mScreenId, 2181L, "DPHK_Detail", mList.get(position));
                // Picking the row whose label equals the last_app string shows a notice first; the
                // activity then closes from that dialog's OK button instead of right away.
                if (mContext.getResources().getString(R.string.last_app).equalsIgnoreCase(mList.get(position))) {
                    showDialog();
                } else {
                    ((Activity) mContext).finish();
                }
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        CommonDialog mCommonDialog = new CommonDialog(mContext, 0, 0, 1);
        mCommonDialog.createDialog();
        // Touching outside does not dismiss the dialog, so the OK listener below is how it
        // finishes the activity.
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setMessage(mContext.getString(R.string.double_press_home_key_last_app_dialog_message));
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    private void setText(int position) {
        // Uses the label at the same position as the check logic, so mList order must match the
        // setting's index order.
        mView.text.setText(mList.get(position));
    }

    public void setList(ArrayList<String> list) {
        // Takes effect on the next getCount or getView, for example after notifyDataSetChanged.
        mList = list;
    }

    /**
     * These overloads supply or replace a setting object after construction; the next bind reads
     * the new value.
     */
    public void setSetting(SoundSetting item) { mSoundSetting = item; }
    public void setSetting(DisplaySetting item) { mDisplaySetting = item; }
    public void setSetting(AdvancedFeatures item) { mAdvancedFeatures = item; }
    /**
     * Replacing the flags changes both which rows accept taps and how they are drawn on the next
     * bind.
     */
    public void setEnabledList(ArrayList<Boolean> list) {mEnabledList = list; }
}

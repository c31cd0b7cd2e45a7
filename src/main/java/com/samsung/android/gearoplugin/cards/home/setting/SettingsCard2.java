/*
 * Shows a settings card with two rows, sound (or vibration only) and display. Each row appears
 * only when a per-device settings XML file exists under the encrypted files directory.
 * setSettingMirroringMenuVisibility runs after the backend connects or passes the capability
 * check. It shows or hides the rows, relabels the sound row from the watch's speaker feature and
 * records the result in soundSupported. The connection-state callbacks then enable or disable the
 * rows through updateMenuStatus, which reads that flag. initView must run before the listener
 * setup and the visibility check, which dereference the row fields without null checks.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.mirroring.displaysetting.HMDisplaySettingFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMSoundSettingFragment;
import com.samsung.android.gearoplugin.activity.mirroring.soundsetting.HMSoundSettingV2Fragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.File;

public class SettingsCard2 extends AbstractSettingsCard {

    private final static String TAG = "SettingsCard2";

    /**
     * Null until initView runs; setSettingMirroringMenuVisibility null-checks both row fields,
     * while getCardCurrentVisibility and setOnClickListenerForViews do not.
     */
    private RelativeLayout mSoundMenu = null;
    private RelativeLayout mDisplayMenu = null;

    /**
     * Defaults to false, so until the speaker feature has been read, updateMenuStatus describes
     * the sound row with the VIBRATION entry.
     */
    private boolean soundSupported;

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        // When connected, both rows are enabled without consulting the per-setting display rules.
        updateMenuStatus(true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        // The sound row's enabled state always comes from the SOUND_AND_VIBRATION rule, even when
        // the row is labelled as vibration only.
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayWhenDisconnected(), Settings.DISPLAY.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayInUPSMode(), Settings.DISPLAY.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayWhenRemotelyConnected(), Settings.DISPLAY.shouldDisplayWhenRemotelyConnected());
    }

    /**
     * The boolean arguments decide enabled state, and soundSupported only decides which Settings
     * entry CardUtils applies to the sound row.
     */
    private void updateMenuStatus(boolean soundEnabled, boolean displayEnabled) {
        if (soundSupported) {
            CardUtils.updateMenuStatus(mSoundMenu, soundEnabled, Settings.SOUND_AND_VIBRATION, mContext);
        } else {
            CardUtils.updateMenuStatus(mSoundMenu, soundEnabled, Settings.VIBRATION, mContext);
        }
        CardUtils.updateMenuStatus(mDisplayMenu, displayEnabled, Settings.DISPLAY, mContext);
    }

    public void setSettingMirroringMenuVisibility() {
        // If the host manager returns null, the model name saved in the backup preferences is used
        // instead; an empty string is not replaced and ends in the "deviceType is null" log.
        String deviceType = HostManagerUtils.getDeviceType(getDeviceId());
        Context context = getActivity();
        if (context != null) {
            Context encContext = FileEncryptionUtils.getEncryptionContext(context);
            SharedPreferences bnrPrefs = encContext.getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);
            if (deviceType == null && bnrPrefs != null) {
                deviceType = bnrPrefs.getString("MODELNAME", null);
            }
            if (!TextUtils.isEmpty(deviceType)) {
                // The address path and device type are joined with no separator between them, e.g.
                // type "X" gives <filesDir>/<addressPath>X/sound_setting.xml.
                String soundSettingPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + deviceType + File.separator + "sound_setting.xml";
                String displaySettingPath = FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath() + File.separator + HostManagerUtils.getAddressPath(mContext, true) + deviceType + File.separator + "display_setting.xml";
                File soundSettingFile = new File(soundSettingPath);
                File displaySettingFile = new File(displaySettingPath);
                // Whether the file exists decides the visibility of both the sound row and its
                // divider.
                if (soundSettingFile.exists()) {
                    if (mSoundMenu != null) {
                        mSoundMenu.setVisibility(View.VISIBLE);
                    }
                    if ((settingsView.findViewById(R.id.soundDivider)) != null) {
                        settingsView.findViewById(R.id.soundDivider).setVisibility(View.VISIBLE);
                    }
                    StringBuilder subString = new StringBuilder();
                    SharedPreferences featurePref = context.getSharedPreferences("featureSet", Context.MODE_PRIVATE);
                    SharedPreferences.Editor featurePrefeditor = featurePref.edit();
                    boolean bSpeaker = false;
                    BaseHostManagerInterface manager = BaseHostManagerInterface.getObject();
                    // With the host manager available, the live speaker feature is read and cached
                    // in the "featureSet" preferences. Otherwise the cached value is used, and
                    // with no cache it defaults to false, which gives the vibration-only row.
                    if (manager != null && manager.IsAvailable()) {
                        bSpeaker = Utilities.isSupportFeatureWearable(getDeviceId(), "speaker");
                        featurePrefeditor.putBoolean("speaker", bSpeaker);
                        featurePrefeditor.apply();
                    } else {
                        bSpeaker = featurePref.getBoolean("speaker", false);
                    }

                    // If the name item is missing from the layout, no label is set and
                    // soundSupported keeps its previous value.
                    if ((settingsView.findViewById(R.id.menu_sound_name)) != null) {
                        if (!bSpeaker) {
                            // Japanese drops the space after the comma, so other locales get
                            // "<intensity>, <long vibration>" and Japanese gets "<intensity>,<long
                            // vibration>".
                            subString.append(mContext.getResources().getString(R.string.vibration_intensity_title))
                                    .append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.long_vibration_title));
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setText(R.string.vibration_menu_title);
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setSubText(subString.toString());
                            ((ImageView) settingsView.findViewById(R.id.menu_sound_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.gm_settings_list_ic_vibration));
                            // Later connection-state updates will describe this row with the
                            // VIBRATION entry.
                            soundSupported = false;
                        } else {
                            subString.append(mContext.getResources().getString(R.string.sound_mode_title))
                                    .append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.volume))
                                    .append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.ringtone));
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setText(R.string.sound_and_vibration_menu_title);
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setSubText(subString.toString());
                            ((ImageView) settingsView.findViewById(R.id.menu_sound_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.gm_settings_list_ic_sound_vibration));
                            // Later connection-state updates will describe this row with the
                            // SOUND_AND_VIBRATION entry.
                            soundSupported = true;
                        }
                    }
                } else {
                    // A missing sound file hides the row and its divider but leaves soundSupported
                    // as it was.
                    if (mSoundMenu != null) {
                        mSoundMenu.setVisibility(View.GONE);
                    }
                    if ((settingsView.findViewById(R.id.soundDivider)) != null) {
                        settingsView.findViewById(R.id.soundDivider).setVisibility(View.GONE);
                    }
                }
                // The display subtitle is fixed as brightness plus screen timeout and does not
                // depend on any feature flag.
                if (displaySettingFile.exists()) {
                    StringBuilder subString = new StringBuilder();
                    if (mDisplayMenu != null) {
                        mDisplayMenu.setVisibility(View.VISIBLE);
                    }
                    subString.append(mContext.getResources().getString(R.string.brightness_title_text))
                            .append(mContext.getResources().getString(R.string.comma))
                            .append(CardUtils.isJapanese(mContext) ? "" : " ")
                            .append(mContext.getResources().getString(R.string.screen_timeout_title));
                    if ((settingsView.findViewById(R.id.menu_display_name)) != null) {
                        ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_display_name)).setSubText(subString.toString());
                    }
                } else {
                    // Only the row is hidden here, because the display row has no divider.
                    if (mDisplayMenu != null) {
                        mDisplayMenu.setVisibility(View.GONE);
                    }
                }
            } else {
                // Only logs, but execution still reaches notifyCardVisibilityIfChanged below.
                Log.i(TAG, "deviceType is null.");
            }
        } else {
            Log.i(TAG, "setSettingMirroringMenuVisibility(): mContext is null");
        }
        // Runs on every path, including a missing context or device type, so the card's visibility
        // is always re-evaluated from the rows' current state.
        notifyCardVisibilityIfChanged();
    }

    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");
        // The sound row picks its fragment from the stored version: exactly "1.0" opens the
        // first-generation fragment, and any other value, including null, opens the V2 fragment.
        if (v.getId() == R.id.menu_sound) {
            Log.i(TAG,"Settings Tab Sound & Vibration Menu :: onClick");
            // Logs an analytics event with a fixed screen id and event id before navigating.
            SALogUtil.insertSALog("102", 2026L, "SET_Sound_Vibration");
            String soundSettingVersion = CardUtils.getSettingVersion("soundSetting");
            Class<?> soundSettingFragmentName;
            if("1.0".equals(soundSettingVersion)){
                soundSettingFragmentName = HMSoundSettingFragment.class;
            }else{
                soundSettingFragmentName = HMSoundSettingV2Fragment.class;
            }
            Navigator.startSecondLvlFragment(mContext, soundSettingFragmentName);
        } else if (v.getId() == R.id.menu_display) {
            Log.i(TAG,"Settings Tab Display Menu :: onClick");
            SALogUtil.insertSALog("102", 2027L, "SET_Display");
            Navigator.startSecondLvlFragment(mContext, HMDisplaySettingFragment.class);
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // Does nothing while the backend is unavailable; onBackendConnected covers the later
        // connection.
        if (CardUtils.isBackendAvailable()) {
            Log.i(TAG, "supportCapabilityCheck: done!");
            // Sets the inherited flag before the refresh, so the base class sees the update as
            // done by the time visibility is reported.
            isBackendUpdateDone = true;
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        // Reruns the same file and feature checks each time the backend connects, so the rows
        // follow the currently connected device.
        setSettingMirroringMenuVisibility();
    }

    /**
     * The card counts as visible when either row is visible. If both are missing, the whole
     * card reports GONE. initView must have run first, or the menu fields are null.
     */
    @Override
    protected int getCardCurrentVisibility() {
        return (mSoundMenu.getVisibility() == View.VISIBLE ||
                mDisplayMenu.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE;
    }

    @Override
    protected GearCard getSettingCard() {
        // A new GearCard carrying this card's name and fixed value is built on every call.
        return new GearCard(CardsName.SETTING_CARD2, 2200);
    }

    @Override
    protected void initView() {
        // Both ids must exist in card_settings2; a missing one leaves a null field and a crash in
        // setOnClickListenerForViews.
        mSoundMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_sound);
        mDisplayMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_display);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // This card is the click listener for both rows, and handleClick tells them apart by view
        // id.
        mSoundMenu.setOnClickListener(this);
        mDisplayMenu.setOnClickListener(this);
        // The inner name items are made non-focusable; neither lookup is null-checked, so the
        // layout must nest these ids inside their rows.
        mSoundMenu.findViewById(R.id.menu_sound_name).setFocusable(false);
        mDisplayMenu.findViewById(R.id.menu_display_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Returns mContext, so the context null check in setSettingMirroringMenuVisibility is really a
     * check on mContext.
     */
    private Context getActivity() {
        return mContext;
    }

    @Override
    protected int getCardLayoutRes() {
        // This layout must contain every id looked up above, including the dividers, icons and
        // name items.
        return R.layout.card_settings2;
    }

}

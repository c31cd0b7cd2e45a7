/*
 * Runs a settings card with two rows, Sound/Vibration and Display, and shows each row only when
 * its per-device settings XML file exists under the encrypted files directory. The device type
 * comes from HostManagerUtils, or from a model name saved in shared preferences if that is null.
 * The sound row's title, subtext and icon depend on whether the wearable reports a speaker, and
 * that result in soundSupported later decides which Settings entry the connection callbacks pass
 * to CardUtils. The refresh runs from supportCapabilityCheck or onBackendConnected, and initView
 * must run before the listener setup and the visibility query.
 */
package com.samsung.android.gearoplugin.cards.setting;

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
    private static final String TAG = SettingsCard2.class.getSimpleName();
    private RelativeLayout mSoundMenu;
    private RelativeLayout mDisplayMenu;
    /**
     * Set only when the sound file exists and the menu_sound_name view is found, so otherwise it
     * keeps its previous value, which is false at first. updateMenuStatus uses it to pick
     * Settings.SOUND_AND_VIBRATION or Settings.VIBRATION for the sound row.
     */
    private boolean soundSupported = false;

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // When connected, both rows are enabled without consulting the per-setting Settings rules.
        updateMenuStatus(true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        // The sound row's flag always comes from SOUND_AND_VIBRATION's rule, even when
        // soundSupported is false and the row is updated as Settings.VIBRATION.
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayWhenDisconnected(), Settings.DISPLAY.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayInUPSMode(), Settings.DISPLAY.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.SOUND_AND_VIBRATION.shouldDisplayWhenRemotelyConnected(), Settings.DISPLAY.shouldDisplayWhenRemotelyConnected());
    }

    public void setSettingMirroringMenuVisibility() {
        String device = HostManagerUtils.getDeviceType(getDeviceId());
        Context context = getActivity();


        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE. This file is read through the encryption context,
            // while the "featureSet" file below uses the plain context.
            SharedPreferences prefs = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps", 0);

            // The saved model name is used only when the device type is null. An empty type skips
            // this fallback and is then rejected by the isEmpty check.
            if (device == null && prefs != null) {
                device = prefs.getString("MODELNAME", null);
            }

            if (!TextUtils.isEmpty(device)) {
                // The path is filesDir, a separator, the address path, the device type, a
                // separator, then the file name. No separator is added between the address path
                // and the device type. For example, "/f", "A/" and "W1" give
                // "/f/A/W1/sound_setting.xml".
                StringBuilder path = new StringBuilder();
                path.append(FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath());
                path.append(File.separator).append(HostManagerUtils.getAddressPath(mContext, true));
                path.append(device).append(File.separator).append("sound_setting.xml");
                String soundFilePath1 = path.toString();
                StringBuilder path2 = new StringBuilder();
                path2.append(FileEncryptionUtils.getEncryptionContext(context).getFilesDir().getAbsolutePath());
                path2.append(File.separator).append(HostManagerUtils.getAddressPath(mContext, true));
                path2.append(device).append(File.separator).append("display_setting.xml");
                String displaySettingFilePath = path2.toString();
                File soundFile = new File(soundFilePath1);
                // Only the file's existence is tested. Its contents are not read here.
                if (soundFile.exists()) {

                    StringBuilder soundStringBuilder = new StringBuilder();
                    if (mSoundMenu != null) {
                        mSoundMenu.setVisibility(View.VISIBLE);
                    }
                    if (settingsView.findViewById(R.id.soundDivider) != null) {
                        settingsView.findViewById(R.id.soundDivider).setVisibility(View.VISIBLE);
                    }
                    // The speaker flag is cached in "featureSet" so the last known value can be
                    // used while the host manager is unavailable. If nothing is cached, it
                    // defaults to false and the vibration-only labels are shown.
                    SharedPreferences sharedPref = context.getSharedPreferences("featureSet", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    BaseHostManagerInterface hostManager = BaseHostManagerInterface.getObject();
                    boolean isSpeaker = false;
                    if (hostManager != null && hostManager.IsAvailable()) {
                        isSpeaker = Utilities.isSupportFeatureWearable(getDeviceId(), "speaker");
                        editor.putBoolean("speaker", isSpeaker);
                        editor.apply();
                    } else {
                        isSpeaker = sharedPref.getBoolean("speaker", false);
                    }

                    // If this view is missing, the labels and soundSupported are left unchanged
                    // even though the row was just made visible.
                    if (settingsView.findViewById(R.id.menu_sound_name) != null) {
                        if(isSpeaker == false) {
                            // Builds "vibration intensity, long vibration" from resources. Under
                            // Japanese the space after the comma is dropped, giving
                            // "intensity,long".
                            soundStringBuilder.append(mContext.getResources().getString(R.string.vibration_intensity_title)).append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.long_vibration_title));
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setText(R.string.vibration_menu_title);
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setSubText(soundStringBuilder.toString());
                            ((ImageView) settingsView.findViewById(R.id.menu_sound_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.gm_settings_list_ic_vibration));
                            soundSupported = false;
                        } else {
                            // Three parts: sound mode, volume and ringtone, each joined by the
                            // comma resource plus a space unless Japanese.
                            soundStringBuilder.append(mContext.getResources().getString(R.string.sound_mode_title)).append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.volume)).append(mContext.getResources().getString(R.string.comma))
                                    .append(CardUtils.isJapanese(mContext) ? "" : " ")
                                    .append(mContext.getResources().getString(R.string.ringtone));
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setText(R.string.sound_and_vibration_menu_title);
                            ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_sound_name)).setSubText(soundStringBuilder.toString());
                            ((ImageView) settingsView.findViewById(R.id.menu_sound_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.gm_settings_list_ic_sound_vibration));
                            soundSupported = true;
                        }
                    }

                } else {
                    // The divider is hidden along with the row. The display row has no divider
                    // handling.
                    if (mSoundMenu != null) {
                        mSoundMenu.setVisibility(View.GONE);
                    }
                    if (settingsView.findViewById(R.id.soundDivider) != null) {
                        settingsView.findViewById(R.id.soundDivider).setVisibility(View.GONE);
                    }

                }
                File imageSetting = new File(displaySettingFilePath);
                if (imageSetting.exists()) {

                    StringBuilder imageStringBuilder = new StringBuilder();
                    if (mDisplayMenu != null) {
                        mDisplayMenu.setVisibility(View.VISIBLE);
                    }

                    // Only the display row's subtext is set. Its title stays as defined in the
                    // layout.
                    imageStringBuilder.append(mContext.getResources().getString(R.string.brightness_title_text)).append(mContext.getResources().getString(R.string.comma))
                            .append(CardUtils.isJapanese(mContext) ? "" : " ")
                            .append(mContext.getResources().getString(R.string.screen_timeout_title));

                    if (settingsView.findViewById(R.id.menu_display_name) != null) {
                        ((CardSettingDoubleTextItem) settingsView.findViewById(R.id.menu_display_name)).setSubText(imageStringBuilder.toString());
                    }

                } else {
                    if (mDisplayMenu != null) {
                        mDisplayMenu.setVisibility(View.GONE);
                    }

                }

            } else {
                // With no device type, neither row is touched, so both keep whatever visibility
                // they had.
                Log.d(TAG, "deviceType is null.");
            }
        } else {
            Log.d(TAG, "setSettingMirroringMenuVisibility(): mContext is null");
        }

        // Called on every path, including a null context, so the card's overall visibility is
        // rechecked after each refresh attempt.
        notifyCardVisibilityIfChanged();
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        // Clicks are routed by view id, and any other id is ignored. Each handled row logs an
        // analytics event before opening its second-level fragment.
        if(v.getId() == R.id.menu_sound) {
            Log.d(TAG,"Settings Tab Sound & Vibration Menu :: onClick");
            SALogUtil.insertSALog("102", 2026L, "SET_Sound_Vibration");
            Navigator.startSecondLvlFragment(mContext, HMSoundSettingFragment.class);
        }
        else if(v.getId() == R.id.menu_display) {
            Log.d(TAG,"Settings Tab Display Menu :: onClick");
            SALogUtil.insertSALog("102", 2027L, "SET_Display");
            Navigator.startSecondLvlFragment(mContext, HMDisplaySettingFragment.class);
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // If the backend is not available yet, the flag stays false and the refresh is left to
        // onBackendConnected.
        if(CardUtils.isBackendAvailable()) {
            Log.d(TAG, "supportCapabilityCheck: done!");
            isBackendUpdateDone = true;
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected void onBackendConnected() {
        // The flag is not set here, so a later supportCapabilityCheck with the backend available
        // refreshes again.
        if(isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
        }
        else {
            setSettingMirroringMenuVisibility();
        }
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card counts as visible when at least one menu is visible. Only when both are gone
        // does the whole card report GONE. This requires initView to have run, since both fields are read
        // without null checks.
        return (mSoundMenu.getVisibility() == View.VISIBLE || mDisplayMenu.getVisibility() == View.VISIBLE)? View.VISIBLE : View.GONE;
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings2;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD2, 2200);
    }

    @Override
    protected void initView() {
        // The casts assume both ids are RelativeLayouts in card_settings2.
        // setOnClickListenerForViews and getCardCurrentVisibility depend on these fields being
        // set.
        mSoundMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_sound);
        mDisplayMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_display);
    }

    @Override
    protected void setOnClickListenerForViews() {
        mSoundMenu.setOnClickListener(this);
        mDisplayMenu.setOnClickListener(this);
        // Keeps the inner text items out of focus, so the row that owns the click listener is the
        // focus target.
        mSoundMenu.findViewById(R.id.menu_sound_name).setFocusable(false);
        mDisplayMenu.findViewById(R.id.menu_display_name).setFocusable(false);
    }


    /**
     * The first flag drives the sound row and the second drives the display row.
     */
    private void updateMenuStatus(boolean isFeatureSupported, boolean isDisplaySupported){
        if(soundSupported) CardUtils.updateMenuStatus(mSoundMenu, isFeatureSupported, Settings.SOUND_AND_VIBRATION, mContext);
        else CardUtils.updateMenuStatus(mSoundMenu, isFeatureSupported, Settings.VIBRATION, mContext);
        CardUtils.updateMenuStatus(mDisplayMenu, isDisplaySupported, Settings.DISPLAY, mContext);
    }

    /**
     * Returns the card's context, so the null check in setSettingMirroringMenuVisibility tests
     * mContext.
     */
    private Context getActivity() {
        return mContext;
    }

}

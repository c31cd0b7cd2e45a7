/*
 * Shows the phone-side list of watch settings cards, decides which optional cards appear, fills
 * each card's second line of text, and switches card status as the watch connection changes.
 * onStart resolves the device id, builds a presenter with it and hands this fragment over through
 * start(this). It then runs getMenuVisibility and updateMenuVisibility for seven optional cards
 * and finally setSubText. The presenter reaches back through the SettingsListInterface.View
 * callbacks (deviceConnected, deviceDisconnected, upsModeOn, scsModeOn,
 * onMirroringMenuVisibilityUpdate). Sound, display, advanced and accessibility cards show only
 * when a per-device XML file exists under the encrypted files directory; mobile networks, labs and
 * sync cards rest on capability checks instead.
 */
package com.samsung.android.gearoplugin.fragment.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.ActivityStackManager;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.notification.util.logging.NSLog;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncUtil;
import com.samsung.android.gearoplugin.activity.numbersync.NumberSyncWearableCommunicator;
import com.samsung.android.gearoplugin.activity.setting.items.CardDoubleTextMenuLayout;
import com.samsung.android.gearoplugin.activity.setting.items.CardSingleMenuLayout;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.home.setting.Settings;
import com.samsung.android.gearoplugin.databinding.SettingsListLayoutBinding;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.multisim.SimInfo;
import com.samsung.android.gearoplugin.maininfo.MainInfoActivity;
import com.samsung.android.gearoplugin.searchable.util.SearchUtil;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;

/**
 * View side of the SettingsListInterface contract: it owns no settings data itself and only
 * reshapes cards that the inflated layout already holds, looking each one up through the host
 * activity by id.
 */
public class SettingsListFragment extends BaseFragment implements SettingsListInterface.View {
    public static final String TAG = "SettingsListFragment";
    /**
     * Filled in onStart and read by getMenuVisibility's file paths, the speaker check in
     * setSubText and isSupportDNDMode; it stays null until onStart has run.
     */
    private String mDeviceId;
    /**
     * A new presenter is built on each onStart; onDestroy releases whichever one is current at
     * that time.
     */
    private SettingsListInterface.Presenter mSettingsPresenter;
    private SettingsListLayoutBinding mSettingsListLayoutBinding;
    /**
     * Latch for requestGearSettingFullSync: once set it stays set for the life of this fragment
     * instance, so repeated deviceConnected callbacks send the full sync request at most once.
     */
    private boolean isSendMessage = false;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restore.
     */
    public SettingsListFragment() {
    }

    /**
     * Action bar title, options menu and up-button handling are set before the layout is inflated;
     * the view itself comes from data binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initActionBar(getString(R.string.watch_settings));
        // The search menu is only requested when search is supported, so onCreateOptionsMenu is
        // not called otherwise.
        setHasOptionsMenu(SearchUtil.isSearchSupport());
        setUpButtonListener();

        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself; attaching here would add it twice.
        mSettingsListLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.settings_list_layout, container, false);

        return mSettingsListLayoutBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every start, so device id, presenter, card visibility and sub-text are all rebuilt
     * each time the screen comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        // When Bluetooth is connected the id of the current device is used; otherwise the id
        // stored for the plugin is used, so cards can still be configured while disconnected.
        mDeviceId = HostManagerUtils.isBTConnected(getActivity()) ? HostManagerUtils.getCurrentDeviceID(getActivity())
                : HostManagerUtils.getPluginDeviceId(getActivity());
        Log.i(TAG, "mDeviceId : " + mDeviceId);
        // Passing the same id to setDeviceId keeps getDeviceId, used by getDeviceType and the labs
        // check, in step with mDeviceId.
        setDeviceId(mDeviceId);
        // mDeviceId must be assigned before this line and before the visibility pass below, since
        // both the presenter and the file paths in getMenuVisibility are built from it.
        mSettingsPresenter = new SettingsListPresenter(getActivity(), mDeviceId);
        mSettingsPresenter.start(this);
        mSettingsPresenter.initConnectedValue();
        // Each optional card is recomputed on every start, so a card hidden earlier can reappear
        // once its file or capability shows up. Cards not listed here keep whatever state the
        // layout or the connection callbacks give them.
        updateMenuVisibility(Settings.SOUND_AND_VIBRATION, getMenuVisibility(Settings.SOUND_AND_VIBRATION));
        updateMenuVisibility(Settings.DISPLAY, getMenuVisibility(Settings.DISPLAY));
        updateMenuVisibility(Settings.ADVANCED, getMenuVisibility(Settings.ADVANCED));
        updateMenuVisibility(Settings.MOBILE_NETWORKS, getMenuVisibility(Settings.MOBILE_NETWORKS));
        updateMenuVisibility(Settings.ACCESSIBILITY, getMenuVisibility(Settings.ACCESSIBILITY));
        updateMenuVisibility(Settings.SYNC_PHONE_SETTINGS, getMenuVisibility(Settings.SYNC_PHONE_SETTINGS));
        updateMenuVisibility(Settings.LABS, getMenuVisibility(Settings.LABS));
        // Runs after the visibility pass; for the sync card it tests the same two conditions as
        // getMenuVisibility, so when neither holds both steps leave that card GONE.
        setSubText();
    }

    /**
     * Maps a Settings value to its card and divider ids and gives both the same visibility, so a
     * hidden card leaves no stray divider. NOTIFICATIONS and ABOUT_WATCH change nothing, and
     * values without a case fall out of the switch untouched. getActivity() is used unchecked, so
     * callers must be attached; onStart is, and onMirroringMenuVisibilityUpdate checks first.
     */
    private void updateMenuVisibility(Settings setting, int visibility) {
        switch (setting) {
            case NOTIFICATIONS:
                break;
            case SOUND_AND_VIBRATION:
                // The sound card is toggled together with the divider whose id is
                // menu_notifications_divider.
                CardDoubleTextMenuLayout soundMenu = getActivity().findViewById(R.id.menu_sound_and_vibration);
                soundMenu.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_notifications_divider).setVisibility(visibility);

                break;
            case DISPLAY:
                CardDoubleTextMenuLayout displayMenu = getActivity().findViewById(R.id.menu_display);
                displayMenu.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_display_divider).setVisibility(visibility);
                break;
            case ADVANCED:
                CardDoubleTextMenuLayout advancedMenu = getActivity().findViewById(R.id.menu_advanced);
                advancedMenu.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_advanced_divider).setVisibility(visibility);
                break;
            case LABS:
                CardSingleMenuLayout labsMenu = getActivity().findViewById(R.id.menu_labs);
                labsMenu.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_labs_divider).setVisibility(visibility);
                break;
            case MOBILE_NETWORKS:
                // The MOBILE_NETWORKS value drives the card with id menu_mobile_plans.
                CardDoubleTextMenuLayout mobilePlanMenu = getActivity().findViewById(R.id.menu_mobile_plans);
                mobilePlanMenu.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_mobile_plans_divider).setVisibility(visibility);
                break;
            case ACCESSIBILITY:
                // The accessibility card is toggled together with the divider whose id is
                // menu_general_divider.
                CardDoubleTextMenuLayout accessibilityLayout = getActivity().findViewById(R.id.menu_accessibility);
                accessibilityLayout.setVisibility(visibility);
                getActivity().findViewById(R.id.menu_general_divider).setVisibility(visibility);
                break;
            case SYNC_PHONE_SETTINGS:
                // The sync card has no divider of its own here; with no break this case runs on
                // into ABOUT_WATCH, whose break ends the switch with no further effect.
                CardDoubleTextMenuLayout syncPhoneLayout = getActivity().findViewById(R.id.menu_sync_phone_settings);
                syncPhoneLayout.setVisibility(visibility);
            case ABOUT_WATCH:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The up arrow finishes this activity and, when no main info activity is on the stack, starts
     * one, so leaving settings lands on the main info screen rather than leaving the app.
     */
    @Override
    public void setUpButtonListener() {
        setNavigationListener(view -> {
            Log.i(TAG, "setUpButtonListener");
            getActivity().finish();
            if (!ActivityStackManager.getInstance().isMainInfoExisted()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clearing first keeps the search item from appearing twice when the menu is rebuilt.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i(TAG, "onCreateOptionsMenu");
        menu.clear();
        inflater.inflate(R.menu.menu_settings, menu);
    }


    /**
     * Only the search action is handled; the super result is returned in every case, so this
     * method never reports the item as consumed itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Navigator.startSearchActivity(requireContext());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds each card's second line by joining string resources with the dot resource between
     * them, and picks wording from the watch's features and the host manager's state. It also
     * hides the sync card when neither sync feature applies, and ends with the add-content card.
     */
    public void setSubText() {
        boolean isSupportSpeaker;
        // The featureSet preferences cache the speaker flag: it is written whenever the host
        // manager is available and read back when it is not. The default of false makes an unknown
        // watch get the vibration-only text.
        SharedPreferences prefs = getActivity().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        BaseHostManagerInterface managerInterface = BaseHostManagerInterface.getObject();

        if (managerInterface != null && managerInterface.IsAvailable()) {
            // Example: if the watch reports the speaker feature, true is stored under "speaker"
            // and the sound card gets the three-part sound text on this and later offline starts.
            isSupportSpeaker = Utilities.isSupportFeatureWearable(mDeviceId, "speaker");
            editor.putBoolean("speaker", isSupportSpeaker);
            editor.apply();
        } else {
            isSupportSpeaker = prefs.getBoolean("speaker", false);
        }

        // Notification text joins block, allow and auto_show_details, each separated by the dot
        // string, and is the same for every device.
        String notificationSubText = getActivity().getResources().getString(R.string.block) +
                getActivity().getResources().getString(R.string.dot) + getActivity().getResources()
                .getString(R.string.allow) + getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.auto_show_details);
        CardDoubleTextMenuLayout layoutNotification = getActivity().findViewById(R.id.menu_notifications);
        layoutNotification.setSubText(notificationSubText);

        String soundNmodeSubText;
        // With a speaker the card lists sound mode, volume and ringtone. Without one it lists
        // vibration intensity and long vibration, and its title is switched to the vibration-only
        // title.
        if (isSupportSpeaker) {
            soundNmodeSubText = getActivity().getResources().getString(R.string.sound_mode_title) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.volume) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.ringtone);
        } else {
            soundNmodeSubText = getActivity().getResources().getString(R.string.vibration_intensity_title) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.long_vibration_title);
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration))
                    .setTitle(getActivity().getString(R.string.vibration_menu_title));
        }
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration))
                .setSubText(soundNmodeSubText);

        // The account card starts from the default account string, swaps in the Japan-model string
        // when CardUtils reports a Japan model, then appends backup-and-restore and the connection
        // string with dot separators.
        String galaxyAccountSubText = getActivity().getResources().getString(R.string.samsung_account);
        if (CardUtils.isJapanModel(getActivity().getApplicationContext())) {
            Log.i(TAG, "Set sub Text for japan");
            galaxyAccountSubText = getActivity().getResources().getString(R.string.galaxy_account);
        }
        galaxyAccountSubText = galaxyAccountSubText + getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.sa_backup_and_restore) + getActivity()
                .getResources().getString(R.string.dot) + getActivity().getResources()
                .getString(R.string.threeg_connection);
        Log.i(TAG, "Set sub Text for Accouunt and backup: " + galaxyAccountSubText);
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup)).
                setSubText(galaxyAccountSubText);

        String displaySubText;
        displaySubText = getActivity().getResources().getString(R.string.brightness_title_text) +
                getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.screen_timeout_title);
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_display)).
                setSubText(displaySubText);

        HostManagerInterface hmi = HostManagerInterface.getInstance();
        if (hmi != null) {
            AdvancedFeatures manager = hmi.getAdvancedFeatures();
            if (manager != null) {
                manager.getTouchBezel();
            }
        }

        // Advanced text is fixed: home button, safety requests and do not disturb, separated by
        // the dot string.
        String advancedSubText =
                getActivity().getResources().getString(R.string.sub_title_home_button) +
                        getActivity().getResources().getString(R.string.dot) +
                        getActivity().getResources().getString(R.string.setting_safety_requests)
                        + getActivity().getResources().getString(R.string.dot)
                        + getActivity().getResources().getString(R.string.do_not_disturb_title_text);


        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_advanced)).
                setSubText(advancedSubText);

        String mobilePlanSubtext = getActivity().getResources().getString(R.string.setting_mobile_network_subtext);
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans)).
                setSubText(mobilePlanSubtext);

        // General text depends on which host manager objects exist: with a keyboard object it
        // lists input, text to speech and reset; with only text-to-speech settings it lists text
        // to speech and reset; with neither it shows reset alone.
        String generalSubText;
        if (HostManagerInterface.getInstance().getSamsungKeyboard() != null) {
            generalSubText = getActivity().getResources().getString(R.string.input_header) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.text_to_speech_subheader_text) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.reset);
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general)).setSubText(generalSubText);
        } else if (HostManagerInterface.getInstance().getTTSSettings() != null) {
            generalSubText = getActivity().getResources().getString(R.string.text_to_speech_subheader_text) +
                    getActivity().getResources().getString(R.string.dot) +
                    getActivity().getResources().getString(R.string.reset);
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general)).setSubText(generalSubText);
        } else {
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general)).
                    setSubText(getActivity().getString(R.string.reset));
        }

        // Accessibility text is fixed: voice assistant, mono audio and notification reminder.
        String accessibilitySubtext = getActivity().getResources().getString(R.string.voice_assistant_title) +
                getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.mono_audio_title) +
                getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.notification_reminder_title);
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_accessibility)).
                setSubText(accessibilitySubtext);
        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup)).
                setSubText(galaxyAccountSubText);

        // Four cases: Wi-Fi sync and DND sync gives "DND • Wi-Fi" joined by the dot string, DND
        // alone gives the DND text, Wi-Fi alone gives the Wi-Fi text, and neither hides the card.
        // isSupportDNDMode may be evaluated up to three times, rechecking notification policy
        // access each time.
        if (SharedCommonUtils.isSupportWifiSync() && isSupportDNDMode()) {
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings))
                    .setSubText(getActivity().getString(R.string.sync_do_not_disturb_subtext)
                            + getActivity().getString(R.string.dot)
                            + getActivity().getString(R.string.sync_wifi_networks_subtext));
        } else if (!SharedCommonUtils.isSupportWifiSync() && isSupportDNDMode()) {
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings))
                    .setSubText(getActivity().getString(R.string.sync_do_not_disturb_subtext));
        } else if (SharedCommonUtils.isSupportWifiSync() && !isSupportDNDMode()) {
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings))
                    .setSubText(getActivity().getString(R.string.sync_wifi_networks_subtext));
        } else {
            ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings))
                    .setVisibility(View.GONE);
        }

        // The add-content card is filled last through its own helper.
        setSubTextMenuAddContent();
    }

    /**
     * Fixed text for the add-content card: music and images joined by the dot string.
     */
    private void setSubTextMenuAddContent() {
        String addContentSubText;
        addContentSubText = getActivity().getResources().getString(R.string.music_title_text) +
                getActivity().getResources().getString(R.string.dot) +
                getActivity().getResources().getString(R.string.images_title_text);

        ((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_add_content_to_your_watch))
                .setSubText(addContentSubText);
    }

    /**
     * Sends the full settings sync request through HostManagerInterface with the fixed numeric
     * code, two null arguments and the "fullsync" tag; the latch is set only after the call, so a
     * throwing call leaves it unset for a later retry.
     */
    public void requestGearSettingFullSync() {
        if (!isSendMessage) {
            com.samsung.android.gearoplugin.util.Log.i(TAG, "requestGearSettingFullSync()");
            HostManagerInterface.getInstance().settingSync(
                    310,
                    null, null, "fullsync");
            isSendMessage = true;
        } else {
            com.samsung.android.gearoplugin.util.Log.i(TAG,
                    "requestGearSettingFullSync() - already send message " + isSendMessage);
        }
    }

    /**
     * Decides which rule the mobile plans card follows while Bluetooth is down. It looks up the
     * phone SIM selected for the number-sync device id and asks a new
     * NumberSyncWearableCommunicator whether the preconditions for disconnected mode hold.
     */
    private boolean isSupportedNumbersyncOnBTDisconnectedMode() {
        String functionName = "checkPreConditionForMobilePlanMenu";
        NSLog.i(TAG, functionName, ">> Enter");

        Context context = HostManagerApplication.getAppContext();
        String deviceId = NumberSyncUtil.getDeviceId(context);
        // The selected SIM may be null; it is only logged when present, and is passed to the
        // precondition check either way.
        SimInfo selectedSimInfo = eSIMUtil.getSelectedPhoneSim(context, deviceId);
        if (selectedSimInfo != null) {
            NSLog.i(TAG, functionName, "sim info: mcc: " + selectedSimInfo.getMcc()
                    + "mnc: " + selectedSimInfo.getMnc());
        }

        NumberSyncWearableCommunicator mWearableCommunicator = new NumberSyncWearableCommunicator();

        if (mWearableCommunicator.checkPreconditionForBTDisconnectedMode(context, selectedSimInfo)) {
            NSLog.i(TAG, functionName, "returning true");
            return true;
        }
        NSLog.i(TAG, functionName, "returning false");
        return false;
    }


    /**
     * Requests the full sync first, outside the attachment check, so the request goes out even
     * when the fragment has no activity; then every card, optional or not, is given status true.
     */
    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected");
        requestGearSettingFullSync();
        if (getActivity() != null) {
            // Each card is cast to the layout type used for it: labs, software update and about
            // watch are single-text cards and the rest are double-text cards; a mismatch with the
            // layout would throw ClassCastException.
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_notifications),
                    true, Settings.NOTIFICATIONS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration),
                    true, Settings.SOUND_AND_VIBRATION, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_display),
                    true, Settings.DISPLAY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_advanced),
                    true, Settings.ADVANCED, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_battery),
                    true, Settings.BATTERY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_add_content_to_your_watch),
                    true, Settings.ADD_CONTENT_TO_YOUR_WATCH, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans),
                    true, Settings.MOBILE_NETWORKS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general),
                    true, Settings.GENERAL, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_accessibility),
                    true, Settings.ACCESSIBILITY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup),
                    true, Settings.ACCOUNT_AND_BACKUP, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings),
                    true, Settings.SYNC_PHONE_SETTINGS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_watch_software_update),
                    true, Settings.UPDATE_WATCH_SOFTWARE, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_labs),
                    true, Settings.LABS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_about_watch),
                    true, Settings.ABOUT_WATCH, getActivity());
        }
    }

    /**
     * Each card takes the rule its Settings value gives for the disconnected state; no sync
     * request is made here.
     */
    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected");
        if (getActivity() != null) {
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_notifications),
                    Settings.NOTIFICATIONS.shouldDisplayWhenDisconnected(), Settings.NOTIFICATIONS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration),
                    Settings.SOUND_AND_VIBRATION.shouldDisplayWhenDisconnected(), Settings.SOUND_AND_VIBRATION, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_display),
                    Settings.DISPLAY.shouldDisplayWhenDisconnected(), Settings.DISPLAY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_advanced),
                    Settings.ADVANCED.shouldDisplayWhenDisconnected(), Settings.ADVANCED, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_battery),
                    Settings.BATTERY.shouldDisplayWhenDisconnected(), Settings.BATTERY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_add_content_to_your_watch),
                    Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenDisconnected(), Settings.ADD_CONTENT_TO_YOUR_WATCH, getActivity());

            // When number sync can work without Bluetooth, the mobile plans card takes the
            // disconnected rule of MOBILE_NETWORKS_BT_DISCONNECTD_STATE while still passing
            // MOBILE_NETWORKS as the card's identity; otherwise it uses the normal MOBILE_NETWORKS
            // rule.
            if (isSupportedNumbersyncOnBTDisconnectedMode()) {
                CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans),
                        Settings.MOBILE_NETWORKS_BT_DISCONNECTD_STATE.shouldDisplayWhenDisconnected(), Settings.MOBILE_NETWORKS, getActivity());
            } else {
                CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans),
                        Settings.MOBILE_NETWORKS.shouldDisplayWhenDisconnected(), Settings.MOBILE_NETWORKS, getActivity());
            }

            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general),
                    Settings.GENERAL.shouldDisplayWhenDisconnected(), Settings.GENERAL, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_accessibility),
                    Settings.ACCESSIBILITY.shouldDisplayWhenDisconnected(), Settings.ACCESSIBILITY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup),
                    Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenDisconnected(), Settings.ACCOUNT_AND_BACKUP, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings),
                    Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenDisconnected(), Settings.SYNC_PHONE_SETTINGS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_watch_software_update),
                    Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenDisconnected(), Settings.UPDATE_WATCH_SOFTWARE, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_labs),
                    Settings.LABS.shouldDisplayWhenDisconnected(), Settings.LABS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_about_watch),
                    Settings.ABOUT_WATCH.shouldDisplayWhenDisconnected(), Settings.ABOUT_WATCH, getActivity());
        }
    }

    /**
     * Same card set as the other status handlers, but each status comes from that Settings value's
     * shouldDisplayInUPSMode rule.
     */
    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn");
        if (getActivity() != null) {
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_notifications),
                    Settings.NOTIFICATIONS.shouldDisplayInUPSMode(), Settings.NOTIFICATIONS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration),
                    Settings.SOUND_AND_VIBRATION.shouldDisplayInUPSMode(), Settings.SOUND_AND_VIBRATION, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_display),
                    Settings.DISPLAY.shouldDisplayInUPSMode(), Settings.DISPLAY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_battery),
                    Settings.BATTERY.shouldDisplayInUPSMode(), Settings.BATTERY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_advanced),
                    Settings.ADVANCED.shouldDisplayInUPSMode(), Settings.ADVANCED, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_add_content_to_your_watch),
                    Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayInUPSMode(), Settings.ADD_CONTENT_TO_YOUR_WATCH, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans),
                    Settings.MOBILE_NETWORKS.shouldDisplayInUPSMode(), Settings.MOBILE_NETWORKS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general),
                    Settings.GENERAL.shouldDisplayInUPSMode(), Settings.GENERAL, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_accessibility),
                    Settings.ACCESSIBILITY.shouldDisplayInUPSMode(), Settings.ACCESSIBILITY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup),
                    Settings.ACCOUNT_AND_BACKUP.shouldDisplayInUPSMode(), Settings.ACCOUNT_AND_BACKUP, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings),
                    Settings.SYNC_PHONE_SETTINGS.shouldDisplayInUPSMode(), Settings.SYNC_PHONE_SETTINGS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_watch_software_update),
                    Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayInUPSMode(), Settings.UPDATE_WATCH_SOFTWARE, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_labs),
                    Settings.LABS.shouldDisplayInUPSMode(), Settings.LABS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_about_watch),
                    Settings.ABOUT_WATCH.shouldDisplayInUPSMode(), Settings.ABOUT_WATCH, getActivity());
        }
    }

    /**
     * Same card set again, with each status taken from shouldDisplayWhenRemotelyConnected.
     */
    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn");
        if (getActivity() != null) {
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_notifications),
                    Settings.NOTIFICATIONS.shouldDisplayWhenRemotelyConnected(), Settings.NOTIFICATIONS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sound_and_vibration),
                    Settings.SOUND_AND_VIBRATION.shouldDisplayWhenRemotelyConnected(), Settings.SOUND_AND_VIBRATION, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_display),
                    Settings.DISPLAY.shouldDisplayWhenRemotelyConnected(), Settings.DISPLAY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_battery),
                    Settings.BATTERY.shouldDisplayWhenRemotelyConnected(), Settings.BATTERY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_advanced),
                    Settings.ADVANCED.shouldDisplayWhenRemotelyConnected(), Settings.ADVANCED, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_add_content_to_your_watch),
                    Settings.ADD_CONTENT_TO_YOUR_WATCH.shouldDisplayWhenRemotelyConnected(), Settings.ADD_CONTENT_TO_YOUR_WATCH, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_mobile_plans),
                    Settings.MOBILE_NETWORKS.shouldDisplayWhenRemotelyConnected(), Settings.MOBILE_NETWORKS, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_general),
                    Settings.GENERAL.shouldDisplayWhenRemotelyConnected(), Settings.GENERAL, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_accessibility),
                    Settings.ACCESSIBILITY.shouldDisplayWhenRemotelyConnected(), Settings.ACCESSIBILITY, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_account_and_backup),
                    Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenRemotelyConnected(), Settings.ACCOUNT_AND_BACKUP, getActivity());
            CardUtils.updateMenuStatus((CardDoubleTextMenuLayout) getActivity().findViewById(R.id.menu_sync_phone_settings),
                    Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenRemotelyConnected(), Settings.SYNC_PHONE_SETTINGS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_watch_software_update),
                    Settings.UPDATE_WATCH_SOFTWARE.shouldDisplayWhenRemotelyConnected(), Settings.UPDATE_WATCH_SOFTWARE, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_labs),
                    Settings.LABS.shouldDisplayWhenRemotelyConnected(), Settings.LABS, getActivity());
            CardUtils.updateMenuStatus((CardSingleMenuLayout) getActivity().findViewById(R.id.menu_about_watch),
                    Settings.ABOUT_WATCH.shouldDisplayWhenRemotelyConnected(), Settings.ABOUT_WATCH, getActivity());
        }
    }

    /**
     * The presenter may still be null if the fragment is destroyed before onStart ever ran, hence
     * the check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSettingsPresenter != null) {
            mSettingsPresenter.onDestroy();
        }
    }

    /**
     * Forces the given card visible without rechecking its file or capability, then rebuilds every
     * sub-text so titles and the sync card follow current features.
     */
    @Override
    public void onMirroringMenuVisibilityUpdate(Settings item) {
        if (getActivity() != null) {
            updateMenuVisibility(item, View.VISIBLE);
            setSubText();
        }
    }

    /**
     * Returns the device type for getDeviceId() from HostManagerUtils, falling back to the
     * MODELNAME entry of an encrypted preferences file. When detached no fallback is tried, and
     * the result may be null, which getMenuVisibility treats as not visible.
     */
    private String getDeviceType() {
        String deviceType = HostManagerUtils.getDeviceType(getDeviceId());
        SharedPreferences wearableSharedPref;
        FragmentActivity context = getActivity();
        if (context != null) {
            wearableSharedPref = FileEncryptionUtils.getEncryptionContext(context).
                    getSharedPreferences("bnr_wearableinfoforsamsungapps",
                            Context.MODE_PRIVATE);
            if (deviceType == null && wearableSharedPref != null) {
                deviceType = wearableSharedPref.getString("MODELNAME",
                        null);
            }
        }
        return deviceType;
    }

    private int getMenuVisibility(Settings setting) {
        String deviceType = getDeviceType();

        String filePath = "";
        switch (setting) {
            case NOTIFICATIONS:
                break;
            case SOUND_AND_VIBRATION:
                // All three must be present because the path is built from them. Example: id "A1"
                // and type "M2" give <files>/A1/M2/sound_setting.xml, and the card shows only if
                // that file exists.
                if (getActivity() != null && deviceType != null && mDeviceId != null) {
                    filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).
                            getFilesDir().getAbsolutePath() + File.separator + mDeviceId +
                            File.separator + deviceType + File.separator + "sound_setting.xml";

                    Log.i(TAG, "getMenuVisibility path : " + filePath);
                    if (new File(filePath).exists()) {
                        return View.VISIBLE;
                    } else {
                        Log.i(TAG, "getMenuVisibility - " + filePath + " is not existed");
                    }
                }
                break;
            case DISPLAY:
                if (getActivity() != null && deviceType != null && mDeviceId != null) {
                    filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).
                            getFilesDir().getAbsolutePath() + File.separator + mDeviceId +
                            File.separator + deviceType + File.separator + "display_setting.xml";
                    Log.i(TAG, "getMenuVisibility path : " + filePath);
                    if (new File(filePath).exists()) {
                        return View.VISIBLE;
                    } else {
                        Log.i(TAG, "getMenuVisibility - " + filePath + " is not existed");
                    }
                }
                break;
            case ADVANCED:
                if (getActivity() != null && deviceType != null && mDeviceId != null) {
                    filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).
                            getFilesDir().getAbsolutePath() + File.separator + mDeviceId +
                            File.separator + deviceType + File.separator + "advanced_features.xml";
                    Log.i(TAG, "getMenuVisibility path : " + filePath);
                    if (new File(filePath).exists()) {
                        return View.VISIBLE;
                    } else {
                        Log.i(TAG, "getMenuVisibility - " + filePath + " is not existed");
                    }
                }
                break;
            case ABOUT_WATCH:
                break;
            case ADD_CONTENT_TO_YOUR_WATCH:
                break;
            // Refreshes the stored eSIM phase for this device before getSupportEsim2 is asked;
            // only a true answer shows the card.
            case MOBILE_NETWORKS:
                if (getActivity() != null) {
                    eSIMUtil.updateSupporteSIMPhase(getActivity(), mDeviceId);
                    if (eSIMUtil.getSupportEsim2(getActivity(), mDeviceId)) {
                        return View.VISIBLE;
                    }
                }
                break;
            case UPDATE_WATCH_SOFTWARE:
                break;
            case GENERAL:
                break;
            case ACCESSIBILITY:
                if (getActivity() != null && deviceType != null && mDeviceId != null) {
                    filePath = FileEncryptionUtils.getEncryptionContext(getActivity()).
                            getFilesDir().getAbsolutePath() + File.separator + mDeviceId +
                            File.separator + deviceType + File.separator + "accessibility.xml";
                    Log.i(TAG, "getMenuVisibility path : " + filePath);
                    if (new File(filePath).exists()) {
                        return View.VISIBLE;
                    } else {
                        Log.i(TAG, "getMenuVisibility - " + filePath + " is not existed");
                    }
                }
                break;
            case ACCOUNT_AND_BACKUP:
                break;
            // Labs shows only when CardUtils reports gesture support for the device from
            // getDeviceId.
            case LABS:
                if (CardUtils.isSupportGestures(getActivity(), getDeviceId())) {
                    return View.VISIBLE;
                }
                break;
            // Either Wi-Fi sync or DND sync is enough here, matching the branches in setSubText
            // that fill this card.
            case SYNC_PHONE_SETTINGS:
                if (SharedCommonUtils.isSupportWifiSync() || isSupportDNDMode()) {
                    return View.VISIBLE;
                }
                break;

            // BATTERY and any value without a case end up GONE through the final return.
            case BATTERY:
            default:
                break;
        }
        return View.GONE;
    }

    /**
     * All four checks must hold: the vendor check from SharedCommonUtils, Android P (API 28) or
     * later, granted notification policy access, and the watch feature "support.dnd.sync".
     * Evaluation stops at the first false, so on API 27 the notification manager is never queried.
     */
    private boolean isSupportDNDMode() {
        return SharedCommonUtils.isSamsungDevice()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && isNotificationPolicyAccessGranted()
                && Utilities.isSupportFeatureWearable(mDeviceId,
                "support.dnd.sync");
    }

    /**
     * Reports whether this app has been granted notification policy access, returning false when
     * no NotificationManager is obtained. getContext() is used unchecked, so the fragment must be
     * attached when this is called.
     */
    public boolean isNotificationPolicyAccessGranted() {
        NotificationManager notificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            boolean notificationPolicyAccessGranted = notificationManager
                    .isNotificationPolicyAccessGranted();
            com.samsung.android.gearoplugin.util.Log.i(TAG,
                    "isNotificationPolicyAccessGranted: " + notificationPolicyAccessGranted);
            return notificationPolicyAccessGranted;
        }
        com.samsung.android.gearoplugin.util.Log.i(TAG, "isNotificationPolicyAccessGranted: notificationManager null!");
        return false;
    }
}

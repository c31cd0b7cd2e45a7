/*
 * Builds a home-screen settings card with rows for account and backup, email, social network
 * sharing, phone-settings sync and auto lock, and decides which rows show from connection state,
 * backend availability and host and wearable features. The base class supplies the view, context
 * and lifecycle. initView must run first because it fills the view fields the other methods use,
 * and setOnClickListenerForViews routes every row tap to handleClick. supportCapabilityCheck,
 * which onBackendConnected runs again, recomputes feature visibility and subtexts, while the
 * connection and mode callbacks apply per-state display rules through updateMenuStatus. The auto
 * lock switch mirrors whether the phone's lock screen uses smart unlock, and a change to it opens
 * the system lock settings screen.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy.DevicePolicyManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.LockPatternFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.HMSyncPhoneSettingFragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SettingsCard8 extends AbstractSettingsCard {
    /**
     * Tag used for logging and returned by getLogTag.
     */
    private static final String TAG = SettingsCard8.class.getSimpleName();

    private RelativeLayout mAccountAndBackupMenu;
    private RelativeLayout mEmailMenu;
    private RelativeLayout mSocialNetworkMenu;
    private RelativeLayout mSyncPhoneSettingsMenu;
    private CardSettingDoubleTextItem mSyncPhoneSetting;
    private View mSyncPhoneSettingsDivider;
    private SettingDoubleTextWithSwitchItem mAutoLayout;
    private CustomSwitch mAutoLockSwitch;
    private RelativeLayout mAutoLockMenu;
    private View mEmailMenuDivider;
    private View mSocialNetworkMenuDivider;
    private View mAutoLockMenuDivider;

    /**
     * Package that holds both lock-settings activities launched by onChangeAutolockSwitch.
     */
    private static final String PACKAGE_NAME_SETTING = "com.android.settings";
    /**
     * Password-quality value that isSmartLock accepts in addition to the one from
     * DevicePolicyManagerFactory.
     */
    private static final int KITKAT_SMART_UNLOCK = 0x00009100;

    /**
     * DND sync support as last computed by updateSupportedModes; supportCapabilityCheck reads it
     * to keep the sync row when wifi sync is not supported.
     */
    private boolean syncDoNotDisturb;

    /**
     * Ensures the initial auto lock state is reported only once per card instance, on the first
     * onResume.
     */
    private boolean autoLockFirstStatusLoggingDone = false;

    public SettingsCard8() {
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();

        // The listener is detached before the switch is set from isSmartLock, so this programmatic
        // update does not call onChangeAutolockSwitch and open the lock settings screen on every
        // resume.
        mAutoLockSwitch.setOnCheckedChangeListener(null);
        mAutoLockSwitch.setChecked(isSmartLock());

        // Reports 1 for on and 0 for off, the same values handleClick reports when the row is
        // toggled.
        if (!autoLockFirstStatusLoggingDone) {
            autoLockFirstStatusLoggingDone = true;
            if (mAutoLockSwitch.isChecked()) {
                SALogUtil.registerPrefDetailSALog(mContext, "2023", 1L);
            } else {
                SALogUtil.registerPrefDetailSALog(mContext, "2023", 0L);
            }
        }

        Log.i(TAG, "mAutoLockSwitch.setChecked :: " + mAutoLockSwitch.isChecked() + "  isSmartLock() :: " + isSmartLock());
        // Reattached only after the sync, so from here on each check change, including the one
        // handleClick makes, opens the lock settings.
        mAutoLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onChangeAutolockSwitch());

        // Refreshed on each resume so the account subtext follows the current model check.
        changeSamsungAccountSubtextAsPerTheModel();
    }

    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        // With a connected device every row is offered; CardUtils applies each flag to its row.
        updateMenuStatus(true, true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        // Each row's own Settings entry decides whether it stays visible while disconnected; the
        // UPS and remote-connection callbacks below follow the same pattern with their own
        // predicates.
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenDisconnected(), Settings.EMAIL.shouldDisplayWhenDisconnected(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenDisconnected(), Settings.AUTO_LOCK.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayInUPSMode(), Settings.EMAIL.shouldDisplayInUPSMode(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayInUPSMode(), Settings.AUTO_LOCK.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenRemotelyConnected(), Settings.EMAIL.shouldDisplayWhenRemotelyConnected(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenRemotelyConnected(), Settings.AUTO_LOCK.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");

        // Dispatches on the id of the tapped row; an id not listed here does nothing beyond the
        // log.
        if (v.getId() == R.id.menu_account_and_backup) {
            Log.i(TAG, "onClick: menu_account_and_backup");
            SALogUtil.insertSALog("102", 2032L, "SET_AccountAndBackup");
            Navigator.startSecondLvlFragment(mContext, HMAccountAndBackupFragment.class);
        } else if (v.getId() == R.id.menu_email) {
            Log.i(TAG, "onClick: menu_email");
            SALogUtil.insertSALog("102", 2021L, "SET_Email");
            Context context = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(context, "G303")
                    .setExtra("Email").buildAndSend();
            // Counts this visit toward app rating, with the same arguments the social network
            // branch uses.
            AppRatingSettings.addCount(this.getContext(), 2, false);
            // Opens email settings through an implicit action; enableEmailIfSupported shows this
            // row only when the wearable reports the email app as installed.
            Intent intent = new Intent("com.samsung.accessory.saproviders.saemail.saemailsettings");
            mContext.startActivity(intent);

        } else if (v.getId() == R.id.menu_socialnetwork) {
            Log.i(TAG, "onClick: menu_socialnetwork");
            SALogUtil.insertSALog("102", 2022L, "SET_Socialnetwork sharing");
            Context context = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(context, "G303")
                    .setExtra("Social network").buildAndSend();
            AppRatingSettings.addCount(this.getContext(), 2, false);
            // Social network sharing is requested through a broadcast rather than by starting an
            // activity directly.
            Intent intent = new Intent("com.samsung.android.gearoplugin.launchhealthdirectshare");
            BroadcastHelper.sendBroadcast(getContext(), intent);

        } else if (v.getId() == R.id.menu_sync_phone_settings) {
            Log.i(TAG, "onClick: menu_sync_phone_settings");
            SALogUtil.insertSALog("102", 2033L, "SET_Sync_Phone_Settings");
            Navigator.startSecondLvlFragment(mContext, HMSyncPhoneSettingFragment.class);
        } else if (v.getId() == R.id.menu_autolock) {
            Log.i(TAG, "onClick: menu_autolock");
            Context context = HostManagerApplication.getAppContext();
            new LoggerUtil.Builder(context, "G303")
                    .setExtra("Auto lock").buildAndSend();
            if (mAutoLockSwitch.isChecked()) {
                mAutoLockSwitch.setChecked(false);
                LoggerUtil.insertLog(this.getContext(), "G010", null, "0");
                SALogUtil.insertSALog("102", 2015L, "SET_Autolock", "On->Off");
                SALogUtil.registerPrefDetailSALog(mContext, "2023", 0L);
            } else {
                mAutoLockSwitch.setChecked(true);
                LoggerUtil.insertLog(this.getContext(), "G010", null, "1000");
                SALogUtil.insertSALog("102", 2015L, "SET_Autolock", "Off->On");
                SALogUtil.registerPrefDetailSALog(mContext, "2023", 1L);
            }
        }

    }

    /**
     * Recomputes which rows are shown and their subtexts. The order matters: updateSupportedModes
     * must set syncDoNotDisturb before the sync row check, and setMenuSubtext runs last because it
     * depends on the sync row's final visibility.
     */
    @Override
    protected void supportCapabilityCheck() {
        boolean isBackendAvailable = CardUtils.isBackendAvailable();
        // Marks the backend update done once the backend is available; nothing here clears it when
        // the backend is unavailable.
        if (isBackendAvailable) {
            isBackendUpdateDone = true;
        }

        updateSupportedModes();

        enableEmailIfSupported();

        // The social network row needs the backend, direct share support on the phone and the
        // wearable's sharing feature flag; if any is missing, the row and its divider are hidden.
        if (isBackendAvailable && FunctionUtil.isSupportDirectShare(getContext()) &&
                Utilities.isSupportFeatureWearable(getDeviceId(), "support.health.socialnetworksharing")) {
            mSocialNetworkMenu.setVisibility(View.VISIBLE);
            if (getContext() != null) {
                settingsView.findViewById(R.id.emailDivider).setVisibility(View.VISIBLE);
                settingsView.findViewById(R.id.socialnetworkSectionDivider).setVisibility(View.VISIBLE);
            } else {
                Log.i(TAG, "activity is null");
            }
        } else {
            hideSocialNetwork();
        }

        // The sync row stays if either wifi sync or DND sync is supported. Example: no wifi sync
        // and syncDoNotDisturb false, so the row is hidden.
        if (!SharedCommonUtils.isSupportWifiSync() && !syncDoNotDisturb) {
            hideSyncPhoneSetting();
        }

        // When auto lock is not offered this branch shows no row, but the switch still mirrors the
        // current lock state.
        if (shouldDisplayAutoLock()) {
            enableAutoLock();
        } else {
            mAutoLockSwitch.setChecked(isSmartLock());
        }

        setMenuSubtext();
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        // Reruns the full capability check now that backend feature data can be read.
        supportCapabilityCheck();
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card is hidden only when all four of these rows are gone; the sync phone settings
        // row is not part of this check.
        if (View.GONE == mAccountAndBackupMenu.getVisibility()
                && View.GONE == mEmailMenu.getVisibility()
                && View.GONE == mSocialNetworkMenu.getVisibility()
                && View.GONE == mAutoLockMenu.getVisibility()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD8, 2800);
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings8;
    }

    @Override
    protected void initView() {
        // Every view field is bound here, and the other methods assume these fields are non-null,
        // so this must run before them.
        mAccountAndBackupMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_account_and_backup);
        mEmailMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_email);
        mEmailMenuDivider = settingsView.findViewById(R.id.emailDivider);
        mSocialNetworkMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_socialnetwork);
        mSocialNetworkMenuDivider = settingsView.findViewById(R.id.socialnetworkSectionDivider);
        mSyncPhoneSettingsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_sync_phone_settings);
        mSyncPhoneSetting = settingsView.findViewById(R.id.menu_sync_phone_settings_name);
        mSyncPhoneSettingsDivider = settingsView.findViewById(R.id.menu_sync_phone_settings_divider);
        mAutoLockMenu = settingsView.findViewById(R.id.menu_autolock);
        // The switch belongs to the row item, so mAutoLockSwitch is taken from that item rather
        // than looked up by id.
        mAutoLayout = mAutoLockMenu.findViewById(R.id.menu_autolock_name);
        mAutoLockSwitch = mAutoLayout.getSwitch();
        mAutoLockMenuDivider = settingsView.findViewById(R.id.autolockDivider);
        changeSamsungAccountSubtextAsPerTheModel();
    }

    @Override
    protected void setOnClickListenerForViews() {
        mAccountAndBackupMenu.setOnClickListener(this);
        mEmailMenu.setOnClickListener(this);
        // The social subtext's format argument is filled with a fixed service name.
        String socialShare = String.format(mContext.getResources().getString(R.string.tt_sub_social_share), "Facebook");
        CardSettingDoubleTextItem osCardMenu = mSocialNetworkMenu.findViewById(R.id.menu_socialnetwork_name);
        osCardMenu.setSubText(socialShare);
        mSocialNetworkMenu.setOnClickListener(this);
        mSyncPhoneSettingsMenu.setOnClickListener(this);
        mSyncPhoneSetting.setFocusable(true);
        mSyncPhoneSetting.setSelected(true);
        mAutoLockMenu.setOnClickListener(this);

        // Inner items are made non-focusable, and the auto lock item non-clickable, so focus and
        // taps go to the enclosing row that carries the click listener.
        mAutoLockMenu.findViewById(R.id.menu_autolock_name).setFocusable(false);
        mAutoLockMenu.findViewById(R.id.menu_autolock_name).setClickable(false);
        mAccountAndBackupMenu.findViewById(R.id.menu_account_and_backup_name).setFocusable(false);
        mEmailMenu.findViewById(R.id.menu_email_name).setFocusable(false);
        mSocialNetworkMenu.findViewById(R.id.menu_socialnetwork_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    private boolean shouldDisplayAutoLock() {
        // Auto lock is never offered when SDK_INT is above 29; otherwise it needs the host
        // autolock feature and a model for which isLDUModel is false.
        if (Build.VERSION.SDK_INT > 29) {
            return false;
        } else {
            return Utilities.isSupportFeatureHost("autolock") && !Utilities.isLDUModel();
        }
    }

    /**
     * Picks the sync row subtext from wifi sync and DND support, and does nothing when the row is
     * not visible. The three cases cover every combination: both supported gives subtext_2, no
     * wifi sync gives the DND text, and wifi sync without DND gives the phone-settings subtext.
     */
    private void setMenuSubtext() {
        changeSamsungAccountSubtextAsPerTheModel();
        if (mSyncPhoneSettingsMenu.getVisibility() == View.VISIBLE) {
            StringBuilder sub = new StringBuilder();
            if (SharedCommonUtils.isSupportWifiSync() && isSupportDNDMode()) {
                sub.append(mContext.getResources().getString(R.string.sync_phone_settings_subtext_2));

            } else if (!SharedCommonUtils.isSupportWifiSync()) {
                sub.append(mContext.getResources().getString(R.string.dnd_mode));

            } else if (!isSupportDNDMode()) {
                sub.append(mContext.getResources().getString(R.string.setting_sync_phone_settings_subtext));
            }
            if (mSyncPhoneSetting != null) {
                mSyncPhoneSetting.setSubText(sub.toString());
            }
        }
    }

    /**
     * With the backend available, DND support is computed and cached in the "featureSet"
     * preferences under "syncdnd". Without the backend, the cached value is used, and it defaults
     * to false when nothing has been stored yet.
     */
    private void updateSupportedModes() {
        SharedPreferences pref = getContext().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (CardUtils.isBackendAvailable()) {
            syncDoNotDisturb = isSupportDNDMode();

            editor.putBoolean("syncdnd", syncDoNotDisturb);
            // apply writes in the background, which is enough here because the value is also held
            // in syncDoNotDisturb for immediate use.
            editor.apply();
            Log.i(TAG, "updateSupportedModes: backend avail! dnd: " + syncDoNotDisturb);
        } else {
            syncDoNotDisturb = pref.getBoolean("syncdnd", false);
            Log.i(TAG, "updateSupportedModes: backend not avail! dnd:" + syncDoNotDisturb);
        }
    }

    /**
     * Returns false when the notification service cannot be obtained. Within this class it is
     * reached only through isSupportDNDMode, after that method's API level check.
     */
    public boolean isNotificationPolicyAccessGranted() {
        NotificationManager notificationManager = (NotificationManager)
                getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            boolean ret = notificationManager.isNotificationPolicyAccessGranted();
            Log.i(TAG, "isNotificationPolicyAccessGranted: " + ret);
            return ret;
        } else {
            Log.i(TAG, "isNotificationPolicyAccessGranted: notificationManager null!");
            return false;
        }
    }

    /**
     * Passes one display flag per row to CardUtils, together with the row's Settings entry.
     */
    private void updateMenuStatus(boolean isDisplayAccountAndBackup, boolean isDisplayEmail, boolean isDisplaySyncPhoneSettings, boolean isDisplayAutolock) {
        CardUtils.updateMenuStatus(mAccountAndBackupMenu, isDisplayAccountAndBackup, Settings.ACCOUNT_AND_BACKUP, mContext);
        CardUtils.updateMenuStatus(mEmailMenu, isDisplayEmail, Settings.EMAIL, mContext);
        CardUtils.updateMenuStatus(mSocialNetworkMenu, isDisplayEmail, Settings.SOCIAL_NETWORK, mContext);
        CardUtils.updateMenuStatus(mSyncPhoneSettingsMenu, isDisplaySyncPhoneSettings, Settings.SYNC_PHONE_SETTINGS, mContext);
        CardUtils.updateMenuStatus(mAutoLockMenu, isDisplayAutolock, Settings.AUTO_LOCK, mContext);
    }

    private void changeSamsungAccountSubtextAsPerTheModel() {
        Log.i(TAG, "changeSamsungAccountSubtextAsPerTheModel: ");
        // The subtext depends on whether CardUtils reports a Japan model. initView, onResume and
        // setMenuSubtext all call this, so the subtext stays current.
        CardSettingDoubleTextItem accountAndBackupMenu = mAccountAndBackupMenu.findViewById(R.id.menu_account_and_backup_name);
        if (CardUtils.isJapanModel(mContext)) {
            Log.i(TAG, "changeSamsungAccountSubtextAsPerTheModel: setting jap subtext!");
            accountAndBackupMenu.setSubText(mContext.getResources().getString(R.string.setting_account_and_backup_subtext_jpn));
        } else {
            Log.i(TAG, "changeSamsungAccountSubtextAsPerTheModel: setting non-jap subtext!");
            accountAndBackupMenu.setSubText(mContext.getResources().getString(R.string.setting_account_and_backup_subtext));
        }
    }

    private void hideSyncPhoneSetting() {
        // Hides the row, its name item and its divider together; card visibility is rechecked even
        // when the context is null.
        if (mContext != null) {
            if (mSyncPhoneSettingsMenu == null) {
                mSyncPhoneSettingsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_sync_phone_settings_name);
            }
            mSyncPhoneSettingsMenu.setVisibility(View.GONE);
            mSyncPhoneSetting.setVisibility(View.GONE);
            mSyncPhoneSettingsDivider.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private void hideSocialNetwork() {
        // Hides the social network row and its divider, then lets the base class recheck card
        // visibility whether or not a context exists.
        if (getContext() != null) {
            if (mSocialNetworkMenu == null) {
                mSocialNetworkMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_socialnetwork);
            }
            mSocialNetworkMenu.setVisibility(View.GONE);
            mSocialNetworkMenuDivider.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private void enableEmailIfSupported() {
        // This method only ever shows the email row and never hides it. emailVersion stays null
        // without the backend, which leaves the row as it was. Showing it needs isATTModel, a
        // Samsung phone and a non-null installed version of this package on the wearable.
        String emailApp = "com.samsung.wemail";
        String emailVersion = null;
        if (CardUtils.isBackendAvailable()) {
            emailVersion = HostManagerInterface.getInstance().checkInstalledGearAppVersion(emailApp);
        }

        Log.i(TAG, "enableEmailIfSupported: email version: " + emailVersion);

        if (HostManagerUtils.isATTModel(getContext())
                && SharedCommonUtils.isSamsungDevice()) {
            if (null != emailVersion) {
                mEmailMenuDivider.setVisibility(View.VISIBLE);
                mEmailMenu.setVisibility(View.VISIBLE);
                notifyCardVisibilityIfChanged();
            }
        }
    }

    /**
     * Shows the auto lock row and its divider when a context exists, then lets the base class
     * recheck card visibility.
     */
    private void enableAutoLock() {
        if (getContext() != null) {
            mAutoLockMenuDivider.setVisibility(View.VISIBLE);
            mAutoLockMenu.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    /**
     * True only on a Samsung phone at API level P or later, with notification policy access
     * granted and a wearable reporting "support.dnd.sync". The short-circuit order keeps the
     * NotificationManager call behind the API check.
     */
    private boolean isSupportDNDMode() {
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotificationPolicyAccessGranted()
                && Utilities.isSupportFeatureWearable(getDeviceId(), "support.dnd.sync");
    }

    /**
     * Returns true only when the lock screen is secure and its stored password quality equals
     * either the factory's smart unlock value or KITKAT_SMART_UNLOCK; any exception from the
     * factories yields false.
     */
    private Boolean isSmartLock() {
        Log.i(TAG, "isSmartLock()");
        Boolean ret = false;
        try {
            if (LockPatternFactory.get().isSecure(getContext(), UserHandleFactory.get().myId())) {
                int lockType = LockPatternFactory.get().getKeyguardStoredPasswordQuality(getContext(), UserHandleFactory.get().myId());
                Log.i(TAG, "PasswordQuality :" + lockType);
                int passQualitySmartlock = DevicePolicyManagerFactory.get().PASSWORD_QUALITY_SMARTUNLOCK();
                if ((lockType == passQualitySmartlock) || (lockType == KITKAT_SMART_UNLOCK)) {
                    Log.i(TAG, "lock type = smart unlock!!!!!");
                    ret = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isSmartLock: Error: ", e);
        }
        Log.i(TAG, "isSmartLock : " + ret);

        return ret;
    }

    /**
     * Opens the system lock settings for the switch's current state. Above API N it targets
     * SetNewPasswordActivity with SET_NEW_PASSWORD; otherwise it targets ChooseLockGeneric with
     * MAIN.
     */
    private void onChangeAutolockSwitch() {
        Log.i(TAG, "onChangeAutolockSwitch:isChecked=" + mAutoLockSwitch.isChecked());
        ComponentName componentName;
        Intent intent;
        Log.i(TAG, "onClickAutolock Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            componentName = new ComponentName(PACKAGE_NAME_SETTING, "com.android.settings.password.SetNewPasswordActivity");
            intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        } else {
            componentName = new ComponentName(PACKAGE_NAME_SETTING, "com.android.settings.ChooseLockGeneric");
            intent = new Intent("android.intent.action.MAIN");
        }

        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(componentName);
        Log.i(TAG, "isSmartLock() :: " + isSmartLock());
        Log.i(TAG, "mAutoLockSwitch.isChecked() :: " + mAutoLockSwitch.isChecked());

        // When smart lock is already active and the switch is on, no extra is added, so the screen
        // opens without a turn-on or turn-off request. Otherwise the extra names the switch's new
        // state; for example, an unchecked switch sets "turn-off" to true.
        if (isSmartLock() && mAutoLockSwitch.isChecked()) {
            Log.i(TAG, "onChangeAutolockSwitch isSmartLock and mAutoLockSwitch are true need to launch the verifer screen");
        } else {
            intent.putExtra(mAutoLockSwitch.isChecked() ? "turn-on" : "turn-off", true);
        }
        // NEW_TASK allows the start when mContext is not an activity; CLEAR_TOP clears any
        // activities above an existing instance of the target in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

    }
}

/*
 * Builds a settings card with rows for account and backup, email, social-network sharing,
 * phone-settings sync and auto lock. initView binds the rows and setOnClickListenerForViews routes
 * their clicks to handleClick. supportCapabilityCheck decides which rows appear from backend and
 * wearable feature checks, and caches feature flags in the "featureSet" preferences for times when
 * the backend is unavailable. The connection and mode callbacks feed each row's Settings flags
 * into updateMenuStatus. The auto-lock switch mirrors whether the phone lock uses smart unlock:
 * onResume resyncs it, and a change opens the system lock-screen settings.
 */
package com.samsung.android.gearoplugin.cards.setting;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.android.app.watchmanager.plugin.libfactory.devicepolicy.DevicePolicyManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.settings.LockPatternFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.setting.HMAccountAndBackupFragment;
import com.samsung.android.gearoplugin.activity.setting.HMSyncPhoneSettingFragment;
import com.samsung.android.gearoplugin.activity.setting.items.CardSettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.accessory.goproviders.commonui.CustomSwitch;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SettingsCard8 extends AbstractSettingsCard {

    private static final String TAG = SettingsCard8.class.getSimpleName();

    /**
     * Taken from the auto-lock row in initView, so onResume, handleClick and
     * supportCapabilityCheck rely on initView having run first.
     */
    private CustomSwitch mAutoLockSwitch = null;
    private RelativeLayout mAccountAndBackupMenu;
    private RelativeLayout mEmailMenu;
    private View mEmailMenuDivider;
    private RelativeLayout mSocialNetworkMenu;
    private View mSocialNetworkMenuDivider;
    private RelativeLayout mSyncPhoneSettingsMenu;
    private View mSyncPhoneSettingsDivider;
    private SettingDoubleTextWithSwitchItem mAutoLayout;
    private RelativeLayout mAutoLockMenu;
    private View mAutoLockMenuDivider;
    /**
     * The text item inside the sync row; setMenuSubtext writes its subtext, and
     * hideSyncPhoneSetting hides it along with the row.
     */
    private CardSettingDoubleTextItem mSyncPhoneSetting;

    /**
     * Package of the system settings app whose lock-screen activities onChangeAutolockSwitch
     * targets explicitly.
     */
    private static final String PACKAGE_NAME_SETTING = "com.android.settings";
    /**
     * An extra stored password-quality value that isSmartLock accepts as smart unlock, alongside
     * the factory-supplied constant.
     */
    private static final int KITKAT_SMART_UNLOCK = 37120;

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // The listener is detached before syncing because the programmatic setChecked must not
        // count as a user toggle and open the lock settings. The listener is reattached afterwards
        // so that real changes do reach onChangeAutolockSwitch.
        mAutoLockSwitch.setOnCheckedChangeListener(null);
        mAutoLockSwitch.setChecked(isSmartLock());
        Log.d(TAG, "mAutoLockSwitch.setChecked :: " + mAutoLockSwitch.isChecked() + "  isSmartLock() :: " + isSmartLock());
        mAutoLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onChangeAutolockSwitch();
        });
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        updateMenuStatus(true, true, true, true);
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        // The social-network row has no argument of its own; updateMenuStatus gives it the same
        // flag as email.
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenDisconnected(),
                Settings.EMAIL.shouldDisplayWhenDisconnected(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenDisconnected(),
                Settings.AUTO_LOCK.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayInUPSMode(),
                Settings.EMAIL.shouldDisplayInUPSMode(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayInUPSMode(),
                Settings.AUTO_LOCK.shouldDisplayInUPSMode());

    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.ACCOUNT_AND_BACKUP.shouldDisplayWhenRemotelyConnected(),
                Settings.EMAIL.shouldDisplayWhenRemotelyConnected(),
                Settings.SYNC_PHONE_SETTINGS.shouldDisplayWhenRemotelyConnected(),
                Settings.AUTO_LOCK.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
        // Each branch is chosen by the clicked row's view id. The email, social-network and
        // auto-lock branches first log an event whose extra is prefixed by a device-type bucket:
        // one prefix for two device types, another for a third, and none for all others.
        if (v.getId() == R.id.menu_account_and_backup) {
            Log.d(TAG, "onClick: menu_account_and_backup");
            Navigator.startSecondLvlFragment(mContext, HMAccountAndBackupFragment.class);
        } else if (v.getId() == R.id.menu_email) {
            Log.d(TAG, "onClick: menu_email");
            SALogUtil.insertSALog("102", 2021L, "SET_Email");
            Context mcontext = HostManagerApplication.getAppContext();
            if (("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType()))) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S3/Email").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S2/Email").buildAndSend();
            } else {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("Email").buildAndSend();
            }
            // This counts the action toward app rating with the same arguments as the
            // social-network branch.
            AppRatingSettings.addCount(getContext(), 2, false);
            // This is an implicit intent, so any activity that registers this action handles it.
            Intent intent = new Intent("com.samsung.accessory.saproviders.saemail.saemailsettings");
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.menu_socialnetwork) {
            Log.d(TAG, "onClick: menu_socialnetwork");
            SALogUtil.insertSALog("102", 2022L, "SET_Socialnetwork sharing");
            Context mcontext = HostManagerApplication.getAppContext();
            if (("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType()))) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S3/Social network").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S2/Social network").buildAndSend();
            } else {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("Social network").buildAndSend();
            }
            AppRatingSettings.addCount(getContext(), 2, false);
            // The social-network screen is reached by a broadcast, not by starting an activity
            // directly.
            Intent intentDirectShare = new Intent("com.samsung.android.gearoplugin.launchhealthdirectshare");
            BroadcastHelper.sendBroadcast(getContext(), intentDirectShare);
        } else if (v.getId() == R.id.menu_sync_phone_settings) {
            Log.d(TAG, "onClick: menu_sync_phone_settings");
            Navigator.startSecondLvlFragment(mContext, HMSyncPhoneSettingFragment.class);
        } else if (v.getId() == R.id.menu_autolock) {
            Log.d(TAG, "onClick: menu_autolock");
            Context mcontext = HostManagerApplication.getAppContext();
            if (("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType()))) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S3/Auto lock").buildAndSend();
            } else if ("Gear S2".equals(getDeviceType())) {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("S2/Auto lock").buildAndSend();
            } else {
                new LoggerUtil.Builder(mcontext, "G303").setExtra("Auto lock").buildAndSend();
            }
            // Tapping the row flips the switch itself, because the inner item is made
            // non-clickable. The checked-change listener installed in onResume is what turns this
            // flip into onChangeAutolockSwitch.
            if (mAutoLockSwitch.isChecked()) {
                mAutoLockSwitch.setChecked(false);
                LoggerUtil.insertLog(getContext(), "G010", null, "0");
                SALogUtil.insertSALog("102", 2015L, "SET_Autolock", "On->Off");
            } else {
                mAutoLockSwitch.setChecked(true);
                LoggerUtil.insertLog(getContext(), "G010", null, "1000");
                SALogUtil.insertSALog("102", 2015L, "SET_Autolock", "Off->On");
            }
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        // "syncdnd" is read from a cache that setMenuSubtext fills. Before the first fill with the
        // backend available, it defaults to false.
        SharedPreferences pref = getContext().getSharedPreferences("featureSet", 0);
        boolean backendAvailable = CardUtils.isBackendAvailable();
        boolean syncDoNotDisturb = pref.getBoolean("syncdnd", false);

        // The flag is set only when the backend is available. onBackendConnected therefore repeats
        // this check only if an earlier run happened without the backend.
        if (backendAvailable) {
            isBackendUpdateDone = true;
        }

        // The social-network row needs all three conditions: a backend, direct-share support on
        // the phone, and the wearable feature. Without a backend it is always hidden.
        if (backendAvailable && FunctionUtil.isSupportDirectShare(getContext())
                && Utilities.isSupportFeatureWearable(getDeviceId(), "support.health.socialnetworksharing")) {
            mSocialNetworkMenu.setVisibility(View.VISIBLE);
            Context mcontext = getContext();
            if (mcontext != null) {
                settingsView.findViewById(R.id.emailDivider).setVisibility(View.VISIBLE);
                settingsView.findViewById(R.id.socialnetworkSectionDivider).setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "activity is null");
            }
        } else {
            hideSocialNetwork();
        }

        // The sync row stays visible if either Wi-Fi sync or cached DND sync is supported. It is
        // hidden only when both are false.
        if (!SharedCommonUtils.isSupportWifiSync() && !syncDoNotDisturb) {
            hideSyncPhoneSetting();
        }

        // When auto lock is not enabled here, the switch is still synced to the real lock state,
        // but the row's visibility is left as the layout or earlier calls set it.
        if (Utilities.isSupportFeatureHost("autolock") && !Utilities.isLDUModel()) {
            enableAutoLock();
        } else {
            mAutoLockSwitch.setChecked(isSmartLock());
        }
        changeSamsungAccountSubtextAsPerTheModel();
        setMenuSubtext();
    }

    @Override
    protected void onBackendConnected() {
        // This avoids a second full capability pass once one has already run with the backend
        // present.
        if (isBackendUpdateDone) {
            Log.d(TAG, "onBackendConnected: already done");
        } else {
            supportCapabilityCheck();
        }
    }

    @Override
    protected int getCardCurrentVisibility() {
        // The card counts as shown if any of these four rows is not GONE, so an INVISIBLE row also
        // counts. The sync-phone row takes no part in this decision.
        if (View.GONE != mAccountAndBackupMenu.getVisibility() || View.GONE != mEmailMenu.getVisibility() ||
                        View.GONE != mSocialNetworkMenu.getVisibility() || View.GONE != mAutoLockMenu.getVisibility()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings8;
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD8, 2800);
    }

    @Override
    protected void initView() {
        // Only views are bound here; visibility decisions happen later in supportCapabilityCheck
        // and the connection callbacks.
        mAccountAndBackupMenu = settingsView.findViewById(R.id.menu_account_and_backup);
        mEmailMenu = settingsView.findViewById(R.id.menu_email);
        mEmailMenuDivider = settingsView.findViewById(R.id.emailDivider);
        mSocialNetworkMenu = settingsView.findViewById(R.id.menu_socialnetwork);
        mSocialNetworkMenuDivider = settingsView.findViewById(R.id.socialnetworkSectionDivider);
        mSyncPhoneSettingsMenu = settingsView.findViewById(R.id.menu_sync_phone_settings);
        mSyncPhoneSetting = settingsView.findViewById(R.id.menu_sync_phone_settings_name);
        mSyncPhoneSettingsDivider = settingsView.findViewById(R.id.menu_sync_phone_settings_divider);
        mAutoLockMenu = settingsView.findViewById(R.id.menu_autolock);
        // The switch lives inside this row's double-text item, so it is looked up through the item
        // and not through the card view.
        mAutoLayout = mAutoLockMenu.findViewById(R.id.menu_autolock_name);
        mAutoLockSwitch = mAutoLayout.getSwitch();
        mAutoLockMenuDivider = settingsView.findViewById(R.id.autolockDivider);
        changeSamsungAccountSubtextAsPerTheModel();
    }

    @Override
    protected void setOnClickListenerForViews() {
        mAccountAndBackupMenu.setOnClickListener(this);
        //AT&T model on a Samsung device: show the email menu
        if (HostManagerUtils.isATTModel(getContext()) && SharedCommonUtils.isSamsungDevice()) {
            enableEmail();
        }
        mEmailMenu.setOnClickListener(this);
        // The social-network subtext is built by inserting a fixed service name into a localized
        // format string.
        String mSocialShareSubDesc = String.format(mContext.getResources().getString(
                R.string.tt_sub_social_share), "Facebook");
        ((CardSettingDoubleTextItem) mSocialNetworkMenu.findViewById(R.id.menu_socialnetwork_name)).setSubText(mSocialShareSubDesc);
        mSocialNetworkMenu.setOnClickListener(this);
        mSyncPhoneSettingsMenu.setOnClickListener(this);
        mAutoLockMenu.setOnClickListener(this);

        // The inner items are made non-focusable, and the auto-lock item non-clickable, so that
        // focus and taps land on the enclosing rows, whose listener is this card.
        mAccountAndBackupMenu.findViewById(R.id.menu_account_and_backup_name).setFocusable(false);
        mEmailMenu.findViewById(R.id.menu_email_name).setFocusable(false);
        mSocialNetworkMenu.findViewById(R.id.menu_socialnetwork_name).setFocusable(false);
        mSyncPhoneSettingsMenu.findViewById(R.id.menu_sync_phone_settings_name).setFocusable(false);
        mAutoLockMenu.findViewById(R.id.menu_autolock_name).setFocusable(false);
        mAutoLockMenu.findViewById(R.id.menu_autolock_name).setClickable(false);
    }

    private void setMenuSubtext() {
        boolean soundSupported;
        boolean syncDoNotDisturb;
        // This cache is shared with supportCapabilityCheck. Values are written only when the
        // backend can answer and are read back otherwise.
        SharedPreferences pref = getContext().getSharedPreferences("featureSet", 0);
        SharedPreferences.Editor ed = pref.edit();
        // With the backend available, the wearable is queried live and both flags are stored with
        // apply(), which writes asynchronously. Without it, the cached values are used, and both
        // default to false.
        if (CardUtils.isBackendAvailable()) {
            soundSupported = Utilities.isSupportFeatureWearable(getDeviceId(), "speaker");
            syncDoNotDisturb = Utilities.isSupportFeatureWearable(getDeviceId(), "support.dnd.sync");
            ed.putBoolean("syncdnd", syncDoNotDisturb);
            ed.putBoolean("speaker", soundSupported);
            ed.apply();
        } else {
            soundSupported = pref.getBoolean("speaker", false);
            syncDoNotDisturb = pref.getBoolean("syncdnd", false);
        }
        StringBuilder settingsSubText = new StringBuilder();
        // The subtext changes only when every nested condition holds: the device check, API 28 or
        // higher, DND sync, and granted notification-policy access. For example, with no backend
        // and an empty cache, syncDoNotDisturb is false and the layout's subtext is kept.
        if (SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 28) {
            if (syncDoNotDisturb) {
                if (isNotificationPolicyAccessGranted()) {
                    // Without Wi-Fi sync, the row describes only DND mode; with it, the row uses
                    // the broader sync subtext.
                    if (!SharedCommonUtils.isSupportWifiSync()) {
                        settingsSubText.append(mContext.getResources().getString(R.string.dnd_mode));
                    } else {
                        settingsSubText.append(mContext.getResources().getString(R.string.sync_phone_settings_subtext_2));
                    }
                    if (mSyncPhoneSetting != null) {
                        mSyncPhoneSetting.setSubText(settingsSubText.toString());
                    }
                }
            }

        }
    }

    /**
     * The annotation requires API 23. The only caller here reaches this method after an SDK 28
     * check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isNotificationPolicyAccessGranted() {
        boolean isAllowed = false;
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager is treated as access not granted, and the method returns
        // false.
        if (notificationManager != null) {
            isAllowed = notificationManager.isNotificationPolicyAccessGranted();
        } else {
            Log.d(TAG, "isNotificationPolicyAccessGranted: notificationManager null!");
        }
        return isAllowed;
    }

    /**
     * This applies the per-row flags through CardUtils. The social-network row reuses the email
     * flag.
     */
    private void updateMenuStatus(boolean accountAndBackup, boolean email, boolean syncPhoneSettings,
                                  boolean autoLock) {
        CardUtils.updateMenuStatus(mAccountAndBackupMenu, accountAndBackup, Settings.ACCOUNT_AND_BACKUP, mContext);
        CardUtils.updateMenuStatus(mEmailMenu, email, Settings.EMAIL, mContext);
        CardUtils.updateMenuStatus(mSocialNetworkMenu, email, Settings.SOCIAL_NETWORK, mContext);
        CardUtils.updateMenuStatus(mSyncPhoneSettingsMenu, syncPhoneSettings, Settings.SYNC_PHONE_SETTINGS,
                mContext);
        CardUtils.updateMenuStatus(mAutoLockMenu, autoLock, Settings.AUTO_LOCK, mContext);
        // This runs after the flags are applied, so even an all-true call, such as
        // deviceConnected, hides the sync row when neither Wi-Fi sync nor DND mode is supported.
        // isSupportDNDMode queries the wearable live and does not use the cached preference.
        if (!SharedCommonUtils.isSupportWifiSync() && !isSupportDNDMode()) {
            hideSyncPhoneSetting();
        }
    }

    private void changeSamsungAccountSubtextAsPerTheModel() {
        CardSettingDoubleTextItem accountAndBackupSetting = mAccountAndBackupMenu.findViewById(R.id.menu_account_and_backup_name);
        // Only models that pass isJapanModel get the alternate subtext; all others keep the layout
        // default.
        if (HostManagerUtils.isJapanModel(mContext)) {
            accountAndBackupSetting.setSubText(mContext.getResources().getString(
                    R.string.setting_account_and_backup_subtext_jpn));
        }
    }

    private void hideSyncPhoneSetting() {
        // notifyCardVisibilityIfChanged is called even when the context is null and nothing was
        // hidden.
        if (mContext != null) {
            // This lazily re-finds the row if the field was never bound, then hides the row, its
            // text item and its divider.
            if (mSyncPhoneSettingsMenu == null) {
                mSyncPhoneSettingsMenu = settingsView.findViewById(R.id.menu_sync_phone_settings_name);
            }
            mSyncPhoneSettingsMenu.setVisibility(View.GONE);
            mSyncPhoneSetting.setVisibility(View.GONE);
            mSyncPhoneSettingsDivider.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "activity is null");
        }

        notifyCardVisibilityIfChanged();
    }

    private void hideSocialNetwork() {
        Context mcontext = getContext();
        if (mcontext != null) {
            // The row is re-found only if initView has not bound it. The divider field is used as
            // already bound.
            if (mSocialNetworkMenu == null) {
                mSocialNetworkMenu = settingsView.findViewById(R.id.menu_socialnetwork);
            }
            mSocialNetworkMenu.setVisibility(View.GONE);
            mSocialNetworkMenuDivider.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private void enableEmail() {
        Context mcontext = getContext();
        if (mcontext != null) {
            // The divider and the row are shown together so the list spacing stays consistent.
            mEmailMenuDivider.setVisibility(View.VISIBLE);
            mEmailMenu.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private void enableAutoLock() {
        Context mcontext = getContext();
        if (mcontext != null) {
            // This mirrors enableEmail for the auto-lock row and its divider, then lets the card
            // re-evaluate its own visibility.
            mAutoLockMenuDivider.setVisibility(View.VISIBLE);
            mAutoLockMenu.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "activity is null");
        }
        notifyCardVisibilityIfChanged();
    }

    private boolean isSupportDNDMode() {
        // All three must hold: the device check, API 28 or higher, and the wearable's
        // "support.dnd.sync" feature queried through the device id.
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= 28 && Utilities.isSupportFeatureWearable(getDeviceId(), "support.dnd.sync");
    }

    /**
     * Returns true only when the lock screen is secure and the stored password quality equals
     * either the factory smart-unlock constant or KITKAT_SMART_UNLOCK. Any exception during the
     * lookup yields false. The boxed result is unboxed by callers such as setChecked.
     */
    private Boolean isSmartLock() {
        Log.i(TAG, "isSmartLock()");
        Boolean isSmartLock = false;
        try {
            if (LockPatternFactory.get().isSecure(getContext(), UserHandleFactory.get().myId())) {
                int checkVal = LockPatternFactory.get().getKeyguardStoredPasswordQuality(getContext(), UserHandleFactory.get().myId());
                Log.d(TAG, "PasswordQuality :" + checkVal);
                if ((checkVal == DevicePolicyManagerFactory.get().PASSWORD_QUALITY_SMARTUNLOCK()) || (checkVal == KITKAT_SMART_UNLOCK)) {
                    Log.d(TAG, "lock type = smart unlock!!!!!");
                    isSmartLock = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isSmartLock : " + isSmartLock);
        return isSmartLock;
    }

    private void onChangeAutolockSwitch() {
        Log.d(TAG, "onChangeAutolockSwitch:isChecked=" + mAutoLockSwitch.isChecked());
        Intent intent;
        ComponentName cn;
        Log.d(TAG, "onClickAutolock Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);

        // SDK_INT above 24, meaning 25 or higher, uses the SET_NEW_PASSWORD action with the newer
        // activity. Older releases launch ChooseLockGeneric with ACTION_MAIN.
        if (Build.VERSION.SDK_INT > 24) {
            //Android 7.1 and above.
            cn = new ComponentName(PACKAGE_NAME_SETTING, "com.android.settings.password.SetNewPasswordActivity");
            intent = new Intent("android.app.action.SET_NEW_PASSWORD");
        } else {
            cn = new ComponentName(PACKAGE_NAME_SETTING, "com.android.settings.ChooseLockGeneric");
            intent = new Intent(Intent.ACTION_MAIN);
        }

        // The component is set explicitly, so the action and category do not select the target;
        // they only accompany the explicit launch.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);

        Log.d(TAG, "isSmartLock() :: " + isSmartLock());
        Log.d(TAG, "mAutoLockSwitch.isChecked() :: " + mAutoLockSwitch.isChecked());

        // The extras depend on the switch and the lock state. Switch off gives "turn-off". Switch
        // on without smart lock gives "turn-on". Switch on with smart lock adds no extra, so the
        // settings screen opens without a requested direction.
        if (!isSmartLock() || !mAutoLockSwitch.isChecked()) {
            intent.putExtra(mAutoLockSwitch.isChecked() ? "turn-on" : "turn-off", true);
        } else {
            Log.d(TAG, "onChangeAutolockSwitch isSmartLock and mAutoLockSwitch are true need to launch the verifer screen");
        }

        // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a non-Activity context.
        // CLEAR_TOP removes any activities above an existing instance of the target in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
}

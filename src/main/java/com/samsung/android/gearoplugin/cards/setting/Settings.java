/*
 * Fixed table of settings entries, each pairing three display rules with an enabled icon and a
 * dimmed icon. The rules say whether an entry appears when the connection is remote, when the
 * watch is in Ultra Power Saving mode, and when no wearable is connected. Callers read the rules
 * through the shouldDisplay getters and choose between getIconRes and getDimIconRes. Every field
 * is set once in the constructor and has no setter, so each constant's data stays the same.
 */
package com.samsung.android.gearoplugin.cards.setting;

import com.samsung.android.gearoplugin.R;

public enum Settings {

    /**
     * Arguments run in this order: remote, UPS, disconnected, enabled icon, dimmed icon. So
     * NOTIFICATIONS shows when remote and in UPS mode but not when disconnected.
     */
    NOTIFICATIONS(true, true, false,
            R.drawable.gm_settings_list_ic_notifications, R.drawable.gm_settings_list_ic_notifications_dim),
    /**
     * APPS and the other entries with all three flags false are shown only on a local connection
     * outside UPS mode.
     */
    APPS(false, false, false,
            R.drawable.gm_settings_list_ic_apps, R.drawable.gm_settings_list_ic_apps_dim),
    WIDGETS(false, false, false,
            R.drawable.gm_settings_list_ic_widget, R.drawable.gm_settings_list_ic_widget_dim),
    SOUND_AND_VIBRATION(false, false, false,
            R.drawable.gm_settings_list_ic_sound_vibration, R.drawable.gm_settings_list_ic_sound_vibration_dim),
    VIBRATION(false, false, false,
            R.drawable.gm_settings_list_ic_vibration, R.drawable.gm_home_list_ic_vibration_dim),
    DISPLAY(false, false, false,
            R.drawable.gm_settings_list_ic_display, R.drawable.gm_settings_list_ic_display_dim),
    ADVANCED(false, false, false,
            R.drawable.gm_settings_list_ic_advanced_feature, R.drawable.gm_settings_list_ic_advanced_feature_dim),
    ADD_CONTENT_TO_YOUR_WATCH(false, false, false,
            R.drawable.gm_settings_list_ic_sendcontent, R.drawable.gm_settings_list_ic_sendcontent_dim),
    SOS(true, true, false,
            R.drawable.gm_settings_list_ic_send_sos_request, R.drawable.gm_settings_list_ic_send_sos_request_dim),
    FIND_MY_WATCH(true, true, false,
            R.drawable.gm_settings_list_ic_findmygear, R.drawable.gm_settings_list_ic_findmygear_dim),
    MOBILE_NETWORKS(false, false, false,
            R.drawable.gm_settings_list_ic_esim, R.drawable.gm_settings_list_ic_esim_dim),
    GENERAL(false, false, false,
            R.drawable.gm_settings_list_ic_general, R.drawable.gm_settings_list_ic_general_dim),
    ACCESSIBILITY(false, false, false,
            R.drawable.gm_settings_list_ic_accessibility, R.drawable.gm_settings_list_ic_accessibility_dim),
    /**
     * GALAXY_STORE, S_HEALTH, S_PAY and BIXBY show in every state and pass the same icon twice, so
     * their dimmed icon looks the same as the enabled one.
     */
    GALAXY_STORE(true, true, true,
            R.drawable.gm_settings_list_app_ic_galaxy_store, R.drawable.gm_settings_list_app_ic_galaxy_store),
    S_HEALTH(true, true, true,
            R.drawable.gm_settings_list_app_ic_samsung_health, R.drawable.gm_settings_list_app_ic_samsung_health),
    S_PAY(true, true, true,
            R.drawable.gm_home_pay, R.drawable.gm_home_pay),
    BIXBY(true, true, true,
            R.drawable.gm_home_bixby, R.drawable.gm_home_bixby),
    /**
     * Unlike the app entries just above, SMART_THINGS is hidden when disconnected, and its dimmed
     * icon comes from a different drawable than its enabled icon.
     */
    SMART_THINGS(true, true, false,
            R.drawable.gm_settings_list_app_ic_smart_things, R.drawable.gm_settings_list_ic_samsung_connect_dim),
    REGISTER_ESIM(false, false, false,
            R.drawable.gm_settings_list_ic_esim, R.drawable.gm_settings_list_ic_esim_dim),
    /**
     * MULTI_SIM is the only entry shown both remotely and when disconnected but hidden in UPS
     * mode.
     */
    MULTI_SIM(true, false, true,
            R.drawable.gm_settings_list_ic_multisim, R.drawable.gm_settings_list_ic_multisim_dim),
    /**
     * CALL_FORWARDING is the only entry shown remotely yet hidden in both UPS mode and the
     * disconnected state.
     */
    CALL_FORWARDING(true, false, false,
            R.drawable.gm_settings_list_ic_callforwarding, R.drawable.gm_settings_list_ic_callforwarding_dim),
    /**
     * ACCOUNT_AND_BACKUP, ABOUT_WATCH and TIPS show in all three states but, unlike the app
     * entries, keep separate dimmed icons.
     */
    ACCOUNT_AND_BACKUP(true, true, true,
            R.drawable.gw_settings_list_ic_account, R.drawable.gw_settings_list_ic_account_dim),
    EMAIL(false, false, false,
            R.drawable.gm_settings_list_ic_email, R.drawable.gm_settings_list_ic_email_dim),
    SOCIAL_NETWORK(false, false, false,
            R.drawable.gm_settings_list_ic_socialsharing, R.drawable.gm_settings_list_ic_socialsharing_dim),
    /**
     * SYNC_PHONE_SETTINGS is the only entry allowed in UPS mode but hidden when remotely
     * connected.
     */
    SYNC_PHONE_SETTINGS(false, true, false,
            R.drawable.gw_settings_list_ic_sync, R.drawable.gw_settings_list_ic_sync_dim),
    AUTO_LOCK(false, false, false,
            R.drawable.gm_settings_list_ic_autolock, R.drawable.gm_settings_list_ic_autolock_dim),
    ABOUT_WATCH(true, true, true,
            R.drawable.gm_settings_list_ic_info, R.drawable.gm_settings_list_ic_info_dim),
    UPDATE_WATCH_SOFTWARE(false, false, false,
            R.drawable.gm_settings_list_ic_watchswupdate, R.drawable.gm_settings_list_ic_watchswupdate_dim),
    TIPS(true, true, true,
            R.drawable.gm_settings_list_ic_tips, R.drawable.gm_settings_list_ic_tips_dim);

    /**
     * These three flags hold the display rules described in the constructor's comment.
     */
    private boolean mShouldDisplayWhenRemotelyConnected;
    private boolean mShouldDisplayInUPSMode;
    private boolean mShouldDisplayWhenDisconnected;
    /**
     * mIconRes and mDimIconRes hold the two icons passed to each constant.
     */
    private int mIconRes;
    private int mDimIconRes;

    /***
     *
     * @param shouldDisplayWhenRemotelyConnected : If the card should be visible when it is remotely connected.
     * @param shouldDisplayInUPSMode : If card should be visible when the watch is in Ultra Power Saving mode.
     * @param shouldDisplayWhenDisconnected : If card should be visible when it is not connected to any of the available wearables.
     * @param iconRes : icon to be displayed when it is enabled.
     * @param dimIconRes : icon to be displayed when it is disabled.
     */

    Settings(boolean shouldDisplayWhenRemotelyConnected, boolean shouldDisplayInUPSMode,
             boolean shouldDisplayWhenDisconnected, int iconRes, int dimIconRes) {
        this.mShouldDisplayWhenRemotelyConnected = shouldDisplayWhenRemotelyConnected;
        this.mShouldDisplayInUPSMode = shouldDisplayInUPSMode;
        this.mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        this.mIconRes = iconRes;
        this.mDimIconRes = dimIconRes;
    }

    /**
     * Each getter returns its stored constructor value with no further logic, so visibility
     * decisions depend entirely on the table above.
     */
    public boolean shouldDisplayWhenDisconnected() {
        return mShouldDisplayWhenDisconnected;
    }

    public boolean shouldDisplayInUPSMode() {
        return mShouldDisplayInUPSMode;
    }

    public boolean shouldDisplayWhenRemotelyConnected() {
        return mShouldDisplayWhenRemotelyConnected;
    }

    /**
     * Callers choose this icon or getDimIconRes depending on whether the entry is enabled. For the
     * four app entries sharing one icon, the choice makes no visible difference.
     */
    public int getIconRes() {
        return mIconRes;
    }

    public int getDimIconRes() {
        return mDimIconRes;
    }
}

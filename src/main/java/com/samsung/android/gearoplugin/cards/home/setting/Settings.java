/*
 * Lists the setting entries, each with three flags saying whether it should be shown when remotely
 * connected, in UPS mode, and when disconnected. The constructor takes the flags in that order,
 * and the three getters return them as stored.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

public enum Settings {
    // Title --> shouldDisplayWhenRemotelyConnected, shouldDisplayInUPSMode, shouldDisplayWhenDisconnected
    NOTIFICATIONS(true, true, false),
    APPS(false, false, false),
    WIDGETS(false, false, false),
    SOUND_AND_VIBRATION(false, false, false),
    VIBRATION(false, false, false),
    DISPLAY(false, false, false),
    ADVANCED(false, true, false),
    BATTERY(false, true, false),
    ADD_CONTENT_TO_YOUR_WATCH(false, false, false),
    SOS(true, true, false),
    FIND_MY_WATCH(true, true, true),
    MOBILE_NETWORKS(false, false, false),
    /**
     * Only the disconnected flag is set, the reverse of MOBILE_NETWORKS, which has all three
     * false.
     */
    MOBILE_NETWORKS_BT_DISCONNECTD_STATE(false, false, true),
    GENERAL(false, false, false),
    ACCESSIBILITY(false, false, false),
    REGISTER_ESIM(false, false, false),
    GALAXY_STORE(true, true, true),
    S_HEALTH(true, true, true),
    S_PAY(true, true, true),
    BIXBY(true, true, true),
    SMART_THINGS(true, true, false),
    ACCOUNT_AND_BACKUP(true, true, true),
    EMAIL(false, false, false),
    SOCIAL_NETWORK(false, false, false),
    SYNC_PHONE_SETTINGS(false, true, false),
    AUTO_LOCK(false, false, false),
    ABOUT_WATCH(true, true, true),
    UPDATE_WATCH_SOFTWARE(false, false, false),
    TIPS(true, true, true),
    LABS(false, false, false);

    /**
     * Fields are declared in the reverse of the constructor's argument order; the assignments
     * match them by name, not by position.
     */
    private boolean mShouldDisplayWhenDisconnected;
    private boolean mShouldDisplayInUPSMode;
    private boolean mShouldDisplayWhenRemotelyConnected;

    /**
     * For example NOTIFICATIONS(true, true, false) is shown when remotely connected and in UPS
     * mode but not when disconnected, while FIND_MY_WATCH is shown in all three states.
     */
    Settings(boolean shouldDisplayWhenRemotelyConnected, boolean shouldDisplayInUPSMode, boolean shouldDisplayWhenDisconnected) {
        this.mShouldDisplayWhenDisconnected = shouldDisplayWhenDisconnected;
        this.mShouldDisplayInUPSMode = shouldDisplayInUPSMode;
        this.mShouldDisplayWhenRemotelyConnected = shouldDisplayWhenRemotelyConnected;
    }

    public boolean shouldDisplayWhenDisconnected(){
        return this.mShouldDisplayWhenDisconnected;
    }

    public boolean shouldDisplayInUPSMode(){
        return mShouldDisplayInUPSMode;
    }

    public boolean shouldDisplayWhenRemotelyConnected(){
        return mShouldDisplayWhenRemotelyConnected;
    }
}

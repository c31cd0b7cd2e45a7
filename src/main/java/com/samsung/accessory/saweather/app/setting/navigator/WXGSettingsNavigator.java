package com.samsung.accessory.saweather.app.setting.navigator;

/**
 * Callbacks that the settings screen uses to move to other screens.
 */
public interface WXGSettingsNavigator {
    /**
     * Ucl navigator. start ucl activity
     */
    void onStartUseCurrentLocation();

    /**
     * Locations navigator. start home or location picker screen
     */
    void onStartLocations();

    /**
     * Settings navigator, start settings screen
     */
    void onStartSettings();
}

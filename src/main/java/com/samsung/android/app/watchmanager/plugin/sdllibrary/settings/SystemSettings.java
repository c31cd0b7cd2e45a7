/*
 * Supplies the settings key names the interface asks for as fixed strings, along with a
 * product-ship flag read from android.os.Debug and a screen-reader check. The dormant, motion,
 * font-size, easy-interaction and notification-listener keys map to lowercase snake-case names.
 * Every SEM_ key method returns the string "0", and the screen-reader check returns false without
 * consulting anything. No state is kept between calls.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.settings;

import android.os.Debug;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;

public class SystemSettings implements SystemSettingsInterface {

    @Override
    public String DORMANT_ALLOW_LIST() {
        // Each key method returns a literal, so renaming a string here changes the key for every
        // caller with no other check that it matches a real setting.
        return "dormant_allow_list";
    }

    @Override
    public String DORMANT_ALWAYS() {
        return "dormant_always";
    }

    @Override
    public String DORMANT_DISABLE_ALARM_AND_TIMER() {
        return "dormant_disable_alarm_and_timer";
    }

    @Override
    public String DORMANT_DISABLE_INCOMING_CALLS() {
        return "dormant_disable_incoming_calls";
    }

    @Override
    public String DORMANT_DISABLE_NOTIFICATIONS() {
        return "dormant_disable_notifications";
    }

    @Override
    public String DORMANT_END_HOUR() {
        return "dormant_end_hour";
    }

    @Override
    public String DORMANT_END_MIN() {
        return "dormant_end_min";
    }

    @Override
    public String DORMANT_START_HOUR() {
        return "dormant_start_hour";
    }

    @Override
    public String DORMANT_START_MIN() {
        return "dormant_start_min";
    }

    @Override
    public String DORMANT_SWITCH_ONOFF() {
        return "dormant_switch_onoff";
    }

    @Override
    public String EASY_INTERACTION() {
        return "easy_interaction";
    }

    @Override
    public String ENABLED_NOTIFICATION_LISTENERS() {
        return "enabled_notification_listeners";
    }

    @Override
    public String FONT_SIZE() {
        return "font_size";
    }

    @Override
    public int isProductShip() {
        // The int from Debug.isProductShip is passed through unchanged, with no mapping to a
        // boolean.
        return Debug.isProductShip();
    }

    @Override
    public String MASTER_MOTION() {
        return "master_motion";
    }

    @Override
    public String MOTION_ENGINE() {
        return "motion_engine";
    }

    @Override
    public String SEM_ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED() {
        // From here down, all SEM_ methods return the same "0", so two different SEM_ keys compare
        // equal as strings.
        return "0";
    }

    @Override
    public String SEM_COLOR_BLIND_SWITCH() {
        return "0";
    }

    @Override
    public String SEM_DIRECT_ACCESS_SWITCH() {
        return "0";
    }

    @Override
    public String SEM_GREYSCALE_MODE() {
        return "0";
    }

    @Override
    public String SEM_HIGH_CONTRAST() {
        return "0";
    }

    @Override
    public String SEM_NOTIFICATION_REMINDER_SELECTABLE() {
        return "0";
    }

    @Override
    public String SEM_NOTIFICATION_REMINDER_VIBRATE() {
        return "0";
    }

    @Override
    public String SEM_TIME_KEY() {
        return "0";
    }

    @Override
    public boolean isScreenReaderEnabled(AccessibilityManager mAccessibilityManager) {
        // The AccessibilityManager argument is never touched, so passing null is harmless, and the
        // answer is false whatever the device state.
        return false;
    }
}

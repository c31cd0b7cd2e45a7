/*
 * Declares system settings access: two direct queries plus many no-argument methods returning
 * setting names as strings, so each implementation supplies the names for dormant scheduling,
 * notification listeners, font size, motion and accessibility settings.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.settings;

import android.view.accessibility.AccessibilityManager;

public interface SystemSettingsInterface {
    /**
     * Returns an int rather than a boolean; the meaning of its values is left to the
     * implementation.
     */
    public int isProductShip();
    public boolean isScreenReaderEnabled(AccessibilityManager accessibilityManager);
    /**
     * Each method from here down takes no arguments and returns a String named after a setting, so
     * the name can differ per implementation.
     */
    public String DORMANT_SWITCH_ONOFF();
    public String DORMANT_ALWAYS();
    public String DORMANT_START_HOUR();
    public String DORMANT_START_MIN();
    public String DORMANT_END_HOUR();
    public String DORMANT_END_MIN();
    public String DORMANT_ALLOW_LIST();
    public String DORMANT_DISABLE_INCOMING_CALLS();
    public String DORMANT_DISABLE_NOTIFICATIONS();
    public String DORMANT_DISABLE_ALARM_AND_TIMER();
    public String ENABLED_NOTIFICATION_LISTENERS();
    public String FONT_SIZE();
    public String MOTION_ENGINE();
    public String MASTER_MOTION();
    public String EASY_INTERACTION();
    public String SEM_COLOR_BLIND_SWITCH();
    public String SEM_GREYSCALE_MODE();
    public String SEM_HIGH_CONTRAST();
    public String SEM_ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED();
    public String SEM_DIRECT_ACCESS_SWITCH ();
    public String SEM_NOTIFICATION_REMINDER_SELECTABLE ();
    public String SEM_NOTIFICATION_REMINDER_VIBRATE ();
    public String SEM_TIME_KEY ();
}

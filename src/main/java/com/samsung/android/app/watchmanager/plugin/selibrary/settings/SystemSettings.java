/*
 * Supplies platform settings key names, plus a few device flags, to callers that then read or
 * write those settings. Most keys come from Sem-prefixed constants on Settings.Global,
 * Settings.System or Settings.Secure, read by reflection through ReflectUtil.callField. A null
 * lookup falls back to an empty string, or to "0" for two keys. Other keys are fixed literals, and
 * three accessors pass the constant name to ExceptionUtil.throwException instead of producing a
 * key. No state is held, so calls may come in any order.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.settings;

import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.samsung.android.app.watchmanager.plugin.libinterface.settings.SystemSettingsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;
import com.samsung.android.app.watchmanager.plugin.selibrary.util.ExceptionUtil;

public class SystemSettings implements SystemSettingsInterface {

    @Override
    public String FONT_SIZE() {
        Object font = ReflectUtil.callField(Settings.Global.class, "SEM_FONT_SIZE");
        // The reflected value is cast to String, and a null lookup becomes the empty key rather
        // than being passed on.
        return font != null ? (String) font : "";
    }

    @Override
    public int isProductShip() {
        // Inverts semIsProductDev, so a shipping build gives 1 and a development build gives 0.
        return !Debug.semIsProductDev() ? 1 : 0;
    }

    @Override
    public String SEM_TIME_KEY() {
        Object timeKey = ReflectUtil.callField(Settings.System.class, "SEM_TIME_KEY");
        return timeKey != null ? (String) timeKey : "";
    }

    @Override
    public String SEM_NOTIFICATION_REMINDER_VIBRATE() {
        Object vibrate = ReflectUtil.callField(Settings.System.class, "SEM_NOTIFICATION_REMINDER_VIBRATE");
        return vibrate != null ? (String) vibrate : "";
    }

    @Override
    public String SEM_NOTIFICATION_REMINDER_SELECTABLE() {
        Object remindertype = ReflectUtil.callField(Settings.System.class, "SEM_NOTIFICATION_REMINDER_SELECTABLE");
        // Falls back to "0" rather than the empty string used by most keys here.
        return remindertype != null ? (String) remindertype : "0";
    }

    @Override
    public String SEM_ACCESSIBILITY_DISPLAY_MAGNIFICATION_ENABLED() {
        // A fixed literal key, with no reflection involved.
        return "accessibility_display_magnification_enabled";
    }

    @Override
    public String MASTER_MOTION() {
        // Returns an empty key, so this implementation offers no motion setting name.
        return "";
    }

    @Override
    public String ENABLED_NOTIFICATION_LISTENERS() {
        // Up to Android 10 (Q) the key comes from the Sem constant on Settings.Secure. On later
        // releases the standard literal key name is returned directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Object notiLis = ReflectUtil.callField(Settings.Secure.class, "SEM_ENABLED_NOTIFICATION_LISTENERS");
            return notiLis != null ? (String) notiLis : "";
        } else {
            return "enabled_notification_listeners";
        }
    }

    @Override
    public String SEM_DIRECT_ACCESS_SWITCH() {
        Object directAccess = ReflectUtil.callField(Settings.System.class, "SEM_DIRECT_ACCESS_SWITCH");
        // Like the reminder key, this one falls back to "0".
        return directAccess != null ? (String) directAccess : "0";
    }

    @Override
    public String SEM_GREYSCALE_MODE() {
        return "greyscale_mode";
    }

    @Override
    public String SEM_HIGH_CONTRAST() {
        return "high_contrast";
    }

    @Override
    public String SEM_COLOR_BLIND_SWITCH() {
        return "color_blind";
    }

    @Override
    public boolean isScreenReaderEnabled(AccessibilityManager activityManager) {
        boolean value = false;
        // Gives false when the manager is null or the Sem query throws. The exception is printed,
        // not rethrown.
        if (activityManager != null) {
            try {
                value = activityManager.semIsScreenReaderEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public String MOTION_ENGINE() {
        return "";
    }

    @Override
    public String DORMANT_SWITCH_ONOFF() {
        // This accessor and the two after it map the name to its SEM_DORMANT_ field on
        // Settings.System, giving an empty string on null.
        Object dormantSwitchOnOff = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_SWITCH_ONOFF");
        return dormantSwitchOnOff != null ? (String) dormantSwitchOnOff : "";
    }

    @Override
    public String DORMANT_DISABLE_NOTIFICATIONS() {
        Object dormantDisableNotifications = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_DISABLE_NOTIFICATIONS");
        return dormantDisableNotifications != null ? (String) dormantDisableNotifications : "";
    }

    @Override
    public String DORMANT_DISABLE_ALARM_AND_TIMER() {
        Object dormantDisableAlarmAndTimer = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_DISABLE_ALARM_AND_TIMER");
        return dormantDisableAlarmAndTimer != null ? (String) dormantDisableAlarmAndTimer : "";
    }

    @Override
    public String DORMANT_DISABLE_INCOMING_CALLS() {
        // Passes the constant name to ExceptionUtil, and returns null only if that call returns
        // normally.
        ExceptionUtil.throwException("DORMANT_DISABLE_INCOMING_CALLS");
        return null;
    }

    @Override
    public String DORMANT_START_HOUR() {
        // The start and end hour and minute keys, and DORMANT_ALWAYS, use the same reflective
        // lookup and empty fallback.
        Object dormantStartHour = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_START_HOUR");
        return dormantStartHour != null ? (String) dormantStartHour : "";
    }

    @Override
    public String DORMANT_START_MIN() {
        Object dormantStartData = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_START_MIN");
        return dormantStartData != null ? (String) dormantStartData : "";
    }

    @Override
    public String DORMANT_END_HOUR() {
        Object dormantEndData = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_END_HOUR");
        return dormantEndData != null ? (String) dormantEndData : "";
    }

    @Override
    public String DORMANT_END_MIN() {
        Object dormantEndData = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_END_MIN");
        return dormantEndData != null ? (String) dormantEndData : "";
    }

    @Override
    public String DORMANT_ALWAYS() {
        Object dormantAlways = ReflectUtil.callField(Settings.System.class, "SEM_DORMANT_ALWAYS");
        return dormantAlways != null ? (String) dormantAlways : "";
    }

    @Override
    public String DORMANT_ALLOW_LIST() {
        ExceptionUtil.throwException("DORMANT_ALLOW_LIST");
        return null;
    }
    @Override
    public String EASY_INTERACTION() {
        // As with the other unsupported keys, no name is produced here.
        ExceptionUtil.throwException("EASY_INTERACTION");
        return null;
    }

}

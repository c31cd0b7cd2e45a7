/*
 * Holds constants: an enum of event groups, three integer event codes and arrays of intent action
 * strings, one array per group.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.constant;

public class EventHandlerType {

    /**
     * Event groups; the string arrays below are named after KNOX, ACCESSORY, HMSAP, NOTIFICATION
     * and NOTIEVENT, while ALL, SAP and MUSIC have no array in this class.
     */
    public enum Event{
        ALL,
        NOTIFICATION,
        SAP,
        MUSIC,
        KNOX,
        HMSAP,
        ACCESSORY,
        NOTIEVENT
    }

    public static final int EVENT_GEAR_UPDATED = 1001;
    public static final int EVENT_REQUEST_RECOVER_NLS = 1010;
    public static final int EVENT_RECEIVE_INIT_DATA = 2001;

    /**
     * A one-element array; final fixes only the reference, so any code can still overwrite its
     * entries, and the same holds for every array here.
     */
    public static final String[] KNOX_EVENT = new String[]{
            "samsung.knox.intent.action.NOTIFICATION_POLICY_CHANGED",
    };

    public static final String[] ACCESSORY_EVENT = new String[]{
            "com.samsung.cover.OPEN",
            "android.intent.action.DOCK_EVENT",
    };

    public static final String[] HMSAP_EVENT = new String[]{
            "android.intent.action.GEAR_APP_BLOCKED_FROM_GM",
            "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM",
            "android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR",
            "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE",
            "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ",
            "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE",
            "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS",
            "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS_DETAIL"
    };

    /**
     * Mixes standard Android broadcast actions, such as package added or removed and screen on or
     * off, with vendor-specific ones.
     */
    public static final String[] NOTIFICATION_EVENT = new String[]{
            "android.intent.action.PACKAGE_ADDED",
            "android.intent.action.PACKAGE_REMOVED",
            "android.intent.action.SCREEN_ON",
            "android.intent.action.SCREEN_OFF",
            "android.intent.action.USER_PRESENT",
            "android.intent.action.ACTION_SHUTDOWN",
            "android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION",
            "com.samsung.android.gearlog_sm_request",
            "android.app.action.INTERRUPTION_FILTER_CHANGED"
    };

    /**
     * Actions in the accessory namespace, the last scoped to this service's own package name.
     */
    public static final String[] INTENT_NOTI_EVENT = new String[]{
            "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM",
            "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM",
            "com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR"

    };
}

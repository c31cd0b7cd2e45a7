/*
 * String constants used during restore: file names ending in .xml for preference and status files,
 * grouped by area, plus two plain key names for the send-help settings.
 */
package com.samsung.android.hostmanager.br;

public class RestoreConstants {

    /*SharedPreference File Name*/
    public static final String GEAR_NUMBER_PREF = "gear_number_pref.xml";
    /*File path refer to CM*/
    public static final String CM_CONNECTED_WEARABLE_PREF = "PREF_NAME_CONNECTED_WEARABLE.xml";
    /**
     * Follows the same PREF_NAME_ pattern as the connected-wearable name above, with a BLEACS
     * suffix for a separate file.
     */
    public static final String CM_CONNECTED_WEARABLE_BLEACS_PREF = "PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml";
    public static final String CM_SCS_CONNECTED_WEARABLE_PREF = "PREF_NAME_SCS_CONNECTED_WEARABLE.xml";
    public static final String CM_DEVICE_FEATURE_PREF = "PREF_NAME_DEVICE_FEATURE.xml";

    /**
     * These mixed-case identifiers still name .xml files like the upper-case constants around
     * them.
     */
    public static final String connectedDevicesByType = "connectedDevicesByType.xml";
    public static final String PREF_SAP_PROFILE_VERSION = "PREF_SAP_PROFILE_VERSION.xml";

    /**
     * Four more file names; the identifier case differs from the value case, so search by value
     * when matching files on disk.
     */
    public static final String appVerFile = "app_version.xml";
    public static final String preapkinstall = "preapkinstall.xml";
    public static final String scsPref = "scs_pref_HM.xml";
    public static final String PREF_WEARABLE_ADVERTISE_MODE = "PREF_WEARABLE_ADVERTISE_MODE.xml";

    /**
     * The two hmStatus file names share a prefix and differ only in their deviceType and timestamp
     * suffixes.
     */
    public static final String hmStatus_deviceType = "hmStatus_deviceType.xml";
    public static final String hmStatus_timestamp = "hmStatus_timestamp.xml";

    /** Notification preference file names **/
    public static final String XML_ALERT_NOTIFICATIONS_FILENAME = "notification_alertnotifications.xml";
    /**
     * With the alert file above these make five notification file names, each starting with
     * notification_.
     */
    public static final String XML_GEAR_NOTIFICATIONS_FILENAME = "notification_gearnotifications.xml";
    public static final String XML_MORE_NOTIFICATIONS_FILENAME = "notification_morenotifications.xml";
    public static final String XML_NORMAL_NOTIFICATIONS_FILENAME = "notification_normalnotifications.xml";
    public static final String XML_SETTINGS_NOTIFICATIONS_FILENAME = "notification_settings.xml";

    // send help pref key and send help delay timer pref key
    public static final String SEND_HELP_PREF = "send_help_pref";
    /**
     * Plain key strings with no .xml suffix, unlike the file names above, so they name entries
     * inside a file, not files.
     */
    public static final String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
}

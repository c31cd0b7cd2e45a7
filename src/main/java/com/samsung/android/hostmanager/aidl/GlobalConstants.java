/*
 * Shared constants for the wearable host manager. They cover broadcast action strings, permission
 * names, intent-extra and preference keys, device model names, and integer codes for connection
 * types, database states, launch modes, transports, results and connection requests. Every field
 * in an interface is implicitly public, static and final. Java inlines each literal-initialized
 * int, boolean or String into every class that reads it, so callers see a changed value only after
 * they are rebuilt. Strings that cross processes in intents, or that are saved on disk as
 * preference names, must keep matching the other side and the data already stored.
 */
package com.samsung.android.hostmanager.aidl;

public interface GlobalConstants {
    int CONN_NOTI_ID = 721;
    int MANAGER_CHANNEL_ID = 103;
    /**
     * Permission names are matched exactly against the declared permission, so any change here
     * must be mirrored wherever the permission is declared and requested.
     */
    String PERM_ACCESS_WEARABLE_STATE = "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE";
    String PERM_ACCESS_UNIFIED_HOST_MANAGER = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
    /**
     * Preference file names and keys: renaming one leaves values saved under the old name
     * unreachable through the new one.
     */
    String PREF_HM_COMMON_TEMP = "hm_common_temp_pref";
    String NOTIFICATION_APPS_ICON_STATUS_DONE = "done";

    String INITIAL_LAUNCH = "initial_launch";
    String INTENT_LAUNCH_FLAG = "launch_flag";

    // Intent List
    String ACTION_BACKUP_LOG = "com.samsung.android.plugin.BACKUP_LOG";
    /**
     * Intent actions are compared character for character when a broadcast is matched to a
     * receiver, so sender and receiver must use the same constant or an identical literal.
     */
    String ACTION_GEAR_AS_THING_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_AS_THING_SETTING_RES";
    String ACTION_HM_TOKEN_RECEIVED = "com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED";
    // 1. Oobe
    String ACTION_OOBE_FINISHED = "com.samsung.android.wearable.action.ACTION_OOBE_FINISHED";
    /**
     * Intent extra keys: a receiver that looks up a different key sees the extra as absent.
     */
    String NOTIFICATION_LIST_UPDATE_EXTRA_IS_MARKED = "IS_MARKED";
    String NOTIFICATION_LIST_UPDATE_EXTRA_APP_ID = "APP_ID";
    String EXTRA_IS_ENABLED = "isEnabled";

    String ACTION_NOTIFICATION_HISTORY_UPDATE = "android.intent.hostmanager.action.ACTION_NOTIFICATION_HISTORY_UPDATE";
    String ACTION_NOTIFICATION_LIST_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_LIST_UPDATE";
    String ACTION_NOTIFICATION_LIST_CREATED = "android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED";
    String ACTION_LAUNCH_SOS = "android.intent.action.GEAR_APP_ACTION_LAUNCH_SOS";
    String ACTION_LAUNCH_WATCHFACE = "android.intent.action.GEAR_APP_ACTION_LAUNCH_WATCHFACE";
    String ACTION_NOTIFICATION_APP_NAME_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE";
    String ACTION_NOTIFICATION_SETTING_UPDATE = "android.intent.hostmanager.action.NOTIFICATION_SETTTING_UPDATE";
    String ACTION_NOTIFICATION_MANAGER_DESTROYED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_MANAGER_DESTROYED";
    String ACTION_NOTIFICATION_RESTORE_FINISHED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_RESTORE_FINISHED";
    String ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED = "android.intent.hostmanager.action.ACTION_NOTIFICATION_POWER_SAVING_MODE_CHANGED";
    String ACTION_START_FOTA_UPDATE = "com.samsung.android.hostmanager.FOTA_UPDATE_IN_PROGRESS";
    String ACTION_RESPONSE_GEAR_CONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO";
    String ACTION_RESPONSE_GEAR_DISCONNECTION_INFO = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO";
    String ACTION_REQUEST_GEAR_CONNECTION_STATE = "com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE";
    String ACTION_EULA_FINISHED = "android.intent.hostmanager.action.EULA_FINISHED";

    // gear as thing setting
    String GEAR_AS_THING_PREF_SETTINGS = "gear_as_thing_pref";
    String GEAR_AS_THING_SETTING = "gear_as_thing_setting";
    String GEAR_AS_THING_TRACKER_SETTING = "gear_as_thing_tracker_setting";
    String IS_SEND_SCS_SETTING = "is_send_scs_setting";
    String ACTION_TRACKER_SETTING_RES = "com.samsung.android.hostmanager.action.ACTION_TRACKER_SETTING_RES";
    String ACTION_UPDATE_DB_REQUEST = "com.samsung.android.hostmanager.REQUEST_UPDATE_DB";
    String ACTION_CIRCLE_CONNECTABLE_STATE_SUCCESS = "com.samsung.android.necklet.service.CHANGE_CIRCLE_CONNECTABLE_SUCCESS";
    String ACTION_PHONE_CMC_ACTIVATED = "com.samsung.android.hostmanager.PHONE_CMC_ACTIVATED";
    String ACTION_REQUEST_SCS_DATA = "android.accessory.action.REQUEST_SCS_DATA";
    String ACTION_LAUNCH_WIDGET = "com.samsung.android.gearoplugin.ACTION_LAUNCH_WIDGET";
    String ACTION_LAUNCH_NOTIFICATION = "com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION";
    String ACTION_LAUNCH_BNR_MENU = "com.samsung.android.gearoplugin.ACTION_LAUNCH_BNR_MENU";
    String ACTION_LAUNCH_SETTINGS_SUB_MENU = "com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU";
    String ACTION_BACKGROUND_DATA_SETTINGS = "com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS";
    String ACTION_GEARNOTIFICATION_LOCALE_UPDATE_FINISHED = "android.intent.watchmanager.gearnotification_locale_update_finished";

    // Wearable Information
    String CONNINFO_MODEL_NAME = "connected_wearable_device_name";
    String CONNINFO_PACKAGE_NAME = "wearable_package_name";

    /**
     * Device model names; several of these texts appear again as separate literals in
     * SUPPORT_DEVICE_LIST, so editing one here does not change that list.
     */
    String GEARS2_BT_NAME = "Gear S2";
    String GEARS3_BT_NAME = "Gear S3";
    String GEARS4_BT_NAME = "Gear S4";
    String GEARSPORT_BT_NAME = "Gear Sport";
    String GEARC_BT_NAME = "Gear C";
    String GEARA_BT_NAME = "Gear A";
    String GEARPOP_BT_NAME = "Gear POP";
    String GEAR_DEVICE_MANAGER_TYPE = "Gear";

    String GALAXY_WATCH_BT_NAME = "Galaxy Watch";
    String GALAXY_PULSE_BT_NAME = "Galaxy Pulse";
    String GALAXY_WATCH_ACTIVE_BT_NAME = "Galaxy Watch Active";
    String GALAXY_WATCH_ACTIVE2_BT_NAME = "Galaxy Watch Active2";
    String GEARO_BT_NAME = "Gear O";
    String GEARS_GALILEO_BT_NAME = "Galileo";

    String CONNINFO_DEVICE_NAME = "wearable_device_name";
    /**
     * Key under which the connection type travels; the two string forms below correspond to two of
     * the three int codes.
     */
    String CONNECT_TYPE = "wearable_connect_type";
    String CONNECT_TYPE_BT_STRING = "BT";
    String CONNECT_TYPE_SCS_STRING = "SCS";
    /**
     * Connection type codes: -1 means none, and only 1 and 2 have string forms (BT and SCS above).
     */
    int CONNECT_TYPE_NONE = -1;
    int CONNECT_TYPE_BT = 1;
    int CONNECT_TYPE_SCS = 2;


    /**
     * DB_UNPAIRED to DB_CONNECTED take 0 to 2 in that order, and the next two codes continue with
     * 3 and 4 (SCS_CONNECTED), so none of the five collide.
     */
    int DB_UNPAIRED = 0;
    int DB_DISCONNECTED = 1;
    int DB_CONNECTED = 2;
    int SYNC_APPS_INFO_WIDGETS_ONLY = 3;

    // Connection Result
    String INTENT_CONNECTION_STATUS_CHANGED = "com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED";
    /**
     * Also the base for four launch modes below, which all shift if this value changes.
     */
    int SCS_CONNECTED = 4;

    // Start the activity page when first launch or connection complete, etc.
    String SIMPLE_FRAGMENT_ACTIVITY = "SimpleFragmentActivity";
    String LAUNCH_BACKUP_DATA = "backup_data";
    String BACKUP_DATA_MENU_PAGE = "BACKUP_DATA_MENU_PAGE";
    int LAST_LAUNCHED_DEVICE = 1;
    /**
     * Launch codes fill 1000 to 1011 with no repeats: 1000 connection complete, 1001 idle, 1002 BT
     * setting, 1003 device list, 1004 quick panel, 1005 NFC, 1006 drawer, 1007 to 1009 these
     * LAUNCHED_* values, 1010 first connection after install, 1011 QR scanner. A new code needs a
     * free value such as 1012.
     */
    int LAUNCHED_AFTER_UPDATE = 1007;
    int LAUNCHED_AFTER_REINSTALL_PLUGIN = 1008;
    int LAUNCHED_AUTO_SWITCH_CONNECTION = 1009;
    /**
     * Resolves to 4 + 1001 = 1005.
     */
    int LAUNCH_MODE_NFC = SCS_CONNECTED + 1001;
    int LAUNCH_MODE_DRAWER = 1006;
    int LAUNCH_MODE_CONNECTION_COMPLETE = 1000;
    /**
     * Resolves to 1004.
     */
    int LAUNCH_MODE_QUICK_PANNEL = SCS_CONNECTED + 1000;
    /**
     * Resolves to 1010, one past LAUNCHED_AUTO_SWITCH_CONNECTION.
     */
    int LAUNCH_MODE_FIRST_CONNECTION_AFTER_INSTALL = SCS_CONNECTED + 1006;
    /**
     * Resolves to 1011.
     */
    int LAUNCH_MODE_QR_SCANNER = SCS_CONNECTED + 1007;
    int LAUNCH_MODE_BT_SETTING = 1002;
    int LAUNCH_MODE_DEVICE_LIST = 1003;
    int LAUNCH_MODE_IDLE = 1001;
    /**
     * 1999 lies outside the 1000 to 1011 block of known launch codes.
     */
    int LAUNCH_MODE_UNKNOWN = 1999;

    int REQUEST_ID_BATTERY_OPTIMIZING_POPUP = 5001;

    String USER_DATA_SETTING_VALE = "user_data_setting_value";

    /**
     * 100 stays apart from RESULT_SUCCESS (0) and RESULT_FAIL (-1) below, so the three results
     * cannot collide.
     */
    int RESULT_INVALID = 100;

    // Uniqueness Type
    int TRANSPORT_WIFI = 0x00000001;
    /**
     * Each transport is a single bit, so several can be OR-ed into one mask and tested with AND.
     * For example, TRANSPORT_BT | TRANSPORT_SCS is 0x12, and 0x12 & TRANSPORT_WIFI is 0. A new
     * transport needs the next unused bit, 0x20.
     */
    int TRANSPORT_BT = 0x00000002;
    int TRANSPORT_BLE = 0x00000004;
    int TRANSPORT_USB = 0x00000008;
    int TRANSPORT_SCS = 0x00000010;

    // Result Code
    int RESULT_SUCCESS = 0;
    int RESULT_FAIL = -1;

    // Request Id
    int REQUEST_CM_NONE = -1;
    /**
     * Request codes are distinct but not declared in numeric order; -1, 1, 2 and 4 to 11 are
     * taken, so 3 and 12 upward are free.
     */
    int REQUEST_CM_CONNECT = 1;
    int REQUEST_CM_DISCONNECT = 2;
    int REQUEST_CM_DISCONNECT_BLUETOOTH_SERVICE_TYPE_SWITCH = 9;
    int REQUEST_CM_DISCONNECT_BY_UPDATE = 11;
    int REQUSET_CM_CONNECT_BY_PLUGIN = 6;
    int REQUEST_CM_CANCEL = 5;
    int REQUEST_CM_CONNECT_BY_DEVICE_PICKER  = 4;
    int REQUEST_CM_WIFI_P2P_CONNECT = 7;
    int REQUEST_CM_WIFI_P2P_DISCONNECT = 8;
    int REQUEST_CM_SCS_CONNECT = 10;

    // SCS check
    String SCS_ACCOUNT_FAIL_COUNT = "scs_account_fail_count";
    int SCS_ACCOUNT_FAIL_MAX_COUNT = 3;

    // SCS Setting value - Device pref
    String SCS_PREF_KEY_SETTING_VALUE = "scs_setting_value";
    String SCS_PREF_NAME_WMS = "scs_pref_WMS";
    String SCS_PREF_NAME_HM = "scs_pref_HM";
    String SCS_PREF_BATTERY_OPTIMIZING = "scs_pref_DOZE";
    String SCS_PREF_REACTIVATION_LOCK = "scs_pref_RL";

    //http
    String SCS_TOKEN_REQUEST_HTTPGET_URL = "https://account.samsung.com/mobile/account/check.do";
    String SCS_TOKEN_UPDATE_HTTPPOST_URL = "https://auth.samsungosp.com/auth/oauth2/token";
    String SA_DISABLE_SA_LOGIN_BROADCAST = "disable_sa_login_broadcast";

    // PushService - exclusive connection
    boolean WINGTIP_EXCLUSIVE_CONNECTION = true;
    String PUSH_SERVICE_PREF_FILENAME = "pushservice_pref_data";

    String SA_LOG_PREF = "SALOGPREF";
    String SA_ACCOUNT_STATUS_INFO = "sa_account_status_info";
    String SA_IS_SEND_LOGOUT_MSG = "sa_is_send_logout_msg";

    /**
     * Consecutive test command codes 0 to 6, one per command.
     */
    int SA_TOKEN_TEST_CMD_SET_INVALID_TOKEN = 0;
    int SA_TOKEN_TEST_CMD_CALL_SAP_TOKEN_ERR_ROUTINE = 1;
    int SA_TOKEN_TEST_CMD_TEST_MODE_OFF = 2;
    int SA_TOKEN_TEST_CMD_CLEAR_SCS_TOKEN_PREF = 3;
    int SA_TOKEN_TEST_CMD_KILL_PROCESS = 4;
    int SA_TOKEN_TEST_CMD_REQUEST_NORMAL_TOKEN = 5;
    int SA_TOKEN_TEST_CMD_REQUEST_SA_LINK_REQ = 6;
    String ACTION_SA_TOKEN_TEST_RESULT_LOG = "com.samsung.android.hostmanager.ACTION_SA_TOKEN_TEST_RESULT_LOG";

    //OOBE
    String OOBE_WATCH_LOGIN_REQUESTED = "oobe_watch_login_requested";


    String ACTION_WEARABLE_DEVICE_CONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";


    String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";
    String ACTION_GEAR_UPS_MODE_ENABLED = "com.samsung.android.gearoplugin.wearable.upsmode";
    String ACTION_GEAR_UPS_MODE_DISABLED = "com.samsung.android.gearoplugin.wearable.upsmode_off";

    // Broadcast receiver
    String ACTION_GEAR_APP_BLOCKED_FROM_GM = "android.intent.action.GEAR_APP_BLOCKED_FROM_GM";
    String ACTION_GEAR_APP_UNBLOCKED_FROM_GM = "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM";
    String ACTION_GEAR_WEAR_ONOFF_SETTING_UPDATE = "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE";
    String ACTION_GEAR_APP_BLOCKED_FROM_GEAR = "android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR";
    String ACTION_GEAR_APP_UNBLOCKED_FROM_GEAR = "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GEAR";
    String ACTION_UHM_DB_CONNECTION_UPDATED = "com.samsung.android.uhm.db.CONNECTION_UPDATED";
    String ACTION_CONNECTION_UPDATED_FOTA_PROVIDER = "com.sec.android.fotaprovider.DEVICE_CONNECTION";
    String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    String ACTION_MOBILE_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_MOBILE_SA_LOGIN_RES";
    String ACTION_GEAR_SA_LOGIN_RES = "com.samsung.android.hostmanager.action.ACTION_GEAR_SA_LOGIN_RES";

    String NEED_TO_SHOW_AUTOCONNECTION_POPUP = "needToShowAutoConnectionPopup";
    String CUSTOMIZE_VALUE_PREF = "customizeValuePref";

    //Notification Settings channel
    String NOTIFICATION_SETTINGS_CHANNEL_PREF_NAME = "notification_settings_channel";
    String NOTIFICATION_PENDING_REASON = "pending_reason";
    String NOTIFICATION_RECEIVED_TIME = "received_time";
    /**
     * Each channel key must stay unique so that two settings kept in the same preference store
     * cannot overwrite each other.
     */
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_MASTER = "key_master";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_SYNC_DO_NOT_DISTURB = "key_sync_do_not_disturb";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_NOTIFICATION_DELAYS = "key_notification_delays";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_GENERAL_NOTIFICATIONS = "key_general_notifications";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_DEVICE_CONNECTED = "key_device_connected";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_CONTENT_TRANSFERRED = "key_content_transferred";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_IMPORTANT_NOTICES = "key_important_notices";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_MARKETING_INFORMATION = "key_marketing_information";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_SOFTWARE_UPDATES = "key_software_updates";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_OTHER_NOTIFICATIONS = "key_other_notifications";
    String NOTIFICATION_SETTINGS_CHANNEL_KEY_BACKUP_AND_RESTORE = "key_backup_and_restore";
    String NOTIFICATION_JSON_GEARAPP_LABEL = "application_name";
    String NOTIFICATION_JSON_GEARAPP_IDENTIFIER = "package_name";

    String PACKAGE_NAME_GEARA = "com.samsung.android.gearoplugin";
    String PACKAGE_NAME_GEARO = "com.samsung.android.gearoplugin";

    /**
     * Request types 0 to 2: two OOBE variants and a manual one.
     */
    int CMC_REQUEST_TYPE_OOBE_DEFAULT_TRIGGER = 0;
    int CMC_REQUEST_TYPE_OOBE_DEFAULT_SKIP_WAITING = 1;
    int CMC_REQUEST_TYPE_MANUAL = 2;
    /**
     * The array reference is final but its elements are not, so code that writes an element
     * changes the list for every reader; treat it as read-only. Two models are listed both with
     * and without a space before the number, so an exact-string lookup finds either spelling.
     */
    String[] SUPPORT_DEVICE_LIST = {"Gear S2", "Gear S3", "Gear Sport", "Galaxy Watch", "Galaxy Watch Active","Galaxy Watch Active2","Galaxy Watch2", "Galaxy Watch 2", "Galaxy Watch3", "Galaxy Watch 3"};
}

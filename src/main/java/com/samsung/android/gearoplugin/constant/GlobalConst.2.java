package com.samsung.android.gearoplugin.constant;

/**
 * Shared constants: logging event ids, preference names and keys, intent extras, wearable message
 * ids and plugin package names. Most are compile-time constants, so Java copies them into each
 * caller's class file; a changed value only reaches a caller once that caller is rebuilt too.
 */
public class GlobalConst {
    /**
     * Preference key; renaming it loses values already stored under the old key.
     */
    public static final String GEAR_FOTA_RECOMMENDATION_TIP_SHOW = "gear_fota_recommendation_tip_show";
    public static final String GSIM_STATUS_DEVICE_ALIASNAME_CHANGE = "G007";
    public static final String GSIM_STATUS_LOGGING_AUTO_UPDATE_DESCRIPTION = "PM11";
    public static final String GSIM_STATUS_LOGGING_UNKNOWN_SOURCES = "PM10";
    /**
     * Compile-time true flags; the compiler may drop branches guarded by these, so flipping one
     * needs a rebuild of every user.
     */
    public static final boolean FEATURE_GEAR3MR_MYAPPS_IN_SETTING = true;
    public static final boolean FEATURE_USE_CONNECTION_MANAGER = true;
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_GROUPED_ACTIVITY = true;
    public static final boolean FEATURE_3G_CONNECTION_SETTING_IN_SETTING_ACTIVITY = true;
    public static final String GSIM_GENERAL_LOGGING_UNKNOWN_SOURCES = "P001";
    public static final String GSIM_GENERAL_LOGGING_UNINSTALL_WAPP = "P002";
    public static final String GSIM_GENERAL_LOGGING_UNINSTALL_WATCHFACE = "P003";
    public static final String GSIM_GENERAL_OPEN_SOURCE_LICENSES = "H006";
    public static final String GSIM_GENERAL_SAMSUNG_LEGAL = "H005";
    public static final String GSIM_GENERAL_LEGAL_INFORMATION = "H004";
    public static final String GSIM_GENERAL_CONNECTION_ON_OFF = "S004";
    public static final String GSIM_GENERAL_REMOTECONN_ON_OFF = "G009";
    public static final String GSIM_GENERAL_OOBE_RESTORE_CHECK = "C002";
    public static final String GSIM_GENERAL_LOGGING_SYNC_WIFI_PROFILES = "G011" ;
    public static final String GSIM_GENERAL_DISCONNECT_FROM_MORE_OPTION = "C005";
    public static final String GSIM_GENERAL_CONNECT_FROM_MORE_OPTION = "C004";
    public static final String GSIM_GENERAL_MOVE_GEAR_CONTACTS = "H008";
    public static final String GSIM_GENERAL_MOVE_GEAR_CONTACTS_TO_WHERE = "H012";
    public static final String GSIM_GENERAL_KEEP_GEAR_CONNECTED = "H013";
    public static final String GSIM_GENERAL_DEVICE_INFORMATION = "H003";
    public static final String GSIM_LOGGING_BACKUP_COMPLETED = "G023";
    public static final String GSIM_LOGGING_BACKUP_FAILED = "G022";
    public static final String GSIM_LOGGING_RESTORE_COMPLETED = "G024";
    public static final String GSIM_LOGGING_CUSTOMIZE_CLOCK_PACKAGE_NAME = "G050";
    public static final String GSIM_LOGGING_IDLE_CLOCK_PACKAGE_NAME = "G051";
    /**
     * Detail values logged with GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE_TAB_ID to tell a swipe from
     * a tab tap.
     */
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE = "swipe";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_TAB = "tab";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SWIPE_TAB_ID = "M010";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_HOME_LAUNCH = "M011";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_NOT_HOME_LAUNCH = "M012";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_INFO = "INFO";
    public static final String GSIM_LOGGING_ROOT_ACTIVITY_TABS_SETTINGS = "SETTINGS";
    public static final String FROM_AD_FEATURE = "from_ad_feature";
    public static final String GSIM_MUSE_SELECT_FAQ = "M405";
    public static final String GSIM_MUSE_MY_QUESTION = "M406";
    public static final String GSIM_MUSE_CONTACT_US = "M407";
    public static final String GEAR_NUMBER_PREF = "gear_number_pref";
    public static final String GSIM_LOGGING_ON_TO_OFF = "on_to_off";
    public static final String GSIM_LOGGING_OFF_TO_ON = "off_to_on";
    /**
     * Plugin package names are static but not final, so they are read at run time and any code may
     * reassign them. Treat them as shared mutable state.
     */
    public static String GEAR1PLUGIN = "com.samsung.android.gear1plugin";
    public static String GEAR2PLUGIN = "com.samsung.android.gear2plugin";
    /**
     * GEARFIT2PLUGIN and GEARGPLUGIN hold the same package name; a check against either matches
     * the same package.
     */
    public static String GEARFIT2PLUGIN = "com.samsung.android.geargplugin";
    public static String GEAROPLUGIN = "com.samsung.android.gearoplugin";
    public static String GEARNPLUGIN = "com.samsung.android.gearnplugin";
    /**
     * Source screen codes; only 0 and 1 are defined.
     */
    public static final int FROM_INFO = 0;
    public static final int FROM_DISCOVER = 1;
    public static final String FROM_INFO_TAB = "from_info_tab";
    public static final String FROM_RESET = "from_reset";
    /**
     * Install source codes 1 to 7; 0 is not a defined source. Values may be stored or sent, so
     * keep existing numbers and add new ones at the end.
     */
    public static final int INSTALL_FROM_SAMSUNGAPPS = 1;
    public static final int INSTALL_FROM_OTHER = 2;
    public static final int INSTALL_FROM_OTHER_RESERVE = 3;
    public static final int INSTALL_FROM_RESTORE = 4;
    public static final int INSTALL_FROM_SPECIAL_REQUEST = 5;
    public static final int INSTALL_FROM_AUTO_UPDATE = 6;
    public static final int INSTALL_FROM_WATCHFACE = 7;
    public static final String EXTRAS_SYSTEM_BACKUP_LOCATION = "EXTRAS_SYSTEM_BACKUP_LOCATION";
    /**
     * Preference name with an '&'; it must stay byte-equal to read back earlier data.
     */
    public static final String FMG_EULA_AGREEMENT_PREF = "FMD&FMG";
    public static final String HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String HM_AUTO_SWITCH_KEY = "auto_switch_setting_value";
    public static final String HM_CONNECTION_NOTI_KEY = "connection_noti_setting_value";
    public static final String HM_AUTO_SWITCH_PREFERENCE = "auto_switch_pref";
    /**
     * Featured list type: 0 for watch faces, 1 for apps.
     */
    public static final int FEATURED_TYPE_WATCHFACE = 0;
    public static final int FEATURED_TYPE_APPS = 1;
    public static final String GSIM_LOGGING_VIEWMOREAPPS = "M108";
    /**
     * Lower-case "m107", unlike the upper-case ids around it. The id is matched as written, so
     * changing case yields a different id.
     */
    public static final String GSIM_LOGGING_SUGGESTED_APPS = "m107";
    public static final String GSIM_LOGGING_VIEWMOREWATCHFACES = "M110";
    public static final String GSIM_LOGGING_SUGGESTED_WATCHFACES = "M109";
    public static final String GSIM_LOGGING_FEATURED_WATCHFACES = "M111";
    public static final String GSIM_LOGGING_VIEWMORE_FEATUREDWATCHFACES = "M112";
    public static final String GSIM_LOGGING_SHARE_WATCHFACE = "G052";
    public static final String GSIM_LOGGING_CREATE_WATCHFACE = "G045";
    public static final String GSIM_LOGGING_REQUEST_PSM_OFF = "S901";
    public static final String GSIM_LOGGING_PHOTO_EDIT = "G048";
    public static final String GSIM_LOGGING_STYLIZE_WATCHFACE = "G047";
    public static final String GSIM_LOGGING_REORDER_WATCHFACE = "W001";
    public static final String GSIM_LOGGING_BACKUP_PH2_INITIATED = "G060";
    public static final String GSIM_LOGGING_RESTORE_PH2_INITIATED = "G061";
    public static final String GSIM_LOGGING_RESTORE_NO_OF_BACKUP_DEVICES = "G062";
    public static final String GSIM_LOGGING_RESTORE_OOBE_CHANGE_IN_DEFAULT_VALUE = "G063";
    public static final String GSIM_GENERAL_LOGGING_AUTO_UPDATE_DESCRIPTION = "PM06";
    public static final String GSIM_GENERAL_LOGGING_AUTO_UPDATE_NOTIFICATION = "PM07";
    public static final String GSIM_GENERAL_LOGGING_NEW_VERSION_AVAILABLE_IN_DETAILS = "PM08";
    public static final String GSIM_GENERAL_LOGGING_UPDATE_CLICK_IN_ABOUTSAMSUNGGEAR = "PM09";
    /**
     * Card names used as detail values with GSIM_LOGGING_SMART_MANAGER and
     * GSIM_LOGGING_SHEALTH_CARD.
     */
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_STORAGE = "STORAGE";
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_RAM = "RAM";
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_BATTERY = "BATTERY";
    public static final String GSIM_LOGGING_SHEALTH_CARD_OPEN = "OPEN";
    public static final String GSIM_LOGGING_SHEALTH_CARD_INSTALL = "INSTALL";
    public static final String GSIM_LOGGING_BATTERY_CARD_OPEN = "M101";
    public static final String GSIM_LOGGING_SMART_MANAGER = "M102";
    public static final String GSIM_LOGGING_SHEALTH_CARD = "M103";
    public static final String GSIM_LOGGING_BATTERY = "GB01";
    public static final String GSIM_LOGGING_BATTERY_REFRESH = "GB02";
    public static final String GSIM_LOGGING_BATTERY_USAGE_DETAIL = "GB03";
    public static final String GSIM_LOGGING_STORAGE = "GS00";
    public static final String GSIM_LOGGING_STORAGE_CLEAN_NOW = "GS01";
    public static final String GSIM_LOGGING_STORAGE_REFRESH = "GS02";
    public static final String GSIM_LOGGING_RAM = "GR00";
    public static final String GSIM_LOGGING_RAM_CLEAN_NOW = "GR01";
    public static final String GSIM_LOGGING_RAM_REFRESH = "GR02";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_ADD = "W700";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REMOVE = "W701";
    public static final String GSIM_LOGGING_WIDGETS_LAYOUT_WIDGET_REORDER = "W702";
    public static final String GSIM_GENERAL_LOGGING_PPMT_ITEM_CLICK = "P020";
    public static final String GSIM_GENERAL_LOGGING_PPMT_ITEM_DISPLAY = "P021";
    public static final String GSIM_GENERAL_LOGGING_USE_GEAR_AGAIN = "P022";
    public static final String GSIM_GENERAL_LOGGING_APPLICATION_RECOMMENDATION_TIPS = "PM12";
    public static final String GSIM_GENERAL_LOGGING_CANCEL_BUTTON_CLICK_TIPS = "PM19";
    public static final String GSIM_GENERAL_LOGGING_APP_SSETTING_CLICKED = "G001";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_0_POP_UP = "PM14";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_1_POP_UP = "PM15";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_1_2_POP_UP = "PM16";
    public static final String GSIM_GENERAL_LOGGING_APP_RATING_STEP_2_0_POP_UP = "PM17";
    public static final String GSIM_GENERAL_LOGGING_ON_BUTTON_CLICK_TIPS = "PM18";
    /**
     * Category strings compared with values sent from the watch; the exact case matters.
     */
    public static final String GEAR_APP_CATEGORY_APP = "WATCH_APP";
    public static final String GEAR_APP_CATEGORY_CLOCK = "WATCH_CLOCK";
    public static final String GEAR_APP_CATEGORY_FONT = "FONT";
    public static final String GEAR_APP_CATEGORY_IME = "IME";
    public static final String GEAR_APP_CATEGORY_TTS = "TTS";
    /**
     * Durations are in milliseconds: 10000 is 10 s, 120000 is 2 min and 500 is half a second.
     */
    public static final int FMG_RESET_CONNECTION_TIME_OUT_PERIOD = 10000;
    public static final int FMG_LOCATION_TIME_OUT_PERIOD = 120000;
    /**
     * Notification id; other notifications posted by this app with id 1000 would replace this one.
     */
    public static final int FMG_LOCATION_NOTIFICATION_ID = 1000;
    public static final int FMG_RESET_BUTTON_ENABLE_TIME_OUT = 500;
    public static final int GEAR_LOCK_TIMEOUT_DURATION = 10000;
    /**
     * String form of false, for settings kept as text and compared with equals.
     */
    public static final String FALSE = "false";

    /**
     * Index of the home tab in the root tab list; index 0 is the first tab.
     */
    public static final int HOME_TAB_POSITION = 0;
    public static final String EXTRA_GEARMANAGER_UPDATE_AVAILABLE = "updateAvailableForApps";

    public static final String EXTRA_APP_ICON = "app_icon";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_APP_PACKAGE_NAME = "app_package_name";

    /**
     * Message ids shared with the wearable side; both ends must agree, and each value must stay
     * unique or a handler switching on it will not compile or will misroute.
     */
    public static final int JSON_MESSAGE_REQUEST_START_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5007;
    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5008;
    public static final int JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE = 5012;
    public static final int JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE = 5013;
    public static final int JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE = 5015;
    /**
     * Numbers in this block are not in order, for example 5023 before 5019. Check for clashes by
     * value, not by position.
     */
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_APPSIDE = 5023;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE = 5019;
    public static final int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_APPSIDE = 5028;
    public static final int JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE = 5029;
    public static final int JSON_MESSAGE_ACCOUNT_INFO_RES = 5048;
    public static final int JSON_MESSAGE_ANDROID_INTENT_RES = 5050;
    /**
     * The 40xx ids are messages from the wearable; the 50xx ids above are their app-side
     * counterparts.
     */
    public static final int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;
    public static final int JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES = 5070;
    public static final int JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES = 5072;
    public static final int JSON_MESSAGE_FALL_DETECTION_SYNC_IND = 5073;
    public static final int JSON_MESSAGE_FALL_DETECTION_UNCONDITIONALLY_SYNC_IND = 5075;
    public static final int JSON_MESSAGE_AGREEMENT_SOS_REQUEST_REQ = 5079;
    public static final int JSON_MESSAGE_AGREEMENT_FALL_DETECTION_REQ = 5080;
    public static final int JSON_MESSAGE_LAUNCH_SOS_APP_REQ = 5081;
    public static final int JSON_MESSAGE_REPORT_DIAGNOSTIC_FROM_GEAR = 5062;
    public static final int JSON_MESSAGE_EMAIL_LOGGING_SETTING = 5036;
    public static final int JSON_MESSAGE_GET_SAFTY_SETTING_REQ = 5078;
    public static final int JSON_MESSAGE_FALL_DETECTION_SYNC_IND_RES = 5077;
    public static final int JSON_MESSAGE_DIAGNOSTIC_LOG_SYNC_IND = 6028;


    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_REQUEST = 4033;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE = 4034;
    public static final int JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE = 4035;
    public static final int JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE = 4026;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_STATE_REQUEST = 4032;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_REQUEST = 4050;
    public static final int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE = 4051;
    public static final int JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE = 4014;
    public static final int JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE = 4028;
    public static final int JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ = 4048;

    public static final int JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE = 4002;
    public static final int JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE = 4005;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE = 4008;
    public static final int JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE = 4007;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE = 4021;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE = 4022;
    public static final int JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = 4025;
    public static final int JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE = 4018;
    /**
     * FOTA message ids sit in the 909x range, apart from the JSON message ids.
     */
    public static final int FOTA_MESSAGE_SETUPWIZARD_COMPLETE = 9091;
    public static final int FOTA_MESSAGE_DEVICE_CONNECTION = 9092;
    public static final int FOTA_MESSAGE_LAST_UPDATE = 9093;
    public static final int FOTA_MESSAGE_SOFTWARE_UPDATE = 9094;
    public static final int JSON_MESSAGE_GET_APP_ICON = 9101;

    /**
     * Version thresholds compared with installed version codes; a code at or above the value is
     * taken to have the feature. For example, 420315000 is above the 420000000 needed for
     * suggested apps, so it passes both checks.
     */
    public static final int EXPECTED_VERSION_FOR_RENEWAL = 400000000;
    public static final int EXPECTED_VERSION_FOR_USING_SAMSUNGAPPSAPI = 420315000;
    public static final int EXPECTED_VERSION_FOR_USING_SUGGESTEDAPPS = 420000000;
    public static final int JSON_MESSAGE_REQUEST_RESTORE_ITEMS_FROM_GEAR = 8003;
    public static final int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR = 8001;
    public static final int JSON_MESSAGE_BNR_INTERNAL_REQ = 8006;
    /**
     * The constant name says RECIEVED but the value says received; code matches on the value.
     */
    public static final String INTENT_RESTORE_FILE_RECIEVED = "intent_restore_file_received";
    public static final String INTENT_BACKUP_FILE_RECIEVED = "intent_backup_file_received";

    public static final String EXTRA_FROM_ABOUT_BAND = "fromAboutBand";
    public static final int JSON_MESSAGE_APP_USER_AGREEMENT_REQ = 7004;
    public static final int JSON_MESSAGE_APP_USER_AGREEMENT_FMDFMG_REQ = 7005;

    public static final String EXTRA_BATTERY_RATIO = "battery_ratio";
    /**
     * Id for a message carrying battery card data; EXTRA_BATTERY_RATIO is the intent key that goes
     * with it.
     */
    public static final int JSON_MESSAGE_BATTERY_CARD_INFO = 7770;

    public static final int JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ = 7008;
    public static final int JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE = 7052;

    public static final int JSON_MESSAGE_LOGIN_STATE_TO_TSHARE = 5047;
    /************* Intents extras constant *****************/

    public static final String EXTRA_LAUNCH_DATA_OOBE_MODE = "is_oobe";
    /**
     * Launch intent extras; the readers of these intents look them up by these exact strings.
     */
    public static final String EXTRA_LAUNCH_DATA_PAIRED_BY_TUHM = "pairedByTUHM";
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_DATA_TARGET_PAGE = "target_page";
    /**
     * Holds the same string as EXTRA_LAUNCH_DATA_DEVICE_ADDRESS, so an intent cannot carry both;
     * putting one overwrites the other.
     */
    public static final String EXTRA_LAUNCH_DATA_UHM_VERSION = "device_address";
    /**
     * Same key as EXTRA_LAUNCH_DATA_UHM_VERSION; the two must stay equal or readers using either
     * name stop finding the value.
     */
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    /**
     * Non-final like the plugin names above; a reassignment is visible to every reader in the
     * process.
     */
    public static String GEARPPLUGIN = "com.samsung.android.gearpplugin";
    public static String GEARGPLUGIN = "com.samsung.android.geargplugin";
    public static String GEARRPLUGIN = "com.samsung.android.gearrplugin";
    public static String GEARMODENPLUGIN = "com.samsung.android.modenplugin";
    public static final int JSON_MESSAGE_ACCOUNT_LINKING_RES = 8700;
    /**
     * The value contains "&amp;" spelled out. Code that passes it through as plain text keeps the
     * entity as typed, not a lone ampersand.
     */
    public static final String EVENT_NAME_FN_NUMBERSYNC_ESIM_ATT_NUMBERSYNC_BUTTON ="AT&amp;T NumberSync";
    public static final String EVENT_NAME_FN_NUMBERSYNC_AUTHENTICATION_GET_STARTED ="Get started";
    public static final String EVENT_NAME_FN_NUMBERSYNC_SYNC_WATCH_CONTINUE = "Continue";
    public static final String EVENT_NAME_FN_NUMBERSYNC_SYNC_WATCH_CANCEL = "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_SYNC_WATCH_CODE_INPUT = "Code input";
    public static final String EVENT_NAME_FN_NUMBERSYNC_FAILED_CASES_LOGIN =  "Login";
    /**
     * "Cancel" is shared by three event names here and by
     * EVENT_NAME_FN_NUMBERSYNC_SYNC_WATCH_CANCEL, so the logged text alone cannot tell which
     * screen sent it.
     */
    public static final String EVENT_NAME_FN_NUMBERSYNC_FAILED_CASES_CANCEL =  "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_FAILED_CASES_RETRY =  "Retry";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_DEACTIVATE =  "Deactivate";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_CANCEL = "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_SYNC_WATCH =  "Sync watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_ON_OFF_SWITCH =  "On/Off synced watch";
}

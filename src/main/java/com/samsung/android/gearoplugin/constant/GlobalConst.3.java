package com.samsung.android.gearoplugin.constant;

/**
 * Shared constants for the plugin: numeric IDs of JSON messages exchanged with the wearable,
 * preference file and key names, logging event IDs and request codes. Many values are compared
 * against numbers that arrive over the wire or are stored on disk, so changing a value here
 * changes the protocol or loses saved state.
 */
public class GlobalConst {
    public static final int JSON_MESSAGE_REQ_OPEN_APP = 9103;

    /**
     * Suffixes in these names show the direction of travel: FROM_WEARABLE marks messages that come
     * from the watch, FROM_APPSIDE marks messages sent from the phone side. IDs in the 40xx range
     * arrive from the wearable, while 50xx IDs are sent from the app side.
     */
    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE = 4003;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;

    public static final int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR = 8002;
    public static final int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR = 8004;

    public static final int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;

    public static final int JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR = 8005;

    public static final int JSON_MESSAGE_SEND_SETTING_RESULT_DATA = 5009;

    public static final int JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE = 5018;
    public static final int JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE = 4015;
    public static final int JSON_MESSAGE_SHOW_HOST_LOCATION_SETTING_FROM_WEARABLE = 4027;
    public static final int JSON_MESSAGE_RESPONSE_CHANGE_HOST_LOCATION = 5027;

    public static final int JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE = 5016;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;

    /**
     * Request types (0 and 1) and response types (0 to 3) form separate ranges that overlap in
     * value, so a 0 or 1 only has meaning once it is known whether it is a request or a response
     * type.
     */
    public static final int SAFETY_TYPE_SOS_REQUEST = 0;
    public static final int SAFETY_TYPE_FALL_DETECTION = 1;
    public static final int SAFETY_RES_TYPE_INIT_SOS_REQUEST = 0;
    public static final int SAFETY_RES_TYPE_SOS_REQUEST = 1;
    public static final int SAFETY_RES_TYPE_INIT_FALL_DETECTION = 2;
    public static final int SAFETY_RES_TYPE_FALL_DETECTION = 3;

    /**
     * Message ID strings used for the safety request and response exchange. They must match the
     * peer exactly as written, including the trailing "rsps" on the fall detection init response,
     * which differs from the other "rsp" endings.
     */
    public static final String MESSAGE_ID_INIT_SOS_REQUEST_RES = "sosrequests-initializesendsosrequests-rsp";
    public static final String MESSAGE_ID_SOS_REQUEST_REQ = "sosrequests-sendsosrequests-req";
    public static final String MESSAGE_ID_SOS_REQUEST_RES = "sosrequests-sendsosrequests-rsp";
    public static final String MESSAGE_ID_INIT_FALL_DETECTION_RES = "sosrequests-initializefalldetection-rsps";
    public static final String MESSAGE_ID_FALL_DETECTION_REQ = "sosrequests-falldetection-req";
    public static final String MESSAGE_ID_FALL_DETECTION_RES = "sosrequests-falldetection-rsp";
    public static final String PREF_SETTING = "PrefSettings";
    public static final String PREF_INITIALIZE_SOS_FROM_WATCH = "pref_initialize_sos_from_watch";
    public static final String PREF_INITIALIZE_FALL_DETECTION_FROM_WATCH = "pref_initialize_fall_detection_from_watch";
    /**
     * Private and not referenced anywhere in this class.
     */
    private static final String PREF_SALOG_SOS = "PrefSALogSOS";

    public static final int JSON_MESSAGE_SAFETY_ADT_AVAILABLE_GEAR_RESPONSE = 7051;
    /**
     * The hex literal 0xfd1 equals 4049 in decimal, as the trailing note says, placing it with the
     * other wearable-originated 40xx IDs.
     */
    public static final int JSON_MESSAGE_UPS_MODE_RESPONSE_FROM_WEARABLE = 0xfd1; // 4049
    public static final int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044;
    public static final int MSG_UNKNOWN_UNINSTALL_RESULT = 1989;
    public static final int MSG_CLOCK_UNINSTALL_SUCCEEDED = 1990;
    public static final int MSG_CLOCK_UNINSTALL_FAILED = 1991;
    public static final int MSG_WAPP_UNINSTALL_SUCCEEDED = 1992;
    public static final int MSG_WAPP_UNINSTALL_FAILED = 1993;
    public static final int MSG_FONT_UNINSTALL_SUCCEEDED = 1994;
    public static final int MSG_FONT_UNINSTALL_FAILED = 1995;
    public static final int MSG_TTS_UNINSTALL_SUCCEEDED = 1996;
    public static final int MSG_TTS_UNINSTALL_FAILED = 1997;
    public static final int MSG_JUST_PROVIDER_UNINSTALLED = 1998;
    public static final int MSG_IME_UNINSTALL_SUCCEEDED = 1999;
    public static final int MSG_IME_UNINSTALL_FAILED = 2000;
    public static final int MSG_WATCHFACE_UNINSTALL_SUCCEEDED = 2001;
    public static final int MSG_WATCHFACE_UNINSTALL_FAILED = 2002;
    public static final String PLUGIN_DOWNLOAD_FOLDER = "PluginDownload";
    public static final String PREF_FMG_POPUPMENU_TABLET = "pref_fmg_popupmenu_tablet";
    public static final String PREF_FMG = "pref_fmg";
    /**
     * Used as an activity result code; the value only needs to stay distinct from the other result
     * codes used with the same activity.
     */
    public static final int RESULT_FINISH_HMROOT_FROM_FMW = 220795;
    public static final String PREF_SCREEN_LOCK = "screenlock";
    public static final String PREF_SCREEN_LOCK_KEY = "screenlock_key";
    /**
     * This is not a separate ID: it is defined as the watch face progress update ID, so both names
     * equal 4044 and a dispatcher switching on message IDs cannot tell the two apart. Changing
     * either one changes both unless this line is rewritten as a literal.
     */
    public static final int JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE = JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE;
    public static final String MODEL_NAME_ICONX = "Gear IconX";
    public static final String MODEL_NAME_NECKLET = "Gear Circle";
    /**
     * The stored key is spelled "pref_fmg_roatation"; renaming the string to correct its spelling
     * would stop existing saved values from being found.
     */
    public static final String PREF_FMG_ROTATION = "pref_fmg_roatation";
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_RELATIVE_LINK_RESET = 1123;
    public static final long SA_LOGGING_ACCESSIBILITY_RELATIVE_LINK_TOUCH_SENSITIVITY = 1125;
    public static final long SA_LOGGING_ABOUT_GEAR_RELATIVE_LINK_RESET = 1126;
    public static final String NOTICES_TIP_SHOW = "notices_tip_show";
    public static final String PREF_KEY_UHM_PROVIDER_VERSION = "UHMProviderVersion";
    public static final String PREF_KEY_UHM_ESSENTIAL_VERSION = "UHMEssentialVersion";
    /**
     * Absolute path inside the package's private data directory; it assumes that the package name
     * and the data directory layout stay as written.
     */
    public static final String LOG_SAVE_PATH = "/data/data/com.samsung.android.gearoplugin/files/";
    public static final String PHONETYPE_SLOT1_PREF = "phone_type_slot1";
    public static final String PHONETYPE_SLOT2_PREF = "phone_type_slot2";

    public static final long SA_LOGGING_APP_NOTIFICATION_MASTER_SWITCH = 1140L;
    public static final long SA_LOGGING_APP_NOTIFICATION_APP_ICON_BADGES = 1141L;
    public static final long SA_LOGGING_APP_NOTIFICATION_GENERAL_NOTIFICATION = 1142L;
    public static final long SA_LOGGING_APP_NOTIFICATION_SOFTWARE_UPDATES = 1143L;
    public static final long SA_LOGGING_APP_NOTIFICATION_CONTENT_TRANSFERRED = 1144L;
    public static final long SA_LOGGING_APP_NOTIFICATION_DEVICE_DISCONNECTED = 1145L;
    public static final long SA_LOGGING_APP_NOTIFICATION_BACKUP_AND_RESTORE = 1146L;
    public static final long SA_LOGGING_APP_NOTIFICATION_SYNC_DO_NOT_DISTURB = 1180L;
    public static final long SA_LOGGING_APP_NOTIFICATION_MARKETING_INFORMATION = 1182L;
    public static final long SA_LOGGING_APP_NOTIFICATION_OTHER_NOTIFICATION = 1184L;
    public static final String PREF_COMMON_INFO_PLUGIN = "PREF_COMMON_INFO_PLUGIN";
    public static final int JSON_MESSAGE_SET_SETTING_GESTURE_FROM_APPSIDE = 5005;
    public static final int JSON_MESSAGE_SET_SETTING_POWERKEYDOUBLE_FROM_APPSIDE = 5006;
    public static final String PREF_BACKUP_DONE = "backup_was_done";
    public static final int JSON_MESSAGE_SOS_REQUEST_SYNC_IND = 5071;
    public static final int JSON_MESSAGE_SOS_REQUEST_SYNC_IND_RES = 5076;
    public static final int JSON_MESSAGE_SOS_REQUEST_UNCONDITIONALLY_SYNC_IND = 5074;
    public static final String PREF_ITEM_LOGIN_TO_SAMSUNG_ACCOUNT_DIALOG_DO_NOT_AGAIN = "PrefLoginToSamsungAccountDoNotAgain";
    public static final int JSON_MESSAGE_SHOW_ON_GEAR_REQ = 7011;
    public static final int JSON_MESSAGE_TEXT_TEMPLATE_IN_EDIT_MODE_REQ = 7053;
    public static final int JSON_MESSAGE_SET_SETTING_SMART_RELAY_FROM_APPSIDE = 5004;
    public static final int JSON_MESSAGE_SETTING_SMART_REPLY_FROM_APPSIDE = 5043;

    public static final int JSON_MESSAGE_UPDATE_CR_LIST_REQ_FROM_WEARABLE = 9195;
    public static final int JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE = 9197;

    /**
     * The value 1000 is shared by SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UP and
     * SA_LOGGING_ACTION_BAR_BACK_KEY, so events logged under these three names are recorded as the
     * same ID.
     */
    public static final long SA_LOGGING_ABOUT_WATCH_UP_BUTTON = 1000L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DOUBLE_PRESS_HOME_KEY = 2155L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE = 2156L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WAKE_UP_GESTURE_SWITCH = 2157L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_BEZEL_WAKE_UP = 2158L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_BEZEL_WAKE_UP_SWITCH = 2159L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_WATER_LOCK_MODE_SWITCH = 2161L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_SENSITIVITY = 2162L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_SENSITIVITY_SWITCH = 2163L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB = 2164L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_DO_NOT_DISTURB_SWITCH = 2165L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_THEATER_MODE = 2166L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_THEATER_MODE_SWITCH = 2167L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE_SWITCH = 2171L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP_SWITCH = 2251L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_EDIT_QUICK_SETTING = 2252L;
    public static final long SA_LOGGING_ADVANCED_FEATURES_PRESS_AND_HOLD = 2314L;
    /**
     * Category IDs are kept as strings so their leading zeros are preserved; storing them as
     * numbers would drop those zeros.
     */
    public static final String SAMSUNGAPPS_CATEGORY_ID_CLOCK = "0000004252";
    public static final String SAMSUNGAPPS_CATEGORY_ID_FONT = "0000004276";
    public static final String RAM_TOTAL = "ramtotal";
    public static final String RAM_USED = "ramused";
    public static final String RAM_FREE = "ramfree";
    /**
     * This is the four-letter text "null", not a Java null reference, for comparisons with values
     * that were serialized as that text.
     */
    public static final String NULL = "null";
    public static final long SA_LOGGING_ABOUT_WATCH_SOFTWARE_INFO = 2380L;
    public static final long SA_LOGGING_ABOUT_WATCH_BATTERY_INFO = 2381L;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_INFO = 2254L;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = 2204L;

    /**
     * Upper bound on the number of characters accepted for monogram input.
     */
    public static final int MONOGRAM_MAX_INPUT_LENGTH = 30;

    /**
     * Unlike most entries, this and the other non-final static Strings below can be reassigned at
     * runtime, which would change the preference file or key used by every later reader.
     */
    public static String PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY = "isWatchSortByRecentsEnabled";

    public static String PREF_WATCHFACE_PREF_FILE = "watchfacePref";
    /**
     * Permission request codes must stay distinct from each other so the permission result
     * callback can tell which request returned.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 130;
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 129;
    public static final int PERMISSIONS_REQUEST_CAMERA = 131;

    public static final int RESTORE_AFTER_RESET = 99;

    public static final int MSG_FMG_WEARABLE_LOCATION_RES = 6000;

    public static final String PREF_KEY_IS_EULA_NEEDED = "isEulaNeeded";

    public static final int JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE = 5010;
    public static final int JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE_UNCONDITIONALLY = 5011;

    public static final int JSON_MESSAGE_SETTING_AUTO_UPDATE_NOTIFICATION_SETTING = 5046;
    public static final int JSON_MESSAGE_SETTING_AUTO_UPDATE = 5045;
    public static final int JSON_MESSAGE_SET_PRIMARY_CONTACTS_FROM_APPSIDE_NS = 5044;
    public static final int JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE = 5041;
    public static final int JSON_MESSAGE_SET_MYAPSS_REORDER_FROM_APPSIDE = 5042;
    public static final int JSON_MESSAGE_SEND_REQUEST_WATCHFACE_RESOURCE_FROM_APPSIDE = 5038;
    public static final int JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE = 5035;
    public static final int JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE = 5049;
    public static final int JSON_MESSAGE_SETTING_GEAR_RAM_USAGE_RESPONSE = 5051;
    public static final int JSON_MESSAGE_SETTING_GEAR_SMART_MANAGER_RESPONSE = 5052;
    public static final int JSON_MESSAGE_SETTING_GEAR_RAM_CLEANED_RESPONSE = 5053;
    public static final int JSON_MESSAGE_SETTING_GEAR_PACKAGE_SIZE_RESPONSE = 5054;
    public static final int JSON_MESSAGE_SET_FONT_FROM_APPSIDE = 5020;
    public static final int JSON_MESSAGE_SET_IME_FROM_APPSIDE = 5024;
    public static final int JSON_MESSAGE_SET_HIDE_APSS_FROM_APPSIDE = 5055;
    public static final int JSON_MESSAGE_WATCH_CMC_REGISTER_REQ = 5061;
    public static final int JSON_MESSAGE_SET_RUNESTONE_SETTING_FROM_APPSIDE = 5063;
    public static final int JSON_MESSAGE_SET_WIDGETS_REORDER_FROM_APPSIDE = 7054;
    public static final int JSON_MESSAGE_SYNC_WIFI_AP_DATA_FROM_APPSIDE = 5039;
    public static final int JSON_MESSAGE_WATCH_INFO_UPDATE = 9910;

    public static final long SA_LOGGING_ABOUT_WATCH_RAM = 2207L;
    public static final long SA_LOGGING_ABOUT_WATCH_STORAGE = 2206L;
    public static final long SA_LOGGING_ABOUT_WATCH_UPDATE_GEAR_SOFTWARE = 2208L;
    public static final long SA_LOGGING_ABOUT_WATCH_BACKUP_AND_RESTORE = 2209L;
    public static final long SA_LOGGING_ABOUT_WATCH_LEGAL_INFO = 2210L;
    public static final long SA_LOGGING_ABOUT_WATCH_UNKNOWN_SOURCES = 2211L;
    public static final long SA_LOGGING_ABOUT_WATCH_UNKNOWN_SOURCES_STATUS = 2215L;
    public static final long SA_LOGGING_ABOUT_WATCH_MARKETING_INFO = 2212L;
    public static final long SA_LOGGING_ABOUT_WATCH_MARKETING_INFO_STATUS = 2216L;
    public static final long SA_LOGGING_ABOUT_WATCH_SAMSUNG_ACCOUNT = 2213L;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_NAME = 2214L;
    public static final long SA_LOGGING_ABOUT_WATCH_BATTERY_USAGE = 2205L;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UP = 1000L;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = 2203L;

    /**
     * Shares the value 5049 with JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE, so both cannot
     * appear as case labels in one switch statement, which would fail to compile with a duplicate
     * label.
     */
    public static final int JSON_MESSAGE_SET_PSM_OFF_ON = 5049;

    public static final String PREF_KEY_IS_SETUPWIZARD_COMPLETE = "isSetupWizardComplete";
    public static final String PREF_AUTO_UPDATE = "apps_auto_update";
    public static final long SA_LOGGING_APP_RATING_POPUP_YES = 1067L;
    public static final long SA_LOGGING_APP_RATING_POPUP_NO = 1068L;
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_ACTIVATE_EMOJI_EVENT_ID = "WF5061";
    public static final long SA_LOGGING_ADVANCED_FEATURES_TOUCH_WAKE_UP = 2250L;
    public static final long SA_LOGGING_ACTION_BAR_BACK_KEY = 1000L;
    public static String PREF_KEY_IS_MANAGE_WF_SUPPORTED = "is_manage_wf_supported";
    public static String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_FILE = "watchface_aod_help_bubble_pref";
    public static String PREF_IS_WATCHFACE_AOD_HELP_BUBBLE_SHOWN_KEY = "isWatchAodHelpBubbleShown";

    public static final int REQUEST_REINSTALL_APP = 1980;

    public static final int RESTORE_NOTIFICATION_ID = 9110;
    /**
     * Progress codes for restore; 4098 is distinct, but the two that follow share 4099.
     */
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    /**
     * The expression 4100 - 0x1 evaluates to 4099, the same value as
     * RESTORE_APP_INSTALL_PROGRESS_UPDATE, so a handler cannot tell app data progress from app
     * install progress by this code alone.
     */
    public static final int RESTORE_APP_DATA_PROGRESS_UPDATE = (4100 - 0x1);
    public static final int RESTORE_APP_INSTALL_PROGRESS_UPDATE = 4099;
    public static final String PREF_NAME_APPS_ICON_MSG = "pref_app_icon_msg";
    public static final String PREF_KEY_APPS_ICON_MSG_STATUS = "status";
    public static final int QUICK_TEXTTEMPLATE = 1;
    public static final int QUICK_CALLREJECT = 2;

    public static final String MYAPPS_ORDER_TYPE_APPS_ORDER_XML = "appsOrderXml";
    public static final String MYAPPS_ORDER_TYPE_ALPHABET = "alphabet";
    public static final String PREF_IS_RECENTS_OPTION_SELECTED = "isRecentsOptionSelected";
    public static final String PREF_IS_RECENTS_OPTION_SELECTED_KEY = "isRecentsOptionSelected_key";

    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_ACTIVATE_EMOJI_EVENT_NAME = "Activate an emoji";

    public static String KEY_PREV_UPDATE_CANCEL_COUNT = "prev_update_cancel_count";

    public static String KEY_UPDATE_NEEDED = "update_needed";
    public static String KEY_APP_VERSION_CODE = "appversioncode";

    public static final long SA_LOGGING_APP_RATING_POPUP_NOT_REALLY = 1066L;
    public static final long SA_LOGGING_APP_RATING_POPUP_LATER = 1069L;
    public static final long SA_LOGGING_APP_RATING_POPUP_RATE_NOW = 1070L;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_NO = 1071L;
    public static final long SA_LOGGING_APP_RATING_POPUP_SEND_FEEDBACK_YES = 1072L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_NO = 1073L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_LATER = 1074L;
    public static final long SA_LOGGING_APP_RATING_POPUP_POSITIVE_RATE_NOW = 1075L;

    public static final String REMAINING_TIME = "remtime";
    public static final long SA_LOGGING_ADVANCED_FEATURES_SCREEN_CAPTURE = 2168;
    public static final long SA_LOGGING_ADVANCED_FEATURES_SCREEN_CAPTURE_SWITCH = 2169;

    public static String PREF_KEY_BEZEL_IMAGE_FILE_NAME = "bezel_image_file_name";

    public static final long SA_LOGGING_ADVANCED_FEATURES_WATER_LOCK_MODE = 2160;

    public static final long SA_LOGGING_ADVANCED_FEATURES_GOOD_NIGHT_MODE = 2170;

    /**
     * Paired with NO_OF_COMPARED_DIGITS: a reference value of eight digits, 10700000, meant to be
     * compared against the last eight digits of a version number. Both must change together if the
     * digit count changes.
     */
    public static final int LAST_EIGHT_DIGITS_OF_REF_WATCH_BIXBY_APPVERSION = 10700000;
    /**
     * Number of trailing digits compared; matches the eight-digit length of the reference value
     * above.
     */
    public static final int NO_OF_COMPARED_DIGITS = 8;
    public static final int MANAGER_CHANNEL_ID = 101;
    /**
     * Upper bound on array sizes, 10,000,000 elements.
     */
    public static final int MAX_ARRAY_SIZE_LIMIT = 10000000;
    /**
     * At most four contacts.
     */
    public static final int MAX_NUMBER_CONTACT = 4;
    public static final String SAP_PACKAGENAME = "com.samsung.accessory";

}

package com.samsung.android.gearoplugin.constant;

/**
 * Holds only compile-time constants. Java inlines public static final primitives and Strings into
 * the classes that use them, so a changed value takes effect in a caller only after that caller is
 * recompiled.
 */
public class GlobalConst {
    public static final String SA_LOG_SCREEN_ID_APPS = "202";
    public static final String SA_LOG_SCREEN_ID_APPS_MANAGE = "290";
    public static final String SA_LOG_SCREEN_ID_APPS_REORDER = "292";
    public static final String SA_LOG_SCREEN_ID_APPS_UNINSTALL = "291";
    public static final String SA_LOG_SCREEN_ID_APP_DETAIL = "203";
    public static final String SA_LOG_SCREEN_ID_APP_HIDE = "652";
    public static final String SA_LOG_SCREEN_ID_APP_NOTIFICATION = "101";
    public static final String SA_LOG_SCREEN_ID_AUDIO_ENHANCEMENTS = "856";
    public static final String SA_LOG_SCREEN_ID_AUTO_BACKUP_HELP = "773";
    public static final String SA_LOG_SCREEN_ID_AUTO_LOW_BRIGHTNESS = "222";
    public static final String SA_LOG_SCREEN_ID_BACKGROUND_STYLE = "225";
    public static final String SA_LOG_SCREEN_ID_BACKUP = "760";
    public static final String SA_LOG_SCREEN_ID_BACKUP_COMPLETED = "763";
    public static final String SA_LOG_SCREEN_ID_BACKUP_PROGRESSING = "762";
    public static final String SA_LOG_SCREEN_ID_BATTERY = "309";
    public static final String SA_LOG_SCREEN_ID_BEZEL_WAKE_UP = "229";
    public static final String SA_LOG_SCREEN_ID_COLOR_LENS = "855";
    public static final String SA_LOG_SCREEN_ID_COMMON = "100";
    public static final String SA_LOG_SCREEN_ID_CUSTOMIZATION_SERVICE = "281";
    public static final String SA_LOG_SCREEN_ID_DATA_MANAGEMENT = "284";
    public static final String SA_LOG_SCREEN_ID_DELETE_BACKUP = "750";
    public static final String SA_LOG_SCREEN_ID_DELETE_BACKUP_DELETE = "751";
    public static final String SA_LOG_SCREEN_ID_DETECT_FALLS = "311";
    public static final String SA_LOG_SCREEN_ID_DISCOVER_TAB = "195";
    public static final String SA_LOG_SCREEN_ID_DISPLAY = "221";
    public static final String SA_LOG_SCREEN_ID_DOUBLE_PRESS_HOME_KEY = "227";
    public static final String SA_LOG_SCREEN_ID_DO_NOT_DISTURB = "232";
    public static final String SA_LOG_SCREEN_ID_DRAWER = "250";
    public static final String SA_LOG_SCREEN_ID_FMW_ALERT = "301";
    public static final String SA_LOG_SCREEN_ID_FMW_REMOTE_LOCK = "303";
    public static final String SA_LOG_SCREEN_ID_FMW_RESET_GEAR = "304";
    public static final String SA_LOG_SCREEN_ID_FMW_SECURITY = "302";
    public static final String SA_LOG_SCREEN_ID_GENERAL = "253";
    public static final String SA_LOG_SCREEN_ID_GENERAL_RESET = "254";
    public static final String SA_LOG_SCREEN_ID_GET_MORE_FROM_WATCH = "901";

    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_TOUCH_SOUNDS = "2125";

    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_RINGTONE_VIBRATION = "2122";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_VIBRATION_INTENSITY = "2119";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_VIBRATE_WITH_SOUND = "2118";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_SOUND_MODE = "2117";

    // Volume status
    public static final String SA_LOGGING_STATUS_VOLUME_RINGTONE = "2132";
    public static final String SA_LOGGING_STATUS_VOLUME_ACCESSIBILITY = "2133";
    public static final String SA_LOGGING_STATUS_VOLUME_MEDIA = "2134";
    public static final String SA_LOGGING_STATUS_VOLUME_NOTIFICATIONS = "2135";
    public static final String SA_LOGGING_STATUS_VOLUME_SYSTEM = "2136";
    public static final String SA_LOGGING_STATUS_VOLUME_BIXBY_VOICE = "2137";

    /**
     * The DND status id is a String, while the DND menu and switch event ids below are longs.
     */
    public static final String SA_LOGGING_STATUS_SYNC_DO_NOT_DISTURB = "2603";

    // Do Not Disturb screen
    public static final long SA_LOGGING_SYNC_DO_NOT_DISTURB_MENU = 2600;
    public static final long SA_LOGGING_SYNC_DO_NOT_DISTURB_SWITCH = 2601;

    public static final long SA_LOGGING_TAP_SOFTWARE_UPDATE = 1039;

    public static final String SA_LOGGING_TRANSACTION_CARD_1 = "1009";
    public static final String SA_LOGGING_TRANSACTION_CARD_2 = "1010";

    public static final long SA_LOGGING_UPDTAE_GEAR_SOFTWARE_UPDTAE_NOW = 7000;
    public static final long SA_LOGGING_UPDTAE_GEAR_SOFTWARE_AUTO_UPDTAE = 7001;

    public static final long SA_LOGGING_THEATER_MODE = 2194;
    // Theater mode view
    public static final long SA_LOGGING_THEATER_MODE_DURATION = 2231;

    public static final long SA_LOGGING_TOUCH_WAKE_UP = 2253;

    /**
     * Event ids for the volume items are longs, unlike the String status ids above. Keep each
     * constant's type when passing it on, since a String id cannot be used where a long is taken
     * without parsing.
     */
    public static final long SA_LOGGING_VOLUME_ACCESSIBILITY = 2128;
    public static final long SA_LOGGING_VOLUME_BIXBY_VOICE = 2132;
    public static final long SA_LOGGING_VOLUME_MEDIA = 2129;
    public static final long SA_LOGGING_VOLUME_NOTIFICATIONS = 2130;
    public static final long SA_LOGGING_VOLUME_SYSTEM = 2131;

    public static final long SA_LOGGING_VOLUME_RINGTONE = 2127;

    public static final long SA_LOGGIN_EVENTID_REORDER_CANCEL = 2924;

    public static final long SA_LOGGIN_EVENTID_REORDER_MOVE_APP = 2921;

    public static final long SA_LOGGIN_EVENTID_REORDER_MOVE_APP_OTHER_PAGE = 2922;

    public static final long SA_LOGGIN_EVENTID_REORDER_MOVE_PAGE = 2923;

    public static final long SA_LOGGIN_EVENTID_REORDER_SAVE = 2925;

    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_DND_OFF = 1902;

    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_GN_OFF = 1903;

    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_NEXT = 1901;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_PREVIOUS = 1900;

    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_THEATER_OFF = 1904;
    public static final long SA_LOG_EVENT_ID_ADDITIONAL_INFO_UPS_OFF = 1905;
    public static final long SA_LOG_EVENT_ID_DISCOVER_TAB = 1101;
    public static final long SA_LOG_EVENT_ID_DRAWER_APP_NOTIFICATION = 1110;
    public static final long SA_LOG_EVENT_ID_DRAWER_AUTO_SWITCH = 1031;
    public static final long SA_LOG_EVENT_ID_DRAWER_CONNECT_NEW_GEAR = 1026;
    public static final long SA_LOG_EVENT_ID_DRAWER_CONTACT_US = 1030;
    public static final long SA_LOG_EVENT_ID_DRAWER_CURRENT_SELECTED = 1032;
    public static final long SA_LOG_EVENT_ID_DRAWER_DISCONNECT = 1025;
    public static final long SA_LOG_EVENT_ID_DRAWER_HELP = 1028;
    public static final long SA_LOG_EVENT_ID_DRAWER_MANAGE_DEVICES = 1111;
    public static final long SA_LOG_EVENT_ID_DRAWER_OTHER_SELECTED = 1033;
    public static final long SA_LOG_EVENT_ID_DRAWER_USER_MANUAL = 1027;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH = 9005;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_ANIMATION = 9008;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_ANIMATION_NEXT = 9009;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_ANIMATION_PREVIOUS = 9010;
    /**
     * This back-key event uses 1000, outside the 9005 to 9013 range of the other watch events on
     * this screen.
     */
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_BACK_KEY = 1000;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_NEXT = 9013;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_PREVIOUS = 9012;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_TRY_IT = 9011;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT = 1046;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT_NEXT = 1048;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT_PREVIOUS = 1047;
    public static final long SA_LOG_EVENT_ID_INFO_TAB = 1100;
    /**
     * The value 1 is much smaller than the other event ids, so it does not follow their four-digit
     * pattern.
     */
    public static final long SA_LOG_EVENT_ID_MORE_OPTION = 1;

    // SOS events
    public static final long SA_LOG_EVENT_ID_SOS_BACK = 1000;
    public static final long SA_LOG_EVENT_ID_SOS_CALL = 3001;
    public static final long SA_LOG_EVENT_ID_SOS_CALL_2 = 3035;
    public static final long SA_LOG_EVENT_ID_SOS_COUNT = 3002;

    /**
     * The "_2" variants sit in the 3035 to 3049 range, away from the 3000 to 3004 originals, so
     * both sets are defined side by side.
     */
    public static final long SA_LOG_EVENT_ID_SOS_COUNT_2 = 3037;
    public static final long SA_LOG_EVENT_ID_SOS_DETECT_FALLS = 3046;
    public static final long SA_LOG_EVENT_ID_SOS_DETECT_FALL_CALL = 3041;
    public static final long SA_LOG_EVENT_ID_SOS_DETECT_FALL_SWITCH = 3039;
    public static final long SA_LOG_EVENT_ID_SOS_EMERGENCY_CONTACTS = 3043;
    public static final long SA_LOG_EVENT_ID_SOS_MAKE_SOS_CALLS_TO = 3044;
    public static final long SA_LOG_EVENT_ID_SOS_RECIPIENT_STATUS = 3004;
    public static final long SA_LOG_EVENT_ID_SOS_SEND_SOSES = 3045;
    public static final long SA_LOG_EVENT_ID_SOS_SWITCH = 3000;
    public static final long SA_LOG_EVENT_ID_SOS_SWITCH_2 = 3049;
    public static final long SA_LOG_EVENT_ID_SOS_SWITCH_STATUS = 3003;
    /**
     * Each event name pairs with the event id of the same suffix. Keep the two in step when
     * renaming.
     */
    public static final String SA_LOG_EVENT_NAME_SOS_CALL = "Make SOS Calls";
    public static final String SA_LOG_EVENT_NAME_SOS_COUNT = "Count down before sending";
    public static final String SA_LOG_EVENT_NAME_SOS_DETECT_FALLS = "Detect Falls";
    public static final String SA_LOG_EVENT_NAME_SOS_DETECT_FALL_SWITCH = "Detect Falls Switch";
    public static final String SA_LOG_EVENT_NAME_SOS_EMERGENCY_CONTACTS = "Emergency contacts";
    public static final String SA_LOG_EVENT_NAME_SOS_MAKE_SOS_CALLS_TO = "Make SOS calls to";
    public static final String SA_LOG_EVENT_NAME_SOS_SEND_SOSES = "Send SOSes";
    public static final String SA_LOG_EVENT_NAME_SOS_SWITCH = "Send SOSes Switch";
    public static final long SA_LOG_EVENT_ID_WATCHFACE_TAB = 1064;

    /**
     * The arrow strings are the literal recorded transition values, so the exact spelling and case
     * matter to anything matching on them.
     */
    public static final String SA_LOG_ON_TO_OFF = "On->Off";
    public static final String SA_LOG_OFF_TO_ON = "Off->On";

    public static final String SA_LOG_SCREEN_ID_ABOUT_SAMSUNG_GEAR_APP = "237";

    public static final String SA_LOG_SCREEN_ID_ABOUT_WATCH = "239";

    public static final String SA_LOG_SCREEN_ID_ACCESSIBILITY = "850";
    public static final String SA_LOG_SCREEN_ID_ACCOUNT_AND_BACKUP = "251";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_FEATURES = "226";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_SETTINGS = "857";

    /**
     * Watch face ids are Strings with a "WF" prefix rather than plain numbers, so they cannot be
     * parsed as longs.
     */
    public static final String SA_LOGGING_WATCHFACES_PAGE_ID = "WF000";
    public static final String SA_LOGGING_WATCHFACES_PAGE_NAME = "Watch faces";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_PAGE_ID = "WF100";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_PAGE_NAME = "Watch faces_status";

    public static final long SA_LOGGING_WAKE_UP_GESTURE = 2182;
    public static final long SA_LOGGING_WATER_LOCK_MODE = 2184;

    /**
     * Event ids on this page add one more digit to the page id, as in "WF0000" to "WF0006" under
     * "WF000".
     */
    public static final String SA_LOGGING_WATCHFACES_CUSTOMIZE_EVENT_ID = "WF0000";

    public static final String SA_LOGGING_WATCHFACES_CUSTOMIZE_EVENT_NAME = "Customize";

    public static final String SA_LOGGING_WATCHFACES_ORDER_EVENT_ID = "WF0001";
    public static final String SA_LOGGING_WATCHFACES_ORDER_EVENT_NAME = "Order";
    public static final String SA_LOGGING_WATCHFACES_CHANGE_WF_EVENT_ID = "WF0003";
    public static final String SA_LOGGING_WATCHFACES_CHANGE_WF_EVENT_NAME = "Change WF";

    public static final String SA_LOGGING_WATCHFACES_MY_WATCH_FACES_EVENT_ID = "WF0002";
    public static final String SA_LOGGING_WATCHFACES_MY_WATCH_FACES_EVENT_NAME = "My watch faces";
    public static final String SA_LOGGING_WATCHFACES_INSTALL_STUB_WF_EVENT_ID = "WF0004";

    public static final String SA_LOGGING_WATCHFACES_INSTALL_STUB_WF_EVENT_NAME = "Install Stub WF";

    public static final String SA_LOGGING_WATCHFACES_RECOMMENDED_WF_EVENT_ID = "WF0005";
    public static final String SA_LOGGING_WATCHFACES_RECOMMENDED_WF_EVENT_NAME = "Recommended WF";
    public static final String SA_LOGGING_WATCHFACES_STORE_LINK_EVENT_ID = "WF0006";

    public static final String SA_LOGGING_WATCHFACES_STORE_LINK_EVENT_NAME = "Store link";

    /**
     * Status ids add one digit to "WF100", but "WF1002" is not defined, so the numbering has a
     * gap.
     */
    public static final String SA_LOGGING_WATCH_FACES_STATUS_CURRENT_WATCH_FACE_ID = "WF1000";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_CURRENT_WATCH_FACE_NAME = "Current watch face";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_NUMBER_OF_WATCHFACES_ID = "WF1001";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_NUMBER_OF_WATCHFACES_NAME = "Number of watch faces";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_NAME_OF_WATCHFACE_ID = "WF1003";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_NAME_OF_WATCHFACES_NAME = "Name of watch faces";

    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_PAGE_ID = "WF509";

    /**
     * The up button id is the numeric-looking String "1000", unlike the "WF"-prefixed save and
     * cancel ids next to it. It has the same digits as the long back ids above but a different
     * type.
     */
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";

    /**
     * Save and cancel ids extend the page id "WF509" by one digit.
     */
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_ID = "WF5091";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_NAME = "Save";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5090";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";

    /**
     * These are logged values rather than ids. The exact lowercase spelling is what gets recorded.
     */
    public static final String SA_LOGGING_VALUE_SETUPWIZARD_RESTORE_OPTION_CHECK_FOR_BACKUP = "check_for_backup";
    public static final String SA_LOGGING_VALUE_SETUPWIZARD_RESTORE_OPTION_SKIP = "skip_for_now";
    public static final String SA_LOGGING_VALUE_SETUPWIZARD_NO_BAKUP_AUTO_BACKUP_ON = "on";
    public static final String SA_LOGGING_VALUE_SETUPWIZARD_NO_BAKUP_AUTO_BACKUP_OFF = "off";
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_TOUCH_SOUND = 2223;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_TICKING_SOUND = 2224;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_HOURLY_CHIME = 2225;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_SCREEN_LOCK_SOUND = 2226;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_CHARGING_SOUND = 2227;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_DIALING_KEYPAD_TONE = 2228;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_VIBRATION_FEEDBACK = 2229;
    public static final long SA_LOGGING_SYSTEM_SOUNDS_AND_VIBRATION_TOUCH_BEZEL = 2230;
    /**
     * The long 2137 here and the String "2137" of SA_LOGGING_STATUS_VOLUME_BIXBY_VOICE share
     * digits but differ in type.
     */
    public static final long SA_LOGGING_VIBRATION_INTENSITY_ITEM = 2137;
    public static final long SA_LOGGING_VIEW_APP_UPDATE_TIP = 1035;
    public static final long SA_LOGGING_VIEW_MY_APPS_TIP = 1037;

    public static final long SA_LOGGING_TOUCH_SENSITIVITY = 2185;

    public static final long SA_LOGGING_TUTORIAL_HOME_STRUCTURE_NEXT = 5136;
    public static final long SA_LOGGING_TUTORIAL_HOME_STRUCTURE_SWIPE = 5137;
    public static final long SA_LOGGING_TUTORIAL_HW_SPEC_NEXT = 5139;
    public static final long SA_LOGGING_TUTORIAL_HW_SPEC_PREV = 5150;
    public static final long SA_LOGGING_TUTORIAL_HW_SPEC_SWIPE_NEXT = 5140;
    public static final long SA_LOGGING_TUTORIAL_HW_SPEC_SWIPE_PREV = 5141;
    public static final long SA_LOGGING_TUTORIAL_NOTI_DONE = 5143;
    public static final long SA_LOGGING_TUTORIAL_NOTI_PREV = 5151;
    public static final long SA_LOGGING_TUTORIAL_NOTI_SETTINGS = 5142;
    public static final long SA_LOGGING_TUTORIAL_NOTI_SWIPE_PREV = 5144;
    public static final long SA_LOGGING_TUTORIAL_TIP_CLOSE = 1061;
    public static final long SA_LOGGING_TUTORIAL_TIP_VIEW = 1062;
    public static final long SA_LOGGING_STATUS_UPDTAE_GEAR_SOFTWARE_AUTO_UPDTAE = 7002;

    /**
     * Accessibility status ids are Strings in the 8521 to 8566 range.
     */
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_GRAYSCALE = "8560";
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_NEGATIVE_COLORS = "8561";
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_MASTER_SWITCH = "8557";
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_ACCESSIBILITY = "8558";
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_NUMBER_OF_ACTIVATED_ITEMS = "8562";
    public static final String SA_LOGGING_STATUS_TWO_FINGER_TRIPLE_TAP_VOICE_ASSISTANT = "8559";
    public static final String SA_LOGGING_STATUS_SWIPE_UP_OR_DOWN = "8521";
    public static final String SA_LOGGING_STATUS_VIBRATION_WATCH_MASTER_SWITCH = "8565";
    public static final String SA_LOGGING_STATUS_VIBRATION_WATCH_SELECT_VIBRATION_TYPE = "8566";
    public static final String SA_LOGGING_STATUS_VISIBILITY_ENHANCEMENTS_GRAYSCALE = "8527";
    public static final String SA_LOGGING_STATUS_VISIBILITY_ENHANCEMENTS_NEGATIVE_COLORS = "8528";
    public static final String SA_LOGGING_STATUS_VISIBILITY_ENHANCEMENTS_ZOOM = "8526";
}

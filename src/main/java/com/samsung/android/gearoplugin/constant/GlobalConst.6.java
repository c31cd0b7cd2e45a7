package com.samsung.android.gearoplugin.constant;

/**
 * Every field here is a compile-time constant, so Java copies its value into each class that reads
 * it. Changing a value only takes effect in classes that are recompiled. Values are split between
 * String and long, so a caller has to use the type declared for that field; "2008" and 2008 are
 * not interchangeable.
 */
public class GlobalConst {
    /* --------------My Watch faces------------ */
    public static final String SA_LOGGING_MY_WATCH_FACES_CHANGE_WF_EVENT_ID = "WF0011";
    public static final String SA_LOGGING_MY_WATCH_FACES_CHANGE_WF_EVENT_NAME = "Change WF";
    public static final String SA_LOGGING_MY_WATCH_FACES_MORE_OPTIONS_EVENT_ID = "WF0012";
    public static final String SA_LOGGING_MY_WATCH_FACES_MORE_OPTIONS_EVENT_NAME = "More options";
    public static final String SA_LOGGING_MY_WATCH_FACES_ORDER_EVENT_ID = "WF0010";
    public static final String SA_LOGGING_MY_WATCH_FACES_ORDER_EVENT_NAME = "Order";
    public static final String SA_LOGGING_MY_WATCH_FACES_PAGE_ID = "WF001";
    public static final String SA_LOGGING_MY_WATCH_FACES_PAGE_NAME = "My Watch faces";
    
    /* --------------My Photo Customize View--------------- */
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_CAMERA_EVENT_NAME = "Open Camera";
    /**
     * The three event IDs here are WF503 followed by one digit. The camera event has a name in
     * this block but no ID.
     */
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_ID = "WF5032";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_NAME = "Delete background";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_GALLERY_EVENT_ID = "WF5030";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_GALLERY_EVENT_NAME = "Open Gallery";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_PAGE_ID = "WF503";

    /* --------------My Style Crop View--------------- */
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5020";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_DONE_BUTTON_EVENT_ID = "WF5021";
    /**
     * The done button is logged under the name "Next", not "Done". Reports match on this exact
     * text.
     */
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_DONE_BUTTON_EVENT_NAME = "Next";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_PAGE_ID = "WF502";
    /**
     * The up button uses the bare "1000" instead of a WF502 child ID, so it carries the same
     * number as the long RUNESTONE_ACTION_BAR_BACK_KEY further down.
     */
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_UP_BUTTON_EVENT_NAME = "Up button";

    /* --------------My Style Customize View--------------- */
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_CAMERA_EVENT_ID = "WF5041";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_CAMERA_EVENT_NAME = "Open Camera";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_ID = "WF5042";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_NAME = "Delete pattern";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_GALLERY_EVENT_ID = "WF5040";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_GALLERY_EVENT_NAME = "Open Gallery";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_PAGE_ID = "WF504";

    /* --------------Sound & vibration--------------- */
    public static final long SA_LOGGING_NOTIFICATION_SOUND_ITEM = 2139;
    public static final long SA_LOGGING_NOTIFICATION_VIBRATION_ITEM = 2140;
    public static final long SA_LOGGING_RINGTONE_ITEM = 2217;
    public static final long SA_LOGGING_RINGTONE_VIBRATION_ITEM = 2138;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_LONG_VIBRATION = 2111;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_MUTE_DURATION = 2221;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_NOTIFICATION_SOUND = 2114;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_NOTIFICATION_VIBRATION = 2115;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_RINGTONE = 2112;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_RINGTONE_VIBRATION = 2113;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_SOUND_MODE = 2107;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_SYSTEM_SOUNDS_AND_VIBRATION = 2220;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_TOUCH_SOUNDS = 2116;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_VIBRATE_WITH_SOUND = 2108;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_VIBRATION_INTENSITY = 2110;
    public static final long SA_LOGGING_SOUND_AND_VIBRATION_VOLUME = 2109;
    public static final long SA_LOGGING_SOUND_MODE_ITEM = 2126;
    public static final long SA_LOGGING_SOUND_VIBRATION_RELATIVE_LINK_DO_NOT_DISTURB = 1120;
    public static final long SA_LOGGING_SOUND_VIBRATION_RELATIVE_LINK_THEATER_MODE = 1121;
    /**
     * SCREEN_CAPTURE is the long 2195, which is a different number and type from the String status
     * STATUS_ADVANCED_FEATURES_SCREEN_CAPTURE "2179".
     */
    public static final long SA_LOGGING_SCREEN_CAPTURE = 2195;
    /**
     * The L suffix makes no difference here, because every field in this block is already declared
     * long.
     */
    public static final long SA_LOGGING_SCREEN_TIMEOUT_ITEM = 2152L;

    /* --------------Advanced features--------------- */
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_BEZEL_WAKE_UP = "2173";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_DO_NOT_DISTURB = "2176";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_GOOD_NIGHT_MODE = "2180";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_PRESS_AND_HOLD = "2315";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_SCREEN_CAPTURE = "2179";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_THEATER_MODE = "2178";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_TOUCH_SENSITIVITY = "2175";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_WAKE_UP_GESTURE = "2172";
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_WATER_LOCK_MODE = "2174";

    /* --------------My Watch Faces--------------- */
    public static final String SA_LOGGING_STATUSID_HIDDEN_WF = "1645";
    public static final String SA_LOGGING_STATUSID_SHUFFLE_CHANGE_EVERY = "1654";
    public static final String SA_LOGGING_STATUSID_SHUFFLE_REPEATON_SELECTED_LIST = "1655";
    public static final String SA_LOGGING_STATUSID_SHUFFLE_TO_USE = "1652";
    public static final String SA_LOGGING_STATUSID_SHUFFLE_TO_USE_COUNT = "1653";
    public static final String SA_LOGGING_STATUSID_UNHIDE_WF = "1644";
    public static final String SA_LOGGING_STATUSID_WATCH_ALWAYS_ON = "1700";
    public static final String SA_LOGGING_STATUSID_WF_CATEGORY_LIST_CURRENT_WF = "1601";
    public static final String SA_LOGGING_STATUSID_WF_CATEGORY_LIST_INSTALLED_WATCHFACES = "1608";
    public static final String SA_LOGGING_STATUSID_WF_CATEGORY_LIST_MY_WATCHFACES_COUNT = "1603";
    public static final String SA_LOGGING_STATUSID_WF_CLOCK_LIST_COUNT = "1632";
    public static final String SA_LOGGING_STATUSID_WF_ORDER = "1634";
    public static final String SA_LOGGING_STATUSID_WF_TAB_CURRENT_WF = "1509";

    /* --------------App Notifications--------------- */
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_APP_ICON_BADGES = "1151";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_BACKUP_AND_RESTORE = "1156";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_CONTENT_TRANSFERRED = "1154";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_DEVICE_DISCONNECTED = "1155";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_GENERAL_NOTIFICATION = "1152";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_MARKETING_INFORMATION = "1183";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_MASTER_SWITCH = "1150";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_OTHER_NOTIFICATION = "1185";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_SOFTWARE_UPDATES = "1153";
    public static final String SA_LOGGING_STATUS_APP_NOTIFICATION_SYNC_DO_NOT_DISTURB = "1181";

    /* --------------Screen Reader--------------- */
    public static final String SA_LOGGING_STATUS_SCREEN_READER_SOUND_FEEDBACK = "8518";
    public static final String SA_LOGGING_STATUS_SCREEN_READER_VIBRATION_FEEDBACK = "8519";
    public static final String SA_LOGGING_STATUS_SCREEN_READER_VOICE_ASSISTANT = "8508";

    /* --------------Color Lens--------------- */
    public static final String SA_LOGGING_STATUS_COLOR_LENS_COLOR = "8534";
    public static final String SA_LOGGING_STATUS_COLOR_LENS_OPACITY = "8533";
    public static final String SA_LOGGING_STATUS_COLOR_LENS_SWITCH = "8532";

    /* --------------Audio Enhancements--------------- */
    public static final String SA_LOGGING_STATUS_AUDIO_ENHANCEMENTS_MONO_AUDIO = "8538";
    public static final String SA_LOGGING_STATUS_AUDIO_ENHANCEMENTS_MUTE_ALL_SOUNDS = "8537";

    /* --------------Notification Reminder--------------- */
    public static final String SA_LOGGING_STATUS_NOTIFICATION_REMINDER_INTERVAL = "8551";
    public static final String SA_LOGGING_STATUS_NOTIFICATION_REMINDER_MASTER_SWITCH = "8549";
    public static final String SA_LOGGING_STATUS_NOTIFICATION_REMINDER_VIBRATE = "8550";
    
    /* --------------General--------------- */
    public static final String SA_LOGGING_STATUS_GENERAL_DEFAULT_KEYBOARD = "2342";
    public static final String SA_LOGGING_STATUS_GENERAL_TTS_LANGUAGE = "2340";
    public static final String SA_LOGGING_STATUS_GENERAL_TTS_SPEECH_RATE = "2341";

    /**
     * Screen IDs are short three-digit Strings, a separate numbering from the four-digit status
     * IDs.
     */
    public static final String SA_LOGGING_SCREENID_MY_WATCHFACES_LIST = "162";

    public static final String SA_LOGGING_SCREENID_WFCUSTOMIZE = "161";

    /**
     * WF_MANAGE and WF_MYPHOTOLIST both equal "164". A logged value alone cannot tell those two
     * screens apart.
     */
    public static final String SA_LOGGING_SCREENID_WF_MANAGE = "164";

    public static final String SA_LOGGING_SCREENID_WF_MYPHOTOLIST = "164";

    public static final String SA_LOGGING_SCREENID_WF_SHARE = "152";

    public static final String SA_LOGGING_SCREENID_WATCHFACES_SETTINGS = "170";

    /* -----------------Share via------------- */
    public static final String SA_LOGGING_SHARE_VIA_VIEW_PAGE_ID = "WF505";
    public static final String SA_LOGGING_SHARE_VIA_MY_PHOTO_EVENT_ID = "WF5050";
    public static final String SA_LOGGING_SHARE_VIA_MY_PHOTO_EVENT_NAME = "Go to My Photo+";
    public static final String SA_LOGGING_SHARE_VIA_MY_STYLE_EVENT_ID = "WF5051";
    public static final String SA_LOGGING_SHARE_VIA_MY_STYLE_EVENT_NAME = "Go to My Style";
    
    /**
     * The input status IDs run in order from 8215 to 8222, one per setting.
     */
    public static final String SA_LOGGING_STATUS_INPUT_INPUT_LANGUAGES = "8215";
    public static final String SA_LOGGING_STATUS_INPUT_HANDWRITING     = "8216";
    public static final String SA_LOGGING_STATUS_INPUT_PREDICTIVE_TEXT = "8217";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_SPACING    = "8218";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_CAPITALIZE = "8219";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_PUNCTUATE  = "8220";
    public static final String SA_LOGGING_STATUS_INPUT_SOUND           = "8221";
    public static final String SA_LOGGING_STATUS_INPUT_VIBRATION       = "8222";
    
    /**
     * Settings tab IDs are longs. 2030 is not used between SMARTTHINGS (2029) and BIXBY (2031).
     */
    public static final long SA_LOGGING_SETTINGSTAB_WIDGETS = 2025;
    public static final long SA_LOGGING_SETTINGSTAB_SOUND_AND_VIBRATION = 2026;
    public static final long SA_LOGGING_SETTINGSTAB_DISPLAY = 2027;
    public static final long SA_LOGGING_SETTINGSTAB_ADVANCED_FEATURES = 2028;
    public static final long SA_LOGGING_SETTINGSTAB_SMARTTHINGS = 2029;
    public static final long SA_LOGGING_SETTINGSTAB_BIXBY = 2031;
    public static final long SA_LOGGING_SETTINGSTAB_ACCOUNT_AND_BACKUP = 2032;
    public static final long SA_LOGGING_SETTINGSTAB_SYNC_PHONE_SETTINGS = 2033;
    public static final long SA_LOGGING_SETTINGSTAB_ACCESSIBILITY = 2034;
    public static final long SA_LOGGING_SETTINGSTAB_GENERAL = 2035;
    public static final long SA_LOGGING_SETTINGSTAB_TIPS_AND_USER_MANUAL = 2036;
    public static final long SA_LOGGING_SETTINGSTAB_UPDATE_WATCH_SOFTWARE = 2037;
    
    public static final long SA_LOGGING_RESET = 2361;
    public static final long SA_LOGGING_RESET_BACK_UP_DATA = 2362;

    /**
     * This second group of settings tabs uses 2002 to 2022 and is not in numeric order.
     */
    public static final long SA_LOGGING_SETTINGSTAB_NOTIFICATIONS = 2002;
    public static final long SA_LOGGING_SETTINGSTAB_SOS = 2005;
    public static final long SA_LOGGING_SETTINGSTAB_EMAIL = 2021;
    public static final long SA_LOGGING_SETTINGSTAB_GALAXY_APPS = 2009;
    public static final long SA_LOGGING_SETTINGSTAB_GALAXY_APPS_UPDATES = 2010;
    public static final long SA_LOGGING_SETTINGSTAB_SOCIAL_NETWORKING = 2022;
    /**
     * NUMBERSYNC is declared as a String, unlike the long tabs around it, so it cannot go through
     * the same long-typed call as its neighbours.
     */
    public static final String SA_LOGGING_SETTINGSTAB_NUMBERSYNC = "2020";
    public static final long SA_LOGGING_SETTINGSTAB_TRANSFER_CONTENT = 2004;
    /**
     * QUICK_MESSAGES is also a String among longs.
     */
    public static final String SA_LOGGING_SETTINGSTAB_QUICK_MESSAGES = "2008";
    public static final long SA_LOGGING_SETTINGSTAB_GEAR_CONNECTION = 2007;
    public static final long SA_LOGGING_SETTINGSTAB_FMG = 2006;
    public static final long SA_LOGGING_SETTINGSTAB_APPS = 2003;
    public static final long SA_LOGGING_SETTINGSTAB_SHEALTH = 2011;
    public static final long SA_LOGGING_SETTINGSTAB_SPAY = 2012;
    public static final long SA_LOGGING_SETTINGSTAB_ABOUT_GEAR = 2013;
    public static final long SA_LOGGING_SETTINGSTAB_ABOUT_GEAR_MANAGER = 2014;
    public static final long SA_LOGGING_SETTINGSTAB_ESIM = 2016;
    public static final long SA_LOGGING_SETTINGSTAB_AUTOLOCK = 2015;
    public static final long SA_LOGGING_SETTINGSTAB_MULTISIM_ON = 2017;

    /**
     * NOTI_INDICATOR "1701" is listed last here, but it is numbered before the other three.
     */
    public static final String SA_LOGGING_STATUSID_SHOW_STATUS = "1702";
    public static final String SA_LOGGING_STATUSID_ONGOING_ICON = "1703";
    public static final String SA_LOGGING_STATUSID_ONGOING_ICON_POSITION = "1704";
    public static final String SA_LOGGING_STATUSID_NOTI_INDICATOR = "1701";

    public static final String SA_LOGGING_STATUS_ADVANCED_SETTINGS_VIBRATION_WATCH = "8544";
    public static final String SA_LOGGING_STATUS_ADVANCED_SETTINGS_NOTIFICATION_REMINDER = "8545";
    public static final String SA_LOGGING_STATUS_LABS_MUTE = "2802";
    public static final String SA_LOGGING_STATUS_LABS_ANSWER_CALLS = "2805";
    public static final String SA_LOGGING_STATUS_CMC_STATUS = "2326";
    public static final String SA_LOGGING_STATUS_REMOTE_CONN_STATUS = "2322";
    public static final String SA_LOGGING_STATUS_SAMSUNG_ACCOUNT_SIGNED = "2328";
    /**
     * This line has an extra space before the type. The declaration is the same as the others.
     */
    public static final String  SA_LOGGING_STATUS_REACTIVATION_LOCK_SETTING = "3018";
    public static final String SA_LOGGING_STATUS_AUTO_BACKUP_STATUS = "7021";
    public static final String SA_LOGGING_STATUS_DELETE_BACKUP_DELETE = "7421";
    public static final String SA_LOGGING_STATUS_SETUPWIZARD_ACCESSIBILITY_NEXT_BUTTON = "8569";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_LONG_VIBRATION = "2120";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_MUTE_DURATION = "2222";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_NOTIFICATION_SOUND = "2123";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_NOTIFICATION_VIBRATION = "2124";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_RINGTONE = "2121";
    /**
     * The tip IDs come in close/view pairs. The order inside a pair is not fixed: for NO_ESIM,
     * close is lower than view, and for SIM_CHANGE, view is lower than close.
     */
    public static final long SA_LOGGING_NO_ESIM_TIP_CLOSE = 1090;
    public static final long SA_LOGGING_NO_ESIM_TIP_VIEW = 1091;
    public static final long SA_LOGGING_SIM_CHANGE_TIP_CLOSE = 1097;
    public static final long SA_LOGGING_SIM_CHANGE_TIP_VIEW = 1096;
    public static final long SA_LOGGING_SENDTRACK_TIP_CLOSE = 1076;
    public static final long SA_LOGGING_SENDTRACK_TIP_VIEW = 1077;
    public static final long SA_LOGGING_SACCOUNT_TIP_CLOSE = 1057;
    public static final long SA_LOGGING_SACCOUNT_TIP_VIEW = 1058;

    public static final String SA_LOGGING_STATUS_DND_TURN_ON_AS_SCHEDULED = "2191";
    public static final String SA_LOGGING_STATUS_DND_TURN_ON_NOW = "2190";
    public static final String SA_LOGGING_STATUS_GOOD_NIGHT_MODE_TURN_ON_DAILY = "2199";
    public static final String SA_LOGGING_STATUS_CONN_NOTI = "2201";
    public static final String SA_LOGGING_STATUS_DISPLAY_AUTO_LOW_BRIGHTNESS = "2148";
    public static final String SA_LOGGING_STATUS_DISPLAY_BRIGHTNESS = "2147";
    public static final String SA_LOGGING_STATUS_DISPLAY_SCREEN_TIMEOUT = "2149";
    public static final String SA_LOGGING_STATUS_DISPLAY_SHOW_LAST_APP = "2150";
    
    /**
     * SHOW_LAST_APP_ITEM is the long 2153, separate from the String status "2150" in the display
     * block above.
     */
    public static final long SA_LOGGING_SHOW_LAST_APP_ITEM = 2153;

    /**
     * The setup-flow IDs skip 5130 between EULA_NEXT and SA_SKIP.
     */
    public static final long SA_LOGGING_OOBE_EULA_NEXT = 5129L;
    public static final long SA_LOGGING_OOBE_SA_SKIP = 5131L;
    public static final long SA_LOGGING_OOBE_SA_SIGN_IN = 5132L;
    public static final long SA_LOGGING_OOBE_MOVE_CONTACTS_NEXT = 5133L;
    public static final long SA_LOGGING_OOBE_HOW_TO_USE = 5134L;

    public static final long SA_LOGGING_RUNESTONE_ON_OFF_MENU = 2810L;
    public static final long SA_LOGGING_RUNESTONE_SUPPORTED_APPS_MENU = 2811L;
    public static final long SA_LOGGING_RUNESTONE_DATA_MANAGEMENT_MENU = 2812L;
    public static final long SA_LOGGING_RUNESTONE_SUPPORTED_APPS_ON_OFF = 2830L;
    public static final long SA_LOGGING_RUNESTONE_DATA_MANAGEMENT_ON_OFF = 2841L;
    /**
     * The back key value 1000L is the same number as the String up-button ID "1000" in the My
     * Style Crop block.
     */
    public static final long SA_LOGGING_RUNESTONE_ACTION_BAR_BACK_KEY = 1000L;

    /**
     * The health cards and the smart manager items use low numbers in the 1003 to 1008 range. 1006
     * is unused here.
     */
    public static final long SA_LOGGING_SHEALTH_CARD_1 = 1007;
    public static final long SA_LOGGING_SHEALTH_CARD_2 = 1008;
    public static final long SA_LOGGING_SMARTMANAGER_BATTERY = 1003;
    public static final long SA_LOGGING_SMARTMANAGER_RAM = 1005;
    public static final long SA_LOGGING_SMARTMANAGER_STORAGE = 1004;
}

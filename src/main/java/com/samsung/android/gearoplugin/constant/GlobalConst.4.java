package com.samsung.android.gearoplugin.constant;

/**
 * Holds the event and page identifiers sent to the logging layer. The first groups are String ids
 * paired with display names, and the later groups are bare long ids, so a caller must use the
 * overload that matches the constant's type. Values are compared by content, so changing one moves
 * its events to a different id in collected data.
 */
public class GlobalConst {
    /**
     * Page ids use a short prefix plus three digits, and the event ids of that page append one
     * more digit, for example page WF003 with events WF0030 and WF0031. New events for a page
     * should keep that prefix so they group under it.
     */
    public static final String SA_LOGGING_CUSTOMIZE_PAGE_ID = "WF003";
    public static final String SA_LOGGING_CUSTOMIZE_PAGE_NAME = "Customize";
    public static final String SA_LOGGING_CUSTOMIZE_CUSTOMIZED_EVENT_NAME = "Customized";
    public static final String SA_LOGGING_CUSTOMIZE_CUSTOMIZED_EVENT_ID = "WF0030";
    public static final String SA_LOGGING_CUSTOMIZE_TAP_ON_PREVIEW_EVENT_NAME = "Tap on preview";
    public static final String SA_LOGGING_CUSTOMIZE_TAP_ON_PREVIEW_EVENT_ID = "WF0031";

    // Bitmoji Customize
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_PAGE_ID = "WF508";
    /**
     * The Up button event is the plain string "1000" rather than a page-prefixed id. This matches
     * the long back-key id SA_LOGGING_EVENTID_BNR_ACTION_BAR_BACK_KEY, so the same number covers
     * the action bar back action across screens. The page id is what tells them apart.
     */
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";
    /**
     * Save and Cancel below are WF5081 and WF5080, with Cancel numbered before Save. Declaration
     * order carries no meaning here; only the value is used.
     */
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_NAME = "Save";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_ID = "WF5081";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5080";

    // AR Emoji Customize
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_PAGE_ID = "WF506";
    /**
     * This repeats the Bitmoji Up button pair, name and "1000" id included. Only the page id WF506
     * versus WF508 tells the two screens apart.
     */
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    /**
     * The ids here run WF5060, WF5062, WF5063, WF5064, and WF5061 is not defined in this class. A
     * new event for this page should not take an existing value.
     */
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_CREATE_EMOJI_EVENT_ID = "WF5060";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_CREATE_EMOJI_EVENT_NAME = "Create new emoji";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_DEACTIVATE_EMOJI_EVENT_ID = "WF5062";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_DEACTIVATE_EMOJI_EVENT_NAME = "Deactivate an emoji";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_ID = "WF5064";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_NAME = "Save";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5063";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";

    // Manage Watchface
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_PAGE_ID = "WF002";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_PAGE_NAME = "Edit My Watch faces";
    /**
     * Uninstall is WF0021 and Reorder is WF0020 under page WF002. The suffix digit, not the order
     * of the lines, is what is logged.
     */
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_UNINSTALL_EVENT_ID = "WF0021";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_UNINSTALL_EVENT_NAME = "Uninstall";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_REORDER_EVENT_ID = "WF0020";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_REORDER_EVENT_NAME = "Reorder";

    //common
    public static final long SA_LOGGING_EVENTID_BNR_ACTION_BAR_BACK_KEY = 1000;

    //Tips
    public static final long SA_LOGGING_CLOSE_APP_UPDATE_TIP = 1034;
    /**
     * The tip-close ids step by two (1034, 1036, 1038). SA_LOGGING_DISPLAY_SHOW_CHARGING_INFO is
     * grouped with the tips but uses the 2239 range of the display settings.
     */
    public static final long SA_LOGGING_CLOSE_MY_APPS_TIP = 1036;
    public static final long SA_LOGGING_CLOSE_SOFTWARE_UPDATE_TIP = 1038;
    public static final long SA_LOGGING_DISPLAY_SHOW_CHARGING_INFO = 2239;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_CLOSE = 1055;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_VIEW = 1056;

    //Battery.
    public static final long SA_LOGGING_BATTERY = 1006;
    /**
     * This battery-screen id, 2151, is separate from SA_LOGGING_DISPLAY_AUTO_LOW_BRIGHTNESS (2142)
     * even though the subject is the same, so each screen is counted on its own.
     */
    public static final long SA_LOGGING_AUTO_LOW_BRIGHTNESS = 2151;

    //Display.
    public static final long SA_LOGGING_DISPLAY_BRIGHTNESS = 2141;
    public static final long SA_LOGGING_DISPLAY_AUTO_LOW_BRIGHTNESS = 2142;
    public static final long SA_LOGGING_DISPLAY_AUTO_LOW_BRIGHTNESS_SWITCH = 2143;
    public static final long SA_LOGGING_DISPLAY_SCREEN_TIMEOUT = 2144;
    public static final long SA_LOGGING_DISPLAY_SHOW_LAST_APP = 2145;
    public static final long SA_LOGGING_DISPLAY_BACKGROUND_STYLE = 2146;
    /**
     * The water lock link id 1122 sits outside the 214x display range. Reordering or renumbering
     * this group changes which events the ids map to.
     */
    public static final long SA_LOGGING_DISPLAY_RELATIVE_LINK_WATER_LOCK_MODE = 1122;
    public static final long SA_LOGGING_DOUBLE_PRESS_HOME_KEY_ITEM = 2181;
    public static final long SA_LOGGING_BEZEL_WAKE_UP = 2183;
    public static final long SA_LOGGING_BACKGROUND_STYLE_ITEM = 2154;

    //Quick Settings.
    public static final long SA_LOGGING_EVENTID_TOUCH_ITEM_QUICK_SETTINGS = 8002;
    /**
     * The quick settings ids are declared out of numeric order; their values run 8001 to 8005 for
     * minus, touch, plus, cancel and save.
     */
    public static final long SA_LOGGING_EVENTID_CANCEL_QUICK_SETTINGS = 8004;
    public static final long SA_LOGGING_EVENTID_SAVE_QUICK_SETTINGS = 8005;
    public static final long SA_LOGGING_EVENTID_PLUS_ITEM_QUICK_SETTINGS = 8003;
    public static final long SA_LOGGING_EVENTID_MINUS_ITEM_QUICK_SETTINGS = 8001;

    //DND.
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_SWITCH = 2192;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED_DAY = 2193;
    public static final long SA_LOGGING_DND_TURN_ON_AS_SCHEDULED = 2198;
    public static final long SA_LOGGING_DND_SYNC_DO_NOT_DISTURB = 2197;
    public static final long SA_LOGGING_DND_TURN_ON_NOW = 2186;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_CANCEL = 2187;
    public static final long SA_LOGGING_DND_TURN_ON_NOW_POP_UP_OK = 2188;

    //My watch faces.
    public static final long SA_LOGGING_EVENTID_MENU_MANAGE_WF = 1620;
    public static final long SA_LOGGING_EVENTID_My_WATCHFACES_CUSTOMIZE = 1630;
    public static final long SA_LOGGING_EVENTID_MY_WATCHFACES_AOD = 1621;
    public static final long SA_LOGGING_EVENTID_MY_WATCHFACES_COLLAPSE = 1635;
    public static final long SA_LOGGING_EVENTID_HIDE_BUTTON = 1643;
    /**
     * SA_LOGGING_EVENTID_POPUP_CANCEL and SA_LOGGING_EVENTID_MYPHOTOLIST_DONE both equal 1641. An
     * event sent with either constant is recorded under the same id.
     */
    public static final long SA_LOGGING_EVENTID_POPUP_CANCEL = 1641;
    public static final long SA_LOGGING_EVENTID_MYPHOTOLIST_ADD = 1640;
    public static final long SA_LOGGING_EVENTID_MYPHOTOLIST_DONE = 1641;
    public static final long SA_LOGGING_EVENTID_POPUP_UNINSTALL = 1642;
    /**
     * The info card drag ids 1076 and 1077 fall outside the 16xx watch face range despite being
     * listed in this group.
     */
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_UP = 1076;
    public static final long SA_LOGGING_EVENTID_INFO_CARD_DRAG_DOWN = 1077;

    //Settings > apps
    public static final long SA_LOGGING_EVENTID_AUTO_UPDATE_APPS = 2050;
    public static final long SA_LOGGING_EVENTID_AUTO_UPDATE_NOTIFICATION = 2051;
    public static final long SA_LOGGING_EVENTID_APPS_ONCLICK = 2052;
    public static final long SA_LOGGING_EVENTID_APPS_SETTING_ONCLICK = 2053;
    public static final long SA_LOGGING_EVENTID_APPS_UNINSTALL = 2054;
    public static final long SA_LOGGING_EVENTID_APPS_REORDER = 2055;
    public static final long SA_LOGGING_EVENTID_MANAGE_APPS = 2056;
    public static final long SA_LOGGING_EVENTID_APP_INFO_UPDATE = 2061;
    /**
     * Uninstall OK is 2063 and Cancel is 2062, while the force stop pair below is Cancel 2064 and
     * OK 2065. The numbers do not follow a fixed OK/Cancel order.
     */
    public static final long SA_LOGGING_EVENTID_APP_INFO_UNINSTALL_OK = 2063;
    public static final long SA_LOGGING_EVENTID_APP_INFO_UNINSTALL_CANCEL = 2062;
    public static final long SA_LOGGING_EVENTID_APP_INFO_FORCE_STOP_CANCEL = 2064;
    public static final long SA_LOGGING_EVENTID_APP_FORCE_STOP_OK = 2065;
    /**
     * The mobile networks and download history ids are grouped with apps but do not continue its
     * sequence: 2030 belongs to a different range, and 2058 skips 2057.
     */
    public static final long SA_LOGGING_EVENTID_SETTINGS_MOBILE_NETWORKS = 2030;
    public static final long SA_LOGGING_EVENTID_APPS_DOWNLOAD_HISTORY = 2058;

    public static final long SA_LOGGING_EVENTID_APPCARD_ALREADY_INSTALLED_ALL = 1019;

    //Galaxy Setup Wizard.
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_OPTIONS = 7401;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_NO_BACKUP_NEXT = 7402;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_CANCEL = 7403;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_RESTORE = 7404;
    /**
     * These two setup wizard ids equal the accessibility show and hide ids that follow (8567 and
     * 8568). Events from either constant land on the same id.
     */
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_ACCESSIBILITY_NEXT_BUTTON = 8567;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_ACCESSIBILITY_PREVBUTTON = 8568;
    //Accessibility.
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_SHOW_ACTIVATED_ACCESSIBILITY_FUNCTIONS = 8567;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_HIDE_ACTIVATED_ACCESSIBILITY_FUNCTIONS = 8568;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_TURN_OFF_ACCESSIBILITY_FUNCTIONS = 8569;

    //Galaxy Wearable (all) backup.
    public static final long SA_LOGGING_EVENTID_BACKUP_BACKUP_NOW = 7433;
    public static final long SA_LOGGING_EVENTID_BACKUP_PROGRESSING_STOP_BACKUP_CAL_SIZE = 7434;
    public static final long SA_LOGGING_EVENTID_BACKUP_PROGRESSING_STOP_BACKUP = 7435;
    public static final long SA_LOGGING_EVENTID_BACKUP_COMPLETED_BACKUP_DONE = 7436;

    //Galaxy Wearable (all) restore.
    public static final long SA_LOGGING_EVENTID_RESTORE_RESTORE_NOW = 7441;
    public static final long SA_LOGGING_EVENTID_RESTORE_PROGRESSING_STOP_RESTORE = 7442;
    public static final long SA_LOGGING_EVENTID_RESTORE_COMPLETED_RESTORE_DONE = 7443;

    //Galaxy Wearable (all) Backup and Restore.
    public static final long SA_LOGGING_EVENTID_BNR_MODE_INFO = 7431;

    //Galaxy Wearable (all) Manage data backup.
    public static final long SA_LOGGING_EVENTID_ACC_AND_BACKUP_BACKUP = 7430;
    public static final long SA_LOGGING_EVENTID_ACC_AND_BACKUP_DELETE = 7420;
    public static final long SA_LOGGING_EVENTID_DELETE_BACKUP_DELETE = 7422;
    public static final long SA_LOGGING_EVENTID_DELETE_BACKUP_DONE = 7423;
    /**
     * The auto backup value id 7432 and detail id 7437 sit among the backup flow ids (7433 to
     * 7436). Any new id in the 743x range must avoid all of these.
     */
    public static final long SA_LOGGING_EVENTID_ACC_AND_BACKUP_AUTO_BACKUP_VALUE = 7432;
    public static final long SA_LOGGING_EVENTID_ACC_AND_BACKUP_AUTO_BACKUP_DETAIL = 7437;
    public static final long SA_LOGGING_EVENTID_ACC_AND_BACKUP_RESTORE = 7440;

    //App reorder.
    public static final long SA_LOGGING_EVENTID_APP_OPEN = 2201;
    public static final long SA_LOGGING_EVENTID_APP_ORDER = 2301;
    public static final long SA_LOGGING_EVENTID_AUTO_OPEN_APPS = 2300;
    public static final long SA_LOGGING_EVENTID_APPS_LAYOUT = 2302;

    //App hide.
    public static final long SA_LOGGING_EVENTID_APP_UNINSTALL_CANCEL = 6500;
    public static final long SA_LOGGING_EVENTID_APP_UNINSTALL_OK = 6501;
    public static final long SA_LOGGING_EVENTID_APP_REORDER_CANCEL = 6502;
    public static final long SA_LOGGING_EVENTID_APP_REORDER_DONE = 6503;
    public static final long SA_LOGGING_EVENTID_APP_HIDE_APPLY = 6504;

    //Galaxy Wearable (all) Watch accessibility.
    //Basic settings.
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_VOICE_AND_CONTROLS = 8501;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_VISIBILITY_ENHANCEMENTS = 8502;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_AUDIO_ENHANCEMENTS = 8503;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_ADVANCED_SETTINGS = 8504;

    //Voice and controls.
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_VOICE_ASSISTANT = 8505;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_TUTORIAL = 8506;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_SETTINGS = 8507;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_SETTINGS_VOLUME = 8509;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_USAGE_HINTS = 8510;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_DARK_SCREEN = 8511;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_SWIPE_UP_OR_DOWN = 8512;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_TEXT_TO_SPEECH = 8513;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_SOUND_FEEDBACK = 8514;
    public static final long SA_LOGGING_EVENTID_SCREEN_READER_VIBRATION_FEEDBACK = 8515;
    /**
     * This swipe id, 8520, is separate from SA_LOGGING_EVENTID_SCREEN_READER_SWIPE_UP_OR_DOWN
     * (8512), so the two settings entries are counted apart.
     */
    public static final long SA_LOGGING_EVENTID_SWIPE_UP_OR_DOWN = 8520;

    //Visibility enhancements.
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_SWITCH = 8529;
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_OPACITY = 8530;
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_COLOR = 8531;

    //Audio enhancments.
    public static final long SA_LOGGING_EVENTID_AUDIO_ENHANCEMENTS_MUTE_ALL_SOUNDS = 8535;
    public static final long SA_LOGGING_EVENTID_AUDIO_ENHANCEMENTS_MONO_AUDIO = 8536;

    //Advanced settings.
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_VIBRATION_WATCH = 8539;
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_VIBRATION_WATCH_SWITCH = 8540;
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_NOTIFICATION_REMINDER = 8541;
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_NOTIFICATION_REMINDER_SWITCH = 8542;
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_TWO_FINGER_TRIPLE_TAP = 8543;
    public static final long SA_LOGGING_EVENTID_NOTIFICATION_REMINDER_MASTER_SWITCH = 8546;
    public static final long SA_LOGGING_EVENTID_NOTIFICATION_REMINDER_VIBRATE = 8547;
    public static final long SA_LOGGING_EVENTID_NOTIFICATION_REMINDER_INTERVAL = 8548;

    //Profile settings >> 2e SIM plan details.
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_PLAN_NAME = 2709;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_PLAN_DETAILS = 2710;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_SELECT_NETWORK = 2711;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_SETTINGS = 2712;
    public static final long SA_LOGGING_EVENTID_SIM_CHANGED_2ESIM_SELECT_NETWORK = 2713;
    public static final long SA_LOGGING_EVENTID_SIM_CHANGED_2ESIM_SELECT_SETTINGS = 2714;
    public static final long SA_LOGGING_EVENTID_SIM_CHANGED_MORE_ADD_NETWORK = 2715;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_PLAN_STATUS = 2716;
    /**
     * The two-finger triple tap accessibility id 8553 is listed in the eSIM group but belongs to
     * the 85xx accessibility range. It is also distinct from
     * SA_LOGGING_EVENTID_ADVANCED_SETTINGS_TWO_FINGER_TRIPLE_TAP (8543).
     */
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_ACCESSIBILITY = 8553;

    //Profile settings.
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MANAGE_SUBSCRIPTION = 2701;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_DELETE_ESIM = 2702;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MORE_ADD_NETWORK = 2703;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MORE_RESETMOBILENETWORKS = 2704;
    /**
     * 2705 is not used in this class; the sequence jumps from 2704 to 2706.
     */
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_UNSUBSCRIPTION = 2706;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_SERVICE_PROVIDER = 2707;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_2ESIM_SERVICE_STATE = 2708;

    //Mobile network setup.
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_SELECT_SIM_SELECT_NETWORK = 5301;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_SELECT_SIM_SKIP = 5302;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_PRECONDITION_CHECKUP_SKIP = 5311;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_DOWNLOAD_AGREE_TO_PPR = 5341;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_DOWNLOAD_LATER = 5342;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_DOWNLOAD_DOWNLOAD = 5343;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_DOWNLOAD_COMPLETED = 5351;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_ACTION_DELAYED = 5352;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_ACTIVATED = 5361;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_ONE_NUMBER_ENABLED = 5362;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_FAILED = 5371;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_PROFILE_NOT_READY = 5381;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_SELECT_SUBSCRIBE_NOW = 5401;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_SELECT_USE_CODE = 5402;
    public static final long SA_LOGGING_EVENTID_NETWORKS_SETUP_SELECT_ACTIVATION_METHOD_SKIP = 5403;
    public static final long SA_LOGGING_EVENTID_NETWORKS_MANAGE_PREVIOUS_NETWORK = 5391;
    public static final long SA_LOGGING_EVENTID_NETWORKS_MANAGE_NEW_NETWORK = 5392;
    public static final long SA_LOGGING_EVENTID_NETWORKS_MANAGE_DO_NOT_CONNECT = 5393;
}

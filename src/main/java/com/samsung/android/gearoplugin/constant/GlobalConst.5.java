package com.samsung.android.gearoplugin.constant;

/**
 * Constants for logging event IDs and event names, covering watch faces, widgets,
 * battery, RAM, storage, backup, input and related screens.
 */
public class GlobalConst {

    /**
     * These strings are event names, kept separate from the long event IDs further down. A name
     * and an ID are presumably logged together for one action.
     */
    public static final String SA_LOGGING_EVENTNAME_POPUP_CANCEL = "Popup_cancel";
    public static final String SA_LOGGING_EVENTNAME_POPUP_UNINSTALLL = "Popup_uninstall";
    /**
     * The logged text is "Uninstall watchface", whatever the identifier spelling.
     */
    public static final String SA_LOGGING_EVENTNAME_UNISTALL_BUTTON = "Uninstall watchface";
    public static final String SA_LOGGING_EVENTNAME_HIDE_BUTTON = "Hide watchface";
    public static final String SA_LOGGING_EVENTNAME_UNHIDE_BUTTON = "Unhide watchface";

    /**
     * 1000 is the ID used for the up button on every screen here. The battery, RAM, storage and
     * FMW up-button constants all repeat it, so an up-button event carries no screen by its ID
     * alone.
     */
    public static final long SA_LOGGING_EVENTID_UP_BUTTON = 1000;
    public static final long SA_LOGGING_EVENTID_UNISTALL_BUTTON = 1640;
    public static final long SA_LOGGING_EVENTID_UNHIDE_BUTTON = 1646;
    public static final long SA_LOGGING_EVENTID_WF_MENU_WFORDER = 1622;
    public static final long SA_LOGGING_EVENTID_WF_MENU_WFORDER_RECENT = 1624;
    public static final long SA_LOGGING_EVENTID_WF_MENU_WFORDER_CUSTOM = 1625;
    public static final long SA_LOGGING_EVENTID_WF_MENU_SHARE = 1623;
    public static final long SA_LOGGING_EVENTID_WF_TAB_UNINSTALL = 1500;
    public static final long SA_LOGGING_EVENTID_WF_TAB_GALAXY_APPS = 1508;
    public static final long SA_LOGGING_EVENTID_WF_SHARE_WATCHFACE = 1517;
    public static final long SA_LOGGING_EVENTID_WF_UNINSTALL_DONE = 1513;
    public static final long SA_LOGGING_EVENTID_WF_UNINSTALL_POPUP_CANCEL = 1514;
    public static final long SA_LOGGING_EVENTID_WF_UNINSTALL_POPUP_UNINSTALL = 1515;
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_CUSTOMISE_BUTTON = 1600;
    public static final long SA_LOGGING_EVENTID_WF_WATCHFACE_LIST_EXPAND_LIST = 1602;
    public static final long SA_LOGGING_EVENTID_WF_WATCHFACE_LIST_SELECT_WATCHFACES = 1604;

    public static final long SA_LOGGING_EVENTID_WF_CLOCK_LIST_SELECT = 1631;
    public static final long SA_LOGGING_EVENTID_WF_CLOCK_LIST_DRAGREORDER = 1633;
    public static final long SA_LOGGING_EVENTID_WF_MENU_SETTINGS = 1634;

    /**
     * This shares the value 1602 with SA_LOGGING_EVENTID_WF_WATCHFACE_LIST_EXPAND_LIST, so an
     * event logged through either constant carries the same ID, and the two cannot be told apart
     * by value alone. Changing one without the other makes them diverge.
     */
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_GOTO_MY_WATCHFACES = 1602;
    /**
     * This shares the value 1604 with SA_LOGGING_EVENTID_WF_WATCHFACE_LIST_SELECT_WATCHFACES, so
     * both constants produce the same logged ID.
     */
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_SELECT_MYWATCHFACES = 1604;
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_SELECT_CATEGORY = 1605;
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_SELECT_CATEGORY_WF = 1606;

    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_DOWNLOAD_STUB_WF = 1607;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_SAMPLER = 1610;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_USER_CUSTOM = 1611;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_CANCEL = 1612;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_SAVE = 1613;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_TAB_SELECT = 1614;
    public static final long SA_LOGGING_EVENTID_WF_CUSTOMIZE_PREVIEW_TAP = 1615;



    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_ZOOM = 8522;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_GRAYSCALE = 8523;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_NEGATIVE_COLORS = 8524;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_COLOR_LENS = 8525;

    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_MASTER_SWITCH = 8552;
    /**
     * This value, 8538, falls outside the 8552 to 8556 run used by the other two-finger triple-tap
     * IDs. Do not assume the IDs in this group are contiguous.
     */
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_DARK_SCREEN = 8538;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_VOICE_ASSISTANT = 8554;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_GRAYSCALE = 8555;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_NEGATIVE_COLORS = 8556;

    public static final long SA_LOGGING_EVENTID_VIBRATION_WATCH_MASTER_SWITCH = 8563;
    /**
     * The vibration IDs 8563 and 8564 continue a separate range from the 855x triple-tap IDs.
     */
    public static final long SA_LOGGING_EVENTID_VIBRATION_WATCH_SELECT_VIBRATION_TYPE = 8564;

    public static final long SA_LOGGING_EVENTID_WATCHCARD_INFO_NO_SUGGESTION = 1014;


    // Widget
    public static final long SA_LOGGING_EVENTID_WIDGETS_ADD = 6629;
    /**
     * The widget IDs are not in order of declaration: add is 6629, while reorder and remove run
     * from 6625 to 6628.
     */
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_CANCEL = 6625;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DONE = 6626;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DROP = 6627;
    public static final long SA_LOGGING_EVENTID_WIDGET_REMOVE = 6628;


    // Battery
    public static final long SA_LOGGING_EVENT_ID_BATTERY_APP_CLICK = 3025;
    public static final long SA_LOGGING_EVENT_ID_BATTERY_MODE_CLICK = 3032;
    public static final long SA_LOGGING_EVENT_ID_BATTERY_REFRESH = 3024;
    /**
     * This is the same value 1000 as the other up-button IDs. It stays distinct only if paired
     * with a different screen or event name.
     */
    public static final long SA_LOGGING_EVENT_ID_BATTERY_UP = 1000;
    public static final long SA_LOGGING_EVENT_ID_BATTERY_STATUS = 3026;
    public static final long SA_LOGGING_EVENT_ID_USE_DETAILS_BUTTON = 3027;

    // Battery saving mode enter
    public static final long SA_LOGGING_EVENT_ID_AUTO_SWITCH = 1078;

    /**
     * Start dialog for battery saving mode
     */
    public static final long SA_LOGGING_EVENT_ID_PSM_DIALOG_CANCEL = 1079;

    /**
     * Start dialog for battery saving mode Turn Off Button
     */
    public static final long SA_LOGGING_EVENT_ID_PSM_DIALOG_TURNOFF = 1080;

    /**
     * Battery saving mode battery status
     */
    public static final String SA_LOGGING_EVENT_DETAIL_BATTERY_DEAFULT = "Default";
    public static final String SA_LOGGING_EVENT_DETAIL_BATTERY_PSM = "PSM";

    // RAM info
    public static final long SA_LOGGING_EVENT_ID_RAM_CLEAN_NOW = 3023;
    public static final long SA_LOGGING_EVENT_ID_RAM_REFRESH = 3022;
    public static final long SA_LOGGING_EVENT_ID_RAM_UP = 1000;

    // Storage info
    public static final long SA_LOGGING_EVENT_ID_STORAGE_CLEAN_NOW = 3021;
    public static final long SA_LOGGING_EVENT_ID_STORAGE_REFRESH = 3020;
    public static final long SA_LOGGING_EVENT_ID_STORAGE_UP = 1000;



    public static final long SA_LOGGING_EVENT_ID_FMW_ALERT_START = 3010;
    public static final long SA_LOGGING_EVENT_ID_FMW_LOCATE_GEAR = 3011;
    public static final long SA_LOGGING_EVENT_ID_FMW_SECURITY = 3012;
    public static final long SA_LOGGING_EVENT_ID_FMW_SECURITY_REMOTE_LOCK = 3013;
    public static final long SA_LOGGING_EVENT_ID_FMW_SECURITY_RESET_WATCH = 3014;
    public static final long SA_LOGGING_EVENT_ID_FMW_SECURITY_REACTIVATION_LOCK = 3015;
    public static final long SA_LOGGING_EVENT_ID_FMW_REMOTE_LOCK_SWITCH_STATUS = 3016;
    public static final long SA_LOGGING_EVENT_ID_FMW_RESET_GEAR_RESET = 3017;
    public static final long SA_LOGGING_EVENT_ID_FMW_UP_BUTTON = 1000;
    /**
     * Show on map is 3028 and OK is 3029, so these two are numbered in reverse of their
     * declaration order.
     */
    public static final long SA_LOGGING_EVENT_ID_FMW_LOCATE_GEAR_OK = 3029;
    public static final long SA_LOGGING_EVENT_ID_FMW_LOCATE_GEAR_SHOW_ON_MAP = 3028;
    public static final long SA_LOGGING_EVENT_ID_FMW_REMOTE_LOCK_ON_OFF = 3030;
    public static final long SA_LOGGING_EVENT_ID_REACTIVATION_LOCK_SETTING = 3031;

    /** Selection **/
    public static final long SA_LOGGING_EVENT_ID_DRAWER_OPEN = 0;

    /** Tip **/
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_CLOSE = 1053;
    public static final long SA_LOGGING_GEARAPP_UPDATED_TIP_VIEW = 1054;
    public static final long SA_LOGGING_LEARN_MORE_TIP_CLOSE = 1059;
    public static final long SA_LOGGING_LEARN_MORE_TIP_VIEW = 1060;

    /** LAB SETTING **/
    public static final long SA_LOGGING_EVENT_ID_MAIN_TURN_OFF_PSM = 1052;

    /** Configurations Settings **/
    public static final long SA_LOGGING_EVENT_ID_LABS = 2038;

    public static final long SA_LOGGING_EVENT_ID_MAIN_CONNECT_GEAR = 1906;
    public static final long SA_LOGGING_EVENT_ID_MAIN_CONNECT_GEAR_TRY_AGAIN = 1907;
    public static final long SA_LOGGING_EVENT_ID_MAIN_CONNECT_GEAR_HELP = 1908;

    /**
     * Samsung account
     **/
    public static final long SA_LOGGING_EVENT_ID_SAMSUNG_ACCOUNT_FROM_DRAWER = 1112;

    /** Labs : Answer calls **/
    public static final long SA_LOGGING_EVENT_ID_LABS_ANSWER_CALLS = 2803;
    public static final long SA_LOGGING_EVENT_ID_LABS_ANSWER_CALLS_SWITCH = 2804;

    /** Labs : Smart relay **/
    public static final long SA_LOGGING_EVENT_ID_LABS_MUTE = 2800;
    public static final long SA_LOGGING_EVENT_ID_LABS_MUTE_SWITCH = 2801;

    /** Remote connection **/
    public static final long SA_LOGGING_EVENT_ENTER_REMOTE_CONN_DETAIL = 2320;
    public static final long SA_LOGGING_EVENT_REMOTE_CONN_DETAIL_SWITCH = 2324;
    public static final long SA_LOGGING_EVENT_REMOTE_CONN_SWITCH = 2321;
    public static final long SA_LOGGING_EVENT_CONN_NOTI = 2198;

    /** General **/
    public static final long SA_LOGGING_EVENT_CMC_SETUP = 2326;
    public static final long SA_LOGGING_GENERAL_TTS_LANGUAGE = 2330;
    public static final long SA_LOGGING_GENERAL_TTS_SPEECH_RATE = 2331;
    public static final long SA_LOGGING_GENERAL_RESET = 2332;
    public static final long SA_LOGGING_GENERAL_KEYBOARD_SETTINGS = 2343;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_DOUBLE_PRESS_HOME_KEY = 1124;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_TOUCH_BEZEL = 1127;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_WATCH_ALWAYS_ON = 1128;

    public static final long SA_LOGGING_GOOD_NIGHT_MODE = 2196;
    public static final long SA_LOGGING_GOOD_NIGHT_MODE_TURN_ON_DAILY = 2199;

    //OOBE
    public static final long SA_LOGGING_EVENT_ID_OOBE_GET_STARTED_CONTINUE = 5151;

    public static final String SA_LOGGING_EVENT_NAME_ACC_AND_BACKUP_BACKUP = "backup_data";
    public static final String SA_LOGGING_EVENT_NAME_ACC_AND_BACKUP_RESTORE = "restore_data";
    public static final String SA_LOGGING_EVENT_NAME_ACC_AND_BACKUP_AUTO_BACKUP_VALUE = "auto_backup";
    public static final String SA_LOGGING_EVENT_NAME_ACC_AND_BACKUP_AUTO_BACKUP_DETAIL = "auto_backup_detail";
    public static final String SA_LOGGING_EVENT_NAME_ACC_AND_BACKUP_DELETE = "manage_cloud_storage";
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_BACKUP_NOW = "backup_now";
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_PROGRESSING_STOP_BACKUP_CAL_SIZE = "stop_backup_cal_size";
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_PROGRESSING_STOP_BACKUP = "stop_backup_prog";
    public static final String SA_LOGGING_EVENT_NAME_BACKUP_COMPLETED_BACKUP_DONE = "done_backup";
    /**
     * Setup Wizard Restore
     **/
    public static final String SA_LOGGING_EVENT_NAME_SETUPWIZARD_RESTORE_RESTORE = "select_restore";
    public static final String SA_LOGGING_EVENT_NAME_SETUPWIZARD_RESTORE_CANCEL = "select_cancel";
    /**
     * This is the same string as SA_LOGGING_EVENT_NAME_SETUPWIZARD_RESTORE_RESTORE, so the two
     * events log an identical name.
     */
    public static final String SA_LOGGING_EVENT_NAME_SETUPWIZARD_RESTORE_OPTIONS = "select_restore";
    /**
     * The logged name "select_autobackup" differs in wording from the constant name. The string
     * value, not the identifier, is what ends up in the log.
     */
    public static final String SA_LOGGING_EVENT_NAME_SETUPWIZARD_NO_BACKUP_NEXT = "select_autobackup";
    /**
     * Restore
     **/
    public static final String SA_LOGGING_EVENT_NAME_RESTORE_COMPLETED_RESTORE_DONE = "done_restore";
    public static final String SA_LOGGING_EVENT_NAME_RESTORE_PROGRESSING_STOP_RESTORE = "stop_restore";
    public static final String SA_LOGGING_EVENT_NAME_RESTORE_RESTORE_NOW = "restore_now";
    /*
    * Delete
     */
    public static final String SA_LOGGING_EVENT_NAME_DELETE_BACKUP_DONE = "done";
    public static final String SA_LOGGING_EVENT_NAME_DELETE_BACKUP_DELETE = "delete";

    /**
     * INFO
     */
    public static final String SA_LOGGING_EVENT_NAME_INFO_BATTERY = "INFO_Battery";
    public static final String SA_LOGGING_EVENT_NAME_INFO_RAM = "INFO_RAM";
    public static final String SA_LOGGING_EVENT_NAME_INFO_STORAGE = "INFO_Storage";

    /**
     * Battery info
     */
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_REFRESH = "Refresh";
    /**
     * "Up button" is reused by the RAM, storage, About Watch, About app and crop-view names, so
     * the name alone does not identify the screen.
     */
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_UP = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_STATUS = "Battery_Status";
    public static final String SA_LOGGING_EVENT_NAME_USE_DETAILS_BTN = "Action button";
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_APP_CLICK = "Check use details by app";

    public static final String SA_LOGGING_EVENT_NAME_BATTERY_MODE_CLICK = "Battery management";
    /**
     * RAM info
     */
    public static final String SA_LOGGING_EVENT_NAME_RAM_REFRESH = "Refresh";
    /**
     * "Clean now" is shared with the storage name. The IDs 3023 for RAM and 3021 for storage keep
     * them apart.
     */
    public static final String SA_LOGGING_EVENT_NAME_RAM_CLEAN_NOW = "Clean now";
    public static final String SA_LOGGING_EVENT_NAME_RAM_UP = "Up button";

    /**
     * Storage info
     */
    public static final String SA_LOGGING_EVENT_NAME_STORAGE_REFRESH = "Refresh";
    public static final String SA_LOGGING_EVENT_NAME_STORAGE_CLEAN_NOW = "Clean now";
    public static final String SA_LOGGING_EVENT_NAME_STORAGE_UP = "Up button";

    /**
     * About Watch
     */
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UP_BUTTON = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_INFO = "Device information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_SOFTWARE_INFO = "Software information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_LEGAL_INFO = "Legal information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_BATTERY_INFO = "Battery information";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_RAM = "RAM";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_BATTERY_USAGE = "Batteryusage";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_STORAGE = "Storage";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_MARKETING_INFO = "Marketing information";
    /**
     * The "_Status" suffix names a separate event from "Marketing information", so the status and
     * the entry tap log under different names.
     */
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_MARKETING_INFO_STATUS = "Marketing information_Status";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_SAMSUNG_ACCOUNT = "Samsung account";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UNKNOWN_SOURCES = "Unknown sources";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UNKNOWN_SOURCES_STATUS = "Unknown sources_Status";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_UPDATE_GEAR_SOFTWARE = "Update Gear software";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_BACKUP_AND_RESTORE = "Back up and restore";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_WATCH_DEVICE_NAME = "Device name";

    /**
     * About SamsungGear app
     */
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = "Checkupdate";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_UP = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_ABOUT_SAMSUNG_GEAR_APP_INFO_BUTTON = "App info";


    /** Settings */
    public static final long SA_LOGGING_INPUT_INPUT_LANGUAGES = 8200;
    public static final long SA_LOGGING_INPUT_HANDWRITING = 8201;
    public static final long SA_LOGGING_INPUT_PREDICTIVE_TEXT = 8202;
    public static final long SA_LOGGING_INPUT_AUTO_SPACING = 8203;
    public static final long SA_LOGGING_INPUT_AUTO_CAPITALIZE = 8204;
    /**
     * The ID is 8205, whatever the identifier spelling.
     */
    public static final long SA_LOGGING_INPUT_AUTO_PUNCUATE = 8205;
    public static final long SA_LOGGING_INPUT_SOUND = 8206;
    public static final long SA_LOGGING_INPUT_VIBRATION = 8207;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS = 8208;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS_CANCEL = 8209;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS_OK = 8210;

    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA = 8211;
    /**
     * 8212 is skipped between clear personalized data and its cancel choice.
     */
    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA_CANCEL = 8213;
    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA_OK = 8214;

    public static final long SA_LOGGING_INPUT_LANGUAGES_MANAGE_LANGUAGES = 8223;
    public static final long SA_LOGGING_MANAGE_LANGUAGES_DOWNLOAD = 8224;

    //CUSTOMISE UI MODE
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_CAMERA_EVENT_ID = "WF5031";

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_PAGE_ID = "WF501";
    /**
     * This is the same up-button ID 1000, held here as a String rather than a long. Comparing it
     * with the long constants needs a conversion first.
     */
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_UP_BUTTON_EVENT_ID = "1000"; //UP button event ID is common for all app
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_UP_BUTTON_EVENT_NAME = "Up button"; //UP button event name is common for all app

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5010";
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_DONE_BUTTON_EVENT_ID = "WF5011";
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_DONE_BUTTON_EVENT_NAME = "Done";

    // END OF CUSTOMISE UI MODE logs

    /** Backup and Restore **/
    public static final String SA_LOGGING_EVENT_NAME_BNR_MODE_INFO = "bnr_more_info";
    /**
     * This is "up_button" with an underscore, which differs from the "Up button" string used by
     * the other screens.
     */
    public static final String SA_LOGGING_EVENT_NAME_BNR_ACTION_BAR_BACK_KEY = "up_button";
}

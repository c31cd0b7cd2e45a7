/*
 * Gathers the fixed values the rest of the program shares: preference keys, XML tag and file
 * names, broadcast action strings, JSON message ids, device feature keys, install, uninstall,
 * setup and backup-and-restore codes, and default quick-reply lists. Because the type is an
 * interface, every field is implicitly public, static and final. A class can reach a field as
 * GlobalConst.NAME or, by implementing the interface, by its bare name. Fields set from a literal
 * or from other such fields are constant variables, so a class that reads one keeps the value it
 * was built with until it is recompiled. The ArrayList fields and the String array are ordinary
 * objects, created once when the interface is initialized and then shared by every reader.
 */
package com.samsung.android.hostmanager.constant;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Contains fields only, with no methods or nested types, so the only code that runs here is the
 * initializers that build the list and array fields.
 */
public interface GlobalConst {
    /**
     * Preference keys below are matched by exact, case-sensitive text. A saved value is found
     * again only through the same string, so altering a key's text leaves values already stored
     * under the old text unreachable. Giving two keys the same text makes them read and write one
     * shared value.
     */
    String AUTO_CALL_FORWARD_PREF = "auto_call_forward_pref";
    String LAST_APPS_FOR_YOU_PREF = "last_apps_for_you_pref";
    String INCOMING_CALL_PREF = "INCOMING_CALL_PREF";
    /**
     * The slot-one key carries no suffix while the slot-two key adds _sim2, so the two differ only
     * by that ending. Appending _sim1 to the base text therefore does not produce the slot-one
     * key.
     */
    String CFWD_REQUESTED_PREF_SIM1 = "cfwd_requested_pref";
    String CFWD_REQUESTED_PREF_SIM2 = "cfwd_requested_pref_sim2";
    String MULTISIM_SELECT_PREF = "multisim_select_pref";
    String GEAR_NUMBER_PREF = "gear_number_pref";
    /**
     * These keys differ only in their final digit, so phone_number_slot followed by 2 gives the
     * slot-two key; PHONETYPE_SLOT1_PREF and PHONETYPE_SLOT2_PREF further down follow the same
     * pattern with phone_type_slot.
     */
    String PHONENUMBER_SLOT1_PREF = "phone_number_slot1";
    String PHONENUMBER_SLOT2_PREF = "phone_number_slot2";
    String WEARABLE_PHONENUMBER_PREF = "wearable_phoneNumber_pref";
    String WEARABLE_PHONENUMBER_INIT_PREF = "wearable_phoneNumber_init_pref";
    String GEAR_MODEM_STATE = "gear_modem_state";
    String AUTO_UPDATE_NOTIFICATION_SETTING = "AutoUpdateNotificationSetting";
    String AUTO_UPDATE_CONNECTION_SETTING = "ConnectionOption";
    String NUMBER_SYNC_STATE = "number_sync_state";
    String NUMBER_SYNC_REGISTER = "number_sync_register";
    String FN_NUMBERSYNC_ACTIVATION_STATE = "fn_numbersync_activation_state";
    /**
     * Action strings are compared whole and case-sensitively when a broadcast is matched against
     * an intent filter, so a sender and a receiver must use the same constant for the broadcast to
     * arrive.
     */
    String ACTION_NUMBERSYNC_STATE = "com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE";
    String ACTION_NUMBERSYNC_REGISTER = "com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER";
    String ACTION_FN_NUMBERSYNC_SETUP_COMPLETED = "com.samsung.android.watchmanager.ACTION_FN_NUMBERSYNC_SETUP_COMPLETED";

    /**
     * Tag names are lower case, and XML element names are case-sensitive, so an element written as
     * Carrier would not match TAG_CARRIER.
     */
    String TAG_SIMPOLICY = "simpolicy";
    String TAG_SETTING_ROOT = "root";
    String TAG_XML_ITEM = "item";
    String TAG_MUSICCONTROLLER = "musiccontroller";
    String TAG_SMARTRELAY = "smartrelay";
    String TAG_ALWAYSONCLOCK = "alwaysonclock";
    String TAG_CF_TYPE = "cf_type";
    /**
     * These three values are upper case, unlike the tag names around them, and String.equals
     * distinguishes case, so a lower-case ars would match none of them.
     */
    String FIELD_CF_TYPE_ARS = "ARS";
    String FIELD_CF_TYPE_SS = "SS";
    String FIELD_CF_TYPE_USSD = "USSD";
    String TAG_SMS_FWD = "sms_fwd";
    String TAG_CF_SUPPORT = "cf_support";
    String TAG_CLOCKCOLOR = "clockcolor";
    String TAG_FREESRV = "freesrv";
    String TAG_CARRIER = "carrier";
    String TAG_FWDNUM = "fwdnum";
    String TAG_MCC = "mcc";
    String TAG_MNC = "mnc";
    String TAG_CARRIER_REQ = "carrier_req";
    String TAG_MULTI_SIM = "multi_sim";
    String TAG_MULTI_SIM_CATEGORY = "multi_sim_category";
    String TAG_DISABLENUM = "disable_num";
    String TAG_SUPPORT_PRIMARY = "support_primary";
    String TAG_PRIMARY_NUMBER = "primary_num";
    String TAG_LOGS = "logs";
    String TAG_CONTACTS = "contacts";

    /**
     * Status keys are short lower-case words without separators, and each is matched as exact
     * text, so ramtotal and ram_total would be two different keys.
     */
    String BATTERY = "battery";
    String RAM_TOTAL = "ramtotal";
    String RAM_USED = "ramused";
    String RAM_FREE = "ramfree";
    String STORAGE_TOTAL = "storagetotal";
    String STORAGE_USED = "storageused";
    String STORAGE_FREE = "storagefree";
    String CHARGING_MODE = "charging";
    String REMAINING_TIME = "remtime";

    String IS_FIRST_CONNECTION = "isFirstConnection";

    String APP_SYNC_COMPLETED = "appsyncompleted";
    String HM_AUTO_SWITCH_KEY = "auto_switch_setting_value";

    /**
     * Both extensions include the leading dot, so concatenating GALLERY_PREFIX_FILE_NAME, an index
     * such as 3 and GALLERY_EXTENSION gives extended_wallpaper_3.png. GALLERY_FOLDER has a slash
     * at both ends, so it already separates whatever is placed before and after it.
     */
    String GALLERY_EXTENSION = ".png";
    String GALLERY_GIF_EXTENSION = ".gif";
    String GALLERY_PREFIX_FILE_NAME = "extended_wallpaper_";
    String GALLERY_FOLDER = "/Gallery/";
    String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";

    /**
     * These are text, not Boolean values or references. NULL is the four-character string null and
     * never equals an actual null reference. Boolean.parseBoolean returns true for TRUE and false
     * for FALSE.
     */
    String FALSE = "false";
    String TRUE = "true";
    String NULL = "null";

    /**
     * Install sources use each value from 1 to 8 exactly once and have no constant for 0, so an
     * int field left at its default of 0 matches none of them.
     */
    int INSTALL_FROM_SAMSUNGAPPS = 1;
    int INSTALL_FROM_OTHER = 2;
    int INSTALL_FROM_OTHER_RESERVE = 3;
    int INSTALL_FROM_RESTORE = 4;
    int INSTALL_FROM_SPECIAL_REQUEST = 5;
    int INSTALL_FROM_AUTO_UPDATE = 6;
    int INSTALL_FROM_WATCHFACE = 7;
    int INSTALL_FROM_EXTERNAL_SAMSUNG_APP = 8;

	/**
	 * This value sits below the 0 to 10 range of the UNINSTALL_FROM_ sources further down, so it
	 * never equals any of them.
	 */
	int UNINSTALL_FROM_UNKNOWN_REQUEST = -1;

	/**
	 * Result codes 0 to 3 reuse numbers that the uninstall sources below also take; for example, 1
	 * is both UNINSTALL_SUCCEEDED and UNINSTALL_FROM_APPLICATION_MANAGER. An int alone therefore
	 * does not say which family it belongs to; the variable or message carrying it has to.
	 */
	int UNINSTALL_UNKNOWN_RESULT = 0;
    int UNINSTALL_SUCCEEDED = 1;
    int UNINSTALL_FAILED = 2;
    int UNINSTALL_FAIL_SAP_DICONNECTED = 3;
    /**
     * Uninstall sources take every value from 0 to 10 exactly once and are declared in ascending
     * order, so the next unused number after UNINSTALL_FROM_EXTERNAL_APP is 11.
     */
    int UNINSTALL_FROM_FINISH_CHECKER = 0;
    int UNINSTALL_FROM_APPLICATION_MANAGER = 1;
    int UNINSTALL_FROM_CLOCKS = 2;
    int UNINSTALL_FROM_WAPPS = 3;
    int UNINSTALL_FROM_FONTS = 4;
    int UNINSTALL_FROM_TTS = 5;
    int UNINSTALL_FROM_IME = 6;
    int UNINSTALL_FROM_RESTORE = 7;
    int UNINSTALL_FROM_PRELOAD = 8;
    int UNINSTALL_FROM_WEBSTORE = 9;
    int UNINSTALL_FROM_EXTERNAL_APP = 10;

    /**
     * Setup ids in this block are neither contiguous nor in numeric order. Of the values 1 to 14,
     * only 3 and 5 are unused, and APPS_ORDER_SETUP (7) and CLOCK_SETUP_WITHOUT_IDLE_CLOCK_SYNC
     * (6) are declared after larger values. Check every existing value in the block before
     * choosing a new one.
     */
    int CLOCKS_SETUP = 1;
    int MYAPPS_SETUP = 2;
    int SETTING_SETUP = 4;
    /**
     * The DEVICE_SETUP_TYPE_ values share 1 and 2 with CLOCKS_SETUP and MYAPPS_SETUP, but settings
     * is 5 here against 4 for SETTING_SETUP, so a value from one family does not carry its meaning
     * over to the other.
     */
    int DEVICE_SETUP_TYPE_CLOCKS = 1;
    int DEVICE_SETUP_TYPE_MYAPPS = 2;
    int DEVICE_SETUP_TYPE_SETTINGS = 5;
    int DEVICE_SETUP_TYPE_FONTS = 6;
    int DEVICE_SETUP_TYPE_CALLFORWARDING = 7;
    String PHONETYPE_SLOT1_PREF = "phone_type_slot1";
    String PHONETYPE_SLOT2_PREF = "phone_type_slot2";
    String MENU_STATUS = "menu_status";
    int FONTS_SETUP = 8;
    int TTS_SETUP = 9;
    int IME_SETUP = 10;
    int CLOCKS_ORDER_SETUP = 11;
    int APPS_ORDER_SETUP = 7;
    int CLOCK_SETUP_WITHOUT_IDLE_CLOCK_SYNC = 6;
    int APPS_ORDER_RECENT_SETUP = 17;

    /**
     * WALLPAPERS and GALLERY form a separate two-value set whose numbers also appear among the
     * setup ids, so only the context that holds the int tells them apart.
     */
    int WALLPAPERS = 1;
    int GALLERY = 2;
    int MAX_SETUP_CATEGORY = 15;
    int SUPPORTEDAPP_SETUP = 14;
    /**
     * Derived from MAX_SETUP_CATEGORY: 15 - 3 gives 12 here and 15 - 10 gives 5 for the
     * call-reject start. Both move with MAX_SETUP_CATEGORY if it changes, once the classes that
     * read them are recompiled.
     */
    int CHECKED_INDEX_STARTVALUE = MAX_SETUP_CATEGORY - 3;
    int CHECKED_INDEX_STARTVALUE_CALLREJECT = MAX_SETUP_CATEGORY - 10;
    int WIDGET_SETUP = 12;
    int WIDGET_ORDER = 13;

    String INFO_LINK_AGREED = "info_link_agreed";
    String DIAGNOSTIC_AGREED = "diagnostic_agreed";
    String INSTALLED_COMPANION_APP_LIST = "installed_companion_applist";

    String SEND_HELP_PREF = "send_help_pref";
    String SEND_HELP_AUTO_START_PREF = "send_help_auto_start_pref";
    String SEND_HELP_LOCATION_PREF = "send_help_location_pref";
    String SEND_HELP_SILENT_CALL_PREF = "send_help_silent_call_pref";
    String SEND_HELP_DELAY_TIMER_PREF = "send_help_delay_timer_pref";
    String SEND_VOCREC = "send_vocrec";
    String SHARE_LOCATION_PREF = "share_location_pref";
    String BLOCK_EMERGENCY_MESSAGE = "block_emergency_message";

    String PLUGIN_UPDATE_FINISH_IN_TUHM = "com.samsung.android.app.watchmanager.PLUGIN_UPDATE_FINISH_IN_TUHM";

    String MYAPPS_ORDER_TYPE_APPS_ORDER_XML = "appsOrderXml";
    String MYAPPS_ORDER_TYPE_ALPHABET = "alphabet";

    String SHARED_PREF_BACKUP_TIME = "last_backup_time";
    String PREF_BACKUP_DONE = "backup_was_done";

    String INTENT_BACKUP_FILE_RECIEVED = "intent_backup_file_received";

    String THIN_UNIFIED_HOST_MANAGER = "com.samsung.android.app.twatchmanager";
    String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

	int MANAGER_CHANNEL_ID = 103;

    /**
     * Connection types use -1, 1 and 2 and leave 0 without a name, so a default-initialized int
     * matches none of them instead of being read as a valid type.
     */
    int CONNECT_TYPE_NONE = -1;
	int CONNECT_TYPE_BT = 1;
	int CONNECT_TYPE_SCS = 2;
	String ACTION_DEVICE_ATTACHED = "android.accessory.device.action.ATTACHED";
	String ACTION_DEVICE_DETACHED = "android.accessory.device.action.DETACHED";
	String FILE_TRANS_PROVIDER = "com.samsung.accessory.safiletransfer";
	String PACKAGE_NAME_SAP_ACCESSORY = "com.samsung.accessory";
	/**
	 * Holds the two package names, with the accessory package first and the file-transfer package
	 * second. Only the field reference is final. The array is created when the interface is
	 * initialized, its elements can still be reassigned by any class, and such a change is seen by
	 * every reader.
	 */
	String[] providerPkgNames = {PACKAGE_NAME_SAP_ACCESSORY, FILE_TRANS_PROVIDER};
    /**
     * The public static final modifiers written here are the ones every other field in the
     * interface already gets implicitly, so this field behaves the same as its neighbours.
     */
    public static final String PACKAGE_NAME_TSHARE = "com.sk.vas.tshare";

    String SHOW_ONLY_IF_PRELOADED = "trueonlyifpreloaded";


    /**
     * Seven literal replies in the same order as QUICK_MSG_REPLY_LIST_OLD, entry for entry, so one
     * index selects matching entries in both lists. Reordering or inserting into only one of the
     * two breaks that pairing. The list is a mutable ArrayList shared by all readers.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST_VALUES_OLD = new ArrayList<>(Arrays.asList("How's it going?", "What's up?", "I'll talk to you soon.", "I'll call you later.", "Where are you?", "When can we meet?", "Call me later."));

    /**
     * Five literal call-reject texts that line up, index by index, with
     * QUICK_MSG_CALL_REJECT_LIST_OLD, so the two lists must keep the same length and order.
     */
    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD = new ArrayList<>(Arrays.asList("Sorry, I'm busy. Call back later.", "I'm in a meeting.", "I'm driving.", "I'm at the movie theater.", "I'm in a class"));

    /**
     * Identifiers for the older reply set. The ArrayList copies the fixed-size Arrays.asList view,
     * so this list can grow or shrink, and any add or remove is visible to every class that reads
     * it.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST_OLD = new ArrayList<>(
            Arrays.asList(
                    "IDS_WMGR_MBODY_HOWS_IT_GOING_Q_M_TEXT_TEMPLATE",
                    "IDS_WMGR_MBODY_WHATS_UP_Q_M_TEXT_TEMPLATE",
                    "IDS_WMGR_MBODY_ILL_TALK_TO_YOU_SOON_M_TEXT_TEMPLATE",
                    "IDS_WMGR_MBODY_ILL_CALL_YOU_LATER_M_TEXT_TEMPLATE",
                    "IDS_MSG_BODY_WHERE_ARE_YOU_Q_M_TEXT_TEMPLATES",
                    "IDS_MSG_BODY_WHEN_CAN_WE_MEET_Q_M_TEXT_TEMPLATES",
                    "IDS_CALL_BODY_CALL_ME_LATER"
            ));

    /**
     * Five identifiers, index-aligned with QUICK_MSG_CALL_REJECT_LIST_VALUES_OLD. Wrapping
     * Arrays.asList in a new ArrayList makes this shared list resizable as well as editable.
     */
    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST_OLD = new ArrayList<>(
            Arrays.asList(
                    "IDS_CST_POP_SORRY_IM_BUSY_CALL_BACK_LATER_VODA",
                    "IDS_COM_BODY_IM_IN_A_MEETING",
                    "IDS_MSGF_BODY_IM_DRIVING",
                    "IDS_CST_BODY_IM_AT_THE_CINEMA",
                    "IDS_CST_BODY_IM_IN_A_CLASS_ABB"
            ));

    /**
     * Sixteen reply identifiers. QUICK_MSG_REPLY_LIST_FOR_S2S3 holds the same entries at indexes
     * 0, 2, 3, 5, 6, 8, 9 and 11 to 15, has different identifiers at 1, 4, 7 and 10, and adds one
     * entry at the end.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST = new ArrayList<>(
            Arrays.asList(
                    "WDS_IME_MBODY_YES_M_TEMPLATE_ABB",
                    "WDS_IME_NPBODY_YES_PLEASE",
                    "WDS_IME_MBODY_OK_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NO_M_TEMPLATE_ABB",
                    "WDS_IME_NPBODY_NO_THANKS",
                    "WDS_IME_MBODY_NOPE_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_THANKS_M_TEMPLATE_ABB",
                    "WDS_IME_TMBODY_MUCH_APPRECIATED",
                    "WDS_WMGR_MBODY_ON_MY_WAY_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHATS_UP_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_NPBODY_LATER",
                    "WDS_WMGR_MBODY_NICE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_I_AGREE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_GREAT_E_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHAT_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_OMG_E_M_TEXT_TEMPLATE_ABB"
            ));

    /**
     * Seventeen entries: the sixteen positions of QUICK_MSG_REPLY_LIST with four substitutions,
     * plus emoticon_smile last. That last entry is the only one written in lower case without the
     * WDS_ prefix.
     */
    ArrayList<String> QUICK_MSG_REPLY_LIST_FOR_S2S3 = new ArrayList<>(
            Arrays.asList(
                    "WDS_IME_MBODY_YES_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_YES_PLEASE_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_OK_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NO_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_NO_THANKS_M_TEXT_TEMPLATE_ABB",
                    "WDS_IME_MBODY_NOPE_M_TEMPLATE_ABB",
                    "WDS_IME_MBODY_THANKS_M_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_THANK_YOU_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_ON_MY_WAY_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHATS_UP_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_TALK_TO_YOU_LATER_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_NICE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_I_AGREE_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_GREAT_E_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_WHAT_Q_M_TEXT_TEMPLATE_ABB",
                    "WDS_WMGR_MBODY_OMG_E_M_TEXT_TEMPLATE_ABB",
                    "emoticon_smile"
            ));

    /**
     * Five call-reject identifiers. Like every list field here, it is a single mutable ArrayList
     * shared across the program, so a caller that needs a private editable copy has to construct
     * one, for example with new ArrayList<>(QUICK_MSG_CALL_REJECT_LIST).
     */
    ArrayList<String> QUICK_MSG_CALL_REJECT_LIST = new ArrayList<>(
            Arrays.asList(
                    "WDS_WNOTI_BODY_I_CANT_TALK_NOW_ABB",
                    "WDS_WNOTI_BODY_ILL_CALL_YOU_BACK_ABB",
                    "WDS_WNOTI_BODY_CAN_YOU_TEXT_ME_Q_ABB",
                    "WDS_WNOTI_BODY_IM_ON_MY_WAY_ABB",
                    "WDS_CST_MBODY_IM_WORKING_OUT"
            ));

    /**
     * Each file name already includes its .xml extension. XML_APPS_ORDER_RECENT differs from
     * XML_APPS_ORDER only by the _recent part before the extension.
     */
    String XML_SETTINGS_RESULT = "settings_result.xml";
    String XML_APPS_ORDER = "apps_order.xml";
    String XML_APPS_ORDER_RECENT = "apps_order_recent.xml";
    String XML_WATCHAPPS_REORDER = "apps_order.xml";
    String XML_WIDGETS_ORDER = "widgetlist_order.xml";
    String XML_WIDGETLIST = "widgetlist.xml";
    String XML_CLOCKLIST = "clocklist.xml";
    String XML_CLOCKS_ORDER = "clocklist_order.xml";
    String XML_FONTLIST = "fontlist.xml";
    String XML_TTSLIST = "ttslist.xml";

    String XML_IMELIST = "imelist.xml";
    String XML_WAPPLIST = "wapplist.xml";
    String XML_CALLFWD_LIST = "callfwdlist.xml";

    /**
     * CATEGORY_LIST_FILE_NAME_55 differs from CATEGORY_LIST_FILE_NAME only by _55 before the
     * extension. The version file is a .txt name, while both lists are .xml.
     */
    String CATEGORY_WATCHFACE_FOLDER_NAME = "Category_watchface";
    String CATEGORY_LIST_VERSION_FILE = "CategoryListVersion.txt";
    String CATEGORY_LIST_FILE_NAME = "CategoryLists.xml";
    String CATEGORY_LIST_FILE_NAME_55 = "CategoryLists_55.xml";

    String U1_CLOCK_NAME = "u1";
    String DIGITAL_CLOCK_NAME = "digital";
    String MY_PHOTO_CLOCK_NAME = "photo";

    String SMCDATA = "smcdata";

    /**
     * The two quick-message kinds are numbered 1 and 2, leaving 0 unnamed.
     */
    int QUICK_TEXTTEMPLATE = 1;
    int QUICK_CALLREJECT = 2;
    /**
     * Message codes start at 6001, and those below derive from MESSAGE_RESTORE_COMPLETE (6002).
     */
    int MESSAGE_RESTORE_READY = 6001;
    int MESSAGE_RESTORE_COMPLETE = 6002;
    /**
     * Worked values: 6002 + 1 gives 6003 here, RESTORE_PROGRESS_UPDATE is 6004,
     * RESTORE_NOW_COMPLETE is 6005, MESSAGE_WAPPS_UNINSTALL_COMPLETE is 6007 and
     * MESSAGE_WEARABLE_APP_UNINSTALL_COMPLETE is 6008, so 6006 has no name. Changing
     * MESSAGE_RESTORE_COMPLETE shifts all of them together.
     */
    int MESSAGE_CLOCKS_UNINSTALL_COMPLETE = MESSAGE_RESTORE_COMPLETE + 1;
    int RESTORE_PROGRESS_UPDATE = MESSAGE_RESTORE_COMPLETE + 2;
    int RESTORE_NOW_COMPLETE = MESSAGE_RESTORE_COMPLETE + 3;
    int MESSAGE_WAPPS_UNINSTALL_COMPLETE = MESSAGE_RESTORE_COMPLETE + 5;
    int MESSAGE_WEARABLE_APP_UNINSTALL_COMPLETE = MESSAGE_RESTORE_COMPLETE + 6;
    int SYNC_SETTING_LIST = MESSAGE_RESTORE_COMPLETE + 1;
    int SYNC_IDLE_CLOCK = 6001;
    int RESTORE_NOTIFICATION_ID = 9110;



    /**
     * Backup-and-restore states use each number from 0 to 26 exactly once, but the declarations
     * are not in numeric order. BNR_RESTORE_PROGRESS (5) follows 6, and
     * BNR_BACKUP_CANCEL_DUIRING_PAUSE (17) comes before 13. The next unused value is therefore 27,
     * not one more than the last line.
     */
    int BNR_STATE_NONE = 0;
    int BNR_BACKUP_GET_ITEMS = 1;
    int BNR_BACKUP_START = 2;
    int BNR_BACKUP_CANCEL = 3;
    int BNR_BACKUP_PROGRESS = 4;
    int BNR_RESTORE_GET_DEVICES_LIST_INFO = 6;
    int BNR_RESTORE_PROGRESS = 5;
    int BNR_RESTORE_START = 7;
    int BNR_RESTORE_CANCEL = 8;
    int BNR_DELETE_DEVICE = 9;
    int BNR_AUTO_BACKUP_STATUS = 10;
    int BNR_AUTO_BACKUP_SET_ON = 11;
    int BNR_AUTO_BACKUP_SET_OFF = 12;
    int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    int BNR_BACKUP_PAUSE = 13;
    int BNR_BACKUP_RESUME = 14;
    int BNR_RESTORE_PAUSE = 15;
    int BNR_RESTORE_RESUME = 16;
    int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;
    int BNR_GM_RESTORE_CANCEL = 19;
    int BNR_DELETE_CANCEL = 20;
    int BNR_GM_RESTORE_START = 21;
    int BNR_GM_RESTORE_PAUSE = 22;
    int BNR_CDR_RESTORE_START = 23;
    int BNR_CDR_RESTORE_COMPLETE = 24;
    int BNR_USER_INITIATED_CANCEL = 25;
    int BNR_BACKUP_GET_SIZE = 26;


    String SMART_MANAGER_PREF = "smart_manager_pref";

    String METADATA_FOR_COMPANION_APP_WGT_PACKAGENAME = "gear_app_packagename";
    String METADATA_FOR_COMPANION_APP_GEAR_VERSION = "gear_app_min_version";



    String SYNC_WIFI_AP_SETTING = "sync_wifi_profiles_available";

    /**
     * String category names are upper-case words compared as exact text. They are separate from
     * the int GEAR_APP_CATEGORY_ codes that follow despite the shared prefix, and a String and an
     * int never compare equal.
     */
    String GEAR_APP_CATEGORY_CLOCK = "WATCH_CLOCK";
    String GEAR_APP_CATEGORY_IME = "IME";
    String GEAR_APP_CATEGORY_FONT = "FONT";
    String GEAR_APP_CATEGORY_APP = "WATCH_APP";
    String GEAR_APP_CATEGORY_TTS = "TTS";

    /**
     * Int categories use -1 for unknown and each value from 0 to 7 once. Here 0 is a real
     * category, not an unset marker, so a default-initialized int reads as
     * GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_FIRST_INSTALL.
     */
    int GEAR_APP_CATEGORY_UNKNOWN = -1;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_FIRST_INSTALL = 0;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_FIRST_INSTALL = 1;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_UPDATED = 2;
    int GEAR_APP_CATEGORY_PRELOAD_COMBO_APP_UPDATED = 3;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_UPDATED = 4;
    int GEAR_APP_CATEGORY_PRELOAD_STANDALONE_CONVERTED_TO_COMBO = 5;
    int GEAR_APP_CATEGORY_DOWNLOADED_STANDALONE_CONVERTED_TO_COMBO = 6;
    int GEAR_APP_CATEGORY_DOWNLOADED_COMBO_CONVERTED_TO_STANDALONE = 7;

    /**
     * permission name for WearableApp sender
     */

    String WAPP_PERMISSION_NAME = "com.samsung.wmanager.APP";


    String WAPP_COMPANION_PERMISSION_NAME = "com.samsung.WATCH_APP_TYPE.Companion";

    /**
     * The text of each DEFAULT_ key here and below is identical to its own constant name, so a
     * search for either spelling finds the same string.
     */
    String DEFAULT_CLOCK_PKGNAME = "DEFAULT_CLOCK_PKGNAME";



    String DEFAULT_PD_CLASSNAME = "DEFAULT_PD_CLASSNAME";
    String DEFAULT_IME_CLASSNAME = "DEFAULT_IME_CLASSNAME";
    String DEFAULT_FONT_FAMILYNAME = "DEFAULT_FONT_FAMILYNAME";

    String HM_GLOBAL_PREF = "HOSTMANAGER_GLOBAL_PREFERENCE";
    String HM_CONNECTION_NOTI_KEY = "connection_noti_setting_value";

    String PREFERENCE_NEW_WATCHFACE = "preference_new_watchface";
    String PREFERENCE_CATEGORY = "preference_category";
    /**
     * The text before the dot repeats PREFERENCE_CATEGORY literally instead of being built from
     * it, so renaming that key would not change this one. NEW_WATCHFACE_LAST_CONNECTED_DEVICE
     * below repeats PREFERENCE_NEW_WATCHFACE the same way.
     */
    String CATEGORY_WATCHFACE_CATEGORY_LIST_VERSION = "preference_category.category_list_version";
    String NEW_WATCHFACE_LAST_CONNECTED_DEVICE = "preference_new_watchface.watchface_last_connected_device";


    /**
     * ACCOUNT_LINKING,binding key
     */

    String EXTRA_AUTH_REQUEST = "EXTRA_AUTH_REQUEST";
    /**
     * Account-linking keys are upper case with underscores, except X_OSP_CODE_KEY, whose text is
     * lower case with hyphens. Matching is exact, so each key must be used as written.
     */
    String AUTH_CODE = "ACCOUNTLINKING_AUTH_CODE_KEY";
    String X_OSP_CODE_KEY = "x-osp-code";
    String AUTH_SERVER_URL = "ACCOUNTLINKING_AUTH_SERVER_URL_KEY";
    String WHERE = "ACCOUNTLINKING_WHERE_KEY";

    /**
     * Two short type words. Comparisons are case-sensitive, so Connect or SYNC would match
     * neither.
     */
    String CAPABILITY_EXCHANGE_TYPE_CONNECT = "connect";
    String CAPABILITY_EXCHANGE_TYPE_FORCESYNC = "sync";

    String ACTION_FULL_SYNC_NEEDED = "com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED";
    String ACTION_CM_BONDSTATE_CHANGE = "com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE";
    String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";
    String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT = "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    String ACTION_LANGUAGE_CHANGING = "android.intent.watchmanager.action.LANGUAGE_CHANGING";
    /**
     * This text is the same as the platform's Intent.ACTION_LOCALE_CHANGED, so a filter built from
     * either constant matches the same broadcast.
     */
    String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    String ACTION_START_NOTIFICATION_INIT = "android.intent.hostmanager.action.NOTIFICATION_INIT_START";
    String DEVICEINFO_CONNECTED = "com.samsung.android.hostmanager.DEVICEINFO_CONNECTED";
    String IS_GEAR_RESET_NEEDED = "isGearResetNeeded";

    String PREF_GEAR_WEAR_STATUS = "pref_gear_wear_status";
    String ACTION_NOTIFICATION_SILENT_PHONE_ALERT_OPTION = "android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION";

    String REPLY_CHOICE_VALUE = "reply_choice_value";

    String CONNECTION_CHANGE_INTENT_TO_EXTERNAL = "com.samsung.android.action.WEARABLE_CONNECTION_STATUS_CHANGED";
    String CONNECTION_CHANGE_INTENT_TO_APPSTORE = "com.samsung.android.pm.action.WEARABLE_DEVICE_CHANGED";

    String WATCH_FACE_PREF = "FileLoadedStatus";

    int ESIM_JPG_ICON = 3;
    int ESIM_PNG_ICON = 4;
    String DEVICE_FEATURE_WEARABLE_ESIM2_ACTIVATION = "support.esim2.activation";
    /* plugin application */
    int PENDING_INSTALL_FROM_OTHER = INSTALL_FROM_OTHER;
    String ACTIVITY_NAME_GEAROPLUGIN_MAIN = "MainInfoActivity";
    String ACTIVITY_NAME_GEAROPLUGIN_MAIN_INFO = "MainInfoActivity";
    String ACTIVITY_NAME_GEAROPLUGIN_SECOND = "HMSecondFragmentActivity";
    String ACTIVITY_NAME_UHM_CONNECT = "HMLaunchActivity";

    /**
     * UPS_MODE_STATUS_PREF, PREF_INITIALIZE_FALL_DETECTION_FROM_WATCH, PREF_INITIALIZE_SOS_FROM_WATCH
     * preference key to save initialize safety assistant from watch
     */

    String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";
    /**
     * Both keys use the pref_initialize_ prefix and differ only in fall_detection versus sos.
     */
    String PREF_INITIALIZE_FALL_DETECTION_FROM_WATCH = "pref_initialize_fall_detection_from_watch";
    String PREF_INITIALIZE_SOS_FROM_WATCH = "pref_initialize_sos_from_watch";

    /**
     * Palm Motion
     */
    String PALM_OVER_PREF = "palm_over_pref";
    String PALM_SWIPE_CAPTURE_PREF = "palm_swipe_capture_pref";

    /**
     * json message id
     */
    int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;
    /**
     * JSON message ids are plain ints compared by value. Most ids whose names end in FROM_WEARABLE
     * lie between 4001 and 4049, and most ending in FROM_APPSIDE lie between 5004 and 5063, so
     * check a range for used values before adding to it.
     */
    int JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE = 4005;
    int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;
    int JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE = 4007;
    int JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE = 4008;
    int JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE = 4014;
    int JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE = 4015;
    int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;
    int JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE = 4018;
    int JSON_MESSAGE_CHANGE_IME_FROM_WEARABLE = 4024;
    int JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = 4025;
    int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;
    int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044;
    int JSON_MESSAGE_APP_USER_AGREEMENT_REQ = 7004;
    int JSON_MESSAGE_APP_USER_AGREEMENT_FMDFMG_REQ = 7005;

    /**
     * The response codes equal twice the matching SAFETY_TYPE_ value, plus one for the form
     * without INIT. For example, fall detection is type 1, so its INIT code is 2 and its other
     * code is 3; SOS is type 0, giving 0 and 1.
     */
    int SAFETY_TYPE_SOS_REQUEST = 0;
    int SAFETY_TYPE_FALL_DETECTION = 1;
    int SAFETY_RES_TYPE_INIT_SOS_REQUEST = 0;
    int SAFETY_RES_TYPE_SOS_REQUEST = 1;
    int SAFETY_RES_TYPE_INIT_FALL_DETECTION = 2;
    int SAFETY_RES_TYPE_FALL_DETECTION = 3;


    /**
     * The value contains an ampersand, which has to be escaped as &amp; in XML text and
     * percent-encoded inside a URL query wherever it is written into either.
     */
    String PP_AGREEMENT_FMGFMD = "FMD&FMG";

    /**
     * Together with the SOS ids declared near the end, the safety ids occupy every number from
     * 5070 to 5081 exactly once, with SOS and fall-detection values alternating; for example, the
     * sync indications are 5071 for SOS and 5073 for fall detection.
     */
    int JSON_MESSAGE_FALL_DETECTION_SYNC_IND = 5073;
    int JSON_MESSAGE_FALL_DETECTION_SYNC_IND_RES = 5077;
    int JSON_MESSAGE_FALL_DETECTION_UNCONDITIONALLY_SYNC_IND = 5075;
    int JSON_MESSAGE_AGREEMENT_SOS_REQUEST_REQ = 5079;
    int JSON_MESSAGE_AGREEMENT_FALL_DETECTION_REQ = 5080;
    int JSON_MESSAGE_DIAGNOSTIC_LOG_SYNC_IND = 6028;
    int JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE = 4044;

    int JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE = 4002;
    int JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE = 4001;

    String CROSS_CONNECTION_TAG = "CrossConnection";

    /**
     * Both values begin with an underscore, so appending BACKUP_TIME to a name such as device
     * gives device_backup_time without a separator being added.
     */
    String BACKUP_TIME = "_backup_time";
    String RESTORE_TIME = "_restore_time";

    /**
     * Modes are -1 for none and 1 for SCLOUD. Zero has no name, so a stored 0 matches neither.
     */
    String PREF_KEY_BNR_MODE = "backup_restore_mode";
    int PREF_KEY_BNR_MODE_NONE = -1;
    int PREF_KEY_BNR_MODE_SCLOUD = 1;

    /**
     * Compare with equals: the word none is ordinary text, distinct from both an empty string and
     * a null reference.
     */
    String ABSENT_SIM_CARD_STATE = "none";

	String PREF_SHOW_FIRST_ACCESS_FALL_DETECTION_DIALOG_POPUP = "pref_show_firt_access_fall_detection_dialog_popup";

    /**
     * App-side ids start at 5004 and are not all declared in order; in the palm-motion pair, for
     * example, 5023 appears before 5019.
     */
    int JSON_MESSAGE_SET_SETTING_SMART_RELAY_FROM_APPSIDE = 5004;
    int JSON_MESSAGE_SET_SETTING_GESTURE_FROM_APPSIDE = 5005;
    int JSON_MESSAGE_SET_SETTING_POWERKEYDOUBLE_FROM_APPSIDE = 5006;
    int JSON_MESSAGE_REQUEST_START_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5007;
    int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5008;
    int JSON_MESSAGE_SEND_SETTING_RESULT_DATA = 5009;
	int JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE = 5010;
	int JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE_UNCONDITIONALLY = 5011;
    int JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE = 5012;
    int JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE = 5013;
    int JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE = 5015;
    int JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE = 5016;
    int JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE = 5018;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_APPSIDE = 5023;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE = 5019;
    int JSON_MESSAGE_SET_FONT_FROM_APPSIDE = 5020;
    int JSON_MESSAGE_SET_IME_FROM_APPSIDE = 5024;
    int JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE = 5041;
    int JSON_MESSAGE_SET_MYAPSS_REORDER_FROM_APPSIDE = 5042;
    int JSON_MESSAGE_SETTING_SMART_REPLY_FROM_APPSIDE = 5043;
    int JSON_MESSAGE_SET_PRIMARY_CONTACTS_FROM_APPSIDE_NS = 5044;
    int JSON_MESSAGE_SETTING_AUTO_UPDATE = 5045;
    int JSON_MESSAGE_SETTING_AUTO_UPDATE_NOTIFICATION_SETTING = 5046;
    int JSON_MESSAGE_ACCOUNT_INFO_RES = 5048;
    int JSON_MESSAGE_ANDROID_INTENT_RES = 5050;
    int JSON_MESSAGE_WATCH_CMC_REGISTER_REQ = 5061;
    int JSON_MESSAGE_SET_RUNESTONE_SETTING_FROM_APPSIDE = 5063;
    int JSON_MESSAGE_SET_HIDE_APSS_FROM_APPSIDE = 5055;

    /**
     *  JSON_MESSAGE_SET_SETTING_SAFETY_ASSISTANCE_FROM_APPSIDE key
     */
    String PREF_SAFETY_ENABLE = "safety_enable";
    String PREF_ITEM_SAFETY_AGREEMENT_DIALOG_DO_NOT_AGAIN = "PrefSafetyAgreementsDoNotAgain";

    /**
     * JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES, JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES key
     */
    String PREF_SOS_CONTACT_INFOS = "pref_sos_contact_infos";
    /**
     * Emergency keys mix prefixes (pref_, send_help_ and plain words), so a key's stored text
     * cannot be inferred from its constant name and has to be read from here.
     */
    String PREF_EMERGENCY_CALL_NAME = "send_help_emergency_contact_name_pref";
    String PREF_EMERGENCY_CALL_NUMBER = "send_help_emergency_contact_number_pref";
    String PREF_FALL_DETECTION_ENABLE = "pref_fall_detection_enable";
    String PREF_FALL_DETECTION_SENSITIVITY = "fall_detection_sensitivity";
    String PREF_SEND_B_EMERGENCY_MESSAGE = "send_b_emergency_message";
    String PREF_FALL_DETECTION_SILENT_CALL = "pref_fall_detection_silent_call";
    String PREF_EMERGENCY_APP_ID = "pref_emergency_app_id";
    String PREF_MAKE_SOS_CALLS_TO = "pref_make_sos_calls_to";

    String PREF_USER_AGREE_TO_USE_LOCATION = "user_agree_to_use_location_service";

    String PREF_SETTING = "PrefSettings";

    String SAMSUNGAPPS_DISABLED_STATUS = "com.samsung.android.gearOplugin.samsungApps_disabled";

    int JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE = 4026;

	int JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE = 4045;

    /**
     * Lock and reset ids run from 4032 to 4035 and continue at 4050 and 4051 for the RAND request
     * and response.
     */
    int JSON_MESSAGE_FMG_LOCK_GEAR_STATE_REQUEST = 4032;
    int JSON_MESSAGE_FMG_LOCK_GEAR_REQUEST = 4033;
    int JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE = 4034;
    int JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE = 4035;
    int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_REQUEST = 4050;
    int JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE = 4051;


    /**
     * The store name, the key inside it and the feature string are three different texts: the
     * feature is support.direct.bootmode, while the stored key is is_support_direct_bootmode.
     */
    String PREF_DEVICE_FEATURE_SUPPORT = "device_feature_support";
    String PREF_DEVICE_FEATURE_SUPPORT_KEY_DIRECT_BOOTMODE = "is_support_direct_bootmode";
    String DEVICE_FEATURE_SUPPROT_DIRECT_BOOTMODE = "support.direct.bootmode";

    int MAX_ARRAY_SIZE_LIMIT = 10000000;

    /**
     * Feature keys are either dotted names with a support. or sensor. prefix, or bare words such
     * as gps and scs; both forms are matched as exact text.
     */
    String DEVICE_FEATURE_WEARABLE_PUSH = "support.push";
    String DEVICE_FEATURE_WEARABLE_GPS = "gps";
    String DEVICE_FEATURE_WEARABLE_SCS = "scs";

    String SETTINGS_KEY_LAST_CONNECTED_DEVICE_TYPE = "last_connnected_device_type";

    String SETTING_SHARED_PREFERENCES_WAKEUP_GESTURE_KEY = "WHEN_SCREEN_ON";

    String SETTING_UNKNOWN_PREF = "unknown_sources";
    String SETTING_SMART_REPLY_PREF = "setting_smart_reply_pref";

    String PREF_WATCHFACE_PREF_FILE = "watchfacePref";
    String PREF_IS_WATCHFACE_ENTERED_STYLIZE = "isWatchfaceEnteredStylize";
	String PREF_IS_WATCHFACE_INVALID_IMAGE_PATCHED = "isWatchInvalidImagePatched";
    String PREF_KEY_IS_MANAGE_WF_SUPPORTED = "is_manage_wf_supported";
    String PREF_KEY_BEZEL_IMAGE_FILE_NAME = "bezel_image_file_name";

    String ACTIVITY_NAME_TUTORIAL = "SetupWizardTutorialActivity";

    /**
     * The phase-two key extends the base key with .phase2, so a startsWith test on
     * support.gear.cmc matches both keys, while an equals test matches only one.
     */
    String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY = "support.gear.cmc";
    String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY_PHASE2 = "support.gear.cmc.phase2";
    String DEVICE_FEATURE_SUPPORT_IRS = "support.irs";

    String MODEL_NAME_NECKLET = "Gear Circle";
    String MODEL_NAME_GEAR = "GALAXY Gear";

    /**
     * A string of digits, not an int: equals against this constant works, but comparing it with a
     * number needs Integer.parseInt first.
     */
    String SA_LOGGING_STATUS_CUSTOMIZATION_SERVICE_STATUS = "2327";

    int JSON_MESSAGE_EMAIL_LOGGING_SETTING = 5036;
    String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";
    String SETTING_AUTO_CLOUD_BACKUP = "auto_cloud_backup";

    /**
     * 8006 completes the run of 8001 to 8005 declared elsewhere in this interface, so the numbers
     * 8001 to 8006 are each used once.
     */
    int JSON_MESSAGE_BNR_INTERNAL_REQ = 8006;
    /**
     * SCLOUD_ steps are numbered 1 to 4, with no constant for 0.
     */
    int SCLOUD_DOWNLOAD_BACKUP = 1;
    int SCLOUD_LOCAL_RESTORE = 2;
    int SCLOUD_PKG_RESTORE = 3;
    int SCLOUD_EXTRACTING_DATA = 4;

    String DEVICE_FEATURE_WEARABLE_CONNECTION_AUTO_NECKLET = "support.connection.auto.necklet";
    String ACTION_GEAR_WEAR_ONOFF_SETTING_UPDATE = "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE";

    // dualclock
    String ACTION_DUALCLOCK_SETTING_INFO = "watchdualclock.WATCH_DUALCLOCK_SETTINGINFO";
    String ACTION_CITY_INFO_RESPONSE = "watchdualclock.response.CITYINFO";

    int JSON_MESSAGE_SHOW_WHILE_WEARING_GEAR_REQ = 6013;
    int JSON_MESSAGE_SHOW_ON_GEAR_REQ = 7011;
    int JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ = 7008;

    int JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE = 4028;

    int JSON_MESSAGE_REQ_OPEN_APP = 9103;
    int JSON_MESSAGE_SYNC_WIFI_AP_DATA_FROM_APPSIDE = 5039;
    /**
     * 9195 and 9197 sit far from the 4000 range even though their names end in FROM_WEARABLE, so
     * the numeric range alone does not say which side a message comes from.
     */
    int JSON_MESSAGE_UPDATE_CR_LIST_REQ_FROM_WEARABLE = 9195;
    int JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE = 9197;

    String PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY = "isWatchSortByRecentsEnabled";

    String LATEST_RETAIL_MODE_SPORT = "com.samsung.retailmode_sport";
    String LATEST_RETAIL_MODE_S3 = "com.samsung.retailmode_s3";

    String FROM_SPOTIFY_GEAR_APP = "com.spotify.w-spotify";


    /**
     * Wearable-side palm ids are 4021 and 4022, while the app-side ones are 5023 and 5019. The
     * pairing rests on names only, since the numbers are not offset by a fixed amount (5023 - 4021
     * is 1002, but 5019 - 4022 is 997).
     */
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE = 4022;
    int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE = 4021;

    String MGR_SM_LOG_REQUEST = "com.samsung.android.gearlog_sm_request";

    // Support Fota
    String ACTION_FOTA_UPDATE_BADGE_COUNT = "com.sec.android.fotaprovider.FOTA_BADGECOUNT_com.samsung.android.gearrplugin";
    String ACTION_START_FOTA_UPDATE = "com.sec.android.fotaprovider.UPDATE_IN_PROGRESS_com.samsung.android.gearrplugin";
    /**
     * These four message ids are the consecutive values 9091 to 9094.
     */
    int FOTA_MESSAGE_SETUPWIZARD_COMPLETE = 9091;
    int FOTA_MESSAGE_DEVICE_CONNECTION = 9092;
    int FOTA_MESSAGE_LAST_UPDATE = 9093;
    int FOTA_MESSAGE_SOFTWARE_UPDATE = 9094;

    String INTENT_SCSTOKEN_UPDATED = "com.samsung.android.hostmanager.SCSTOKEN_UPDATED";

    String UNKNOWN_SOURCE_REQUEST_ACTION = "com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT";
    String UNKNOWN_SOURCE_RESULT_ACTION = "com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT";
    /**
     * RUNESTONE_STATUS mixes upper and lower case with an underscore, while RUNESTONE_VALUE and
     * RUNESTONE_PACKAGE_NAME are generic words, so each must be spelled exactly as given to match.
     */
    String RUNESTONE_PREF = "runestone_pref";
    String RUNESTONE_VALUE = "value";
    String RUNESTONE_PACKAGE_NAME = "packageName";
    String RUNESTONE_STATUS = "Log_on_off";
    String ACTION_RUNESTONE_VALUE_CHANGED = "com.samsung.android.runestone.onoff";
    String ACTION_RUNESTONE_SUPPORTED_APP_VALUE_CHANGED = "com.samsung.android.runestone.supportedapp.onoff";
    String DEVICE_FEATURE_SUPPORT_RUNESTONE = "support.runestone";
    /**
     * Host feature keys mix bare words (autolock, tablet, telephony) with dotted support. names.
     * Several share their text with a wearable key, for example phonenumber here and
     * DEVICE_FEATURE_WEARABLE_PHONE_NUMBER, so the text alone does not say which device a feature
     * belongs to.
     */
    String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    String DEVICE_FEATURE_HOST_TABLET = "tablet";
    String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    String DEVICE_FEATURE_HOST_SAMSUNGPAY = "support.samsungpay";
    String DEVICE_FEATURE_HOST_PHONE_NUMBER = "phonenumber";
    String DEVICE_FEATURE_HOST_SAFETY_ASSISTANCE = "safetyassistance";
    String DEVICE_FEATURE_HOST_SMART_RELAY = "smartrelay";
    String DEVICE_FEATURE_HOST_CALLFWD = "support.callforward";
    String DEVICE_FEATURE_HOST_CALLFWD_PRIMARY = "support.callforward.primary";
    String DEVICE_FEATURE_HOST_CALLFWD_MULTISIM = "support.callforward.multisim";
    String DEVICE_FEATURE_HOST_CALLFWD_CARRIER = "support.callforward.carrier";
    String DEVICE_FEATURE_HOST_CALLFWD_PRIMARYNUM = "support.callforward.primarynum";
    String DEVICE_FEATURE_HOST_EMAIN_SYNC = "support.email.sync";
    String DEVICE_FEATURE_HOST_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    String DEVICE_FEATURE_WEARABLE_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    String DEVICE_FEATURE_QUICK_MESSAGE_SYNC = "support.quickmessage.sync";
    String DEVICE_FEATURE_HOST_MESSAGING = "messaging";
    String DEVICE_FEATURE_HOST_IME_WORDSTRANFER = "support.ime.wordstransfer";
    String DEVICE_FEATURE_HOST_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    String DEVICE_FEATURE_HOST_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    String DEVICE_FEATURE_HOST_WATCHFACE_SPECIALEDTION = "support.watchface.specialedition";
	String DEVICE_FEATURE_HOST_APP_NODISPLAY = "support.app.nodisplay";
    String DEVICE_FEATURE_WEARABLE_MASS_SUPPORT = "support.mass";
    String DEVICE_FEATURE_HOST_VENDOR = "vendor";
    String DEVICE_FEATURE_HOST_ESIM_ACTIVATION = "support.esim.activation";
    String DEVICE_FEATURE_WEARABLE_GESTURE_PALM_MOTION = "support.gesture.palmmotion";
    String DEVICE_FEATURE_WEARABLE_MORE_IMAGE_NUM = "support.moreimages.num";
    String DEVICE_FEATURE_WEARABLE_FMM_OFFLINE_FINDING = "support.offline.finding";
    String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS1 = "support.scloudbackup.phase1";
    String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS2 = "support.scloudbackup.phase2";
    String DEVICE_FEATURE_WEARABLE_FIRSTNET_NUMBERSYNC = "numbersync.solution";
    String DEVICE_FEATURE_WEARABLE_PHONE_NUMBER = "phonenumber";
    String DEVICE_FEATURE_WEARABLE_CAMERA = "camera";
    String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";
    String DEVICE_FEATURE_SUPPORT_BEZEL_IMAGE = "support.bezel.image";
    String DEVICE_FEATURE_BATTERY_CARDINFO = "support.battery.cardinfo";

	/**
	 * The version appears here as the String "2" and two lines down as the int 2. Since
	 * "2".equals(2) is false, code comparing the two forms has to parse or convert one of them
	 * first.
	 */
	String SAFETY_ASSISTANCE_SUPPORT_VERSION = "2";
    int SAFETY_ASSISTANCE_SUPPORT_VERSION_FOR_NOBLESSE = 2;
	String DEVICE_FEATURE_SUPPORT_FALL_DETECTION = "accelerometer.full_scale_range";
	String DEVICE_FEATURE_SUPPORT_SAFETY_ASSISTANCE_VERSION = "support.safetyassistance.version";

    /**
     * 9101 and 9102 are consecutive icon requests, while 7052 to 7054 are declared out of numeric
     * order.
     */
    int JSON_MESSAGE_GET_APP_ICON = 9101;
    int JSON_MESSAGE_GET_WIDGET_ICON = 9102;
    int JSON_MESSAGE_SET_WIDGETS_REORDER_FROM_APPSIDE = 7054;
    int JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE = 7052;
    int JSON_MESSAGE_TEXT_TEMPLATE_IN_EDIT_MODE_REQ = 7053;
    /**
     * The request here is 8001 and the response 8002; 8003, 8004 and 8005 follow further down.
     */
    int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR = 8001;
    int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR = 8002;

    String PREF_NAME_APPS_ICON_MSG = "pref_app_icon_msg";
    String PREF_KEY_APPS_ICON_MSG_STATUS = "status";
    String DEVICE_FEATURE_SUPPORT_HIDE_APPS = "support.hide.apps";
    String DEVICE_FEATURE_SUPPORT_WIDGETS = "support.widgets";
    String DEVICE_FEATURE_SUPPORT_FULL_RESOURCE_REQUEST = "support.fullresource.request";
    String PREF_IS_WIFI_MONITORING = "is_wifi_monitoring";
    String PREF_WIDGET_DISABLE = "widget_disable";
    String PREF_SCREEN_LOCK = "screenlock";
    String PREF_SCREEN_LOCK_KEY = "screenlock_key";
    String TIME = "time";
    String RESULT_VALUE = "result";

    /**
     * The key text and the value text differ only by the trailing _key, so the two are easy to
     * swap by mistake, and each matches only itself.
     */
    String PREF_IS_RECENTS_OPTION_SELECTED_KEY = "isRecentsOptionSelected_key";
    String PREF_IS_RECENTS_OPTION_SELECTED = "isRecentsOptionSelected";

    String DEVICE_FEATURE_SUPPORT_SILENT_PHONE_ALERT = "support.wearonoff.always";

    int JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE = 5029;

    int JSON_MESSAGE_SEND_REQUEST_WATCHFACE_RESOURCE_FROM_APPSIDE = 5038;

    int JSON_MESSAGE_SET_PSM_OFF_ON = 5049;

    /**
     * Every key in this block starts with afy_ followed by a lower-case field word, so none of
     * them can collide with another key in this interface.
     */
    String AFY_PRODUCT_NAME = "afy_product_name";
    String AFY_PRODUCT_ID = "afy_product_id";
    String AFY_WAPP_ID = "afy_wapp_id";
    String AFY_HAPP_ID = "afy_happ_id";
    String AFY_SELLER_NAME = "afy_seller_name";
    String AFY_CURRENCY_UNIT = "afy_currency_unit";
    String AFY_PRICE = "afy_price";
    String AFY_DISCOUNT_PRICE = "afy_discount_price";
    String AFY_DISCOUNT_FLAG = "afy_discount_flag";
    String AFY_AVERAGE_RATING = "afy_average_rating";
    String AFY_TOTAL_COUNT = "afy_total_count";
    String AFY_SCREENSHOT_IMG = "afy_screenshot_img";
    String AFY_PRODUCT_ICON = "afy_product_icon";
    String AFY_START_INDEX = "afy_start_index";
    String AFY_END_INDEX = "afy_end_index";

    int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE = 4003;

    String ACTION_PLUGIN_CHANGE_NOTI = "com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI";

    int JSON_MESSAGE_LOGIN_STATE_TO_TSHARE = 5047;

    String ACTION_BACKUP_LOG = "com.samsung.android.plugin.BACKUP_LOG";

    int JSON_MESSAGE_REQUEST_RESTORE_ITEMS_FROM_GEAR = 8003;
    int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR = 8004;
    int JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR = 8005;

    int JSON_MESSAGE_GET_SAFTY_SETTING_REQ = 5078;
    /**
     * These SOS ids fill the odd and even gaps of the 5070 to 5081 run described above: 5070,
     * 5071, 5074 and 5076 here, with 5081 for the launch request.
     */
    int JSON_MESSAGE_SOS_REQUEST_SYNC_IND = 5071;
    int JSON_MESSAGE_SOS_REQUEST_SYNC_IND_RES = 5076;
    int JSON_MESSAGE_SOS_REQUEST_UNCONDITIONALLY_SYNC_IND = 5074;
    int JSON_MESSAGE_INITIALIZE_SOS_FROM_WATCH_RES = 5070;
    int JSON_MESSAGE_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES = 5072;
    int JSON_MESSAGE_LAUNCH_SOS_APP_REQ = 5081;

    /**
     * The request and result actions carry different dotted prefixes, and the extra keys mix
     * naming styles (consumer_package_name, hPackageName, from), so each must be used exactly as
     * written.
     */
    String FORCE_WIFI_DIRECT_INSTALL_REQUEST_ACTION = "com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG";
    String FORCE_WIFI_DIRECT_INSTALL_RESULT_ACTION = "com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT";
    String FORCE_WIFI_DIRECT_INSTALL_APP_CONSUMER_PACKAGE_NAME = "consumer_package_name";
    String FORCE_WIFI_DIRECT_INSTALL_APP_PROVIDER_PACKAGE_NAME = "hPackageName";
    String FORCE_WIFI_DIRECT_INSTALL_DEVICE_ID = "force_wifi_install_deviceId";
    String FORCE_WIFI_DIRECT_INSTALL_FROM = "from";

    String PENDING_APP_INSTALL_DEVICE_ID = "deviceID";
    String PENDING_H_PACKAGE_NAME = "h_packageName";

    int JSON_MESSAGE_ACCOUNT_LINKING_RES = 8700;

    int OOBE_FLOW_CONTINUE_REQUEST = 5062;

    int JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ = 4048;
    int JSON_MESSAGE_UPS_MODE_RESPONSE_FROM_WEARABLE = 4049;

    String LAUNCH_ACCOUNT_LINKING = "com.samsung.android.gearOplugin.ACTION_LAUNCH_LINKING";

    String DEVICE_FEATURE_WEARABLE_SAMSUNG_ACCOUNT = "support.samsung.account";

    /**
     * The wearable capability keys in this run are bare lower-case words without a support.
     * prefix.
     */
    String DEVICE_FEATURE_WEARABLE_WIFI_DIRECT = "wifidirect";
    String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    String DEVICE_FEATURE_WEARABLE_WPS = "wps";
    String DEVICE_FEATURE_WEARABLE_SPEAKER = "speaker";

    String DEVICE_FEATURE_WEARABLE_INSTALL_SVOICE = "install.svoice";
    String DEVICE_FEATURE_WEARABLE_INSTALL_MUSIC = "install.music";

    String DEVICE_FEATURE_WEARABLE_SMARTMANAGER = "support.smartmanager";

    String DEVICE_FEATURE_WEARABLE_RELEASE_VERSION = "release.version";

    String DEVICE_FEATURE_WEARABLE_AUTOCONNECTION = "support.connection.autoconnection";

    /**
     * These two share their text with DEVICE_FEATURE_HOST_TEXTTEMPLATE_LIST_VOLT and
     * DEVICE_FEATURE_HOST_DOUBLESPRESSKEY_LASTAPP, so which device's feature set is consulted
     * depends on the caller, not on the key.
     */
    String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    String DEVICE_FEATURE_WEARABLE_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    String DEVICE_FEATURE_WEARABLE_SORT_BY_RECENTS = "support.sortbyrecents";

    /**
     * The eSIM keys share the support.esim2. prefix and differ only in the words after it.
     */
    String DEVICE_FEATURE_WEARABLE_ESIM2_SPLIT_DOWNLOAD = "support.esim2.split.download.profile";

    String DEVICE_FEATURE_WEARABLE_ESIM2_NOREBOOT_ENABLE_PROFILE = "support.esim2.noreboot.enable.profile";

    String DEVICE_FEATURE_WEARABLE_ESIM2_MAX_PROFILE = "support.esim2.max.profile";
    String DEVICE_FEATURE_WEARABLE_ESIM2_EXIST_SMDS_SERVER = "support.esim2.exist.smds.server";
    String DEVICE_FEATURE_WEARABLE_ESIM2_DIRECT_MESSAGE = "support.esim2.direct.message";
    String DEVICE_FEATURE_WEARABLE_FMG_LOCKRESET = "support.findmygear.lockreset";

    String DEVICE_FEATURE_WEARABLE_BACKUP_RESTORE = "support.backuprestore";

    String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_UNLOCK = "support.fmg.remoteunlock";
    String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_PIN_UNLOCK = "support.fmg.remotepinunlock";
    String DEVICE_FEATURE_WEARABLE_FMG_OWNERINFO = "support.fmg.ownerinfo";
    String DEVICE_FEATURE_WEARABLE_FMG_UPS = "support.fmg.ups";
    String DEVICE_FEATURE_WEARABLE_BATTERY_USAGE = "support.battery.usage";
    String DEVICE_FEATURE_WEARABLE_DEVICE_STATUS = "support.devicestatus";

    String DEVICE_FEATURE_WEARABLE_PP_NEWSBRIEFING = "support.privacypolicy.newsbriefing";
    String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";

    String DEVICE_FEATURE_WEARABLE_SCREEN_WIDTH = "screen.width";
    String DEVICE_FEATURE_WEARABLE_SCREEN_HEIGHT = "screen.height";

    String DEVICE_FEATURE_WEARABLE_FONT = "support.font";

    String DEVICE_FEATURE_WEARABLE_IME = "support.ime";

    String DEVICE_FEATURE_WEARABLE_TTS = "support.tts";

    String DEVICE_FEATURE_WEARABLE_NOTIFICATION_INDICATOR = "support.notification.indicator";

    /**
     * This has the same text, support.push, as DEVICE_FEATURE_WEARABLE_PUSH declared earlier.
     */
    String DEVICE_FEATURE_HOST_PUSH = "support.push";
    String DEVICE_FEATURE_WEARABLE_NOTIFICATION = "support.notification";

    String DEVICE_FEATURE_WEARABLE_PACKAGE_MANAGER = "support.packagemanager";
    String DEVICE_FEATURE_WEARABLE_SCLOUDBACKUP_VERSION = "support.scloudbackup.version";


    String DEVICE_FEATURE_WEARABLE_ONCIRCLE = "support.oncircle";

    /**
     * Sensor keys use a sensor. prefix instead of support., so a scan for keys starting with
     * support. will not find them.
     */
    String DEVICE_FEATURE_WEARABLE_SENSOR_UV = "sensor.ultraviolet";

	String DEVICE_FEATURE_WEARABLE_SENSOR_IRLED = "sensor.irled";
    String DEVICE_FEATURE_WEARABLE_SENSOR_PHOTOMETER = "sensor.photometer";
    String DEVICE_FEATURE_WEARABLE_SENSOR_BAROMETER = "sensor.barometer";
    String DEVICE_FEATURE_WEARABLE_SENSOR_HRM = "sensor.heartrate";
    String DEVICE_FEATURE_WEARABLE_SENSOR_MAGNETOMETER = "sensor.magnetometer";

    /**
     * The three safety keys share support.safety. and differ only in their last word.
     */
    String DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS = "support.safety.solis";

    String DEVICE_FEATURE_WEARABLE_SAFETY_GLYMPSE = "support.safety.glympse";

    String DEVICE_FEATURE_WEARABLE_SAFETY_RESPONSE = "support.safety.response";
}

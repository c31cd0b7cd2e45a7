package com.samsung.android.gearoplugin.constant;

/**
 * Declares constant fields for intent actions, backup and restore codes, connection
 * states, device feature keys and event identifiers.
 */
public class GlobalConst {

    // intent filter for SAP connection
    public static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    /**
     * The intent actions below mix three namespaces: watchmanager, hostmanager and android.intent.
     * Each string must match the sender's action exactly, whatever the constant is named.
     */
    public static final String ACTION_SHOW_WEATHER_UPDATE_POPUP = "com.samsung.accessory.saweather.SHOW_WEATHER_UPDATE_POPUP";
    public static final String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT = "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    public static final String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";
    public static final String ACTION_GEAR_PACKAGENAME = "packagename";
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    public static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";
    public static final String ACTION_NOTIFICATION_SET_DEFAULT = "com.samsung.android.hostmanager.NOTIFICATION_SET_DEFAULT";
    public static final String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    public static final String ACTION_FIRST_CONNECTION_COMPLETED = "com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED";

    // intent filter for BNR ( Backup And Restore)
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";
    /**
     * Backup, restore and reset completion are separate actions, so a receiver must register for
     * each one it handles.
     */
    public static final String ACTION_SYSTEM_RESTORE_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE";
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";
    public static final String ACTION_CONNECTION_STATUS_CHANGED = "android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED";
    /**
     * The field name says restore, but the broadcast action is the generic DATA_EXCHANGE_FINISHED
     * string.
     */
    public static final String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";

    // ups mode actions
    public static final String ACTION_UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    /**
     * The off action is the on action plus an _off suffix. A receiver that filters by prefix would
     * therefore match both.
     */
    public static final String ACTION_UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";

    // activity state changed intent filter
    public static final String ACTION_ACTIVITY_STATE = "android.intent.action.ACTIVITY_STATE";

    /**
     * The constant name and the action text are spelled differently. Senders and receivers match
     * only on the string value, so the value must stay exactly as written.
     */
    public static final String ACTION_NO_NOTITCATION_INTRODUCE = "android.intent.action.NO_NOTIFIATION";
    public static final String ACTION_CIRCLEAUTOCONNECTION_POPUP = "com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP";

    //hostmanager service
    public static final String ACTION_HOSTMANAGER_SERVICE_DISCONNECTED = "com.samsung.android.gearoplugin.ACTION_HOSTMANAGER_SERVICE_DISCONNECTED";
    /**
     * This is a permission name, not an action. It is passed where a broadcast or service needs
     * the caller to hold that permission.
     */
    public static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    //bt alias
    public static final String ACTION_WEARABLE_BT_ALIAS_RES = "com.samsung.android.hostmanager.action.ACTION_WEARABLE_BT_ALIAS_RES";
    /**
     * These are extra keys carried on the BT alias response. Their mixed case is part of the key
     * and must match on both sides.
     */
    public static final String BT_ALIAS_INTENT_KEY_NAME = "BTALiasName";
    public static final String BT_ALIAS_INTENT_KEY_RENAMED = "BTALiasNameIsRenamed";

    /**
     * The broadcast target is named by its full class name, so a renamed or moved receiver class
     * stops getting it.
     */
    public static final String BT_ALIAS_TARGET_CLASS_NAME = "com.samsung.android.bixbywatch.BixbyBroadcastReceiver";

    public static final String BIXBY_WATCH_PACKAGE_NAME = "com.samsung.tizen.bixby-voice";

    // activitycode
    public static final int ACTIVITY_FLAG_GEAR_APP_INFO_UNINSTALL = 9001;
    public static final int ACTIVITY_FLAG_REQUEST_SECONDFRAGMENTACTIVITY = 9000;

    public static final String APP_SYNC_COMPLETED = "appsyncompleted";
    /**
     * This preference name is not final, so any class can reassign it. Every later read, including
     * reads of prefs stored under the old name, then uses the new name.
     */
    public static String APP_UPDATE_PREF_NAME = "HMRootActivity_appversion";
    public static final String APP_RECOMMENDATION_TIP_SHOW = "app_recommendation_tip_show";

    /**
     * CONNECT_TYPE_NONE is -1 so that it can never equal a real transport type; BT and SCS start
     * at 1.
     */
    public static final int CONNECT_TYPE_NONE = -1;
    public static final int CONNECT_TYPE_BT = 1;
    public static final int CONNECT_TYPE_SCS = 2;

    public static final String DEVICE_FEATURE_HOST_PUSH = "support.push";
    public static final String DEVICE_FEATURE_HOST_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    public static final String DEVICE_FEATURE_HOST_IME_WORDSTRANFER = "support.ime.wordstransfer";
    public static final String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    public static final String DEVICE_FEATURE_HOST_VENDOR = "vendor";
    public static final String DEVICE_FEATURE_HOST_SMART_RELAY = "smartrelay";
    public static final String DEVICE_FEATURE_HOST_SAFETY_ASSISTANCE = "safetyassistance";
    public static final String DEVICE_FEATURE_HOST_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    public static final String DEVICE_FEATURE_HOST_SAMSUNGPAY = "support.samsungpay";
    public static final String DEVICE_FEATURE_HOST_TABLET = "tablet";
    public static final String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    public static final String DEVICE_FEATURE_HOST_PHONE_NUMBER = "phonenumber";
    public static final String DEVICE_FEATURE_BATTERY_CARDINFO = "support.battery.cardinfo";
    public static final String DEVICE_FEATURE_HOST_WATCHFACE_SPECIALEDTION = "support.watchface.specialedition";
    public static final String DEVICE_FEATURE_HOST_MESSAGING = "messaging";
    public static final String DEVICE_FEATURE_HOST_APP_NODISPLAY = "support.app.nodisplay";
    public static final String DEVICE_FEATURE_HOST_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";

    public static final String DEVICE_FEATURE_SUPPORT_BEZEL = "support.rotate.bezel";
    public static final String DEVICE_FEATURE_SUPPORT_BEZEL_IMAGE = "support.bezel.image";
    public static final String DEVICE_FEATURE_SUPPORT_WIDGETS = "support.widgets";
    public static final String DEVICE_FEATURE_SUPPORT_PSM = "support.psm";
    public static final String DEVICE_FEATURE_SUPPORT_SAFETY_ASSISTANCE_VERSION = "support.safetyassistance.version";
    /**
     * The fall detection check is keyed on the accelerometer range entry, not on a support.* flag.
     * Support is therefore inferred from that feature entry being present.
     */
    public static final String DEVICE_FEATURE_SUPPORT_FALL_DETECTION = "accelerometer.full_scale_range";
    public static final String DEVICE_FEATURE_SUPPORT_SAMSUNG_ANALYTICS = "support.samsunganalytics";
    public static final String DEVICE_FEATURE_SUPPORT_SILENT_PHONE_ALERT = "support.wearonoff.always";
    public static final String DEVICE_FEATURE_SUPPORT_IRS = "support.irs";
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY = "support.gear.cmc";
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY_PHASE2 = "support.gear.cmc.phase2";
    public static final String DEVICE_FEATURE_SUPPORT_HIDE_APPS = "support.hide.apps";

    /**
     * The backup and restore codes are plain static ints, not final. They are read at run time
     * rather than inlined, and an assignment anywhere changes the code for every reader in the
     * process. They run without gaps from 0 to 26; a new code should take 27 so that no two states
     * collide.
     */
    public static int BNR_STATE_NONE = 0;
    public static int BNR_BACKUP_GET_ITEMS = 1;
    public static int BNR_BACKUP_START = 2;
    public static int BNR_BACKUP_CANCEL = 3;
    public static int BNR_BACKUP_PROGRESS = 4;
    public static int BNR_RESTORE_PROGRESS = 5;
    public static int BNR_RESTORE_GET_DEVICES_LIST_INFO = 6;
    public static int BNR_RESTORE_START = 7;
    public static int BNR_RESTORE_CANCEL = 8;
    public static int BNR_DELETE_DEVICE = 9;
    public static int BNR_AUTO_BACKUP_STATUS = 10;
    public static int BNR_AUTO_BACKUP_SET_ON = 11;
    public static int BNR_AUTO_BACKUP_SET_OFF = 12;
    public static int BNR_BACKUP_PAUSE = 13;
    public static int BNR_BACKUP_RESUME = 14;
    public static int BNR_RESTORE_PAUSE = 15;
    public static int BNR_RESTORE_RESUME = 16;
    /**
     * The misspelling is only in the field name. Renaming it touches every reference but leaves
     * the int value unchanged.
     */
    public static int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    public static int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;
    public static int BNR_GM_RESTORE_CANCEL = 19;
    public static int BNR_DELETE_CANCEL = 20;
    public static int BNR_GM_RESTORE_START = 21;
    public static int BNR_GM_RESTORE_PAUSE = 22;
    public static int BNR_CDR_RESTORE_START = 23;
    public static int BNR_CDR_RESTORE_COMPLETE = 24;
    public static int BNR_USER_INITIATED_CANCEL = 25;
    public static int BNR_BACKUP_GET_SIZE = 26;

    public static final String DEVICE_FEATURE_WEARABLE_HFP = "support.hfp";
    public static final String DEVICE_FEATURE_WEARABLE_SORT_BY_RECENTS = "support.sortbyrecents";
    public static final String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    public static final String DEVICE_FEATURE_WEARABLE_NOTIFICATION = "support.notification";
    public static final String DEVICE_FEATURE_WEARABLE_PHONE_NUMBER = "phonenumber";
    /**
     * The esim2 max profile key is expected to carry a count rather than a true or false flag.
     */
    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_MAX_PROFILE = "support.esim2.max.profile";
    /**
     * Several wearable keys hold the same string as a host key: support.push, phonenumber,
     * support.doublepressing.lastapp, support.texttemplate.default.vp1 and
     * support.health.socialnetworksharing. The lookup target decides which side is asked, not the
     * key text. Changing one copy without its twin makes the host and wearable checks diverge.
     */
    public static final String DEVICE_FEATURE_WEARABLE_PUSH = "support.push";
    public static final String DEVICE_FEATURE_WEARABLE_IME = "support.ime";
    public static final String DEVICE_FEATURE_WEARABLE_SPEAKER = "speaker";
    public static final String DEVICE_FEATURE_WEARABLE_CAMERA = "camera";
    public static final String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    public static final String DEVICE_FEATURE_WEARABLE_WPS = "wps";
    public static final String DEVICE_FEATURE_WEARABLE_MASS_SUPPORT = "support.mass";
    public static final String DEVICE_FEATURE_WEARABLE_GPS = "gps";
    public static final String DEVICE_FEATURE_WEARABLE_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    public static final String DEVICE_FEATURE_WEARABLE_DEVICE_STATUS = "support.devicestatus";
    public static final String DEVICE_FEATURE_WEARABLE_BATTERY_USAGE = "support.battery.usage";
    public static final String DEVICE_FEATURE_WEARABLE_SCS = "scs";
    public static final String DEVICE_FEATURE_WEARABLE_NOTIFICATION_INDICATOR = "support.notification.indicator";
    public static final String DEVICE_FEATURE_WEARABLE_WIFI_DIRECT = "wifidirect";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS1 = "support.scloudbackup.phase1";
    public static final String DEVICE_FEATURE_WEARABLE_CLOUDBACKUP_PHS2 = "support.scloudbackup.phase2";
    public static final String DEVICE_FEATURE_WEARABLE_SCLOUDBACKUP_VERSION = "support.scloudbackup.version";
    public static final String DEVICE_FEATURE_WEARABLE_BACKUP_RESTORE = "support.backuprestore";
    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_ACTIVATION = "support.esim2.activation";
    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_DIRECT_MESSAGE = "support.esim2.direct.message";
    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_SPLIT_DOWNLOAD = "support.esim2.split.download.profile";
    public static final String DEVICE_FEATURE_WEARABLE_AUTOCONNECTION = "support.connection.autoconnection";
    public static final String DEVICE_FEATURE_WEARABLE_FONT = "support.font";
    public static final String DEVICE_FEATURE_WEARABLE_INSTALL_MUSIC = "install.music";
    public static final String DEVICE_FEATURE_WEARABLE_INSTALL_SVOICE = "install.svoice";
    /**
     * The screen size and image count keys are read as numbers, not as support flags.
     */
    public static final String DEVICE_FEATURE_WEARABLE_MORE_IMAGE_NUM = "support.moreimages.num";
    public static final String DEVICE_FEATURE_WEARABLE_SCREEN_HEIGHT = "screen.height";
    public static final String DEVICE_FEATURE_WEARABLE_SCREEN_WIDTH = "screen.width";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_BAROMETER = "sensor.barometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_HRM = "sensor.heartrate";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_IRLED = "sensor.irled";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_MAGNETOMETER = "sensor.magnetometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_PHOTOMETER = "sensor.photometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_UV = "sensor.ultraviolet";
    public static final String DEVICE_FEATURE_WEARABLE_SMARTMANAGER = "support.smartmanager";

    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_NOREBOOT_ENABLE_PROFILE = "support.esim2.noreboot.enable.profile";
    public static final String DEVICE_FEATURE_WEARABLE_ONCIRCLE = "support.oncircle";
    public static final String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";
    public static final String DEVICE_FEATURE_WEARABLE_SAFETY_GLYMPSE = "support.safety.glympse";
    public static final String DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS = "support.safety.solis";
    public static final String DEVICE_FEATURE_WEARABLE_CONNECTION_AUTO_NECKLET = "support.connection.auto.necklet";
    /**
     * The release version key carries a version value, not a flag.
     */
    public static final String DEVICE_FEATURE_WEARABLE_RELEASE_VERSION = "release.version";
    public static final String DEVICE_FEATURE_WEARABLE_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    public static final String DEVICE_FEATURE_WEARABLE_TTS = "support.tts";
    public static final String DEVICE_FEATURE_WEARABLE_FIRSTNET_NUMBERSYNC = "numbersync.solution";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_UNLOCK = "support.fmg.remoteunlock";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_PIN_UNLOCK = "support.fmg.remotepinunlock";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_OWNERINFO = "support.fmg.ownerinfo";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_UPS = "support.fmg.ups";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_LOCKRESET = "support.findmygear.lockreset";
    public static final String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";
    public static final String DEVICE_FEATURE_WEARABLE_PP_NEWSBRIEFING = "support.privacypolicy.newsbriefing";
    public static final String DEVICE_FEATURE_WEARABLE_SAMSUNG_ACCOUNT = "support.samsung.account";
    public static final String DEVICE_FEATURE_WEARABLE_PACKAGE_MANAGER = "support.packagemanager";
    public static final String DEVICE_FEATURE_WEARABLE_GESTURE_PALM_MOTION = "support.gesture.palmmotion";
    public static final String DEVICE_FEATURE_WEARABLE_POWER_OFF_KEY_TYPE = "poweroff.key.type";
    /**
     * These two CMW keys look like stored location fields rather than feature names, though they
     * sit among the feature keys.
     */
    public static final String CMW_LOCATION_ADDRESS = "cmw_location_address";
    public static final String CMW_LOCATION_TIMESTAMP = "cmw_location_timestamp";
    public static final String DEVICE_FEATURE_WEARABLE_GLYMPSE = "support.glympse";

    /**
     * These short names are item and category keys. They are not intent actions.
     */
    public static final String APK = "apk";
    public static final String BATTERY = "battery";
    public static final String CHARGING_MODE = "charging";
    public static final String DEFAULT_EMAIL_ITEM_NAME = "email";
    public static final String DEFAULT_MESSAGE_ITEM_NAME = "messages";


    public static final String AUTO_UPDATE_CONNECTION_SETTING = "ConnectionOption";
    public static final String AUTO_UPDATE_NOTIFICATION_SETTING = "AutoUpdateNotificationSetting";
    public static final String CALENDAR_ICON_LAST_UPDATE_TIME = "CalendarLastUpdate";

    /**
     * The setup type value 2 is the same as DATA_MANAGEMENT and DISCOVER_TAB_POSITION. They are
     * unrelated, so compare each only against values of its own kind.
     */
    public static final int DEVICE_SETUP_TYPE_MYAPPS = 2;

    public static final int DISCONNECTED = 3;

    /**
     * BT_FULL_SYNC shares the value 3 with DISCONNECTED, and CONNECTED and DATA_MANAGEMENT use 1
     * and 2. Code that switches on one of these groups cannot tell the two 3s apart, so keep each
     * group to its own variable or message field.
     */
    public static final int BT_FULL_SYNC = 3;
    public static final int CONNECTED = 1;
    public static final int DATA_MANAGEMENT = 2;

    //dependant disconnect result code
    public static final int DISCONNECT_RESULT_SUCCESS = 0;
    public static final int DISCONNECT_RESULT_FAIL = 1;

    public static final int DISCOVER_TAB_POSITION = 2;
    /**
     * These are starting indices for checked-item lists, one for the general list and a smaller
     * one for call reject. Both are positions, not counts.
     */
    public static final int CHECKED_INDEX_STARTVALUE = 12;
    public static final int CHECKED_INDEX_STARTVALUE_CALL_REJECT = 5;

    public static final int CMW_LOCATION_REQ_START = 3049;
    public static final int CMW_LOCATION_REQ_CANCEL = 3051;


    /**
     * The location message codes are not declared in numeric order. Together they occupy 3048
     * through 3051, with 3050 used for the timeout, so no other message code may reuse that block.
     */
    public static final int CMW_LOCATION_SHARE_TIMEOUT = 3050;
    public static final int CMW_LOCATION_SHARE_INFO = 3048;
    /**
     * The connection manager message codes 3000 to 3002 sit just below the location block. Both
     * sets can arrive on the same handler, so their ranges must stay apart.
     */
    public static final int CONNECTION_MANAGER_SCAN_DEVICE_FOUND_MESSAGE = 3000;
    public static final int CONNECTION_MANAGER_SCAN_FINISHED_MESSAGE = 3001;
    public static final int CONNECTION_MANAGER_BOND_STATE_CHANGED_MESSAGE = 3002;

    /**
     * DELAY_INSTALL_APP is used as an int code like the message and request codes; 4096 keeps it
     * clear of the 3000 range.
     */
    public static final int DELAY_INSTALL_APP = 4096;

    public static final String EVENT_ID_FN_NUMBERSYNC_AUTHENTICATION_GET_STARTED = "NSYN0001";
    public static final String EVENT_ID_FN_NUMBERSYNC_AUTHENTICATION_CANCEL = "NSYN0002";
    public static final String EVENT_ID_FN_NUMBERSYNC_TWINNING_STATUS_ON_OFF_SWITCH = "NSYN0003";
    public static final String EVENT_ID_FN_NUMBERSYNC_TWINNING_STATUS_DEACTIVATE = "NSYN0004";
    public static final String EVENT_ID_FN_NUMBERSYNC_TWINNING_STATUS_SYNC_WATCH = "NSYN0005";
    public static final String EVENT_ID_FN_NUMBERSYNC_TWINNING_STATUS_CANCEL = "NSYN0006";
    public static final String EVENT_ID_FN_NUMBERSYNC_SYNC_WATCH_CODE_INPUT = "NSYN0007";
    public static final String EVENT_ID_FN_NUMBERSYNC_SYNC_WATCH_CONTINUE = "NSYN0008";
    public static final String EVENT_ID_FN_NUMBERSYNC_SYNC_WATCH_CANCEL = "NSYN0009";
    public static final String EVENT_ID_FN_NUMBERSYNC_FAILED_CASES_RETRY = "NSYN0010";
    public static final String EVENT_ID_FN_NUMBERSYNC_FAILED_CASES_CANCEL = "NSYN0011";
    public static final String EVENT_ID_FN_NUMBERSYNC_FAILED_CASES_LOGIN = "NSYN0012";
    public static final String EVENT_ID_FN_NUMBERSYNC_ESIM_ATT_NUMBERSYNC_BUTTON = "NSYN0110";
    public static final String EVENT_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_WATCH_BUTTON = "NSYN0111";
    public static final String EVENT_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_ON_OFF_SWITCH = "NSYN0112";
    public static final String EVENT_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC_DEACTIVATE = "NSYN0115";
    /**
     * Unlike the NSYN event IDs above, this one is purely numeric. Analytics consumers see the
     * literal string, so it must not be reformatted into the NSYN pattern.
     */
    public static final String EVENT_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC_UP_BUTTON = "1000";

    /**
     * The event names are shown text paired with the event IDs above. Only the IDs identify an
     * event.
     */
    public static final String EVENT_NAME_FN_NUMBERSYNC_AUTHENTICATION_CANCEL = "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_WATCH_BUTTON = "Sync Watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_ON_OFF_SWITCH = "Watch Sync On/Off";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_DEACTIVATE = "Deactivate Watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_UP_BUTTON = "Up button";
}

/*
 * Gathers the values that the plugin's classes share by name: intent actions and extra keys,
 * SharedPreferences file names and keys, device feature keys, integer codes for JSON messages
 * exchanged with the wearable, backup and restore state codes, and analytics event, status and
 * screen identifiers. Most members are static final fields with constant initializers. The Java
 * compiler copies those values into each class that reads them, so a changed value reaches a
 * caller only after that caller is recompiled. A few static fields lack final, so any class can
 * reassign them at run time and every reader sees the latest value. The one method,
 * getMessagePackageName, chooses the messaging app's package from the device's floating feature
 * configuration, checks that the package is installed, and otherwise returns a fixed default.
 */
package com.samsung.android.gearoplugin.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

/**
 * Declares constant fields for intent actions, backup and restore codes, connection
 * states, device feature keys and event identifiers.
 */
public class GlobalConst {

    // intent filter for SAP connection
    public static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    /**
     * Android delivers a broadcast to a receiver only when the action string matches the filter's
     * action exactly, including case. Senders and registrations should therefore refer to these
     * constants rather than retyping the text, since a one-letter difference is ignored silently.
     */
    public static final String ACTION_SHOW_WEATHER_UPDATE_POPUP = "com.samsung.accessory.saweather.SHOW_WEATHER_UPDATE_POPUP";
    /**
     * Shares the android.intent.watchmanager.action prefix with WEARABLE_RESET_NEEDED and
     * CONNECTION_STATUS_CHANGED. The prefix reserves nothing by itself: each full string is a
     * separate action, and a filter has to list each one it wants.
     */
    public static final String ACTION_WRONG_CONNECTION_RESET_GEAR_RECONNECT = "android.intent.watchmanager.action.RESET_GEAR_RECONNECT";
    public static final String ACTION_WEARABLE_RESET_NEEDED = "android.intent.watchmanager.action.WEARABLE_RESET_NEEDED";
    /**
     * Unlike its neighbours, the value is a bare word with no dotted prefix. Any intent or bundle
     * lookup that uses it matches only the literal text packagename.
     */
    public static final String ACTION_GEAR_PACKAGENAME = "packagename";
    /**
     * Differs from ACTION_SAP_CONNECTED only in the last segment, SAPDISCONNECT against
     * SAPCONNECT. A receiver that needs both states must list both actions in its filter.
     */
    public static final String ACTION_GEAR_DISCONNECTED = "com.samsung.android.app.watchmanager.widget.SAPDISCONNECT";
    public static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";
    public static final String ACTION_NOTIFICATION_SET_DEFAULT = "com.samsung.android.hostmanager.NOTIFICATION_SET_DEFAULT";
    /**
     * Holds the same text as the framework's Intent.ACTION_LOCALE_CHANGED, which the system
     * broadcasts after the device language changes. Registering with either name gives the same
     * filter.
     */
    public static final String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
    public static final String ACTION_FIRST_CONNECTION_COMPLETED = "com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED";

    // intent filter for BNR ( Backup And Restore)
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";
    /**
     * The backup, restore and reset completion actions differ only in their middle word. A
     * receiver tells them apart with an exact equals on the intent's action; a prefix or suffix
     * test would not separate them.
     */
    public static final String ACTION_SYSTEM_RESTORE_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE";
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";
    /**
     * Sits under the backup and restore heading but carries the android.intent.watchmanager.action
     * prefix of the connection actions above. Where it is declared does not change how it is
     * matched.
     */
    public static final String ACTION_CONNECTION_STATUS_CHANGED = "android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED";
    /**
     * The constant's name ends in FOR_RESTORE, but the string ends in DATA_EXCHANGE_FINISHED.
     * Receivers match on the string alone, so the extra words in the name have no effect on
     * delivery.
     */
    public static final String DATA_EXCHANGE_FINISHED_FOR_RESTORE = "com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED";

    // ups mode actions
    public static final String ACTION_UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";
    /**
     * The on action is a prefix of this one (upsmode against upsmode_off). Intent filters compare
     * whole strings, so the two never overlap there. A startsWith check on the action, however,
     * would treat an off intent as on.
     */
    public static final String ACTION_UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";

    // activity state changed intent filter
    public static final String ACTION_ACTIVITY_STATE = "android.intent.action.ACTIVITY_STATE";

    /**
     * The action text is spelled NO_NOTIFIATION. Sender and receiver must both use exactly this
     * text, which referring to the constant on both sides guarantees.
     */
    public static final String ACTION_NO_NOTITCATION_INTRODUCE = "android.intent.action.NO_NOTIFIATION";
    public static final String ACTION_CIRCLEAUTOCONNECTION_POPUP = "com.samsung.android.hostmanager.action.CIRCLE_AUTOCONNECTION_POPUP";

    //hostmanager service
    public static final String ACTION_HOSTMANAGER_SERVICE_DISCONNECTED = "com.samsung.android.gearoplugin.ACTION_HOSTMANAGER_SERVICE_DISCONNECTED";
    /**
     * A permission name rather than an action. Android compares permission names as exact strings
     * against the names declared in manifests.
     */
    public static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    //bt alias
    public static final String ACTION_WEARABLE_BT_ALIAS_RES = "com.samsung.android.hostmanager.action.ACTION_WEARABLE_BT_ALIAS_RES";
    /**
     * Extra keys are case-sensitive, so BTALiasName with its mixed capitals is a different key
     * from btaliasname. An Intent getter called with any other spelling returns null or its
     * default rather than the sent value.
     */
    public static final String BT_ALIAS_INTENT_KEY_NAME = "BTALiasName";
    /**
     * A second extra key beside the alias name. The receiver sees this value only if the sender
     * used exactly this text; otherwise the Intent getter returns its default.
     */
    public static final String BT_ALIAS_INTENT_KEY_RENAMED = "BTALiasNameIsRenamed";

    /**
     * A fully qualified class name of the kind used with Intent.setClassName or ComponentName. The
     * package and class text must match the receiver component exactly, or no component receives
     * the explicit intent.
     */
    public static final String BT_ALIAS_TARGET_CLASS_NAME = "com.samsung.android.bixbywatch.BixbyBroadcastReceiver";

    public static final String BIXBY_WATCH_PACKAGE_NAME = "com.samsung.tizen.bixby-voice";

    // activitycode
    public static final int ACTIVITY_FLAG_GEAR_APP_INFO_UNINSTALL = 9001;
    public static final int ACTIVITY_FLAG_REQUEST_SECONDFRAGMENTACTIVITY = 9000;

    public static final String APP_SYNC_COMPLETED = "appsyncompleted";
    /**
     * Declared without final, so it is not a compile-time constant. Callers read the current field
     * value at run time, any class can reassign it, and it cannot be used as a case label in a
     * switch.
     */
    public static String APP_UPDATE_PREF_NAME = "HMRootActivity_appversion";
    /**
     * A preference key. Renaming the string would leave flags already saved under the old key
     * unread, so existing installs would behave as if the tip state had never been stored.
     */
    public static final String APP_RECOMMENDATION_TIP_SHOW = "app_recommendation_tip_show";

    /**
     * -1 is used for no connection so that 0, the default value of an uninitialised int field,
     * matches none of the three types. Code that starts from a fresh field must assign
     * CONNECT_TYPE_NONE explicitly before an equality test against it can succeed.
     */
    public static final int CONNECT_TYPE_NONE = -1;
    public static final int CONNECT_TYPE_BT = 1;
    public static final int CONNECT_TYPE_SCS = 2;

    /**
     * Feature keys are looked up by exact string. DEVICE_FEATURE_WEARABLE_PUSH further down holds
     * the same text, so in any single map keyed by feature name the host and wearable constants
     * address the same entry.
     */
    public static final String DEVICE_FEATURE_HOST_PUSH = "support.push";
    /**
     * Identical text to DEVICE_FEATURE_WEARABLE_DOUBLESPRESSKEY_LASTAPP. Which side's feature it
     * reads depends on the collection it is looked up in, not on which of the two constants is
     * used.
     */
    public static final String DEVICE_FEATURE_HOST_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    public static final String DEVICE_FEATURE_HOST_IME_WORDSTRANFER = "support.ime.wordstransfer";
    /**
     * autolock, vendor, smartrelay and safetyassistance carry no support. prefix, unlike most keys
     * here. They must be used exactly as written, because a prefixed form would be a different
     * key.
     */
    public static final String DEVICE_FEATURE_HOST_AUTOLOCK = "autolock";
    public static final String DEVICE_FEATURE_HOST_VENDOR = "vendor";
    public static final String DEVICE_FEATURE_HOST_SMART_RELAY = "smartrelay";
    public static final String DEVICE_FEATURE_HOST_SAFETY_ASSISTANCE = "safetyassistance";
    /**
     * Same text as DEVICE_FEATURE_WEARABLE_HEALTH_SOCIAL_NETWORK_SHARING, so the two constants are
     * interchangeable wherever only the string is compared.
     */
    public static final String DEVICE_FEATURE_HOST_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    public static final String DEVICE_FEATURE_HOST_SAMSUNGPAY = "support.samsungpay";
    public static final String DEVICE_FEATURE_HOST_TABLET = "tablet";
    public static final String DEVICE_FEATURE_HOST_TELEPHONY = "telephony";
    /**
     * phonenumber is also the value of DEVICE_FEATURE_WEARABLE_PHONE_NUMBER. A map holding both
     * host and wearable features under plain keys keeps only one entry for it.
     */
    public static final String DEVICE_FEATURE_HOST_PHONE_NUMBER = "phonenumber";
    public static final String DEVICE_FEATURE_BATTERY_CARDINFO = "support.battery.cardinfo";
    public static final String DEVICE_FEATURE_HOST_WATCHFACE_SPECIALEDTION = "support.watchface.specialedition";
    public static final String DEVICE_FEATURE_HOST_MESSAGING = "messaging";
    public static final String DEVICE_FEATURE_HOST_APP_NODISPLAY = "support.app.nodisplay";
    /**
     * Equals DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT character for character, including the
     * vp1 suffix.
     */
    public static final String DEVICE_FEATURE_HOST_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";

    public static final String DEVICE_FEATURE_SUPPORT_BEZEL = "support.rotate.bezel";
    public static final String DEVICE_FEATURE_SUPPORT_BEZEL_IMAGE = "support.bezel.image";
    public static final String DEVICE_FEATURE_SUPPORT_WIDGETS = "support.widgets";
    public static final String DEVICE_FEATURE_SUPPORT_PSM = "support.psm";
    public static final String DEVICE_FEATURE_SUPPORT_SAFETY_ASSISTANCE_VERSION = "support.safetyassistance.version";
    /**
     * The lookup key is accelerometer.full_scale_range, not a fall-detection string. Code that
     * uses this constant reads whatever is stored under that accelerometer key, whatever the
     * constant's name suggests.
     */
    public static final String DEVICE_FEATURE_SUPPORT_FALL_DETECTION = "accelerometer.full_scale_range";
    public static final String DEVICE_FEATURE_SUPPORT_SAMSUNG_ANALYTICS = "support.samsunganalytics";
    /**
     * Here too the key, support.wearonoff.always, does not repeat the words in the constant's
     * name. Only the string decides which stored entry is read.
     */
    public static final String DEVICE_FEATURE_SUPPORT_SILENT_PHONE_ALERT = "support.wearonoff.always";
    public static final String DEVICE_FEATURE_SUPPORT_IRS = "support.irs";
    /**
     * support.gear.cmc is a prefix of the phase-two key on the next line. Exact-match lookups keep
     * the two apart, but a prefix scan for the first would also return the second.
     */
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY = "support.gear.cmc";
    public static final String DEVICE_FEATURE_SUPPORT_CALL_MESSAGE_CONTINUITY_PHASE2 = "support.gear.cmc.phase2";
    public static final String DEVICE_FEATURE_SUPPORT_HIDE_APPS = "support.hide.apps";

    /**
     * The BNR_ codes run from 0 to 26 in steps of one and are declared without final. They
     * therefore cannot be case labels in a switch, any class can change them at run time, and an
     * == comparison reads whatever the field holds at that moment.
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
    public static int BNR_BACKUP_CANCEL_DUIRING_PAUSE = 17;
    public static int BNR_RESTORE_CANCEL_DURING_PAUSE = 18;
    public static int BNR_GM_RESTORE_CANCEL = 19;
    public static int BNR_DELETE_CANCEL = 20;
    public static int BNR_GM_RESTORE_START = 21;
    public static int BNR_GM_RESTORE_PAUSE = 22;
    public static int BNR_CDR_RESTORE_START = 23;
    public static int BNR_CDR_RESTORE_COMPLETE = 24;
    public static int BNR_USER_INITIATED_CANCEL = 25;
    /**
     * Highest of the BNR_ run, so 27 is the next number not yet taken in it. With 0 as the none
     * state, a freshly zeroed int reads as BNR_STATE_NONE.
     */
    public static int BNR_BACKUP_GET_SIZE = 26;

    /**
     * The DEVICE_FEATURE_WEARABLE_ keys from here on follow the same exact-match rule as the host
     * keys. Several repeat the text of a host key (support.push, phonenumber,
     * support.texttemplate.default.vp1), so the two families stay apart only when they are kept in
     * separate collections.
     */
    public static final String DEVICE_FEATURE_WEARABLE_HFP = "support.hfp";
    public static final String DEVICE_FEATURE_WEARABLE_SORT_BY_RECENTS = "support.sortbyrecents";
    public static final String DEVICE_FEATURE_WEARABLE_TEXTTEMPLATE_LIST_VOLT = "support.texttemplate.default.vp1";
    public static final String DEVICE_FEATURE_WEARABLE_NOTIFICATION = "support.notification";
    public static final String DEVICE_FEATURE_WEARABLE_PHONE_NUMBER = "phonenumber";
    /**
     * Every eSIM key in this class begins with support.esim2.: max.profile, activation,
     * direct.message, split.download.profile and noreboot.enable.profile. A prefix scan on that
     * text gathers them all.
     */
    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_MAX_PROFILE = "support.esim2.max.profile";
    public static final String DEVICE_FEATURE_WEARABLE_PUSH = "support.push";
    public static final String DEVICE_FEATURE_WEARABLE_IME = "support.ime";
    /**
     * speaker, camera, voicecall and wps are bare lower-case words. Because lookups are exact and
     * case-sensitive, Camera or support.camera would not find these entries.
     */
    public static final String DEVICE_FEATURE_WEARABLE_SPEAKER = "speaker";
    public static final String DEVICE_FEATURE_WEARABLE_CAMERA = "camera";
    public static final String DEVICE_FEATURE_WEARABLE_VOICECALL = "voicecall";
    public static final String DEVICE_FEATURE_WEARABLE_WPS = "wps";
    public static final String DEVICE_FEATURE_WEARABLE_MASS_SUPPORT = "support.mass";
    public static final String DEVICE_FEATURE_WEARABLE_GPS = "gps";
    public static final String DEVICE_FEATURE_WEARABLE_HEALTH_SOCIAL_NETWORK_SHARING = "support.health.socialnetworksharing";
    public static final String DEVICE_FEATURE_WEARABLE_DEVICE_STATUS = "support.devicestatus";
    public static final String DEVICE_FEATURE_WEARABLE_BATTERY_USAGE = "support.battery.usage";
    /**
     * Lower-case scs. Key comparison is case-sensitive, so SCS would not match it, even though the
     * connection type constant above also uses the letters SCS.
     */
    public static final String DEVICE_FEATURE_WEARABLE_SCS = "scs";
    public static final String DEVICE_FEATURE_WEARABLE_NOTIFICATION_INDICATOR = "support.notification.indicator";
    public static final String DEVICE_FEATURE_WEARABLE_WIFI_DIRECT = "wifidirect";
    /**
     * The phase-one and phase-two cloud backup keys differ only in their final digit. Swapping
     * them reads the other phase's flag without any error, and the version key beside them is a
     * third, independent entry.
     */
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
    public static final String DEVICE_FEATURE_WEARABLE_MORE_IMAGE_NUM = "support.moreimages.num";
    public static final String DEVICE_FEATURE_WEARABLE_SCREEN_HEIGHT = "screen.height";
    public static final String DEVICE_FEATURE_WEARABLE_SCREEN_WIDTH = "screen.width";
    /**
     * The sensor. keys form their own prefix family, separate from support., so a lookup for
     * sensor.heartrate will not match a support.heartrate entry.
     */
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_BAROMETER = "sensor.barometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_HRM = "sensor.heartrate";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_IRLED = "sensor.irled";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_MAGNETOMETER = "sensor.magnetometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_PHOTOMETER = "sensor.photometer";
    public static final String DEVICE_FEATURE_WEARABLE_SENSOR_UV = "sensor.ultraviolet";
    public static final String DEVICE_FEATURE_WEARABLE_SMARTMANAGER = "support.smartmanager";

    public static final String DEVICE_FEATURE_WEARABLE_ESIM2_NOREBOOT_ENABLE_PROFILE = "support.esim2.noreboot.enable.profile";
    /** Preference key of the operator list chosen for the eSIM automatic test (as EsimTestConstants). */
    public static final String KEY_ESIM_OPERATOR_LIST = "esim_operator_list";
    public static final String DEVICE_FEATURE_WEARABLE_ONCIRCLE = "support.oncircle";
    public static final String DEVICE_FEATURE_WEARABLE_CALLFWD_NUMBERSYNC = "support.callforward.numbersync";
    public static final String DEVICE_FEATURE_WEARABLE_SAFETY_GLYMPSE = "support.safety.glympse";
    public static final String DEVICE_FEATURE_WEARABLE_SAFETY_SOLIS = "support.safety.solis";
    public static final String DEVICE_FEATURE_WEARABLE_CONNECTION_AUTO_NECKLET = "support.connection.auto.necklet";
    public static final String DEVICE_FEATURE_WEARABLE_RELEASE_VERSION = "release.version";
    public static final String DEVICE_FEATURE_WEARABLE_DOUBLESPRESSKEY_LASTAPP = "support.doublepressing.lastapp";
    public static final String DEVICE_FEATURE_WEARABLE_TTS = "support.tts";
    /**
     * The key numbersync.solution does not contain the word in the constant's name. Lookups use
     * only the string shown.
     */
    public static final String DEVICE_FEATURE_WEARABLE_FIRSTNET_NUMBERSYNC = "numbersync.solution";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_UNLOCK = "support.fmg.remoteunlock";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_REMOTE_PIN_UNLOCK = "support.fmg.remotepinunlock";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_OWNERINFO = "support.fmg.ownerinfo";
    public static final String DEVICE_FEATURE_WEARABLE_FMG_UPS = "support.fmg.ups";
    /**
     * Four of the five find-my keys use support.fmg., but this one uses support.findmygear.. A
     * prefix scan on support.fmg. therefore returns remoteunlock, remotepinunlock, ownerinfo and
     * ups, and misses lockreset.
     */
    public static final String DEVICE_FEATURE_WEARABLE_FMG_LOCKRESET = "support.findmygear.lockreset";
    public static final String DEVICE_FEATURE_WEARABLE_PP_REPORTDIAGNOSTIC = "support.privacypolicy.reportdiagnostic";
    public static final String DEVICE_FEATURE_WEARABLE_PP_NEWSBRIEFING = "support.privacypolicy.newsbriefing";
    public static final String DEVICE_FEATURE_WEARABLE_SAMSUNG_ACCOUNT = "support.samsung.account";
    public static final String DEVICE_FEATURE_WEARABLE_PACKAGE_MANAGER = "support.packagemanager";
    public static final String DEVICE_FEATURE_WEARABLE_GESTURE_PALM_MOTION = "support.gesture.palmmotion";
    public static final String DEVICE_FEATURE_WEARABLE_POWER_OFF_KEY_TYPE = "poweroff.key.type";
    /**
     * cmw_location_address and cmw_location_timestamp use underscores and no dots. They sit among
     * the DEVICE_FEATURE_ keys but do not follow the dotted feature-key pattern.
     */
    public static final String CMW_LOCATION_ADDRESS = "cmw_location_address";
    public static final String CMW_LOCATION_TIMESTAMP = "cmw_location_timestamp";
    public static final String DEVICE_FEATURE_WEARABLE_GLYMPSE = "support.glympse";

    public static final String APK = "apk";
    public static final String BATTERY = "battery";
    public static final String CHARGING_MODE = "charging";
    public static final String DEFAULT_EMAIL_ITEM_NAME = "email";
    /**
     * One item name is singular (email) and the other plural (messages). Code that builds or
     * compares these names must use the constants, because no single rule produces both.
     */
    public static final String DEFAULT_MESSAGE_ITEM_NAME = "messages";


    /**
     * ConnectionOption, AutoUpdateNotificationSetting and CalendarLastUpdate begin with capitals,
     * unlike most keys here. SharedPreferences keys are case-sensitive, so connectionoption would
     * be a separate, empty entry.
     */
    public static final String AUTO_UPDATE_CONNECTION_SETTING = "ConnectionOption";
    public static final String AUTO_UPDATE_NOTIFICATION_SETTING = "AutoUpdateNotificationSetting";
    public static final String CALENDAR_ICON_LAST_UPDATE_TIME = "CalendarLastUpdate";

    public static final int DEVICE_SETUP_TYPE_MYAPPS = 2;

    /**
     * BT_FULL_SYNC, declared just below, also holds 3. A test such as state == DISCONNECTED is
     * also true for a variable set to BT_FULL_SYNC, so the two can be told apart only by where the
     * variable came from.
     */
    public static final int DISCONNECTED = 3;

    public static final int BT_FULL_SYNC = 3;
    public static final int CONNECTED = 1;
    public static final int DATA_MANAGEMENT = 2;

    //dependant disconnect result code
    public static final int DISCONNECT_RESULT_SUCCESS = 0;
    /**
     * Success is 0 and failure is 1, so a result left at the int default of 0 reads as success
     * unless the failure is written explicitly.
     */
    public static final int DISCONNECT_RESULT_FAIL = 1;

    /**
     * With HOME_TAB_POSITION 0 and WATCH_FACE_TAB_POSITION 1, the tab positions are zero-based and
     * contiguous: three pages at indexes 0, 1 and 2.
     */
    public static final int DISCOVER_TAB_POSITION = 2;
    public static final int CHECKED_INDEX_STARTVALUE = 12;
    public static final int CHECKED_INDEX_STARTVALUE_CALL_REJECT = 5;

    /**
     * The CMW_LOCATION_ codes occupy 3048 to 3051: share info 3048, request start 3049, share
     * timeout 3050 and request cancel 3051. They are declared out of numeric order, and a handler
     * that switches on them needs four cases to cover the whole range.
     */
    public static final int CMW_LOCATION_REQ_START = 3049;
    public static final int CMW_LOCATION_REQ_CANCEL = 3051;


    public static final int CMW_LOCATION_SHARE_TIMEOUT = 3050;
    public static final int CMW_LOCATION_SHARE_INFO = 3048;
    /**
     * The connection manager messages take 3000, 3001 and 3002. These lie below the location block
     * at 3048, so the two groups do not collide when both are posted to one Handler.
     */
    public static final int CONNECTION_MANAGER_SCAN_DEVICE_FOUND_MESSAGE = 3000;
    public static final int CONNECTION_MANAGER_SCAN_FINISHED_MESSAGE = 3001;
    public static final int CONNECTION_MANAGER_BOND_STATE_CHANGED_MESSAGE = 3002;

    /**
     * 4096 opens a consecutive run of message codes: START_UNINSTALL_APP 4097,
     * RESTORE_SETTINGS_PROGRESS_UPDATE 4098 and the restore progress codes at 4099 further down.
     */
    public static final int DELAY_INSTALL_APP = 4096;

    /**
     * The number-sync event IDs are strings: NSYN0001 to NSYN0012 for authentication, twinning,
     * sync and failure events, then NSYN0110, 0111, 0112 and 0115 for the ATT_NUMBERSYNC entries,
     * with 0113 and 0114 unused. Kept as strings, their leading zeros are part of each ID.
     */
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
     * The up-button ID is the plain text 1000 with no NSYN prefix, the same text used by the other
     * up-button IDs in this class. A report keyed on this ID therefore mixes up-button taps from
     * every screen that uses 1000.
     */
    public static final String EVENT_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC_UP_BUTTON = "1000";

    /**
     * Authentication cancel, twinning cancel, sync-watch cancel and failed-case cancel all use the
     * name Cancel, so only the paired event ID tells these events apart.
     */
    public static final String EVENT_NAME_FN_NUMBERSYNC_AUTHENTICATION_CANCEL = "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_WATCH_BUTTON = "Sync Watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_SYNC_ON_OFF_SWITCH = "Watch Sync On/Off";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_DEACTIVATE = "Deactivate Watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_ATT_NUMBERSYNC_UP_BUTTON = "Up button";
    public static final String GEAR_FOTA_RECOMMENDATION_TIP_SHOW = "gear_fota_recommendation_tip_show";
    /**
     * GSIM codes combine letter prefixes (G, PM, P, H, S, C, M, W) with digits. Each is a fixed
     * string matched exactly: PM10 and PM11 are distinct codes, not one number with a prefix.
     */
    public static final String GSIM_STATUS_DEVICE_ALIASNAME_CHANGE = "G007";
    public static final String GSIM_STATUS_LOGGING_AUTO_UPDATE_DESCRIPTION = "PM11";
    public static final String GSIM_STATUS_LOGGING_UNKNOWN_SOURCES = "PM10";
    /**
     * The FEATURE_ flags are compile-time true constants. An if on one always takes its true
     * branch, the compiler may leave the other branch out of the class file, and flipping a flag
     * means recompiling every class that reads it.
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
    /**
     * The same transitions are also spelled On->Off and Off->On in SA_LOG_ON_TO_OFF and
     * SA_LOG_OFF_TO_ON further down. These are different strings, so a log filter on one form
     * misses entries written with the other.
     */
    public static final String GSIM_LOGGING_ON_TO_OFF = "on_to_off";
    public static final String GSIM_LOGGING_OFF_TO_ON = "off_to_on";
    /**
     * The plugin package names from here to GEARNPLUGIN, and the later group from GEARPPLUGIN on,
     * are static but not final. Any class can reassign them at run time, and none of them can be a
     * switch case label.
     */
    public static String GEAR1PLUGIN = "com.samsung.android.gear1plugin";
    public static String GEAR2PLUGIN = "com.samsung.android.gear2plugin";
    /**
     * Holds the same package text as GEARGPLUGIN further down, so an equality test against either
     * constant matches the same package.
     */
    public static String GEARFIT2PLUGIN = "com.samsung.android.geargplugin";
    /**
     * Same text as the package declared at the top of this file and as the directory named in
     * LOG_SAVE_PATH.
     */
    public static String GEAROPLUGIN = "com.samsung.android.gearoplugin";
    public static String GEARNPLUGIN = "com.samsung.android.gearnplugin";
    public static final int FROM_INFO = 0;
    public static final int FROM_DISCOVER = 1;
    public static final String FROM_INFO_TAB = "from_info_tab";
    public static final String FROM_RESET = "from_reset";
    /**
     * The INSTALL_FROM_ codes run 1 to 7 without gaps. 0 is not among them, so an int left at its
     * default cannot be mistaken for a real install source.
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
     * The value contains a literal single ampersand, unlike the event name further down that
     * spells out &amp;. Code that escapes text for XML or HTML would change this one but not that
     * one.
     */
    public static final String FMG_EULA_AGREEMENT_PREF = "FMD&FMG";
    /**
     * A preferences file name. getSharedPreferences opens the file by this exact name, so changing
     * the string starts a new, empty file, and values written under the old name stay on disk
     * unread.
     */
    public static final String HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String HM_AUTO_SWITCH_KEY = "auto_switch_setting_value";
    public static final String HM_CONNECTION_NOTI_KEY = "connection_noti_setting_value";
    public static final String HM_AUTO_SWITCH_PREFERENCE = "auto_switch_pref";
    public static final int FEATURED_TYPE_WATCHFACE = 0;
    public static final int FEATURED_TYPE_APPS = 1;
    public static final String GSIM_LOGGING_VIEWMOREAPPS = "M108";
    /**
     * The code is lower-case m107, while its neighbours start with upper-case M. Matching is
     * exact, so it is not the same string as M107.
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
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_STORAGE = "STORAGE";
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_RAM = "RAM";
    public static final String GSIM_LOGGING_SMART_MANAGER_CARD_BATTERY = "BATTERY";
    public static final String GSIM_LOGGING_SHEALTH_CARD_OPEN = "OPEN";
    public static final String GSIM_LOGGING_SHEALTH_CARD_INSTALL = "INSTALL";
    public static final String GSIM_LOGGING_BATTERY_CARD_OPEN = "M101";
    public static final String GSIM_LOGGING_SMART_MANAGER = "M102";
    public static final String GSIM_LOGGING_SHEALTH_CARD = "M103";
    /**
     * Battery, storage and RAM codes follow one pattern: a two-letter prefix (GB, GS, GR) followed
     * by a two-digit number. Storage and RAM run 00 main, 01 clean now, 02 refresh. Battery runs
     * 01 main, 02 refresh, 03 usage detail.
     */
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
     * Category strings are upper-case tokens (WATCH_APP, WATCH_CLOCK, FONT, IME, TTS) compared
     * exactly. Lower-case category text from another source would match none of them.
     */
    public static final String GEAR_APP_CATEGORY_APP = "WATCH_APP";
    public static final String GEAR_APP_CATEGORY_CLOCK = "WATCH_CLOCK";
    public static final String GEAR_APP_CATEGORY_FONT = "FONT";
    public static final String GEAR_APP_CATEGORY_IME = "IME";
    public static final String GEAR_APP_CATEGORY_TTS = "TTS";
    /**
     * The timeout and period values here carry no unit in their names. 10000, 120000 and 500 are
     * plain ints, and their meaning comes from whatever API each one is passed to.
     */
    public static final int FMG_RESET_CONNECTION_TIME_OUT_PERIOD = 10000;
    public static final int FMG_LOCATION_TIME_OUT_PERIOD = 120000;
    /**
     * NotificationManager replaces a showing notification that has the same ID and tag. This ID,
     * 1000, differs from RESTORE_NOTIFICATION_ID (9110), so those two notifications can be shown
     * at the same time.
     */
    public static final int FMG_LOCATION_NOTIFICATION_ID = 1000;
    public static final int FMG_RESET_BUTTON_ENABLE_TIME_OUT = 500;
    public static final int GEAR_LOCK_TIMEOUT_DURATION = 10000;
    /**
     * String.valueOf(false) yields exactly this text, so an equals comparison of a stored string
     * against FALSE matches values written that way. Boolean.parseBoolean also returns false for
     * it.
     */
    public static final String FALSE = "false";

    public static final int HOME_TAB_POSITION = 0;
    public static final String EXTRA_GEARMANAGER_UPDATE_AVAILABLE = "updateAvailableForApps";

    public static final String EXTRA_APP_ICON = "app_icon";
    public static final String EXTRA_APP_NAME = "app_name";
    public static final String EXTRA_APP_PACKAGE_NAME = "app_package_name";

    /**
     * The JSON message codes are grouped by thousands. Codes named FROM_APPSIDE sit in the 5000s,
     * codes named FROM_WEARABLE in the 4000s, and backup and restore items in the 8000s. A
     * receiver routes on the integer, so two names holding one value cannot be routed to different
     * branches.
     */
    public static final int JSON_MESSAGE_REQUEST_START_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5007;
    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_APPSIDE = 5008;
    public static final int JSON_MESSAGE_REQUEST_SETTING_VOICE_CONTROL_FROM_APPSIDE = 5012;
    public static final int JSON_MESSAGE_REQUEST_SEND_HELP_MSG_VOICE_RECORDING_FROM_APPSIDE = 5013;
    public static final int JSON_MESSAGE_REQUEST_EULA_SCREEN_LAUNCHED_FROM_APPSIDE = 5015;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_APPSIDE = 5023;
    public static final int JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_APPSIDE = 5019;
    public static final int JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_APPSIDE = 5028;
    public static final int JSON_MESSAGE_REQUEST_HANDLE_RESET_GEAR_FROM_APPSIDE = 5029;
    public static final int JSON_MESSAGE_ACCOUNT_INFO_RES = 5048;
    public static final int JSON_MESSAGE_ANDROID_INTENT_RES = 5050;
    public static final int JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE = 4041;
    /**
     * The SOS and fall-detection codes spread over 5070 to 5081. Initialise responses are 5070 and
     * 5072; sync indications 5071, 5073, 5074 and 5075; sync results 5076 and 5077; the settings
     * request 5078; agreement requests 5079 and 5080; and the launch request 5081. Some of them
     * are declared further down.
     */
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


    /**
     * The find-my lock codes are 4032 state request, 4033 lock request, 4034 lock response and
     * 4035 reset response, plus the RAND pair 4050 and 4051. Each request is followed by its
     * response at the next number.
     */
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
     * The FOTA_MESSAGE_ codes run 9091 to 9094 in steps of one. JSON_MESSAGE_GET_APP_ICON at 9101
     * and JSON_MESSAGE_REQ_OPEN_APP at 9103 sit just above them without overlapping.
     */
    public static final int FOTA_MESSAGE_SETUPWIZARD_COMPLETE = 9091;
    public static final int FOTA_MESSAGE_DEVICE_CONNECTION = 9092;
    public static final int FOTA_MESSAGE_LAST_UPDATE = 9093;
    public static final int FOTA_MESSAGE_SOFTWARE_UPDATE = 9094;
    public static final int JSON_MESSAGE_GET_APP_ICON = 9101;

    /**
     * The three version thresholds are ordered 400000000 < 420000000 < 420315000. With >=
     * comparisons, a version code that meets EXPECTED_VERSION_FOR_USING_SAMSUNGAPPSAPI therefore
     * also meets the other two.
     */
    public static final int EXPECTED_VERSION_FOR_RENEWAL = 400000000;
    public static final int EXPECTED_VERSION_FOR_USING_SAMSUNGAPPSAPI = 420315000;
    public static final int EXPECTED_VERSION_FOR_USING_SUGGESTEDAPPS = 420000000;
    /**
     * Backup and restore exchange codes fill 8001 to 8006: backup items request 8001 and response
     * 8002, restore items request 8003 and response 8004, status to gear 8005, internal request
     * 8006. Each request is odd and its response is the next even number.
     */
    public static final int JSON_MESSAGE_REQUEST_RESTORE_ITEMS_FROM_GEAR = 8003;
    public static final int JSON_MESSAGE_REQUEST_BACKUP_ITEMS_FROM_GEAR = 8001;
    public static final int JSON_MESSAGE_BNR_INTERNAL_REQ = 8006;
    /**
     * The values are spelled received, while the constant names end in RECIEVED. Only the values
     * travel in an intent, so the names' spelling has no effect on matching.
     */
    public static final String INTENT_RESTORE_FILE_RECIEVED = "intent_restore_file_received";
    public static final String INTENT_BACKUP_FILE_RECIEVED = "intent_backup_file_received";

    public static final String EXTRA_FROM_ABOUT_BAND = "fromAboutBand";
    public static final int JSON_MESSAGE_APP_USER_AGREEMENT_REQ = 7004;
    public static final int JSON_MESSAGE_APP_USER_AGREEMENT_FMDFMG_REQ = 7005;

    public static final String EXTRA_BATTERY_RATIO = "battery_ratio";
    public static final int JSON_MESSAGE_BATTERY_CARD_INFO = 7770;

    public static final int JSON_MESSAGE_PUSH_APPS_LIST_DISABLED_REQ = 7008;
    public static final int JSON_MESSAGE_REQUEST_APP_INFO_FROM_APPSIDE = 7052;

    public static final int JSON_MESSAGE_LOGIN_STATE_TO_TSHARE = 5047;
    /************* Intents extras constant *****************/

    public static final String EXTRA_LAUNCH_DATA_OOBE_MODE = "is_oobe";
    /**
     * pairedByTUHM is camel case, unlike the snake_case launch keys around it. Bundle keys are
     * case-sensitive, so the reader must use this exact form.
     */
    public static final String EXTRA_LAUNCH_DATA_PAIRED_BY_TUHM = "pairedByTUHM";
    public static final String EXTRA_LAUNCH_DATA_LAUNCH_MODE = "launch_mode";
    public static final String EXTRA_LAUNCH_DATA_TARGET_PAGE = "target_page";
    /**
     * Holds device_address, the same key text as EXTRA_LAUNCH_DATA_DEVICE_ADDRESS on the next
     * line. A Bundle keeps one value per key, so putting both into one intent leaves only the
     * value put last.
     */
    public static final String EXTRA_LAUNCH_DATA_UHM_VERSION = "device_address";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_LAUNCH_DATA_DEVICE_NAME = "device_name";
    /**
     * GEARGPLUGIN, declared two lines below, holds the same text as GEARFIT2PLUGIN above. Like the
     * rest of this group it lacks final and can be reassigned.
     */
    public static String GEARPPLUGIN = "com.samsung.android.gearpplugin";
    public static String GEARGPLUGIN = "com.samsung.android.geargplugin";
    public static String GEARRPLUGIN = "com.samsung.android.gearrplugin";
    /**
     * Unlike the other plugin names, this value has no gear in its last segment
     * (com.samsung.android.modenplugin). A check for a common name pattern across the group would
     * not match it.
     */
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
    public static final String EVENT_NAME_FN_NUMBERSYNC_FAILED_CASES_CANCEL =  "Cancel";
    public static final String EVENT_NAME_FN_NUMBERSYNC_FAILED_CASES_RETRY =  "Retry";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_DEACTIVATE =  "Deactivate";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_CANCEL = "Cancel";
    /**
     * The capitalisation differs between similar actions: Sync watch here, Sync Watch for the ATT
     * button. String matching is case-sensitive, so analytics filters must use each exact form.
     */
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_SYNC_WATCH =  "Sync watch";
    public static final String EVENT_NAME_FN_NUMBERSYNC_TWINNING_STATUS_ON_OFF_SWITCH =  "On/Off synced watch";
    public static final int JSON_MESSAGE_REQ_OPEN_APP = 9103;

    public static final int JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE = 4003;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE = 4004;

    public static final int JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR = 8002;
    public static final int JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR = 8004;

    public static final int JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE = 4006;

    public static final int JSON_MESSAGE_RESPONSE_STATUS_TO_GEAR = 8005;

    public static final int JSON_MESSAGE_SEND_SETTING_RESULT_DATA = 5009;

    /**
     * The location codes pair across ranges. The app-side request is 5018 and the wearable's
     * response 4015; the host location messages are 4026, 4027 and the response 5027.
     */
    public static final int JSON_MESSAGE_REQUEST_WEARABLE_LOCATION_FROM_APPSIDE = 5018;
    public static final int JSON_MESSAGE_RESPONSE_WEARABLE_LOCATION_FROM_WEARABLE = 4015;
    public static final int JSON_MESSAGE_SHOW_HOST_LOCATION_SETTING_FROM_WEARABLE = 4027;
    public static final int JSON_MESSAGE_RESPONSE_CHANGE_HOST_LOCATION = 5027;

    public static final int JSON_MESSAGE_REQUEST_WEARABLE_RESET_FROM_APPSIDE = 5016;
    public static final int JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE = 4016;

    public static final int SAFETY_TYPE_SOS_REQUEST = 0;
    public static final int SAFETY_TYPE_FALL_DETECTION = 1;
    /**
     * Response types interleave init and result for each safety type. With SAFETY_TYPE_SOS_REQUEST
     * 0 and SAFETY_TYPE_FALL_DETECTION 1, the init response equals 2 x type and the result
     * response 2 x type + 1: 0 and 1 for SOS, 2 and 3 for fall detection.
     */
    public static final int SAFETY_RES_TYPE_INIT_SOS_REQUEST = 0;
    public static final int SAFETY_RES_TYPE_SOS_REQUEST = 1;
    public static final int SAFETY_RES_TYPE_INIT_FALL_DETECTION = 2;
    public static final int SAFETY_RES_TYPE_FALL_DETECTION = 3;

    public static final String MESSAGE_ID_INIT_SOS_REQUEST_RES = "sosrequests-initializesendsosrequests-rsp";
    public static final String MESSAGE_ID_SOS_REQUEST_REQ = "sosrequests-sendsosrequests-req";
    public static final String MESSAGE_ID_SOS_REQUEST_RES = "sosrequests-sendsosrequests-rsp";
    /**
     * Message IDs are matched character for character. This fall-detection initialise response
     * ends in -rsps while the other responses end in -rsp, so both ends of the exchange need this
     * exact text.
     */
    public static final String MESSAGE_ID_INIT_FALL_DETECTION_RES = "sosrequests-initializefalldetection-rsps";
    public static final String MESSAGE_ID_FALL_DETECTION_REQ = "sosrequests-falldetection-req";
    public static final String MESSAGE_ID_FALL_DETECTION_RES = "sosrequests-falldetection-rsp";
    public static final String PREF_SETTING = "PrefSettings";
    public static final String PREF_INITIALIZE_SOS_FROM_WATCH = "pref_initialize_sos_from_watch";
    public static final String PREF_INITIALIZE_FALL_DETECTION_FROM_WATCH = "pref_initialize_fall_detection_from_watch";
    private static final String PREF_SALOG_SOS = "PrefSALogSOS";

    public static final int JSON_MESSAGE_SAFETY_ADT_AVAILABLE_GEAR_RESPONSE = 7051;
    public static final int JSON_MESSAGE_UPS_MODE_RESPONSE_FROM_WEARABLE = 0xfd1;
 // 4049
    public static final int JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = 4044;
    /**
     * The uninstall result messages form one unbroken run from 1989 to 2002: unknown 1989, then
     * succeeded and failed pairs for clock 1990-1991, WAPP 1992-1993, font 1994-1995 and TTS
     * 1996-1997, just-provider 1998, IME 1999-2000 and watch face 2001-2002. A check 1989 <= what
     * <= 2002 covers them all.
     */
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
     * Used as an activity result code. It differs from the framework's RESULT_OK (-1) and
     * RESULT_CANCELED (0), so onActivityResult can tell it apart from an ordinary completion.
     */
    public static final int RESULT_FINISH_HMROOT_FROM_FMW = 220795;
    public static final String PREF_SCREEN_LOCK = "screenlock";
    public static final String PREF_SCREEN_LOCK_KEY = "screenlock_key";
    /**
     * Defined as the watch face progress code, so it always equals 4044. A switch can list 4044
     * only once, so one branch serves both names.
     */
    public static final int JSON_MESSAGE_RESPONSE_SCREENLOCK_FROM_WEARABLE = JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE;
    public static final String MODEL_NAME_ICONX = "Gear IconX";
    public static final String MODEL_NAME_NECKLET = "Gear Circle";
    /**
     * The stored key is spelled roatation. Preference keys are exact strings, so reads and writes
     * line up only when both go through this constant.
     */
    public static final String PREF_FMG_ROTATION = "pref_fmg_roatation";
    /**
     * Declared long but written as int literals. Java widens each value, so 1123 is stored as
     * 1123L unchanged; the same holds for every long ID in this class written without an L.
     */
    public static final long SA_LOGGING_ACCOUNT_AND_BACKUP_RELATIVE_LINK_RESET = 1123;
    public static final long SA_LOGGING_ACCESSIBILITY_RELATIVE_LINK_TOUCH_SENSITIVITY = 1125;
    public static final long SA_LOGGING_ABOUT_GEAR_RELATIVE_LINK_RESET = 1126;
    public static final String NOTICES_TIP_SHOW = "notices_tip_show";
    public static final String PREF_KEY_UHM_PROVIDER_VERSION = "UHMProviderVersion";
    public static final String PREF_KEY_UHM_ESSENTIAL_VERSION = "UHMEssentialVersion";
    /**
     * An absolute path that ends in a slash, so a file name is appended directly: LOG_SAVE_PATH +
     * "log.txt" gives /data/data/com.samsung.android.gearoplugin/files/log.txt. The path names
     * this package's files directory and no other.
     */
    public static final String LOG_SAVE_PATH = "/data/data/com.samsung.android.gearoplugin/files/";
    public static final String PHONETYPE_SLOT1_PREF = "phone_type_slot1";
    public static final String PHONETYPE_SLOT2_PREF = "phone_type_slot2";

    /**
     * The app notification event IDs are 1140 to 1146 plus 1180, 1182 and 1184. The matching
     * status IDs further down are strings: 1150 to 1156 (event + 10) for the first seven, and
     * 1181, 1183 and 1185 (event + 1) for the last three.
     */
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

    public static final long SA_LOGGING_ABOUT_WATCH_UP_BUTTON = 1000L;
    /**
     * Double press home key has an item ID but no switch ID, unlike the advanced-feature entries
     * that follow.
     */
    public static final long SA_LOGGING_ADVANCED_FEATURES_DOUBLE_PRESS_HOME_KEY = 2155L;
    /**
     * Most advanced-feature items come in pairs, the item at one number and its switch at the
     * next: 2156 and 2157, 2158 and 2159, 2160 and 2161, 2162 and 2163, up to 2170 and 2171 and
     * the touch wake-up pair 2250 and 2251. The pairs are declared in several places in this
     * class.
     */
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
     * Kept as strings so the leading zeros stay. Integer.parseInt on 0000004252 would give 4252
     * and lose the ten-character form.
     */
    public static final String SAMSUNGAPPS_CATEGORY_ID_CLOCK = "0000004252";
    public static final String SAMSUNGAPPS_CATEGORY_ID_FONT = "0000004276";
    public static final String RAM_TOTAL = "ramtotal";
    public static final String RAM_USED = "ramused";
    public static final String RAM_FREE = "ramfree";
    /**
     * The text null, not a null reference. It differs from VALUE_NULL (NULL) because String.equals
     * is case-sensitive. NULL.equals(x) returns false when x is null, whereas x.equals(NULL)
     * throws NullPointerException.
     */
    public static final String NULL = "null";
    public static final long SA_LOGGING_ABOUT_WATCH_SOFTWARE_INFO = 2380L;
    public static final long SA_LOGGING_ABOUT_WATCH_BATTERY_INFO = 2381L;
    public static final long SA_LOGGING_ABOUT_WATCH_DEVICE_INFO = 2254L;
    public static final long SA_LOGGING_ABOUT_SAMSUNG_GEAR_APP_UPDATE_BUTTON = 2204L;

    public static final int MONOGRAM_MAX_INPUT_LENGTH = 30;

    /**
     * This key and PREF_WATCHFACE_PREF_FILE below lack final, so any class can reassign them at
     * run time. Code that reads them sees the current value, not necessarily the initial literal.
     */
    public static String PREF_IS_WATCHFACE_RECENTS_REORDER_SELECTED_KEY = "isWatchSortByRecentsEnabled";

    public static String PREF_WATCHFACE_PREF_FILE = "watchfacePref";
    /**
     * 129, 130 and 131, like STATUS_REQUEST_PERMISSION_WRITE_CONTACTS at 127, all lie below 256
     * and are all different. onRequestPermissionsResult can therefore match each request by its
     * code.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 130;
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 129;
    public static final int PERMISSIONS_REQUEST_CAMERA = 131;

    public static final int RESTORE_AFTER_RESET = 99;

    public static final int MSG_FMG_WEARABLE_LOCATION_RES = 6000;

    public static final String PREF_KEY_IS_EULA_NEEDED = "isEulaNeeded";

    /**
     * The unconditional variant takes the next code, 5011. The same plain and unconditional split
     * appears for SOS (5071 and 5074) and fall detection (5073 and 5075).
     */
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
     * Same number, 5049, as JSON_MESSAGE_SETTING_GEAR_BATTERY_USAGE_RESPONSE. A receiver that
     * routes on the integer reaches one branch for both names, and a switch can list 5049 only
     * once.
     */
    public static final int JSON_MESSAGE_SET_PSM_OFF_ON = 5049;

    public static final String PREF_KEY_IS_SETUPWIZARD_COMPLETE = "isSetupWizardComplete";
    public static final String PREF_AUTO_UPDATE = "apps_auto_update";
    /**
     * The app rating popup IDs cover 1066 to 1075: not really 1066, yes 1067, no 1068, later 1069,
     * rate now 1070, feedback no 1071 and yes 1072, positive no 1073, later 1074 and rate now
     * 1075. They are split between two declarations in this class.
     */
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
    public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
    /**
     * (4100 - 0x1) evaluates to 4100 - 1 = 4099, the same value as
     * RESTORE_APP_INSTALL_PROGRESS_UPDATE on the next line. A Handler switching on the message
     * code cannot give the two names separate branches.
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
     * 10700000 written out has exactly eight digits, the count given by NO_OF_COMPARED_DIGITS on
     * the next line, so it fits that comparison width without padding.
     */
    public static final int LAST_EIGHT_DIGITS_OF_REF_WATCH_BIXBY_APPVERSION = 10700000;
    public static final int NO_OF_COMPARED_DIGITS = 8;
    public static final int MANAGER_CHANNEL_ID = 101;
    public static final int MAX_ARRAY_SIZE_LIMIT = 10000000;
    public static final int MAX_NUMBER_CONTACT = 4;
    public static final String SAP_PACKAGENAME = "com.samsung.accessory";
    /**
     * Event IDs extend their page ID by one digit: page WF003 gives WF0030 and WF0031, page WF002
     * gives WF0020 and WF0021, and page WF001 gives WF0010 to WF0012.
     */
    public static final String SA_LOGGING_CUSTOMIZE_PAGE_ID = "WF003";
    public static final String SA_LOGGING_CUSTOMIZE_PAGE_NAME = "Customize";
    public static final String SA_LOGGING_CUSTOMIZE_CUSTOMIZED_EVENT_NAME = "Customized";
    public static final String SA_LOGGING_CUSTOMIZE_CUSTOMIZED_EVENT_ID = "WF0030";
    public static final String SA_LOGGING_CUSTOMIZE_TAP_ON_PREVIEW_EVENT_NAME = "Tap on preview";
    public static final String SA_LOGGING_CUSTOMIZE_TAP_ON_PREVIEW_EVENT_ID = "WF0031";

    // Bitmoji Customize
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_PAGE_ID = "WF508";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_NAME = "Save";
    /**
     * The Bitmoji page WF508 follows the same one-digit extension: cancel WF5080, save WF5081.
     */
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_ID = "WF5081";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";
    public static final String SA_LOGGING_BITMOJI_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5080";

    // AR Emoji Customize
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_PAGE_ID = "WF506";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";
    public static final String SA_LOGGING_AR_EMOJI_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    /**
     * The AR emoji page WF506 extends to WF5060 create, WF5061 activate, WF5062 deactivate, WF5063
     * cancel and WF5064 save. The activate ID is declared earlier in the class.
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
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_UNINSTALL_EVENT_ID = "WF0021";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_UNINSTALL_EVENT_NAME = "Uninstall";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_REORDER_EVENT_ID = "WF0020";
    public static final String SA_LOGGING_EDIT_MY_WATCH_FACES_REORDER_EVENT_NAME = "Reorder";

    //common
    public static final long SA_LOGGING_EVENTID_BNR_ACTION_BAR_BACK_KEY = 1000;

    //Tips
    public static final long SA_LOGGING_CLOSE_APP_UPDATE_TIP = 1034;
    /**
     * Tip IDs mostly pair close N with view N + 1: app update 1034 and 1035, my apps 1036 and
     * 1037, auto switch 1055 and 1056. SIM change is reversed, with close 1097 and view 1096.
     */
    public static final long SA_LOGGING_CLOSE_MY_APPS_TIP = 1036;
    public static final long SA_LOGGING_CLOSE_SOFTWARE_UPDATE_TIP = 1038;
    public static final long SA_LOGGING_DISPLAY_SHOW_CHARGING_INFO = 2239;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_CLOSE = 1055;
    public static final long SA_LOGGING_AUTO_SWITCH_TIP_VIEW = 1056;

    //Battery.
    public static final long SA_LOGGING_BATTERY = 1006;
    public static final long SA_LOGGING_AUTO_LOW_BRIGHTNESS = 2151;

    //Display.
    public static final long SA_LOGGING_DISPLAY_BRIGHTNESS = 2141;
    public static final long SA_LOGGING_DISPLAY_AUTO_LOW_BRIGHTNESS = 2142;
    public static final long SA_LOGGING_DISPLAY_AUTO_LOW_BRIGHTNESS_SWITCH = 2143;
    public static final long SA_LOGGING_DISPLAY_SCREEN_TIMEOUT = 2144;
    public static final long SA_LOGGING_DISPLAY_SHOW_LAST_APP = 2145;
    public static final long SA_LOGGING_DISPLAY_BACKGROUND_STYLE = 2146;
    public static final long SA_LOGGING_DISPLAY_RELATIVE_LINK_WATER_LOCK_MODE = 1122;
    public static final long SA_LOGGING_DOUBLE_PRESS_HOME_KEY_ITEM = 2181;
    public static final long SA_LOGGING_BEZEL_WAKE_UP = 2183;
    public static final long SA_LOGGING_BACKGROUND_STYLE_ITEM = 2154;

    //Quick Settings.
    public static final long SA_LOGGING_EVENTID_TOUCH_ITEM_QUICK_SETTINGS = 8002;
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
    public static final long SA_LOGGING_EVENTID_POPUP_CANCEL = 1641;
    public static final long SA_LOGGING_EVENTID_MYPHOTOLIST_ADD = 1640;
    /**
     * MYPHOTOLIST_DONE and POPUP_CANCEL both hold 1641, and MYPHOTOLIST_ADD shares 1640 with
     * UNISTALL_BUTTON further down. Analytics records sent with these IDs cannot be separated by
     * ID alone.
     */
    public static final long SA_LOGGING_EVENTID_MYPHOTOLIST_DONE = 1641;
    public static final long SA_LOGGING_EVENTID_POPUP_UNINSTALL = 1642;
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
     * Uninstall cancel is 2062 and OK 2063, and force stop cancel is 2064 and OK 2065. In each
     * pair, cancel takes the lower number.
     */
    public static final long SA_LOGGING_EVENTID_APP_INFO_UNINSTALL_OK = 2063;
    public static final long SA_LOGGING_EVENTID_APP_INFO_UNINSTALL_CANCEL = 2062;
    public static final long SA_LOGGING_EVENTID_APP_INFO_FORCE_STOP_CANCEL = 2064;
    public static final long SA_LOGGING_EVENTID_APP_FORCE_STOP_OK = 2065;
    public static final long SA_LOGGING_EVENTID_SETTINGS_MOBILE_NETWORKS = 2030;
    public static final long SA_LOGGING_EVENTID_APPS_DOWNLOAD_HISTORY = 2058;

    public static final long SA_LOGGING_EVENTID_APPCARD_ALREADY_INSTALLED_ALL = 1019;

    //Galaxy Setup Wizard.
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_OPTIONS = 7401;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_NO_BACKUP_NEXT = 7402;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_CANCEL = 7403;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_RESTORE_RESTORE = 7404;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_ACCESSIBILITY_NEXT_BUTTON = 8567;
    public static final long SA_LOGGING_EVENTID_SETUPWIZARD_ACCESSIBILITY_PREVBUTTON = 8568;
    //Accessibility.
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_SHOW_ACTIVATED_ACCESSIBILITY_FUNCTIONS = 8567;
    /**
     * 8567 and 8568 also serve as the setup wizard accessibility next and previous IDs above, so
     * the same numbers appear under both screens.
     */
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_HIDE_ACTIVATED_ACCESSIBILITY_FUNCTIONS = 8568;
    public static final long SA_LOGGING_EVENTID_ACCESSIBILITY_TURN_OFF_ACCESSIBILITY_FUNCTIONS = 8569;

    //Galaxy Wearable (all) backup.
    public static final long SA_LOGGING_EVENTID_BACKUP_BACKUP_NOW = 7433;
    /**
     * Backup events run 7433 backup now, 7434 and 7435 for the two stop points, and 7436 done.
     * Restore events continue at 7441 to 7443.
     */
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
    public static final long SA_LOGGING_EVENTID_SWIPE_UP_OR_DOWN = 8520;

    //Visibility enhancements.
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_SWITCH = 8529;
    /**
     * The colour lens events 8529 switch, 8530 opacity and 8531 colour have status counterparts
     * three higher: 8532, 8533 and 8534.
     */
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_OPACITY = 8530;
    public static final long SA_LOGGING_EVENTID_COLOR_LENS_COLOR = 8531;

    //Audio enhancments.
    public static final long SA_LOGGING_EVENTID_AUDIO_ENHANCEMENTS_MUTE_ALL_SOUNDS = 8535;
    /**
     * The audio enhancement statuses are two higher than their events: mute all sounds 8535 maps
     * to status 8537, mono audio 8536 to 8538.
     */
    public static final long SA_LOGGING_EVENTID_AUDIO_ENHANCEMENTS_MONO_AUDIO = 8536;

    //Advanced settings.
    public static final long SA_LOGGING_EVENTID_ADVANCED_SETTINGS_VIBRATION_WATCH = 8539;
    /**
     * The notification reminder events 8546 master switch, 8547 vibrate and 8548 interval have
     * statuses three higher: 8549, 8550 and 8551.
     */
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
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_ACCESSIBILITY = 8553;

    //Profile settings.
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MANAGE_SUBSCRIPTION = 2701;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_DELETE_ESIM = 2702;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MORE_ADD_NETWORK = 2703;
    public static final long SA_LOGGING_EVENTID_PROFILE_SETTINGS_MORE_RESETMOBILENETWORKS = 2704;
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

    public static final String SA_LOGGING_EVENTNAME_POPUP_CANCEL = "Popup_cancel";
    public static final String SA_LOGGING_EVENTNAME_POPUP_UNINSTALLL = "Popup_uninstall";
    public static final String SA_LOGGING_EVENTNAME_UNISTALL_BUTTON = "Uninstall watchface";
    public static final String SA_LOGGING_EVENTNAME_HIDE_BUTTON = "Hide watchface";
    public static final String SA_LOGGING_EVENTNAME_UNHIDE_BUTTON = "Unhide watchface";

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
     * 1602 and 1604 are also held by WF_WATCHFACE_LIST_EXPAND_LIST and
     * WF_WATCHFACE_LIST_SELECT_WATCHFACES above, so events logged through either pair carry the
     * same numbers.
     */
    public static final long SA_LOGGING_EVENTID_WF_CATEGORY_LIST_GOTO_MY_WATCHFACES = 1602;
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



    /**
     * The visibility enhancement statuses sit four above their events: zoom 8522 maps to 8526,
     * grayscale 8523 to 8527, negative colours 8524 to 8528. Colour lens 8525 has its own
     * statuses, 8532 to 8534.
     */
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_ZOOM = 8522;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_GRAYSCALE = 8523;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_NEGATIVE_COLORS = 8524;
    public static final long SA_LOGGING_EVENTID_VISIBILITY_ENHANCEMENTS_COLOR_LENS = 8525;

    /**
     * Except DARK_SCREEN at 8538, the two-finger triple-tap events 8552 to 8556 have statuses five
     * higher, 8557 to 8561, with 8562 as an extra count status.
     */
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_MASTER_SWITCH = 8552;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_DARK_SCREEN = 8538;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_VOICE_ASSISTANT = 8554;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_GRAYSCALE = 8555;
    public static final long SA_LOGGING_EVENTID_TWO_FINGER_TRIPLE_TAP_NEGATIVE_COLORS = 8556;

    /**
     * The vibration watch statuses are two above these events: master switch 8563 maps to 8565,
     * type selection 8564 to 8566.
     */
    public static final long SA_LOGGING_EVENTID_VIBRATION_WATCH_MASTER_SWITCH = 8563;
    public static final long SA_LOGGING_EVENTID_VIBRATION_WATCH_SELECT_VIBRATION_TYPE = 8564;

    public static final long SA_LOGGING_EVENTID_WATCHCARD_INFO_NO_SUGGESTION = 1014;


    // Widget
    public static final long SA_LOGGING_EVENTID_WIDGETS_ADD = 6629;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_CANCEL = 6625;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DONE = 6626;
    public static final long SA_LOGGING_EVENTID_WIDGETS_REORDER_DROP = 6627;
    public static final long SA_LOGGING_EVENTID_WIDGET_REMOVE = 6628;


    // Battery
    public static final long SA_LOGGING_EVENT_ID_BATTERY_APP_CLICK = 3025;
    public static final long SA_LOGGING_EVENT_ID_BATTERY_MODE_CLICK = 3032;
    public static final long SA_LOGGING_EVENT_ID_BATTERY_REFRESH = 3024;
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
    /**
     * Storage takes 3020 refresh and 3021 clean now, RAM 3022 refresh and 3023 clean now, and
     * battery refresh comes next at 3024. In each storage and RAM pair, refresh is the even
     * member.
     */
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
    /**
     * The labs settings run in threes: mute 2800, switch 2801, status 2802; answer calls 2803,
     * switch 2804, status 2805.
     */
    public static final long SA_LOGGING_EVENT_ID_LABS_ANSWER_CALLS_SWITCH = 2804;

    /** Labs : Smart relay **/
    public static final long SA_LOGGING_EVENT_ID_LABS_MUTE = 2800;
    public static final long SA_LOGGING_EVENT_ID_LABS_MUTE_SWITCH = 2801;

    /** Remote connection **/
    public static final long SA_LOGGING_EVENT_ENTER_REMOTE_CONN_DETAIL = 2320;
    /**
     * The remote connection IDs are 2320 enter detail, 2321 switch and 2324 detail switch. The
     * connection notification ID, 2198, is the same number as SA_LOGGING_DND_TURN_ON_AS_SCHEDULED.
     */
    public static final long SA_LOGGING_EVENT_REMOTE_CONN_DETAIL_SWITCH = 2324;
    public static final long SA_LOGGING_EVENT_REMOTE_CONN_SWITCH = 2321;
    public static final long SA_LOGGING_EVENT_CONN_NOTI = 2198;

    /** General **/
    public static final long SA_LOGGING_EVENT_CMC_SETUP = 2326;
    /**
     * TTS language 2330 and speech rate 2331 have statuses ten higher, 2340 and 2341. The keyboard
     * settings event is 2343, with the default keyboard status just below it at 2342.
     */
    public static final long SA_LOGGING_GENERAL_TTS_LANGUAGE = 2330;
    public static final long SA_LOGGING_GENERAL_TTS_SPEECH_RATE = 2331;
    public static final long SA_LOGGING_GENERAL_RESET = 2332;
    public static final long SA_LOGGING_GENERAL_KEYBOARD_SETTINGS = 2343;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_DOUBLE_PRESS_HOME_KEY = 1124;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_TOUCH_BEZEL = 1127;
    public static final long SA_LOGGING_GENERAL_RELATIVE_LINK_WATCH_ALWAYS_ON = 1128;

    public static final long SA_LOGGING_GOOD_NIGHT_MODE = 2196;
    /**
     * The daily good night event is 2199, and SA_LOGGING_STATUS_GOOD_NIGHT_MODE_TURN_ON_DAILY
     * holds the same digits as a String. The two differ in type, so they never compare equal.
     */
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
     * Holds select_restore, the same text as SETUPWIZARD_RESTORE_RESTORE two lines above. Their
     * numeric IDs, 7401 and 7404, differ, so only the ID separates the two events.
     */
    public static final String SA_LOGGING_EVENT_NAME_SETUPWIZARD_RESTORE_OPTIONS = "select_restore";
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
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_UP = "Up button";
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_STATUS = "Battery_Status";
    public static final String SA_LOGGING_EVENT_NAME_USE_DETAILS_BTN = "Action button";
    public static final String SA_LOGGING_EVENT_NAME_BATTERY_APP_CLICK = "Check use details by app";

    public static final String SA_LOGGING_EVENT_NAME_BATTERY_MODE_CLICK = "Battery management";
    /**
     * RAM info
     */
    public static final String SA_LOGGING_EVENT_NAME_RAM_REFRESH = "Refresh";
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
    /**
     * The input status IDs 8215 to 8222 follow the same order as the events 8200 to 8207, each
     * status being the event plus 15. For example, input languages 8200 maps to 8215 and vibration
     * 8207 to 8222. Between the events, 8212 is not used.
     */
    public static final long SA_LOGGING_INPUT_HANDWRITING = 8201;
    public static final long SA_LOGGING_INPUT_PREDICTIVE_TEXT = 8202;
    public static final long SA_LOGGING_INPUT_AUTO_SPACING = 8203;
    public static final long SA_LOGGING_INPUT_AUTO_CAPITALIZE = 8204;
    public static final long SA_LOGGING_INPUT_AUTO_PUNCUATE = 8205;
    public static final long SA_LOGGING_INPUT_SOUND = 8206;
    public static final long SA_LOGGING_INPUT_VIBRATION = 8207;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS = 8208;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS_CANCEL = 8209;
    public static final long SA_LOGGING_INPUT_RESET_KEYBOARD_SETTINGS_OK = 8210;

    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA = 8211;
    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA_CANCEL = 8213;
    public static final long SA_LOGGING_INPUT_CLEAR_PERSONALIZED_DATA_OK = 8214;

    public static final long SA_LOGGING_INPUT_LANGUAGES_MANAGE_LANGUAGES = 8223;
    public static final long SA_LOGGING_MANAGE_LANGUAGES_DOWNLOAD = 8224;

    //CUSTOMISE UI MODE
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_CAMERA_EVENT_ID = "WF5031";

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_PAGE_ID = "WF501";
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_UP_BUTTON_EVENT_ID = "1000";
 //UP button event ID is common for all app
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_UP_BUTTON_EVENT_NAME = "Up button";
 //UP button event name is common for all app

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5010";
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";

    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_DONE_BUTTON_EVENT_ID = "WF5011";
    public static final String SA_LOGGING_MY_PHOTO_CROP_VIEW_DONE_BUTTON_EVENT_NAME = "Done";

    // END OF CUSTOMISE UI MODE logs

    /** Backup and Restore **/
    public static final String SA_LOGGING_EVENT_NAME_BNR_MODE_INFO = "bnr_more_info";
    public static final String SA_LOGGING_EVENT_NAME_BNR_ACTION_BAR_BACK_KEY = "up_button";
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
     * The My Photo customize page WF503 extends to WF5030 gallery, WF5031 camera and WF5032
     * delete. The crop page WF501 extends to WF5010 and WF5011.
     */
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_ID = "WF5032";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_NAME = "Delete background";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_GALLERY_EVENT_ID = "WF5030";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_GALLERY_EVENT_NAME = "Open Gallery";
    public static final String SA_LOGGING_MY_PHOTO_CUSTOMIZE_VIEW_PAGE_ID = "WF503";

    /* --------------My Style Crop View--------------- */
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5020";
    /**
     * The My Style crop page WF502 extends to WF5020 cancel and WF5021, whose event name is Next
     * even though the constant says DONE.
     */
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_DONE_BUTTON_EVENT_ID = "WF5021";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_DONE_BUTTON_EVENT_NAME = "Next";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_PAGE_ID = "WF502";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_MY_STYLE_CROP_VIEW_UP_BUTTON_EVENT_NAME = "Up button";

    /* --------------My Style Customize View--------------- */
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_CAMERA_EVENT_ID = "WF5041";
    /**
     * The My Style customize page WF504 extends to WF5040 gallery, WF5041 camera and WF5042
     * delete, matching the order used on page WF503.
     */
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_CAMERA_EVENT_NAME = "Open Camera";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_ID = "WF5042";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_DELETE_BUTTON_EVENT_NAME = "Delete pattern";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_GALLERY_EVENT_ID = "WF5040";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_GALLERY_EVENT_NAME = "Open Gallery";
    public static final String SA_LOGGING_MY_STYLE_CUSTOMIZE_VIEW_PAGE_ID = "WF504";

    /* --------------Sound & vibration--------------- */
    public static final long SA_LOGGING_NOTIFICATION_SOUND_ITEM = 2139;
    /**
     * The sound statuses relate to their events by fixed offsets: sound mode 2107 maps to 2117 and
     * vibrate with sound 2108 to 2118 (plus 10), while 2110 to 2116 map to 2119 to 2125 (plus 9).
     * Volume 2109 instead has per-stream statuses, 2132 to 2137.
     */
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
    public static final long SA_LOGGING_SCREEN_CAPTURE = 2195;
    public static final long SA_LOGGING_SCREEN_TIMEOUT_ITEM = 2152L;

    /* --------------Advanced features--------------- */
    public static final String SA_LOGGING_STATUS_ADVANCED_FEATURES_BEZEL_WAKE_UP = "2173";
    /**
     * The advanced feature statuses run 2172 to 2180 in the order of the item pairs: wake-up
     * gesture, bezel, water lock, touch sensitivity, do not disturb, then theater 2178, screen
     * capture 2179 and good night 2180, with 2177 unused. Press and hold sits alone at 2315, one
     * above its event 2314.
     */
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

    public static final String SA_LOGGING_SCREENID_MY_WATCHFACES_LIST = "162";

    public static final String SA_LOGGING_SCREENID_WFCUSTOMIZE = "161";

    public static final String SA_LOGGING_SCREENID_WF_MANAGE = "164";

    /**
     * Holds 164, as SA_LOGGING_SCREENID_WF_MANAGE does. SA_LOGGING_SCREENID_WF_SHARE likewise
     * shares 152 with SA_WF_UNINSTALL_SCREEN_ID.
     */
    public static final String SA_LOGGING_SCREENID_WF_MYPHOTOLIST = "164";

    public static final String SA_LOGGING_SCREENID_WF_SHARE = "152";

    public static final String SA_LOGGING_SCREENID_WATCHFACES_SETTINGS = "170";

    /* -----------------Share via------------- */
    public static final String SA_LOGGING_SHARE_VIA_VIEW_PAGE_ID = "WF505";
    /**
     * The share page WF505 extends to WF5050 for My Photo and WF5051 for My Style.
     */
    public static final String SA_LOGGING_SHARE_VIA_MY_PHOTO_EVENT_ID = "WF5050";
    public static final String SA_LOGGING_SHARE_VIA_MY_PHOTO_EVENT_NAME = "Go to My Photo+";
    public static final String SA_LOGGING_SHARE_VIA_MY_STYLE_EVENT_ID = "WF5051";
    public static final String SA_LOGGING_SHARE_VIA_MY_STYLE_EVENT_NAME = "Go to My Style";
    
    public static final String SA_LOGGING_STATUS_INPUT_INPUT_LANGUAGES = "8215";
    public static final String SA_LOGGING_STATUS_INPUT_HANDWRITING     = "8216";
    public static final String SA_LOGGING_STATUS_INPUT_PREDICTIVE_TEXT = "8217";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_SPACING    = "8218";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_CAPITALIZE = "8219";
    public static final String SA_LOGGING_STATUS_INPUT_AUTO_PUNCTUATE  = "8220";
    public static final String SA_LOGGING_STATUS_INPUT_SOUND           = "8221";
    public static final String SA_LOGGING_STATUS_INPUT_VIBRATION       = "8222";
    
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

    public static final long SA_LOGGING_SETTINGSTAB_NOTIFICATIONS = 2002;
    public static final long SA_LOGGING_SETTINGSTAB_SOS = 2005;
    public static final long SA_LOGGING_SETTINGSTAB_EMAIL = 2021;
    public static final long SA_LOGGING_SETTINGSTAB_GALAXY_APPS = 2009;
    public static final long SA_LOGGING_SETTINGSTAB_GALAXY_APPS_UPDATES = 2010;
    public static final long SA_LOGGING_SETTINGSTAB_SOCIAL_NETWORKING = 2022;
    /**
     * NUMBERSYNC and QUICK_MESSAGES are Strings (2020 and 2008) among long IDs. A caller that
     * needs a long must convert with Long.parseLong, which turns 2008 into 2008L.
     */
    public static final String SA_LOGGING_SETTINGSTAB_NUMBERSYNC = "2020";
    public static final long SA_LOGGING_SETTINGSTAB_TRANSFER_CONTENT = 2004;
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
    public static final String  SA_LOGGING_STATUS_REACTIVATION_LOCK_SETTING = "3018";
    public static final String SA_LOGGING_STATUS_AUTO_BACKUP_STATUS = "7021";
    public static final String SA_LOGGING_STATUS_DELETE_BACKUP_DELETE = "7421";
    public static final String SA_LOGGING_STATUS_SETUPWIZARD_ACCESSIBILITY_NEXT_BUTTON = "8569";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_LONG_VIBRATION = "2120";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_MUTE_DURATION = "2222";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_NOTIFICATION_SOUND = "2123";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_NOTIFICATION_VIBRATION = "2124";
    public static final String SA_LOGGING_STATUS_SOUND_AND_VIBRATION_RINGTONE = "2121";
    public static final long SA_LOGGING_NO_ESIM_TIP_CLOSE = 1090;
    public static final long SA_LOGGING_NO_ESIM_TIP_VIEW = 1091;
    /**
     * The SIM change tip is the one pair where close, 1097, is above view, 1096; the eSIM,
     * send-track and account tips all put close first.
     */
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
    
    public static final long SA_LOGGING_SHOW_LAST_APP_ITEM = 2153;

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
    public static final long SA_LOGGING_RUNESTONE_ACTION_BAR_BACK_KEY = 1000L;

    public static final long SA_LOGGING_SHEALTH_CARD_1 = 1007;
    public static final long SA_LOGGING_SHEALTH_CARD_2 = 1008;
    public static final long SA_LOGGING_SMARTMANAGER_BATTERY = 1003;
    public static final long SA_LOGGING_SMARTMANAGER_RAM = 1005;
    public static final long SA_LOGGING_SMARTMANAGER_STORAGE = 1004;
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
     * Volume events run ringtone 2127, accessibility 2128, media 2129, notifications 2130, system
     * 2131 and the last one 2132. Each status string above is its event plus 5, from 2132 to 2137.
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
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_BACK_KEY = 1000;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_NEXT = 9013;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_PREVIOUS = 9012;
    public static final long SA_LOG_EVENT_ID_GET_MORE_FROM_WATCH_TRY_IT = 9011;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT = 1046;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT_NEXT = 1048;
    public static final long SA_LOG_EVENT_ID_INFO_PPMT_PREVIOUS = 1047;
    public static final long SA_LOG_EVENT_ID_INFO_TAB = 1100;
    public static final long SA_LOG_EVENT_ID_MORE_OPTION = 1;

    // SOS events
    public static final long SA_LOG_EVENT_ID_SOS_BACK = 1000;
    public static final long SA_LOG_EVENT_ID_SOS_CALL = 3001;
    public static final long SA_LOG_EVENT_ID_SOS_CALL_2 = 3035;
    public static final long SA_LOG_EVENT_ID_SOS_COUNT = 3002;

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
    public static final String SA_LOG_EVENT_NAME_SOS_CALL = "Make SOS Calls";
    public static final String SA_LOG_EVENT_NAME_SOS_COUNT = "Count down before sending";
    public static final String SA_LOG_EVENT_NAME_SOS_DETECT_FALLS = "Detect Falls";
    public static final String SA_LOG_EVENT_NAME_SOS_DETECT_FALL_SWITCH = "Detect Falls Switch";
    public static final String SA_LOG_EVENT_NAME_SOS_EMERGENCY_CONTACTS = "Emergency contacts";
    public static final String SA_LOG_EVENT_NAME_SOS_MAKE_SOS_CALLS_TO = "Make SOS calls to";
    public static final String SA_LOG_EVENT_NAME_SOS_SEND_SOSES = "Send SOSes";
    public static final String SA_LOG_EVENT_NAME_SOS_SWITCH = "Send SOSes Switch";
    /**
     * The SOS events use two generations of IDs: the 3000 to 3004 group and a later group from
     * 3035 to 3049, marked with _2 where a name repeats.
     */
    public static final long SA_LOG_EVENT_ID_WATCHFACE_TAB = 1064;

    public static final String SA_LOG_ON_TO_OFF = "On->Off";
    /**
     * Uses an arrow form with capitals (On->Off, Off->On), distinct from the on_to_off and
     * off_to_on strings earlier in the class.
     */
    public static final String SA_LOG_OFF_TO_ON = "Off->On";

    public static final String SA_LOG_SCREEN_ID_ABOUT_SAMSUNG_GEAR_APP = "237";

    public static final String SA_LOG_SCREEN_ID_ABOUT_WATCH = "239";

    public static final String SA_LOG_SCREEN_ID_ACCESSIBILITY = "850";
    public static final String SA_LOG_SCREEN_ID_ACCOUNT_AND_BACKUP = "251";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_FEATURES = "226";
    public static final String SA_LOG_SCREEN_ID_ADVANCED_SETTINGS = "857";

    public static final String SA_LOGGING_WATCHFACES_PAGE_ID = "WF000";
    public static final String SA_LOGGING_WATCHFACES_PAGE_NAME = "Watch faces";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_PAGE_ID = "WF100";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_PAGE_NAME = "Watch faces_status";

    public static final long SA_LOGGING_WAKE_UP_GESTURE = 2182;
    public static final long SA_LOGGING_WATER_LOCK_MODE = 2184;

    /**
     * The watch faces page WF000 extends to WF0000 customize, WF0001 order, WF0002 my watch faces,
     * WF0003 change, WF0004 install stub, WF0005 recommended and WF0006 store link.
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

    public static final String SA_LOGGING_WATCH_FACES_STATUS_CURRENT_WATCH_FACE_ID = "WF1000";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_CURRENT_WATCH_FACE_NAME = "Current watch face";

    /**
     * The status page WF100 extends to WF1000 current watch face, WF1001 number of watch faces and
     * WF1003 names, with WF1002 unused.
     */
    public static final String SA_LOGGING_WATCH_FACES_STATUS_NUMBER_OF_WATCHFACES_ID = "WF1001";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_NUMBER_OF_WATCHFACES_NAME = "Number of watch faces";

    public static final String SA_LOGGING_WATCH_FACES_STATUS_NAME_OF_WATCHFACE_ID = "WF1003";
    public static final String SA_LOGGING_WATCH_FACES_STATUS_NAME_OF_WATCHFACES_NAME = "Name of watch faces";

    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_PAGE_ID = "WF509";

    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_ID = "1000";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_UP_BUTTON_EVENT_NAME = "Up button";

    /**
     * The page WF509 extends by one digit like the other customize pages: cancel WF5090 and save
     * WF5091.
     */
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_ID = "WF5091";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_SAVE_BUTTON_EVENT_NAME = "Save";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_ID = "WF5090";
    public static final String SA_LOGGING_SUPERFICTION_CUSTOMIZE_VIEW_CANCEL_BUTTON_EVENT_NAME = "Cancel";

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
    /**
     * 5151 is also SA_LOGGING_EVENT_ID_OOBE_GET_STARTED_CONTINUE, so that ID appears under both
     * the tutorial and the OOBE start screen.
     */
    public static final long SA_LOGGING_TUTORIAL_NOTI_PREV = 5151;
    public static final long SA_LOGGING_TUTORIAL_NOTI_SETTINGS = 5142;
    public static final long SA_LOGGING_TUTORIAL_NOTI_SWIPE_PREV = 5144;
    public static final long SA_LOGGING_TUTORIAL_TIP_CLOSE = 1061;
    public static final long SA_LOGGING_TUTORIAL_TIP_VIEW = 1062;
    public static final long SA_LOGGING_STATUS_UPDTAE_GEAR_SOFTWARE_AUTO_UPDTAE = 7002;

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
    /**
     * getSimpleName on this class yields GlobalConst. This is the tag getMessagePackageName passes
     * to Log.
     */
    private static final String TAG = GlobalConst.class.getSimpleName();
    public static final String WATCH_FACE_PREF = "FileLoadedStatus";
    public static final String TIME = "time";
    public static final String STORAGE_TOTAL = "storagetotal";
    public static final String STORAGE_USED = "storageused";
    public static final String STORAGE_FREE = "storagefree";
    public static final String isFromShareVia = "fromShareVia";

    /**
     * 127 is also the largest value a signed byte can hold.
     */
    public static final int STATUS_REQUEST_PERMISSION_WRITE_CONTACTS = 127;
 //should be bounded to 8bits

    /**
     * Settings (key-value)
     */
    public static final String SETTINGS_KEY_LAST_CONNECTED_DEVICE_TYPE = "last_connnected_device_type";

    /**
     * current device should support the bixby
     */
    public static final String WEARABLE_DEVICE_FEATURE_SUPPORT_BIXBY = "support.bixby";

    public static final String TAB_TO_SELECT = "tabtoselect";

    public static final String VI_ANIMATION_STATE = "vi_animation_state";

    /**
     * String.valueOf(true) yields exactly this text, paired with FALSE above. Both are compared
     * with equals and are case-sensitive, so TRUE with capitals would not match.
     */
    public static final String TRUE = "true";

    /**
     * XML tag names are matched exactly by whatever parser reads them. All of these are lower case
     * except CallForwardList, so case matters when comparing element names.
     */
    public static final String SMCDATA = "smcdata";
    public static final String TAG_CLOCKCOLOR = "clockcolor";
    public static final String TAG_ALWAYSONCLOCK = "alwaysonclock";
    public static final String TAG_MUSICCONTROLLER = "musiccontroller";
    public static final String TAG_FREESRV = "freesrv";
    public static final String TAG_SMARTRELAY = "smartrelay";
    public static final String TAG_CONTACTS = "contacts";
    public static final String TAG_SETTING_ROOT = "root";

    public static final String TAG_LOGS = "logs";

    /**
     * Upper-case NULL, distinct from the lower-case NULL constant's text null. The two never
     * compare equal.
     */
    public static final String VALUE_NULL = "NULL";
    public static final String TAG_MULTI_SIM = "multi_sim";
    public static final String TAG_MCC = "mcc";
    public static final String TAG_MNC = "mnc";
    public static final String TAG_CARRIER = "carrier";
    public static final String TAG_CARRIER_REQ = "carrier_req";
    public static final String TAG_SUPPORT_PRIMARY = "support_primary";
    public static final String TAG_FWDNUM = "fwdnum";
    public static final String TAG_DISABLENUM = "disable_num";
    public static final String TAG_SIMPOLICY = "simpolicy";
    public static final String TAG_SMS_FWD = "sms_fwd";
    public static final String TAG_CF_SUPPORT = "cf_support";
    public static final String TAG_CF_TYPE = "cf_type";
    /**
     * CallForwardList is the only camel-case tag in this group. A case-insensitive parser would
     * still need this exact spelling once it compares with equals.
     */
    public static final String TAG_CF_LIST = "CallForwardList";

    public static final String TAG_XML_ITEM = "item";

    /**
     * 3 * 60 * 60 = 10800. Given the three-hour note, the unit is seconds, so comparing it with a
     * millisecond clock needs 10800 * 1000 = 10800000.
     */
    public static final int TIME_OUT_BADGE = 3 * 60 * 60;
 // 3 hours
    public static final String SYNC_WIFI_AP_SETTING = "sync_wifi_profiles_available";

    /**
     * 45 * 1000 = 45000 milliseconds. WATCHFACE_DATA_TIMEOUT_DURATION at the end of the class is
     * built the same way, as 20 * 1000 = 20000.
     */
    public static final int UNINSTALL_APPS_TIMEOUT_DURATION = 45 * 1000;
 // in milliseconds
    public static final int UNINSTALL_SUCCEEDED = 1;
    /**
     * The uninstall outcomes are 1 succeeded, 2 failed and 3 failed because SAP disconnected. 0 is
     * not an outcome, so an unset int matches none of them.
     */
    public static final int UNINSTALL_FAILED = 2;
    public static final int UNINSTALL_FAIL_SAP_DICONNECTED = 3;

    /**
     * The uninstall sources run 1 to 6, then jump to 9 for the web store. 7 and 8 are not
     * assigned.
     */
    public static final int UNINSTALL_FROM_APPLICATION_MANAGER = 1;
    public static final int UNINSTALL_FROM_CLOCKS = 2;
    public static final int UNINSTALL_FROM_WAPPS = 3;
    public static final int UNINSTALL_FROM_FONTS = 4;
    public static final int UNINSTALL_FROM_TTS = 5;
    public static final int UNINSTALL_FROM_IME = 6;
    public static final int UNINSTALL_FROM_WEBSTORE = 9;

    public static final int START_UNINSTALL_APP = 4097;
    public static final int SUPPORTED_APP = 1;


    public static final String SOS_SOLUTION_SAMSUNG = "samsung";
    public static final String SOS_SOLUTION_ADT = "adt";
    public static final String SOS_SOLUTION_S1 = "s1";
    /**
     * Unlike the other lower-case solution tokens, this value is a phrase with spaces and a
     * capital, Other app name, and comparisons must use it exactly.
     */
    public static final String SOS_SOLUTION_SER = "Other app name";
 //for SER
    public static final String XML_WAPPLIST = "wapplist.xml";
    /**
     * File names rather than keys. Changing either string makes readers look for a different file,
     * while data written under the old name stays where it was.
     */
    public static final String XML_WATCHAPPS_REORDER = "apps_order.xml";

    public static final int SYSTEM_RESTORE_LOCAL_GM = 7;

    // SA Logging
    public static final String SA_LOG_SCREEN_ID_OOBE_SA = "519";
    public static final String SA_LOG_SCREEN_ID_OOBE_MOVE_CONTACTS = "520";
    public static final String SA_LOG_SCREEN_ID_OOBE_CONNECTION = "552";
    public static final String SA_LOG_SCREEN_ID_OOBE_GET_STARTED = "553";
    public static final String SA_LOG_SCREEN_ID_OOBE_EULA = "554";
    public static final String SA_LOG_SCREEN_ID_TIPS = "900";
    public static final String SA_LOG_SCREEN_ID_WIDGETS = "665";
    public static final String SA_LOG_SCREEN_ID_INFO_TAB = "102";
    public static final String SA_LOG_SCREEN_ID_SETTINGS_TAB = "201";
    public static final String SA_LOG_SCREEN_ID_INPUT_SETTINGS = "820";
    public static final String SA_LOG_SCREEN_ID_INPUT_LANGUAGES = "821";
    public static final String SA_LOG_SCREEN_ID_MANAGE_LANGUAGES = "822";
    public static final String SA_LOG_SCREEN_ID_SETUPWIZARD_RESTORE_OPTIONS = "740";
    public static final String SA_LOG_SCREEN_ID_SETUPWIZARD_NO_BACKUP = "741";
    public static final String SA_LOG_SCREEN_ID_SETUPWIZARD_RESTORE = "742";
    public static final String SA_LOG_SCREEN_ID_RESTORE = "770";
    public static final String SA_LOG_SCREEN_ID_RESTORE_PROGRESSING = "771";
    public static final String SA_LOG_SCREEN_ID_RESTORE_COMPLETED = "772";
    public static final String SA_LOG_SCREEN_ID_SEARCH_TAGS = "797";
    public static final String SA_LOG_SCREEN_ID_QUICK_SETTINGS = "800";
    public static final String SA_LOG_SCREEN_ID_SEARCH_HISTORY = "798";
    public static final String SA_LOG_SCREEN_ID_SEARCH_MAIN = "799";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_SELECT_SIM = "530";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_PRECONDITION_CHECKUP = "531";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_DOWNLOAD = "534";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_SETTING_UP_SERVICE = "535";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_COMPLETED = "536";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_FAILED = "537";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_PROFILE_NOT_READY = "538";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_MANAGE_PROFILE = "539";
    public static final String SA_LOG_SCREEN_ID_NETWORKS_SETUP_SELECT_ACTIVATION_METHOD = "540";
    public static final String SA_WF_TAB_SCREEN_ID = "150";
    public static final String SA_WF_UNINSTALL_SCREEN_ID = "152";
    public static final String SA_LOG_SCREEN_ID_RINGTONE_VIBRATION = "218";
    public static final String SA_LOG_SCREEN_ID_RINGTONE = "240";
    public static final String SA_LOG_SCREEN_ID_SOUND_VIBRATION = "214";
    public static final String SA_LOG_SCREEN_ID_SOUND_MODE = "215";
    public static final String SA_LOG_SCREEN_ID_VOLUME = "216";
    public static final String SA_LOG_SCREEN_ID_VIBRATION_INTENSITY = "217";
    public static final String SA_LOG_SCREEN_ID_NOTIFICATION_VIBRATION = "220";
    public static final String SA_LOG_SCREEN_ID_NOTIFICATION_SOUND = "219";
    public static final String SA_LOG_SCREEN_ID_SCREEN_TIMEOUT = "223";
    public static final String SA_LOG_SCREEN_ID_SHOW_LAST_APP = "224";
    public static final String SA_LOG_SCREEN_ID_WAKE_UP_GESTURE = "228";
    public static final String SA_LOG_SCREEN_ID_WATER_LOCK_MODE = "230";
    public static final String SA_LOG_SCREEN_ID_TOUCH_SENSITIVITY = "231";
    public static final String SA_LOG_SCREEN_ID_THEATER_MODE = "234";
    public static final String SA_LOG_SCREEN_ID_SCREEN_CAPTURE = "235";
    public static final String SA_LOG_SCREEN_ID_GOOD_NIGHT_MODE = "236";
    /**
     * Holds 237, as SA_LOG_SCREEN_ID_ABOUT_SAMSUNG_GEAR_APP does, so screen views logged under
     * either constant carry one screen ID.
     */
    public static final String SA_LOG_SCREEN_ID_WATCH_CONNECTION = "237";
    public static final String SA_LOG_SCREEN_ID_RELATED_SETTING = "238";
    public static final String SA_LOG_SCREEN_ID_TURN_ON_AS_SCHEDULED = "233";
    /**
     * 250 is also SA_LOG_SCREEN_ID_DRAWER, so screen logs from these two screens share an ID.
     */
    public static final String SA_LOG_SCREEN_ID_TOUCH_WAKE_UP = "250";
    public static final String SA_LOG_SCREEN_ID_REMOTE_CONNECTION_DETAIL = "252";
    public static final String SA_LOG_SCREEN_ID_SYNC_PHONE_SETTINGS = "260";
    public static final String SA_LOG_SCREEN_ID_SYSTEM_SOUNDS_AND_VIBRATION = "261";
    public static final String SA_LOG_SCREEN_ID_PROFILE_MODE_SETTINGS = "272";
    public static final String SA_LOG_SCREEN_ID_PROFILE_MODE_STANDALONE = "270";
    public static final String SA_LOG_SCREEN_ID_PROFILE_SETTINGS_MULTI_PROFILE = "271";
    public static final String SA_LOG_SCREEN_ID_PROFILE_INFO_SETTINGS = "275";
    public static final String SA_LOG_SCREEN_ID_SIM_CHANGED = "273";
    public static final String SA_LOG_SCREEN_ID_LABS = "280";
    public static final String SA_LOG_SCREEN_ID_REACTIVATION_LOCK = "305";
    public static final String SA_LOG_SCREEN_ID_SMART_MANAGER_STORAGE = "306";
    public static final String SA_LOG_SCREEN_ID_SMART_MANAGER_RAM = "307";
    public static final String SA_LOG_SCREEN_ID_SMART_MANAGER_BATTERY = "308";
    public static final String SA_LOG_SCREEN_ID_SUPPORTED_APPS = "283";
    public static final String SA_LOG_SCREEN_ID_SEND_SOSES = "310";
    public static final String SA_LOG_SCREEN_ID_SOS_REQUEST = "300";
    public static final String SA_LOG_SCREEN_ID_SOS = "312";
    public static final String SA_LOG_SCREEN_ID_UPDATE_GEAR_SOFTWARE = "702";

    public static final String SA_LOG_SCREEN_ID_SWIPE_UP_OR_DOWN = "853";
    public static final String SA_LOG_SCREEN_ID_VISIBILITY_ENHANCEMENTS = "854";
    public static final String SA_LOG_SCREEN_ID_SCREEN_READER_SETTINGS = "852";
    public static final String SA_LOG_SCREEN_ID_SCREEN_READER = "851";

    // Sync setting
    public static final String SCREEN_ID_FN_NUMBERSYNC_AUTHENTICATION = "NSYN001";
    public static final long SA_STATUS_LOGGING_EVENTID_PROFILE_NUMBER = 2031;
    public static final long SA_STATUS_LOGGING_EVENTID_FMW_REACTIVATION_LOCK = 3018;
    public static final long SA_STATUS_LOGGING_EVENTID_PROFILE_SETTINGS_ESIM_CARRIERNAME = 2705;
    public static final String SCREEN_NAME_FN_NUMBERSYNC_TWINNING_STATUS = "Twinning_status_Max";
    public static final String SCREEN_ID_FN_NUMBERSYNC_TWINNING_STATUS = "NSYN003";
//activate twinning, sync myaccount section
    public static final String SCREEN_ID_FN_NUMBERSYNC_SYNC_WATCH = "NSYN004";
//sync watch
    public static final String SCREEN_ID_FN_NUMBERSYNC_FAILED_CASES = "NSYN006";
    public static final String SCREEN_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC = "NSYN011";
//att number sync disclaimer
    public static final String SCREEN_ID_FN_NUMBERSYNC_ESIM = "ESIM030";
//eSIM Profile Management Create profile

    public static final String SA_LOG_SCREEN_ID_NOTIFICATION_REMINDER = "858";
    public static final String SA_LOG_SCREEN_ID_TWO_FINGER_TRIPLE_TAP = "859";
    public static final String SA_LOG_SCREEN_ID_VIBRATION_WATCH = "860";
    public static final String SA_LOG_SCREEN_ID_SETUPWIZARD_ACCESSIBILITY = "861";

    public static final String SA_LOG_STATUS_ID_AUTOLOCK_STATUS = "2023";
    public static final String SA_LOG_STATUS_ID_CONNECTED_DEVICE_STATUS = "1063";
    public static final String SA_LOG_STATUS_ID_AUTO_SWITCH_STATUS = "1079";
    public static final String SA_SOS_COUNT_STATUS = "3006";
    public static final String SA_SOS_CALL_STATUS = "3005";
    public static final String SA_LOG_STATUS_ID_SEND_SOSES_SWITCH = "3003";
    public static final String SA_LOG_STATUS_ID_SEND_SOSES_SWITCH_2 = "3050";
    public static final String SA_LOG_STATUS_ID_EMERGENCY_CONTACTS_2 = "3004";
    public static final String SA_LOG_STATUS_ID_EMERGENCY_CONTACTS = "3047";
    public static final String SA_LOG_STATUS_ID_COUNT_DOWN_2 = "3038";
    /**
     * 3006 is also SA_SOS_COUNT_STATUS, and SA_SOS_CALL_STATUS shares 3005 with
     * SA_LOG_STATUS_ID_MAKE_SOS_CALLS_TO_2. Each pair sends identical status text.
     */
    public static final String SA_LOG_STATUS_ID_COUNT_DOWN = "3006";
    public static final String SA_LOG_STATUS_ID_MAKE_SOS_CALLS_TO = "3048";
    public static final String SA_LOG_STATUS_ID_MAKE_SOS_CALLS_TO_2 = "3005";
    public static final String SA_LOG_STATUS_ID_MAKE_SOS_CALLS_TO_3 = "3036";
    public static final String SA_LOG_STATUS_ID_MAKE_SOS_CALLS_TO_4 = "3042";
    public static final String SA_LOG_STATUS_ID_DETECT_FALLS_SWITCH = "3040";

    public static final String SA_STATUS_LOGGING_EVENTID_AUTO_UPDATE_APPS = "2059";
    public static final String SA_STATUS_LOGGING_EVENTID_ORDER_APPS = "2351";
    public static final String SA_STATUS_LOGGING_EVENTID_LAYOUT_APPS = "2352";
    public static final String SA_STATUS_LOGGING_EVENTID_AUTO_UPDATE_NOTIFICATION = "2060";
    public static final String SA_STATUS_LOGGING_EVENTID_AUTO_OPEN_APPS = "2350";
    public static final String SA_STATUS_LOGGING_EVENTID_DRAWER_CURRENT_SELECTED = "1113";

    // SA logging IDs for search
    public static final int SEARCH_MENU_ITEM = 1300;
    public static final int SEARCH_BAR_TYPING = 1301;
    public static final int SEARCH_HISTORY_ITEM_CLICK = 1302;
    public static final int SEARCH_HISTORY_ITEM_CANCEL_CLICK = 1303;
    public static final int SEARCH_CLEAR_SEARCH_HISTORY = 1304;
    public static final int SEARCH_BAR_CANCEL = 1305;
    public static final int SEARCH_WATCHFACE_ITEM_CLICKED = 1306;
    public static final int SEARCH_APPS_ITEM_CLICKED = 1309;
    public static final int SEARCH_APPS_ITEM_MORE_BUTTON = 1310;
    public static final int SEARCH_SETTINGS_ITEM_CLICKED = 1307;
    public static final int SEARCH_SETTINGS_ITEM_MORE_BUTTON = 1308;
    public static final int SEARCH_GALAXY_STORE_BUTTON = 1311;
    public static final String SEARCH_MENU_ITEM_TEXT = "Search";
    public static final String SEARCH_BAR_TYPING_TEXT = "SearchTyping";
    /**
     * A format string with one %s. For example, String.format(SEARCH_CANDIDATE_WORD_TEXT, "watch")
     * gives "Results for watch".
     */
    public static final String SEARCH_CANDIDATE_WORD_TEXT = "Results for %s";
    public static final String SEARCH_HISTORY_ITEM_CLICK_TEXT = "SearchHistorySelected";
    public static final String SEARCH_HISTORY_ITEM_CANCEL_CLICK_TEXT = "SearchHistoryDeleted";
    public static final String SEARCH_CLEAR_SEARCH_HISTORY_TEXT = "SearchHistoryCleared";
    public static final String SEARCH_BAR_CANCEL_TEXT = "SearchKeywordDeleted";
    public static final String SEARCH_WATCHFACE_ITEM_CLICKED_TEXT = "SearchWatchfacesSelected";
    public static final String SEARCH_APPS_ITEM_CLICKED_TEXT = "SearchAppsSelected";
    public static final String SEARCH_SETTINGS_ITEM_CLICKED_TEXT = "SearchSettingsSelected";
    public static final String SEARCH_APPS_ITEM_MORE_BUTTON_TEXT = "SearchResultsAppsExpanded";
    public static final String SEARCH_SETTINGS_ITEM_MORE_BUTTON_TEXT = "SearchResultsSettingsExpanded";
    public static final String SEARCH_GALAXY_STORE_BUTTON_TEXT = "SearchGalaxyStoreTapped";
    public static final String SEARCH_CANDIDATE_WORD = "SRCH0002";

    public static final String SCS_CLIENT_ID_OF_WMS = "YOUR_SCS_CLIENT_ID_OF_WMS";
    public static final String SCS_CLIENT_KEY_OF_WMS = "YOUR_SCS_CLIENT_KEY_OF_WMS";

    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_SCS_CLIENT_ID_OF_HM";
    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_SCS_CLIENT_KEY_OF_HM";

    public static final String SCS_CLIENT_ID_OF_WMS_AUTH = "YOUR_SCS_CLIENT_ID_OF_WMS_AUTH";
    public static final String SCS_CLIENT_KEY_OF_WMS_AUTH = "YOUR_SCS_CLIENT_KEY_OF_WMS_AUTH";

    public static final int SCS_REQUEST_CODE_SA_CONFIRMATION = 1997;
    public static final int SCS_REQUEST_CODE_SA_SIGNIN = 1999;
    public static final int SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW = 1998;

    public static final int SCS_WEBVIEW_NETWORK_ERROR = -3;
    /**
     * -1 is the same value as the framework's Activity.RESULT_OK, so a successful sign-in result
     * compares equal to either constant.
     */
    public static final int SCS_RESULT_CODE_OK_SIGNIN = -1;

    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT = 1;
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT_WEBVIEW = 2;

    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN = 111;
    public static final int SCS_REQUEST_ID_GET_WMS_ACCESSTOKEN = 112;
    public static final int SCS_REQUEST_ID_GET_HM_ACCESSTOKEN_NOT_FIRST_TIME = 113;
    public static final int SCS_HM_WMS_SA_INFO_ARRIVED = 101;
    public static final int SCS_REMOTE_CONNECTION_UPDATE_UI = -10;

    public static final String SEARCH_ALL_HISTORY_ITEM_CLICK_TEXT = "Search history all";
    public static final String SEARCH_ALL_HISTORY_ITEM_DELETE_TEXT = "Search history delete";
    public static final String SEARCH_ALL_HISTORY_CLEAR_TEXT = "Search history clear";
    public static final String SEARCH_ALL_TAGS_CLICK_TEXT = "Search TAGs all";
    public static final String SEARCH_SETTINGS_ITEM_CALL_TO_ACTION_CLICK_TEXT = "SearchSettingsCallToAction";
    public static final String SEARCH_TAGS_ITEM_CLICK_TEXT = "Search TAGs";

    public static final int SEARCH_ALL_HISTORY_ITEM_CLICK = 1312;
    public static final int SEARCH_ALL_HISTORY_ITEM_DELETE = 1314;
    public static final int SEARCH_ALL_HISTORY_CLEAR = 1315;
    public static final int SEARCH_SETTINGS_ITEM_CALL_TO_ACTION_CLICK = 1313;
    public static final int SEARCH_ALL_TAGS_CLICK = 1316;
    public static final int SEARCH_TAGS_ITEM_CLICK = 1320;

    /**
     * Declared with no modifiers, this is a non-static, package-private instance field: it exists
     * only inside a GlobalConst instance and is visible only within this package.
     */
    String PREF_IS_WATCHFACE_ENTERED_STYLIZE = "isWatchfaceEnteredStylize";

    public static final String SETTING_SHARED_PREFERENCES_WAKEUP_GESTURE_KEY = "WHEN_SCREEN_ON";

    public static final int WATCH_FACE_TAB_POSITION = 1;
    /**
     * 20 * 1000 = 20000 milliseconds, less than half of UNINSTALL_APPS_TIMEOUT_DURATION's 45000.
     */
    public static final int WATCHFACE_DATA_TIMEOUT_DURATION = 20 * 1000;
 // in milliseconds


    public static String getMessagePackageName(Context context) {
        // Start from the default package name. Every path that does not confirm an installed
        // alternative returns this value unchanged.
        String name = "com.android.mms";
        // The floating feature lookup runs only on devices that SharedCommonUtils reports as
        // Samsung devices. On any other device the method returns com.android.mms without touching
        // the Context.
        if (SharedCommonUtils.isSamsungDevice()) {
            // This try covers the whole lookup, so an exception from getting the factory or
            // reading the feature is logged and the default is kept instead of reaching the
            // caller.
            try {
                Log.i(TAG, "getMessagePackageName");
                // The feature interface is fetched on every call; nothing is cached in this class,
                // so each call sees the current configuration.
                FloatingFeatureInterface ffFactory = FloatingFeatureFactory.get();
                // getString receives the current default as its fallback. A device with no value
                // for this key therefore yields com.android.mms, which the next test treats as the
                // default case.
                String ffPackageName =
                        ffFactory.getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", name);
                // When the configured name equals the default there is nothing to verify, so this
                // branch only logs and name stays com.android.mms.
                if (name.equals(ffPackageName)) {
                    Log.i(TAG, "getMessagePackageName M OS ");
                } else {

                    // The inner try catches only NameNotFoundException. Any other exception from
                    // the package lookup, including a NullPointerException from a null context,
                    // falls through to the outer catch, which also keeps the default.
                    try {
                        Log.i(TAG, "getMessagePackageName N OS ");
                        // getPackageInfo with flags 0 serves only as an existence check: it throws
                        // NameNotFoundException when no package of that name is installed, and its
                        // result is discarded. For example, a configured com.example.sms that is
                        // installed is returned; if it is not installed, com.android.mms is
                        // returned.
                        context.getPackageManager().getPackageInfo(ffPackageName, 0);
                        // Assigned only after getPackageInfo returned normally, so name never
                        // holds a configured package that was missing at the moment of the check.
                        name = ffPackageName;
                    } catch (PackageManager.NameNotFoundException e) {
                        /* package not installed: keep the default name */
                    }
                }
            } catch (Exception e) {
                // Logs the exception's message under the GlobalConst tag. The method then returns
                // the default, so callers never see the exception.
                Log.e(TAG, e.getMessage());
            }
        }
        // The result is either com.android.mms or a configured package confirmed installed during
        // this call.
        return name;
    }
}

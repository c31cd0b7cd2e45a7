package com.samsung.android.gearoplugin.constant;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class GlobalConst {
    private static final String TAG = GlobalConst.class.getSimpleName();
    public static final String WATCH_FACE_PREF = "FileLoadedStatus";
    public static final String TIME = "time";
    public static final String STORAGE_TOTAL = "storagetotal";
    public static final String STORAGE_USED = "storageused";
    public static final String STORAGE_FREE = "storagefree";
    public static final String isFromShareVia = "fromShareVia";

    /**
     * Used as a request code. Android requires permission request codes to fit in the lower bits
     * of an int, so values above the 8-bit range can be rejected. Any new code must stay within 0
     * to 255.
     */
    public static final int STATUS_REQUEST_PERMISSION_WRITE_CONTACTS = 127; //should be bounded to 8bits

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

    public static final String TRUE = "true";

    public static final String SMCDATA = "smcdata";
    public static final String TAG_CLOCKCOLOR = "clockcolor";
    public static final String TAG_ALWAYSONCLOCK = "alwaysonclock";
    public static final String TAG_MUSICCONTROLLER = "musiccontroller";
    public static final String TAG_FREESRV = "freesrv";
    public static final String TAG_SMARTRELAY = "smartrelay";
    public static final String TAG_CONTACTS = "contacts";
    public static final String TAG_SETTING_ROOT = "root";

    public static final String TAG_LOGS = "logs";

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
    public static final String TAG_CF_LIST = "CallForwardList";

    public static final String TAG_XML_ITEM = "item";

    /**
     * The value is in seconds: 3 * 60 * 60 = 10800. This differs from the millisecond timeouts
     * below, so convert it before comparing it with those.
     */
    public static final int TIME_OUT_BADGE = 3 * 60 * 60; // 3 hours
    public static final String SYNC_WIFI_AP_SETTING = "sync_wifi_profiles_available";

    /**
     * The value is in milliseconds: 45 * 1000 = 45000, which is 45 seconds.
     */
    public static final int UNINSTALL_APPS_TIMEOUT_DURATION = 45 * 1000; // in milliseconds
    /**
     * These outcome codes start at 1, so 0 can be told apart from any defined result. Keep new
     * outcomes distinct from the existing values.
     */
    public static final int UNINSTALL_SUCCEEDED = 1;
    public static final int UNINSTALL_FAILED = 2;
    public static final int UNINSTALL_FAIL_SAP_DICONNECTED = 3;

    /**
     * These identify which screen started an uninstall. The numbers do not run in sequence (9
     * follows 6), so compare them by constant and never by range.
     */
    public static final int UNINSTALL_FROM_APPLICATION_MANAGER = 1;
    public static final int UNINSTALL_FROM_CLOCKS = 2;
    public static final int UNINSTALL_FROM_WAPPS = 3;
    public static final int UNINSTALL_FROM_FONTS = 4;
    public static final int UNINSTALL_FROM_TTS = 5;
    public static final int UNINSTALL_FROM_IME = 6;
    public static final int UNINSTALL_FROM_WEBSTORE = 9;

    /**
     * Used as a message or request identifier for starting an uninstall. It must not clash with
     * other identifiers handled by the same receiver.
     */
    public static final int START_UNINSTALL_APP = 4097;
    public static final int SUPPORTED_APP = 1;


    public static final String SOS_SOLUTION_SAMSUNG = "samsung";
    public static final String SOS_SOLUTION_ADT = "adt";
    public static final String SOS_SOLUTION_S1 = "s1";
    public static final String SOS_SOLUTION_SER = "Other app name"; //for SER
    public static final String XML_WAPPLIST = "wapplist.xml";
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
    public static final String SA_LOG_SCREEN_ID_WATCH_CONNECTION = "237";
    public static final String SA_LOG_SCREEN_ID_RELATED_SETTING = "238";
    public static final String SA_LOG_SCREEN_ID_TURN_ON_AS_SCHEDULED = "233";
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
    /**
     * These event IDs are declared as long, while the other status IDs in this class are Strings.
     * Callers must pass each ID in the type its logging call expects.
     */
    public static final long SA_STATUS_LOGGING_EVENTID_PROFILE_NUMBER = 2031;
    public static final long SA_STATUS_LOGGING_EVENTID_FMW_REACTIVATION_LOCK = 3018;
    public static final long SA_STATUS_LOGGING_EVENTID_PROFILE_SETTINGS_ESIM_CARRIERNAME = 2705;
    public static final String SCREEN_NAME_FN_NUMBERSYNC_TWINNING_STATUS = "Twinning_status_Max";
    public static final String SCREEN_ID_FN_NUMBERSYNC_TWINNING_STATUS = "NSYN003";//activate twinning, sync myaccount section
    public static final String SCREEN_ID_FN_NUMBERSYNC_SYNC_WATCH = "NSYN004";//sync watch
    public static final String SCREEN_ID_FN_NUMBERSYNC_FAILED_CASES = "NSYN006";
    public static final String SCREEN_ID_FN_NUMBERSYNC_ATT_NUMBERSYNC = "NSYN011";//att number sync disclaimer
    public static final String SCREEN_ID_FN_NUMBERSYNC_ESIM = "ESIM030";//eSIM Profile Management Create profile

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
     * This is a format string. The single %s receives the search term, so callers must supply
     * exactly one argument.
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

    /**
     * These request codes are told apart by value when results come back. Each must stay unique
     * among the request codes handled by the same receiver.
     */
    public static final int SCS_REQUEST_CODE_SA_CONFIRMATION = 1997;
    public static final int SCS_REQUEST_CODE_SA_SIGNIN = 1999;
    public static final int SCS_REQUEST_CODE_SA_SIGNIN_WEBVIEW = 1998;

    /**
     * This is negative so it cannot be confused with the positive request codes above.
     */
    public static final int SCS_WEBVIEW_NETWORK_ERROR = -3;
    /**
     * -1 matches the platform's Activity.RESULT_OK, so a successful sign-in result can be compared
     * against either constant.
     */
    public static final int SCS_RESULT_CODE_OK_SIGNIN = -1;

    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT = 1;
    public static final int SCS_LAUNCH_SAMSUNG_ACCOUNT_WEBVIEW = 2;

    /**
     * These identify which token request a response belongs to. The values must stay unique within
     * this group, and also against SCS_HM_WMS_SA_INFO_ARRIVED if they are delivered through the
     * same handler.
     */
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

    String PREF_IS_WATCHFACE_ENTERED_STYLIZE = "isWatchfaceEnteredStylize";

    public static final String SETTING_SHARED_PREFERENCES_WAKEUP_GESTURE_KEY = "WHEN_SCREEN_ON";

    public static final int WATCH_FACE_TAB_POSITION = 1;
    /**
     * The value is in milliseconds: 20 * 1000 = 20000, which is 20 seconds.
     */
    public static final int WATCHFACE_DATA_TIMEOUT_DURATION = 20 * 1000; // in milliseconds


    /**
     * Returns the package name to use for messaging. It starts from "com.android.mms" and replaces
     * it only when all three hold: the device is a Samsung device, the floating feature names a
     * different package, and that package is installed on this device. Any other outcome returns
     * the default, so callers always get a non-null name.
     */
    public static String getMessagePackageName(Context context) {
        // This default is also passed as the fallback to the floating-feature lookup. The equality
        // check below relies on both uses holding the same value, so change them together.
        String name = "com.android.mms";
        // On non-Samsung devices the floating-feature source is never queried and the default is
        // returned directly.
        if (SharedCommonUtils.isSamsungDevice()) {
            // The outer catch covers failures from obtaining the factory or reading the feature.
            // Such a failure is logged, and the method still returns the default instead of
            // throwing to the caller.
            try {
                Log.i(TAG, "getMessagePackageName");
                FloatingFeatureFactory ffFactory = FloatingFeatureFactory.get();
                // When the key is absent, the lookup yields the default passed in, so "not
                // configured" and "configured as the default" look the same to the check below.
                // Both lead to keeping the default.
                String ffPackageName =
                        ffFactory.getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", name);
                // A match means there is nothing to replace, so the installed-package check is
                // skipped. Only a different name goes on to be verified.
                if (name.equals(ffPackageName)) {
                    Log.i(TAG, "getMessagePackageName M OS ");
                } else {

                    // This inner try keeps a missing package apart from other failures. A
                    // NameNotFoundException falls back to the default quietly, while other
                    // exceptions reach the outer catch and are logged.
                    try {
                        Log.i(TAG, "getMessagePackageName N OS ");
                        // The returned PackageInfo is not used. The call only confirms that the
                        // configured package is installed. Flags 0 requests no extra details,
                        // which keeps the query minimal.
                        context.getPackageManager().getPackageInfo(ffPackageName, 0);
                        // Assigned only after the install check succeeds, so the method never
                        // returns a package name that the PackageManager could not find.
                        name = ffPackageName;
                    } catch (PackageManager.NameNotFoundException e) {
                        /* package not installed: keep the default name */
                    }
                }
            } catch (Exception e) {
                // Only the exception message is logged, and it may be null. The method then
                // returns whatever name was set before the failure. Since the assignment is the
                // last step that can change it, that is always the default here.
                Log.e(TAG, e.getMessage());
            }
        }
        return name;
    }


}

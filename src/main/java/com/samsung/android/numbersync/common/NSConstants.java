/*
 * Holds the string and int constants that the number sync code shares: an intent action and
 * receiver class name, feature-type values, register result codes, server error codes and
 * prefixes, SharedPreferences file names and keys, Bundle and JSON keys, and message ids.
 * NumberSyncUtil reads several groups here to build preference file names and keys and to compare
 * stored values. Some of these values are also typed out as plain literals in NumberSyncUtil, so a
 * change here has to be made there as well. All nested classes hold only static final fields, so
 * nothing here carries state.
 */
package com.samsung.android.numbersync.common;

public final class NSConstants {
    /**
     * The value ends in POST_REGISTER even though the constant's name says POST_SETUP, so any
     * matching has to use the string value and not the name.
     */
    public static final String ACTION_NUMBERSYNC_POST_SETUP_REQ = "com.samsung.android.hostmanager.numbersync.ACTION_NUMBERSYNC_POST_REGISTER";
    public static final String ATT_CARRIER = "ATT";
    public static final String ATT_CARRIER_WEB_FOR_LOGIN = "https://www.att.com/";
    public static final String BT_STATE_KEY = "isBtConnected";
    public static final String FALSE = "false";
    public static final String FIRST_NET = "first-net";
    /**
     * A fully qualified class name kept as a plain string, so the compiler will not update it if
     * that class is renamed or moved.
     */
    public static final String NUMBERSYNC_POST_SETUP_TARGET_CLASS = "com.samsung.android.gearoplugin.receiver.FirstNetNumberSyncReceiver";
    /**
     * Two distinct int codes, 0 for cancel and 1 for failed; code that tests for one of them
     * relies on the two staying different.
     */
    public static final int NUMBERSYNC_REGISTER_CANCEL = 0;
    public static final int NUMBERSYNC_REGISTER_FAILED = 1;
    /**
     * isFirstNetNumberSyncFeatureSupported accepts only this exact, case-sensitive value, so
     * "halo" or " HALO" is rejected. The legacy value below is rejected as well.
     */
    public static final String NUMEBRSYNC_FEATURE_TYPE_FIRSTNET = "HALO";
    public static final String NUMEBRSYNC_FEATURE_TYPE_LEGACY = "legacy";
    /**
     * Stored flags are kept as strings; isNumberSyncOn compares against this value ignoring case,
     * so "TRUE" also counts as on.
     */
    public static final String TRUE = "true";

    /**
     * The API_* strings that end in '-' are prefixes to which more text is appended, not whole
     * codes. The two ints are HTTP status codes: 401 (Unauthorized) and 504 (Gateway Timeout). All
     * other strings are whole code values and are kept exactly as given.
     */
    public static class ErrorCodes {
        public static final String API_ANY_RELATION_ROOT = "PD-TA-";
        public static final String API_DELETE_RELATION = "PD-DE-RID-";
        public static final String API_GET_EVENT_CTN = "PD-GE-EC-";
        public static final String API_GET_EVENT_RELATION = "PD-GE-ERID-";
        public static final String API_GET_RELATION_CTN = "PD-GE-RsC-";
        public static final String API_GET_RELATION_ID = "PD-GE-RID-";
        public static final String API_GET_RELATION_STATUS = "PD-GE-RIDST-";
        public static final int API_HTTP_INVALID_TOKEN_ERROR = 401;
        /**
         * A whole marker value, not a prefix like the API_* strings around it.
         */
        public static final String API_NO_CODE_PROVIDED = "noCodeProvided";
        public static final String API_POST_ERROR_CODE = "PD-PO-R-";
        public static final String API_PUT_RELATION = "PD-PU-RID-";
        public static final String API_PUT_RELATION_NETWORK_STATUS = "PD-PU-RIDNS-";
        public static final String API_PUT_RELATION_STATUS = "PD-PU-RIDST-";
        public static final String CPS_PDR_0001 = "CPS.PDR-0001";
        public static final String CPS_PDR_0002 = "CPS.PDR-0002";
        public static final String CSI0001 = "CSI0001";
        public static final String CSI0002 = "CSI0002";
        public static final String DEFAULT = "FIRSTNET_DEFAULT_ERROR";
        public static final int GATEWAY_TIME_OUT_ERROR = 504;
        public static final String SVC0000 = "SVC0000";
        public static final String SVC0001 = "SVC0001";
        public static final String SVC1002 = "SVC1002";
        public static final String SVC1004 = "SVC1004";
        public static final String SVC1005 = "SVC1005";
        public static final String SVC1007 = "SVC1007";
        public static final String SVC1010 = "SVC1010";
        public static final String SVC1011 = "SVC1011";
        public static final String SVC1012 = "SVC1012";
        public static final String SVC1015 = "SVC1015";
        public static final String SVC1017 = "SVC1017";
        public static final String SVC1028 = "SVC1028";
        public static final String SVC1036 = "SVC1036";
        public static final String SVC1038 = "SVC1038";
        public static final String SVC1041 = "SVC1041";
        public static final String SVC1042 = "SVC1042";
        public static final String SVC1043 = "SVC1043";
        public static final String SVC1045 = "SVC1045";
        public static final String SVC1046 = "SVC1046";
        public static final String SVC1047 = "SVC1047";
        public static final String SVC1048 = "SVC1048";
        public static final String SVC1049 = "SVC1049";
        public static final String SVC1051 = "SVC1051";
        public static final String SVC1052 = "SVC1052";
        public static final String SVC1053 = "SVC1053";
        public static final String SVC1054 = "SVC1054";
        public static final String SVC1055 = "SVC1055";
        public static final String SVC1056 = "SVC1056";
        public static final String SVC1057 = "SVC1057";
        public static final String SVC1080 = "SVC1080";
        public static final String SVC1081 = "SVC1081";
        public static final String SVC1082 = "SVC1082";
        public static final String SVC1083 = "SVC1083";
        public static final String SVC1084 = "SVC1084";
        public static final String SVC1085 = "SVC1085";
        public static final String SVC1090 = "SVC1090";
        public static final String SVC1091 = "SVC1091";
        public static final String SVC1092 = "SVC1092";
        public static final String SVC1093 = "SVC1093";
        public static final String UPR0001 = "UPR0001";
        public static final String UPR0002 = "UPR0002";
    }

    public static class FirebaseMessagingServiceInfoKey {
        public static final String FIREBASE_MESSAGING_SERVICE_INFO = "FirebaseMessagingServiceInfo";
        public static final String FIREBASE_MESSAGING_SERVICE_TOKEN = "FirebaseMessagingServiceToken";
    }

    /**
     * Key names for stored auth data. The values must stay stable, because changing one orphans
     * anything already stored under the old name.
     */
    public static class AuthInfoKey {
        public static final String ACCESS_TOKEN = "AccessToken";
        public static final String AUTH_INFO = "NumberSyncAuthInfo";
        public static final String FQDN_URL = "FqdnUrl";
        public static final String REFRESH_TOKEN = "RefreshToken";
        public static final String TOKEN_END_POINT = "TokenEndPoint";
    }

    /**
     * NumberSyncUtil.getAuthServerMode opens the preference file named by AUTH_SERVER_STATUS and
     * reads the key whose value equals AUTH_SERVER_MODE. That method spells the key out as a
     * literal, so both must change together.
     */
    public static class AuthServerStatusKey {
        public static final String AUTH_SERVER_MODE = "FnNumberSyncAuthServerMode";
        public static final String AUTH_SERVER_STATUS = "AuthServerStatus";
    }

    /**
     * Note that BundleKey.TAC_CODE is "tacCode" while ResponseKey.TAC_CODE is "tac". The two
     * groups are not interchangeable even where the constant names match.
     */
    public static class BundleKey {
        public static final String API_ERROR_CODE_ID = "errorId";
        public static final String API_REQUEST_CODE = "apiRequestCode";
        public static final String AUTH_ERROR_TYPE = "authErrorType";
        public static final String DEVICE_ID = "deviceId";
        public static final String FAIL_API_DATA = "fnNumberSyncFailedApiDataModel";
        public static final String FAIL_API_DATA_BUNDLE = "fnNumberSyncFailedApiDataModelBundle";
        public static final String REASON = "reason";
        public static final String STATE = "state";
        public static final String SYNC_CODE = "syncCode";
        public static final String TAC_CODE = "tacCode";
        public static final String WEARABLE_NUMBER = "wearableNumber";
    }

    /**
     * Identifier strings for the number sync API operations, kept only as names.
     */
    public static class FirstNetNumberSyncAPI {
        public static final String FN_NUMBERSYNC_CREATE_TWINNING_RELATION_API = "FnNumberSyncCreateTwinningRelationApi";
        public static final String FN_NUMBERSYNC_DELETE_API = "FnNumberSyncDeleteApi";
        public static final String FN_NUMBERSYNC_GET_TWINNING_LIST = "FnNumberSyncGetTwinningList";
        public static final String FN_NUMBERSYNC_TWINNING_RELATION_ELIGIBILITY_API = "FnNumberSyncTwinningRelationEligibilityApi";
        public static final String FN_NUMBERSYNC_UPDATE_API = "FnNumberSyncUpdateApi";
    }

    public static class FirstNetNumberSyncConnectedDeviceInfo {
        public static final String FN_NUMBERSYNC_DEVICE_INFO = "FnNumberSyncDeviceInfo";
        public static final String FN_NUMBERSYNC_DEVICE_INFO_LIST = "FnNumberSyncDeviceInfoList";
    }

    /**
     * FN_NUMBERSYNC_DEEPLINK is the prefix of a per-wearable preference file name, such as
     * "FnNumberSyncDeepLink " followed by the wearable number. FN_NUMBERSYNC_DEEPLINK_URL equals
     * the key that NumberSyncUtil's deep-link getter and setter write as a literal.
     */
    public static class FirstNetNumberSyncDeepLink {
        public static final String FN_NUMBERSYNC_DEEPLINK = "FnNumberSyncDeepLink";
        public static final String FN_NUMBERSYNC_DEEPLINK_URL = "FnNumberSyncDeeplinkUrl";
    }

    /**
     * Fully qualified fragment class names kept as strings. Renaming or moving a fragment class
     * will not update them, so these must be edited by hand to match.
     */
    public static class FirstNetNumberSyncFragmentClasses {
        public static final String FAILED_SCREEN_FRAGMENT = "com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment";
        public static final String MOBILE_PLAN_SYNCED_WATCH_LIST_FRAGMENT = "com.samsung.android.gearoplugin.activity.numbersync.fragment.MobilePlanSyncedWatchListFragment";
        public static final String SYNCED_WATCH_LIST_FRAGMENT = "com.samsung.android.gearoplugin.activity.numbersync.fragment.SyncedWatchListFragment";
        public static final String SYNC_WATCH_FRAGMENT = "com.samsung.android.gearoplugin.activity.numbersync.fragment.FailedScreenFragment.SyncWatchFragment";
    }

    public static class FirstNetNumberSyncNotificationVisibilityStatus {
        public static final String FN_NUMBERSYNC_IS_NOTIFICATION_VISIBLE = "FnNumberSyncIsNotificationVisible";
        public static final String FN_NUMBERSYNC_NOTIFICATION_VISIBILITY_STATUS = "FnNumberSyncNotificationVisibilityStatus";
    }

    /**
     * Message ids run from 9990 to 9998 with 9997 unassigned. Each id appears only once, so a new
     * id must avoid all eight values in use.
     */
    public static class MsgID {
        public static final int JSON_MESSAGE_RECEIVE_TAC_RESPONSE_FROM_WEARABLE = 9998;
        public static final int JSON_MESSAGE_RECEIVE_WEARABLE_NUMBER_RESPONSE_FROM_WEARABLE = 9996;
        public static final int JSON_MESSAGE_REQUEST_NUMBERSYNC_REGISTER_RESULT_FROM_WEARABLE = 9992;
        public static final int JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE = 9994;
        public static final int JSON_MESSAGE_RESPONSE_NUMBERSYNC_SETUP_FROM_WEARABLE = 9991;
        public static final int JSON_MESSAGE_SEND_NUMBERSYNC_REGISTER_RESULT_RESPONSE_FROM_APPSIDE = 9993;
        public static final int JSON_MESSAGE_SEND_NUMBERSYNC_SETUP_REQUEST_FROM_APPSIDE = 9990;
        public static final int JSON_MESSAGE_SEND_WEARABLE_NUMBER_REQUEST_FROM_APPSIDE = 9995;
    }

    /**
     * getAuthServerMode returns the PROD value when nothing is stored. getClientId maps STAGING
     * and DEV to the staging client id and any other string to the prod id. It compares against
     * literals equal to these values.
     */
    public static class NumberSyncAuthServerEnv {
        public static final String NUMBERSYNC_SERVERMODE_DEV = "NumberSyncServerModeDev";
        public static final String NUMBERSYNC_SERVERMODE_PROD = "NumberSyncServerModeProd";
        public static final String NUMBERSYNC_SERVERMODE_STAGING = "NumberSyncServerModeStaging";
    }

    /**
     * isFirstNetNumberSyncCapable builds a per-wearable file name from NUMBERSYNC_CAPABILITY, a
     * space and the wearable number. It reads the NUMBERSYNC_SOLUTION boolean from that file,
     * defaulting to false.
     */
    public static class NumberSyncCapabilityKey {
        public static final String NUMBERSYNC_CAPABILITY = "NumberSyncCapability";
        public static final String NUMBERSYNC_SOLUTION = "NumberSyncSolution";
    }

    /**
     * isNumberSyncOn reads NUMBER_SYNC_STATE from the file named by PREF_SETTING. It expects a
     * string value there, and a stored value of any other type is read as missing.
     */
    public static class PreferenceKey {
        public static final String FN_NUMBER_SYNC_PERIODIC_WORK_START_STATUS = "fn_ns_periodic_work_start_status";
        public static final String FN_NUMBER_SYNC_PERIODIC_WORK_START_STATUS_FILENAME = "fn_ns_periodic_work_start_status_filename";
        public static final String NUMBER_SYNC_STATE = "number_sync_state";
        public static final String PREF_SETTING = "PrefSettings";
    }

    /**
     * Key names used to read and write JSON response fields. TAC_CODE's value "tac" differs from
     * the Bundle key of the same name.
     */
    public static class ResponseKey {
        public static final String DEEPLINK = "deeplink";
        public static final String REASON = "reason";
        public static final String RESULT = "result";
        public static final String STATE = "state";
        public static final String SUCCESS = "success";
        public static final String TAC_CODE = "tac";
        public static final String WEARABLE_NUMBER = "wearableNumber";
    }
}

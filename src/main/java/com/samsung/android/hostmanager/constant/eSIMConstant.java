/*
 * Gathers the shared constants of the watch eSIM flow in one place: keys for preferences, bundles,
 * intents and JSON, status and result strings, integer message IDs, result and error codes, and
 * small numbered modes. The interface holds only fields and no methods, so code reaches the values
 * by naming the interface or by implementing it. Every int and String field set from a literal or
 * from other such fields is a compile-time constant, and the compiler copies its value into each
 * class that uses it. Changing such a value therefore has no effect until the users are recompiled
 * as well. CU_ROOT_PATH and TASKS_AFTER_UNLOCKED are the two exceptions: they are built at run
 * time, when the interface is initialized.
 */
package com.samsung.android.hostmanager.constant;

import android.os.Environment;

/**
 * Every field in an interface is implicitly public, static and final, so the modifiers written on
 * each line add nothing. A class that implements this interface can use all the names unqualified.
 */
public interface eSIMConstant {

    // for Manage Subscription
    public static final int TYPE_MANAGE_SUBSCRIPTION = 0;
    /**
     * The TYPE_ values 0 to 2 form their own numbering. Manage subscription is 0 here, but
     * ENTRY_POINT_MANAGE_SUBSCRIPTION and WEBVIEW_TYPE_MANAGE_SUBSCRIPTION are both 3, so one
     * group's value cannot be passed where another group is expected.
     */
    public static final int TYPE_UN_SUBSCRIPTION = 1;
    public static final int TYPE_SUBSCRIPTION = 2;

    // for UIMediator API
    public static final String UIMEDIATOR_API_CHECK_SERVICE_STATUS = "CHECK_SERVICE_STATUS";
    /**
     * Each value is the field name without the UIMEDIATOR_API_ prefix. The strings are compared by
     * exact, case-sensitive text.
     */
    public static final String UIMEDIATOR_API_CHECK_ELIGIBLE_ONLY = "CHECK_ELIGIBLE_ONLY";
    public static final String UIMEDIATOR_API_START_SUBSCRIPTION = "START_SUBSCRIPTION";
    /**
     * These two values share the prefix CHANGE_SUBSCRIPTION_FOR_, so a startsWith test cannot tell
     * them apart; only a full equals check separates them.
     */
    public static final String UIMEDIATOR_API_CHANGE_SUBSCRIPTION_FOR_MANAGE = "CHANGE_SUBSCRIPTION_FOR_MANAGE";
    public static final String UIMEDIATOR_API_CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE = "CHANGE_SUBSCRIPTION_FOR_UNSUBSCRIBE";

    /**
     * This is the status when registered primary device eSim and the secondary device linked to the primary device
     * started with the specific EMAPP and at default time to check the eligibility
     */
    public static final String SERVICE_CONFIG = "SERVICE_CONFIG";
    /**
     * The value is lowercase, unlike most status strings here, so a case-sensitive comparison
     * treats "SKIP" as a different value.
     */
    public static final String SKIP = "skip";

    /**
     * This is the status when registered primary device eSim and registered multi numbers from the secondary device
     * started with specific EMAPP and at default time to check the eligibility
     */
    public static final String SERVICE_CONFIG_OFFLINE = "SERVICE_CONFIG_OFFLINE";

    /**
     * This status is to avoid the duplicate request to server
     */
    public static final String TRUE = "TRUE";

    /**
     * Literal String constants are interned, so == happens to hold between two of these fields.
     * Strings parsed from a server or JSON reply are new objects, though, and must be compared
     * with equals.
     */
    public static final String FAIL = "FAIL";
    public static final String CANCEL = "CANCEL";
    public static final String SUCCESS = "SUCCESS";
    public static final String ALREADY_SUBSCRIBED = "ALREADY_SUBSCRIBED";
    public static final String NEED_TO_SUBSCRIBE = "NEED_TO_SUBSCRIBE";
    /**
     * The value is lowercase "complete", which equals neither "COMPLETE" nor SUCCESS.
     */
    public static final String COMPLETE = "complete";
    public static final String NONE = "NONE";
    public static final String NOT_USED = "NOT_USED";

    /**
     * The CONFIRM_TYPE_ values count from 0 to 8 and are not bit masks. For example, 5 | 6 is 7,
     * which is CONFIRM_TYPE_PPR1_PPR2_WITH_NO_CC, while 5 and 6 are both WITH_REQUEST_CC types.
     * Combining or testing them bit by bit therefore gives wrong types, so compare whole values.
     */
    public static final int CONFIRM_TYPE_NONE = 0;
    public static final int CONFIRM_TYPE_PPR_NOT_ALLOWED = 1;
    public static final int CONFIRM_TYPE_NO_PPR_WITH_REQUEST_CC = 2;
    public static final int CONFIRM_TYPE_PPR1_WITH_NO_CC = 3;
    public static final int CONFIRM_TYPE_PPR2_WITH_NO_CC = 4;
    public static final int CONFIRM_TYPE_PPR1_WITH_REQUEST_CC = 5;
    public static final int CONFIRM_TYPE_PPR2_WITH_REQUEST_CC = 6;
    public static final int CONFIRM_TYPE_PPR1_PPR2_WITH_NO_CC = 7;
    public static final int CONFIRM_TYPE_PPR1_PPR2_WITH_REQUEST_CC = 8;

    /**
     * This status is for error when MOBILE DATA is required
     */
    public static final String NO_DATA = "NO_DATA";

    /**
     * This status is for server fail
     */
    public static final int BUSY = 7000;

    public static final String LOADED = "LOADED";
    public static final String CHECK_ONE_NUMBER = "CHECK_ONE_NUMBER";

    /**
     * This is states of profile
     */
    public static final String NOT_SUPPORT = "NOT_SUPPORT";
    /**
     * DEACTIVATED contains ACTIVATED as a substring, so a contains or endsWith check for ACTIVATED
     * also matches a deactivated profile. Use equals.
     */
    public static final String ACTIVATING = "ACTIVATING";
    public static final String ACTIVATED = "ACTIVATED";
    public static final String DEACTIVATED = "DEACTIVATED";

    /**
     * These status are for OOBE. This will be used in the response from server.
     */
    public static final String READY = "READY";
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * These status are for Verizon. This will be used in from result of Check Service API
     */
    public static final String NOT_SUBSCRIBED = "NOT_SUBSCRIBED";
    /**
     * The STR_ prefix is only on the field names, not on the stored text, so the value of
     * STR_ELIGIBILITY_CHANGED is "ELIGIBILITY_CHANGED".
     */
    public static final String NO_REUSE = "NO_REUSE";
    public static final String STR_READY_TO_DOWNLOAD_PROFILE = "READY_TO_DOWNLOAD_PROFILE";
    public static final String STR_ELIGIBILITY_CHANGED = "ELIGIBILITY_CHANGED";

    /**
     * These are the feature list
     */
    public static final String GM_FEATURE_FOTA_CHECK_VERSIONS = "fota_check_versions";
    /**
     * Feature keys are matched by exact text. Most are snake_case, but the values at
     * use_callForkingStatus_fromSGC and replaceOperatorName use mixed case and must keep it.
     */
    public static final String GM_FEATURE_APPROVED_VERSIONS = "approved_versions";
    public static final String GM_FEATURE_ONE_NUMBER_ONLY = "one_number_only";
    public static final String GM_FEATURE_SELF_PAYMENT_CSC = "self_payment_csc";
    public static final String GM_FEATURE_SELF_PAYMENT_ODA = "self_payment_oda";
    public static final String GM_FEATURE_NO_DOWNLOAD_NONSAMSUNG = "no_download_nonsamsung";
    public static final String GM_FEATURE_USE_CALLFORKING_STATUS_SGC = "use_callForkingStatus_fromSGC";
    public static final String GM_FEATURE_ESIM_METHOD_OVERRIDE = "esim_method_override";
    /**
     * Refer to this field by its name exactly as written (FEATRUE); its value still reads
     * profile_bg_download.
     */
    public static final String GM_FEATRUE_PROFILE_BACKGROUND_DOWNLOAD = "profile_bg_download";
    public static final String GM_FEATURE_DISABLE_WHEN_DEACTIVATED = "disable_when_deactivated";
    public static final String GM_FEATURE_ENABLE_WHEN_ACTIVATED = "enable_when_activated";
    public static final String GM_FEATURE_NO_ENABLED = "no_enabled";
    public static final String GM_FEATURE_REPLACE_OPERATOR_NAME = "replaceOperatorName";

    // keys of the eSIM method override feature
    public static final String OVERIDE_METHOD = "method";
    /**
     * OVERIDE_METHOD_ODA and OVERIDE_SOURCE_SALESCODE hold lowercase values. OVERIDE_VALUE spells
     * "overide" with one r in its text as well, so a key spelled "override" will not match it.
     */
    public static final String OVERIDE_METHOD_ODA = "oda";
    public static final String OVERIDE_SOURCE = "source";
    public static final String OVERIDE_SOURCE_SALESCODE = "salescode";
    public static final String OVERIDE_SOURCE_VALUE = "source_value";
    public static final String OVERIDE_VALUE = "overide_value";

    /**
     * These are entry point actions
     */
    public static final int ENTRY_POINT_NO_UI = 0;
    /**
     * The entry points run from 0 to 4 with no gaps. ENTRY_POINT_NO_UI takes 0, the default value
     * of an unset int field.
     */
    public static final int ENTRY_POINT_ODA = 1;
    public static final int ENTRY_POINT_CHECK_SERVICE_STATUS = 2;
    public static final int ENTRY_POINT_MANAGE_SUBSCRIPTION = 3;
    public static final int ENTRY_POINT_MANAGE_UNSUBSCRIBE = 4;

    /**
     * These are user responses of the watch.
     * It should be included in the response of Service Activation (POST)
     */
    public static final int NO_MANUAL = 0;
    /**
     * The values run from 0 to 9 with no gaps and no repeats, with NO_MANUAL as 0.
     */
    public static final int MANUAL_ES = 1;
    public static final int MANUAL_ES_OFFLINE = 2;
    public static final int MANUAL_ES_QR = 3;
    public static final int MANUAL_ES_QR_OFFLINE = 4;
    public static final int MANUAL_OFFLINE = 5;
    public static final int MANUAL_QR = 6;
    public static final int MANUAL_QR_OFFLINE = 7;
    public static final int MANUAL_VERZION = 8;
    public static final int MANUAL_CHINA = 9;

    /**
     * Status of supported watch
     */
    public static final String SUPPORT = "SUPPORT";
    /**
     * NO_EXCEPTION is an int 0, set between the String constants SUPPORT and QR_ESIM_EXCEPTION. It
     * has the same value as QR_ESIM_EXCEPTION_NONE below.
     */
    public static final int NO_EXCEPTION = 0;
    /**
     * The key is a String, while the values stored under it are the ints 0 to 2 declared next,
     * where 0 means none.
     */
    public static final String QR_ESIM_EXCEPTION = "QR_ESIM_EXCEPTION";
    public static final int QR_ESIM_EXCEPTION_NONE = 0;
    public static final int QR_ESIM_EXCEPTION_DISCONNECT_BT = 1;
    public static final int QR_ESIM_EXCEPTION_NOT_SUPPORT_ESIM = 2;
    public static final String ESIM_QR_SUBSCRIPTION = "ESIM_QR_SUBSCRIPTION";

    /**
     * This is place holder in the preference ESIM_FILE_GM_FEATURES
     */
    public static final String KEY_LAST_POLLING = "last_polling";
    /**
     * These keys name entries in a stored preference file. Renaming a key's text leaves data
     * already written under the old text unreadable through the new key.
     */
    public static final String KEY_LAST_DOWNLOAD_ERROR = "last_download_error";
    public static final String KEY_DELAY_POLLING = "delay_polling";
    public static final String KEY_ES_ADDRESS = "es_address";

    /**
     * This is place holder in the preference for SIM CHANGE
     * This status will be set when watch is connected for getting the OPT(eSIM profile list) from watch
     */
    public static final String KEY_SIM_CHANGE = "key_sim_change";
    public static final String KEY_SIM_CHANGE_IMSI = "key_sim_change_imsi";
    /**
     * KEY_SIM_CHANGE_STATE holds "key_state", which differs from KEY_STATE ("state"). The two are
     * not interchangeable even though their names look alike.
     */
    public static final String KEY_SIM_CHANGE_STATE = "key_state";
    public static final String KEY_IMSI = "key_imsi";
    public static final String KEY_SIM_CHANGE_DETECTED_TIP = "simChangeDetectedTip";
    public static final String NEED_UPDATE_FROM_SIM_CHANGED = "operator_info_need_update_from_sim_changed";

    public static final String KEY_OPERATOR_NAME = "operator_name";

    public static final String KEY_ESIM_EID = "esim_eid";
    /**
     * Unlike KEY_ESIM_EID and KEY_IMEI, this value has no "esim_" prefix.
     */
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_IMEI = "esim_imei";



    /**
     * ESIM_FILE_GM_FEATURES key String
     */

    public static final String KEY_URL = "url";

    /**
     * This is for ACCESS backed package & action string
     */
    public static final String PACKAGE_NAME_ESIM_MANAGER = "com.samsung.android.esimmanager.app";
    /**
     * Android matches intent actions by exact string. The sender and the receiver must both use
     * this same value, or the intent is never delivered.
     */
    public static final String ACTION_ESIM_MANAGER_SERVICE_START = "com.samsung.android.gearoplugin.esim.START";

    /**
     * ACTION for Timer passed to HostManagerTimer
     */
    public static final String ACTION_ESIM_PUSH_NOTIFICATION = "com.samsung.android.geargplugin.esim.push";
    public static final String ACTION_FORCE_REFRESH_PUSH_TOKEN = "com.samsung.android.hostmanager.action.FORCE_REFRESH_PUSH_TOKEN";

    /**
     * These notification actions share one long prefix and differ only in their last segment, so
     * each receiver filter must list the full value.
     */
    public static final String ACTION_ESIM_TURN_ON_NETWORK = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.TURN_ON_NETWORK";
    public static final String ACTION_ESIM_GO_MOBILE_NETWORK = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.GO_MOBILE_NETWORK";
    public static final String ACTION_ESIM_SHOW_ACTIVATING_MESSAGE = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ACTIVATING_MESSAGE";
    public static final String ACTION_ESIM_REGISTER_ESIM_CHINA_APP = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.REGISTER_ESIM_CHINA_APP";
    public static final String ACTION_ESIM_RETRY_ACTIVATION = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.RETRY_ACTIVATION" ;
    public static final String ACTION_ESIM_SHOW_PROFILES = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_PROFILES" ;
    public static final String ACTION_ESIM_SHOW_ERROR_PAGE = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SHOW_ERROR_PAGE" ;
    public static final String ACTION_ESIM_SIM_CHANGED = "com.samsung.android.hostmanager.eSimManager.notification.EsimNotification.SIM_CHANGED" ;
    public static final String ACTION_SIM_STATE_CHANGED = "com.samsung.android.hostmanager.action.SIM_STATE_CHANGED";
    public static final String ACTION_ESIM_PROFILE_ENABLED = "com.samsung.android.hostmanager.eSimManager.PROFILE_ENABLED";
    /**
     * The words in the field name (OPENID_EXPIRED) differ from the words in the value
     * (REQUEST_OPENID_POPUP). Search for the value when tracing which filter receives it; the same
     * holds for the next line.
     */
    public static final String ACTION_ESIM_SHOW_POPUP_OPENID_EXPIRED= "com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_OPENID_POPUP";
    public static final String ACTION_ESIM_SHOW_POPUP_IP_AUTH_EXPIRED = "com.samsung.android.hostmanager.eSimManager.SHOW_REQUEST_IP_AUTH_POPUP";

    /**
     * ACTION for eSIM push token refresh
     */
    public static final String ACTION_ALL_PUSH_TOKEN_REFRESH  = "com.samsung.android.hostmanager.ALL_PUSH_TOKEN_REFRESH";

    /**
     * URL Information
     */
    public static final String ESIM_MANUAL_URL = "http://www.samsung.com/m-manual/mod/esim_guide#";

    /**
     * SharedPeference
     */
    public static final String PREF__ESIM_NOTIFICATION = "_esim_notification";
    /**
     * Like the other PREF_ constants, this value names stored preference data, so changing it
     * orphans what was written before.
     */
    public static final String PREF_SIM_CHANGE_ESIM = "esim_simchange";

    public static final String PREF_FILE_ESIM_ACTIVATION = "esim_activation";
    public static final String PREF_FILE_SUBSCRIPTION_STATUS = "esim_subscription_status";
    public static final String PREF_FILE_PRIMARY_DEVICE_IMSI = "esim_primary_device_IMSI";

    public static final String PREF_FILE_ESIM_FEATURE_LIST = "esim_feature_list";
    public static final String PREF_FILE_ESIM_TEST_MANUAL_LOOKUP_SETTING = "esim_test_manual_lookup_setting";
    public static final String PREF_FILE_ACTIVATED_STATUS = "esim_activated_status";

    public static final String PREF_FILE_PROVISIONING_STATUS = "esim_provisioning_status";
    public static final String PREF_FILE_PROVISIONING_TYPE = "esim_provisioning_type";
    public static final String PREF_FILE_ONENUMBER_STATUS = "esim_onenumber_status";
    public static final String PREF_FILE_OPERATOR_INFO = "esim_operator_info";

    /**
     * These support-flag keys and the KEY_TEST_ keys below are separate sets. KEY_OPENID_AUTH has
     * no test counterpart.
     */
    public static final String KEY_QR_SUPPORT = "qr_support";
    public static final String KEY_ES_SUPPORT = "es_support";
    public static final String KEY_MANAGE_SUBSCRIPTION_SUPPORT = "manage_subscription";
    public static final String KEY_UNSUBSCRIPTION_SUPPORT = "unsubscription_support";
    public static final String KEY_ONLINE_SUPPORT = "online_support";
    public static final String KEY_OFFLINE_SUPPORT = "offline_support";
    public static final String KEY_EXTENDED_AUTH_SUPPORT = "extendedAuth_support";
    public static final String KEY_OPENID_AUTH = "openID_auth";
    public static final String KEY_CALLFORKING_SUPPORT = "callforking_support";

    /**
     * You cannot build a test key by putting "test_" in front of the normal key. For example,
     * KEY_EXTENDED_AUTH_SUPPORT is "extendedAuth_support" but its test key is
     * "test_extended_auth_support", and "unsubscription_support" pairs with
     * "test_unsubscribe_support".
     */
    public static final String KEY_TEST_QR_SUPPORT = "test_qr_support";
    public static final String KEY_TEST_ES_SUPPORT = "test_es_support";
    public static final String KEY_TEST_MANAGE_SUBSCRIPTION_SUPPORT = "test_manage_subscription_support";
    public static final String KEY_TEST_UNSUBSCRIBE_SUPPORT = "test_unsubscribe_support";
    public static final String KEY_TEST_ONLINE_SUPPORT = "test_online_support";
    public static final String KEY_TEST_OFFLINE_SUPPORT = "test_offline_support";
    public static final String KEY_TEST_EXTENDED_AUTH_SUPPORT = "test_extended_auth_support";
    public static final String KEY_TEST_CALLFORKING_SUPPORT = "test_callforking_support";
    public static final String KEY_TEST_ES_ADDRESSES = "test_es_addresses";
    public static final String KEY_TEST_ONE_NUMBER_QUERY_ALLOWED = "test_one_number_query_allowed";
    public static final String KEY_TEST_SMDP_ADDRESSES = "test_smdp_addresses";
    public static final String KEY_TEST_OPERATOR_NAME = "test_operator_name";

    public static final String KEY_SHOW_ESIM_NOTIFICATION = "show_esim_notification";
    public static final String KEY_NOTIFICATION_DELETE = "notification_delete";
    public static final String KEY_NOTIFICATION_TYPE = "notification_type";

    /**
     * For WebView
     */
    public static final String KEY_REDIRECT_URI = "redirect_uri";
    /**
     * KEY_ERROR holds "error", the same text as KEY_WEBVIEW_ERROR and the log category constant
     * error. A map read with any of the three returns the same entry.
     */
    public static final String KEY_AUTHORIZATION_CODE = "authorization_code";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_ERROR = "error";
    public static final String KEY_ERROR_DESCRIPTION = "error_description";

    /**
     * For Callforking
     */
    public static final String KEY_CALLFORK_STATUS = "result_callfork_status";



    public static final String INTERFACE_ANDROID_SUBSCRIPTION_MANAGER = "AndroidSubscriptionManager";
    public static final String INTERFACE_ODA_SERVICE_FLOW = "ODSAServiceFlow";
    /**
     * Information for eSIM
     */
    public static final String ABSENT = "ABSENT";

    /**
     * ESIM_MESSAGE_VERSION
     */
    public static final String KEY_MESSAGE_VERSION = "message_version";
    /**
     * A plain int literal, compared as a number and never parsed.
     */
    public static final int EMAPP_VERSION_AUTO_UPDATE_CHECK_VERSION = 170000033;
    public static final int VERSION_COMPARE_LENGTH = 4;

    public static final String ERROR_CODE = "error_code";


    /**
     * Bundle Extra Key Name
     */
    public static final String KEY__BUNDLE = "_bundle";
    /**
     * Like KEY__BUNDLE and PREF__ESIM_NOTIFICATION, this value begins with an underscore.
     * Appending it to a base name gives, for example, "base" + KEY__CARRIER = "base_carrier".
     */
    public static final String KEY__CARRIER = "_carrier";
    public static final String KEY__WATCH_ONENUMBER = "_watch_onenumber";
    /**
     * "state" is also the value of JSON_NETWORK_ACTIVATED_STATE, so a bundle key and a JSON key
     * written from these two fields collide.
     */
    public static final String KEY_STATE = "state";

    /**
     * String for TEST_MODE
     */
    public static final String KEY_ES_ERR_CODE = "es_err_code";
    public static final String KEY_SINGLE_SKU = "sku";
    public static final String JSON_PROVIDER_NAME = "providerName";
    public static final String KEY_PROFILE_ICCID = "profile_iccid";
    public static final String KEY_SUPPORT_HOT_SWAP = "hot_swap";
    public static final String KEY_SUPPORT_NICK_NAME = "nick_name";
    public static final String KEY_SUPPORT_ESIM2 = "support_esim2";
    public static final String KEY_PROFILE_DOWNLOAD_TYPE = "profile_download_type";
    public static final String KEY_PROFILE_DOWNLOAD_DATA = "profile_download_data";
    /**
     * Of the nearby keys, only KEY_PROFILE_LIST and KEY_SELECTED_SIM_SLOT carry the "esim_" prefix
     * in their values.
     */
    public static final String KEY_PROFILE_LIST = "esim_profile_list";
    public static final String KEY_SELECTED_SIM_SLOT = "esim_selected_sim_slot";
    public static final String KEY_RESULT_CODE = "result_code";
    public static final String KEY_RESULT = "result";
    public static final String KEY_OBJECT = "object";
    public static final String KEY_METHOD_TYPE = "methodType";
    public static final String KEY_SELECTED_ES_ADDRESS = "selected_es_address";
    public static final String KEY_PROFILE_COUNT = "profile_count";
    public static final String KEY_CHECK_SERVICE_DATA = "check_service_data";
    public static final String KEY_GM_FEATURE = "gm_feature";
    public static final String KEY_TEST_GM_FEATURE = "test_gm_feature";
    /**
     * The value mixes case ("supported_Gear"), and the match is case-sensitive.
     */
    public static final String KEY_GM_FEATURE_SUPPORTED_GEAR = "supported_Gear";
    public static final String KEY_CHECK_ELIGIBILITY_DATE = "check_eligibility_date";
    public static final String KEY_OPERATOR_RAW_DATA = "operator_info_raw_data";
    public static final String JSON_EXTRA_REQUEST_TYPE = "extraRequestType";
    /**
     * The value is "next_UI_step", with an uppercase middle part that must be kept exactly.
     */
    public static final String KEY_NEXT_STEP = "next_UI_step";
    public static final String KEY_PUSH_TYPE = "pushType";
    public static final String KEY_SUBSCRIPTION_TYPE = "subscriptionType";
    public static final String KEY_PROFILE_ID = "profile_id";
    public static final String KEY_QR_TEST_MODE = "qr_test_mode";
    public static final String KEY_TEST_MODE = "test_mode";
    public static final String KEY_TEST_DISABLE_VERSION_CONTROL = "test_disable_version_control";
    /**
     * Use the field name as spelled (REQUST); its value is "request_api".
     */
    public static final String KEY_REQUST_API_TYPE = "request_api";
    public static final String KEY_NETWORK_NOT_AVAILABLE_TIP = "networkNotAvailableTip";
    public static final String KEY_NO_ESIM_TIP = "noEsimTip";

    /**
     * String for DowonLoad JSON
     */
    public static final String JSON_DATAOBJECT = "dataObject";
    /**
     * JSON object keys are case-sensitive. "success" here is a different key from the status
     * string SUCCESS.
     */
    public static final String JSON_SUCCESS = "success";
    public static final String JSON_REQUEST = "request";
    /**
     * It holds the same text as PROFILE_INFO_ENABLED, so a value of "enabled" means the same thing
     * whichever of the two fields produced it.
     */
    public static final String JSON_PROFILE_ENABLED = "enabled";
    public static final String JSON_ICCID = "iccid";
    public static final String JSON_NETWORK_ACTIVATED = "activated";
    public static final String JSON_TIMESTAMP = "timeStamp";
    public static final String JSON_NETWORK_ACTIVATED_STATE = "state";
    /**
     * "type" is also JSON_DOWNLOAD_TYPE, so both fields address the same key when used on one JSON
     * object.
     */
    public static final String JSON_MODIFY_PROFILE_TYPE = "type";
    public static final String JSON_NICKNAME = "nickname";
    public static final String JSON_REASON = "reason";

    public static final String JSON_FEATURE = "feature";
    /**
     * Feature names are dot-separated strings matched as a whole. JSON_FEATURE_NICKNAME_ ends its
     * name in an underscore, but its value does not.
     */
    public static final String JSON_FEATURE_HOTSWAP = "support.esim2.hotswap.profile";
    public static final String JSON_FEATURE_SINGLE_SKU = "support.esim2.single.sku";
    public static final String JSON_FEATURE_NICKNAME_ = "support.esim2.nickname.profile";

    public static final String JSON_DOWNLOAD_TYPE = "type";
    /**
     * "data" is also the value of JSON_SGCSERVER_DATA.
     */
    public static final String JSON_DOWNLOAD_DATA = "data";

    public static final String JSON_NAME = "name";
    public static final String JSON_DISPLAY_NAME = "displayName";
    public static final String JSON_ICON_TYPE = "iconType";
    public static final String JSON_IMAGE_DATA = "imageData";
    public static final String JSON_CARRIER = "carrier";
    public static final String JSON_CONFIRMATION_CODE = "confirmationCode";
    /**
     * It holds the same text as KEY_RESULT.
     */
    public static final String JSON_RESULT = "result";
    /**
     * String for SuccessCode
     */
    public static final int SUCCESS_CODE = 1000;
    /**
     * The codes declared from SUCCESS_CODE down to PROFILE_IS_READY_TO_DOWNLOAD are in no numeric
     * order, but together they fill 1000 to 1012 with no gaps and no repeats.
     */
    public static final int OPENID_REQUIRED = 1001;
    public static final int SMS_OTP_CODE = 1009;
    public static final int SMS_OTP_SUCCESS = 1010;
    public static final int SMS_OTP_MSISDN = 1008;
    public static final int OPEN_SUBSCRIPTION_WEBVIEW = 1003;
    public static final int SUBSCRIPTION_ALREADY_DONE = 1004;
    public static final int SECONDARY_DEVICE_ICCID_DEACTIVATED = 1002;
    public static final int SECONDARY_DEVICE_ICCID_ACTIVATED = 1005;
    public static final int TC_REQUIRED = 1006;
    public static final int SECONDARY_DEVICE_ICCID_ACTIVATING = 1007;
    public static final int PROFILE_IS_NOT_READY = 1011;
    public static final int PROFILE_IS_READY_TO_DOWNLOAD = 1012;
    /**
     * It has the value 2001, the same as REQUEST_WEBVIEW_CODE. Java rejects two case labels with
     * equal constant values in one switch, so handle these two in separate checks.
     */
    public static final int RETRY_ON_NEXT = 2001;
    public static final int RETRY_SERVICE_CONFIG = 2003;
    /**
     * String for PreVious Profile State
     */
    public static final int PREV_PROFILE_ACTIVE = 6000;

    /**
     * String for ERRORCode
     */
    public static final int PROVISIONING_FAIL = 4010;
    public static final int VZW_MVS_NOT_AVAILABLE_ERROR = 4002;
    /**
     * It has the value 4010, the same as PROVISIONING_FAIL. A numeric comparison can never tell
     * the two apart, and both cannot be case labels in one switch.
     */
    public static final int ESIM_PROFILE_NOT_PREPARED_ERROR = 4010;
    public static final int ESIM_NETWORK_FIREWALL_ERROR = 4011;
    public static final int ESIM_PROFILE_POSTPONED_ERROR = 4012;
    public static final int ESIM_PROFILE_CARRIER_WEBVIEW = 4013;

    /**
     * The auth and eligibility codes fall in the 3000s, apart from the 1000s used for success
     * codes and the 4000s used for errors.
     */
    public static final int AUTH_FAIL = 3001;
    public static final int MOBILE_DATA_REQUIRED = 3002;
    public static final int ELIGIBILITY_FAIL = 3010;
    public static final int ELIGIBILITY_SUCCESS = 3011;

    /**
     * These SMS OTP states sit at 9001 and 9002, away from every other code group in this
     * interface.
     */
    public static final int AUTH_SMS_OTP_STATE_INIT = 9001;
    public static final int AUTH_SMS_OTP_STATE_CANCEL_BY_USER = 9002;

    /**
     * Special String for eSIM Manager
     */
    public static final String KEY_HEADERS = "headers";
    public static final String KEY_BODY = "body";
    public static final String KEY_COOKIES = "cookies";
    public static final String KEY_CONNECTION_TIME_OUT = "connection_timeout";
    public static final String KEY_HIDDEN_RETRY = "hidden_retry";
    public static final String KEY_CODE = "code";
    /**
     * The HTTP method tokens are uppercase; the method name is case-sensitive.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * The profile modification verbs are lowercase, so "DELETE" does not match
     * MODIFY_PROFILE_TYPE_DELETE.
     */
    public static final String MODIFY_PROFILE_TYPE_DELETE = "delete";
    public static final String MODIFY_PROFILE_TYPE_DISABLE = "disable";
    public static final String MODIFY_PROFILE_TYPE_RESET = "reset";
    public static final String MODIFY_PROFILE_TYPE_ENABLE = "enable";

    public static final String NOTIFICATION_SETUP_NETWORK = "setup_network";

    public static final String PROFILE_INFO_ENABLED = "enabled";
    public static final String PROFILE_INFO_DISABLED = "disabled";

    /**
     * Provider, operator and carrier names are compared by full text, including spaces, hyphens
     * and ampersands. A name written without its punctuation does not match.
     */
    public static final String PROVIDER_NAME_ATT = "ATT";
    public static final String PROVIDER_NAME_TMO = "T-Mobile";

    public static final String OPERATOR_NAME_SKT = "SK Telecom";
    public static final String OPERATOR_NAME_DT = "Deutsche Telekom";
    public static final String OPERATOR_NAME_VIVO = "Vivo";
    public static final String OPERATOR_NAME_SPRINT = "Sprint";
    public static final String OPERATOR_NAME_KT = "KT";

    /**
     * The allow and deny results are lowercase strings, unlike the uppercase status strings near
     * the top.
     */
    public static final String RESULT_DENY = "deny";
    public static final String RESULT_ALLOW = "allow";
    public static final String RESULT_PPR_NOT_ALLOWED = "pprnotallowed";

    /**
     * This "no error" value is 0, while NO_ERROR_CODE is -1. Check a value against the constant
     * from its own group.
     */
    public static final int NO_ERROR = 0;

    /**
     * FAILURE and JSON_FAILURE hold the same text.
     */
    public static final String FAILURE = "failure";
    public static final String JSON_FAILURE = "failure";
    public static final String JSON_PROFILE_LIST_COUNT = "count";
    public static final String JSON_PROFILE_LIST_LIST = "list";
    public static final String JSON_PROFILE_ID = "profileId";
    public static final String JSON_PROFILE_NICKNAME = "nickName";
    public static final String JSON_PROFILE_PLMN = "plmn";
    public static final String JSON_PROFILE_PPR = "ppr";
    public static final String JSON_PROFILE_NAME = "profileName";
    /**
     * These two keys are snake_case, while the JSON_PROFILE_ keys just above use camelCase.
     */
    public static final String JSON_IS_ONENUMBER_ACTIVATED = "is_onenumber_activated";
    public static final String JSON_WATCH_ONENUMBER = "watch_onenumber";

    public static final String JSON_VALUE = "value";
    public static final String JSON_SGCSERVER_DATA = "data";


    public static final String TYPE_SMDP_ADDRESS = "smdp_address";
    public static final String TYPE_ACTIVATION_CODE = "activation_code";
    /**
     * Of the three download data types, only TYPE_DATA_FROM_ES has uppercase letters in its value.
     */
    public static final String TYPE_DATA_FROM_ES = "data_from_ES";


    public static final String JSON_STEP_OOBE = "OOBE";
    /**
     * String for JSON Key
     */
    public static final int JSON_MSG_ESIM2_PROFILE_DOWNLOAD_REQ = 6110;
    /**
     * Most requests and responses pair as an even request ID followed by the next odd ID
     * (6110/6111, 6124/6125, 6130/6131). Do not get a response ID by adding one to the request ID,
     * though: the install-progress pair is 6152/6154 and the nickname pair is 6153/6155.
     */
    public static final int JSON_MSG_ESIM2_PROFILE_DOWNLOAD_RES = 6111;
    public static final int JSON_MSG_ESIM2_MODIFY_PROFILE_REQ = 6112;
    public static final int JSON_MSG_ESIM2_MODIFY_PROFILE_RES = 6113;
    public static final int JSON_MSG_ESIM_ONENUMBER_INFO_SET_REQ = 6114;
    public static final int JSON_MSG_ESIM_ONENUMBER_INFO_SET_RES = 6115;
    public static final int JSON_MSG_ESIM2_FINISH_NETWORK_SETUP_REQ = 6116;
    public static final int JSON_MSG_ESIM2_FINISH_NETWORK_SETUP_RES = 6117;
    public static final int JSON_MSG_ESIM2_PROFILE_INFO_ALLOW_REQ = 6118;
    public static final int JSON_MSG_ESIM2_PROFILE_INFO_ALLOW_RES = 6119;
    public static final int JSON_MSG_ESIM2_SHOW_NOTIFICATION = 6120;
    /**
     * This value is 6126 but is declared before 6124 and 6125, so the order of the lines says
     * nothing about the numbers.
     */
    public static final int JSON_MSG_ESIM2_CHECK_ELIGIBLE = 6126;
    public static final int JSON_MSG_ESIM2_PROFILE_LIST_REQ = 6124;
    public static final int JSON_MSG_ESIM2_PROFILE_LIST_RES = 6125;
    public static final int JSON_MSG_ESIM2_PROFILE_ACTIVATE_REQ = 6123;
    public static final int JSON_MSG_ESIM_ONENUMBER_INFO_REQ = 6127;
    public static final int JSON_MSG_MGR_WATCH_BATTERY_REQ = 6130;
    public static final int JSON_MSG_MGR_WATCH_BATTERY_RES = 6131;
    public static final int JSON_MSG_ESIM2_NO_MATCHED_ONE_NUMBER = 6132;
    public static final int JSON_MSG_ESIM2_MATCHED_ONE_NUMBER = 6133;

    public static final int JSON_MSG_ESIM2_REFRESH_TOKEN_RES = 6144;
    /**
     * The name does not begin with JSON_MSG_, but the value lies in the same 61xx range. Every
     * 61xx value in this interface is distinct, so one switch can dispatch on all of them.
     */
    public static final int MESSAGE_CHECK_SERVICE_CANNOT_QUERY_ALLOWED = 6145;

    public static final int JSON_MSG_MGR_ESIM2_BACKGROUND_REQ = 6137;

    public static final int JSON_MSG_ESIM2_JUMP_SUBSCRIPTION_SCENARIO = 6147;

    public static final int JSON_MSG_ESIM2_MANAGE_SUBSCRIPTION = 6146;

    public static final int JSON_MSG_ESIM2_OPERATOR_INFO = 6148;
    public static final int JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_IND = 6151;
    public static final int JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_REQ = 6152;
    public static final int JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_RES = 6154;
    /**
     * The nickname request (6153) is numbered between the install-progress request (6152) and its
     * response (6154).
     */
    public static final int JSON_MSG_MGR_ESIM2_PROFILE_NICKNAME_SET_REQ = 6153;
    public static final int JSON_MSG_MGR_ESIM2_PROFILE_NICKNAME_SET_RES = 6155;
    public static final int JSON_MSG_ESIM2_ACTIVATING_PROFILE = 6149;

    /**
     * Each of these preference keys starts with "preferences_". Renaming one orphans any value
     * already stored under it.
     */
    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";
    public static final String KEY_BULK_MODE = "preferences_bulk_mode";
    public static final String KEY_DISABLE_CONTINUOUS_FOCUS = "preferences_disable_continuous_focus";
    public static final String KEY_DISABLE_EXPOSURE = "preferences_disable_exposure";
    public static final String KEY_DISABLE_METERING = "preferences_disable_metering";
    public static final String KEY_DISABLE_BARCODE_SCENE_MODE = "preferences_disable_barcode_scene_mode";
    public static final String KEY_SEARCH_COUNTRY = "preferences_search_country";
    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
    public static final String KEY_VIBRATE = "preferences_vibrate";
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    /**
     * The name says DISABLE_AUTO_ORIENTATION, but the value is just "preferences_orientation".
     */
    public static final String KEY_DISABLE_AUTO_ORIENTATION = "preferences_orientation";
    public static final String KEY_DECODE_1D_PRODUCT = "preferences_decode_1D_product";
    public static final String KEY_DECODE_1D_INDUSTRIAL = "preferences_decode_1D_industrial";
    public static final String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
    public static final String KEY_DECODE_QR = "preferences_decode_QR";
    public static final String KEY_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";
    public static final String KEY_DECODE_AZTEC = "preferences_decode_Aztec";
    public static final String KEY_DECODE_PDF417 = "preferences_decode_PDF417";




    /**
     * WebView State & ICON State
     */

    public static final int NO_ICON = 0;
    /**
     * The icon types are NO_ICON 0, JPG_ICON 1 and PNG_ICON 2. Each file suffix below pairs with
     * one of the nonzero types.
     */
    public static final int JPG_ICON = 1;
    public static final int PNG_ICON = 2;

    /**
     * The suffix includes the dot, so it can be appended directly: "icon" + JPG_TYPE gives
     * "icon.jpg".
     */
    public static final String JPG_TYPE = ".jpg";
    public static final String PNG_TYPE = ".png";
    /**
     * The value starts with an underscore, like the other suffix-style keys.
     */
    public static final String KEY_CLOSE = "_close";

    /**
     * These four request codes differ from each other, so one result handler can tell them apart.
     * REQUEST_WEBVIEW_CODE still shares 2001 with RETRY_ON_NEXT.
     */
    public static final int REQUEST_WEBVIEW_CODE = 2001;
    public static final int REQUEST_QR_CODE = 2000;
    public static final int REQUEST_SMS_OTP_CODE = 3000;
    public static final int REQUEST_MOBILE_DATA_SETTINGS_CODE = 2002;

    /**
     * The WebView types run from 0 to 4 with no gaps, with NONE as 0.
     */
    public static final int WEBVIEW_TYPE_NONE = 0;
    public static final int WEBVIEW_TYPE_ODA = 1;
    public static final int WEBVIEW_TYPE_OPEN_ID = 2;
    public static final int WEBVIEW_TYPE_MANAGE_SUBSCRIPTION = 3;
    public static final int WEBVIEW_TYPE_ERROR_PAGE = 4;

    /**
     * GEAR_SUPPORTED is the only value in this group that is not negative. The test "result < 0"
     * is true for each of the five failure codes and false only for supported.
     */
    public static final int GEAR_SUPPORTED = 0;
    public static final int GEAR_NOT_SUPPORTED = -1;
    public static final int GEAR_FOTA_NEEDED = -2;
    public static final int GEAR_LOOKUP_FAIL = -3;
    public static final int GEAR_LOWWER_VERSION  = -4;
    public static final int GEAR_NOT_SUPPORTED_REGION  = -5;
    public static final int LOW_BATTERY_VALUE = 15;

    /**
     * This group reuses -1 to -5, which the GEAR_ codes also use. For example, -4 is both
     * PPR_NOT_ALLOWED and GEAR_LOWWER_VERSION, so a bare number cannot show which group it came
     * from.
     */
    public static final int PPR_NOT_ALLOWED = -4;
    public static final int PHONE_NOT_COMPATIBLE = -1;
    public static final int WATCH_NOT_SUPPORTED_BY_THE_CARRIER = -2;
    public static final int WATCH_NOT_SUPPORTED_IN_THE_REGION = -3;
    public static final int SPRINT_WARNING = -6;
    public static final int VF_UK_ERROR = -5;
    /**
     * Unlike its negative neighbours, this code is a positive 403, so the test "code < 0" does not
     * catch it.
     */
    public static final int VODA_ERROR = 403;


    public static final String CARRIER_ATT = "AT&T";
    public static final String CARRIER_VERIZON = "Verizon";
    public static final String CARRIER_VODAFONE = "Vodafone";
    public static final String CARRIER_USCELLULAR = "U.S. Cellular";
    public static final String CARRIER_SPRINT = "Sprint";
    public static final String CARRIER_VZW = "VZW";


    /**
     * PHONE_SCENARIO_NO_DATA is the only negative scenario, and NONE is 0. The other values are
     * positive, and their line order is not their full numeric sequence.
     */
    public static final int PHONE_SCENARIO_NONE = 0;
    public static final int PHONE_SCENARIO_NO_DATA  = -1;
    public static final int PHONE_SCENARIO_ESIM_ACTIVATION = 1;
    public static final int PHONE_SCENARIO_SIM_CHANGED = 2;
    public static final int PHONE_SCENARIO_OOBE_CHECK_SERVICE_STATUS = 3;
    public static final int PHONE_SCENARIO_PUSH_NOTIFICATION = 4;
    public static final int PHONE_SCENARIO_ELIGIBILITY_CHECK = 6;
    public static final int PHONE_SCENARIO_MANAGE_SUBSCRIPTION = 7;
    public static final int PHONE_SCENARIO_POLLING = 8;
    public static final int PHONE_SCENARIO_INITIALIZE = 9;
    public static final int PHONE_SCENARIO_RETRY_INITIALIZE = 10;
    public static final int PHONE_SCENARIO_CHECK_LOOKUP_BY_SIM_CHANGED = 11;

    /**
     * This server failure code lies among the 4000s errors next to the other server-side codes,
     * apart from the 7000s message IDs.
     */
    public static final int SERVER_FAIL = 4001;

    public static final String TASK_SIM_CHANGED = "task_sim_changed";
    public static final String TASK_SET_IMSI_PRIMARY = "task_set_imsi_primary";
    public static final String TASK_RECONNECT_PROCESS = "task_reconnect_process";
    /**
     * The array holds the same String objects as the three task constants above, in reverse order
     * of their declaration. The final field cannot be pointed at another array, but there is one
     * array object, built once when the interface is initialized, and every reader shares it.
     */
    public static final String[] TASKS_AFTER_UNLOCKED = { TASK_RECONNECT_PROCESS, TASK_SET_IMSI_PRIMARY, TASK_SIM_CHANGED };

    public static final String KEY_TASKS_AFTER_UNLOCKED = "tasks_after_unlocked";
    /**
     * DEBUG FULL SYSTEM LOG HANDLING
     */
    public static final String debug = "debug";
    /**
     * Each log category's value is its own lowercase field name, so the field info holds "info".
     */
    public static final String info = "info";
    public static final String error = "error";
    public static final String oobe = "oobe";
    public static final String oobe_manageprofile = "oobe_manageprofile";
    public static final String setting = "setting";
    public static final String qrscanner = "qrscanner";
    public static final String tips = "tips";
    public static final String showondevice = "showondevice";

    /**
     * This is not a compile-time constant, because it calls a method. It is computed once, when
     * the interface is first initialized, and reading the literal constants does not trigger that
     * initialization. Adding a File to a String appends the File's path text, so the result is the
     * external storage path followed by the fixed relative file path.
     */
    public static final String CU_ROOT_PATH = Environment.getExternalStorageDirectory()
            + "/com.cu.rsp/com.samsung.android.esimmanager.app.txt";

    /**
     * The service message IDs run from 6100 to 6109 with no gaps. The JSON_MSG_ IDs then continue
     * from 6110.
     */
    public static final int MESSAGE_ON_SERVICE_CONNECTED = 6100;
    public static final int MESSAGE_GET_OPERATOR_INFO = 6101;
    public static final int MESSAGE_GET_DOWNLOAD_INFO = 6102;
    public static final int MESSAGE_GET_WEBVIEW_INFO = 6103;
    public static final int MESSAGE_SUBSCRIPTION_FAILED = 6104;
    public static final int MESSAGE_SERVICE_STATUS_INFO = 6105;
    public static final int MESSAGE_JSON_PROFILE_ENABLE_RES = 6106;
    public static final int MESSAGE_JSON_PROFILE_DISABLE_RES = 6107;
    public static final int MESSAGE_JSON_PROFILE_DELETE_RES = 6108;
    public static final int MESSAGE_JSON_PROFILE_RESET_RES = 6109;
    public static final int MESSAGE_SIM_CHANGED_STATE = 6129;

    /**
     * These message IDs run from 7800 to 7807, one apart.
     */
    public static final int MESSAGE_REQUEST_OPT_MSISDN = 7800;
    public static final int MESSAGE_REQUEST_OPT_CODE = 7801;
    public static final int MESSAGE_SMS_OTP_SUCCESS = 7802;
    public static final int MESSAGE_DELETE_TOKEN = 7803;
    public static final int MSG_POLLING_DOWNLOAD_INFO = 7804;
    public static final int MSG_DOWNLOAD_INFO = 7805;
    public static final int MSG_DELAY_POLLING = 7806;
    public static final int MSG_STOP_POLLING = 7807;

    /**
     * These two are declared in falling order, 7798 then 7797, just below the 7800 block.
     */
    public static final int OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED = 7798;
    public static final int OPERATOR_INFO_DETAILS_AVAILABLE = 7797;

    public static final int MESSAGE_DEVICE_ICCID_ALREADY_ACTIVATED = 6136;
    public static final int MESSAGE_MOBILE_DATA_REQUIRED = 6139;
    public static final int OFFLINE_ONLY_CASE_PROCESS_STARTED = 6140;

    /**
     * This int differs from the ACTION_ESIM_SIM_CHANGED and TASK_SIM_CHANGED strings, even though
     * all three names speak of a SIM change.
     */
    public static final int SIM_CHANGED = 7001;

    public static final int BT_DISCONNECT_ESIM = 7400 ;
    /**
     * It is built from BT_DISCONNECT_ESIM, so it is 7401 and still a compile-time constant.
     * Changing BT_DISCONNECT_ESIM moves this value with it.
     */
    public static final int ES_NO_RESPONSE = BT_DISCONNECT_ESIM + 1;
    public static final int NO_CONNECT_NETWORK = 8400;
    public static final String ESIM_BT_DISCONNECT = "esim_bt_disconnect";

    /**
     * Check Service Status Response ICCID List Received
     */
    public static final int MESSAGE_UPDATE_ELIGIBILITY_DONE = 6135;
    public static final int MESSAGE_CHECK_SERVICE_FAILED = 6134;
    public static final int PROFILE_SETUP_REQ_TIMEOUT = 6138;
    /**
     * Handling IN-LINE Cue States .
     */
    public static final String PREF_ESIM_INLINECUE = "pref_esim_inlinecue";
    public static final String PREF_SIM_CHANGE_STATE = "pref_sim_change_state";
    public static final String PREF_ESIM_FBE_STATUS = "esim_fbe_status";
    /**
     * The activation types are declared as 3, 1, 2, 0, but together they cover 0 to 3 once each.
     * NO_ACTIVATION takes 0.
     */
    public static final int ODA_ACTIVATION = 3;
    public static final int QR_ACTIVATION = 1;
    public static final int OFFLINE_ACTIVATION = 2;
    public static final int NO_ACTIVATION = 0;



    public static final String GEAR_BATTERY_LEVEL = "gear_battery_level";

    public static final int NO_RECORD = 5001;
    public static final int NO_SUBSCRIPTION_FOUND = 9876;

    /**
     * The timeouts are products of int literals, worked out at compile time. This one is 60 * 1000
     * = 60000 ms, and the next is 10 * 1000 = 10000 ms.
     */
    public static final int PROFILE_SETUP_TIMEOUT_PERIOD = 60 * 1000; // 1 mins
    public static final int OFFLINE_PROFILE_DOWNLOAD_TIMEOUT = 10 * 1000; // time in ms
    /**
     * These waits are 2 * 1000 = 2000 ms for lookup and 5 * 1000 = 5000 ms for the WebView.
     */
    public static final int MOBILE_NETWORKS_WAIT_MAX_TIME_FOR_LOOKUP = 2 * 1000; // time in ms
    public static final int MOBILE_NETWORKS_WAIT_MAX_TIME_FOR_WEBVIEW = 5 * 1000; // time in ms
    /**
     * Sprint change checked date format
     */
    public static final String DATEFORMAT = "dd-MM-yyyy";

    public static final String TEST_PROFILE_COUNT = "test_profile_count";

    public static final String APPLY_ALL_SALESCODE = "ALL_SALES";

    /**
     * This "no error code" sentinel is -1, unlike NO_ERROR, which is 0.
     */
    public static final int NO_ERROR_CODE = -1;


    /**
     * These three-digit error codes are declared out of order and are all distinct.
     * WRONG_CONFIRMATION_CODE_ERROR (113) sits between 112 and 114.
     */
    public static final int EID_NOT_MATCHED_WITH_WATCH_ERROR = 118;
    public static final int MISSED_CONFIRMATION_CODE_ERROR = 111;
    public static final int OFFLINE_NO_PROFILE_OR_INVALID_PROFILE_ERROR = 109;
    public static final int INVALID_CONFIRMATION_CODE_ERROR = 112;
    public static final int QRCODE_NOT_VALID_ERROR = 117;
    public static final int WRONG_CONFIRMATION_CODE_ERROR = 113;
    public static final int TOO_MANY_WRONG_CONFIRMATION_CODE_TRIAL_ERROR = 114;
    public static final int PROFILE_ALREADY_USED_IN_ANOTHER_DEVICE_ERROR = 103;

    public static final String KEY_WEBVIEW_ERROR = "error";
    /**
     * Like the other keys here, this is matched by its exact snake_case text.
     */
    public static final String KEY_WEBVIEW_CANCELLED_BY_USER = "cancelled_by_user";


    /**
     * Each MNC is a two-character string with its leading zero kept. Integer.parseInt("07") gives
     * 7, whose text "7" no longer equals this value, so compare them as strings.
     */
    public static final String MAINLAND_CHINA_CMCC_MNC_00 = "00";
    public static final String MAINLAND_CHINA_CMCC_MNC_02 = "02";
    public static final String MAINLAND_CHINA_CMCC_MNC_07 = "07";
    public static final String MAINLAND_CHINA_CMCC_MNC_08 = "08";
    public static final String MAINLAND_CHINA_CMCC_MNC_10 = "10";
    public static final String MAINLAND_CHINA_CMCC_MNC_20 = "20";
    public static final String MAINLAND_CHINA_CMCC_MNC_30 = "30";
    /**
     * No value appears in two of the three MNC groups, so a match shows which group it came from.
     */
    public static final String MAINLAND_CHINA_CTC_MNC_03 = "03";
    public static final String MAINLAND_CHINA_CTC_MNC_11 = "11";
    public static final String MAINLAND_CHINA_CTC_MNC_12 = "12";
    public static final String MAINLAND_CHINA_CU_MNC_01 = "01";
    public static final String MAINLAND_CHINA_CU_MNC_06 = "06";
    public static final String MAINLAND_CHINA_CU_MNC_09 = "09";
    /**
     * The MCC has three characters. Joined with an MNC, MAINLAND_CHINA_MCC_460 +
     * MAINLAND_CHINA_CMCC_MNC_00 gives "46000".
     */
    public static final String MAINLAND_CHINA_MCC_460 = "460";
}

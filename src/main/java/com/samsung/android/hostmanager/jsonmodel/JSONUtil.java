/*
 * Defines the set of messages exchanged as JSON and the helpers that build and read them. Each
 * HMMessage constant pairs a wire id with an ordered list of "type name" field descriptors. toJSON
 * and its variants write the id under msgId and then match the call's values to the descriptors by
 * position. The typed fromJSON looks a field name up in the same list and picks the org.json
 * getter that matches its type. toJSONForGeneral nests one message, as JSON text, inside the data
 * field of another, while getMsgId and the untyped fromJSON read fields without using descriptors.
 * Errors from org.json are caught, logged or printed, and turned into an empty string, null or a
 * partly filled object rather than being thrown.
 */
package com.samsung.android.hostmanager.jsonmodel;

import android.text.TextUtils;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.message.Msg;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and a nested enum and keeps no mutable state, so each helper works
 * only from its arguments and the enum constants.
 */
public class JSONUtil {

    /**
     * Log tag for every Log.e and Log.d call here; exceptions that are only passed to
     * printStackTrace are not tagged with it.
     */
    private static final String TAG = "JSONUtil";

    /**
     * Index of the type token after a descriptor is split on one space; for "long t1" index 0
     * yields "long", which chooses the getter in the typed fromJSON.
     */
    private static final int MESSAGE_PARAM_TYPE = 0;

    /**
     * Index of the name token in the same split; for "long t1" index 1 yields "t1", which becomes
     * the JSON key. Because the split is on a space, a name can never contain one, or the key
     * would be cut at that space.
     */
    private static final int MESSAGE_PARAM_NAME = 1;

    /**
     * Key under which every built object stores its message id and which both getMsgId overloads
     * read; a descriptor that uses this same name writes over the id (see MGR_EDIT_WIDGETS_REQ).
     */
    public static final String MSG_ID = "msgId";

    public static final String MSG_FROM = "from";

    /**
     * Written only by toJSONForMirroring and toJSONForGeneral; a descriptor with the same name, as
     * in MGR_APP_MESSAGE_DELIVERY_RES, targets the same key.
     */
    public static final String MSG_TO = "to";

    /**
     * Key that holds the inner message built by toJSONForGeneral; the value is JSON text, not a
     * nested object, so a reader must parse it a second time.
     */
    public static final String MSG_DATA = "data";

    public static final String MSG_JSON_ARRAY_DATA = "json_array_data";


    /**
     * Each constant is one message kind: its first constructor argument is the wire id written
     * under msgId, and the remaining strings are its fields in the order callers of toJSON must
     * supply values. Ids are not unique across constants, so the id alone does not always show
     * which field list applies; the constant passed to the helpers decides the field names and
     * types. A constant with no descriptors produces an object that holds only the id.
     */
    public enum HMMessage {
        /**
         * Three descriptors, so toJSON reads params[0] to params[2] into deviceid, type and
         * timestamp. A call must pass at least three values, because the loop indexes params for
         * every descriptor; any extra values are ignored.
         */
        MGR_WEARABLE_STATUS_REQ("mgr_wearable_status_req","String deviceid","String type","String timestamp"),
        MGR_WEARABLE_STATUS_RES("mgr_wearable_status_res","String deviceid", "String data", "String type"),
        /**
         * The boolean field is read back with getBoolean, so the stored value must be a JSON
         * boolean or the text "true" or "false" for the typed fromJSON to return it.
         */
        MGR_FEATURE_CHANGE_REQ("mgr_FeatureChange_req","String deviceid","String feature","boolean value"),
        MGR_HOST_STATUS_REQ("mgr_host_status_req","String deviceid","String type"),
        MGR_HOST_STATUS_RES("mgr_host_status_res","String deviceid", "String data", "String type", "String preinstalled"),
        /**
         * Types are mixed within one list (String, int and boolean), so the typed fromJSON returns
         * a String, an Integer or a Boolean for this one message, depending on which name is
         * requested.
         */
        MGR_WATCH_INFO_REQ("mgr_watch_info_req", "String deviceid","String btMac","String hmVer","int dp_lastapp","String locale","String fbe_mode","boolean watchResourceTransferDone"),
        /**
         * The longest list here; values map by position, so the final descriptor, int
         * battery_level, takes the 32nd value passed to toJSON, and inserting a descriptor
         * anywhere shifts every later value onto the wrong key.
         */
        MGR_WATCH_INFO_RES("mgr_watch_info_res", "String deviceid", "String model_number", "String one_ui_version", "String knox_version", "String knox_sdk_version", "String knox_tima_version", "String knox_setizen_version", "String battery_capacity", "String battery_rated_current", "String android_version", "String software_version", "String bt_mac_address", "String model_name",
                "String sales_code", "boolean is_initialed_watch", "String watchface", "String default_pd_classname", "String default_clock_pkgname",
                "String serial", "String peer_id", "String default_font_familyname", "String default_ime_classname", "boolean isReactivationlocked", "String accountReactivationlock",
                "boolean sim_attached", "int profile_count", "String eID", "String imei", "int sync_required", "int device_contact_count", "int standalone_mode", "int battery_level"),
        MGR_APPINFO_LIST_REQ("mgr_appinfo_list_req", "String deviceid", "String locale"),
        MGR_FORCE_APPINFO_LIST_REQ("mgr_force_appinfo_list_req", "String deviceid", "String locale"),
        /**
         * The list continues over several source lines, but it is still one varargs array; the
         * order across those lines is the order in which toJSON callers must pass values.
         */
        MGR_SYNC_INIT_SETTING_REQ("mgr_sync_init_setting_req", "String deviceid", "String timezone", "String dateformat", "String date1224", "String datetime", "int autotimesync",
                "boolean isfrominitial", "String locale", "String tablet", "String datetimeepoch",
                "String safety", "String safety_cam", "String safety_voice", "String safety_declared", "String incomingCall", "String usingCamera",
                "int safetyVersion", "boolean dualModel", "String PhoneTypeSim1","String PhoneTypeSim2","String PhoneNumberSim1","String PhoneNumberSim2",
                "int LastCallForwardingAction","int LastCallForwardingActionSim2","String hostcftype","String showautocfd","String isautocallforward", "boolean callfwduseragreement",
                "String gmt", "String editPhoneNumberSIM1", "String editPhoneNumberSIM2", "boolean screenOnOff", "boolean gestureDetail", "String smartreply", "boolean isRoaming",
                "boolean show_noti_while_wearing_gear", "int safety_delay", "String safety_silent_call", "String safety_silent_call_name",
                "String safety_silent_call_number", "String hometimezone"),
        MGR_SYNC_INIT_SETTING_RES("mgr_sync_init_setting_res", "String deviceid", "boolean sim_attached", "int noti_onoff",
                "int wakeup", "int smart", "String powerkeydoublepressing",
                "String idle_clock", "String orderType", "String incomingcall",
                "String usingcamera", "String idle_font_familyname", "String shakeGesture",
                "String palmOver", "String swipeCapture", "int mobile_network", "int LastCallForwardingAction", "boolean callfwduseragreement", "int wear_onoff",
                "boolean numbersync_feature", "boolean numbersync_onoff", "boolean numbersync_registered", "boolean modem_state", "boolean noti_indicator", "int ups_status", "int call_service_enable", "boolean isSortByRecentsEnabled", "boolean isWatchSortByRecentsEnabled", "boolean error_log", "boolean support_cmc_phase2"),
        MGR_WEARABLE_READY_FOR_RESTORE_REQ("mgr_wearable_ready_for_restore_req","String deviceid"),
        MGR_WEARABLE_READY_FOR_RESTORE_RES("mgr_wearable_ready_for_restore_res","String deviceid"),
        /**
         * JSONArray fields are read by the typed fromJSON through getJSONArray, which succeeds
         * only when the stored value is an actual JSONArray; a JSON string holding array text
         * fails, and the call returns null.
         */
        MGR_NS_PRIMARY_CONTACTLIST_REQ("mgr_ns_primary_contactlist_req","String deviceid","JSONArray pri_contact_list","JSONArray pri_contact_name"),
        MGR_NS_PRIMARY_CONTACTLIST_RES("mgr_ns_primary_contactlist_res","String deviceid","JSONArray pri_contact_list"),
        MGR_WAPPSLIST_REQ("mgr_wappslist_req","String deviceid"),
        /**
         * Has the same fields as MGR_WAPPS_LIST_REQ except that this list has no leading deviceid,
         * so the same value sits one position earlier here than in that request.
         */
        MGR_WAPPSLIST_RES("mgr_wappslist_res","String clocklist","String wapplistname","JSONArray settinganmearray","JSONArray settingdataarray","JSONArray imagenamearray","JSONArray imagedataarray","String appsxml","String appsimagename","String appsimagedata"),
        MGR_UPDATE_CHECKLIST_IND("mgr_update_checklist_ind","String clocklist","String wapplist","String fontlist"),
        MGR_APPS_ORDER_REQ("mgr_apps_order_req","String deviceid"),
        MGR_APPS_ORDER_RES("mgr_apps_order_res","String deviceid","String data"),
        MGR_HIDE_APPS_RES("mgr_hide_apps_res","String data"),
        MGR_APP_OPEN_REQ("mgr_application_launch_req","String packageName","String className"),
        MGR_SETTING_APPS_ORDER_TYPE_REQ("mgr_setting_apps_order_type_req","boolean isSortByRecentsEnabled"),
        MGR_WIDGETS_ORDER_REQ("mgr_widgets_order_req","String deviceid"),
        MGR_WIDGETS_ORDER_RES("mgr_widgets_order_res", "String data"),
        MGR_WIDGET_DISABLE_IND("mgr_widget_disable_ind", "String classname"),
        MGR_RUNESTONE_SUPPORTED_APPS_REQ("mgr_runestone_supported_applist_req", "String deviceid"),
        MGR_RUNESTONE_SUPPORTED_APPS_RES("mgr_runestone_supported_applist_res", "String data"),
        MGR_WIDGETS_INSTALL_REQ("mgr_widget_install_req","int widgetCount", "JSONArray widgetInfo"),
        MGR_APPS_INFO_REQ("mgr_apps_info_req", "String deviceid", "String locale"),
        MGR_APPS_INFO_RES("mgr_apps_info_res", "String clocklist", "String wapplist", "String fontlist",
                "String imelist", "String widgetlist", "JSONArray settingnamearray", "JSONArray settingdataarray",
                "JSONArray resultnamearray", "JSONArray resultdataarray"),
        MGR_APPS_ICON_REQ("mgr_apps_icon_req","String deviceid", "String sync"),
        MGR_APPS_ICON_RES("mgr_apps_icon_res","JSONArray imagenamearray","JSONArray imagedataarray"),
        /**
         * This constant, MGR_GET_APP_ICON_REQ and MGR_GET_WF_REQ all use the id
         * mgr_get_app_icon_req, with three, two and four fields. A receiver therefore can't pick
         * the field list from the id; only this constant has applicationType, and only
         * MGR_GET_WF_REQ has deviceid and clock_type.
         */
        MGR_GET_APP_ICON_ONLY_WIDGET_REQ("mgr_get_app_icon_req","String packageName","String className","String applicationType"),
        MGR_GET_APP_ICON_REQ("mgr_get_app_icon_req","String packageName","String className"),
        /**
         * Shares the id mgr_get_app_icon_res with MGR_GET_WF_RES, and both lists are identical, so
         * reading a field through either constant gives the same result.
         */
        MGR_GET_APP_ICON_RES("mgr_get_app_icon_res","String packageName","String className","String appCategory","JSONArray iconData"),
        MGR_GET_WF_REQ("mgr_get_app_icon_req", "String deviceid","String packageName","String className","String clock_type"),
        MGR_GET_WF_RES("mgr_get_app_icon_res","String packageName","String className","String appCategory","JSONArray iconData"),
        MGR_CALLFORWARDING_SET_PRIMARY_REQ("mgr_callforwarding_set_primary_req","String tshare_cfd_state","String deviceid"),
        MGR_CALLFORWARDING_SET_PRIMARY_RES("mgr_callforwarding_set_primary_res","String result","String tshare_cfd_state","String deviceid"),
        MGR_SETTING_CALL_FORWARDING_REQ("mgr_setting_call_forward_req","String deviceid","int forward_state","String phone_number","int selected_sim","String type"),
        /**
         * result, result_sim2 and reason are int here while many other responses declare result as
         * String, so the typed read of result goes through getInt for this constant and getString
         * for those.
         */
        MGR_SETTING_CALL_FORWARDING_RES("mgr_setting_call_forward_res","String deviceid", "int result", "int result_sim2", "int forward_state", "String time","int LastCallForwardingAction","int LastCallForwardingActionSim2","int reason"),
        MGR_WEARABLE_CALLFORWARDING_INFO_REQ("mgr_wearable_callforwarding_info_req","String wearableMcc","String wearableMnc", "String simChanged"),
        MGR_WEARABLE_CALLFORWARDING_INFO_RES("mgr_wearable_callforwarding_info_res","String deviceid","boolean cfwdSupport","String cfwdType","String cfwdOption","String cfwdSetNum","String cfwdDisableNum"),
        MGR_SETTING_CALL_FORWARDING_STATUS_RES("mgr_setting_call_forward_status_res", "String deviceid", "int result", "int result_sim2", "String phone_number","int LastCallForwardingAction","int LastCallForwardingActionSim2"),
        MGR_SETTING_CFWD_MULTISIM_REQ("mgr_setting_cfwd_multisim_req", "String deviceid", "boolean isMultiSim","int MultiSimCategory"),
        MGR_SETTING_AUTO_CALL_FORWARD_REQ("mgr_setting_auto_call_forward_req","String deviceid","String isautocallforward"),
        MGR_SETTING_AUTO_CALL_FORWARD_RES("mgr_setting_auto_call_forward_res","String deviceid"),
        MGR_WEARABLE_NUMBER_REQ("mgr_wearable_number_req", "String deviceid"),
        MGR_WEARABLE_NUMBER_RES("mgr_wearable_number_res", "String deviceid", "String wearableNumber"),
        MGR_HANDLE_FACTORY_RESET_REQ("mgr_factory_reset_device_req", "String deviceid"),
        MGR_RESET_DEVICE_RES("mgr_factory_reset_device_res", "String deviceid"),
        /**
         * The four lock constants here all send mgr_lock_device_req and differ only in whether
         * ownerInfo and hash are present. Reading hash through MGR_LOCK_DEVICE_REQ returns null
         * even when the JSON contains that key, because its list does not declare it.
         */
        MGR_LOCK_DEVICE_REQ_CONTACT_INFO("mgr_lock_device_req", "String deviceid", "String type", "String ownerInfo"),
        MGR_LOCK_DEVICE_REQ_CONTACT_INFO_AND_PIN("mgr_lock_device_req", "String deviceid", "String type", "String ownerInfo", "String hash"),
        MGR_LOCK_DEVICE_REQ("mgr_lock_device_req", "String deviceid", "String type"),
        MGR_LOCK_DEVICE_REQ_WITH_PIN("mgr_lock_device_req", "String deviceid", "String type", "String hash"),
        MGR_LOCK_DEVICE_RES("mgr_lock_device_res", "String deviceid", "String result"),
        MGR_LOCK_RANDOM_REQ("mgr_lockRandom_req","String deviceid"),
        MGR_LOCK_RANDOM_RES("mgr_lockRandom_res","String deviceid","String random"),
        /**
         * The text after the first space may contain characters such as '-' and '&', because only
         * the space separates type from name; the boolean keys are spelled exactly as written. The
         * id is shared with MGR_APP_NEW_USER_AGREEMENT_REQ and MGR_APP_USER_AGREEMENT_FMDFMG_REQ.
         */
        MGR_APP_USER_AGREEMENT_REQ("mgr_app_user_agreement_req","String deviceid","boolean S-Voice","boolean FMD&FMG","boolean ErrorLog"),
        MGR_DIAGNOSTIC_LOG_SYNC_IND("mgr_diagnosticLogSync_ind","boolean value"),
        MGR_LINKING_INFO_SYNC_IND("mgr_infoLinkingSync_ind","boolean value"),
        /**
         * JSONObject is a descriptor type that the typed fromJSON has no branch for, so reading
         * data through this constant logs an error and returns null; the untyped fromJSON
         * overloads return the stored value instead.
         */
        MGR_APP_NEW_USER_AGREEMENT_REQ("mgr_app_user_agreement_req","String deviceid", "JSONObject data"),
        MGR_APP_USER_AGREEMENT_FMDFMG_REQ("mgr_app_user_agreement_req","String deviceid", "boolean FMD&FMG"),
        MGR_APP_USER_AGREEMENT_RES("mgr_app_user_agreement_res","String deviceid"),
        MGR_SHOW_ON_DEVICE_REQ("mgr_show_on_device_req","String deviceid","String data"),
        MGR_SHOW_ON_DEVICE_RES("mgr_show_on_device_res","String deviceid","String data","String result","String reason"),
        MGR_TTS_SETTING_SHOW_ON_DEVICE_REQ("mgr_tts_show_on_device_req","String deviceid"),
        MGR_TTS_SETTING_SHOW_ON_DEVICE_RES("mgr_tts_show_on_device_res","String deviceid","String result"),
        MGR_LOCATION_SET_REQ("mgr_location_set_req","int state"),
        MGR_LOCATION_SET_RES("mgr_location_set_res","String deviceid","String result"),
        MGR_WEARABLE_LOCATION_REQ("mgr_wearable_location_req","String deviceid","String reason"),
        MGR_WEARABLE_LOCATION_RES("mgr_wearable_location_res","String result","String latitude","String longitude","String time"),
        /**
         * Some ids use hyphens instead of underscores; they are compared as exact strings, so the
         * spelling on both sides must match.
         */
        MGR_FIND_MY_WATCH_ACTIVITY_START_ALERT_RES("mgr-startactivityalert-res", "String result", "int reason"),
        MGR_SCREENLOCK_RSP("mgr_screenlock-rsp", "String result"),
        MGR_FIND_MY_WATCH_STOP_ALERT_REQ("mgr-stopalert-rsq","int reason", "String deviceid"),
        MGR_FIND_MY_WATCH_STOP_ALERT_RES("mgr-stopalert-res", "String result", "int reason"),
        MGR_FMM_CONFIG_INFO_REQ("mgr_fmm_config_info_req","String deviceid"),
        MGR_FMM_CONFIG_INFO_RES("mgr_fmm_config_info_res","String deviceId","String JsonData"),
        MGR_FMM_SET_CONFIG_REQ("mgr_fmm_set_config_req","String deviceid","String JsonData"),
        MGR_FMM_SET_CONFIG_RES("mgr_fmm_set_config_res","String deviceId","String result"),
        MGR_FIND_MY_WATCH_START_ALERT_REQ("mgr-startalert-rsq","String alertTime","String callstate", "String deviceid"),
        MGR_FIND_MY_WATCH_START_ALERT_RES("mgr-startalert-res","String callstate"),
        MGR_SETTING_SMARTREPLY_REQ("mgr_setting_smartreply_req","String deviceid","String value"),
        MGR_SMARTRELAY_REQ("mgr-smartrelay-req","String value","String deviceid"),
        MGR_SMARTRELAY_RES("mgr-smartrelay-res", "String deviceid", "String result", "int reason"),
        MGR_NEWS_REQ("mgr-news-req", "int status"),
        /**
         * With no descriptors, toJSON writes only msgId, and the typed fromJSON finds no name to
         * match and returns null for any field.
         */
        MGR_NEWS_RES("mgr-news-res"),
        MGR_WEATHER_RES("mgr-weather-res"),
        MGR_NOTI_SCREEN_ONOFF_REQ("mgr_noti_screen_onoff_req","String deviceid", "int value"),
        MGR_NOTI_SCREEN_ONOFF_RES("mgr_noti_screen_onoff_res","String deviceid"),
        MGR_NOTI_DETAIL_GESTURE_REQ("mgr_noti_detail_gesture_req","String deviceid", "int value"),
        MGR_NOTI_DETAIL_GESTURE_RES("mgr_noti_detail_gesture_res","String deviceid"),
        MGR_NOTI_INDICATION_REQ("mgr_noti_indicator_req","String deviceid", "boolean state"),
        MGR_NOTI_INDICATION_RES("mgr_noti_indicator_res","String deviceid", "boolean result"),
        MGR_NOTI_ONOFF_REQ("mgr_noti_onoff_req","String deviceid", "int value"),
        MGR_NOTI_ONOFF_RES("mgr_noti_onoff_res","String deviceid"),
        MGR_NOTI_MARKEDAPP_LIST("mgr_noti_markedapp_list","String deviceid", "String packagelist"),
        MGR_NOTI_MARKEDAPP_STATUS("mgr_noti_markedapp_status","String deviceid","String applabel","boolean state"),
        MGR_ONLY_SYNC_DATE_TIME_REQ("mgr_only_sync_date_time_req","String deviceid","String datetime","String datetimeepoch"),
        MGR_ONLY_SYNC_LOCALE_REQ("mgr_only_sync_locale_req","String deviceid","String data"),
        MGR_AUTO_SYNC_DATE_TIME_REQ("mgr_auto_sync_date_time","String deviceid", "String data"),
        /**
         * long fields are read with getLong, which converts any JSON number or numeric string; a
         * value of 1500 that was parsed as an Integer still reads back as Long 1500.
         */
        MGR_TIME_REQ("mgr_time_req","String deviceid", "long t1"),
        /**
         * Five long fields in a fixed order; toJSON callers pass them positionally after deviceid,
         * so t1 is params[1] and ntp_t3 is params[5].
         */
        MGR_TIME_RES("mgr_time_res","String deviceid", "long t1", "long t2", "long t3", "long ntp_t2", "long ntp_t3"),
        MGR_SYSTEMTIME_REQ("mgr_systemtime_req","String deviceid", "long t1"),
        MGR_SYSTEMTIME_RES("mgr_systemtime_res","String deviceid", "long t1", "long t2", "long t3"),
        MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_REQ("mgr_update_appinfo_after_sync_locale_req","String deviceid" ,"JSONArray appinfolist", "JSONArray settingfilenamearray", "JSONArray settingfiledataarray", "String appsxml"),
        MGR_UPDATE_APPINFO_AFTER_SYNC_LOCALE_RES("mgr_update_appinfo_after_sync_locale_res","String deviceid", "String locale"),
        MGR_SETUPWIZARD_EULA_FINISHED_RES("mgr_setupwizard_eula_finished_res","String deviceid", "int isOld"),
        MGR_SYNC_TIME_1224_REQ("mgr_sync_time_1224_time","String deviceid","String data"),
        MSG_INITIAL_DONE("mgr_initial_done","String deviceid"),
        MSG_RESTORE_START("mgr_restore_start","String deviceid"),
        MGR_SYNC_TIME_ZONE_REQ("mgr_sync_time_zone_req","String deviceid","String data", "String gmt", "String hometimezone"),
        MSG_SEND_LOG("mgr_wearable_dumpfile_req","String deviceid"),
        MGR_SEND_LOG_RES("mgr_wearable_dumpfile_res","String filename", "String deviceid"),
        MGR_SAMSUNGMEMBERS_DUMPFILE_REQ("mgr_samsungmembers_dumpfile_req","String deviceid"),
        MGR_SAMSUNGMEMBERS_DUMPFILE_RES("mgr_samsungmembers_dumpfile_res","String filename","String returncode","int reason"),
        MGR_SETTINGS_SAFETY_ONOFF_REQ("mgr_setting_safety_req","String deviceid","String safety","String safety_cam","String safety_voice","String safety_location","String safety_silent_call","String safety_silent_call_number","String safety_silent_call_appid","String delay_timer","String fall_detection"),
        MGR_SETTINGS_SAFETY_ONOFF_RES("mgr_setting_safety_res","String deviceid"),

        /**
         * requestid comes before deviceid here, unlike most lists, so its value is params[0] when
         * the message is built.
         */
        MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_REQ("sosrequests-initializesendsosrequests-req","String requestid","String deviceid"),
        MGR_SETTINGS_INITIALIZE_SOS_FROM_WATCH_RES("sosrequests-initializesendsosrequests-rsp","String requestid","String result"),
        MGR_SETTINGS_SOS_REQUEST_SYNC_REQ("sosrequests-sendsosrequests-req","String requestid","String deviceid","boolean sendsosrequests"),
        MGR_SETTINGS_SOS_REQUEST_SYNC_RES("sosrequests-sendsosrequests-rsp","String requestid","String result"),
        MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_REQ("sosrequests-initializefalldetection-req","String requestid","String deviceid"),
        MGR_SETTINGS_INITIALIZE_FALL_DETECTION_FROM_WATCH_RES("sosrequests-initializefalldetection-rsp","String requestid","String result"),
        MGR_SETTINGS_FALL_DETECTION_SYNC_REQ("sosrequests-falldetection-req","String requestid","String deviceid","String falldetection"),
        MGR_SETTINGS_FALL_DETECTION_SYNC_RES("sosrequests-falldetection-rsp","String requestid","String result"),
        MGR_SETTINGS_SAFETY_PARAM_DELIVERY_REQ("sosrequests-sendsosrequestssettings-req","String deviceid","String sosrequests_sos_call","String sos_call_number","String sos_call_appid","boolean show_countdown", "String falldetection_sos_call"),
        MGR_SETTINGS_SAFETY_PARAM_DELIVERY_RES("sosrequests-sendsosrequestssettings-rsp","String result"),
        MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_REQ("sosrequests-getsossettings-req","String deviceid"),
        MGR_SETTINGS_GET_SAFETY_SETTING_DELIVERY_RES("sosrequests-getsossettings-rsp","String deviceid","boolean sendsosrequests","boolean falldetection"),
        MGR_SETTINGS_SAFETY_MESSAGE_REQ("mgr_setting_safety_message_req", "String deviceid","String cameraData","String voiceData"),
        MGR_SETTINGS_AGREEMENT_SOS_REQUEST_DELIVERY_REQ("sosrequests-agreementsendsosrequests-req", "String requestid", "String deviceid", "boolean agree"),
        MGR_SETTINGS_AGREEMENT_SOS_REQUEST_DELIVERY_RES("sosrequests-agreementsendsosrequests-rsp", "String requestid", "String result"),
        MGR_SETTINGS_AGREEMENT_FALL_DETECTION_DELIVERY_REQ("sosrequests-agreementfalldetection-req", "String requestid", "String deviceid", "boolean agree"),
        MGR_SETTINGS_AGREEMENT_FALL_DETECTION_DELIVERY_RES("sosrequests-agreementfalldetection-rsp", "String requestid", "String result"),
        MGR_SETTINGS_LAUNCH_SOS_APP_DELIVERY_REQ("sosrequests-launchsosapp-req", "String requestid", "String deviceid", "boolean launch"),
        MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_REQ("mgr_setting_safety_partner_app_info_req","String deviceid","String app_name"),
        MGR_SETTINGS_SAFETY_PARTNER_APP_INSTALL_RES("mgr_setting_safety_partner_app_info_res","String app_name","String app_id","int install","int available"),
        /**
         * Its only field is named msgId, so toJSON first writes mgr_edit_widgets_req under msgId
         * and then replaces it with params[0]. getMsgId on the result returns the value that was
         * passed, and a null value removes the key.
         */
        MGR_EDIT_WIDGETS_REQ("mgr_edit_widgets_req","String msgId"),
        MGR_EDIT_WIDGETS_RES("mgr_edit_widgets_res","String result"),
        MGR_FIRST_CONNECTION_RES("mgr_first_connection_res","String deviceid", "boolean data"),
        MGR_SETTINGS_TIME_FORMAT_REQ("mgr_setting_time_format_req", "String deviceid", "String data"),
        MGR_SYNC_ALL_RES("mgr_sync_all_res","String deviceid"),
        MGR_RESET_DEVICE_REQ("mgr_reset_device_req","String deviceid"),
        MGR_SETUPWIZARD_EULA_FINISHED_REQ("mgr_setupwizard_eula_finished_req","String deviceid", "int isOld", "String btMac"),
        MGR_CLOCKAPPS_LIST_SEND("mgr_clockapps_list_send", "String deviceid", "String data"),
        MGR_WATCHAPPS_LIST_SEND("mgr_watchapps_list_send", "String deviceid", "String data"),
        MGR_STATUS_EXCHANGE_DONE("mgr_status_exchange_done", "String deviceid", "String result", "String reason"),
        MGR_WATCH_GALLERY_ADD_REQ("mgr_watch_gallery_add_req", "String deviceid", "String clockname", "String filename", "String data"),
        MGR_WATCH_GALLERY_ADD_RES("mgr_watch_gallery_add_res", "String deviceid", "String result", "int reason"),
        MGR_WATCH_GALLERY_DEL_REQ("mgr_watch_gallery_del_req", "String deviceid", "String clockname", "JSONArray filename"),
        MGR_WATCH_GALLERY_DEL_RES("mgr_watch_gallery_del_res", "String deviceid", "String result", "int reason"),
        MGR_WATCH_GALLERY_SYNC_REQ("mgr_watch_gallery_sync_req", "String deviceid", "String clockname", "JSONArray data"),
        MGR_WATCH_GALLERY_SYNC_RES("mgr_watch_gallery_sync_res", "String deviceid", "String clockname", "String result"),
        MGR_WATCH_GALLERY_IMG_SEND_REQ("mgr_watch_gallery_img_send_req", "String deviceid", "String clockname", "String filename"),
        MGR_WATCH_GALLERY_IMG_SEND_RES("mgr_watch_gallery_img_send_res", "String deviceid", "String clockname", "String filename", "String data", "String result", "int reason"),
        MGR_SETTING_VOICE_CONTROL_REQ("mgr_setting_voice_control_req","String deviceid","String incomingCall","String usingCamera"),
        MGR_SETTING_VOICE_CONTROL_RES("mgr_setting_voice_control_res","String deviceid"),
        MGR_3G_CONNECTION_SETTING_REQ("mgr_3g_connection_setting_req","String deviceid","boolean 3gConnectionEnabled", "String host_guid", "String host_appid", "String host_email", "String host_AccessToken", "String host_cc", "String host_mcc", "String host_mnc","String host_refresh_token", "String host_app_secret", "String wearable_guid", "String wearable_appid", "String wearable_email", "String wearable_AccessToken", "String wearable_cc", "String wearable_mcc", "String wearable_refresh_token" ,"String wearable_app_secret", "String wearable_api_server_url", "String wearable_auth_server_url"),
        MGR_3G_CONNECTION_SETTING_RES("mgr_3g_connection_setting_res","String deviceid","String wearable_AccessToken"),
        MGR_GEAR_AUTHCODE_REQ("mgr_gear_authcode_req","String deviceid"),
        MGR_GEAR_AUTHCODE_RES("mgr_gear_authcode_res","String deviceid","String wearable_auth_code","String wearable_auth_server_url"),
        MGR_ACCOUNT_INFO_REQ("mgr_account_info_req","String deviceid"),
        MGR_ACCOUNT_INFO_RES("mgr_account_info_res","String result", "int errorcode", "String deviceid"),
        MGR_GENERIC_APPS_TOKEN_DELIVERY_REQ("mgr_generic_apps_token_deliver_req","String deviceid", "String cc", "String access_token", "String api_server_url", "String device_physical_address_text", "String login_id", "String mcc", "String auth_server_url", "String user_id", "String refresh_token", "String app_id", "String app_secret", "String app_name"),

        MGR_SAFETY_DECLARED_STATUS_REQ("mgr_safety_declared_status_req","String deviceid", "int safety_declared"),

        MGR_SETTING_PALM_MOTION_REQ("mgr_setting_palm_motion_req","String deviceid","String palmOver","String swipeCapture"),
        MGR_SETTING_PALM_MOTION_RES("mgr_setting_palm_motion_res","String deviceid"),
        MGR_EULA_SCREEN_LAUNCHED_REQ("mgr_eula_screen_launched_req","String deviceid"),
        MGR_EULA_SCREEN_LAUNCHED_RES("mgr_eula_screen_launched_res","String deviceid"),
        MGR_WEARABLE_AUTO_PAIRING_REQ("mgr_wearable_auto_pairing_req","String deviceid","String deviceAddress", "String deviceName"),
        MGR_WEARABLE_AUTO_PAIRING_RES("mgr_wearable_auto_pairing_res","String deviceid","String result"),
        MGR_WEARABLE_DEVICE_STATUS_REQ("mgr_wearable_device_status_req","String deviceid"),
        /**
         * Every field in this list is a String, so the typed fromJSON reads each with getString,
         * which also turns a stored number into its decimal text, such as 42 into "42".
         */
        MGR_WEARABLE_DEVICE_STATUS_RES("mgr_wearable_device_status_res","String deviceid","String battery_level","String charging_mode","String lock_status","String memory_remain","String memory_total","String external_memory_remain","String external_memory_total",
                "String app_size","String sys_size","String image_size","String video_size","String audio_size","String other_size","String memory_used", "String cache_size"),
        MGR_WEARABLE_BATTERY_USAGE_REQ("mgr_battery_status_req","String deviceid"),
        MGR_WEARABLE_BATTERY_USAGE_RES("mgr_battery_status_res","String deviceid","String batterylevel","String chargingmode","int remainingtime","int usedtime","String remainingtime_ups","JSONArray apps"),
        MGR_WEARABLE_PACKAGE_SIZE_REQ("mgr_packageSize_req","String package_name"),
        MGR_WEARABLE_PACKAGE_SIZE_RES("mgr_packageSize_res","String package_name","String package_size"),
        MGR_WEARABLE_SMART_MANAGER_REQ("mgr_about_gear_battery_storage_ram_info_req","String deviceid"),
        MGR_WEARABLE_SMART_MANAGER_RES("mgr_about_gear_battery_storage_ram_info_res","String deviceid","String battery_level","int battery_charge","int remaining_time","String storage_total","String storage_used","String storage_remain","int ram_total","int ram_used","int ram_remain"),
        MGR_WEARABLE_RAM_USAGE_REQ("mgr_ram_usage_info_req","String deviceid"),
        MGR_WEARABLE_RAM_USAGE_RES("mgr_ram_usage_info_res","String deviceid","int ram_total","int ram_reserved","int ram_used","int ram_remain","JSONArray apps","JSONArray services"),
        MGR_WEARABLE_CARD_BATTERY_REQ("mgr_battery_card_info_req","String deviceid"),
        MGR_WEARABLE_CARD_BATTERY_RES("mgr_battery_card_info_res","String deviceid","String battery_level","int battery_charge","int remaining_time"),
        MGR_WEARABLE_STORAGE_CAEAN_NOW_REQ("mgr_storage_clean_now_req","String deviceid"),
        MGR_WEARABLE_STORAGE_CAEAN_NOW_RES("mgr_storage_clean_now_res","String deviceid"),
        MGR_WEARABLE_RAM_CAEAN_NOW_REQ("mgr_ram_clean_now_req","String deviceid", "JSONArray applist"),
        MGR_WEARABLE_RAM_CAEAN_NOW_RES("mgr_ram_clean_now_res","String deviceid", "int cleaned"),

        /**
         * Same fields as MGR_WAPPSLIST_RES with deviceid added first, so appsimagedata is
         * params[9] here and params[8] there.
         */
        MGR_WAPPS_LIST_REQ("mgr_wapps_list_req", "String deviceid", "String clocklist", "String wapplistname", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "String appsxml", "String appsimagename", "String appsimagedata"),
        MGR_WAPPS_LIST_RES("mgr_wapps_list_res", "String deviceid", "String result", "String reason"),

        MGR_FONT_SET_REQ("mgr_font_set_req","String deviceid","String FamilyName"),

        /**
         * No descriptors, so only the id is sent; any field in a received object can be read only
         * through the untyped fromJSON.
         */
        MGR_UPS_MODE_IND("mgr_ups_mode_ind"),
        MGR_UPS_MODE_REQ("mgr_ups_mode_req", "String deviceid", "String status"),
        MGR_UPS_MODE_RES("mgr_ups_mode_res", "String result", "String reason"),

        MGR_GPS_CHANGED_REQ("mgr_gps_changed_req","String deviceid","boolean gps"),
        MGR_GPS_CHANGED_RES("mgr_gps_changed_res","String deviceid","String result"),

        MGR_WPS_CHANGED_REQ("mgr_wps_changed_req", "String deviceid", "boolean wps"),
        MGR_WPS_CHANGED_RES("mgr_wps_changed_res", "String deviceid", "String result"),

        MGR_FONT_LIST_REQ("mgr_font_list_req", "String deviceid", "String fontlist", "String fontlistname", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray"),
        MGR_FONT_LIST_RES("mgr_font_list_res", "String deviceid", "String result", "String reason"),

        MGR_TTS_LIST_REQ("mgr_tts_list_req", "String deviceid", "String ttslist", "String ttslistname", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray"),
        MGR_TTS_LIST_RES("mgr_tts_list_res", "String deviceid", "String result", "String reason"),
        MGR_AUTOTIMESYNC_IND("mgr_autotimesync_ind", "String deviceid", "int autotimesync"),
        MGR_IME_LIST_REQ("mgr_ime_list_req", "String deviceid", "String imelist", "String imelistname", "JSONArray settinganmearray", "JSONArray settingdataarray", "JSONArray imagenamearray", "JSONArray imagedataarray", "JSONArray resultnamearray", "JSONArray resultdataarray"),
        MGR_IME_LIST_RES("mgr_ime_list_res", "String deviceid", "String result", "String reason"),
        MGR_IME_SET_REQ("mgr_ime_set_req", "String deviceid", "String className"),
        MGR_IME_SWIFT_FILES_REQ("mgr_ime_swift_files_req", "String deviceid"),
        MGR_IME_SWIFT_FILES_RES("mgr_ime_swift_files_res", "String deviceid", "String result", "String reason"),
        MGR_IME_LM_FILE_REQ("mgr_ime_lm_file_req", "String deviceid", "String filename"),
        MGR_IME_LM_FILE_REQ_WMS_CONFIRM("mgr_ime_lm_file_req_wms_confirm", "String deviceid"),
        MGR_IME_LM_FILE_RES("mgr_ime_lm_file_res", "String deviceid"),
        MGR_IME_JSON_FILE_REQ_WMS_CONFIRM("mgr_ime_json_file_req_wms_confirm", "String deviceid"),
        MGR_IME_JSON_FILE_RES("mgr_ime_json_file_res", "String deviceid"),


        MGR_CIRCLE_STATE_INFO_MSG("mgr_circle_connected_state", "String deviceid","String circle_address","boolean is_circle_connected"),
        MGR_CIRCLE_WEARING_STATE_INFO("mgr_circle_wearing_detection_state","String deviceid","String circle_address","int circle_wearing_state"),
        MGR_CIRCLE_AUTOCONNECTION_REQ("mgr_circle_autoconnection_req","String deviceid","String circle_address"),

        MGR_DB_SYNC_TABLE_REQ("mgr_text_template_db_sync_req","String deviceid", "JSONArray records", "JSONArray records_callreject"),
        /**
         * Both directions use the same id and the same fields, as do the two edit-mode constants
         * below; the constant names differ, but the JSON they build and read is identical.
         */
        MGR_TEXT_TEMPLATE_UPDATE_REQ_TO_GEAR("mgr_text_template_update_req","String deviceid", "JSONArray quick_response", "JSONArray call_decline"),
        MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR("mgr_text_template_update_req","String deviceid", "JSONArray quick_response", "JSONArray call_decline"),
        MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_TO_GEAR("mgr_text_template_in_edit_mode_req","String deviceid"),
        MGR_TEXT_TEMPLATE_IN_EDIT_MODE_REQ_FROM_GEAR("mgr_text_template_in_edit_mode_req","String deviceid"),
        MGR_TEXT_TEMPLATE_IN_EDIT_MODE("mgr_text_template_in_edit_ind","String deviceid"),

        MGR_WATCH_FACE_RESOURCE_SEND_REQ("mgr_watch_face_resource_send_req","String deviceid", "String filePath"),
        MGR_WATCH_FACE_RESOURCE_SEND_RES("mgr_watch_face_resource_send_res","String deviceid", "String result"),
        MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY("mgr_watch_face_resource_send_recovery_notify","String deviceid", "String result"),

        MGR_WATCH_RESOURCE_SEND_REQ("mgr_watchResourceSend_req","String deviceid", "boolean ismdm"),
        MGR_WATCH_RESOURCE_SEND_RES("mgr_watchResourceSend_res","String deviceid", "String version"),

        MGR_WATCHFACE_PACKAGE_RESOURCE_REQ("mgr_watchface_package_resource_req","String deviceid", "String packagename"),
        MGR_WATCHFACE_PACKAGE_RESOURCE_RES("mgr_watchface_package_resource_res","String deviceid", "String result"),
        MGR_WATCHFACE_BEZEL_REQ("mgr_watchfaceBezel_req","String deviceid", "String type"),
        MGR_WATCHFACE_BEZEL_RES("mgr_watchfaceBezel_res","String deviceid", "String bezel_type"),

        MGR_DATANETWORK_MONITOR_REQ("mgr_datanetwork_monitor_req","String deviceid","int data"),
        MGR_DATANETWORK_MONITOR_RES("mgr_datanetwork_monitor_res","String deviceid","String result","int reason"),

        MGR_DATANETWORK_IND("mgr_datanetwork_ind","String deviceid","int data"),
        MGR_DATANETWORK_REQ("mgr_datanetwork_req","String deviceid"),
        MGR_DATANETWORK_RES("mgr_datanetwork_res","String deviceid","int data"),

        MGR_STARTACTIVITY_REQ("mgr_startactivity_req","String deviceid","String package","String class", "String extra", "String value"),
        MGR_STARTACTIVITY_RES("mgr_startactivity_res","String deviceid","String result", "int reason"),

        MGR_WIFI_NETWORKS_INFO_IND("mgr_wifi_networks_info_ind", "String deviceid", "String WifiData"),
        /**
         * Shares the id mgr_reactivationlock_set_req with MGR_NEW_GEAR_SA_RL_SET_REQ, whose list
         * has no deviceid or is_samsung_device and adds apiURL, dsc and userid; which fields can
         * be read depends on the constant passed to fromJSON.
         */
        MGR_REACTIVATION_LOCK_SET_REQ("mgr_reactivationlock_set_req","String deviceid","String authcode","String authURL","boolean is_samsung_device"),
        MGR_REACTIVATION_LOCK_SET_RES("mgr_reactivationlock_set_res","String deviceid","String result","int reason"),

        MGR_REACTIVATION_LOCK_UNLOCK_REQ("mgr_reactivationlock_unlock_req","String deviceid","String authcode","String authURL","boolean keep_setting","boolean is_samsung_device"),
        MGR_REACTIVATION_LOCK_UNLOCK_RES("mgr_reactivationlock_unlock_res","String deviceid","String result","int reason"),

        MGR_NEW_GEAR_SA_RL_SET_REQ("mgr_reactivationlock_set_req","String authcode","String authURL","String apiURL","String dsc","String userid"),
        MGR_NEW_GEAR_SA_RL_SET_RES("mgr_reactivationlock_set_res","String result","String reason"),
        /**
         * Shares its id with MGR_REACTIVATION_LOCK_UNLOCK_REQ, but keep_setting is a String here
         * and a boolean there, so the same key is read with getString through this constant and
         * with getBoolean through that one.
         */
        MGR_NEW_GEAR_SA_RL_UNLOCK_REQ("mgr_reactivationlock_unlock_req","String authcode","String authURL","String keep_setting","String apiURL","String dsc","String userid"),
        MGR_NEW_GEAR_SA_RL_UNLOCK_RES("mgr_reactivationlock_unlock_res","String result","String reason"),


        MGR_GEAR_WEAR_ONOFF_REQ("mgr_gear_wear_onoff_req","String deviceid","int value"),
        MGR_GEAR_WEAR_ONOFF_RES("mgr_gear_wear_onoff_res","String deviceid","String result"),

        MGR_NUMBERSYNC_SETUP_REQ("mgr_numbersync_setup_req", "String deviceid", "boolean is_setup"),
        MGR_NUMBERSYNC_SETUP_RES("mgr_numbersync_setup_res", "String deviceid", "String result", "int reason"),
        MGR_NUMBERSYNC_REGISTER_RES("mgr_numbersync_register_res", "String deviceid", "boolean state"),
        MGR_NUMBERSYNC_STATE_RES("mgr_numbersync_state_res", "String deviceid", "boolean state"),
        MGR_NUMBERSYNC_POST_SETUP_REQ("mgr_numbersync_post_setup_req", "String deviceid", "String deeplink"),
        MGR_NUMBERSYNC_POST_SETUP_RES("mgr_numbersync_post_setup_res", "String deviceid", "String result", "int reason"),
        MGR_GEAR_MODEM_STATE_REQ("mgr_gear_modem_state_req", "String deviceid", "boolean state"),
        MGR_NUMBERSYNC_REGISTER_RESULT_REQ("mgr_numbersync_register_result_req", "String deviceid", "String result", "int reason"),
        MGR_NUMBERSYNC_REGISTER_RESULT_RES("mgr_numbersync_register_result_res", "String deviceid", "String result", "int reason"),

        MGR_WEARABLE_TAC_REQ("mgr_wearable_tac_req", "String deviceid", "String type"),
        MGR_WEARABLE_TAC_RES("mgr_wearable_tac_res", "String deviceid", "String code"),
        MGR_NUMBERSYNC_WEARABLE_AUTO_TAC("auto_tac", "String deviceid", "String tac"),

        MGR_PUSH_SERVICE_TYPE_REQ("mgr_push_service_type_req", "String deviceid", "int pushServiceType", "String gmCredentialId"),
        MGR_PUSH_GM_REG_ID_REQ("mgr_push_gm_reg_id_req", "String deviceid", "String gmRegistrationId"),
        MGR_PUSH_GM_REG_ID_RES("mgr_push_gm_reg_id_res", "String deviceid", "String result"),
        MGR_PUSH_SPP_GPG_SERVER_REQ("mgr_push_spp_gpg_server_req", "String deviceid", "String spp_gpg_server"),
        MGR_PUSH_GEAR_SPPC_TOKEN_REQ("mgr_push_gear_sppc_token_req", "String deviceid", "String gearSPPCDeviceToken"),
        MGR_PUSH_MESSAGE_TIMESTAMP_REQ("mgr_push_message_timestamp_req", "String deviceid", "String pushTimestamp"),
        MGR_SHOW_ON_GEAR_REQ("mgr_show_on_gear_req","String deviceid","String data"),
        MGR_PUSH_APPS_LIST_REQ("mgr_push_apps_list_req","String deviceid"),
        MGR_PUSH_APPS_LIST_RES("mgr_push_apps_list_res","String deviceid","String pushAppsList"),
        MGR_PUSH_APPS_LIST_DISABLED_REQ("mgr_push_apps_list_disabled_req","String deviceid","String pushAppsListDisabled"),
        MGR_ANDROID_INTENT_REQ("mgr_android_intent_req","String deviceid","String remote_app_id", "String host_package_name", "String host_class_name", "String extra_data", "boolean reply_requested", "String request_type"),
        MGR_ANDROID_INTENT_RES("mgr_android_intent_res","String deviceid","String remote_app_id", "String remote_extra_data", "String result", "int error_code"),

        MGR_ANDROID_LAUNCH_REMOTE_BROWSER_REQ("mgr_launch_remote_browser_req","String deviceid","String url"),
        MGR_SETTING_ROAMING_REQ("mgr_setting_roaming_req","String deviceid","boolean isRoaming"),
        MGR_SETTING_ROAMING_RES("mgr_setting_roaming_res","String deviceid","String result", "int reason"),

        MGR_NOTIFICATION_GEAR_APP_BLOCK_REQ("mgr_notification_gear_app_block_req", "String package_name"),
        MGR_NOTIFICATION_GEAR_APP_BLOCK_RES("mgr_notification_gear_app_block_res", "String package_name", "int result"),
        MGR_NOTIFICATION_GEAR_APP_UNBLOCK_REQ("mgr_notification_gear_app_unblock_req", "String package_name"),
        MGR_NOTIFICATION_GEAR_APP_UNBLOCK_RES("mgr_notification_gear_app_unblock_res", "String package_name", "int result"),
        MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_REQ("mgr_show_noti_while_wearing_gear_req", "String deviceid", "boolean value"),
        MGR_NOTIFICATION_SHOW_WHILE_WEARING_GEAR_RES("mgr_show_noti_while_wearing_gear_res", "int wear_status"),

        MSG_NOTIFICATION_ALERT_SETTINGS_REQ("mgr_notification_watch_app_custom_req", "String package_name", "String type", "int sound", "int vibration"),
        MSG_NOTIFICATION_ALERT_SETTINGS_DETAIL_REQ("mgr_notification_watch_app_custom_detail_req", "String package_name", "String type", "int value", "String play"),
        MSG_NOTIFICATION_FROM_WATCH_IND("msg_notification_from_watch_ind", "String package_name", "String pending_reason", "int received_time"),
        /**
         * This constant and the next three supply the ids that isGeneralMessage accepts. The field
         * named from matches the MSG_FROM key, so the sender travels as an ordinary positional
         * field.
         */
        MGR_APP_MESSAGE_DELIVERY_REQ("mgr_app_message_delivery_req", "String from", "String data"),
        /**
         * Its first field is named to, the same key as MSG_TO, so when it is built with
         * toJSONForMirroring the explicit to argument is written first and then replaced by
         * params[0].
         */
        MGR_APP_MESSAGE_DELIVERY_RES("mgr_app_message_delivery_res", "String to", "String data"),
        MGR_HOST_MESSAGE_DELIVERY_REQ("mgr_host_message_delivery_req", "String data"),
        MGR_HOST_MESSAGE_DELIVERY_RES("mgr_host_message_delivery_res", "String data"),
        MGR_HOST_BATTERY_LEVEL_REQ("mgr_host_battery_level_req", "String deviceid"),
        MGR_HOST_BATTERY_LEVEL_RES("mgr_host_battery_level_res", "String deviceid", "int battery_level"),
        MGR_SAMSUNG_ACCOUNT_LOGIN_REQ("mgr_samsung_account_login_req","String authcode","String authURL","String apiURL","String dsc","String userid"),
        MGR_SAMSUNG_ACCOUNT_LOGIN_RES("mgr_samsung_account_login_res","String result","String reason"),
        MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN("samsung_account_login","String dsc","boolean check_mobile_account_exist"),
        MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGIN_INFO("samsung_account_login_info", "String userid"),

        MGR_GENERAL_MESSAGE_GEAR_SETTING_MIRRORING_SYNC_REQ("gear_setting_mirroring_sync_req", "String data"),
        MGR_GENERAL_MESSAGE_SAMSUNG_ACCOUNT_LOGOUT("samsung_account_logout"),
        MGR_GENERAL_MESSAGE_SAMSUNG_CONNECT_EULA_STATE_REQ("samsung_connect_eula_state_req"),
        MGR_GENERAL_MESSAGE_SAMSUNG_CONNECT_EULA_STATE_RES("samsung_connect_eula_state_res", "int result"),


        MGR_ESIM2SGCSERVER_REQ("mgr_esim2SGCServer_req","String deviceid", "int sim_slot","String host_mcc","String host_mnc"),
        /**
         * Shares the id mgr_esim2SGCServer_res with the next constant, which names its only field
         * china_ctc_string instead of data; reading one name through the other constant returns
         * null.
         */
        MGR_ESIM2SGCSERVER_RES("mgr_esim2SGCServer_res", "String data"),
        MGR_ESIM2SGCSERVER_CHINA_CTC_RES("mgr_esim2SGCServer_res", "String china_ctc_string"),
        MGR_ESIM2_PROFILE_DOWNLOAD_REQ("mgr_esim2ProfileDownload_req","String deviceid","String type","JSONArray data"),
        MGR_ESIM2_PROFILE_DOWNLOAD_RES("mgr_esim2ProfileDownload_res", "String deviceid", "String result", "int reason", "String profileId"),
        MGR_ESIM2_PROFILE_INFO_ALLOW_REQ("mgr_esim2ProfileInfoAllow_req","String deviceid", "String carrier", "int extraRequestType"),
        MGR_ESIM2_PROFILE_INFO_ALLOW_RES("mgr_esim2ProfileInfoAllow_res", "String deviceid", "String result", "String confirmationCode", "boolean isOOBE"),
        MGR_ESIM2_MODIFY_PROFILE_REQ("mgr_esim2ModifyProfile_req","String deviceid","String profileId", "String type", "boolean isOOBE"),
        MGR_ESIM2_MODIFY_PROFILE_RES("mgr_esim2ModifyProfile_res", "String deviceid", "String result", "String type", "String profileId", "String profileName", "String plmn" , "String enabled" , "String providerName" , "int ppr"),
        MGR_ESIM_ONENUMBER_INFO_SET_REQ("mgr_onenumberInfoSet_req", "String deviceid", "boolean is_onenumber_activated", "String profileId"),
        MGR_ESIM_ONENUMBER_INFO_SET_RES("mgr_onenumberInfoSet_res", "String deviceid", "String result", "int reason", "boolean watch_onenumber"),
        MGR_ESIM_ONENUMBER_INFO_REQ("mgr_onenumberInfo_req", "String deviceid", "String profileId"),
        MGR_ESIM_ONENUMBER_INFO_RES("mgr_onenumberInfo_res", "String deviceid", "boolean is_onenumber_activated"),
        MGR_ESIM2_ACTIVATE_PROFILE_REQ("mgr_esim2ActivateProfile_req","String deviceid","String profileId","String state"),
        MGR_ESIM2_FINISH_NETWORK_SETUP_REQ("mgr_esim2FinishNetworkSetup_req", "String deviceid", "String result"),
        MGR_ESIM2_FINISH_NETWORK_SETUP_RES("mgr_esim2FinishNetworkSetup_res", "String deviceid", "String result", "int reason"),
        MGR_ESIM2_PROFILE_LIST_REQ("mgr_esim2ProfileList_req","String deviceid"),
        MGR_ESIM2_PROFILE_LIST_RES("mgr_esim2ProfileList_res","String deviceid","int count", "JSONArray list"),
        MGR_ESIM2_BACKGROUND_REQ("mgr_esim2Background_req","String deviceid"),

        MGR_WATCH_BATTERY_REQ("mgr_watchBattery_req","String deviceid"),
        MGR_WATCH_BATTERY_RES("mgr_watchBattery_res","String deviceid","int battery_level"),

        /**
         * Mixes int, String and JSONArray fields in one list; each typed read uses the getter for
         * that field, so a JSONArray field that arrives as text fails while an int field that
         * arrives as numeric text still converts.
         */
        MGR_ESIM2_ES_CHECK_SERVICE_STATUS_REQ("mgr_esim2ESCheckServiceStatus_req", "String deviceid", "int version", "JSONArray GMFeature", "String result","int resultCode", "JSONArray CheckServiceData", "int phoneScenario"),

        MGR_GENERAL_MESSAGE_GEAR_AS_THING_REQ("iot-gearAsThing-req", "String value"),
        MGR_GENERAL_MESSAGE_GEAR_AS_THING_RES("iot-gearAsThing-req", "String result","int errorcode"),
        MGR_APPCONTROL_IND("mgr_appControl_ind", "String className", "String data"),

        MGR_GENERAL_MESSAGE_TRACKER_ACTIVATE_REQ("geofinder-activate-req", "String value"),
        MGR_GENERAL_MESSAGE_TRACKER_ACTIVATE_RES("geofinder-activate-res", "String result"),
        MGR_WIFI_NETWORK_MONITOR_REQ("mgr_wifi_network_monitor_req", "String deviceid", "boolean is_request"),
        MGR_WIFI_NETWORK_MONITOR_RES("mgr_wifi_network_monitor_res", "String deviceid", "boolean res"),
        MGR_SIM_STATE_CHANGED_IND("mgr_sim_state_changed_ind", "String deviceid", "String mnc", "String mcc", "String csc"),
        MGR_INITIAL_CONFIG_JSON_RES("mgr_initial_config_json_res", "String deviceid", "String model_number", "String model_name", "String serial", "boolean eSIMSupport", "int profile_count", "String eID", "JSONArray esimProfileList", "String imei", "boolean isSplitDownloadSupport", "String sw_version"),
        MGR_DIRECT_BOOT_MODE("mgr_DirectBootMode_ind", "String request"),
        MGR_PHONE_BATTERY_STATE_IND("mgr_phone_battery_state_ind", "int state"),
        /**
         * remaining_time is long while state and level are int, so the typed read returns a Long
         * for one field and an Integer for the others.
         */
        MGR_WEARABLE_BATTERY_STATE_IND("mgr_wearable_battery_state_ind", "int state", "int level", "long remaining_time"),
        MGR_D2D_SYNC_REQ("mgr_d2d_sync_req", "int count", "JSONArray data"),
        MGR_D2D_SYNC_RES("mgr_d2d_sync_res", "int result","String reason"),

        MGR_WATCH_CMC_REGISTER_REQ("mgr_watch_cmc_register_req", "String deviceid", "String setting_value"),
        MGR_WATCH_CMC_REGISTER_RES("mgr_watch_cmc_register_res", "String deviceid", "String result", "int error_code", "String error_description"),
        MGR_WATCH_CMC_VALUE_CHANGED("mgr_watch_cmc_value_changed", "String deviceid", "String setting_value"),


        MGR_ACCOUNT_LINKING_REQ("mgr_account_linking_req", "String requestType"),
        MGR_ACCOUNT_LINKING_RES("mgr_account_linking_res", "String requestType", "String result","int reason"),
        MGR_MSG_PRELOADED_MSG_REQ("mgr_msgPreloadedMsg_req"),
        MGR_MSG_PRELOADED_MSG_RES("mgr_msgPreloadedMsg_res", "String path", "String version", "String result"),
        MGR_RUNSTONE_ONOFF_REQ("mgr_runestone_onoff_req", "String value", "String deviceid"),
        MGR_RUNESTONE_APP_MARK_CHANGED_REQ("mgr_runestone_app_mark_changed_req", "JSONArray supportedServices"),
        MGR_RUNESTONE_DM_MARK_CHANGED_REQ("mgr_runestone_personal_info_mark_changed_req", "JSONArray personalInformation"),
        MGR_RUNESTONE_APP_MARK_CHANGED_RES("mgr_runestone_app_mark_changed_res", "String package_name", "int result"),

        /**
         * The JSONObject type has no branch in the typed fromJSON, so data can be read only
         * through the untyped overloads.
         */
        MGR_ESIM2_MESSAGE_REQ("mgr_esim2message_req", "JSONObject data"),
        /**
         * This constant and the parameterless ones after it build objects that hold only msgId.
         */
        MGR_ESIM2_INSTALL_PROGRESS_REQ("mgr_esim2InstallProgress_req"),
        MGR_ESIM2_INSTALL_PROGRESS_IND("mgr_esim2InstallProgress_ind"),
        MGR_ESIM2_NICKNAME_SET_IND("mgr_esim2NicknameSet_ind"),
        MGR_ESIM2_INSTALL_PROGRESS_RES("mgr_esim2InstallProgress_res"),
        MGR_ESIM2_MESSAGE_VERSION_REQ("mgr_esim2MessageVersion_req"),
        MGR_ESIM2_MESSAGE_VERSION_RES("mgr_esim2MessageVersion_res"),
        MGR_ESIM2_PROFILE_NICKNAME_SET_REQ("mgr_esim2NicknameSet_req"),
        MGR_ESIM2_PROFILE_NICKNAME_SET_RES("mgr_esim2NicknameSet_res"),
        MGR_ESIM2_MESSAGE_RES("mgr_esim2message_res","String data" ,"String request", "String dataObject", "String result", "String timesStamp"),
        MGR_ESIM2_MESSAGE_IND("mgr_esim2message_ind", "String request","String result", "String timesStamp" ),
        MGR_SILENT_DISCONNECT_REQ("mgr_silent_disconnect_req"),
        MGR_SILENT_DISCONNECT_RES("mgr_silent_disconnect_res");


        /**
         * Wire id returned by getMsgId; it is final and fixed for each constant, while the field
         * list is supplied through the varargs parameter.
         */
        private final String mMsg;

        // Each entry is declared as "<type> <name>".
        private String[] params;

        /**
         * The varargs parameter gives an empty array, not null, for constants that list only an
         * id, so the loops over getParams run zero times for them.
         */
        HMMessage(String Msg, String... params) {
            mMsg = Msg;
            this.params = params;
        }

        /**
         * Returns the wire id, not the constant name; for MGR_WATCH_BATTERY_REQ it is
         * mgr_watchBattery_req.
         */
        public String getMsgId() {
            return mMsg;
        }

        /**
         * Returns the enum's own array rather than a copy, so changing an element would change the
         * descriptor for every later toJSON and fromJSON call on that constant.
         */
        public String[] getParams() {
            return params;
        }
    }

    /**
     * Returns "" when msgId is missing, because the JSONException is caught and the initial value
     * is kept; Android's getString also turns a non-string id such as 7 into "7".
     */
    public static String getMsgId(JSONObject jsonData) {

        String msgId = "";
        try {
            msgId = jsonData.getString(MSG_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgId;

    }

    /**
     * Parses the text first; a parse failure and a missing key both print the trace and return "",
     * so an empty result can't tell unparsable text from a missing id.
     */
    public static String getMsgId(String data) {

        String msgId = "";
        try {
            JSONObject jsonData = new JSONObject(data);
            msgId = jsonData.getString(MSG_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgId;

    }

    /**
     * Compares against the ids of the four delivery constants using TextUtils.equals, which
     * accepts null; a null msgId never equals those non-null ids, so the method returns false.
     */
    public static boolean isGeneralMessage(String msgId) {
        return ( TextUtils.equals(msgId, HMMessage.MGR_APP_MESSAGE_DELIVERY_REQ.getMsgId())
                || TextUtils.equals(msgId, HMMessage.MGR_APP_MESSAGE_DELIVERY_RES.getMsgId())
                || TextUtils.equals(msgId, HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ.getMsgId())
                || TextUtils.equals(msgId, HMMessage.MGR_HOST_MESSAGE_DELIVERY_RES.getMsgId()));

    }

    /**
     * Builds an object with msgId plus one key per descriptor, filled by position. For example,
     * MGR_WATCH_BATTERY_RES with ("abc", 80) gives
     * {"msgId":"mgr_watchBattery_res","deviceid":"abc","battery_level":80}. Descriptor types are
     * not checked on write; each value is put as it was given.
     */
    public static JSONObject toJSON(HMMessage message, Object... params) {

        String[] paramDefs = message.getParams();
        JSONObject object = new JSONObject();
        try {
            // The id is written before the fields, so a descriptor named msgId replaces it.
            object.put(MSG_ID, message.getMsgId());

            // The loop runs to the descriptor count, not params.length: callers must pass at least
            // that many values, and any extra values are dropped without notice.
            for (int i = 0; i < paramDefs.length; i++) {
                // Android's org.json removes the key when the value is null, so a null argument
                // leaves that field out instead of writing JSON null. A NaN or infinite Double
                // makes put throw a JSONException, which ends the loop.
                object.put(paramDefs[i].split(" ")[MESSAGE_PARAM_NAME], params[i]);
            }

        } catch (JSONException e) {
            // After a failure, the object holds msgId and every field before the one that failed,
            // and it is still returned to the caller.
            Log.e(TAG, "Exception at prepareJSON [" + message.getMsgId() + "]");
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Same positional build as toJSON, with a to field written before the descriptors; a null to
     * leaves the key absent under org.json's put, and a descriptor named to writes over it.
     */
    public static JSONObject toJSONForMirroring(HMMessage message, String to, Object... params) {
        String[] paramDefs = message.getParams();
        JSONObject object = new JSONObject();
        try {
            object.put(MSG_ID, message.getMsgId());
            object.put(MSG_TO, to);
            for(int i=0;i<paramDefs.length;i++) {
                object.put(paramDefs[i].split(" ")[MESSAGE_PARAM_NAME], params[i]);
            }

        } catch(JSONException e) {
            Log.e(TAG, "Exception at prepareJSON [" + message.getMsgId() + "]");
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Wraps actualMsg inside generalMsg: the outer object holds generalMsg's id, an optional to,
     * and data, which is the inner object as text. Only actualMsg's descriptors are filled;
     * generalMsg's own fields get nothing. For example, (MGR_HOST_MESSAGE_DELIVERY_REQ,
     * MGR_WATCH_BATTERY_REQ, null, "abc") gives
     * {"msgId":"mgr_host_message_delivery_req","data":"{\"msgId\":\"mgr_watchBattery_req\",\"deviceid\":\"abc\"}"}.
     */
    public static JSONObject toJSONForGeneral(HMMessage generalMsg, HMMessage actualMsg, String to, Object... params) {

        String[] paramDefs = actualMsg.getParams();
        JSONObject object = new JSONObject();
        JSONObject msg = new JSONObject();
        try {
            object.put(MSG_ID, generalMsg.getMsgId());
            // The explicit null check skips the key when there is no recipient, so the outer
            // object then holds only msgId and data.
            if (to != null) {
                object.put(MSG_TO, to);
            }

            // The inner object is a separate JSONObject, so its msgId does not clash with the
            // outer msgId even though both use the same key name.
            msg.put(MSG_ID, actualMsg.getMsgId());
            for (int i = 0; i < paramDefs.length; i++) {
                msg.put(paramDefs[i].split(" ")[MESSAGE_PARAM_NAME], params[i]);
            }

            // Stored as a string, so a reader gets data through getString and must parse it again,
            // for example with the String overloads of getMsgId and fromJSON, to reach the inner
            // fields.
            object.put(MSG_DATA, msg.toString());

        } catch (JSONException e) {
            // If the inner build fails, the data put is skipped, and the outer object is returned
            // with only msgId and to.
            Log.e(TAG, "Exception at prepareJSON [" + actualMsg.getMsgId() + "]");
            e.printStackTrace();
        }
        // The whole object, including every field value, is logged only when DEBUGGABLE returns
        // true.
        if(SharedCommonUtils.DEBUGGABLE())Log.d(TAG, "toJSONForGeneral() returns : " + object);
        return object;
    }

    /**
     * Same nesting as the HMMessage overload, but the inner id and descriptors come from a Msg
     * value through getMsgId and getParams. Those descriptors must use the same "type name" form,
     * because the key is taken as split(" ")[1]; the to and data handling is identical.
     */
    public static JSONObject toJSONForGeneral(HMMessage generalMsg, Msg actualMsg, String to, Object... params) {

        String[] paramDefs = actualMsg.getParams();
        JSONObject object = new JSONObject();
        JSONObject msg = new JSONObject();
        try {
            object.put(MSG_ID, generalMsg.getMsgId());
            if (to != null) {
                object.put(MSG_TO, to);
            }

            msg.put(MSG_ID, actualMsg.getMsgId());
            for (int i = 0; i < paramDefs.length; i++) {
                msg.put(paramDefs[i].split(" ")[MESSAGE_PARAM_NAME], params[i]);
            }

            object.put(MSG_DATA, msg.toString());

        } catch (JSONException e) {
            Log.e(TAG, "Exception at prepareJSON [" + actualMsg.getMsgId() + "]");
            e.printStackTrace();
        }
        if(SharedCommonUtils.DEBUGGABLE())Log.d(TAG, "toJSONForGeneral() returns : " + object);
        return object;
    }

    /**
     * Untyped lookup: returns the value as org.json stores it (String, Integer, Boolean, JSONArray
     * and so on), or null when the key is absent. No descriptor is consulted, so any key can be
     * read, and the caller must cast the result.
     */
    public static Object fromJSON(JSONObject jsonData, String returnName) {
        try {
            if(jsonData.has(returnName)) {
                return jsonData.get(returnName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the text first; unparsable text and a missing key both give null, so the caller can't
     * tell them apart from the result.
     */
    public static Object fromJSON(String jsonData, String returnName) {
        try {
            JSONObject data = new JSONObject(jsonData);
            if(data.has(returnName)) {
                return data.get(returnName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the text and passes the result to the typed overload; only a parse error is handled
     * here, logging the message id (empty when message is null) together with the raw text.
     */
    public static Object fromJSON(HMMessage message,String jsonData, String returnName) {
        try {
            JSONObject data = new JSONObject(jsonData);
            return fromJSON(message,data,returnName);
        } catch (JSONException e) {
            e.printStackTrace();
            String id = "";
            if(message != null) id = message.getMsgId();
            Log.e(TAG, "Json [" + id + "] does not have [" + returnName + "] inside [" + jsonData + "]");
        }
        return null;
    }

    /**
     * Scans the descriptors for the first one whose name equals returnName and reads that key with
     * the getter for its type, returning the value boxed. For MGR_TIME_RES and "t2" on
     * {"t2":1500}, the long branch returns Long 1500. It returns null when the name is not
     * declared, when the type has no branch, or on a JSONException for a missing or unconvertible
     * key.
     */
    public static Object fromJSON(HMMessage message, JSONObject data, String returnName) {
        try {

            String[] params = message.getParams();
            for (int i = 0; i < params.length; i++) {

                // Each descriptor is split again on every call; the first match wins, so if a name
                // appeared twice in one list, the type of its first entry would decide the read.
                String[] param = params[i].split(" ");
                if (param[MESSAGE_PARAM_NAME].equals(returnName)) {

                    String type = param[MESSAGE_PARAM_TYPE];
                    if (type.equals("String")) {
                        // getString turns a stored number or boolean into its text, so String
                        // fields also accept non-string JSON values.
                        String str = data.getString(returnName);
                        return str;
                    }

                    if (type.equals("int")) {
                        // getInt accepts a number or numeric text and truncates any fraction: 2.9
                        // reads as 2. Values outside the int range are not caught here.
                        int integer = data.getInt(returnName);
                        return integer;
                    }

                    if (type.equals("boolean")){
                        // getBoolean accepts true or false, or the text "true" or "false" in any
                        // case; any other value throws and ends in the catch below.
                        boolean bool = data.getBoolean(returnName);
                        return bool;
                    }

                    if (type.equals("long")){
                        long Long = data.getLong(returnName);
                        return Long;
                    }

                    // getDouble accepts any JSON number or numeric text; the result is boxed as
                    // Double like the other branches.
                    if (type.equals("double")){
                        double Double = data.getDouble(returnName);
                        return Double;
                    }

                    // Requires an actual JSONArray; text that only looks like an array throws and
                    // gives null.
                    if (type.equals("JSONArray")){
                        JSONArray jsonArray = data.getJSONArray(returnName);
                        return jsonArray;
                    }

                    // Reached for a declared type with no branch, such as JSONObject; the log text
                    // is the same as for an undeclared name, so the log alone doesn't show which
                    // case happened.
                    Log.e(TAG, "Json [" + message.getMsgId() + "] does not have [" + returnName + "]");
                    return null;
                }
            }
        } catch (JSONException e) {
            // A missing key or failed conversion lands here; the code then falls through to the
            // log below as well, so this case logs twice before returning null.
            Log.e(TAG, "Exception at fromJSON [" + message.getMsgId() + "]");
            e.printStackTrace();
        }

        Log.e(TAG, "Json [" + message.getMsgId() + "] does not have [" + returnName + "]");
        return null;
    }

    /**
     * Keeps the order of the input: {"a","b"} becomes ["a","b"], and an empty input gives an empty
     * JSONArray; each element is appended as given.
     */
    public static JSONArray getJSONArray(String[] input) {
        JSONArray mJSONArray = new JSONArray();
        for(String value : input){
            mJSONArray.put(value);
        }
        return mJSONArray;
    }

    /**
     * Returns null for null input; otherwise it returns an array of length input.length(). Each
     * element must already be a String, since it is cast rather than converted. A null element
     * makes get throw a JSONException, and the array is then returned with that slot and all later
     * slots left null.
     */
    public static String[] getStringArray(JSONArray input) {
        if(input == null) return null;
        String[] output = new String[input.length()];
        try {
            int len = input.length();
            for (int i = 0; i < len; i++) {
                output[i] = (String)input.get(i);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

}

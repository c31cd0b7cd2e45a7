/*
 * Collects the values shared across the provider: Android broadcast actions and extra keys
 * exchanged with the health app and wearable manager, message type strings carried over the
 * accessory link, connector ids, version thresholds, unit, exercise and device codes, and Gson
 * type tokens for JSON payloads. Every static final string and primitive here is a compile-time
 * constant that the compiler copies into each class using it, so a changed value takes effect only
 * after those classes are recompiled. The enums tie numeric device and application ids to names,
 * package names and version requirements, fixed when each enum class is initialized.
 */
package com.samsung.accessory.goproviders.shealthproviders.constants;

import com.google.gson.reflect.TypeToken;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SACapability;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SADeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.gear1data.Gear1Message;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This Class is for storing various constants value which are used in whole project
 */
public class Constants {

    /**
     * Constant for BroadcastReceiver
     */
    public static final String RECEIVER_ACTION_REQ_SYNC = "com.sec.android.app.pedometer.REQ_SYNC";
    /**
     * Android matches an intent action by exact string, so each public action and its _INTERNAL
     * twin are separate actions: a receiver registered for RSP_SYNC never gets RSP_SYNC_internal
     * unless it adds both to its filter.
     */
    public static final String RECEIVER_ACTION_RSP_SYNC = "com.sec.android.app.shealth.RSP_SYNC";
    public static final String RECEIVER_ACTION_RSP_SYNC_INTERNAL = "com.sec.android.app.shealth.RSP_SYNC_internal";
    public static final String RECEIVER_ACTION_RSP_SYNC_FAIL = "com.sec.android.app.shealth.RSP_SYNC_FAIL";
    public static final String RECEIVER_ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    public static final String RECEIVER_ACTION_GEAR_DISCONNECTED_INTERNAL = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED_INTERNAL";
    public static final String REQUEST_CAPABILITY = "com.samsung.shealth.REQUEST_CAPABILITY";
    public static final String RESPONSE_CAPABILITY = "com.samsung.shealth.RESPONSE_CAPABILITY";
    public static final String REQUEST_DEVICE_MODE = "com.samsung.mobile.app.shealth.intent.action.REQUEST_DEVICE_MODE";
    public static final String DEVICE_MODE_CHANGE = "com.samsung.wearable.app.shealth.intent.action.DEVICE_MODE_CHANGE";
    public static final String RES_ACTION_MESSAGE = "com.samsung.health.RES_ACTION_MESSAGE";
    public static final String REQ_ACTION_MESSAGE = "com.samsung.health.REQ_ACTION_MESSAGE";
    public static final String GEAR_TYPE_NOTIFICATIONS = "com.samsung.android.uhm.db.CONNECTION_UPDATED";

    /**
     * Versions are plain ints, so ordering follows numeric comparison: 3400000 < 3500000 < 3550000
     * < 4000000. A check such as version >= SHEALTH_3_5_VERSION therefore also admits 3550000.
     */
    public static final int SHEALTH_3_4_VERSION = 3400000;
    public static final int SHEALTH_3_5_VERSION = 3500000;
    public static final int SHEALTH_3_5_5_VERSION = 3550000;
    public static final int SHEALTH_4_0_VERSION = 4000000;
    /**
     * -1 lies below every version threshold in this file, so a test of the form version >=
     * threshold is false for it; for example -1 >= SHEALTH_2_5_VERSION (25000) fails, and an empty
     * version name is never treated as supported.
     */
    public static final int SHEALTH_LITE_VERSION_NAME_EMPTY = -1;
    /**
     * Compared as an exact string, so this text must stay character for character as the other
     * side uses it; correcting or reformatting it here alone would stop the match.
     */
    public static final String RECEIVER_ACTION_SHEALTH_WATER_ACK_RESPONSE = "shealth-water-sycn-response";
    /**
     * The 999 in this action's text matches DEFAULT_SAP_PROVIDER_CHANNEL_ID below, which is the
     * channel whose loss this broadcast reports.
     */
    public static final String RECEIVER_ACTION_SAP_999_CHANNEL_LOST_INTERNAL = "com.samsung.android.shealth_RECEIVER_ACTION_SAP_999_CHANNEL_LOST";
    public static final String SHARED_KEY_HEALTH_STATUS = "health_status";
    public static final int SHEALTH_3_0_VERSION = 3000000;
    public static final int SHEALTH_2_5_VERSION = 25000;
    public static final String SAP_DETACHED = "android.accessory.device.action.DETACHED";

    public static final String INTENT_EXTRA_NAME_ACCESSORY_DETACHED = "android.accessory.device.extra.Accessory";
    public static final int SAP_SYNC_DELAY_TIME = 5000;
    /**
     * Constants for Alarm Request
     */
    public static final String SYNC_ALARM_CMD = "com.samsung.accessory.goproviders.sapedometersetting.intent.pedoAlarm";

    public static final String RECEIVER_ACTION_DIRECT_SHARE = "com.samsung.android.gearoplugin.launchhealthdirectshare";
    public static final String ACTION_CALL_SHEALTH_DIRECT_SHARE = "com.samsung.android.app.shealth.intent.action.SETTINGS_DIRECT_SHARE";
    public static final String INTENT_EXTRA_PARAM = "param";
    public static final String INTENT_EXTRA_PARAM_INTERNAL = "param_INTERNAL";
    public static final String INTENT_EXTRA_PARAM_GPS_INTERNAL = "param_gps_INTERNAL";
    public static final String WMANAGER_CONNECTED = "wmanager_connected";
    public static final String CONNECTED_WEARABLE = "connected_wearable";
    public static final String BNR_HM_SHARED_PREFERENCE = "bnr_hm_shared_preference";
    public static final String GEAR_SHEALTH_SYNC = "Gear2_SHealth_Sync";
    public static final String GEAR_BOUND_INTENT_IDENTIFIER = "gear_bound_intent_identifier";
    public static final String ACTION_SYNC_DONE_INTERNAL = "ACTION_SYNC_DONE_INTERNAL";
    public static final String ACTIVATE_TIMER_INTERNAL = "ACTIVATE_TIMER_INTERNAL";
    public static final String DEACTIVATE_TIMER_INTERNAL = "DEACTIVATE_TIMER_INTERNAL";
    public static final int CONNECTION_FAILURE_NETWORK_CODE=1280;
    public static final String ACTION_COACHING_RESPONSE_SHEALTH = "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE";
    public static final String ACTION_COACHING_RESPONSE_SHEALTH_INTERNAL = "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL";
    public static final String ACTION_REQUEST_SYNC_INTERNAL = "com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL";
    public static final String ACTION_SYNC_FAILURE_AFTER_RETRY_INTERNAL = "com.samsung.android.shealth.ACTION_SYNC_FAILURE_AFTER_RETRY_INTERNAL";

    public static final String ACTION_GEAR_SYNC_ERROR = "com.samsung.android.shealth.GEAR_SYNC_ERROR";
    public static final String EXTRA_PEDOMETER_GOAL = "EXTRA_PEDOMETER_GOAL";
    public static final String EXTRA_PEDOMETER_GOAL_HISTORY = "EXTRA_PEDOMETER_GOAL_HISTORY";
    public static final String EXTRA_COACHING_RUN = "EXTRA_COACHING_RUN";
    public static final String EXTRA_COACHING_PROFILE = "EXTRA_COACHING_PROFILE";
    public static final String EXTRA_COACHING_VAR = "EXTRA_COACHING_VAR";
    public static final String EXTRA_COACHING_RESULT = "EXTRA_COACHING_RESULT";
    public static final String EXTRA_COACHING_ENERGY = "EXTRA_COACHING_ENERGY";
    public static final String EXTRA_FLOW_ERROR_CODE = "EXTRA_FLOW_ERROR_CODE";
    public static final String EXTRA_USER_PROFILE = "EXTRA_USER_PROFILE";
    public static final String EXTRA_HEART_MONITOR = "EXTRA_HEART_MONITOR";
    public static final String EXTRA_POWER_SAVING_MODE = "power_saving_mode";
    public static final String EXTRA_ERROR = "EXTRA_ERROR";
    public static final String EXTRA_ERROR_CODE = "EXTRA_ERROR_CODE";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";

    /**
     * Constants for Handler
     */

    public static final int IS_COACH_ACTIVATED = 1;

    /**
     * Constant for performance logs spec
     */
    public static final String PERFORMANCE_TAG = "Performance";
    public static final int PERFORM_END_INDEX = 17;

    /**
     * Constant for Socket operation id and key name
     */
    public static final int DEFAULT_CONNECTOR = 0;
    /**
     * The connector ids DEFAULT 0, PEDOCOUNT 1, GPS 7, ALL 8, DASHBOARD 9, BAROMETER 10,
     * WEARABLE_MESSAGE 11, CAPABILITY 12, MANAGER_CAPABILITY 13 and ACTION_MESSAGE 14 are all
     * distinct, so they can serve together as switch case labels. ALL_CONNECTOR is its own value
     * 8, not a bitwise union of the others, and must be tested by equality.
     */
    public static final int ALL_CONNECTOR = 8;
    public static final int PEDOCOUNT_CONNECTOR = 1;
    public static final int DASHBOARD_CONNECTOR = 9;
    public static final int WEARABLE_MESSAGE_CONNECTOR = 11;
    public static final int BAROMETER_CONNECTOR = 10;
    public static final int GPS_CONNECTOR = 7;
    public static final int CAPABILITY_CONNECTOR = 12;

    /**
     * Constant for socket performance
     */
    public static final int PERFORM_INIT_INDEX = 2;

    /**
     * Constants for Exercise time String key
     */
    public static final String MAX_HEARTRATE = "MAX_HEARTRATE";
    public static final String MAX_ALTITUDE = "MAX_ALTITUDE";
    public static final String MIN_ALTITUDE = "MIN_ALTITUDE";
    public static final String MAX_SPEED = "MAX_SPEED";
    public static final String AVERAGE_SPEED = "AVERAGE_SPEED";

    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    /**
     * The key text reads EXTRA_LASTRECEIVE_TIME, without the underscore the identifier has, so any
     * code that reads this extra by a typed-in key must use the value, not the constant's name.
     */
    public static final String EXTRA_LAST_RECEIVE_TIME = "EXTRA_LASTRECEIVE_TIME";
    public static final String EXTRA_RESET_TIME = "EXTRA_RESET_TIME";

    public static final String EXTRA_DEVICE_ID = "device_id";

    /**
     * Intent Actions used to send data from
     * provider to ShealthService and vice-versa
     */
    public static final String DASHBOARD_ACTION_DATA_SEND = "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_DATA_SEND";
    /**
     * The DASHBOARD_ actions share one prefix; the REQUEST_SYNC and REQUEST_SYNC_INTERNAL pair
     * again differ only by suffix, so each needs its own filter entry.
     */
    public static final String DASHBOARD_ACTION_REQUEST_SYNC = "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC";
    public static final String DASHBOARD_ACTION_USER_RESPONSE_INTERNAL = "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL";
    public static final String DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL = "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL";
    public static final String ACTION_PROFILE_UPDATE = "com.samsung.android.shealth.ACTION_PROFILE_UPDATE";
    public static final String ACTION_DATA_SEND = "com.samsung.android.shealth.ACTION_GEAR2_DATA_SEND";
    public static final String ACTION_REQUEST_SYNC = "com.samsung.android.shealth.ACTION_GEAR2_REQUEST_SYNC";
    public static final String ACTION_GEAR2_SYNC = "com.samsung.android.shealth.ACTION_GEAR2_SYNC";
    public static final String ACTION_SHEALTH_SERVICE_STATUS = "com.samsung.android.shealth.GEAR2.SERVICE_STATUS";
    public static final String ACTION_SHEALTH_START_SERVICE = "com.samsung.android.shealth.GEAR2.START_SERVICE";
    public static final String ACTION_SHEALTH_SERVICE_STATUS_INTERNAL = "com.samsung.android.shealth.SERVICE_STATUS_INTERNAL";
    public static final String ACTION_SHEALTH_SERVICE_SYNC_DONE = "com.samsung.android.shealth.GEAR2.SYNC_DONE";
    public static final String ACTION_MESSAGE_RESULT = "action_message_result";
    public static final String ACTION_MESSAGE_TYPE = "action_message_type";
    public static final String ACTION_MESSAGE_DATA = "data";
    public static final String ACTION_MESSAGE_REQUEST_DATA = "REQUEST_DATA";
    public static final String ACTION_MESSAGE_TYPE_STORE = "storeLink";
    public static final String ACTION_MESSAGE_TYPE_TILE = "tileViewer";
    public static final String ACTION_MESSAGE_TYPE_LAUNCH_SAMSUNG_HEALTH = "launchSamsungHealth";
    public static final String ACTION_MESSAGE_TYPE_NOTIFICATION = "notification";
    public static final String ACTION_MESSAGE_TYPE_UNDEFINED = "undefined";

    /**
     * Continues the connector numbering after MANAGER_CAPABILITY_CONNECTOR (13); a new connector
     * id must avoid 0, 1 and 7 through 14.
     */
    public static final int ACTION_MESSAGE_CONNECTOR = 14;
    /**
     * Because this is a constant true, a guard like if (ACTIVATE_DEVICE_INFO_LOG) always runs;
     * setting it false lets javac drop the guarded code from classes compiled against it, which is
     * why a change needs a full rebuild.
     */
    public static final boolean ACTIVATE_DEVICE_INFO_LOG = true;
    public static final String DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DATA = "DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DATA";
    public static final String DATA_TYPE_GEAR2_TO_HOST_BAROMETER_STATUS_REQUEST = "DATA_TYPE_GEAR2_TO_HOST_BAROMETER_STATUS_REQUEST";
    public static final boolean ACTIVATE_FIRST_BEAT_SERVER_LOG = true;
    public static final String DATA_TYPE_CAPABILITY_INFO = "CAPABILITY_INFO";
    public static final String DATA_TYPE_EXTRA_COACHING_RESPONSE = "EXTRA_COACHING_RESPONSE";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_REQUEST = "DATA_TYPE_GEAR_TO_HOST_GPS_REQUEST";
    public static final String DATA_TYPE_HOST_TO_GEAR_GPS_DATA = "DATA_TYPE_HOST_TO_GEAR_GPS_DATA";
    public static final String DATA_TYPE_HOST_TO_GEAR_GPS_EXTRA_DATA = "DATA_TYPE_HOST_TO_GEAR_GPS_EXTRA_DATA";
    /**
     * The four capability strings differ only in their package prefix and direction, and none
     * equals REQUEST_CAPABILITY or RESPONSE_CAPABILITY near the top, so code must pick the
     * constant for the exact direction it handles.
     */
    public static final String DATA_TYPE_HOST_TO_GEAR_REQUEST_CAPABILITY = "com.samsung.android.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_HOST_TO_GEAR_RESPONSE_CAPABILITY = "com.samsung.android.app.shealth.RESPONSE_CAPABILITY";
    public static final String DATA_TYPE_GEAR_TO_HOST_REQUEST_CAPABILITY = "com.samsung.wearable.app.shealth.REQUEST_CAPABILITY";
    public static final String DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY = "com.samsung.wearable.app.shealth.RESPONSE_CAPABILITY";
    public static final String DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL = "com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL";
    public static final String DATA_TYPE_HOST_TO_GEAR_GPS_RESPONSE = "DATA_TYPE_HOST_TO_GEAR_GPS_RESPONSE";
    /**
     * Holds Gear_Sync_Cmd, which is a different string from
     * RECEIVER_ACTION_CMD_SYNC_FROM_PEDOMETER (Gear2_Sync_Cmd); the two are not interchangeable in
     * an equals test.
     */
    public static final String DATA_TYPE_GEAR_TO_HOST_GEAR_SYNC_CMD = "Gear_Sync_Cmd";
    public static final String DATA_TYPE_GEAR_TO_HOST_GEAR_SYNC_DONE = "com.samsung.android.shealth.GEAR.SYNC_DONE";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_EXERCISE_START = "DATA_TYPE_GEAR_TO_HOST_GPS_EXERCISE_START";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_PAUSE = "DATA_TYPE_GEAR_TO_HOST_GPS_PAUSE";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_RESUME = "DATA_TYPE_GEAR_TO_HOST_GPS_RESUME";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_END = "DATA_TYPE_GEAR_TO_HOST_GPS_END";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_CHECK_STATUS = "DATA_TYPE_GEAR_TO_HOST_GPS_CHECK_STATUS";
    public static final String DATA_TYPE_GEAR_TO_HOST_GPS_CANCEL_REQUEST = "DATA_TYPE_GEAR_TO_HOST_GPS_CANCEL_REQUEST";
    /**
     * The GEAR2 GPS set mirrors the GEAR GPS set above (request, start, pause, resume, end, check
     * status, cancel) and adds DATA_TYPE_GEAR2_TO_HOST_GPS_NO_EXERCISE, which has no GEAR
     * counterpart.
     */
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_REQUEST = "DATA_TYPE_GEAR2_TO_HOST_GPS_REQUEST";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_EXERCISE_START = "DATA_TYPE_GEAR2_TO_HOST_GPS_EXERCISE_START";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_NO_EXERCISE = "DATA_TYPE_GEAR2_TO_HOST_GPS_NO_EXERCISE";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_PAUSE = "DATA_TYPE_GEAR2_TO_HOST_GPS_PAUSE";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_RESUME = "DATA_TYPE_GEAR2_TO_HOST_GPS_RESUME";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_END = "DATA_TYPE_GEAR2_TO_HOST_GPS_END";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_CHECK_STATUS = "DATA_TYPE_GEAR2_TO_HOST_GPS_CHECK_STATUS";
    public static final String DATA_TYPE_GEAR2_TO_HOST_GPS_CANCEL_REQUEST = "DATA_TYPE_GEAR2_TO_HOST_GPS_CANCEL_REQUEST";
    public static final String DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DONE = "DATA_TYPE_GEAR2_TO_HOST_DASHBOARD_SYNC_DONE";
    public static final String DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL = "DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL";
    public static final String DATA_TYPE_HOST_TO_GEAR2_BAROMETER_EXTRA_DATA = "DATA_TYPE_HOST_TO_GEAR2_BAROMETER_EXTRA_DATA";
    /**
     * Barometer status is sent as one of two distinct type strings rather than a boolean extra, so
     * a receiver decides true or false by which string arrived.
     */
    public static final String DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_TRUE = "DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_TRUE";
    public static final String DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_FALSE = "DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_FALSE";
    /**
     * Screen on and off each come in a GEAR and a GEAR2 spelling; handling one device family needs
     * both strings of that family.
     */
    public static final String DATA_TYPE_GEAR_TO_HOST_LCD_ON = "DATA_TYPE_GEAR_TO_HOST_LCD_ON";
    public static final String DATA_TYPE_GEAR_TO_HOST_LCD_OFF = "DATA_TYPE_GEAR_TO_HOST_LCD_OFF";
    public static final String DATA_TYPE_GEAR2_TO_HOST_LCD_ON = "DATA_TYPE_GEAR2_TO_HOST_LCD_ON";
    public static final String DATA_TYPE_GEAR2_TO_HOST_LCD_OFF = "DATA_TYPE_GEAR2_TO_HOST_LCD_OFF";
    public static final String RESPONSE_DATA_COMPRESS = "COMPRESSED";
    public static final String DATA_TYPE_HOST_TO_GEAR2_DASHBOARD_SYNC_REQUEST = "DATA_TYPE_HOST_TO_GEAR2_DASHBOARD_SYNC_REQUEST";
    public static final String DATA_TYPE_HOST_TO_GEAR2_DASHBOARD_SYNC_DATA = "DATA_TYPE_HOST_TO_GEAR2_DASHBOARD_SYNC_DATA";
    public static final String DATA_TYPE_HOST_TO_GEAR_GPS_READY = "DATA_TYPE_HOST_TO_GEAR_GPS_READY";
    /**
     * Three spellings of the response: the public action, an _INTERNAL one and an _INTERNAL_SOCKET
     * one; each is a separate action for intent matching.
     */
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_ACTION_SHEALTH_RESPONSE = "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_ACTION_SHEALTH_RESPONSE_INTERNAL = "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET = "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET";

    public static final String EXTRA_CRYPTOGRAPHIC_NONCE = "EXTRA_CRYPTOGRAPHIC_NONCE";
    public static final String EXTRA_DEVICE_TYPE = "EXTRA_DEVICE_TYPE";
    public static final String EXTRA_DEVICE_INFORMATION = "DEVICE_INFORMATION";
    public static final String RES_ACTION_DATA = "RES_ACTION_DATA";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_GEAR_SERVICE_STATUS = "com.samsung.android.shealth.GEAR_SERVICE_STATUS";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_GEAR_SERVICE_STATUS_INTERNAL = "com.samsung.android.shealth.GEAR_SERVICE_STATUS_INTERNAL";
    public static final String DATA_TYPE_PROVIDER_TO_SHEALTH_GEAR_START_SERVICE = "com.samsung.android.shealth.GEAR_START_SERVICE";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_ACTION_GEAR_REQUEST_SYNC = "com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_ACTION_GEAR_REQUEST_SYNC_INTERNAL = "com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL";
    public static final String DATA_TYPE_PROVIDER_TO_SHEALTH_ACTION_GEAR_SYNC = "com.samsung.android.shealth.ACTION_GEAR_SYNC";
    public static final String DATA_TYPE_ACTION_GEAR_SHEALTH_SYNC = "Gear_SHealth_Sync";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_SYNC_ERROR = "com.samsung.android.shealth.HEALTH_SYNC_ERROR";
    public static final String DATA_TYPE_SHEALTH_TO_PROVIDER_SYNC_ERROR_INTERNAL = "com.samsung.android.shealth.HEALTH_SYNC_ERROR_INTERNAL";

    /**
     * A string, unlike the int SHEALTH_4_5_VERSION with the same digits; comparing versions as
     * strings is lexicographic, so "10000000".compareTo(CHECK_UPGRADE_VER_45) is negative although
     * 10000000 > 4500000 numerically. Parse to int before comparing.
     */
    public static final String CHECK_UPGRADE_VER_45 = "4500000";

    public static final int DEFAULT_SAP_PROVIDER_CHANNEL_ID = 999;
    /**
     * Differs from DEFAULT_SAP_PROVIDER_CHANNEL_ID (999), so the two channel ids must not be
     * swapped when opening or checking a channel.
     */
    public static final int DEFAULT_SAP_CHANNEL_ID = 4562;

    /**
     * Preference Key String
     */
    public static final String UPS_MODE_STATUS_PREF = "ups_mode_status_pref";
    public static final String UPS_MODE_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
    /**
     * UPS_MODE_ON is a prefix of UPS_MODE_OFF, so startsWith or contains with UPS_MODE_ON also
     * matches the off action; compare with equals, or test UPS_MODE_OFF first.
     */
    public static final String UPS_MODE_ON = "com.samsung.android.gearoplugin.wearable.upsmode";

    /**
     *  Constant for capability keys
     */
    public static final String MESSAGE_DEVICE = "DEVICE";
    public static final String MESSAGE_DEVICE_TYPE = "DEVICETYPE";
    public static final String MESSAGE_VERSION = "VERSION";
    public static final String MESSAGE_PEDO_TIME_SLOT = "EXTRA_PEDO_TIMESLOT";
    public static final String MESSAGE_SLEEP_TIME_SLOT = "EXTRA_SLEEP_TIMESLOT";

     /**
      * Two spellings of the same pedometer setting sync action, one under android.intent and one
      * under com.samsung.android.intent; a receiver hearing both senders must add each to its
      * filter.
      */
     public static final String RECEIVER_ACTION_REQUEST_BACKWARD = "android.intent.action.PEDOMETER_SETTING_SYNC";
     public static final String RECEIVER_ACTION_REQUEST = "com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC";
     public static final String RECEIVER_ACTION_REQUEST_INTERNAL = "com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC_INTERNAL";

    public static final String RECEIVER_ACTION_SAP_CHANNEL_CONNECTED = "com.samsung.wmanager.SAP_CHANNEL_CONNECTED";

    public static final String CAPABILITY_FOR_SHEALTH = "shealth";
    public static final String CAPABILITY_FOR_WEARABLE_MANAGER = "wearable_manager";
    public static final String CAPABILITY_FOR_WEARABLE = "wearable";
    /**
     * Two distinct command texts for one pedometer sync command; a matcher accepting either must
     * check both.
     */
    public static final String RECEIVER_ACTION_CMD_SYNC_FROM_PEDOMETER = "Gear2_Sync_Cmd";
    public static final String RECEIVER_ACTION_CMD_SYNC_FROM_PEDOMETER1 = "pedometer-sync-cmd";

    public static final String INTENT_EXTRA_NAME_SHOW_DATE = "show_date";
    public static final String INTENT_EXTRA_NAME_TEXT_COLOR = "text_color";

    /**
     * Constants for Response Broadcasts
     */
     public static final String RECEIVER_ACTION_ACK_REPLACE_SYNCED_DATA = "com.sec.android.app.shealth.ACK_REPLACE_SYNCED_DATA";
     public static final String RECEIVER_ACTION_REQUEST_DATA = "sec.intent.action.RECEIVER_ACTION_REQUEST_DATA";
     public static final String RECEIVER_ACTION_CLICK_DATA = "sec.intent.action.RECEIVER_ACTION_CLICK_DATA";

    /**
     * These mirror the sign convention of Comparable.compareTo, but compareTo may return any
     * negative or positive number, so reduce its result with Integer.signum before comparing
     * against these constants.
     */
    public static final int VERSION_COMPARE_GREATER = 1;
    public static final int VERSION_COMPARE_EQUAL = 0;
    public static final int VERSION_COMPARE_LESSER = -1;
    /**
     * Lies between SHEALTH_4_5_VERSION (4500000) and SHEALTH_4_7_VERSION (4700000), so it passes a
     * 4.5 threshold check but fails a 4.7 one.
     */
    public static final int SHEALTH_VERSION_FOR_GEAR2LITE = 4600035;
    public static final int SHEALTH_VERSION_NAME_EMPTY = -1;
    /**
     * One below 3900000, so for ints version <= 3899999 and version < 3900000 are the same test;
     * SHEALTH_3_5_5_VERSION (3550000) falls at or below it and SHEALTH_4_0_VERSION (4000000) above
     * it.
     */
    public static final int SHEALTH_VERSION_NOT_SUPPORT_CAPABILITY = 3899999;
    public static final String PROVIDER_RESPONSE_MESSAGE_SYNC = "shealth-get-req";
    public static final String PROVIDER_RESPONSE_MESSAGE_REPLACE = "shealth-replacesynceddata-cmd";

    /**
     * Constants for Tizen Application
     */
    public static final String SAPROVIDERSERVICESTARTRECEIVER_START = "com.sec.android.SAPROVIDERSERVICESTARTRECEIVER_START";
    /**
     * MODEL_NAME_GEAR1 and ACCESSORY_DEVICE_NAME_GEAR hold identical text, as do
     * MODEL_NAME_GEAR1_TIZEN and COMMON_MODEL_NAME; COMMON_MODEL_NAME is contained in every
     * MODEL_NAME_ value except MODEL_NAME_UNKNOWN, so a contains test with it cannot tell models
     * apart.
     */
    public static final String MODEL_NAME_GEAR1 = "GALAXY Gear";
    public static final String MODEL_NAME_GEAR1_TIZEN = "Gear";
    /**
     * MODEL_NAME_GEAR2 is a prefix of MODEL_NAME_GEAR2_LITE and MODEL_NAME_GEAR2_NEO, so a
     * startsWith match must try the longer names first or it will classify both as
     * MODEL_NAME_GEAR2.
     */
    public static final String MODEL_NAME_GEAR2 = "Gear 2";
    public static final String MODEL_NAME_GEAR2_LITE="Gear 2 Lite";
    public static final String MODEL_NAME_GEAR2_NEO = "Gear 2 Neo";
    public static final String MODEL_NAME_GEAR_FIT2 = "Gear Fit2";
    public static final String MODEL_NAME_UNKNOWN = "Unknown";
    public static final String ACCESSORY_DEVICE_NAME_GEAR="GALAXY Gear";
    public static final String COMMON_MODEL_NAME = "Gear";
    /**
     * MODEL_NAME_GEARS is likewise a prefix of MODEL_NAME_GEARS2 and MODEL_NAME_GEAR_S3, so prefix
     * matching must test those two before it.
     */
    public static final String MODEL_NAME_GEARS="Gear S";
    public static final String MODEL_NAME_GEARS2 = "Gear S2";
    public static final String MODEL_NAME_GEAR_S3="Gear S3";
    public static final String STATUS_INSTALLED = "installed";
    /**
     * Holds the same package name as ApplicationInformation.GearR below.
     */
    public static final String PLUGIN_PACKAGE_NAME = "com.samsung.android.gearrplugin";
    public static final String RECEIVER_ACTION_NEW_GEAR_FIT_VIEWER = "com.samsung.android.gearoplugin.launchnewgearfitviewer";
    public static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    public static final String STATUS_UNINSTALLED = "uninstalled";
    public static final String UI_RESULT_BAD_REQUEST = "bad_request";
    public static final String UI_RESULT_COMPLETED = "completed";


    // SAP Auth Key
    public static final String WEARABLE_SIGNATURE = "com.samsung.android.health.wearable.Signature";

    /**
     * Constants for UNIT manipulation
     */
    public static final int KG_VALUE = 0;
    /**
     * Unit and gender codes reuse small ints: KG, METERS, CM and MALE are all 0; LBS, FEET, MILE
     * and FEMALE are all 1; YARD is 2. A stored value cannot say which kind it is, so the field it
     * came from decides.
     */
    public static final int LBS_VALUE = 1;
    public static final int METERS_VALUE = 0;
    public static final int FEET_VALUE = 1;
    public static final int MILE_VALUE = 1;
    public static final int YARD_VALUE = 2;
    public static final int CM_VALUE = 0;
    public static final int MALE_VALUE = 0;
    public static final int FEMALE_VALUE = 1;
    public static final int TOTAL_EXERCISE = 4;

    public static final String GEARSMODULE_TAG ="GearS-";
    public static final String GEAR1MODULE_TAG ="Gear1-";

    /**
     * Protocol versions are doubles; 4.51 has no exact binary form, but == holds against another
     * use of the same literal, as in the DeviceInformation entries, while values computed by
     * arithmetic should be compared with < or >.
     */
    public static final double VERSION_3_01 = 3.01;
    public static final double VERSION_4_01 = 4.01;
    public static final double VERSION_4_51 = 4.51;
    public static final double VERSION_0 = 0;


    /**
     * Lies above SHEALTH_2_5_VERSION (25000) and below SHEALTH_3_0_VERSION (3000000) in plain int
     * order.
     */
    public static final int SHEALTH_BR_SYNC_VERSION = 25337;
    public static final String CODE_CMD_REMOTE_SETTING_SYNC = "pedometer-remote-setting-sync";
    /**
     * Constants used for Gear App Identifier
     */
    public static final String SHEALTH_REPLACED = "com.sec.android.SHEALTH_REPLACED";
    public static final String SHEALTH_REPLACED_INTERNAL = "com.sec.android.SHEALTH_REPLACED_INTERNAL";
    /**
     * APPLICATION_NAME and APPLICATION_TYPE repeat the name and type of
     * ApplicationInformation.GearO (50004); read them from the enum instead.
     */
    @Deprecated
    public static final String APPLICATION_NAME = "Gear O Plugin";
    @Deprecated
    public static final int APPLICATION_TYPE = 50004;
    public static final String OS_ANDROID = "android";

    public static class MOBILE_CONNECTION_MANAGER{
        public static final String SHEALTH_PROVIDER_BOUND = "ShealthProviderBound";
        public static final String SHEALTH_BOUND = "ShealthBound";
        public static final String GEAR_BOUND="GearBound";
    }

    // Error Code for select operation
    public static class SOCKET_ERROR{
        /**
         * Select-operation result codes 1 to 3; callers compare by value, so renumbering changes
         * behaviour in any branch keyed on them.
         */
        public static final int COMMON_OPERATION =1;
        public static final int SEND_ERROR_MESSAGE_AND_STOP_TIMER=2;
        public static final int STOP_TIMER=3;
    }

    public static final int SHEALTH_4_5_VERSION = 4500000;
    public static final int SHEALTH_4_7_VERSION = 4700000;
    public static final int SHEALTH_4_8_VERSION = 4800000;
    /**
     * Equal to SHEALTH_4_8_VERSION, so a check against either constant gives the same result.
     */
    public static final int VOLT_SUPPORT_VERSION = 4800000;

    public static final int MANAGER_CAPABILITY_CONNECTOR = 13;

    public static class WManagerConnected{
       /**
        * A string "1", not an int, so compare stored values with equals rather than parsing or ==.
        */
       public static final String CONNECTED = "1";
    }

    public static final class TIMER {
        /**
         * The two delays are held side by side so the START_TRANSFER_NOW_GEAR1 value can differ
         * from the general one; 7000 is far shorter than 300000 in whatever unit the caller uses.
         */
        public static final int START_TRANSFER_NOW = 300000;
        public static final int START_TRANSFER_NOW_GEAR1 = 7000;
    }

    public static final class GEAR_EXERCISE_TYPE {
        /**
         * Walking through hiking are the contiguous codes 0 to 3, and the other sports start at
         * 101, so a check 0 <= type <= 3 separates the first four from the rest.
         */
        public static final int WALKING = 0;
        public static final int RUNNING = 1;
        public static final int CYCLING = 2;
        public static final int HIKING = 3;
        public static final int AEROBIC = 101;
        public static final int BADMINTON = 102;
        public static final int STRENGTHWORKOUTS = 108;
        public static final int BASKETBALL = 109;
        public static final int SOCCER = 115;
        public static final int TENNIS = 119;
        public static final int YOGA = 120;
        public static final int ICESKATING = 123;
        public static final int INLINESKATE = 125;
        public static final int SKIING = 126;
        public static final int SNOWBOARDING = 127;
        public static final int TABLETENNIS = 128;
    }

    public static final class GEAR_MANAGER_STATUS {
        /**
         * Status codes run 1 to 4 with no 0, so an unset int field (0) matches none of them.
         */
        public static final int INACTIVE = 1;
        public static final int NO_ORDERING = 2;
        public static final int ORDERING = 3;
        public static final int ACTIVE = 4;
    }

    public static final class FITNESS_LEVEL {
        /**
         * Levels run 1 to 7 in ascending order, so ordering comparisons such as level >= GOOD (5)
         * work directly.
         */
        public static final int WELL_BELOW_AVERAGE = 1;
        public static final int BELOW_AVERAGE = 2;
        public static final int FAIR = 3;
        public static final int AVERAGE = 4;
        public static final int GOOD = 5;
        public static final int VERY_GOOD = 6;
        public static final int EXCELLENT = 7;
    }



    public static final class EXERCISE_TYPE {
        /**
         * These four codes follow the same order as GEAR_EXERCISE_TYPE's first four, offset by
         * 18002: for example RUNNING is 18003 here and 18003 - 18002 = 1 there. The two numberings
         * must be translated, never mixed.
         */
        public static final int WALKING = 18002;
        public static final int RUNNING = 18003;
        public static final int CYCLING = 18004;
        public static final int HIKING = 18005;
    }


    public static final class DEVICE_TYPE {
        /**
         * GEAR_NONE (0) is outside the 1000 to 1006 device range; GEAR_S2, GEAR_FIT2 and GEAR_S3
         * equal the manager device types in DeviceInformationBackward.
         */
        public static final int GEAR_NONE = 0;
        public static final int GEAR_1 = 1000;
        public static final int GEAR_2 = 1001;
        public static final int GEAR_S = 1002;
        public static final int GEAR_S2 = 1003;
        public static final int GEAR_2LITE = 1004;
        public static final int GEAR_FIT2 = 1005;
        public static final int GEAR_S3 = 1006;
    }

    /**
     * Constants for app identifier used by GearMobile
     */
    public enum ApplicationInformation {
        /**
         * Declaration order fixes each constant's ordinal() and the order of values(), so
         * inserting or reordering entries changes both.
         */
        GearO (50004,"Gear O Plugin","com.samsung.android.gearoplugin"),
        GearG (50005,"Gear G Plugin","com.samsung.android.geargplugin"),
        GearP (50007,"Gear P Plugin","com.samsung.android.gearpplugin"),
        GearR (50009,"Gear R Plugin","com.samsung.android.gearrplugin"),
        GearN (50010,"Gear N Plugin","com.samsung.android.gearnplugin");

        /**
         * Set once by the constructor; the enum has no setters, so each constant keeps its values
         * for the life of the class.
         */
        private int mHealthApplicationType;
        private String mApplicationName;
        private String mPackageName;
        @Deprecated
        private String mConnectedWearable;

        public int getHealthApplicationType() {
            return mHealthApplicationType;
        }
        public String getApplicationName() {
            return mApplicationName;
        }
        public String getPackageName(){
            return mPackageName;
        }


        /**
         * Runs once per constant when the enum class is initialized, copying the type code,
         * display name and package name into that constant.
         */
        ApplicationInformation(int type, String applicationName,String packageName){
            mHealthApplicationType = type;
            mApplicationName = applicationName;
            mPackageName=packageName;
        }
    }

    /**
     * Constants for model names used by Gear manager
     */
    public enum DeviceInformation {
        /**
         * In every entry the health and manager device types are equal, unlike
         * DeviceInformationBackward, and the same model name is passed twice, as name and as
         * connected wearable.
         */
        GearFit2Pro(10040, 10040, "Gear Fit2 Pro", "Gear Fit2 Pro", 4800000, 4.51, 3006),
        GearSport(10041, 10041, "Gear Sport", "Gear Sport", 4800000, 4.51, 3006),

        /**
         * GearS4 below repeats 10045 but is declared after this entry, so a scan of values()
         * stopping at the first match on 10045 returns GalaxyWatch.
         */
        GalaxyWatch(10045, 10045, "Galaxy Watch", "Galaxy Watch", 5800001, 4.51, 3006),
        /**
         * @deprecated Shares the device types of GalaxyWatch
         */
        @Deprecated GearS4(10045, 10045, "Gear S4", "Gear S4", 5800001, 4.51, 3006),

        /**
         * @deprecated Shares the device types of GalaxyWatchActive
         */
        @Deprecated GalaxyPulse(10046, 10046, "Galaxy Pulse", "Galaxy Pulse", 5800001, 4.51, 3006),
        /**
         * GalaxyPulse, declared just above, repeats 10046, so a first-match scan of values() by
         * device type returns GalaxyPulse, not this entry; matching on model name reaches this
         * one.
         */
        GalaxyWatchActive(10046, 10046, "Galaxy Watch Active", "Galaxy Watch Active", 5800001, 4.51, 3006),

        GalaxyWatchActive2(10049, 10049, "Galaxy Watch Active2", "Galaxy Watch Active2", 5800001, 4.51, 3006),
        GalaxyWatch3(10050, 10050, "Galaxy Watch3", "Galaxy Watch3", 5800001, 4.51, 3006);
        private int mHealthDeviceType;
        private int mManagerDeviceType;
        private String mModelName;
        /**
         * Most entries require 5800001, higher than every version constant in this file; the first
         * two need 4800000, equal to SHEALTH_4_8_VERSION.
         */
        private int mMinimumSupportedSamsungHealthVersion;
        private double mSupportedProtocolVersion;
        private int mSapSyncStartCode;
        @Deprecated
        private String mConnectedWearable;

        public int getHealthDeviceType() {
            return mHealthDeviceType;
        }

        public int getManagerDeviceType() {
            return mManagerDeviceType;
        }

        public String getModelName() {
            return mModelName;
        }


        public int getMinimumSupportedSamsungHealthVersion() {
            return mMinimumSupportedSamsungHealthVersion;
        }

        public double getSupportedProtocolVersion() {
            return mSupportedProtocolVersion;
        }

        public int getSapSyncStartCode() {
            return mSapSyncStartCode;
        }

        /**
         * Returns the fourth constructor argument, which in every shown entry repeats the model
         * name.
         */
        @Deprecated
        public String getConnectedWearable() {
            return mConnectedWearable;
        }

        /**
         * The parameters arrive as health type, manager type, name, connected wearable, minimum
         * version, protocol, sync code; connectedWearable is stored last, so keep the argument
         * order when adding entries.
         */
        DeviceInformation(int healthDeviceType, int managerDeviceType, String modelName, String connectedWearable, int minimumSHealthVersion, double supportedProtocolVersion, int sapSyncStartCode) {
            mHealthDeviceType = healthDeviceType;
            mManagerDeviceType = managerDeviceType;
            mModelName = modelName;
            mMinimumSupportedSamsungHealthVersion = minimumSHealthVersion;
            mSupportedProtocolVersion = supportedProtocolVersion;
            mSapSyncStartCode = sapSyncStartCode;
            mConnectedWearable = connectedWearable;
        }
    }

    /**
     * Constants for model names used by Gear manager
     */
    @SuppressWarnings("unused")
    public enum DeviceInformationBackward {
        /**
         * Health types 10032, 10035 and 10038 equal GEARS2_DEVICE_TYPE, GEAR_FIT2_DEVICE_TYPE and
         * GEAR_S3_DEVICE_TYPE at the end of the file; manager types 1003, 1005 and 1006 equal the
         * DEVICE_TYPE codes.
         */
        GearS2(10032, 1003, "Gear S2", "Gear S2", 4800000, 4.51, 3006),
        GearFit2(10035, 1005, "Gear Fit2", "Gear Fit2", 4800000, 4.51, 3006),
        GearS3(10038, 1006, "Gear S3", "Gear S3", 4800000, 4.51, 3006);

        private int mHealthDeviceType;
        private int mManagerDeviceType;
        private String mModelName;
        private int mMinimumSupportedSamsungHealthVersion;
        private double mSupportedProtocolVersion;
        private int mSapSyncStartCode;
        @Deprecated
        private String mConnectedWearable;

        public int getHealthDeviceType() {
            return mHealthDeviceType;
        }

        public int getManagerDeviceType() {
            return mManagerDeviceType;
        }

        public String getModelName() {
            return mModelName;
        }

        DeviceInformationBackward(int healthDeviceType, int managerDeviceType, String modelName, String connectedWearable, int minimumSHealthVersion, double supportedProtocolVersion, int sapSyncStartCode) {
            mHealthDeviceType = healthDeviceType;
            mManagerDeviceType = managerDeviceType;
            mModelName = modelName;
            mMinimumSupportedSamsungHealthVersion = minimumSHealthVersion;
            mSupportedProtocolVersion = supportedProtocolVersion;
            mSapSyncStartCode = sapSyncStartCode;
            mConnectedWearable = connectedWearable;
        }
    }

    /**
     * GEAR2LITE, GEARS, GEARS2, GEAR_FIT2 and GEAR_S3 hold the same text as the matching
     * MODEL_NAME_ constants, but GEAR1 and GEAR2 do not, so these two are not interchangeable with
     * model names.
     */
    public static class ConnectedWearable {
        public static final String GEAR1 = "Gear1";
        public static final String GEAR2 = "Gear2";
        public static final String GEAR2LITE = "Gear 2 Lite";
        public static final String GEARS = "Gear S";
        public static final String GEARS2 = "Gear S2";
        public static final String GEAR_FIT2 = "Gear Fit2";
        public static final String GEAR_S3 = "Gear S3";
    }

    public static class PERFORMANCE {
        /**
         * Steps numbered in round-trip order: data received from the wearable (1), passed on (2),
         * coaching response returned (3), sent back to the wearable (4).
         */
        public static final int GEAR_DATA_RECEIVED = 1;
        public static final int GEAR_DATA_TO_SHEALTH = 2;
        public static final int COACHING_RESPONSE_FROM_SHEALTH = 3;
        public static final int COACHING_RESPONSE_TO_GEAR = 4;
    }

    public static class SYNC_LOG
    {
        /**
         * Bracketed tags put at the start of log lines so a sync, capability or message flow can
         * be filtered out of the log.
         */
        public static final String SYNC_FLOW = "[WEARABLE_FLOW]";
        public static final String CAPA_FLOW = "[CAPA_FLOW]";
        public static final String MSG_FLOW = "[WEARABLEMSG_FLOW]";
    }

    /**
     * Gson loses generic types to erasure, so each anonymous TypeToken subclass records its type
     * argument, and getType() yields a Type for Gson's fromJson.
     */
    public static class TYPE_TOKENIZER {

        /**
         * These Type fields are not compile-time constants; they are built when this nested class
         * is first used, on the first access to any of them.
         */
        public static class JSON_OBJECT_TYPE {
            public static final Type RESPONSE_TYPE = new TypeToken<WearableResponseData>() {
            }
                    .getType();
            public static final Type REQUEST_TYPE = new TypeToken<WearableRequestData>() {
            }
                    .getType();
            public static final Type WEARABLEMESSAGE_TYPE = new TypeToken<WearableMessageHeader>() {
            }.getType();
            public static final Type CAPABILITY_TYPE = new TypeToken<SACapability>() {
            }.getType();
            public static final Type GEAR1ANDROIDMESSAGE_TYPE = new TypeToken<Gear1Message>(){}.getType();

            public static final Type ACTION_MESSAGE = new TypeToken<ActionMessage>(){}.getType();
        }

        public static class JSON_ARRAY_TYPE {
            /**
             * Passing this Type to fromJson makes Gson build SADeviceInfo elements; a raw
             * ArrayList class would leave each element as a generic map.
             */
            public static final Type GEARAMESSAGE_TYPE = new TypeToken<ArrayList<SADeviceInfo>>() {
            }.getType();

        }
    }

    /**
     * Same value as DeviceInformationBackward.GearS3's health device type.
     */
    public static final int GEAR_S3_DEVICE_TYPE = 10038;

    /**
     * Same value as DeviceInformationBackward.GearS2's health device type.
     */
    public static final int GEARS2_DEVICE_TYPE = 10032;

    /**
     * Same value as DeviceInformationBackward.GearFit2's health device type.
     */
    public static final int GEAR_FIT2_DEVICE_TYPE = 10035;

}

/*
 * Defines the shared constants of a request and response message protocol for location, exercise,
 * download, time and settings services, and two interfaces for converting objects to and from
 * JSON. The constants are numeric command codes, one string message ID per message kind, result
 * and reason codes, and default field values. The class holds no mutable state, and every field is
 * static final. The two debug switches are computed once, when the class initializes, from the
 * Android build type.
 */
package com.samsung.accessory.saproviders.salbsserver;

import android.os.Build;

import org.json.JSONException;

public class SALbsServerModel {
    /**
     * "eng".equals(Build.TYPE) puts the literal first, so a null build type yields false rather
     * than throwing. The flag is true only on engineering builds and cannot change while the
     * process runs.
     */
    public static final boolean DEBUG = "eng".equals(Build.TYPE);
    /**
     * This uses the same build-type test as DEBUG but is a separate field, so JSON output can be
     * switched independently by editing this line alone.
     */
    public static final boolean DEBUG_JSON = "eng".equals(Build.TYPE);
    /**
     * This flag is fixed off whatever the build type.
     */
    public static final boolean DEBUG_TOAST = false;

    /**
     * Command codes come in pairs: each request is odd and its response is the next even value.
     * For example, CMD_REQ_NTP_TIME 0x0D is answered by CMD_RSP_NTP_TIME 0x0E. New pairs must keep
     * this pattern to avoid clashing with existing codes.
     */
    public static final int CMD_REQ_LOCATION = 0x01;
    public static final int CMD_RSP_LOCATION = 0x02;
    public static final int CMD_REQ_DOWNLOAD_GPSPLUS = 0x03;
    public static final int CMD_RSP_DOWNLOAD_GPSPLUS = 0x04;
    public static final int CMD_REQ_LOCATION_SETTING_INFO = 0x05;
    public static final int CMD_RSP_LOCATION_SETTING_INFO = 0x06;
    public static final int CMD_REQ_EXERCISE_INFO = 0x07;
    public static final int CMD_RSP_EXERCISE_INFO = 0x08;
    public static final int CMD_REQ_SWITCH_LOCATION_SETTING = 0x09;
    public static final int CMD_RSP_SWITCH_LOCATION_SETTING = 0x0A;
    public static final int CMD_REQ_DOWNLOAD_HEREMAP = 0x0B;
    public static final int CMD_RSP_DOWNLOAD_HEREMAP = 0x0C;
    public static final int CMD_REQ_NTP_TIME = 0x0D;
    public static final int CMD_RSP_NTP_TIME = 0x0E;
    public static final int CMD_REQ_PDC_INFO = 0x0F;
    public static final int CMD_RSP_PDC_INFO = 0x10;

    /**
     * The internal code sits at 0x46, well above the 0x01–0x10 message range, so it cannot equal
     * any message command code defined here.
     */
    public static final int CMD_INTERNAL_REQ_SERVICE_STOPSELF = 0x46;

    public static final int SF_ARRAY_SIZE = 20;

    public static final int SERVICE_SELFSTOP_DEFAULT_TIMEOUT = 60;

    /**
     * Each request ID and its response ID share a stem and differ only in the "-req" or "-rsp"
     * suffix, as with "lbs-tracking-location-req" and "lbs-tracking-location-rsp".
     */
    public static final String LOC_REQ_MSGID = "lbs-tracking-location-req";
    public static final int LOC_REQ_CMD_START = 0x01;
    public static final int LOC_REQ_CMD_STOP = 0x02;
    public static final int LOC_REQ_CMD_CHANGE_INTERVAL = 0x03;
    public static final int LOC_REQ_CMD_CHANGE_BATCHING_INTERVAL = 0x04;
    /**
     * The default intervals differ by method: 5 for GPS and 20 for WPS. The batching interval
     * defaults to 0.
     */
    public static final int LOC_REQ_GPS_DEFAULT_INTERVAL = 5;
    public static final int LOC_REQ_WPS_DEFAULT_INTERVAL = 20;
    public static final int LOC_REQ_DEFAULT_BATCHING_INTERVAL = 0;
    /**
     * Request methods 0x01 and 0x02 have the same values as the response methods at 0x01 and 0x02.
     * The response set adds 0x03 for batching, a method no request code names.
     */
    public static final int LOC_REQ_METHOD_GPS = 0x01;
    public static final int LOC_REQ_METHOD_WPS = 0x02;

    public static final String LOC_RSP_MSGID = "lbs-tracking-location-rsp";
    /**
     * This is an int, while EXERCISE_INFO_RSP_TIMESTAMP is a long with the same -1 value. Code
     * comparing the two must allow for the type difference.
     */
    public static final int LOC_RSP_TIMESTAMP = -1;
    public static final int LOC_RSP_RESULT_OK = 0x01;
    public static final int LOC_RSP_RESULT_NOK = 0x02;
    /**
     * Reason 0x00 means no problem, and the result code carries OK or NOK separately. A reply
     * therefore needs both fields to be read fully.
     */
    public static final int LOC_RSP_REASON_NO_PROBLEM = 0x00;
    public static final int LOC_RSP_REASON_TIME_OUT = 0x01;
    public static final int LOC_RSP_REASON_LOCATION_SERVICE_DISABLED = 0x02;
    public static final int LOC_RSP_REASON_LOCATION_SERVICE_ENABLED = 0x03;
    public static final int LOC_RSP_REASON_LOCATION_NO_SERVICE = 0x04;
    public static final int LOC_RSP_METHOD_GPS = 0x01;
    public static final int LOC_RSP_METHOD_WPS = 0x02;
    public static final int LOC_RSP_METHOD_BATCHING = 0x03;

    /**
     * Position and altitude default to 0.0. Bearing, speed and both accuracies default to -1.0, a
     * value those readings do not take when real.
     */
    public static final double LOC_RSP_LATITUDE = 0.0;
    public static final double LOC_RSP_LONGITUDE = 0.0;
    public static final double LOC_RSP_ALTITUDE = 0.0;
    public static final double LOC_RSP_BEARING = -1.0;
    public static final double LOC_RSP_SPEED = -1.0;
    public static final double LOC_RSP_H_ACCURACY = -1.0;
    public static final double LOC_RSP_V_ACCURACY = -1.0;

    public static final String EXERCISE_INFO_REQ_MSGID = "lbs-exercise-info-req";
    public static final int EXERCISE_INFO_REQ_DEFAULT_USERGENDER = 0x01;
    public static final int EXERCISE_INFO_REQ_DEFAULT_USERAGE = 30;
    public static final float EXERCISE_INFO_REQ_HEIGHT = (float) 0.0;
    public static final float EXERCISE_INFO_REQ_WEIGHT = (float) 0.0;
    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_DISTANCE = (float) 0.0;
    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_CALORIE = (float) 0.0;
    public static final int EXERCISE_INFO_REQ_DEFAULT_COACHING_DURATION_TIME = 0;
    public static final float EXERCISE_INFO_REQ_DEFAULT_COACHING_SPEED = (float) 0.0;
    /**
     * Commands 0x01–0x05 match the status values START to RESUME at 0x01–0x05. PENDINGSTOP,
     * however, is 0x20 as a command and 0x06 as a status, so a status cannot be produced by
     * copying the command value.
     */
    public static final int EXERCISE_INFO_REQ_CMD_START = 0x01;
    public static final int EXERCISE_INFO_REQ_CMD_STOP = 0x02;
    public static final int EXERCISE_INFO_REQ_CMD_PENDINGSTOP = 0x20;
    public static final int EXERCISE_INFO_REQ_CMD_RESTART = 0x03;
    public static final int EXERCISE_INFO_REQ_CMD_PAUSE = 0x04;
    public static final int EXERCISE_INFO_REQ_CMD_RESUME = 0x05;
    public static final int EXERCISE_INFO_REQ_CMD_CHANGE_INTERVAL = 0x06;
    public static final int EXERCISE_INFO_REQ_CMD_CHANGE_COACHINGSET = 0x07;
    public static final int EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_ENABLED = 0x08;
    public static final int EXERCISE_INFO_REQ_CMD_SET_AUTOPAUSE_PARAMETER = 0x09;
    public static final int EXERCISE_INFO_REQ_CMD_FLUSH_GPS_STATUS = 0x0A;
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_WALK = 0x01;
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_RUN = 0x02;
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_CYCLE = 0x03;
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_HIKING = 0x04;
    public static final int EXERCISE_INFO_REQ_EXERCISE_TYPE_OTHERS = 0x05;
    /**
     * Autopause defaults to disabled (0), with pause and resume windows of 3 each.
     */
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_ENABLED = 0;
    public static final float EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_SPEED_THRESHOLD = (float) 0.556;
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_PAUSE_WINDOW = 3;
    public static final int EXERCISE_INFO_REQ_DEFAULT_AUTOPAUSE_RESUME_WINDOW = 3;
    public static final int EXERCISE_INFO_DEFAULT_INTERVAL = 1;
    public static final int EXERCISE_INFO_DEFAULT_PENDING_TIMEOUT = 30;
    /**
     * Provider type 0x00 means none; the other two values select a provider.
     */
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_NONE = 0x00;
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_WEATHERNEWS = 0x01;
    public static final int EXERCISE_INFO_REQ_PSERVICE_TYPE_ACCUWEATHER = 0x02;

    public static final String EXERCISE_INFO_RSP_MSGID = "lbs-exercise-info-rsp";
    public static final int EXERCISE_INFO_RSP_RESULT_OK = 0x01;
    public static final int EXERCISE_INFO_RSP_RESULT_NOK = 0x02;
    /**
     * Result 0x03 reports a GPS status change. Reasons 0x03–0x07 name a GPS status, while
     * 0x00–0x02 describe the outcome of a command.
     */
    public static final int EXERCISE_INFO_RSP_RESULT_GPS_STATUS_CHANGED = 0x03;
    public static final int EXERCISE_INFO_RSP_REASON_NO_PROBLEM = 0x00;
    public static final int EXERCISE_INFO_RSP_REASON_INVALID_COMMAND = 0x01;
    public static final int EXERCISE_INFO_RSP_REASON_INSUFF_COND_FOR_SERVICE = 0x02;
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_UNAVAILABLE = 0x03;
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_WEAK = 0x04;
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_OK = 0x05;
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_STRONG = 0x06;
    public static final int EXERCISE_INFO_RSP_REASON_GPS_STATUS_OFF = 0x07;
    public static final int EXERCISE_INFO_STATUS_START = 0x01;
    public static final int EXERCISE_INFO_STATUS_STOP = 0x02;
    public static final int EXERCISE_INFO_STATUS_RESTART = 0x03;
    public static final int EXERCISE_INFO_STATUS_PAUSE = 0x04;
    public static final int EXERCISE_INFO_STATUS_RESUME = 0x05;
    public static final int EXERCISE_INFO_STATUS_PENDINGSTOP = 0x06;
    /**
     * Every exercise metric defaults to zero except the timestamp at -1. Flat, incline and decline
     * times are double while their distances are float, so the types differ within each pair.
     */
    public static final long EXERCISE_INFO_RSP_TIMESTAMP = -1;
    public static final double EXERCISE_INFO_RSP_LATITUDE = 0.0;
    public static final double EXERCISE_INFO_RSP_LONGITUDE = 0.0;
    public static final float EXERCISE_INFO_RSP_ALTITUDE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_MIN_ALTITUDE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_MAX_ALTITUDE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_ACCURACY = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_TOTAL_DISTANCE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_SPEED = (float) 0;
    public static final float EXERCISE_INFO_RSP_PACE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_AVG_SPEED = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_AVG_PACE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_MAX_SPEED = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_MAX_PACE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_CONSUMED_CALORIE = (float) 0.0;
    public static final float EXERCISE_INFO_RSP_DURATION_TIME = (float) 0.0;
    public static final int EXERCISE_INFO_RSP_STEP_COUNT = 0;
    public static final float EXERCISE_INFO_RSP_FLAT_DISTANCE = (float) 0.0;
    public static final double EXERCISE_INFO_RSP_FLAT_TIME = 0.0;
    public static final float EXERCISE_INFO_RSP_INCLINE_DISTANCE = (float) 0.0;
    public static final double EXERCISE_INFO_RSP_INCLINE_TIME = 0.0;
    public static final float EXERCISE_INFO_RSP_DECLINE_DISTANCE = (float) 0.0;
    public static final double EXERCISE_INFO_RSP_DECLINE_TIME = 0.0;

    /**
     * Several timeouts in this class use 60, but NTP_REQ_DEFAULT_TIMEOUT is 3000. Check the unit
     * at the call site before reusing one in place of another.
     */
    public static final int GPSPLUS_REQ_DEFAULT_TIMEOUT = 60;
    public static final String GPSPLUS_REQ_MSGID = "lbs-gps-plus-req";
    /**
     * The request side defines methods 0x01–0x03, while the response side lists only 0x01 and
     * 0x02.
     */
    public static final int GPSPLUS_REQ_METHOD_QCT = 0x01;
    public static final int GPSPLUS_REQ_METHOD_BRCM = 0x02;
    public static final int GPSPLUS_REQ_METHOD_LSI = 0x03;

    public static final String GPSPLUS_RSP_MSGID = "lbs-gps-plus-rsp";
    public static final int GPSPLUS_RSP_RESULT_OK = 0x01;
    public static final int GPSPLUS_RSP_RESULT_NOK = 0x02;
    public static final int GPSPLUS_RSP_REASON_NO_PROBLEM = 0x00;
    public static final int GPSPLUS_RSP_REASON_TIME_OUT = 0x01;
    public static final int GPSPLUS_RSP_REASON_NETWORK_SERVICE_DISABLED = 0x02;
    public static final int GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE = 0x03;
    public static final int GPSPLUS_RSP_METHOD_QCT = 0x01;
    public static final int GPSPLUS_RSP_METHOD_BRCM = 0x02;

    public static final String NTP_REQ_MSGID = "lbs-ntp-time-req";
    public static final int NTP_REQ_METHOD_NTP = 0x01;
    public static final int NTP_REQ_DEFAULT_TIMEOUT = 3000;

    public static final String NTP_RSP_MSGID = "lbs-ntp-time-rsp";
    public static final int NTP_RSP_RESULT_OK = 0x01;
    public static final int NTP_RSP_RESULT_NOK = 0x02;
    /**
     * NTP reasons start at 0x01 for success, unlike the other groups, where 0x00 means no problem.
     * Zero is therefore not a defined NTP reason.
     */
    public static final int NTP_RSP_REASON_SUCCESSFUL = 0x01;
    public static final int NTP_RSP_REASON_NOT_SUCCESSFUL = 0x02;
    public static final int NTP_RSP_REASON_NOT_NETWORK_AVAILABLE = 0x03;
    public static final int NTP_RSP_METHOD_NTP = 0x01;


    /**
     * The WPS and GPS settings use the same values, 0x01 for disabled and 0x02 for enabled. Which
     * setting a value refers to comes only from the field that carries it.
     */
    public static final int LOCSETTING_RSP_WPSSETTINGS_DISABLED = 0x01;
    public static final int LOCSETTING_RSP_WPSSETTINGS_ENABLED = 0x02;
    public static final int LOCSETTING_RSP_GPSSETTINGS_DISABLED = 0x01;
    public static final int LOCSETTING_RSP_GPSSETTINGS_ENABLED = 0x02;
    public static final String LOCSETTING_REQ_MSGID = "lbs-location-setting-check-req";
    public static final String LOCSETTING_RSP_MSGID = "lbs-location-setting-check-rsp";

    public static final String SWITCH_LOCATION_REQ_MSGID = "lbs-switch-location-setting-req";
    /**
     * The switch targets are 0x01–0x04. The response separates failure (0x02) from not supported
     * (0x03), so callers can tell a refused mode from a failed attempt.
     */
    public static final int SWITCH_LOCATION_REQ_LOCATION_OFF = 0x01;
    public static final int SWITCH_LOCATION_REQ_HIGH_ACCURACY = 0x02;
    public static final int SWITCH_LOCATION_REQ_BATTERY_SAVING = 0x03;
    public static final int SWITCH_LOCATION_REQ_GPS_ONLY = 0x04;

    public static final String SWITCH_LOCATION_RSP_MSGID = "lbs-switch-location-setting-rsp";
    public static final int SWITCH_LOCATION_RSP_RESULT_DONE = 0x01;
    public static final int SWITCH_LOCATION_RSP_RESULT_FAILURE = 0x02;
    public static final int SWITCH_LOCATION_RSP_RESULT_NOTSUPPORTED = 0x03;

    public static final String HEREMAP_REQ_MSGID = "lbs-here-map-req";
    public static final int HEREMAP_REQ_DEFAULT_TIMEOUT = 60;

    public static final String HEREMAP_RSP_MSGID = "lbs-here-map-rsp";
    public static final int HEREMAP_RSP_RESULT_OK = 0x01;
    public static final int HEREMAP_RSP_RESULT_NOK = 0x02;
    public static final int HEREMAP_RSP_REASON_NO_PROBLEM = 0x00;
    public static final int HEREMAP_RSP_REASON_TIME_OUT = 0x01;
    public static final int HEREMAP_RSP_REASON_NETWORK_SERVICE_DISABLED = 0x02;
    public static final int HEREMAP_RSP_REASON_TEMPORARY_NOT_AVAILABLE = 0x03;
    public static final int HEREMAP_RSP_REASON_PARAMETER_INVALID = 0x04;

    /**
     * These are the fixed file names under which the GPSPLUS and HEREMAP download data is named.
     */
    public static final String GPSPLUS_FILENAME = "gpsPlus.dat";
    public static final String HEREMAP_FILENAME = "map.jpg";

    public static final String ERR_INVALID_METHOD = "invalid_method";

    public static final String PDC_REQ_MSGID = "lbs-pdc-info-req";
    public static final int PDC_REQ_METHOD_START = 0x01;
    public static final int PDC_REQ_METHOD_STOP = 0x02;

    public static final String PDC_RSP_MSGID = "lbs-pdc-info-rsp";
    public static final int PDC_RSP_RESULT_OK = 0x01;
    public static final int PDC_RSP_RESULT_NOK = 0x02;
    /**
     * PDC reasons start at 0x01, and no no-problem reason is defined for this group.
     */
    public static final int PDC_RSP_REASON_PDC_SF_NOT_SUPPORTED = 0x01;
    public static final int PDC_RSP_REASON_PDC_SF_DISABLE = 0x02;

    /**
     * toJSON returns Object, so an implementer may produce whichever JSON type suits it. fromJSON
     * accepts Object and fills the receiver from it. Both may throw JSONException, which passes
     * malformed or missing fields up to the caller.
     */
    public interface JsonSerializable {
        public Object toJSON() throws JSONException;

        public void fromJSON(final Object jo) throws JSONException;
    }

    /**
     * This mirrors JsonSerializable for array forms. toJSONArray writes the object out,
     * fromJSONArray reads it back from an Object, and JSON parse errors propagate as
     * JSONException.
     */
    public interface JsonArraySerializable {
        public Object toJSONArray() throws JSONException;

        public void fromJSONArray(Object obj) throws JSONException;
    }
}

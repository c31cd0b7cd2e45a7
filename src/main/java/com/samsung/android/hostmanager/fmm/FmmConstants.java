/*
 * Collects the shared string keys, intent actions, operation names, durations and result codes
 * used by the FMM code on the phone side. Top-level strings serve as JSON or broadcast field
 * names. Nested classes group preference keys and watch feature names, change kinds, operation
 * names and numeric result codes. FmmConfigHelper uses Key.SUPPORT_FEATURE_FMM_CONFIG, and
 * FmmDataWatcher uses the Operation and ResultCode values to tag requests and replies.
 */
package com.samsung.android.hostmanager.fmm;

public class FmmConstants {
    /**
     * Watch model codes grouped under the unsupported-device name; entries are bare codes with no
     * prefix.
     */
    public static final String UNSUPPORT_FMM_DEVICE[] = {
            "R720", "R730", "R732"
    };
    /**
     * Exactly four ASCII digits when used with String.matches, which needs the whole input to
     * match: "1234" passes, while "12345" and "12a4" fail; with Matcher.find, "12345" would match
     * on a substring.
     */
    public static final String PASSCODE_REG_EX = "[0-9]{4}";

    // watch model number of device
    public static final String MODEL_NUMBER = "model_number";
    // watch model name of device
    public static final String MODEL_NAME = "model_name";
    // serial number of watch
    public static final String SERIAL_NUMBER = "serial_number";
    // whether the watch was attached or detached
    public static final String CONNECTION_TYPE = "connection_type";
    // passcode(4digit) when remote lock.
    public static final String PASSCODE = "passcode";
    // last updated/refreshed time for watch
    public static final String LAST_UPDATED_TIME = "last_updated_time";

    // message from remote lock.
    public static final String MESSAGE = "message";
    // current fw version from watch.
    public static final String FIRMWARE_VERSION = "fwVer";
    /**
     * Along with UNLOCKED and UNKNOWN, this is one of the lock states that
     * FmmDataWatcher.onLockResponse stores after reading the watch screen-lock setting.
     */
    public static final String LOCKED = "locked";

    // message when response from Watch.
    public static final String RESULT_CODE = "result_code";
    // message when response from Watch.
    public static final String ERROR_CODE = "error_code";
    /**
     * Provider name given to the Location objects that FmmDataWatcher builds from watch
     * coordinates.
     */
    public static final String GEAR_LOCATION_PROVIDER = "gear";
    // uid of watch
    public static final String UID = "uid";

    public static final String BATTERY = "battery";
    public static final String STATUS = "status";
    public static final String PLUGIN_PACKAGE = "plugin_package";
    public static final String PLUGIN_RECEIVER = "plugin_receiver";
    // true/false
    public static final String FIRST_TIME_CONNECT = "firstTimeConnect";

    public static final String IS_CONNECTED = "isConnected";
    public static final String SUPPORT_OPTION_LIST = "supportOprtList";

    public static final String FMM_REQUIRE_PERMISSION = "com.sec.android.permission.DSMLAWMO";
    public static final String FMM_PACKAGE = "com.samsung.android.fmm";

    public static final String DATA = "data";

    /**
     * Intent action names for the broadcasts sent toward the FMM package named above.
     */
    public static final String ACTION_WD_CHANGED = "com.samsung.android.fmm.WD_CHANGED";
    public static final String ACTION_RESPONSE = "com.samsung.android.fmm.OPERATION_RESPONSE";

    public static final String OPERATION = "operation";

    /**
     * Watch results are compared with these case-insensitively in FmmDataWatcher, so "Success"
     * also counts as success.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    public static final String FMM_CONFIG = "fmmConfig";
    public static final String REGISTER_DATE = "regDate";
    public static final String NICKNAME = "nickname";
    public static final String HORIZONTAL_UNCRTAINTY = "horizontalUncertainty";
    public static final String VERTICAL_UNCERTAINTY = "verticalUncertainty";
    public static final String LATITIDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * This string is separate from ResultCode.UNKNOWN, which is the int 4; one is a stored state
     * text and the other is a reply code.
     */
    public static final String UNKNOWN = "unknown";
    public static final String LOCATION_PROVIDER = "location_provider";

    public static final String REMOTE_LOCK_STATUS = "remote_lock_status";
    public static final String REACTIVATION_LOCK_STATUS = "reactivation_lock_status";
    public static final String RESULT = "result";

    public static final String UNLOCKED = "unlocked";

    /**
     * Request mark that FmmDataWatcher.onRemoteConnectionSettingChange clears on each path it
     * completes.
     */
    public static final String REQUEST_TURN_ON_REMOTE_CONNECTION = "request_turn_on_remote_connection";

    /**
     * Durations in milliseconds: 30000 is 30 s, 180000 is 3 min, 120000 is 2 min and 60000 is 1
     * min.
     */
    public static final long NORMAL_REQUEST_TIME = 30000; // 30 seconds.
    /**
     * Kept as a String, unlike the numeric durations around it.
     */
    public static final String FIND_MY_WATCH_ALERT_TIME = "180";
    public static final long THREE_MINUTES = 180000;
    public static final long TWO_MINUTES = 120000; // 2 minutes
    public static final long ONE_MINUTES = 60000;

    public static final String PREFIX_SERIAL_NUMBER = "SNID:";

    /**
     * Preference keys; some share text with the top-level names, such as MODEL_NUMBER, but
     * REMOTE_LOCK_STATUS here is "remote_lock" while the top-level one is "remote_lock_status", so
     * the two are not interchangeable.
     */
    public static class Key {
        public static final String CONNECTED_UID = "connected_uid";
        public static final String MODEL_NUMBER = "model_number";
        public static final String MODEL_NAME = "model_name";
        public static final String IS_FIRST_TIME_CONNECT = "is_first_time_connect";
        public static final String REMOTE_LOCK_STATUS = "remote_lock";
        public static final String REACTIVATION_LOCK_ACTION = "reactivation_lock_action";

        public static final String REGISTERED_DATE = "registered_date";
        public static final String BATTERY_LEVEL = "battery_level";
        public static final String BATTERY_LEVEL_SAVED_TIME = "battery_level_saved_time";

        public static final String REMOTE_LOCK_PASSCODE = "remote_lock_passcode";
        public static final String REMOTE_LOCK_MESSAGE = "remote_lock_message";

        public static final String SOFTWARE_VERSION = "software_version";
        public static final String DEVICE_NAME = "device_name";
        public static final String SERIAL_NUMBER = "serial_number";

        /**
         * Feature names looked up per watch; SUPPORT_FEATURE_FMM_CONFIG gates both outgoing
         * requests in FmmConfigHelper.
         */
        public static final String SUPPORT_FEATURE_LOCATION = "gps";
        public static final String SUPPORT_FEATURE_RING = "speaker";
        public static final String SUPPORT_FEATURE_REACTIVATION_LOCK = "support.samsung.account";
        public static final String SUPPORT_FEATURE_REMOTE_LOCK = "support.fmg.remoteunlock";
        public static final String SUPPORT_FEATURE_FMM_CONFIG = "support.offline.finding";
    }

    /**
     * Integer change kinds, with 0 meaning undefined.
     */
    public static class ChangeType {
        public static final int UNDEFINED = 0;
        public static final int FIRST_UPDATE = 1;
        public static final int SOFTWARE_UPDATE = 2;
        public static final int NAME_CHANGE = 3;
    }

    /**
     * Operation names used as request tags; FmmDataWatcher marks CONNECTION and REMOVE as
     * requested and checks RING before sending a ring reply.
     */
    public static class Operation {
        public static final String RING_L = "RING-L";
        public static final String RING_R = "RING-R";
        public static final String RING = "RING";
        public static final String RING_STATUS = "RINGSTATUS";
        public static final String LOCK = "LOCK";
        public static final String VIBRATE = "VIBRATE";
        public static final String LOCATION = "LOCATION";
        public static final String REMOVE = "REMOVE";
        public static final String CONNECTION = "CONNECTION";
        public static final String CONNECTION_CHECK = "CONNECTIONCHECK";
        public static final String GET_DEVICE_INFO = "GET_DEVICE_INFO";
        public static final String SET_FMM_GEAR_CONFIG = "SET_DEVICE_INFO";
        public static final String WIPEOUT = "WIPEOUT";
        public static final String REACTIVATION_LOCK = "RL";

        /**
         * Three of the operations above, grouped under the WD_CHANGED name.
         */
        public static final String WD_CHANGED_OPERATIONS[] = {REMOVE,
                CONNECTION,
                RING_STATUS};
    }

    /**
     * 0 means success and the small codes run 1 to 7, though they are not declared in numeric
     * order; watch-specific codes sit in the thousands. FmmDataWatcher sets UNKNOWN (4) on failed
     * ring, lock, wipe and reactivation replies, and DURING_CALL (2000) when the watch refuses to
     * stop alerting.
     */
    public static class ResultCode {
        public static final int SUCCESS = 0;
        public static final int DEVICE_DISCONNECTED = 1;
        public static final int REQUIRE_AGREE_FMG_POLICY = 7;
        public static final int TIMEOUT = 2;
        public static final int DUPLICATE_REQUEST = 3;
        public static final int UNKNOWN = 4;
        public static final int INCORRECT_UID = 5;
        public static final int DISABLE_REMOTE_CONTROL = 6;
        public static final int NOT_SUPPORT_OFFLINE_FINDING = 3000;
        public static final int DURING_CALL = 2000;
        public static final int GEAR_LOCKED = 1000;
        public static final int PASSCODE_MISMATCH = 1001;
    }

}

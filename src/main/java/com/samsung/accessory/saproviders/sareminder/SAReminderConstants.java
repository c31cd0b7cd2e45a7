/*
 * Holds the shared keys and values of the Reminder bridge: broadcast actions, the Reminder
 * provider URI, and the method names, argument strings and Bundle keys used when calling that
 * provider. It also holds retry counts, delays, version codes, message-type codes and
 * connection-state codes. The nested classes group the notification-history broadcast extras, the
 * retry codes that SAReminderHandler dispatches on and that SAReminderHelper's msgId parsers
 * return, and the connection states.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SAReminderConstants {
    public static final String ACTION_SAP_CONNECTED = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    public static final Uri AUTHORITY_URI_REMINDER = Uri.parse("content://com.samsung.android.app.reminder");
    public static final int FIND_PEER_DELAY = 3000;
    /**
     * Passed as the provider method name by getReminderLaunched. FIRST_LAUNCH_VALUE, with the same
     * text, is the Bundle key read from the reply.
     */
    public static final String FIRST_LAUNCH_PREF = "firstLaunch";
    public static final String FIRST_LAUNCH_VALUE = "firstLaunch";
    public static final String GEAR_ARG_MESSAGE = "gear-message";
    public static final String GEAR_ARG_REQ_WRITE_FILE_URI = "gear-req-write-file-uri";
    public static final String GEAR_ARG_SEND_SUCCESS = "gear-send-success";
    public static final String GEAR_ARG_UPDATE_CLEAR_GM_IGNORE = "gear-update-clear-gm-ignore";
    public static final String GEAR_ARG_UPDATE_CONNECTION_INFO = "gear-update-connection-info";
    public static final String GEAR_ARG_UPDATE_GEAR_INFO = "gear-update-gear-info";
    /**
     * The provider method under which the GEAR_ARG_* commands are sent. SAReminderHelper passes
     * the same literal strings in some calls instead of these constants, so the values must change
     * together.
     */
    public static final String GEAR_METHOD_CMD = "gear-method-command";
    public static final String GEAR_PROVIDER_CALL_KEY_CONNECTED_DEVICE_ID = "connected_device_id";
    public static final String GEAR_PROVIDER_CALL_KEY_CONNECTION_START_TIME = "connection_start_time";
    /**
     * Bundle key under which the connection receiver passes the disconnected device's address.
     */
    public static final String GEAR_PROVIDER_CALL_KEY_CONNECT_INFO_ADDRESS = "device_address";
    public static final String GEAR_PROVIDER_CALL_KEY_JSON_FILE_URI = "json_file_uri";
    public static final String GEAR_PROVIDER_CALL_KEY_MIN_INTERFACE_SUPPORT_VERSION = "min_interface_support_version";
    public static final String GEAR_PROVIDER_CALL_KEY_PEER_ID = "peer_id";
    public static final String GEAR_PROVIDER_CALL_KEY_SEND_ONLY_MESSAGE = "send_only_message";
    public static final String GEAR_PROVIDER_CALL_KEY_SEQUENCE_NUMBER = "sequence_number";
    public static final String HM_ACTION_GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    public static final String INTENT_TEMP_CACHE_FILE_PREFIX = "temp_";
    public static final String INTENT_TEMP_CACHE_FOLDER = "reminder_temp";
    public static final int INTERFACE_VERSION_PROVIDER_CALL_FILE_URI_BASE = 2;
    /**
     * Method name and reply key read by getDataCompressionAvailable. The IS_GEAR_SYNC_SUPPORTED
     * pair below is read the same way by getReminderIsSyncSupported.
     */
    public static final String IS_COMPRESSION_SYNC_AVAILABLE_PREF = "getIsCompressionSyncAvailable";
    public static final String IS_COMPRESSION_SYNC_AVAILABLE_VALUE = "is_compression_sync_available";
    public static final String IS_GEAR_SYNC_SUPPORTED_PREF = "getIsGearSyncSupported";
    public static final String IS_GEAR_SYNC_SUPPORTED_VALUE = "is_gear_sync_supported";
    public static final String KEY_IS_COMPRESSION_AVAILABLE = "is_compression_available";
    /**
     * SAReminderHelper.needToCompression uses the same 100 as a literal: lists with more entries
     * than this are reported as needing compression.
     */
    public static final int MAX_REMINDER_COUNT = 100;
    /**
     * Matches the literal 3 in SAReminderHandler that limits resends.
     */
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Provider method and Bundle key (KEY_IS_COMPRESSION_AVAILABLE above) used by
     * setDataCompressionAvailable.
     */
    public static final String METHOD_SET_IS_COMPRESSION_AVAILABLE = "SetIsCompressionAvailable";
    /**
     * Unmodifiable. initGmIgnore compares device names against it with exact, case-sensitive
     * equality.
     */
    public static final List<String> REMINDER_NOT_SUPPORT_DEVICE_LIST = Collections.unmodifiableList(Arrays.asList("Gear S2", "Gear O", "Gear A"));
    static final String PACKAGE_GEAR_O_PLUGIN = "com.samsung.android.gearoplugin";
    static final String PACKAGE_GEAR_P_PLUGIN = "com.samsung.android.gearpplugin";
    public static final int REMINDER_10_VERSIONCODE = 1000000000;
    public static final int REMINDER_BASE_VERSIONCODE = 120100000;
    public static final int REMINDER_DATA_CHANNEL_ID = 103;
    public static final int REMINDER_DYNAMIC_PLUGIN_VERSIONCODE = 140414001;
    public static final int REMINDER_GEAR_G_VERSIONCODE = 140201000;
    public static final String REMINDER_PACKAGE = "com.samsung.android.app.reminder";
    public static final String REMINDER_RECEIVER_CLASS = "com.samsung.android.app.reminder.gear.receiver.GearReceiver";
    static final String PACKAGE_GEAR_G_PLUGIN = "com.samsung.android.geargplugin";
    public static final int RETRY_SERVICE_ACK_DELAY = 1000;
    public static final int RETRY_SERVICE_DELAY = 15000;
    public static final int STOP_SELF_SERVICE_DELAY = 60000;
    public static final int STOP_SERVICE_DELAY = 1000;

    /**
     * Action and extras of the local broadcast sent by
     * sendActionProviderRecentlyReceivedHistoryWrite.
     */
    public static final class NotificationHistory {
        public static final String ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";
        public static final String EXTRA_PACKAGE_NAME = "packageName";
        public static final String EXTRA_TIMESTAMP = "timeStamp";
        public static final String EXTRA_USER_ID = "userId";
    }

    /**
     * Codes used as Message.what in SAReminderHandler. 1 and 2 start the service-request and
     * peer-search retries, and 3 to 6 and 8 trigger a resend. 7 is returned by
     * extractTypeFromGearMessage but the handler does not resend it.
     */
    public static final class RetryType {
        public static final int MSG_FIND_PEER = 2;
        public static final int MSG_GEAR_UPDATE = 7;
        public static final int MSG_MOBILE_NOTIACTION = 5;
        public static final int MSG_MOBILE_UPDATE = 3;
        public static final int MSG_NOTIFICATION = 4;
        public static final int MSG_REQUEST_SERVICE = 1;
        public static final int MSG_SORT_TYPE_UPDATE = 6;
        public static final int MSG_SPACE_CATEGORY_MOBILE_UPDATE = 8;
    }

    /**
     * NONE is -1 and the other states run from 1 to 4 in connection order.
     */
    public static final class ConnectStatus {
        public static final int FINDING_PEER = 1;
        public static final int FOUND_PEER = 2;
        public static final int NONE = -1;
        public static final int SERVICE_CONNECTED = 4;
        public static final int SERVICE_CONNECTING = 3;
    }
}

/*
 * Holds shared constants: intent action strings, key strings, and int codes for connection state,
 * transport, Bluetooth service type, connect results, backup and restore types, and update status.
 * The class has no state and no methods. Every member is a public static final primitive or
 * String, so the compiler inlines each value into the code that reads it. Changing a value
 * therefore takes effect only in code that is recompiled against it.
 */
package com.samsung.android.hostmanager.aidl;

public class Constant {
    /**
     * Intent filters match action strings exactly, so senders and receivers must agree on the
     * string value, not on the constant name. For example,
     * ACTION_OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION ends in NOTI rather than NOTIFICATION.
     */
    public static final String ACTION_APP_BACKUP_COMPLETE = "com.samsung.android.app.watchmanager_BACKUP_COMPLETE";
    public static final String ACTION_OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION = "com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI";
    public static final String ACTION_SYSTEM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE";
    public static final String ACTION_SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_SYSTEM_RESET_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE";
    public static final String ACTION_SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE";
    public static final String ACTION_SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR";
    public static final String ACTION_SYSTEM_SCLOUD_GM_BACKUP_COMPLETE = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_GM_BACKUP_COMPLETE";
    public static final String ACTION_SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR = "com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR";
    public static final String ACTION_WATCHMANAGER_BACKUP = "android.intent.watchmanager.action.BACKUP";
    /**
     * The ADDED_FROM_* values are 2, 4, 5 and 6, all distinct, so a stored origin can be told
     * apart by plain equality.
     */
    public static final int ADDED_FROM_FIRST_INIT = 6;
    public static final int ADDED_FROM_PACKAGE_MANAGER = 2;
    public static final int ADDED_FROM_RECOVERY_LOGIC = 4;
    public static final int ADDED_FROM_WATCH_PERMISSION_RECOVERY_LOGIC = 5;
    /**
     * Key strings do not always match their constant names: BACKUP_TYPE is stored under
     * BACKUP_LOCAL_OR_CLOUD, and BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA under
     * isBackupOrRestore. Search by value when tracing a key.
     */
    public static final String BACKUP_RESTORE_PAGE_THROUGH_NOTIFICATION_EXTRA = "isBackupOrRestore";
    public static final String BACKUP_TYPE = "BACKUP_LOCAL_OR_CLOUD";
    /**
     * BLUETOOTH_SERVICE_TYPE values are 1, 2, 4, 5 and 6. They are plain codes, not bits: ALL is
     * 6, while 1|2|4|5 would give 7.
     */
    public static final int BLUETOOTH_SERVICE_TYPE_ALL = 6;
    public static final int BLUETOOTH_SERVICE_TYPE_GATT = 1;
    public static final int BLUETOOTH_SERVICE_TYPE_HFP = 4;
    public static final int BLUETOOTH_SERVICE_TYPE_PAN = 2;
    public static final int BLUETOOTH_SERVICE_TYPE_SPP = 5;
    public static final String BNR_USER_AGREEMENT_CHINA_MODEL = "bnr_user_agreement_china";
    /**
     * BT_* numbers the link as 0 unpaired, 1 disconnected and 2 connected. This differs from the
     * STATE_* scale below, where connected is 1, so a value from one set cannot be read with the
     * other.
     */
    public static final int BT_CONNECTED = 2;
    public static final int BT_DISCONNECTED = 1;
    public static final int BT_UNPAIRED = 0;
    /**
     * CASE_* codes sit at 1001 to 1004, far from the small status and state codes. The progress
     * case is 1003 and the items case 1004, although they are declared in the other order.
     */
    public static final int CASE_BACKUP_THROUGH_GEAR = 1001;
    public static final int CASE_RESTORE_THROUGH_GEAR = 1002;
    public static final int CASE_SENDING_RESTORE_ITEMS_FROM_PLUGIN = 1004;
    public static final int CASE_SENDING_RESTORE_PROGRESS_FROM_PLUGIN = 1003;
    public static final String CONNECTION_MANAGER_MESSAGE_TYPE_LINK_STATE_CHANGED = "connection_manager_message_type_link_state_changed";
    public static final String CONNECTION_MANAGER_MESSAGE_TYPE_ONERROR = "connection_manager_message_type_onerror";
    /**
     * Connect results use 0 for success and 1 for already connected, and every failure is
     * negative, from -1 to -6. So any result below zero is a failure.
     */
    public static final int CONNECT_RESULT_ALREADY_CONNECT = 1;
    public static final int CONNECT_RESULT_FAIL = -1;
    public static final int CONNECT_RESULT_FAIL_BY_CM = -4;
    public static final int CONNECT_RESULT_FAIL_BY_DEVICEID = -2;
    public static final int CONNECT_RESULT_FAIL_BY_HOSTMANAGER = -3;
    public static final int CONNECT_RESULT_FAIL_BY_SAP = -5;
    public static final int CONNECT_RESULT_FAIL_BY_SETUPMANAGER = -6;
    public static final int CONNECT_RESULT_SUCCESS = 0;
    public static final int CONNECT_STATE_CHANGED_MESSAGE = 100;
    public static final String DEVICE_BLE_NOTIFICATION_ATTRIBUTE_PRIORITY = "DeviceBLENotificationAttributePriority";
    public static final String DEVICE_BLE_NOTIFICATION_SIZE = "DeviceBLENotificationSize";
    public static final String DEVICE_BT_NOTIFICATION_ATTRIBUTE_PRIORITY = "DeviceBTNotificationAttributePriority";
    public static final String DEVICE_BT_NOTIFICATION_SIZE = "DeviceBTNotificationSize";
    /**
     * These error codes have unrelated sizes (0 none, -1 unknown, 19012 dormant, 33000 network,
     * 101902 restricted), so no range test separates them and each must be matched exactly.
     */
    public static final int DORMANT_MODE_ERROR = 19012;
    public static final String ERROR_CODE = "error_code";
    /**
     * Wi-Fi P2P connect errors take 6 to 9, the same numbers as STATUS_* 6 to 9, so the meaning of
     * an int depends on which set it came from.
     */
    public static final int ERROR_WIFIP2P_CONNECT_BUSY = 8;
    public static final int ERROR_WIFIP2P_CONNECT_ERROR = 6;
    public static final int ERROR_WIFIP2P_CONNECT_NOT_SUPPORTED = 9;
    public static final int ERROR_WIFIP2P_CONNECT_TIMEOUT = 7;
    public static final String EXTRAS_SYSTEM_BACKUP_LOCATION = "EXTRAS_SYSTEM_BACKUP_LOCATION";
    /**
     * SUCCESS and FAIL are just true and false. SETTING_AUTO_BACKUP_DEFAULT_VALUE is also false.
     */
    public static final boolean FAIL = false;
    public static final String GDPR_ERROR_STATUS = "gdpr_error_status";
    public static final int GEAR_DISCONNECTED = 1;
    public static final String INCOMING_CALL_PREF = "INCOMING_CALL_PREF";
    public static final String INTERFACE_APPGEARMEDIATOR = "com.samsung.android.hostmanager.service.AppGearMediator";
    public static final String INTERFACE_ICHOSTMANAGER = "com.samsung.android.hostmanager.service.ICHostManager";
    public static final String INTERFACE_IUHOSTMANAGER = "com.samsung.android.hostmanager.service.IUHostManager";
    public static final String INTERFACE_NSHOSTMANAGER = "com.samsung.android.hostmanager.service.NSHostManager";
    public static final String LAST_BACKUP_TIME = "LAST_BACKUP_TIME";
    public static final String LAST_RESTORE_TIME = "LAST_RESTORE_TIME";
    public static final int MARK_CHANGED_FROM_UI = 1;
    public static final int MARK_CHANGED_FROM_WATCH = 0;
    public static final String MSG_AUTO_BACKUP_OFF = "bnr_auto_backup_set_off";
    public static final String MSG_AUTO_BACKUP_ON = "bnr_auto_backup_set_on";
    public static final String MSG_AUTO_BACKUP_STATUS = "bnr_auto_backup_status";
    public static final String NEED_TO_REQUEST_GEAR_FOR_AUTO_BACKUP_VALUE = "send_auto_backup_request";
    public static final int NETWORK_ERROR = 33000;
    public static final int NO_ERROR = 0;
    /**
     * -1 stands for several unrelated cases: NO_SAVED_STATE, SERVICE_TYPE_NONE, STATE_UNPAIRED,
     * UNKNOWN_ERROR and CONNECT_RESULT_FAIL all equal -1.
     */
    public static final int NO_SAVED_STATE = -1;
    public static final String PROGRESS = "progress";
    public static final int RESTORE_AFTER_RESET = 99;
    public static final int RE_CATEGORIZED = 7;
    public static final int SCLOUD_USER_DATA_RESTRICTED_ERROR = 101902;
    public static final int SCS_SERVICE_TYPE_ALL = 0;
    public static final int SERVICE_TYPE_NONE = -1;
    public static final boolean SETTING_AUTO_BACKUP_DEFAULT_VALUE = false;
    public static final String SETTING_AUTO_CLOUD_BACKUP = "auto_cloud_backup";
    /**
     * STATE_* runs connecting 0, connected 1, disconnecting 2 and disconnected 3, with unpaired at
     * -1.
     */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 0;
    public static final int STATE_DISCONNECTED = 3;
    public static final int STATE_DISCONNECTING = 2;
    public static final int STATE_UNPAIRED = -1;
    public static final String STATUS = "status";
    /**
     * STATUS_* codes use each value from 1 to 16 exactly once, so every status is distinct.
     * Numeric order does not follow declaration order, which is alphabetical.
     */
    public static final int STATUS_DOWNLOAD_NOT_REQUIRED = 14;
    public static final int STATUS_DOWNLOAD_PROGRESS = 10;
    public static final int STATUS_ESSENIAL_DOWNLOAD_URL_NOT_AVAILABLE = 13;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_FAILED = 8;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_START = 7;
    public static final int STATUS_ESSENTIAL_DOWNLOAD_SUCCESS = 9;
    public static final int STATUS_INSTALL_FAILED = 16;
    public static final int STATUS_INSTALL_SUCCEED = 15;
    public static final int STATUS_NO_NETWORK = 11;
    public static final int STATUS_UPDATE_CHECK_FAILED = 2;
    public static final int STATUS_UPDATE_CHECK_START = 1;
    public static final int STATUS_UPDATE_DOWNLOAD_FAILED = 5;
    public static final int STATUS_UPDATE_DOWNLOAD_START = 4;
    public static final int STATUS_UPDATE_DOWNLOAD_SUCCESS = 6;
    public static final int STATUS_UPDATE_DOWNLOAD_URL_NOT_AVAILABLE = 12;
    public static final int STATUS_UPDATE_NOT_AVAILABLE = 3;
    public static final boolean SUCCESS = true;
    /**
     * Backup codes are 1 to 4 and restore codes 5 to 7, so the two sets never share a value.
     */
    public static final int SYSTEM_BACKUP_CLOUD = 1;
    public static final int SYSTEM_BACKUP_LOCAL = 2;
    public static final int SYSTEM_BACKUP_SCLOUD = 3;
    public static final int SYSTEM_BACKUP_SCLOUD_GM = 4;
    public static final int SYSTEM_RESTORE_AFTER_RESET_SCLOUD_GM = 6;
    public static final int SYSTEM_RESTORE_LOCAL_GM = 7;
    public static final int SYSTEM_RESTORE_SCLOUD_GM = 5;
    /**
     * WIFI, BT, BLE, USB and MOBILE are 1, 2, 4, 8 and 16, each a single bit. TRANSPORT_SCS also
     * equals 16, so a transport value of 16 compares equal to both TRANSPORT_MOBILE and
     * TRANSPORT_SCS.
     */
    public static final int TRANSPORT_BLE = 4;
    public static final int TRANSPORT_BT = 2;
    public static final int TRANSPORT_MOBILE = 16;
    public static final int TRANSPORT_SCS = 16;
    public static final int TRANSPORT_USB = 8;
    public static final int TRANSPORT_WIFI = 1;
    public static final int UNKNOWN_ERROR = -1;
    public static final int WIFI_DISCONNECTED = 2;
}

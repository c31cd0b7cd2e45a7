/*
 * Integer message IDs for installing and uninstalling wearable apps and refreshing their data. The
 * IDs are grouped by numeric range. Inside this interface, every message ID is distinct. The three
 * UNINSTALL_* values 0 to 2 are result codes from a separate small range, not message IDs.
 */
package com.samsung.android.hostmanager.msgid;

public interface PMJSonMsg {
    /**
     * The 9001 to 9003 range covers refreshing and updating installed-app data for app pages.
     */
    public static final int JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_APPPAGE = 9002;
    public static final int JSON_MESSAGE_REFRESH_INSTALLED_APP_DATA = 9001;
    public static final int JSON_MESSAGE_UPDATE_WATCH_APP = 9003;
    /**
     * The install flow uses 1981 to 1989, and the uninstall flow uses 2500 to 2505.
     */
    public static final int MESSAGE_BAPP_CONNECTED_STATE = 1983;
    public static final int MESSAGE_BAPP_CONNECTED_STATE_FOR_UNINSTALL = 2502;
    public static final int MESSAGE_BAPP_EXECUTE_RESULT = 2505;
    public static final int MESSAGE_BAPP_GEAR_STORAGE_RESULT = 1989;
    public static final int MESSAGE_BAPP_INSTALLING_STATE = 1982;
    public static final int MESSAGE_BAPP_INSTALL_RESULT = 1981;
    public static final int MESSAGE_BAPP_UNINSTALLING_STATE = 2503;
    public static final int MESSAGE_BAPP_UNINSTALL_RESULT = 2504;
    public static final int MESSAGE_CREATE_INSTALL_STATE_OBJECT = 1986;
    public static final int MESSAGE_CREATE_UNINSTALL_STATE_OBJECT = 2500;
    public static final int MESSAGE_FILE_TRANSFER_COMPLETE = 1985;
    public static final int MESSAGE_FILE_TRANSFER_ID = 1984;
    /**
     * The 9200 range holds the install-state and multi-app uninstall result messages.
     */
    public static final int MESSAGE_INSTALL_STATE = 9200;
    public static final int MESSAGE_MULTI_APPS_UNINSTALL_RESULT = 9201;
    public static final int MESSAGE_SET_FILE_PATH = 1988;
    public static final int MESSAGE_SET_PACKAGE_NAME_WGT_ONLY = 1987;
    public static final int MESSAGE_SET_UNINSTALL_PACKAGE_NAME_WGT_ONLY = 2501;
    /**
     * Uninstall result codes: 0 for success, 1 for failure and 2 while still in progress.
     */
    public static final int UNINSTALL_FAILURE = 1;
    public static final int UNINSTALL_SUCCESS = 0;
    public static final int UNINSTALL_UNINSTALLING = 2;
}

/*
 * Shared integer result codes, intent action and permission strings, and request IDs for
 * installing, running, removing and querying watch apps. The same number can appear in more than
 * one group: INSTALL_SUCCESS and UNINSTALL_FAILURE are both 1. A code therefore has to be read
 * together with the operation it answers.
 */
package com.samsung.android.hostmanager.constant;

public interface AppInstallConstant {
    /**
     * Install and uninstall result codes
     */
    public final static int INSTALL_SUCCESS = 1;
    public final static int INSTALL_FAILURE = 2;
    /**
     * Uninstall success is 0, while install success is 1, so a check that treats 1 as success only
     * fits install results.
     */
    public final static int UNINSTALL_SUCCESS = 0;
    public final static int UNINSTALL_FAILURE = 1;
    /**
     * Specific install failures are negative: -1000s and -400s for install, -2000s for uninstall.
     * UNINSTALL_FAIL_BT_CONNECTION (-1006) and ERROR_UNINSTALL_IDLECLOCK (-600) sit outside the
     * -2000s.
     */
    public final static int INSTALL_FAIL_UNKNOWN = -1000;
    public final static int INSTALL_FAIL_STATUS_UPSMODE = -401;
    public final static int INSTALL_FAIL_STATUS_REMOTE = -402;
    public final static int INSTALL_FAIL_SPACE_NOT_AVAILABLE = -1007;
    public final static int INSTALL_FAIL_SAP_CONNECTION = -1002;
    public final static int INSTALL_FAIL_FILE_TRANSFER_CONNECTION = -1005;
    public final static int UNINSTALL_FAIL_DISCONNECTED = -2000;
    public final static int UNINSTALL_FAIL_NOT_EXISTED_APP = -2001;
    public final static int UNINSTALL_FAIL_BT_CONNECTION = -1006;
    public final static int ERROR_UNINSTALL_IDLECLOCK = -600;


    /**
     * These strings are compared as exact text, so any change must match every sender, receiver
     * and permission declaration that uses them.
     */
    public final static String ACTION_INSTALL_WATCH_APP = "com.samsung.android.app.watchmanager.INSTALL_WATCH_APP";
    public final static String ACCESS_GALAXY_WEARABLE_PERMISSION = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";

    public final static String ACTION_CONNECTION_CHANGE_INTENT_TO_EXTERNAL = "com.samsung.android.action.WEARABLE_CONNECTION_STATUS_CHANGED";


    /**
     * Feature IDs use the range 1001–1007 and wearable-info selectors use 2001–2009, so the two
     * groups never share a value.
     */
    public final static int FEATURE_GET_WEARABLE_INFO = 1001;
    public final static int FEATURE_INSTALL = 1002;
    public final static int FEATURE_EXECUTE = 1003;
    public final static int FEATURE_REMOVE = 1004;
    public final static int FEATURE_GET_APP_VERSION = 1005;
    public final static int FEATURE_ISCONNECTED = 1006;
    public final static int FEATURE_ISCHARGING = 1007;

    public final static int WEARABLE_INFO_CSC_VERSION = 2001;
    public final static int WEARABLE_INFO_MODEL_NAME = 2002;
    public final static int WEARABLE_INFO_SWVERSION=2003;
    public final static int WEARABLE_INFO_SERIAL = 2004;
    public final static int WEARABLE_INFO_GEAROSVERSION = 2005;
    public final static int WEARABLE_INFO_FAKE_MODEL = 2006;
    public final static int WEARABLE_INFO_GEARNAME = 2007;
    public final static int WEARABLE_INFO_DEVICEID = 2008;
    public final static int WEARABLE_INFO_IDLECLOCK = 2009;


}

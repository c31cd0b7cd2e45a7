/*
 * Declares the contract a connection-exchange receiver offers: requesting app icons with a sync
 * reason, querying wearable status into a target folder, and flagging an initial connection. It
 * also holds shared error codes and connection-flow constants.
 */
package com.samsung.android.hostmanager.jsoncontroller;

public interface IConnectionExchangeJSONReceiver {

    public enum ERROR_CODE
    {
        ERROR_NONE,
        ERROR_PACKAGE_NAME,
        ERROR_CLASS_NAME,
        ERROR_USER_CANCEL
    }

    public enum AppsIconReqType
    {
        INTIAL_CONNECTION,
        NORMAL_FULL_SYNC,
        RE_SYNC_AFTER_OOBE_FAILED,
        REQUEST_FROM_PLUGIN
    }

    void requestAppsIconRequest(String deviceID, AppsIconReqType syncType);
    void requestGetWearableStatus(String deviceID, String targetFolder);

    public void setWearableInitialConnection(String deviceID, boolean isInitialConnection);

    /**
     * Interface fields are implicitly public static final, so this key string is a constant like
     * the flow values below.
     */
    public String IS_DATASYNC_COMPLETED = "is_data_sync_completed";
    /**
     * The connection-flow values are plain ints from -1 to 2 and are compared by value.
     */
    public static final int CONNECTION_FLOW_PREVIOUS = -1;
    public static final int CONNECTION_FLOW_NORMAL = 0;
    public static final int CONNECTION_FLOW_SYNC_FULL_DATA = 1;
    public static final int CONNECTION_FLOW_SYNC_INFO_ONLY=2;

}

/*
 * Shared message names and JSON keys for the request and reply exchange with the accessory. Each
 * REQ_ name is paired with an RSP_ name that differs only in its suffix. The request classes put
 * the REQ_ name under MSG_ID and the device id under FROM_ID. The remaining keys name the fields
 * carried by the device-info, package, status and notification messages.
 */
package com.sec.accessory.fotaprovider.socket;

public interface SAMsgDefine {

    /**
     * FotaSASocket routes incoming text by whether it contains these markers. Each RSP_ name
     * contains RESPONSE and each REQ_ name contains REQUEST; for example, fota-initdevice-rsp
     * contains rsp.
     */
    String RESPONSE = "rsp";
    String REQUEST = "req";
    // Response socket name
    String RSP_GET_DEVICEINFO = "fota-deviceinfo-rsp";
    String RSP_SEND_PKG = "fota-sendpackage-rsp";
    String RSP_INSTALL_PKG = "fota-installpackage-rsp";
    String RSP_SYSSCOPE_STATUS = "fota-sysscopestatus-rsp";
    String RSP_INIT_DEVICE = "fota-initdevice-rsp";
    String RSP_RESET_DEVICE = "fota-resetstatus-rsp";
    String RSP_UPDATE_RESULT = "fota-updateresult-rsp";
    String RSP_SHOW_ON_PHONE = "fota-showonphone-rsp";
    String RSP_SEND_NOTIFICATION = "fota-sendnotification-rsp";

    // Request socket name
    String REQ_GET_DEVICEINFO = "fota-deviceinfo-req";
    String REQ_SEND_PKG = "fota-sendpackage-req";
    String REQ_INSTALL_PKG = "fota-installpackage-req";
    String REQ_SYSSCOPE_STATUS = "fota-sysscopestatus-req";
    String REQ_INIT_DEVICE = "fota-initdevice-req";
    String REQ_RESET_DEVICE = "fota-resetstatus-req";
    String REQ_UPDATE_RESULT = "fota-updateresult-req";
    String REQ_SHOW_ON_PHONE = "fota-showonphone-req";
    String REQ_SEND_NOTIFICATION = "fota-sendnotification-req";

    String PUSH_TYPE = "pushType";
    String NOTIFICATION_TYPE = "notificationType";

    /**
     * Values for the NOTIFICATION_TYPE key.
     */
    String NOTIFICATION_TYPE_DOWNLOAD = "download";
    String NOTIFICATION_TYPE_INSTALL = "install";
    String NOTIFICATION_TYPE_CLEAR = "clear";

    //request, response
    String MSG_ID = "msgId";
    /**
     * Each SocketAction subclass in this package writes both MSG_ID and FROM_ID into its request
     * JSON.
     */
    String FROM_ID = "from";

    String STATUS = "status";
    String CUSTOMER_CODE = "customerCode";
    String MCC = "mcc";
    String FIRMWARE_VERSION = "firmwareVersion";
    String INTERNAL_MEMORY_SIZE = "remainedInternalMemory";
    String CACHE_SIZE = "remainedCacheMemory";
    String MODEL_NAME = "modelName";
    String SERIAL_NUMBER = "sn";
    String UNIQUE_NUMBER = "un";
    String BATTERY_LEVEL = "batterylevel";
    String IS_SUPPORT_NOTIFICATION_SYNC_FOR_GETDEVICEINFO = "isSupportNotificationSync";
    String HW_REVISION = "HWRevision";

    /**
     * SocketActionSendDelta sends the stored delta hash under this key.
     */
    String DELTA_MD5 = "md5";
    String SYSSCOPESTATUS = "sysscopeStatus";

    String RESULT_CODE = "resultCode";

    String RUN_BG_UPDATE = "runBgUpdate";
}

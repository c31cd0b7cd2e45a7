/*
 * Holds the message ids for the device-info request and reply, and the reply keys read by
 * RequestResultDeviceInfo.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.deviceinfo;

interface SAMessageDeviceInfo {
    String REQ_GET_DEVICEINFO = "fota-deviceinfo-req";
    String RSP_GET_DEVICEINFO = "fota-deviceinfo-rsp";
    String INTERNAL_MEMORY_SIZE = "remainedInternalMemory";
    String BATTERY_LEVEL = "batterylevel";
    String RUN_BG_UPDATE = "runBgUpdate";
    String IS_SUPPORT_NOTIFICATION_SYNC = "isSupportNotificationSync";
}

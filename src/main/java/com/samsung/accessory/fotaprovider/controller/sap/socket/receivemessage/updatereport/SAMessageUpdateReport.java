package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.updatereport;

/**
 * The request and response ids must match those used by the accessory side.
 */
public interface SAMessageUpdateReport {

    /* Request Message IDs */
    String REQ_UPDATE_RESULT = "fota-updateresult-req";

    /* Response Message IDs */
    String RSP_UPDATE_RESULT = "fota-updateresult-rsp";
}

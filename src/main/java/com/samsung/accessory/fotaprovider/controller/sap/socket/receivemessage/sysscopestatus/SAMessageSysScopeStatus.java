package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.sysscopestatus;

/**
 * The request and response ids must match those used by the accessory side.
 */
public interface SAMessageSysScopeStatus {

    /* Request Message IDs */
    String REQ_SYSSCOPE_STATUS = "fota-sysscopestatus-req";

    /* Response Message IDs */
    String RSP_SYSSCOPE_STATUS = "fota-sysscopestatus-rsp";
}

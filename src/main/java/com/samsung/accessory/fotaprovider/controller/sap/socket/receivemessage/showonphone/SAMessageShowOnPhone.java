package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage.showonphone;

/**
 * The request and response ids must match those used by the accessory side.
 */
public interface SAMessageShowOnPhone {

    /* Request Message IDs */
    String REQ_SHOW_ON_PHONE = "fota-showonphone-req";

    /* Response Message IDs */
    String RSP_SHOW_ON_PHONE = "fota-showonphone-rsp";
}

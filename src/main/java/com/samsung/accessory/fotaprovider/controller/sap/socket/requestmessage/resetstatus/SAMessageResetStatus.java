/*
 * Message IDs for the reset-status request and its reply; the reply parser rejects any other ID.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.resetstatus;

interface SAMessageResetStatus {
    String REQ_RESET_DEVICE = "fota-resetstatus-req";
    String RSP_RESET_DEVICE = "fota-resetstatus-rsp";
}

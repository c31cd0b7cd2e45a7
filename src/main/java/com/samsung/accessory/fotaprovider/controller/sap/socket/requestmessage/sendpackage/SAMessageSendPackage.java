/*
 * Message IDs for the send-package exchange, and the JSON key under which the delta MD5 is sent.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.sendpackage;

interface SAMessageSendPackage {
    String REQ_SEND_PACKAGE = "fota-sendpackage-req";
    String RSP_SEND_PACKAGE = "fota-sendpackage-rsp";
    String DELTA_MD5 = "md5";
}

/*
 * Message ids for the install-package request and its reply.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.installpackage;

interface SAMessageInstallPackage {
    String REQ_INSTALL_PACKAGE = "fota-installpackage-req";
    String RSP_INSTALL_PACKAGE = "fota-installpackage-rsp";
}

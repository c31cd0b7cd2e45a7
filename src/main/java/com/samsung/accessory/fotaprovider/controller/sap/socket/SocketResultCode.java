/*
 * Result codes placed in socket message JSON; each receive action replies with RESULT_SUCCESS.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket;

public interface SocketResultCode {

    int RESULT_NONE = 0;
    int RESULT_SUCCESS = 200;
    int RESULT_FAIL = 400;
    int RESULT_MDM_BLOCKED = 900; // Blocked by MDM
}

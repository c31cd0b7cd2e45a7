/*
 * Message ids for the init-device exchange, and the reply keys for the serial and unique numbers.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.initdevice;

interface SAMessageInitDevice {
    String REQ_INIT_DEVICE = "fota-initdevice-req";
    String RSP_INIT_DEVICE = "fota-initdevice-rsp";
    String SERIAL_NUMBER = "sn";
    String UNIQUE_NUMBER = "un";
}

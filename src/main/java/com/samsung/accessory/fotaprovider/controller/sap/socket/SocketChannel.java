/*
 * Channel ID that ReceiveAction uses when sending each response over FotaSASocket.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket;

public interface SocketChannel {

    int FC_CHANNEL_ID = 0x7D;
}

/*
 * Base for handlers of incoming socket requests: onRequest stores the socket, runs the subclass's
 * handleRequest on the caller's thread, then sends the bytes from setResponseData on FC_CHANNEL_ID
 * from a new thread.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.receivemessage;

import static com.samsung.accessory.fotaprovider.controller.sap.socket.SocketChannel.FC_CHANNEL_ID;

import com.samsung.accessory.fotaprovider.controller.sap.backend.FotaSASocket;
import com.samsung.android.fotaprovider.log.Log;

public abstract class ReceiveAction {

    private FotaSASocket mSocket = null;
    protected String mRequestData = null;

    protected abstract void handleRequest();

    protected abstract String getSocketName();

    protected abstract byte[] setResponseData();

    public void onRequest(FotaSASocket socket) {
        Log.I("Receive Request from Socket Connection: " + getSocketName());
        mSocket = socket;
        handleRequest();
        onResponse();
    }

    private void onResponse() {
        Log.I("Send Response to Socket Connection: " + getSocketName());
        // The response is built and sent off the caller's thread, and any failure in building or
        // sending it is only logged.
        new Thread(() -> {
            try {
                mSocket.send(FC_CHANNEL_ID, setResponseData());
            } catch (Exception e) {
                Log.E(e.toString());
            }
        }, "THR:ReceiveAction").start();
    }
}

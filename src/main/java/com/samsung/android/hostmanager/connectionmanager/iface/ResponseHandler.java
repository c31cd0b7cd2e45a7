package com.samsung.android.hostmanager.connectionmanager.iface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the connection manager's response to an asynchronous request (a CVMessage under
 * "RES_MSG_KEY" in the message data) and hands it to handleResponseMessage.
 */
public abstract class ResponseHandler extends Handler {
    static final String RESPONSE_MESSAGE_KEY = "RES_MSG_KEY";

    public ResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getData().setClassLoader(CVMessage.class.getClassLoader());
        CVMessage message = msg.getData().getParcelable(RESPONSE_MESSAGE_KEY);
        if (message != null) {
            handleResponseMessage(message);
        }
    }

    public abstract void handleResponseMessage(CVMessage message);
}

package com.samsung.android.hostmanager.connectionmanager.iface;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the events the connection manager publishes to a subscriber (a CVMessage under
 * "EVT_MSG_KEY" in the message data) and hands each to handleEventMessage.
 */
public abstract class EventHandler extends Handler {
    static final String EVENT_MESSAGE_KEY = "EVT_MSG_KEY";

    public EventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getData().setClassLoader(CVMessage.class.getClassLoader());
        CVMessage message = msg.getData().getParcelable(EVENT_MESSAGE_KEY);
        if (message != null) {
            handleEventMessage(message);
        }
    }

    public abstract void handleEventMessage(CVMessage message);
}

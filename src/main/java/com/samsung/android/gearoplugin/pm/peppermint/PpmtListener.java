package com.samsung.android.gearoplugin.pm.peppermint;

/**
 * Listener for received ppmt messages.
 */

public interface PpmtListener {
    /**
     * Called with the sender and the message body of each received ppmt message.
     */
    void messageReceived(String from, String msg);
}

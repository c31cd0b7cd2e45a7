/*
 * Callback contract that delivers a message token and its data string.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint;

public interface PpmtListener {
    void messageReceived(String msgToken, String data);
}

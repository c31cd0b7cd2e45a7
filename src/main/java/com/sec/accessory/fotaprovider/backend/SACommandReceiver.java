/*
 * Callbacks that FotaSASocket uses to hand off command replies and connection-loss events.
 */
package com.sec.accessory.fotaprovider.backend;

public interface SACommandReceiver {

    public void onReceiveResult(String result);

    public void onConnected(boolean connected);

    public void onConnectionLost(int errorCode, boolean bKnownError);
}

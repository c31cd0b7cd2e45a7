/*
 * Callbacks through which the agent and socket report connection results, losses and responses.
 */
package com.samsung.accessory.fotaprovider.controller.sap.backend;

public interface SACommandReceiver {
    void onConnected(boolean bConnected);

    void onConnectionLost(int reason, boolean bDisconnected);

    void onReceiveResult(String message);
}

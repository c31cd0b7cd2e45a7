/*
 * Callbacks to set or query the user-data sending socket and to signal readiness.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

public interface ISamsungAccountListener {
    void onSetSendingUserDataSocket(String transport, boolean state);

    String onGetSendingUserDataSocket();

    void onSAReady();
}

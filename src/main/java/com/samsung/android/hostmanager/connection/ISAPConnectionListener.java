/*
 * Callbacks reporting that a SAP link to a device id opened or closed.
 */
package com.samsung.android.hostmanager.connection;

public interface ISAPConnectionListener {

    public void onSAPConnected(String deviceId);

    public void onSAPDisconnected(String deviceId);

}

/*
 * Holds the host manager service action, a timeout in seconds and the pending-command kinds for
 * Wi-Fi Direct.
 */
package com.sec.accessory.fotaprovider.wifidirect;

public interface WifiDirectDefinition {

    String HOST_MANAGER_SERVICE_INTENT = "com.samsung.android.hostmanager.service.IUHostManager";
    int WIFI_DIRECT_TIMEOUT_INTERVAL_SECONDS = 40;

    public enum WifiCommandType {
        DEFAULT, CONNECT, DISCONNECT
    }
}

/*
 * Constants for Wi-Fi Direct handling: the host manager service action, a timeout in seconds,
 * packages excluded from Wi-Fi Direct, and the command WifiDirectManager replays after binding.
 */
package com.samsung.accessory.fotaprovider.controller.sap.wifidirect;

public interface WifiDirectDefinition {
    String HOST_MANAGER_SERVICE_INTENT = "com.samsung.android.hostmanager.service.IUHostManager";
    int WIFI_DIRECT_TIMEOUT_INTERVAL_SECONDS = 40;

    String[] NotSupportPackages = {"com.sec.android.fotaprovider",             // myself
                                   "com.samsung.android.gearfit2plugin"}; //Gear Fit does not support Wifi direct connection.

    enum WifiCommandType {
        DEFAULT, CONNECT, DISCONNECT
    }
}

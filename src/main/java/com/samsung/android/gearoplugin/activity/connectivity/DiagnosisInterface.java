/*
 * Two callbacks a diagnosis screen implements: restart Bluetooth and arm a connection-failure
 * timer.
 */
package com.samsung.android.gearoplugin.activity.connectivity;

public interface DiagnosisInterface {
    void resetBluetooth();
    void setConnectFailTimer();
}

/*
 * Integer codes for SAP connection state: 1 connected, 2 disconnected.
 */
package com.samsung.android.hostmanager.manager;

public interface HMConstants {
    int SAP_CONNECTED = 1;
    int SAP_DISCONNECTED = 2;
}

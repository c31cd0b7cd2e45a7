/*
 * Reports whether connection setup succeeded, connection loss with an error code, and received
 * bytes.
 */
package com.samsung.accessory.saproviders.sagearseinterface.sapterminal;

public interface ISapConsumerCallback {
    void onStartSapConnection(boolean success);
    void onConectionLost(int errorCode);
    void onReceive(byte[] readData);
}

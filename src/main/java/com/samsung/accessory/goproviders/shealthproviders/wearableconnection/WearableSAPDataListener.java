/*
 * Receives the raw bytes that a data connection gets from its peer.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearableconnection;

public interface WearableSAPDataListener {
    void incomingMessage(byte[] data);
}

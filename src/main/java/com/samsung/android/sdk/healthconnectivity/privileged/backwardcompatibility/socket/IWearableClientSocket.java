/*
 * Client wearable socket contract: reports id, status, type and nonce; opens, closes and sends
 * bytes.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

public interface IWearableClientSocket {
    int getSocketId();

    int getSocketStatus();

    int getSocketType();

    long getNonce();

    int open();

    void close();

    int sendData(byte[] data);
}

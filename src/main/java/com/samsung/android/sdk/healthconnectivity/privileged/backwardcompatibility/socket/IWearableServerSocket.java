/*
 * Server wearable socket contract; unlike the client one, close takes the id of the socket to
 * close.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

public interface IWearableServerSocket {
    int getSocketId();

    int getSocketType();

    int getSocketStatus();

    long getNonce();

    int open();

    void close(int socketId);

    int sendData(byte[] data);
}

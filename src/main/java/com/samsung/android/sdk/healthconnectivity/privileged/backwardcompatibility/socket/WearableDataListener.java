/*
 * Callbacks for connection success or failure and disconnection per socket id, and received bytes
 * as array, offset and length.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.socket;

public interface WearableDataListener {
    void onConnectionSuccess(int socketId);
    void onConnectionFailed(int socketId, int errorCode);
    void onDataReceived(byte[] data, int offset, int length);
    void onSocketDisconnected(int socketId, int errorCode);
}

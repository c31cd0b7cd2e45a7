// Stand-in for the accessory SDK's SASocket: a service connection to a watch (none is made with no watch attached).
package com.samsung.android.sdk.accessory;

import android.util.Log;

import java.io.IOException;

public abstract class SASocket {
    private static final String TAG = "[SA_SDK]SASocket";

    public static final int CONNECTION_LOST_UNKNOWN_REASON = 512;
    public static final int CONNECTION_LOST_PEER_DISCONNECTED = 513;
    public static final int CONNECTION_LOST_DEVICE_DETACHED = 521;
    public static final int CONNECTION_LOST_RETRANSMISSION_FAILED = 522;

    public static final int ERROR_FATAL = 2048;
    public static final int ERROR_CONNECTION_CLOSED = 2052;

    private final String mName;
    private SAPeerAgent mPeerAgent;
    private boolean mConnected = false;

    protected SASocket(String name) {
        mName = name;
    }

    public SAPeerAgent getConnectedPeerAgent() {
        return mPeerAgent;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Nothing here sets mConnected to true, so every call with non-null data throws IOException;
     * the SDK instead writes the data to the peer's service channel.
     */
    public void send(int channelId, byte[] data) throws IOException {
        if (data == null) {
            throw new IllegalArgumentException("Invalid data");
        }
        if (!mConnected) {
            throw new IOException(mName + ": socket is not connected");
        }
    }

    public void secureSend(int channelId, byte[] data) throws IOException {
        send(channelId, data);
    }

    public void close() {
        if (mConnected) {
            Log.i(TAG, mName + " closed");
        }
        mConnected = false;
        mPeerAgent = null;
    }

    protected void onReceive(int channelId, byte[] data) {
    }

    protected void onError(int channelId, String errorMessage, int errorCode) {
    }

    protected void onServiceConnectionLost(int reason) {
    }
}

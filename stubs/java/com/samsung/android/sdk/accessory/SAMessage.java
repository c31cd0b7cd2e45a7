// Stand-in for the accessory SDK's SAMessage (message exchange with a watch): with no watch attached every send is answered unreachable.
package com.samsung.android.sdk.accessory;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public abstract class SAMessage {
    public static final int ERROR_PEER_AGENT_UNREACHABLE = 1793;
    public static final int ERROR_PEER_AGENT_NO_RESPONSE = 1794;
    public static final int ERROR_PEER_AGENT_NOT_SUPPORTED = 1795;
    public static final int ERROR_PEER_SERVICE_NOT_SUPPORTED = 1796;
    public static final int ERROR_SERVICE_NOT_SUPPORTED = 1797;
    public static final int ERROR_UNKNOWN = 1798;

    private final SAAgentV2 mAgent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mNextId = 0;

    public SAMessage(SAAgentV2 agent) {
        if (agent == null) {
            throw new IllegalArgumentException("Invalid agent");
        }
        mAgent = agent;
    }

    /** Returns the transaction id; the result comes later through onSent or onError. */
    public synchronized int send(final SAPeerAgent peerAgent, byte[] data) throws IOException {
        if (peerAgent == null || data == null) {
            throw new IllegalArgumentException("Invalid peerAgent or data");
        }
        final int id = ++mNextId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(peerAgent, id, ERROR_PEER_AGENT_UNREACHABLE);
            }
        });
        return id;
    }

    /**
     * Unlike the SDK, which encrypts the data before sending it, this stub hands it to send
     * unchanged, so the answer is the same unreachable error.
     */
    public int secureSend(SAPeerAgent peerAgent, byte[] data) throws IOException {
        return send(peerAgent, data);
    }

    protected abstract void onSent(SAPeerAgent peerAgent, int id);

    protected abstract void onError(SAPeerAgent peerAgent, int id, int errorCode);

    protected abstract void onReceive(SAPeerAgent peerAgent, byte[] message);
}

// Stand-in for the accessory file-transfer SDK's SAFileTransfer: with no watch attached every transfer ends with the connection lost.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.HashMap;
import java.util.Map;

public class SAFileTransfer {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CHANNEL_IO = 1;
    public static final int ERROR_FILE_IO = 2;
    public static final int ERROR_COMMAND_DROPPED = 3;
    public static final int ERROR_PEER_AGENT_NO_RESPONSE = 4;
    public static final int ERROR_CONNECTION_LOST = 5;
    public static final int ERROR_PEER_AGENT_BUSY = 8;
    public static final int ERROR_PEER_AGENT_REJECTED = 9;
    public static final int ERROR_SPACE_NOT_AVAILABLE = 11;
    public static final int ERROR_NOT_SUPPORTED = 12;
    public static final int ERROR_TRANSACTION_NOT_FOUND = 13;

    /**
     * This stub never calls onProgressChanged or onTransferRequested; the SDK calls them while a
     * transfer runs and when a peer offers a file.
     */
    public interface EventListener {
        void onProgressChanged(int transactionId, int progress);

        void onTransferCompleted(int transactionId, String fileName, int errorCode);

        void onTransferRequested(int transactionId, String fileName);

        default void onCancelAllCompleted(int errorCode) {
        }
    }

    private final SAAgentV2 mAgent;
    private final EventListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Open transactions, by id, with the file each one names. */
    private final Map<Integer, String> mTransactions = new HashMap<Integer, String>();
    private int mNextId = 0;

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        if (agent == null || listener == null) {
            throw new IllegalArgumentException("Invalid agent or listener");
        }
        mAgent = agent;
        mListener = listener;
    }

    /** Queues the file for the peer and returns the transaction id; the result comes through onTransferCompleted. */
    public int send(SAPeerAgent peerAgent, String filePath) {
        if (peerAgent == null || filePath == null) {
            throw new IllegalArgumentException("Invalid peerAgent or file path");
        }
        final int id;
        synchronized (mTransactions) {
            id = ++mNextId;
            mTransactions.put(id, filePath);
        }
        complete(id, ERROR_CONNECTION_LOST);
        return id;
    }

    /** Requests from a peer never arrive here, so no transaction can be received. */
    public void receive(int transactionId, String filePath) {
        if (filePath == null) {
            throw new IllegalArgumentException("Invalid file path");
        }
        // Only the id is checked: unlike the SDK, nothing is written to filePath and no completion
        // is posted.
        check(transactionId);
    }

    public void reject(int transactionId) {
        check(transactionId);
        complete(transactionId, ERROR_PEER_AGENT_REJECTED);
    }

    public void cancel(int transactionId) {
        check(transactionId);
        complete(transactionId, ERROR_CONNECTION_LOST);
    }

    public void cancelAll() {
        final int result;
        synchronized (mTransactions) {
            result = mTransactions.isEmpty() ? ERROR_TRANSACTION_NOT_FOUND : ERROR_NONE;
            mTransactions.clear();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onCancelAllCompleted(result);
            }
        });
    }

    private void check(int transactionId) {
        synchronized (mTransactions) {
            if (!mTransactions.containsKey(transactionId)) {
                throw new IllegalArgumentException("Invalid transaction id: " + transactionId);
            }
        }
    }

    private void complete(final int transactionId, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String fileName;
                synchronized (mTransactions) {
                    fileName = mTransactions.remove(transactionId);
                }
                if (fileName != null) {
                    mListener.onTransferCompleted(transactionId, fileName, errorCode);
                }
            }
        });
    }
}

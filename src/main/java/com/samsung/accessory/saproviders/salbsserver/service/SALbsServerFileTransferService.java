/*
 * sendFile checks its inputs, initializes the accessory file transfer library and binds an
 * SAFileTransfer to the given agent, then starts the send. When deletion is requested it records
 * the path under the returned transaction id. The completion callback removes that entry and
 * deletes the file. sendFile and onTransferCompleted share the map and both lock on this instance.
 * Transfers offered by the peer are rejected.
 */
package com.samsung.accessory.saproviders.salbsserver.service;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the downloaded GPS assistance data and map images to the watch over accessory file
 * transfer. A file sent with deleteAfterTransfer is removed once its transfer ends, whatever the
 * outcome, as the next download writes it anew.
 */
public class SALbsServerFileTransferService implements SAFileTransfer.EventListener {
    private static final String TAG = "SALbsServerFileTransferService";

    private final Context mContext;
    private SAFileTransfer mFileTransfer = null;
    private SAAgentV2 mAgent = null;
    private final Map<Integer, String> mFilesToDelete = new HashMap<>();

    public SALbsServerFileTransferService(Context context) {
        mContext = context;
    }

    /**
     * @return the transaction id, or -1 when the transfer could not start
     */
    public synchronized int sendFile(SAAgentV2 agent, SAPeerAgent peerAgent, String filePath, boolean deleteAfterTransfer) {
        if (agent == null || peerAgent == null || filePath == null) {
            Log.w(TAG, "sendFile : no agent, peer or file");
            return -1;
        }
        if (!new File(filePath).exists()) {
            Log.w(TAG, "sendFile : no such file " + filePath);
            return -1;
        }
        // A new SAFileTransfer is created on first use or when a different agent is passed,
        // because each one is tied to the agent it was built with. The earlier one is simply
        // replaced.
        if (mFileTransfer == null || mAgent != agent) {
            try {
                new SAft().initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                Log.e(TAG, "SAft is not supported : " + e.getType());
                return -1;
            } catch (Exception e) {
                Log.e(TAG, "SAft initialize failed : " + e.getMessage());
                return -1;
            }
            mFileTransfer = new SAFileTransfer(agent, this);
            mAgent = agent;
        }
        // A negative id is passed back unchanged, and nothing is recorded for deletion.
        int transactionId = mFileTransfer.send(peerAgent, filePath);
        if (transactionId >= 0 && deleteAfterTransfer) {
            mFilesToDelete.put(transactionId, filePath);
        }
        return transactionId;
    }

    @Override
    public void onProgressChanged(int transactionId, int progress) {
        Log.d(TAG, "onProgressChanged : " + transactionId + " progress : " + progress);
    }

    @Override
    public synchronized void onTransferCompleted(int transactionId, String fileName, int errorCode) {
        Log.d(TAG, "onTransferCompleted : " + transactionId + " error : " + errorCode);
        // remove both looks up and forgets the path, so an unmarked transaction gives null and
        // deletes nothing. errorCode is not checked, so a marked file is deleted after a failed
        // transfer as well.
        String path = mFilesToDelete.remove(transactionId);
        if (path != null && !new File(path).delete()) {
            Log.w(TAG, "could not delete " + path);
        }
    }

    @Override
    public void onTransferRequested(int transactionId, String fileName) {
        // The watch does not send files to this provider.
        Log.d(TAG, "onTransferRequested : " + transactionId);
        if (mFileTransfer != null) {
            // Before the first sendFile there is no transfer object, so the request is only
            // logged.
            mFileTransfer.reject(transactionId);
        }
    }
}

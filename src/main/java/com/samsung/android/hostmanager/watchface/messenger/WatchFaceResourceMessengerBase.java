/*
 * Abstract JSONReceiver2 base for watch-face resource messaging. Subclasses send resource requests
 * and responses per device, report whether a file transfer is running, and expose a transfer
 * callback. It keeps one optional listener, replaced on each setter call, and its transaction ID
 * methods do nothing and return -1 unless overridden.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONReceiver2;

public abstract class WatchFaceResourceMessengerBase extends JSONReceiver2 {

    public abstract boolean sendRequestWatchFaceResource(final String deviceID);
    public abstract void sendRequestWatchFaceResource(final String deviceID, final boolean forwarder);
    public abstract void sendResponseWatchFaceResource(final String deviceID);
    public abstract boolean isFileTransferRunning();
    public abstract HMSAPSASocket.FileTransfer getFileTransferListener();


    protected OnWatchFaceResourceFileTransferListener mFtListener;
    /**
     * This default ignores its argument, so getTransactionId keeps returning -1 unless a subclass
     * overrides both methods.
     */
    public void setTransactionId(int mTransactionId) {}
    public int getTransactionId(){return -1;}

    public void setOnWatchFaceResourceFileTransferListener(
            OnWatchFaceResourceFileTransferListener listener) {
        mFtListener = listener;
    }

}

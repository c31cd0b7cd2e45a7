/*
 * Routes watch-face resource messages and file-transfer callbacks to one delegate messenger,
 * chosen afresh at each call. Every incoming call first goes through
 * getWatchFaceResourceMessenger. It picks the model-host messenger when new watch-face support is
 * reported, or the WatchFaceJSONReceiver singleton otherwise, and it keeps the current delegate
 * while that delegate's file transfer is running. mTransactionId is shared state. It is reset to
 * -1 on connect, disconnect, transfer completion and failure, copied from the delegate after a
 * file request, and pushed into each newly fetched model-host messenger. fileTransferListener
 * forwards socket transfer events to the current delegate's own listener.
 */
package com.samsung.android.hostmanager.watchface.messenger;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.jsoncontroller.JSONController;
import com.samsung.android.hostmanager.jsoncontroller.WatchFaceJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.common.WatchFaceUtil;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHost;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class WatchFaceResourceMessengerFactory extends WatchFaceResourceMessengerBase {
    final static String TAG = "WatchFaceResourceMessengerFactory";

    /**
     * Handed to each newly fetched model-host messenger through setTransactionId; -1 means no
     * transaction is recorded.
     */
    private int mTransactionId;
    /**
     * Delegate last chosen; null until the first call to getWatchFaceResourceMessenger, and only
     * replaced when its transfer is not running.
     */
    WatchFaceResourceMessengerBase mCurrentMessenger;
    /**
     * Registers the nine message ids this factory accepts, all to run on the calling thread, and
     * returns the inherited map.
     */
    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap() {
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RECOVERY_NOTIFY.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_RESOURCE_SEND_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHFACE_PACKAGE_RESOURCE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCH_FACE_RESOURCE_SEND_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WATCHFACE_BEZEL_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_WEARABLE_READY_FOR_RESTORE_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        mMessageMap.put(JSONUtil.HMMessage.MGR_SETUPWIZARD_EULA_FINISHED_RES.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    /**
     * With new support on, a current WatchFaceJSONReceiver is replaced by the model-host
     * messenger, while any other existing delegate is kept as is. Without new support, the
     * receiver singleton is chosen. The factory's mFtListener is re-attached on every call that is
     * not blocked by a running transfer, even if the delegate did not change.
     */
    private WatchFaceResourceMessengerBase getWatchFaceResourceMessenger(){
        WFLog.dw(TAG, "getWatchFaceResourceMessenger : "+(mCurrentMessenger == null ? null : mCurrentMessenger.isFileTransferRunning()));
        // Only switch messengers while no file transfer is in progress
        if(mCurrentMessenger == null || !mCurrentMessenger.isFileTransferRunning()){
            if(WatchFaceUtil.isNewWatchfaceSupport()){
                WFLog.dw(TAG, "getWatchFaceResourceMessenger switch "+mCurrentMessenger);
                if(mCurrentMessenger == null){
                    mCurrentMessenger = WatchFaceModelHost.getInstance().getWatchFaceResourceMessenger();
                    // Seeds the new delegate with the id this factory last recorded, which may be
                    // -1.
                    mCurrentMessenger.setTransactionId(mTransactionId);
                } else if(mCurrentMessenger instanceof WatchFaceJSONReceiver){
                    // The receiver is destroyed before it is dropped, so it does not keep running
                    // beside its replacement.
                    mCurrentMessenger.onDestroy();
                    mCurrentMessenger = WatchFaceModelHost.getInstance().getWatchFaceResourceMessenger();
                    mCurrentMessenger.setTransactionId(mTransactionId);
                }
            } else {
                mCurrentMessenger = WatchFaceJSONReceiver.getInstance();
            }
            mCurrentMessenger.setOnWatchFaceResourceFileTransferListener(mFtListener);
        }
        return mCurrentMessenger;
    }

    /**
     * The factory never reports a transfer of its own; only the delegate's flag is checked when
     * choosing.
     */
    @Override
    public boolean isFileTransferRunning() {
        return false;
    }

    @Override
    public void onDataAvailable(String type, String appId, String sapKey, JSONObject rootObj) {
        getWatchFaceResourceMessenger().onDataAvailable(type, appId, sapKey, rootObj);
    }

    /**
     * The reset runs before delegate selection, so a model-host messenger created by this call is
     * seeded with -1.
     */
    @Override
    public void onWearableConnected(String sapKey) {
        mTransactionId = -1;
        getWatchFaceResourceMessenger().onWearableConnected(sapKey);
    }

    @Override
    public void onWearableDisconnected(String sapKey, int connectionId) {
        mTransactionId = -1;
        getWatchFaceResourceMessenger().onWearableDisconnected(sapKey, connectionId);
    }

    /**
     * Returns false when no delegate is available, otherwise whatever the delegate returns.
     */
    @Override
    public boolean sendRequestWatchFaceResource(String profileType) {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            return messenger.sendRequestWatchFaceResource(profileType);
        } else {
            WFLog.e(TAG, "sendRequestWatchFaceResource  messenger null");
            return false;
        }
    }

    @Override
    public void sendRequestWatchFaceResource(String profileType, boolean isPreviewUpdate) {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            messenger.sendRequestWatchFaceResource(profileType, isPreviewUpdate);
        } else {
            WFLog.e(TAG, "sendRequestWatchFaceResource  messenger null");
        }
    }

    @Override
    public void sendResponseWatchFaceResource(String profileType) {
        WatchFaceResourceMessengerBase messenger = getWatchFaceResourceMessenger();
        if (messenger != null) {
            messenger.sendResponseWatchFaceResource(profileType);
        }
    }

    /**
     * Each callback looks the delegate up again instead of caching it, so the target can change
     * between callbacks while no transfer is running.
     */
    private final HMSAPSASocket.FileTransfer fileTransferListener=new HMSAPSASocket.FileTransfer() {
        @Override
        public void onTransferComplete(String filePath, int TransactionId, String threadName, int result) {
            WFLog.dw(TAG, "onTransferComplete "+ filePath+", "+TransactionId+" , "+threadName+" , "+result);
            mTransactionId = -1;
            if (getWatchFaceResourceMessenger() != null){
                getWatchFaceResourceMessenger().getFileTransferListener().onTransferComplete(filePath, TransactionId, threadName, result);
            }
        }
        @Override
        public void onFileRequested(int txId, String regData) {
            WFLog.dw(TAG, "onFileRequested "+ txId+", "+regData);
            if (getWatchFaceResourceMessenger() != null && getWatchFaceResourceMessenger().getFileTransferListener() != null){
                getWatchFaceResourceMessenger().getFileTransferListener().onFileRequested(txId, regData);
            }
            // Read after forwarding, so any id the delegate set while handling the request is
            // captured.
            mTransactionId = getWatchFaceResourceMessenger().getTransactionId();
        }

        @Override
        public void onFileTransferFailed(int TransactionId, String fileName, String error) {
            WFLog.dw(TAG, "onFileTransferFailed "+ TransactionId+", "+fileName+", "+error);
            mTransactionId = -1;
            if (getWatchFaceResourceMessenger() != null){
                getWatchFaceResourceMessenger().getFileTransferListener().onFileTransferFailed(TransactionId, fileName, error);
            }
        }
        @Override
        public void onProgressChanged(int TransactionId, int progress){
            // Only multiples of 5 are logged and forwarded: progress 10 passes, progress 7 is
            // dropped.
            if (progress%5 == 0) {
                WFLog.dw(TAG, "onProgressChanged "+TransactionId+", "+progress+" , "+mTransactionId);
                getWatchFaceResourceMessenger().getFileTransferListener().onProgressChanged(TransactionId, progress);
            }
        }
    };

    /**
     * Returns the forwarding listener, not a delegate's, so transfer events registered through it
     * always pass through the factory first.
     */
    @Override
    public HMSAPSASocket.FileTransfer getFileTransferListener() {
        return fileTransferListener;
    }
}

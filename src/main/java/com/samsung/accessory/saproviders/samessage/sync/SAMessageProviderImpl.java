/*
 * Runs an accessory agent that finds peer agents, opens one service socket to them with a bounded
 * retry whose delay doubles each time, and passes that socket's data, errors and connection loss
 * to the current data reader; connection events set that reader to the SASapServiceManager
 * singleton. Outgoing strings are sent on a worker thread by sendMessageToProvider. Incoming file
 * transfers are accepted by receiveFile under a unique local name and finished by
 * onTransferCompleted, which sends an MMS, stores an MMS or asks the media scanner to index the
 * file. Local broadcasts of status bar notifications go to a handler that reports which message
 * notifications are showing. Connection status is published through SASapStatusManager, and
 * releaseAgent undoes what the constructor registered.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.datamodel.SAMessageNotiSyncModel;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.transaction.SAMmsMessageBgSender;
import com.samsung.accessory.saproviders.samessage.transaction.SAMmsMessageSender;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SAStoreMessageToPhone;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the socket's data reader and the file transfer listener, so socket callbacks and
 * transfer events arrive here first and are then routed onward.
 */
public class SAMessageProviderImpl extends SAAgentV2 implements SASapServiceSocket.IncomingDataReader, SAFileTransfer.EventListener {
    /**
     * Local broadcast action the receiver listens for; such a broadcast is expected to carry a
     * StatusBarNotification array under the "sbnData" extra.
     */
    private static final String ACTION_SEND_SBN_OBJECT = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_SEND_SBN_OBJECT";
    public static final String ACTION_ATTACHED = "com.samsung.accessory.saproviders.samessage.ACTION_ATTACHED";
    private static final int EVENT_SEND_SBN_OBJECT = 1;
    private SASapServiceSocket.IncomingDataReader datareader;
    public static final String TAG = "GM/MessageProviderImpl";
    private static final int SERVICE_CONNECTION_RESULT_OK = 0;
    private static final int TTP_CHANNEL_ID = 674;
    private static final String UTF8 = "UTF8";
    /**
     * Computed once when the class loads: the downloads folder name, lowercased, under external
     * storage. Every received file that is not JSON is saved here.
     */
    private static final String STORE_DIR = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS.toLowerCase();

    /**
     * These retry fields are static, so every instance of the agent shares one retry counter and
     * one delay.
     */
    private static int MAX_ATTEMPTS = 5;        //Maximum attempts to retry connection after an error
    private static final int WAIT_FACTOR = 2;   // Delay wait for next retry
    private static int waitTime = 2000;         // Initial wait time between successive connection retries
    private static int connRetryAttempts;       //Connection Retry attempts

    /**
     * The live service socket. It is set on a successful connection and cleared by
     * closeConnection, or when that same socket reports connection loss.
     */
    private SASapServiceSocket mConnectionSocket;
    /**
     * Peer used by a pending retry. resetRetryLogic sets it to null, so a retry already queued
     * after a success or a reset does nothing.
     */
    private SAPeerAgent connectingPeer;
    /**
     * Created with no looper argument, so its retry runnables run on the looper of the thread that
     * constructed the agent.
     */
    private final Handler retryHandler = new Handler();


    private SAFileTransfer mSAFileTransfer = null;
    private String mFileNamePath;
    /**
     * Maps each transfer id to the local path chosen for it, so a failed transfer can delete its
     * own partial file even when several transfers overlap.
     */
    private final SparseArray<String> mFilePaths = new SparseArray<>();
    private Context mContext;

    private NotificationHandler sNotificationHandler = new NotificationHandler();
    /**
     * Set by the caller before a transfer; when a JSON transfer finishes it selects sending
     * ("send_mms", any case) or storing. A single value applies to whichever JSON transfer
     * completes next.
     */
    private String mFtType = "";


    /**
     * Builds the file transfer object right away and registers the notification receiver on the
     * application context; releaseAgent unregisters that same receiver.
     */
    public SAMessageProviderImpl(Context context) {
        super("MessageProvider", context, SASapServiceSocket.class);
        mContext = context;
        Log.d(TAG, "SAMessageProviderImpl init");
        createFileTransfer();
        IntentFilter mBRFilter = new IntentFilter();
        mBRFilter.addAction(ACTION_SEND_SBN_OBJECT);
        LocalBroadcastManager.getInstance(SAProvidersApp.getContext()).registerReceiver(mNotiInfoReceiver, mBRFilter);
    }

    @Override
    public void onTransferRequested(int transId, String path) {
        // Only the last path segment is kept, and receiveFile chooses the local folder itself.
        Log.d(TAG, "onTransferRequested(), transId = " + transId + " path = " + path);
        receiveFile(transId, stripFileName(path));
    }

    @Override
    public void onCancelAllCompleted(int errorCode) {
        Log.d(TAG, "onCancelAllCompleted(), errorCode = " + errorCode);
    }

    @Override
    public void onProgressChanged(int transId, int progress) {
        Log.d(TAG, "onProgressChanged(), transId = " + transId + " progress = " + progress);

    }

    @Override
    public void onTransferCompleted(int transId, String fileName, int result) {
        Log.d(TAG, "onTransferCompleted(), transId = " + transId + " fileName = " + fileName + " result = " + result);
        // A result of 0 means success. Any other result removes the partly received file, using
        // the path that receiveFile recorded for that transfer.
        if (result == 0) {
            Uri uri = Uri.parse("file://" + fileName);
            Log.d(TAG, "onTransferCompleted(), uri = " + uri);
            // A JSON file means an MMS payload. The file was saved in private app storage, so it
            // goes to the sender or the store instead of the media scanner.
            if (fileName != null && fileName.endsWith(".json")) {
                if (mFtType.equalsIgnoreCase("send_mms")) {
                    Log.d(TAG, "onTransferCompleted(), try to send mms = " + fileName);
                    sendMmsMessage(fileName);
                } else {
                    SAStoreMessageToPhone.StoreMmsMessage(SAProvidersApp.getContext(), fileName);
                }

            } else {
                // Every other completed file is announced to the media scanner by its file URI so
                // it becomes visible to media apps.
                final Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intentScan.setData(uri);
                BroadcastHelper.sendBroadcast(mContext, intentScan);
            }
        } else {
            String failedPath = mFilePaths.get(transId);
            if (failedPath != null) {
                File file = new File(failedPath);
                if (file.exists()) {
                    Log.d(TAG, "onTransferCompleted(), mFileNamePath = " + failedPath + " file exists");
                    file.delete();
                }
            }
        }
        // The mapping is dropped after success and after failure alike, so each transfer id is
        // looked up only once.
        mFilePaths.remove(transId);
    }


    /**
     * Data is initialised from the JSON file before either route is taken. When the checker
     * reports the preloaded messaging app as default, the MMS is sent directly; otherwise it is
     * queued on the background sender singleton, which releaseAgent later stops.
     */
    private void sendMmsMessage(String fileName) {
        Log.i(TAG, "send mms filename : " + fileName);
        final SAMmsMessageSender tempSender = new SAMmsMessageSender(fileName);
        boolean isPreloadAndroidMsgDefault = SAMessageDefaultChecker.getInstance(mContext).isPreloadAndroidMessageDefault();
        tempSender.initData(mContext, isPreloadAndroidMsgDefault);
        if (isPreloadAndroidMsgDefault) {
            tempSender.sendMmsViaAm(mContext);
        } else {
            SAMmsMessageBgSender.getInstance().sendMmsMessage(SAProvidersApp.getContext(), tempSender);
        }
    }

    /**
     * The reader set here stays only until the next connection event, because
     * onServiceConnectionResponse and onFindPeerAgentsResponse replace it with
     * SASapServiceManager.
     */
    public void registerDataListener(SASapServiceSocket.IncomingDataReader reader) {
        datareader = reader;
    }

    public void unRegisterDataListener() {
        datareader = null;
    }


    /**
     * Pending retries are cancelled first so none can fire during teardown. The background MMS
     * sender is looked up with getInstanceIfExist, so teardown does not create one, and the base
     * class is released last.
     */
    @Override
    public void releaseAgent() {
        retryHandler.removeCallbacksAndMessages(null);
        unregisterSAFileTransfer();
        SAMmsMessageBgSender sender = SAMmsMessageBgSender.getInstanceIfExist();
        if (sender != null) {
            sender.quitThreadHanderLooper();
        }
        LocalBroadcastManager.getInstance(SAProvidersApp.getContext()).unregisterReceiver(mNotiInfoReceiver);
        Log.d(TAG, "releaseAgent");
        super.releaseAgent();
    }


    /**
     * Returns true in every case. If close throws IllegalArgumentException, the field keeps the
     * old socket.
     */
    public boolean closeConnection() {
        Log.d(TAG, "closeConnection");
        if (mConnectionSocket != null) {
            try {
                mConnectionSocket.close();
                mConnectionSocket = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }
        return true;
    }


    /**
     * Result 0 stores the socket and reports state 1. Code 1029 keeps the current socket and
     * reports state 1. Codes 1030 and 1031 schedule a retry. Any other code reports state 2.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        Log.d(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);

        // While the user is still locked, the response is ignored completely: no state update and
        // no change to the retry fields.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.d(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        if (result == SERVICE_CONNECTION_RESULT_OK) {

            if (socket != null) {
                mConnectionSocket = (SASapServiceSocket) socket;
                SAPeerAgent connectedPeerAgent = mConnectionSocket.getConnectedPeerAgent();
                if (connectedPeerAgent != null) {
                    if (peerAgent != null) {
                        // The data size limit comes from the peerAgent argument, not from the
                        // socket's connected peer, and it is skipped when that argument is null.
                        SAAccessoryConfig.setMaxAllowedDataSize(peerAgent.getMaxAllowedDataSize());
                    }
                    // Transport type 16 is logged as SCS and recorded as 1; any other type is
                    // logged as BT and recorded as 0. The same mapping is used in
                    // onFindPeerAgentsResponse.
                    if (connectedPeerAgent.getAccessory().getTransportType() == 16) {
                        Log.d(TAG, "SCS connected");
                        SAAccessoryConfig.setTransportType(1);
                    } else {
                        Log.d(TAG, "BT connected");
                        SAAccessoryConfig.setTransportType(0);
                    }
                    String connectedDeviceName = connectedPeerAgent.getAccessory().getAddress();
                    if (!TextUtils.isEmpty(connectedDeviceName)) {
                        SAAccessoryConfig.setCurrentConnectedDevice(connectedDeviceName);
                    }
                }
                // Socket data then comes back through this class's reader methods, which pass it
                // on to datareader.
                mConnectionSocket.setDataReader(this);
                datareader = SASapServiceManager.getInstance();
                SASapStatusManager.updateState(1);
            } else {
                Log.d(TAG, "SASocket object is null");
            }
            // Reached after result 0 even when the socket was null, so the retry loop stops in
            // both cases.
            resetRetryLogic();

        } else if (result == 1029) {
            Log.d(TAG, "Service connection establishment already connected code=" + result + " arg1=" + socket + " already=" + mConnectionSocket);
            if (mConnectionSocket != null && mConnectionSocket.isValidSocket() == false) {
                Log.w(TAG, "Socket is invalid. Force set a socket to force valid.");
                mConnectionSocket.setSocketValid(true);
            }
            SASapStatusManager.updateState(1);
            datareader = SASapServiceManager.getInstance();
        } else if (result == 1031 || result == 1030) {
            if (connRetryAttempts == MAX_ATTEMPTS) {
                Log.e(TAG, "Maximum connection attempts exhausted..Connection failed");
                resetRetryLogic();
            } else {
                waitTime = waitTime * WAIT_FACTOR;
                Log.w(TAG, "Connection attempt:" + connRetryAttempts + " has failed error " + result + ".. trying again..after " + (waitTime / 1000) + "s");
                connRetryAttempts++;
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry is skipped if another path has already reached state 1 in the
                        // meantime, or if the peer was cleared by a reset.
                        if (SASapStatusManager.getCurrentState() != 1 && connectingPeer != null) {
                            requestServiceConnection(connectingPeer);
                        }
                    }
                }, waitTime);
            }

        } else {
            // Handle other failures as well

            Log.d(TAG, "onServiceConnectionResponse result error =" + result);
            // No retry is scheduled here, and the retry fields keep their values until the next
            // establishConnection or success resets them.
            SASapStatusManager.updateState(2);
        }
    }

    /**
     * Restores the initial values: counter 0, delay 2000 ms, no peer. It does not cancel retries
     * already queued on retryHandler.
     */
    private void resetRetryLogic() {
        // Reset all connection re-try params, so that new connection thread can be handled
        connRetryAttempts = 0;
        waitTime = 2000;
        connectingPeer = null;
    }

    /**
     * With no reader registered, incoming data is dropped without logging.
     */
    @Override
    public void onDataAvailableonChannel(String channelId, String data, SASapServiceSocket SASapServiceSocket) {
        if (datareader != null) {
            datareader.onDataAvailableonChannel(channelId, data, SASapServiceSocket);
        }
    }

    @Override
    public void onError(int channelId, String errorString, int error, SASapServiceSocket SASapServiceSocket) {
        // State 0 is published before the reader is told, so the reader sees the updated status.
        Log.d(TAG, "onError");

        SASapStatusManager.updateState(0);

        if (datareader != null) {
            datareader.onError(channelId, errorString, error, SASapServiceSocket);
        }
    }

    @Override
    public void onServiceConnectionLost(int reason, SASapServiceSocket SASapServiceSocket) {
        Log.d(TAG, "onServiceConnectionLost");

        // As in onServiceConnectionResponse, a locked user means nothing happens: the reader is
        // not told, the socket field is kept and the state is unchanged.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            Log.d(TAG, "onServiceConnectionLost - directboot : just return. do nothing");
            return;
        }

        if (datareader != null) {
            datareader.onServiceConnectionLost(reason, SASapServiceSocket);
        }

        // Compared by identity, so the loss of an older socket does not clear a newer connection.
        if( mConnectionSocket == SASapServiceSocket){
            mConnectionSocket = null;
        }

        SASapStatusManager.updateState(0);
    }

    /**
     * Only drops the reference; the next receiveFile or createFileTransfer builds a new one.
     */
    private void unregisterSAFileTransfer() {
        Log.d(TAG, "unregisterSAFilteTransfer");
        if (mSAFileTransfer != null) {
            mSAFileTransfer = null;
        }
    }

    /**
     * Returns true as soon as the worker thread starts, not when the bytes are sent. Send failures
     * are only logged. Returns false when there is no socket or the thread cannot be started.
     */
    public boolean sendMessageToProvider(final String msg) {
        try {
            if (mConnectionSocket != null) {
                Log.d(TAG, "Sending Msg to Phone : *********************");
                Log.v(TAG, "msg : " + msg);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The socket is checked again on the worker thread because another
                        // callback may have cleared or invalidated it after the first check.
                        if (mConnectionSocket != null && mConnectionSocket.isValidSocket() && msg != null) {
                            try {
                                mConnectionSocket.send(TTP_CHANNEL_ID, msg.getBytes(UTF8));
                            } catch (IllegalArgumentException ie) {
                                Log.e(TAG, ie.toString());
                            } catch (UnsupportedEncodingException ee) {
                                Log.e(TAG, ee.toString());
                            } catch (IOException io) {
                                Log.e(TAG, "sendMessageToProvider e : " + io.getMessage());
                            } catch (NullPointerException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        } else {
                            Log.w(TAG, "mConnectionSocket is invalid. do closeConnection");
                            // Closing an invalid socket clears the field, so later sends return
                            // false straight away.
                            closeConnection();
                        }
                    }
                }).start();
                return true;
            } else {
                Log.e(TAG, "Requested when no connection");
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
        return false;

    }

    /**
     * When peers are found, every peer is connected in turn. Each establishConnection cancels and
     * resets the previous attempt, so the last peer in the array becomes connectingPeer. A
     * non-null array with a non-zero result does nothing, and a null array reports state 3.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(TAG, "onFindPeerAgentResponse : result = " + result);
        if (peerAgents != null) {

            if ((result == 0)) {
                for (SAPeerAgent peerAgent : peerAgents) {
                    Log.d(TAG, "onFindPeerAgentResponse : " + "PEER_AGENT_FOUND \n" + " appName = " + peerAgent.getAppName() + " deviceName = " +
                            peerAgent.getAccessory().getName() + " productId = " + peerAgent.getAccessory().getProductId() + " profileVersion = " +
                            peerAgent.getProfileVersion() + " vendorId = " + peerAgent.getAccessory().getVendorId());

                    if (peerAgent.getAccessory().getTransportType() == 16) {
                        Log.d(TAG, "SCS connected");
                        SAAccessoryConfig.setTransportType(1);
                    } else {
                        Log.d(TAG, "BT connected");
                        SAAccessoryConfig.setTransportType(0);
                    }
                    datareader = SASapServiceManager.getInstance();

                    establishConnection(peerAgent);
                }
            }
        } else {
            Log.e(TAG, "onFindPeerAgentResponse : No matching peers found for Message provider consumer");
            SASapStatusManager.updateState(3);
        }
    }

    /**
     * Starts a fresh attempt: cancels queued retries, resets the counters, then counts this
     * request as attempt 1 so the retry trace above starts from 1. A null peer is ignored.
     */
    public void establishConnection(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            //Clear any waiting retry threads
            retryHandler.removeCallbacksAndMessages(null);
            // Reset all connection re-try params, so that new connection thread can be handled
            resetRetryLogic();
            Log.d(TAG, "Making peer connection");
            connRetryAttempts++;
            connectingPeer = peerAgent;
            requestServiceConnection(peerAgent);
        }

    }

    /**
     * Also publishes state 1 when it returns true, so calling it can correct a stale status. An
     * invalid socket or a socket with no connected peer returns false.
     */
    public boolean isAlreadyConnected() {
        if (mConnectionSocket != null) {
            if (mConnectionSocket.isValidSocket() == false) {
                Log.d(TAG, "mConnectionSocket is not a valid socket.");
                return false;
            }
            SAPeerAgent connectedPeerAgent = mConnectionSocket.getConnectedPeerAgent();
            if (connectedPeerAgent != null) {
                SASapStatusManager.updateState(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when there is no socket and when the socket is marked invalid.
     */
    public SAPeerAgent getPeerAgent() {
        if (mConnectionSocket != null) {
            if (mConnectionSocket.isValidSocket() == false) {
                Log.d(TAG, "mConnectionSocket is not a valid socket.");
                return null;
            }
            return mConnectionSocket.getConnectedPeerAgent();
        }
        return null;
    }


    /**
     * The reference is dropped first, because createFileTransfer builds a new object only when the
     * field is null.
     */
    public void recreateFileTransfer() {
        unregisterSAFileTransfer();
        createFileTransfer();
    }

    /**
     * Builds the transfer object only if none exists, and only after SAft initialises. An
     * initialisation failure returns false and leaves the field null, so the next receiveFile
     * tries again.
     */
    private boolean createFileTransfer() {
        if (mSAFileTransfer == null) {
            SAft mFt = new SAft();
            try {
                mFt.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                int errType = e.getType();
                if (errType == 1) {
                    Log.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                } else if (errType == 2) {
                    Log.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                } else {
                    Log.e(TAG, "SsdkUnsupportedException e.getType() : " + errType);
                }
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            mSAFileTransfer = new SAFileTransfer(this, this);
            Log.e(TAG, "createFileTransfer(), mSAFileTransfer = " + mSAFileTransfer);
        }
        return true;
    }

    /**
     * Chooses a local path that does not already exist, asks the transfer object to receive into
     * it, then records that path under transId for onTransferCompleted. If the transfer object
     * cannot be created, the request is left unanswered and nothing is recorded.
     */
    private void receiveFile(int transId, String strippedFileName) {
        Log.d(TAG, "receiveFile(), transId: " + transId + ", fileName: " + strippedFileName);

        if (mSAFileTransfer == null) {
            Log.d(TAG, "mSAFileTransfer is null");
            boolean result = createFileTransfer();
            if (!result) {
                return;
            }
        }
        // An empty name is replaced by the current time in milliseconds, so the file still gets a
        // name.
        if (TextUtils.isEmpty(strippedFileName)) {
            strippedFileName = String.valueOf(System.currentTimeMillis());
        }
        String fileName;
        // JSON payloads go to the app's private files folder; every other file goes to STORE_DIR.
        if (strippedFileName.endsWith(".json")) {
            fileName = mContext.getFilesDir().toString() + File.separator + strippedFileName;
        } else {
            fileName = STORE_DIR + File.separator + strippedFileName;
        }
        try {
            File dirFile = new File(STORE_DIR);
            // STORE_DIR is created even when the target is the private folder, and failing to
            // create it stops the receive before anything is recorded.
            if (!(dirFile.exists()) && !(dirFile.isDirectory())) {
                Log.d(TAG, "create target dir :  " + dirFile);
                dirFile.mkdir();
                if (!dirFile.exists()) {
                    Log.e(TAG, "there is no target dir : mkdir error " + dirFile);
                    return;
                }
            }
            File mfile = new File(fileName);
            int extension = 0;
            // When the name is already taken, a counter is added to it. For example, "a.jpg"
            // becomes "a(0).jpg", then "a(1).jpg". The numbered name stays in the same folder as
            // the original target. A name with no dot gets the counter appended at the end.
            String targetDir = mfile.getParent();
            while (mfile.exists()) {
                Log.d(TAG, "Received file name duplicated");
                String numberedFileName = strippedFileName.lastIndexOf(".") < 0 ? strippedFileName + "(" + extension + ")"
                        : getFileName(strippedFileName) + "(" + extension + ")" + "." + getFileExtension(strippedFileName);
                fileName = targetDir + File.separator + numberedFileName;
                mfile = new File(fileName);
                extension++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If receive throws, the error is only logged, and the path is still recorded below.
        if (mSAFileTransfer != null) {
            try {
                mSAFileTransfer.receive(transId, fileName);
            } catch (Exception fc) {
                Log.e(TAG, "fc e :" + fc.getMessage());
                Log.e(TAG, "transId : " + transId + ", filePath :  " + fileName);
            }
        } else {
            Log.e(TAG, "mSAFileTransfer is null");
        }
        // The map holds the path for each transfer; mFileNamePath keeps only the latest one.
        mFileNamePath = fileName;
        mFilePaths.put(transId, fileName);
    }

    /**
     * Keeps the text after the last slash: "/a/b/c.jpg" gives "c.jpg", and a name with no slash is
     * returned unchanged because lastIndexOf gives -1 and the substring starts at 0.
     */
    private String stripFileName(String fileName) {
        Log.d(TAG, "stripFileName from " + fileName);
        String stripped = fileName.substring(fileName.lastIndexOf("/") + 1);
        Log.d(TAG, "stripFileName filename = " + stripped);
        return stripped;
    }

    /**
     * Name before the last dot: "photo.tar.gz" gives "photo.tar". The caller must make sure there
     * is a dot, which receiveFile checks first.
     */
    private static String getFileName(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf("."));//file name
    }

    /**
     * Text after the last dot: "photo.tar.gz" gives "gz".
     */
    private static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    public void setMessageProviderFtType(String type) {
        mFtType = type;
    }

    /**
     * The extras are read before the action is checked, so the bundle must be present. The array
     * is passed on only for the SBN action and only on Android O or later.
     */
    private final BroadcastReceiver mNotiInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "mNotiInfoReceiver - action : " + action);
            Bundle bundle = intent.getExtras();
            final StatusBarNotification[] mStatusBarNotifications = (StatusBarNotification[]) bundle.get("sbnData");

            if (ACTION_SEND_SBN_OBJECT.equals(action)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Message createdMsg = sNotificationHandler.obtainMessage(EVENT_SEND_SBN_OBJECT, mStatusBarNotifications);
                    sNotificationHandler.sendMessage(createdMsg);
                }
            }
        }
    };

    /**
     * Static, so it holds no reference to the agent. It is created in a field initializer, so it
     * handles messages on the looper of the constructing thread.
     */
    private static class NotificationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int event = msg.what;
            StatusBarNotification[] mStatusBarNotifications = (StatusBarNotification[]) msg.obj;
            switch (event) {
                case EVENT_SEND_SBN_OBJECT:
                    handleMessageNotification(mStatusBarNotifications);
                    break;
            }
        }
        /**
         * Goes through every notification, keeps those from the message app's package and turns
         * known ids into labels; other ids and other packages are skipped. The list is then sent
         * to SASapServiceManager.
         */
        private void handleMessageNotification(StatusBarNotification[] statusBarNotifications) {
            List<SAMessageNotiSyncModel.NotiList> notiList = new ArrayList<>();
            if (statusBarNotifications != null) {
                for (StatusBarNotification mStatusBarNotification : statusBarNotifications) {
                    final String pkgName = mStatusBarNotification.getPackageName();
                    if ((pkgName != null) && (pkgName.equals(SAPackageInfo.getMessagePackageName()))) {
                        Log.d(TAG, "notification  list has message's");
                        int notiId = mStatusBarNotification.getId();
                        // Id 123 becomes "sms", 888 becomes "ddm", and both 1052 and 777 become
                        // "cmas". Two notifications with the same id label add two entries.
                        if (notiId == 123) {
                            notiList.add(new SAMessageNotiSyncModel.NotiList("sms"));
                        } else if (notiId == 888) {
                            notiList.add(new SAMessageNotiSyncModel.NotiList("ddm"));
                        } else if (notiId == 1052 || notiId == 777) {
                            notiList.add(new SAMessageNotiSyncModel.NotiList("cmas"));
                        }
                    }
                }
            }

            // The list is sent even when it is empty or the array was null, so the receiving side
            // can see that no message notifications are showing.
            SAMessageNotiSyncModel.CurrentNotiList mMessageNotiList = new SAMessageNotiSyncModel.CurrentNotiList(notiList);
            SASapServiceManager.getInstance().sendData(mMessageNotiList);
        }
    }
}

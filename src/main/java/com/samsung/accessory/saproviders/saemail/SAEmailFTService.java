/*
 * Stages email attachments as app-private files and sends them to a paired accessory peer through
 * the accessory file-transfer SDK. addFilestoSend handles each attachment: images larger than 720
 * pixels on a side are downscaled, the file is staged by redirection and queued in mPaths, and the
 * queue is then sent over the Bluetooth peer agent. Non-image files over 1 MiB are queued but not
 * sent at once: the inner Wi-Fi Direct manager connects first, notifies the find-peer listener on
 * success, and falls back to a Bluetooth send on failure. mSendId maps transfer ids to paths so a
 * queued path is not sent twice. onTransferCompleted deletes the staged files, forgets both
 * entries and disconnects Wi-Fi Direct once no transfer remains.
 */
package com.samsung.accessory.saproviders.saemail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;
import com.samsung.accessory.saproviders.saemail.backend.SAEmailProviderImpl;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class SAEmailFTService {
    private static String TAG = "SAEmailFTService";
    private Context mContext;
    /**
     * Staged file paths waiting to be sent or being sent. sendFiles adds to it,
     * onTransferCompleted removes from it, and sendFilesToPeer walks all of it and skips paths
     * already present in mSendId.
     */
    private ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * Created lazily by createFileTransfer. It stays null if SDK setup fails, and it is reset to
     * null after a transfer completes with code 0 or on release.
     */
    private SAFileTransfer mSAEmailFileTransfer = null;
    private SAFileTransfer.EventListener mCallback;
    private SAEmailWifiDirectManager mWifiDirectManager;

    /**
     * Peer used for Bluetooth sends. It is replaced only when addFilestoSend receives a non-null
     * peer, so a null argument reuses the previous one.
     */
    private SAPeerAgent mBTPeerAgent;
    /**
     * Set from outside and cleared to null when the Wi-Fi Direct manager disconnects.
     */
    private SAPeerAgent mWifiPeerAgent;
    private final SAAgentV2 mSAAgent;
    private final SAEmailProviderImpl.RequestFindPeerAgentsListener mRequestFindPeerAgentListener;

    /**
     * States of the Wi-Fi handler. Only IDLE and RETRY reach the notify-or-fallback branch;
     * CANCELING disconnects instead.
     */
    private static final int PROCESS_STATE_IDLE =  1;
    private static final int PROCESS_STATE_CANCELING = 2;
    private static final int PROCESS_STATE_RETRY = 3;

    /**
     * Used as Handler message codes for the connect result. SUCCESS is also the value passed to
     * the find-peer listener's onRequest.
     */
    private static final int WIFI_CONNECTION_RESULT_SUCCESS = 1;
    private static final int WIFI_CONNECTION_RESULT_FAILURE =  2;

    /**
     * Command remembered while the host manager service is binding, and replayed in
     * onServiceConnected.
     */
    private static final int WIFI_COMMAND_TYPE_DEFAULT = 1;
    private static final int WIFI_COMMAND_TYPE_CONNECT = 2;
    private static final int WIFI_COMMAND_TYPE_DISCONNECT = 3;

    // transaction id -> file path of the transfers in progress
    HashMap<Integer, String> mSendId = new HashMap<Integer, String>();

    /**
     * The context is taken from the agent's application context, so staging files live under that
     * application's files directory.
     */
    public SAEmailFTService(SAAgentV2 saAgent, SAEmailProviderImpl.RequestFindPeerAgentsListener findPeerAgentListener) {
        SAEmailNotiLogs.LogI(TAG, "SAEmailFTService is created");
        mSAAgent = saAgent;
        mContext = saAgent.getApplicationContext();
        mRequestFindPeerAgentListener = findPeerAgentListener;
    }

    public void setWifiPeerAgent(SAPeerAgent peerAgent){
        mWifiPeerAgent = peerAgent;
    }

    /**
     * Builds the transfer object once; later calls do nothing while it is non-null. If SDK
     * initialization throws, the method logs and returns with the field still null, so
     * sendFilesToPeer sends nothing and the paths stay queued. The listener is created before the
     * SAFileTransfer that uses it, and nothing is created when mSAAgent is null.
     */
    private void createFileTransfer() {
        Log.i(TAG, "createFileTransfer");
        if (mSAEmailFileTransfer == null) {
            SAft saFiletransfer = new SAft();
            try {
                saFiletransfer.initialize(mContext);
            } catch (SsdkUnsupportedException e) {
                // try to handle SsdkUnsupportedException
                if (e.getType() == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
                    Log.e(TAG, "SsdkUnsupportedException DEVICE_NOT_SUPPORTED");
                } else if (e.getType() == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
                    Log.e(TAG, "SsdkUnsupportedException LIBRARY_NOT_INSTALLED");
                } else {
                    Log.e(TAG, "SsdkUnsupportedException e.getType() : " + e.getType());
                }
                e.printStackTrace();
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

            mCallback = new SAFileTransfer.EventListener() {

                @Override
                public void onProgressChanged(int transactionId, int progress) {
                    Log.i(TAG, "progress received : " + progress + " for transaction : " + transactionId);
                }

                @Override
                public void onTransferRequested(int arg0, String arg1) {

                }

                @Override
                public void onTransferCompleted(int transactionId, String localPath, int errorCode) {
                    Log.i(TAG, "transfer completed for transaction id : " + transactionId);
                    Log.i(TAG, "error code : " + errorCode);
                    // Only code 0 clears the transfer object, so the next sendFilesToPeer builds a
                    // fresh one. The other codes are only logged, and the cleanup below runs for
                    // every code.
                    switch(errorCode) {
                        case 0:
                            mSAEmailFileTransfer = null;
                            break;
                        case 11:
                            SAEmailNotiLogs.LogE(TAG, "ERROR_SPACE_NOT_AVAILABLE");
                            break;
                        case 9:
                            SAEmailNotiLogs.LogE(TAG, "ERROR_PEER_AGENT_REJECTED");
                            break;
                        case 4:
                            SAEmailNotiLogs.LogE(TAG, "ERROR_PEER_AGENT_NO_RESPONSE : " + errorCode);
                            break;
                        default:
                            SAEmailNotiLogs.LogE(TAG, "onTransferCompleted ErrorCode : " + errorCode);
                            break;
                    }

                    //transaction Removal
                    synchronized(mSendId) {
                        String filePath = mSendId.get(transactionId);
                        removeFile(filePath);
                        removeFile(filePath + "_TEMP");
                        mPaths.remove(mPaths.indexOf(filePath));
                        mSendId.remove(transactionId);
                        if(mSendId.size() <= 0){
                            disConnectWifiDirect();
                        }
                    }
                }

                @Override
                public void onCancelAllCompleted(int transactionId) {
                    SAEmailNotiLogs.LogE(TAG, "onCancelAllCompleted: Error Code " + transactionId);
                }
            };

            if (mSAAgent != null) {
                Log.i(TAG, "SAEmailProviderImpl.getInstance().getSAAgent() is" + mSAAgent);
                mSAEmailFileTransfer = new SAFileTransfer(mSAAgent, mCallback);
            }

        }
    }

    /**
     * Stages one attachment and starts its delivery. The route depends on mimeType, which must be
     * non-null because contains is called on it, and on size in bytes.
     */
    public void addFilestoSend(SAPeerAgent peerAgent, String uri, String attName, long syncKey, long att_id, String mimeType, long size) {
        Log.i(TAG, "addFilestoSend(), attName : " + attName);
        // Slashes are stripped so the name cannot create subdirectories inside the staging folder;
        // for example, "a/b.jpg" becomes "ab.jpg".
        if (attName != null && attName.contains("/")) {
            attName = attName.replace("/", "");
            Log.i(TAG, "addFilestoSend(), new attName : " + attName);
        }

        if (peerAgent != null) {
            Log.i(TAG, "addFilestoSend : " + peerAgent);
            mBTPeerAgent = peerAgent;
        }
        Log.i(TAG, "addFilestoSend");

        // check of mimetype is image or not.
        if (mimeType.contains("image")) {
            try {
                Uri imageUri = Uri.parse(uri);
                // make resized image
                SAEmailImageUri saEmailImageUri = new SAEmailImageUri(mContext, imageUri);
                byte[] byteArrayForTransfer = saEmailImageUri.getOriginalImageData(mContext);
                // Resizing happens when either side is over 720. The original bytes are first
                // staged as attName + "_TEMP" so getDegree can read the rotation from a real file
                // path; onTransferCompleted deletes that copy later.
                if (saEmailImageUri.mWidth > 720 || saEmailImageUri.mHeight > 720) {
                    Log.i(TAG, "resizing image.");

                    String parseStringimageUri = redirection(imageUri, byteArrayForTransfer, attName + "_TEMP",
                                                        syncKey, att_id);
                    int degree = 0;

                    // retrieve image rotate degree.
                    degree = saEmailImageUri.getDegree(parseStringimageUri);

                    // resize to at most 720 pixels
                    byteArrayForTransfer = saEmailImageUri.getResizedImageData(720, mContext, degree);
                }

                // send resized image to watch
                sendFiles(uri, attName, syncKey, att_id, byteArrayForTransfer);
                Log.i(TAG, "send original image.");
            } catch (Exception resizeException) {
                resizeException.printStackTrace();
                Log.e(TAG, "****resizing failed****");
            }
            sendFilesToPeer(mBTPeerAgent);
        } else {
            // send other type file to Watch
            sendFiles(uri, attName, syncKey, att_id, null);
            // 1024*1024 = 1,048,576 bytes. A larger file waits for Wi-Fi Direct, and the actual
            // send happens later from the Wi-Fi handler (fallback) or from the listener's
            // onRequest. The manager is created once and reused for later attachments.
            if (size > 1024*1024) {
                if (mWifiDirectManager == null) {
                    Log.i(TAG,  "mWifiDirectManager is NULL");
                    mWifiDirectManager = new SAEmailWifiDirectManager(mContext);
                }

                mWifiDirectManager.connect(mBTPeerAgent);
            } else {
                sendFilesToPeer(mBTPeerAgent);
            }
        }
    }

    /**
     * Stages the file and reports the path and a success flag to the provider singleton, if one
     * exists. It does not send anything; sendFilesToPeer does that.
     */
    public void sendFiles(String uri, String attName, long syncKey, long att_id, byte[] byteArray) {
        // redirection returns null when the directory is missing, memory runs out or the copy
        // fails. That null is not added to mPaths and is reported as a failure.
        String filePath = redirection(Uri.parse(uri), byteArray, attName, syncKey, att_id);
        Log.i(TAG, "add file path = " + filePath);
        if (filePath != null) {
            mPaths.add(filePath);
        }

        SAEmailProviderImpl saEmailprovider = SAEmailProviderImpl.getInstance();
        if (saEmailprovider != null) {
            saEmailprovider.sendAttachmentRes(att_id, syncKey, filePath, filePath != null);
        }
    }

    /**
     * Deletes the file, then checks its parent directory. If exactly one entry is left there, such
     * as the .nomedia marker, that entry and the directory are deleted too. For example, removing
     * ".../FileTransfer/42/7_a.pdf" when only ".nomedia" remains empties and removes "42/". Null
     * or empty paths are ignored.
     */
    private void removeFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }

        File parentDir = null;
        File file = null;

        file = new File(filePath);
        file.delete();

        int idx = filePath.lastIndexOf(File.separatorChar);
        if (idx != -1) {
            Log.i(TAG, "filePath - " + filePath + " / idx - " + idx);
            filePath = filePath.substring(0, idx + 1);
            parentDir = new File(filePath);

            File[] filelist = parentDir.listFiles();
            if (filelist != null && filelist.length == 1) {
                filelist[0].delete();
                parentDir.delete();
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, and only the parameter is used. Nothing is
     * sent when the queue is empty, the transfer object cannot be created, or the peer is null; in
     * those cases the paths stay queued for a later call.
     */
    public void sendFilesToPeer(SAPeerAgent mBTPeerAgent) {
        Log.i(TAG, "sendFilesToPeer");

        if (mPaths != null && mPaths.size() > 0) {
            SAEmailNotiLogs.LogI(TAG, "mPaths are : " + mPaths.toString());
            createFileTransfer();
            SAEmailNotiLogs.LogI(TAG, "mSAEmailFileTransfer : " + mSAEmailFileTransfer + ", mPeerAgent : " + mBTPeerAgent);

            if (mSAEmailFileTransfer != null && mBTPeerAgent != null) {
                for (String path : mPaths) {
                    try {
                        // duplicated sending check
                        if (!mSendId.containsValue(path)) {
                            Log.i(TAG, "final sending");
                            int sendId = mSAEmailFileTransfer.send(mBTPeerAgent, path);
                            Log.i(TAG, "send id : " + sendId);
                            mSendId.put(sendId, path);
                        }
                        else {
                            // Skip Sending
                            Log.i(TAG, "already sending");
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Copies the source into <filesDir>/SAEmailProviders/FileTransfer/<syncKey>/<att_id>_<attName>
     * and returns that path, or null on failure. For example, syncKey 42, att_id 7 and attName
     * "a.pdf" give ".../FileTransfer/42/7_a.pdf". A syncKey of -1 adds no per-sync folder.
     */
    public String redirection(Uri filePathUri, byte[] originalFileByteArray, String attName, long syncKey, long att_id) {

        String commonLocation = mContext.getFilesDir().getAbsolutePath() + "/SAEmailProviders";
        Log.i(TAG, "commonDir = "  + commonLocation);

        String fileTransferLocation = commonLocation + File.separatorChar + "FileTransfer";

        if (syncKey != -1L) {
            fileTransferLocation = fileTransferLocation + File.separatorChar + syncKey + File.separatorChar;
        }

        Log.i(TAG, "specificDir = " + fileTransferLocation);

        File fileTransferDir = new File(fileTransferLocation);

        // mkdirs returns true only when it actually creates the directory, so the .nomedia marker
        // is written just once, when the folder is first made. A failure to create the marker is
        // logged and does not stop the copy.
        if (fileTransferDir.mkdirs()) {

            File visiblilityFile = new File(fileTransferLocation+ ".nomedia");
            try {
                visiblilityFile.createNewFile();
                Log.i(TAG, "makeDirectoryToCopyImage, created .nomedia file");
            } catch (IOException e1) {
                Log.i(TAG, "makeDirectoryToCopyImage, cannot create .nomedia file");
                e1.printStackTrace();
            }
        }

        String resultPath = null;

        if(fileTransferDir.exists()) {
            String fileName = String.valueOf(att_id) + "_" + attName;   //make unique name
            Log.i(TAG, "fileName = "  + fileName);

            File dstFile = new File(fileTransferLocation + fileName);
            // An existing file with the same att_id and name is reused without copying, so
            // repeated requests for one attachment return the same path.
            if(!dstFile.exists()) {
                try {
                    if(originalFileByteArray != null){
                        copyFilefromByte(originalFileByteArray, dstFile.getPath());
                        Log.i(TAG, "file backup from resized image to " + dstFile.toString());
                    } else {
                        Log.i(TAG, "file backup from " + filePathUri.toString() + " to " + dstFile.toString());
                        copyFilefromUri(filePathUri, dstFile.getPath());
                    }
                } catch(OutOfMemoryError e) {
                    Log.e(TAG, "OutOfMemoryError occured!");
                    return null;
                }
                // The copy helpers catch their own exceptions and delete the partial file, so
                // whether the file exists is the only sign of success here.
                if(!dstFile.exists()) {
                    return null;
                }
            } else {
                Log.i(TAG, "same file already exits, send without saving");
            }
            resultPath = dstFile.toString();
            Log.i(TAG, "redirection file path = "  + resultPath);
        }

        return resultPath;
    }
    /**
     * Streams the content behind the Uri into outFilePath. A null uri writes nothing, and
     * redirection then sees no file and returns null. Both streams are closed in finally, whatever
     * the outcome.
     */
    private void copyFilefromUri(Uri uri, String outFilePath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if(uri != null) {
                in = mContext.getContentResolver().openInputStream(uri);
                out = new FileOutputStream(outFilePath);

                // The content is copied in 1 KiB chunks so large attachments are not held in
                // memory. On an exception the copy stops, and the partial file is deleted.
                byte[] buff = new byte[1024];
                int read = 0;

                while ((read = in.read(buff, 0, buff.length)) != -1) {
                    out.write(buff, 0, read);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            new File(outFilePath).delete();
        }finally {
            if(out != null) {
                try {
                    out.close();
                }catch(IOException e) {
                    Log.e(TAG, "IOException occured!");
                }
            }
            if(in != null) {
                try {
                    in.close();
                }catch(IOException e) {
                    Log.e(TAG, "IOException occured!");
                }
            }
        }
    }

    /**
     * Writes the whole array in one call. A null array creates no file, and a failed write deletes
     * the partial file.
     */
    private void copyFilefromByte(byte[] fileByteArray, String outFilePath) {
        OutputStream out = null;
        try {
            if(fileByteArray != null) {
                out = new FileOutputStream(outFilePath);
                out.write(fileByteArray);
            }
        }catch(Exception e) {
            e.printStackTrace();
            new File(outFilePath).delete();
        }finally {
            if(out != null) {
                try {
                    out.close();
                }catch(IOException e) {
                    Log.e(TAG, "IOException occured!");
                }
            }
        }
    }

    /**
     * Has no effect until a Wi-Fi manager exists, and the manager itself ignores the call unless
     * it is connected.
     */
    public void disConnectWifiDirect() {
        if (mWifiDirectManager != null)
            mWifiDirectManager.disconnect();
    }


    /**
     * Drives the Wi-Fi Direct connection through the bound host manager service. Connect and
     * disconnect calls made before the binding exists are recorded in mCommandType and replayed in
     * onServiceConnected. Connection results arrive on a binder callback and are handled on a
     * dedicated worker thread.
     */
    private class SAEmailWifiDirectManager {

        private static final String TAG = "SAEmailWifiDirectManager";
        /**
         * Null until the service binds, and set back to null after a disconnect, so the next
         * command binds again.
         */
        private IUHostManagerInterface mIUHostManager;
        /**
         * Bluetooth address of the peer's accessory. It is recorded when connecting and reused to
         * disconnect.
         */
        private String mAddress;
        private int mProcessState = PROCESS_STATE_IDLE;
        private int mCommandType = WIFI_COMMAND_TYPE_DEFAULT;
        /**
         * Set by a SUCCESS message and cleared by disconnect. connect and disconnect both branch
         * on it.
         */
        private boolean mIsConnected = false;
        /**
         * True from the moment a connect request is issued until the handler receives its result.
         * It blocks duplicate requests in connectWifiDirect.
         */
        private boolean mIsRequestConnect = false;
        private final Context mContext;

        private Handler mWifiConnectHandler;
        private SAPeerAgent mBTpeerAgent;

        /**
         * Callbacks only post a result code, so all state changes happen on the worker thread's
         * handler. If the handler is null, the result is dropped.
         */
        private final ConnectListener.Stub mConnectListener = new ConnectListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {

                // IU::Wifi connect success, send file.
                SAEmailNotiLogs.LogI(TAG, "connectWifiDirect(onSuccess) - wifiDirectManager:");

                if(mWifiConnectHandler != null){
                    mWifiConnectHandler.sendEmptyMessage(WIFI_CONNECTION_RESULT_SUCCESS);
                }
            }

            @Override
            public void onFailure(int status) throws RemoteException {
                // Statuses 8, 7 and 6 each get their own log line. Any status posts FAILURE, which
                // leads to the Bluetooth fallback.
                if(status == 8) {
                    SAEmailNotiLogs.LogE(TAG, "Wifi P2P Connection is not available");
                } else if(status == 7) {
                    SAEmailNotiLogs.LogE(TAG, "Wifi P2P Connection timeout.");
                } else if(status == 6) {
                    SAEmailNotiLogs.LogE(TAG, "Wifi P2P Connection error");
                }
                SAEmailNotiLogs.LogE(TAG,"connectWifiDirect(onFailure) - wifiDirectManager:");

                if(mWifiConnectHandler != null){
                    mWifiConnectHandler.sendEmptyMessage(WIFI_CONNECTION_RESULT_FAILURE);
                }
            }
        };

        /**
         * On binding, the pending command is replayed only if it is still meaningful: connect when
         * not yet connected, disconnect when connected.
         */
        private final ServiceConnection mHMServiceConn = new ServiceConnection() {
            // Called when the connection with the service is established
            public void onServiceConnected(ComponentName className, IBinder service) {
                SAEmailNotiLogs.LogI(TAG, "mHMService connected" + " - mIsConnected :" + mIsConnected + ",mCommandType:" + mCommandType);
                mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
                switch (mCommandType) {
                    case WIFI_COMMAND_TYPE_CONNECT:
                        if (!mIsConnected) {
                            connectWifiDirect();
                        }
                        break;
                    case WIFI_COMMAND_TYPE_DISCONNECT:
                        if (mIsConnected) {
                            disconnect();
                        }
                        break;
                    case WIFI_COMMAND_TYPE_DEFAULT:
                    default:
                        break;
                }
            }
            // Called when the connection with the service disconnects unexpectedly
            public void onServiceDisconnected(ComponentName className) {
                SAEmailNotiLogs.LogI(TAG, "mHMService disconnected");
            }
        };

        public SAEmailWifiDirectManager(Context context) {
            SAEmailNotiLogs.LogI(TAG, "create WifiDirectManager");
            mContext = context;
            initializeHandler();
        }

        /**
         * Starts a named HandlerThread and builds the result handler on its looper. If that thread
         * crashes, the uncaught-exception hook logs the stack trace and calls this method again,
         * so later results have a fresh thread and handler.
         */
        private void initializeHandler(){
            HandlerThread thread;
            thread = new HandlerThread("THR:SAEmailWifiDirectConnectWorker");
            thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable ex) {
                    SAEmailNotiLogs.LogE(TAG, "Unfortunately [WifiDirectConnectWorker] Sub-thread has crashed.");
                    Writer result = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(result);
                    ex.printStackTrace(printWriter);
                    String stacktrace = result.toString();
                    printWriter.close();

                    SAEmailNotiLogs.LogE(TAG, stacktrace);
                    initializeHandler();
                }
            });
            thread.start();
            mWifiConnectHandler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    SAEmailNotiLogs.LogI(TAG,
                            "mWifiConnectHanlder : handlerMessage - message:" + ((msg.what == WIFI_CONNECTION_RESULT_SUCCESS) ? "SUCCESS" : "FAILURE, this :" + this));

                    // Removes any queued copies of the same result code, so a burst of identical
                    // callbacks is handled once.
                    removeMessages(msg.what);
                    if(msg.what == WIFI_CONNECTION_RESULT_SUCCESS) {
                        mIsConnected = true;
                    }
                    // Clearing this flag allows a new connect request whatever the result was.
                    mIsRequestConnect = false;

                    switch (mProcessState) {
                        case PROCESS_STATE_RETRY:
                            SAEmailNotiLogs.LogE(TAG,"connectWifiDirect(onSuccess) - retry");
                            // falls through
                        case PROCESS_STATE_IDLE:
                        default:
                            mProcessState = PROCESS_STATE_IDLE;
                            // Notify the listener that the Wi-Fi Direct connection is ready.
                            if(msg.what == WIFI_CONNECTION_RESULT_SUCCESS) {
                                if(mRequestFindPeerAgentListener != null) {
                                    mRequestFindPeerAgentListener.onRequest(WIFI_CONNECTION_RESULT_SUCCESS);
                                } else {
                                    SAEmailNotiLogs.LogE(TAG,"mRequestFindPeerAgentListener is null");
                                }
                            } else if(msg.what == WIFI_CONNECTION_RESULT_FAILURE) {
                                // send by BT file
                                if(mBTpeerAgent == null) {
                                    SAEmailNotiLogs.LogE(TAG,"mWifiConnectHanlder - mBTpeerAgent is null");
                                } else {
                                    SAEmailNotiLogs.LogE(TAG,"mWifiConnectHanlder - send via BT instead of wifi direct");
                                    sendFilesToPeer(mBTpeerAgent);
                                }
                            }
                            break;
                        case PROCESS_STATE_CANCELING:
                            SAEmailNotiLogs.LogE(TAG,"connectWifiDirect(onSuccess) - canceling");
                            mProcessState = PROCESS_STATE_IDLE;
                            disconnect();
                            break;
                    }
                }
            };
        }

        /**
         * Binds to the service with this action inside the application's own package, then sleeps
         * 100 ms on the calling thread. The pending command runs later in onServiceConnected, not
         * here.
         */
        private void bindHMService() {
            SAEmailNotiLogs.LogI(TAG, "IU::bindHMService()");
            Intent depUnitIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            depUnitIntent.setPackage(mContext.getPackageName());
            mContext.bindService(depUnitIntent, mHMServiceConn, Context.BIND_AUTO_CREATE);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                SAEmailNotiLogs.LogE(TAG, "bindHMService sleep error");
            }
        }

        /**
         * Remembers the peer for connecting and for the Bluetooth fallback. When Wi-Fi Direct is
         * already up, the listener is notified at once instead of reconnecting.
         */
        public void connect(SAPeerAgent mBTpeerAgent) {
            SAEmailNotiLogs.LogI(TAG, "connect - peerAgent : " + mBTpeerAgent + " isConnected : " + mIsConnected);
            this.mBTpeerAgent = mBTpeerAgent;
            if (!mIsConnected) {
                connectWifiDirect();
            } else {
                // Wifi Already connected, send file.
                if(mRequestFindPeerAgentListener != null) {
                    mRequestFindPeerAgentListener.onRequest(WIFI_CONNECTION_RESULT_SUCCESS);
                } else {
                    SAEmailNotiLogs.LogE(TAG, "mRequestFindPeerAgentListener is null");
                }
            }
        }


        /**
         * With no service yet, this only records CONNECT and binds; onServiceConnected then calls
         * back in here. Once bound, a request already in flight makes later calls return early.
         */
        private void connectWifiDirect() {
            if (mIUHostManager == null) {
                SAEmailNotiLogs.LogE(TAG, "mIUHostManager IS NULL");
                mCommandType = WIFI_COMMAND_TYPE_CONNECT;
                bindHMService();
                return;
            } else {
                if(mIsRequestConnect) {
                    SAEmailNotiLogs.LogE(TAG, "connectWifiDirect - aleady request wifi connect");
                    return;
                }
            }

            try {
                // Requires mBTpeerAgent to have been set by connect. The flag is set before the
                // remote call so repeat calls return early until the handler clears it.
                mAddress = mBTpeerAgent.getAccessory().getAddress();
                SAEmailNotiLogs.LogI(TAG, "connectWifiDirect - bluetooth address : " + mAddress);
                mIsRequestConnect = true;
                mIUHostManager.connectWifiDirect(mAddress, mConnectListener);
            } catch (RemoteException e) {
                SAEmailNotiLogs.LogE(TAG, "RemoteException");
            }
        }

        /**
         * Does nothing unless connected. When the service is not bound, it records DISCONNECT and
         * binds, and onServiceConnected calls back in here.
         */
        public void disconnect() {
            SAEmailNotiLogs.LogI(TAG, "disConnect - mIsConnected : " + mIsConnected);

            if (!mIsConnected) {
                return;
            }

            if (mIUHostManager == null) {
                SAEmailNotiLogs.LogE(TAG, "mIUHostManager IS NULL");
                mCommandType = WIFI_COMMAND_TYPE_DISCONNECT;
                bindHMService();
                return;
            }

            try {
                SAEmailNotiLogs.LogI(TAG, "disConnect - disconnectWifidirect(mAddress)");
                // After the remote disconnect succeeds, all connection state is cleared and the
                // service is unbound, so the next connect starts from binding. The outer Wi-Fi
                // peer agent is also cleared.
                mIUHostManager.disconnectWifiDirect(mAddress);
                mIsConnected = false;

                if(mIUHostManager != null) {
                    mContext.unbindService(mHMServiceConn);
                }
                mWifiPeerAgent = null;
                mIUHostManager = null;

                SAEmailNotiLogs.LogI(TAG, "unbindService");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Disconnects and unbinds the host manager service, then drops pending results so none are
         * handled after release, and stops the worker thread.
         */
        public void release() {
            // disconnect unbinds only when connected, so the check below releases a binding that
            // is still held in other cases.
            disconnect();
            if (mIUHostManager != null) {
                mContext.unbindService(mHMServiceConn);
                mIUHostManager = null;
            }
            if(mWifiConnectHandler != null){
                mWifiConnectHandler.removeCallbacksAndMessages(null);
                // Quitting the looper ends the worker thread. Nulling the handler makes later
                // listener callbacks post nothing.
                mWifiConnectHandler.getLooper().quit();
                mWifiConnectHandler = null;
            }
        }
    }

    /**
     * Drops the transfer object and tears down the Wi-Fi manager. The queued paths and transaction
     * map are left as they are, so a later sendFilesToPeer creates a new transfer object and
     * resends only paths not in mSendId.
     */
    public void release() {
        mSAEmailFileTransfer = null;
        if (mWifiDirectManager != null ) {
            mWifiDirectManager.release();
            mWifiDirectManager = null;
        }
    }
}

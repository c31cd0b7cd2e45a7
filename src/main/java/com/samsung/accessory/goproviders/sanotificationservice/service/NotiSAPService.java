/*
 * Runs the phone-side agent of an accessory SDK link to a wearable peer that exchanges
 * notification data. The constructor initializes the SDK and calls onCreate, which loads the
 * shared NotificationData, starts the packet parser thread, restarts the forward scheduler and
 * builds the Messenger that onBind returns. When a peer connection succeeds, createSocket keeps
 * the socket, hands it to ForwardScheduler for outgoing traffic and marks it available. Incoming
 * bytes go from NSSAPSocket.onReceive into the PacketParser. A network failure schedules a
 * one-second retry through a Handler, and releaseAgent tears everything down in a fixed order.
 */
package com.samsung.accessory.goproviders.sanotificationservice.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.samsung.accessory.goproviders.sanotificationservice.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.data.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.eventhandler.NotificationIncomingHandler;
import com.samsung.accessory.goproviders.sanotificationservice.others.NotiPermissionManager;
import com.samsung.accessory.goproviders.sanotificationservice.others.WearableManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.BufferStream;
import com.samsung.accessory.goproviders.sanotificationservice.sap.ForwardScheduler;
import com.samsung.accessory.goproviders.sanotificationservice.sap.PacketParser;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.MLogger;
import com.samsung.accessory.goproviders.sanotificationservice.util.log.NSLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * The SDK is given NSSAPSocket as the socket class, so connections come back as NSSAPSocket
 * instances, which is what the cast in createSocket depends on.
 */
public class NotiSAPService extends SAAgentV2 {
    private static final String TAG = "NotiSAPService";
    private Context mContext;

    /**
     * Created only at the end of onCreate, so onBind needs onCreate to have run first.
     */
    private Messenger mMessenger = null;
    /**
     * The single active connection, where null means none. createSocket ignores new connections
     * while it is set, and connection loss clears it.
     */
    private NSSAPSocket mSAPSocket = null;
    /**
     * Written only in the network-failure branch, so the retry handler reconnects to the peer that
     * most recently hit that failure.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Created at most once by startPacketParser and dropped by stopPacketParser. While it is null,
     * NSSAPSocket.onReceive discards incoming data.
     */
    private PacketParser mReceiveParser = null;
    private NotiPermissionManager mNotiPermissionManager = null;
    private NotificationData mNotiData = null;
    /**
     * Started in the constructor before onCreate, because onCreate reads its looper to run
     * NotificationIncomingHandler off the caller's thread.
     */
    private HandlerThread mHandlerThread = null;
    private static final int MSG_REQUEST_RETRY = 1;
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the agent. It acts only on MSG_REQUEST_RETRY.
     */
    private Handler mSAConnectionRetryHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_RETRY:
                    if (mPeerAgent != null) {
                        NSLog.d(TAG, "handleMessage() - mSAConnectionRetryHandler retrying");
                        // If the retry fails with the network error again,
                        // onServiceConnectionResponse posts another retry, so attempts repeat
                        // about every 1000 ms until some other result arrives.
                        requestServiceConnection(mPeerAgent);
                    } else {
                        NSLog.d(TAG, "handleMessage() - mSAConnectionRetryHandler mPeerAgent is null");
                    }
                    break;
                default:
                    NSLog.d(TAG, "handleMessage() - mSAConnectionRetryHandler invalid message");
                    break;
            }
        }
    };

    /**
     * SDK initialization failures are only logged, so onCreate still runs when the accessory
     * framework is unavailable. The handler thread is started first because onCreate needs its
     * looper.
     */
    public NotiSAPService(Context context) {
        super(TAG, context, NSSAPSocket.class);
        SA mAccessory = new SA();
        mContext = context;
        mHandlerThread = new HandlerThread("THR:NotiIncomingHandler");
        mHandlerThread.start();
        try {
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e1) {
            Log.w(TAG, "NotiSAPService: ", e1);
        }
        onCreate();
    }

    /**
     * Returns false only for type 4, where an update is recommended but not required. Types 0 to
     * 3, and any unlisted type, return true; an unlisted type logs only the warning with the
     * exception.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        boolean exception_occurred = true;
        NSLog.d(TAG, "processUnsupportedException()");
        Log.w(TAG, "processUnsupportedException: ", e);
        int errType = e.getType();
        if ((errType == 0) || (errType == 1)) {
            Log.e(TAG, "processUnsupportedException() - This device does not support SAccessory.");
        } else if (errType == 2) {
            Log.e(TAG, "processUnsupportedException() - You need to install SAccessory package to use this application.");
        } else if (errType == 3) {
            Log.e(TAG, "processUnsupportedException() - You need to update SAccessory package to use this application");
        } else if (errType == 4) {
            Log.e(TAG, "processUnsupportedException() - We recommend that you update your Samsung Accessory software before using this application.");
            exception_occurred = false;
        }
        return exception_occurred;
    }

    /**
     * Writes the log buffer, has MLogger dump and copy the NS category, and then prints the DB
     * records and the NotificationData text. An exception at any step is logged and skips the
     * remaining steps, so output can be partial.
     */
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        NSLog.d(TAG, "dump() - run filedump from dumpstate");
        if (writer != null) {
            try {
                writer.println("\n[dump info]");
                MLogger.printLog(writer);
                MLogger.dump(MLogger.Category.NS);
                MLogger.copyToSdcard(MLogger.Category.NS);
                if (mNotiData != null) {
                    mNotiData.getDBProvider().printRecords(writer);
                    writer.println("\n" + this.mNotiData.toString());
                }
            } catch (Exception e) {
                Log.w(TAG, "dump: ", e);
            }
        }
    }

    /**
     * Public entry to the protected dump, giving owning code the same output.
     */
    public void dumpFromOurService(FileDescriptor fd, PrintWriter writer, String[] args) {
        dump(fd, writer, args);
    }

    /**
     * For example, versionName "2.0" and versionCode 15 yield "2.0[15]". Any lookup failure leaves
     * "unknown".
     */
    private String getVersion() {
        String version = "unknown";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = "" + packageInfo.versionName + "[" + packageInfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.w(TAG, e.toString());
        } catch (Exception e1) {
            NSLog.w(TAG, e1.toString());
        }
        return version;
    }

    /**
     * Does nothing if a parser already exists, so a repeated onCreate does not start a second
     * parser thread.
     */
    private void startPacketParser() {
        if (mReceiveParser == null) {
            mReceiveParser = new PacketParser(mContext);
            mReceiveParser.startThread();
        }
    }

    private void stopPacketParser() {
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
    }

    /**
     * Stops the shared scheduler before starting it, so each call begins from a stopped state.
     */
    private void restartForwardScheduler() {
        ForwardScheduler.getInstance().StopScheduler();
        ForwardScheduler.getInstance().start();
    }

    private void stopForwardScheduler() {
        ForwardScheduler.getInstance().StopScheduler();
    }

    /**
     * initNotiData must come first because mNotiData is read right after it. With a null context,
     * initNotiData sets nothing, so a usable context is required here.
     */
    public void onCreate() {
        NSLog.d(TAG, "onCreate() - APK ver: " + getVersion() + ", SDK ver: " + Build.VERSION.SDK_INT);
        initNotiData(mContext);
        // The host manager service is started only when NotificationData already reports a
        // notification listener.
        if (mNotiData.getNotificationListener() != null) {
            ServiceHelper.startServiceAfterNotiPermission(mContext);
        }

        // Fetched once and kept across later onCreate calls. It is built from NotificationData's
        // encryption-wrapped context, not the raw one.
        if (mNotiPermissionManager == null) {
            this.mNotiPermissionManager = NotiPermissionManager.getInstance(this.mNotiData.getContext());
        }

        startPacketParser();
        restartForwardScheduler();
        // Messages sent to the returned binder are handled on mHandlerThread by
        // NotificationIncomingHandler, which works on the same NotificationData singleton.
        this.mMessenger = new Messenger(new NotificationIncomingHandler(mHandlerThread.getLooper(), mContext, mNotiData));
    }

    /**
     * Gives the NotificationData singleton an encryption-wrapped context, a new WearableManager
     * and a new DBProvider. Each call replaces the earlier ones, and a null context changes
     * nothing.
     */
    private void initNotiData(Context context) {
        NSLog.d(TAG, "initNotiData() - context : " + context);
        if (context != null) {
            mNotiData = NotificationData.getInstance();
            mNotiData.setContext(FileEncryptionUtils.getEncryptionContext(context));
            mNotiData.setWearableManager(new WearableManager(FileEncryptionUtils.getEncryptionContext(context)));
            mNotiData.setDBProvider(new DBProvider(FileEncryptionUtils.getEncryptionContext(context), DBProvider.getDBName()));
        }
    }

    public IBinder onBind() {
        NSLog.d(TAG, "onBind()");
        return this.mMessenger.getBinder();
    }

    /**
     * Unbinds and resets only when the HMinterface singleton exists and reports that it is
     * connected.
     */
    private void unbindHMService() {
        NSLog.d(TAG, "unbindHMService()");
        if (HMinterface.getInstance() != null && HMinterface.getInstance().isServiceConnected()) {
            HMinterface.getInstance().unbindHostManager();
            resetConfigInfo();
        }
    }

    /**
     * Clears the init flag, sets BufferStream.exitFlag, and pushes the one-byte TX_STOP array into
     * the parser buffer if one exists. createSocket clears exitFlag again for the next connection.
     */
    void resetConfigInfo() {
        NSLog.d(TAG, "resetConfigInfo()");
        CommonUtil.gIsInitDone = false;
        BufferStream.exitFlag = true;
        // During releaseAgent the parser has already been stopped and nulled at this point, so
        // there only the two flags change.
        if (mReceiveParser != null) {
            if (mReceiveParser.getBuffer() != null) {
                byte[] TX_STOP = new byte[]{3};
                NSLog.d(TAG, "resetConfigInfo() - buffer is empty");
                mReceiveParser.getBuffer().addbyteStream(TX_STOP);
            }
        }
    }

    /**
     * Calls super first, then quits the handler thread and removes pending retries so no reconnect
     * fires afterwards. It then closes the socket, stops the scheduler and the parser, and closes
     * and detaches the DB provider. Only after that does it reset config state and unbind the host
     * manager.
     */
    public void releaseAgent() {
        NSLog.d(TAG, "releaseAgent() - start");
        super.releaseAgent();
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        if (mSAConnectionRetryHandler != null) {
            mSAConnectionRetryHandler.removeCallbacksAndMessages(null);
            mSAConnectionRetryHandler = null;
        }
        if (mSAPSocket != null) {
            mSAPSocket.close();
            mSAPSocket = null;
        }
        stopForwardScheduler();
        stopPacketParser();
        if (mNotiData != null && mNotiData.getDBProvider() != null) {
            mNotiData.getDBProvider().closeMemoryDbLock();
            mNotiData.setDBProvider(null);
        }
        resetConfigInfo();
        unbindHMService();
        NSLog.d(TAG, "releaseAgent() - finished");
    }

    /**
     * Result 0 requests a connection to every peer returned, and the answers arrive in
     * onServiceConnectionResponse. The other codes are only logged.
     */
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        NSLog.d(TAG, "onFindPeerAgentResponse() - Enter, result : " + result);
        switch (result) {
            case 0:
                if (peerAgents != null) {
                    for (SAPeerAgent peer : peerAgents) {
                        requestServiceConnection(peer);
                        NSLog.d(TAG, "onFindPeerAgentResponse() - PEER_AGENT_FOUND : peer = " + peer.getPeerId());
                    }
                    return;
                }
                NSLog.d(TAG, "onFindPeerAgentResponse() - PEER_AGENT_FOUND : RemoteAgent is null. return ");
                return;
            case 1793:
                NSLog.d(TAG, "onFindPeerAgentResponse() - FINDPEER_DEVICE_NOT_CONNECTED");
                return;
            case 1794:
                NSLog.d(TAG, "onFindPeerAgentResponse() - FINDPEER_SERVICE_NOT_FOUND");
                return;
            default:
                return;
        }

    }

    /**
     * Accepts every incoming request without checks, and the outcome comes back through
     * onServiceConnectionResponse.
     */
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        NSLog.d(TAG, "onServiceConnectionRequested() - peerAgent.getPeerId : " + peerAgent.getPeerId());
        acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * Result 0 creates the socket and then sends the permission message. 1029 is handled like
     * success only when no socket is held. 1280 retries after 1000 ms. Duplicate and no-response
     * results are only logged, and any other code clears mSAPSocket.
     */
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket uThisConnection, int result) {
        NSLog.d(TAG, "onServiceConnectionResponse()");
        if (result == 0) {
            NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_SUCCESS");
            createSocket(uThisConnection, peerAgent);
            this.mNotiPermissionManager.sendMessageForNotificationAccessPermission();
        } else if (result == 1040) {
            NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_DUPLICATE_REQUEST");
        } else if (result == 1029) {
            NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_ALREADY_EXIST");
            if (mSAPSocket == null) {
                NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_SUCCESS but receiving CONNECTION_ALREADY_EXIST");
                this.mNotiPermissionManager.sendMessageForNotificationAccessPermission();
                createSocket(uThisConnection, peerAgent);
            }
        } else if (result == 1030) {
            NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
        } else if (result == 1280) {
            int delay_ms = 1000;
            NSLog.d(TAG, "onServiceConnectionResponse() - CONNECTION_FAILURE_NETWORK, Request Retry in " + delay_ms);
            mPeerAgent = peerAgent;
            mSAConnectionRetryHandler.sendEmptyMessageDelayed(MSG_REQUEST_RETRY, delay_ms);
        } else {
            NSLog.e(TAG, "Connection failed:" + result);
            mSAPSocket = null;
        }
    }

    /**
     * A non-null mNotiData is needed before the socket is shared, so it is rebuilt here if it is
     * missing.
     */
    private void createSocket(SASocket uThisConnection, SAPeerAgent peerAgent) {
        NSLog.d(TAG, "createSocket()");
        if (mNotiData == null) {
            NSLog.e(TAG, "createSocket() : mNotiData is NULL");
            initNotiData(mContext);
        }
        // Only one socket is kept, so a second successful connection is logged and not stored.
        if (mSAPSocket != null) {
            NSLog.d(TAG, "createSocket() : mSAPSocket is already exist");
        } else {
            this.mSAPSocket = (NSSAPSocket) uThisConnection;
            if (mSAPSocket == null) {
                NSLog.e(TAG, "createSocket() : mSAPSocket is NULL");
                return;
            }
            NSLog.d(TAG, "createSocket() - socket sharing");
            // Marks the socket available, gives it to the scheduler for sending, and requests a
            // phone-alert mute update before the peer details are recorded.
            this.mNotiData.setSocketAvailable(true);
            ForwardScheduler.getInstance().setNSSocket(mSAPSocket);
            this.mNotiData.requestMutePhoneAlert("SOCKET_AVAILABLE");
            // Reverses the exitFlag that resetConfigInfo set, but only when a parser exists to
            // read the stream.
            if (mReceiveParser != null) {
                BufferStream.exitFlag = false;
            }

            String strAddr = peerAgent.getAccessory().getAddress();
            mNotiData.setLastConnectedDevice(strAddr);
            NSLog.d(TAG, "createSocket() - setLastConnectedDevice : Success, devID = " + strAddr);
            printValues();
            NSLog.d(TAG, "createSocket() - gIsInitDone : " + CommonUtil.gIsInitDone);
            // Whatever its earlier value, the flag is logged and then reset to false for each new
            // socket, before the scheduler is handed command 13.
            CommonUtil.gIsInitDone = false;
            ForwardScheduler.getInstance().pushScheduler(13, null, null, null, -1, -1, null);
        }
    }

    /**
     * Verbose log of the connected peer's details, written only while a socket is held.
     */
    private void printValues() {
        if (mSAPSocket != null) {
            NSLog.v(TAG, "printValues() - Peer ID = " + mSAPSocket.getConnectedPeerAgent().getPeerId());
            NSLog.v(TAG, "printValues() - Accessory ID = " + mSAPSocket.getConnectedPeerAgent().getAccessoryId());
            NSLog.v(TAG, "printValues() - Name = " + mSAPSocket.getConnectedPeerAgent().getAccessory().getName());
            NSLog.v(TAG, "printValues() - Product ID = " + mSAPSocket.getConnectedPeerAgent().getAccessory().getProductId());
            NSLog.v(TAG, "printValues() - Address = " + mSAPSocket.getConnectedPeerAgent().getAccessory().getAddress());
            NSLog.v(TAG, "printValues() - Profile Version = " + mSAPSocket.getConnectedPeerAgent().getProfileVersion());
            NSLog.v(TAG, "printValues() - App Name = " + mSAPSocket.getConnectedPeerAgent().getAppName());
            NSLog.v(TAG, "printValues() - Transport Type = " + mSAPSocket.getConnectedPeerAgent().getAccessory().getTransportType());
        }
    }

    /**
     * An inner, non-static class, so its callbacks read and clear the outer agent's fields
     * directly.
     */
    public class NSSAPSocket extends SASocket {
        public NSSAPSocket() {
            super(NSSAPSocket.class.getName());
        }

        public static final String TAG = "NSSAPSocket";

        public void onError(int channelId, String errorString, int error) {
            NSLog.e(TAG, "onError() - errorMessage : " + errorString + ", errorCode : " + error);
        }

        /**
         * Passes each chunk to the parser unchanged. Chunks that arrive after stopPacketParser are
         * dropped with an error log.
         */
        public void onReceive(int channelID, byte[] data) {
            NSLog.d(TAG, "onReceive() - data.length : " + data.length);
            if (mReceiveParser != null) {
                mReceiveParser.receivePacket(data);
            } else {
                NSLog.e(TAG, "onReceive() - mReceiveParser is null");
            }
        }

        /**
         * Detaches the socket from the scheduler first so it gets no further sends. It then marks
         * the socket unavailable on the held data or on the singleton, and clears mSAPSocket so
         * createSocket will accept the next connection.
         */
        protected void onServiceConnectionLost(int reason) {
            NSLog.d(TAG, "onServiceConnectionLost() - reason : " + reason);
            ForwardScheduler.getInstance().setNSSocket(null);
            if (mNotiData != null) {
                mNotiData.setSocketAvailable(false);
            } else {
                NotificationData.getInstance().setSocketAvailable(false);
            }
            mSAPSocket = null;
            mNotiData.requestMutePhoneAlert("SAP_DISCONNECTED");
        }
    }
}

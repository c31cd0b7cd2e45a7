/*
 * Runs a Samsung Accessory SDK agent that connects the phone to a wearable peer and carries
 * notification data between them. The constructor initializes the SDK, creates a WearableManager
 * and a PendingManager, and registers a broadcast receiver that posts a scheduler event on the
 * EventBus. A peer search or an incoming request leads to a service connection; on a successful
 * response createSocket builds a ForwardScheduler around the socket and a PacketParser that feeds
 * a ReceiveScheduler, and the socket's onReceive pushes incoming bytes into that parser. Losing
 * the connection or releasing the agent tears these objects down and resets the shared flags in
 * CommonUtil, BufferStream and DeviceStatus. A handler repeats the connection request to the last
 * peer after one second when one particular response code arrives.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.NotiPermissionManager;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.BufferStream;
import com.samsung.accessory.goproviders.sanotificationservice.sap.ForwardScheduler;
import com.samsung.accessory.goproviders.sanotificationservice.sap.PacketParser;
import com.samsung.accessory.goproviders.sanotificationservice.sap.ReceiveScheduler;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.PackageUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.SecurityUtils;
import com.samsung.accessory.goproviders.sanotificationservice.wearable.WearableManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import org.greenrobot.eventbus.EventBus;

public class NotiSAPService extends SAAgentV2 {

    private static final String TAG = "NotiSAPService";
    /**
     * The only message code the retry handler acts on; any other value is logged and dropped.
     */
    private static final int MSG_REQUEST_RETRY = 1;
    private Context mContext;
    private WearableManager mWearableManager;
    private Handler mConnectionRetryHandler;
    /**
     * The single live socket, or null when no session is up. createSocket refuses a second one,
     * and onServiceConnectionLost compares against it so that callbacks from other sockets are
     * ignored.
     */
    private NotificationSapSocket mSapSocket;
    /**
     * Peer stored by setPeerAgent; the retry handler reconnects to this peer, so it must be set
     * before a retry is scheduled.
     */
    private SAPeerAgent mPeerAgent;
    /**
     * This and the next three fields are built together in createSocket and cleared when the
     * connection is lost.
     */
    private ReceiveScheduler mReceiveScheduler;
    private ForwardScheduler mForwardScheduler;
    private PendingManager mPendingManager;
    private PacketParser mReceivePacketParser;

    private Messenger mMessenger;
    private BroadcastReceiver mReceiver;

    public PendingManager getPendingManager(){ return mPendingManager; }
    /**
     * Passing NotificationSapSocket.class ties the agent to the inner socket type, which is why
     * createSocket can cast the socket it receives.
     */
    public NotiSAPService(Context context) {
        super(TAG, context, NotificationSapSocket.class);
        // A Handler built without a Looper argument binds to the Looper of the thread running this
        // constructor, so retries run on that thread.
        mConnectionRetryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MSG_REQUEST_RETRY) {
                    NSLog.d(TAG, "mConnectionRetryHandler::handleMessage", "invalid message");
                    return;
                }
                if (mPeerAgent != null) {
                    NSLog.d(TAG, "mConnectionRetryHandler::handleMessage", "retrying");
                    requestServiceConnection(mPeerAgent);
                } else {
                    NSLog.d(TAG, "mConnectionRetryHandler::handleMessage", "mPeerAgent is null");
                }
            }
        };
        mContext = context;
        NSLog.i(TAG, "NotiSAPService", ">>> Create <<<");
        // SDK failures are only logged, not rethrown, so initialize() still runs and the agent is
        // built even when the accessory framework cannot start.
        try {
            SA mAccessory = new SA();
            mAccessory.initialize(context);
        } catch (SsdkUnsupportedException e) {
            handleUnsupportedException(e);
        } catch (Exception e) {
            NSLog.e(TAG, "NotiSAPService", e.getMessage());
        }
        initialize();
    }

    /**
     * Only logs a message for each known error type; nothing is retried or disabled.
     */
    private void handleUnsupportedException(SsdkUnsupportedException e) {
        final int errType = e.getType();
        switch (errType) {
            case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
            case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
                NSLog.e(TAG, "handleUnsupportedException", "This device does not support SAccessory.");
                break;
            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                NSLog.e(TAG, "handleUnsupportedException", "You need to install SAccessory package to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                NSLog.e(TAG, "handleUnsupportedException", "You need to update SAccessory package to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                NSLog.e(TAG, "handleUnsupportedException",
                        "We recommend that you update your Samsung Accessory software before using this application.");
                break;
            default:
                NSLog.e(TAG, "handleUnsupportedException", "errorType: " + errType);
                break;
        }
    }

    /**
     * Calling this again replaces both managers and re-registers the receiver. Schedulers already
     * built in createSocket keep the manager instances they were given.
     */
    public void initialize() {
        NSLog.d(TAG, "initialize", "APK ver: " + PackageUtil.getVersion(mContext)
                + ", SDK ver: " + Build.VERSION.SDK_INT);
        // WearableManager gets the context returned by SecurityUtils.getEncryptionContext instead
        // of the plain context.
        mWearableManager = new WearableManager(SecurityUtils.getEncryptionContext(mContext));
        mPendingManager = new PendingManager(mContext);

        registerBroadcastReceiver();
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED");

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent or an intent with no action is ignored.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                NSLog.d(TAG, "onReceive", "action: " + intent.getAction());
                if (intent.getAction().equals("android.intent.hostmanager.action.NOTIFICATION_LIST_CREATED")) {
                    // The receiver does no connection work itself; it posts a
                    // HANDLE_SAP_CONNECTION event for the scheduler side to handle.
                    EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.HANDLE_SAP_CONNECTION));
                }
            }
        };

        // The receiver is registered on each initialize() call, replacing any earlier one, and is
        // unregistered in releaseAgent().
        mContext.registerReceiver(mReceiver, filter);
    }

    public IBinder onBind() {
        NSLog.i(TAG, "onBind", ">>> Enter <<<");
        return mMessenger.getBinder();
    }
    /**
     * unbind HostManager
     */
    private void unbindHMService() {
        NSLog.i(TAG, "unbindHMService", ">>> Enter <<<");
        // If there is no instance, or the host manager is not connected, this returns before
        // resetConfigInfo, so the shared flags and the parser are left as they are.
        HMinterface hm = HMinterface.getInstance(mContext);
        if(hm == null){return;}
        if (hm.isServiceConnected()) {
            hm.unbindHostManager();
            resetConfigInfo();
        }
    }
    /**
     * reset paring information to default
     */
    private void resetConfigInfo() {
        NSLog.d(TAG, "resetConfigInfo", ">>> Enter <<<");
        // gIsInitDone goes false and exitFlag true here; createSocket sets exitFlag back to false
        // before it builds a new parser.
        CommonUtil.gIsInitDone = false;
        BufferStream.exitFlag = true;
        // The marker is pushed only while a parser with a buffer still exists.
        // onServiceConnectionLost relies on this by unbinding before it stops and clears the
        // parser.
        if (mReceivePacketParser != null && mReceivePacketParser.getBuffer() != null) {
            // marker byte that wakes up the packet parser thread
            byte[] sdata = {3};
            NSLog.d(TAG, "resetConfigInfo", "buffer is empty");
            mReceivePacketParser.getBuffer().addByteStream(sdata);
        }
    }

    /**
     * @param peerAgents peer agents
     * @param result result
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        NSLog.d(TAG, "onFindPeerAgentResponse", "result : " + result);
        // Only a result of 0 leads to connection requests. Codes 1793 and 1794 are logged under
        // the names in their log strings, and any other code is ignored without a log.
        if (result == 0) {
            if (peerAgents != null) {
                for (SAPeerAgent peerAgent : peerAgents) {
                    // Each returned peer gets its own request; createSocket keeps only the first
                    // successful socket and closes the later ones.
                    requestServiceConnection(peerAgent);
                    NSLog.d(TAG, "onFindPeerAgentResponse", "peerId: " + peerAgent.getPeerId());
                }
            } else {
                NSLog.e(TAG, "onFindPeerAgentResponse", "peerAgents is null");
            }
        } else if (result == 1793) {
            NSLog.d(TAG, "onFindPeerAgentResponse", "FINDPEER_DEVICE_NOT_CONNECTED");
        } else if (result == 1794) {
            NSLog.d(TAG, "onFindPeerAgentResponse", "FINDPEER_SERVICE_NOT_FOUND");
        }
    }

    /**
     * @param peerAgent peer agent
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        NSLog.d(TAG, "onServiceConnectionRequested", "peerId: " + peerAgent.getPeerId());
        // Each incoming request is accepted without any check on the peer.
        acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * @param peerAgent peer agent
     * @param socket socket
     * @param result result
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        NSLog.d(TAG, "onServiceConnectionResponse", "result: " + result);
        // Results 0 and 1029 follow the same path: store the peer and build the session.
        if (result == 0) {
            setPeerAgent(peerAgent);
            createSocket(socket, peerAgent);
        } else if (result == 1029) {
            setPeerAgent(peerAgent);
            createSocket(socket, peerAgent);
        } else if (result == 1040) {
            // Returns without touching mSapSocket or mPeerAgent.
            return;
        } else if (result == 1030) {
            // ignored without logging or resetting the socket
            return;
        } else if (result == 1280) {
            // The peer is stored first because the retry handler reads mPeerAgent. Each further
            // 1280 response schedules another retry 1000 ms later, so retries repeat once a second
            // until a different code arrives.
            setPeerAgent(peerAgent);
            mConnectionRetryHandler.sendEmptyMessageDelayed(MSG_REQUEST_RETRY, 1 * 1000);
        } else {
            NSLog.e(TAG, "onServiceConnectionResponse", "Connection failed: " + result);
            // Clearing the stored socket lets the next successful response create a new session in
            // createSocket.
            mSapSocket = null;
        }
    }

    /**
     * @param peerAgent peer agent
     */
    private void setPeerAgent(SAPeerAgent peerAgent) {
        // A null peer is stored as null and only the logging is skipped.
        mPeerAgent = peerAgent;
        if (mPeerAgent != null) {
            NSLog.v(TAG, "setPeerAgent", "PeerId: " + peerAgent.getPeerId());
            NSLog.v(TAG, "setPeerAgent", "AccessoryId: " + peerAgent.getAccessoryId());
            NSLog.v(TAG, "setPeerAgent", "Name: " + peerAgent.getAccessory().getName());
            NSLog.v(TAG, "setPeerAgent", "ProductId: " + peerAgent.getAccessory().getProductId());
            NSLog.v(TAG, "setPeerAgent", "Address: " + peerAgent.getAccessory().getAddress());
            NSLog.v(TAG, "setPeerAgent", "ProfileVersion: " + peerAgent.getProfileVersion());
            NSLog.v(TAG, "setPeerAgent", "AppName: " + peerAgent.getAppName());
            NSLog.v(TAG, "setPeerAgent", "TransportType: " + peerAgent.getAccessory().getTransportType());
        }
    }

    /**
     * @param socket socket
     * @param peerAgent peer agent
     */
    private void createSocket(SASocket socket, SAPeerAgent peerAgent) {
        NSLog.d(TAG, "createSocket", "peerId: " + peerAgent.getPeerId());
        // Only one socket is kept at a time; a second successful response while a socket exists is
        // closed and otherwise ignored, so the schedulers and parser built below are never replaced
        // mid-connection.
        if (mSapSocket != null) {
            NSLog.w(TAG, "createSocket", "mSapSocket is already exist");
            // A socket identical to the current one is not closed, since that would end the live
            // session.
            if (socket != null && socket != mSapSocket) {
                socket.close();
            }
            return;
        } else {
            mSapSocket = (NotificationSapSocket) socket;
            if (mSapSocket == null) {
                NSLog.e(TAG, "createSocket", "mSapSocket is null");
                return;
            }
            // The remote address comes from the socket's connected peer, not from the peerAgent
            // argument. It keys the ReceiveScheduler, the PacketParser and DeviceStatus.
            String remoteAddr = mSapSocket.getConnectedPeerAgent().getAccessory().getAddress();
            // The permission check runs before any scheduler is started for the new session.
            NotiPermissionManager.getInstance(mContext).checkAndRecoveryPermission();
            mForwardScheduler = new ForwardScheduler(mContext, mSapSocket, mWearableManager, mPendingManager);
            // The ReceiveScheduler must exist before the PacketParser, which is handed it to pass
            // on parsed packets.
            mReceiveScheduler = new ReceiveScheduler(mContext, remoteAddr, mPendingManager);
            mReceivePacketParser = new PacketParser(mContext, remoteAddr, mReceiveScheduler);
            // Clearing exitFlag undoes the value resetConfigInfo left from the previous session,
            // and gIsInitDone starts false for the new one.
            BufferStream.exitFlag = false;
            CommonUtil.gIsInitDone = false;
            DeviceStatus.getInstance().setSocketAvailable(true);
            DeviceStatus.getInstance().setLastConnectedDevice(remoteAddr);
            if (mSapSocket != null) {
                String productId = mSapSocket.getConnectedPeerAgent().getAccessory().getProductId();
                // Binds the host manager with the accessory's address and product id;
                // unbindHMService undoes this on connection loss.
                HMinterface hm = HMinterface.getInstance(mContext);
                hm.bindHostManager(remoteAddr, productId);
            }
        }
    }

    @Override
    public void releaseAgent() {
        NSLog.d(TAG, "releaseAgent", ">>> Start <<<");
        // The SDK side is released first, and then local state is cleared.
        super.releaseAgent();

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mConnectionRetryHandler != null) {
            // Pending retries are removed so that no reconnect request fires after release.
            mConnectionRetryHandler.removeCallbacksAndMessages(null);
            mConnectionRetryHandler = null;
        }
        if (mSapSocket != null) {
            mSapSocket.close();
            mSapSocket = null;
        }
        DBProviderStorage dbProviderStorage = DBProviderStorage.getInstance();
        // The provider's memory DB lock is closed and the provider reference dropped, so a later
        // provider starts fresh.
        if (dbProviderStorage.getDbProvider() != null) {
            dbProviderStorage.getDbProvider().closeMemoryDbLock();
            dbProviderStorage.setDbProvider(null);
        }
        // Runs last, so a parser still present from a live session gets the wake-up marker after
        // the socket is closed.
        resetConfigInfo();
        NSLog.d(TAG, "releaseAgent", ">>> Finished <<<");
    }

    public WearableManager getWearableManager(){
        return mWearableManager;
    }

    /**
     * An inner (non-static) class, so its callbacks read and clear the agent's session fields
     * directly.
     */
    public class NotificationSapSocket extends SASocket {
        public static final String TAG = "NotificationSapSocket";

        public NotificationSapSocket() {
            super(TAG);
        }

        @Override
        public void onError(int channelId, String errorString, int i) {
            NSLog.e(TAG, "onError", "errorMessage: " + errorString + ", errorCode: " + i);
        }

        /**
         * @param channelId channel id
         * @param data byte array received
         */
        @Override
        public void onReceive(int channelId, byte[] data) {
            NSLog.d(TAG, "onReceive", "data.length: " + data.length + "");
            // Bytes that arrive before createSocket has built the parser, or after a loss has
            // cleared it, are logged and dropped.
            if (mReceivePacketParser != null) {
                mReceivePacketParser.receivePacket(data);
            } else {
                NSLog.e(TAG, "onReceive", "mReceivePacketParser is null");
            }
        }

        /**
         * @param errorCode reason for the connection loss
         */
        @Override
        protected void onServiceConnectionLost(int errorCode) {
            // Teardown order: mute alert, socket marked unavailable, then unbind, which resets the
            // flags and wakes the parser before its thread is stopped. The forward scheduler is
            // stopped next, and mSapSocket is cleared last so createSocket accepts a new socket.
            NSLog.d(TAG, "onServiceConnectionLost", "reason: " + errorCode);
            // A second socket closed by createSocket leaves the live session alone.
            if (this != mSapSocket) {
                return;
            }
            DeviceStatus.getInstance().requestMutePhoneAlert(mContext, "SAP_DISCONNECTED");
            DeviceStatus.getInstance().setSocketAvailable(false);
            unbindHMService();

            if (mReceivePacketParser != null) {
                mReceivePacketParser.stopThread();
                mReceivePacketParser = null;
            }
            // ReceiveScheduler has no stop call here; only the reference is dropped.
            mReceiveScheduler = null;

            if (mForwardScheduler != null) {
                mForwardScheduler.stopScheduler();
                mForwardScheduler = null;
            }
            if (mPendingManager != null) {
                // The same PendingManager instance is kept and re-initialized, so the next session
                // reuses it.
                mPendingManager.init();
            }
            mSapSocket = null;
        }
    }
}

package com.samsung.accessory.saproviders.saemail.backend;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailFTService;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDataModel;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailEASPolicyCheckObserver;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailPrioritySenderObserver;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SAEmailProviderImpl extends SAAgentV2 {
    private static Context sContext;
    private static SAEmailProviderImpl instance = null;
    private static String TAG = "SAEmailProviderImpl";

    private SAPeerAgent mPeerAgent = null;
    private Queue<Integer> mCommandQueue;
    private IUHostManagerInterface mIUHostManager;
    private BroadcastReceiver mEmailNotiReceiver;
    private BroadcastReceiver mPackageStatusReceiver;
    private BroadcastReceiver mSystemNotiReceiver;
    private Executor mIncomingMessageExecutor = Executors.newSingleThreadExecutor();
    public static SAEmailFTService mSAEmailFTService = null;
    private BroadcastReceiver mHMNotiReceiver;

    private static SANotiProviderConnection myConnection = null;
    private static HashMap<Integer, SANotiProviderConnection> mConnectionsMap = null;
    private SAEmailPrioritySenderObserver mVIPObserver;
    private SAEmailEASPolicyCheckObserver mEASPolicyObserver;
    private SAEmailAccountObserver mAccountObserver;
    private SAEmailAccountColorObserver mAccountColorObserver;
    private static String mConnectedPeerId = String.valueOf(0);
    private Handler mMessageHandler;
    private Handler mSendHandler;

    private final ArrayList<String> mRetryAck = new ArrayList<>();
    private long mLostTime = -1;
    private String mLostDescription = null;

    private SAEmailLightStorageForS2.AlertedMsgDB mS2AlertedMsgDB = new SAEmailLightStorageForS2.AlertedMsgDB();

    /**
     * Both handlers built here share one worker looper, so inbound message handling and outbound
     * socket writes are serialized on the same thread and a slow write delays processing of
     * incoming broadcasts.
     */
    private void initializeHandler() {
        final HandlerThread workerThread = new HandlerThread("THR:SAEmailNotiProviderWorker");
        // If the worker thread dies, the handler rebuilds a fresh thread and new handlers,
        // replacing mMessageHandler and mSendHandler; messages still queued on the dead looper are
        // not carried over.
        workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                SAEmailNotiLogs.LogE(TAG, "Unfortunately [Notification] Sub-thread has crashed.");
                StringWriter errors = new StringWriter();
                PrintWriter pw = new PrintWriter(errors);
                ex.printStackTrace(pw);
                String stackTrace = errors.toString();

                pw.close();
                SAEmailNotiLogs.LogE(TAG, stackTrace);
                initializeHandler();
            }
        });
        workerThread.start();

        mMessageHandler = new Handler(workerThread.getLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        /* This is from onDataAvailableonChannel */
                        SAEmailNotiLogs.LogI(TAG, ">>> Sub-thread of processing Other BR messages <<<");
                        final SAEmailJsonDataModel.MessageStruct data = (SAEmailJsonDataModel.MessageStruct) msg.obj;

                        // Acks are recognized by substring match on the raw payload, so any
                        // message whose text contains "email-ack" is routed to the retry list
                        // rather than to IncomingMessage.
                        if (data.mData.contains("email-ack")) {
                            SAEmailNotiLogs.LogI(TAG, "EMAIL_ACK_MESSAGE");
                            // mRetryAck is appended to from this worker thread and read elsewhere,
                            // so every access goes through its monitor.
                            synchronized (mRetryAck) {
                                mRetryAck.add(data.mData.toString());
                            }
                            checkForAckReceived();
                        } else {
                            // Non-ack data is processed only when it arrived on channel 100;
                            // payloads on any other channel are dropped silently.
                            if (data.mChannelId == 100) {
                                // Incoming messages are handed to a single-thread executor so they
                                // are processed one at a time in arrival order while the worker
                                // looper stays free.
                                mIncomingMessageExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        IncomingMessage(data.mConnectedPeerId, data.mChannelId, data.mData);
                                    }
                                });
                            }
                        }
                        break;
                    case 1:
                        final Intent comeinintent = (Intent) msg.obj;
                        SAEmailNotiLogs.LogI(TAG, ">>> Sub-thread of processing Alert BR messages <<<");
                        SAEmailUtils.runAsync(new Runnable() {
                            public void run() {
                                NewMessageNotiComeIn(comeinintent);
                            }
                        });
                        break;
                    case 2:
                        // The send-state flag is raised before the async job runs, so it is set
                        // even when the job later returns early.
                        updateSendStateNeeded(true);
                        final Intent checkIntent = (Intent) msg.obj;
                        SAEmailUtils.runAsync(new Runnable() {
                            @Override
                            public void run() {

                                int accountId = getAccountIdFromNotiId(checkIntent, sContext);

                                // In full-sync mode the whole notification set is resent;
                                // otherwise only the cleared item is reported, with the extra S2
                                // checks below.
                                if (isSupportFullSync()) {
                                    if (!isEmailNotiEnabled()) return;

                                    // In the one-APK build the account array is not refreshed
                                    // before the full resend.
                                    if (SAEmailConfig.isOneApkEmail()) {
                                        sendAllNotisToGear();
                                    } else {
                                        updateNotiArray(accountId, null);
                                        sendAllNotisToGear();
                                    }
                                } else {
                                    if (isATTBlockMode("email-checked-ind")) return;

                                    boolean isDeletedAccount = isAccountDeleted(accountId);
                                    String pkgName = checkIntent.getStringExtra("NOTIFICATION_PACKAGE_NAME");
                                    // A missing NOTIFICATION_ID extra reads as 0 and is passed to
                                    // returnCaseS2NotiCheck like any other id.
                                    int notiId = checkIntent.getIntExtra("NOTIFICATION_ID", 0);

                                    if (returnCaseS2NotiCheck(notiId, pkgName)) {
                                        SAEmailNotiLogs.LogI(TAG, "invalid notiId : " + notiId + " or pkgName : " + pkgName);
                                        return;
                                    }

                                    // A deleted account still gets its clear result sent even when
                                    // email notifications are disabled, so the peer can drop that
                                    // account's items.
                                    if (!isEmailNotiEnabled() && !isDeletedAccount) return;

                                    // A missing NOTIFICATION_LAUNCHED extra is treated as
                                    // launched.
                                    boolean isLaunched = checkIntent.getBooleanExtra("NOTIFICATION_LAUNCHED", true);

                                    // While an alert is pending, clears are queued into the
                                    // cleared DB instead of being sent, and only if this account
                                    // has alerted items.
                                    if (isAlertedCase(false)) {
                                        if (mS2AlertedMsgDB.hasOneAccountItems(accountId)) {
                                            saveNotiToClearedDB(accountId, notiId, pkgName, isDeletedAccount, isLaunched);
                                        }
                                    } else {
                                        deleteAlreadySentItem(accountId);
                                        sendClearNotiResult(pkgName, notiId, isDeletedAccount, accountId, isLaunched);


                                        // Per-account state is removed only after the clear result
                                        // has been sent, so the send can still read it.
                                        if (isDeletedAccount) {
                                            deleteStatesByAccountDeleted(accountId);
                                        }
                                    }
                                }
                                // Runs on every path that reaches the end of this job, including
                                // the full-sync path.
                                sendAccountDataIfChanged(false);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        mSendHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        SAEmailJsonDataModel.SendMessageStruct sendData = (SAEmailJsonDataModel.SendMessageStruct) msg.obj;
                        // The finished listener is told false on every path that does not attempt
                        // a write, so callers always get a callback when a listener is set.
                        if (mConnectionsMap == null || sendData == null) {
                            if (sendData != null && sendData.mSendFinishedListener != null) {
                                sendData.mSendFinishedListener.onFinished(false);
                            }
                            break;
                        }
                        int connectedPeerId = 0;
                        // mConnectedPeerId is a decimal string of the connection id; a non-numeric
                        // value throws NumberFormatException on the worker thread, which triggers
                        // the crash handler above.
                        connectedPeerId = Integer.parseInt(sendData.mConnectedPeerId);
                        SAEmailNotiLogs.LogI(TAG, "Write start -- ConnectedPeerId:" + connectedPeerId);
                        SANotiProviderConnection uHandler = mConnectionsMap.get(connectedPeerId);
                        if (uHandler == null) {
                            SAEmailNotiLogs.LogE(TAG, "Connection was not established yet.");
                            if (mConnectionsMap != null) {
                                StringBuilder idString = new StringBuilder();
                                Set<Integer> idSet = mConnectionsMap.keySet();
                                SAEmailNotiLogs.LogE(TAG, "mConnectionsMap size : " + mConnectionsMap.size() + " mConnectedPeerId : " + mConnectedPeerId);
                                if (idSet != null) {
                                    for (Integer id : idSet) {
                                        idString.append(" ");
                                        idString.append(String.valueOf(id));
                                    }
                                }
                                SAEmailNotiLogs.LogE(TAG, "ID : " + idString.toString());
                            } else {
                                SAEmailNotiLogs.LogE(TAG, "mConnectionsMap is null");
                            }
                            if (sendData != null && sendData.mSendFinishedListener != null) {
                                sendData.mSendFinishedListener.onFinished(false);
                            }
                            break;
                        }

                        SAEmailNotiLogs.LogI(TAG, "write");

                        try {
                            // An IOException is only printed, and the listener below still reports
                            // true, so true means a write was attempted, not that it was
                            // delivered.
                            uHandler.secureSend(100, sendData.mData.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (sendData.mSendFinishedListener != null) {
                            sendData.mSendFinishedListener.onFinished(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean closeConnection() {
        if (mConnectionsMap != null) {

            // Keys are copied first because entries are removed while iterating; removing through
            // the live key set would throw ConcurrentModificationException.
            ArrayList<Integer> aList = new ArrayList<>(mConnectionsMap.keySet());
            for (Integer uId : aList) {
                SAEmailNotiLogs.LogI(TAG, "KEYS found are" + uId);
                SANotiProviderConnection ham = mConnectionsMap.get(uId);
                // The map holds no null values when filled by onServiceConnectionResponse, so get
                // here is expected to return a connection.
                ham.close();
                mConnectionsMap.remove(uId);
            }


        } else {
            SAEmailNotiLogs.LogE(TAG, "mConnectionsMap is null");

        }


        // Always returns true, whether or not any connection was closed.
        return true;
    }

    private void requestConnect() {
        if (mConnectionsMap == null) {
            SAEmailNotiLogs.LogI(TAG, "Start to find available peers");
            // cmd 1 is not queued by findPeers, so this only starts discovery. The 500 ms sleep
            // blocks the calling thread to give discovery time to begin.
            findPeers(2, 1);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.e(TAG, "requestConnect sleep error");
            }
        } else if (mConnectionsMap != null) {
            SAEmailNotiLogs.LogI(TAG, "Connect -- ConnectedPeerId:" + mConnectedPeerId);
            // Looks up the most recent connection only; other entries in the map are not checked.
            SANotiProviderConnection uHandler = mConnectionsMap.get(Integer.parseInt(mConnectedPeerId));
            if (uHandler == null) {
                findPeers(2, 1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Log.e(TAG, "requestConnect sleep error");
                }
            } else {
                SAEmailNotiLogs.LogI(TAG, "requestConnect :: Connection is already established");
            }
        } else {
            SAEmailNotiLogs.LogI(TAG, "requestConnect :: Connection is already established");
        }
    }

    private void findPeers(int peerType, int cmd) {
        SAEmailNotiLogs.LogI(TAG, "findPeers()");
        // Commands other than 1 are queued for later handling; 1 never enters mCommandQueue.
        if (cmd != 1)
            mCommandQueue.offer(cmd);
        findPeerAgents();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        if ((peerAgents != null)) {
            for (SAPeerAgent peerAgent : peerAgents) {
                SAEmailNotiLogs.LogI(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer id = " + peerAgent.getPeerId());
                SAEmailNotiLogs.LogI(TAG, "onFindPeerAgentResponse : result = " + result);

                if (result == 0) {
                    SAEmailNotiLogs.LogI(TAG, "onFindPeerAgentResponse : PEER_AGENT_FOUND \n appName = " + peerAgent.getAppName() + " deviceName = " + peerAgent.getAccessory().getName() +
                            " productId = " + peerAgent.getAccessory().getProductId() + " profileVersion = " + peerAgent.getProfileVersion() + " vendorId = " + peerAgent.getAccessory().getVendorId());
                    // Transport 16 and 2 set the transport type and keep the peer for messaging.
                    // Transport 1 goes to the file-transfer service, which is assumed non-null
                    // here.
                    if (peerAgent.getAccessory().getTransportType() == 16) {
                        Log.i(TAG, "SCS connected");
                        SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.SCS.TYPE());
                        mPeerAgent = peerAgent;
                    } else if (peerAgent.getAccessory().getTransportType() == 2) {
                        Log.i(TAG, "BT connected");
                        SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.BT.TYPE());
                        mPeerAgent = peerAgent;
                    } else if (peerAgent.getAccessory().getTransportType() == 1) {
                        Log.i(TAG, "WIFI connected");
                        mSAEmailFTService.setWifiPeerAgent(peerAgent);
                        mSAEmailFTService.sendFilesToPeer(peerAgent);
                    }
                }

                SAEmailNotiLogs.LogE(TAG, "requestServiceConnection : " + peerAgent.getPeerId());
                // A service connection is requested for every returned peer, whatever the result
                // code and transport.
                requestServiceConnection(peerAgent);
            }
        } else {
            SAEmailNotiLogs.LogE(TAG, "onFindPeerAgentResponse : No matching peers found for Message provider consumer");
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        SAEmailNotiLogs.LogE(TAG, "ERROR: " + errorCode + ": " + errorMessage);
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket thisConnection,
                                               int result) {
        SAEmailNotiLogs.LogI(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse");

        // Before the user unlocks the device, the new socket is neither stored nor closed, and the
        // connection is ignored.
        if (!FileEncryptionUtils.isUserUnlocked(sContext)) {
            SAEmailNotiLogs.LogI(TAG, "onServiceConnectionResponse - directboot : just return. do nothing");
            return;
        }

        if (result == 0) {
            if (peerAgent != null) {
                // Transport 1 sockets are not stored in mConnectionsMap, so sends through
                // mSendHandler never go over that transport.
                if (peerAgent.getAccessory().getTransportType() != 1) {
                    myConnection = (SANotiProviderConnection) thisConnection;
                    if (mConnectionsMap == null) {
                        mConnectionsMap = new HashMap<>();
                    }
                    // The id is the low 8 bits of the current time, 0 to 255; for example, millis
                    // ending in 0x1F4 give 0xF4 = 244. Two connections made at times with the same
                    // low byte collide, and the later one replaces the earlier in the map.
                    myConnection.mConnectionId = (int) (System.currentTimeMillis() & 0xff);
                    mConnectionsMap.put(myConnection.mConnectionId, myConnection);
                    // mConnectedPeerId always tracks the newest connection, which is the one
                    // requestConnect checks.
                    mConnectedPeerId = String.valueOf(myConnection.mConnectionId);
                    SAEmailNotiLogs.LogI(TAG, "onServiceConnection connectionID = " + myConnection.mConnectionId + " _ mConnectedPeerId : " + mConnectedPeerId);
                    SAEmailNotiLogs.LogI(TAG, "Connection established with RemotePeer");
                }


                if (peerAgent.getAccessory().getTransportType() == 16) {
                    SAEmailNotiLogs.LogI(TAG, "SCS connected");
                    SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.SCS.TYPE());
                    mPeerAgent = peerAgent;
                } else if (peerAgent.getAccessory().getTransportType() == 2) {
                    SAEmailNotiLogs.LogI(TAG, "BT connected");
                    SAEmailConfig.setTransportType(SAEmailConfig.TRANSPORT.BT.TYPE());
                    mPeerAgent = peerAgent;
                } else if (peerAgent.getAccessory().getTransportType() == 1) {
                    Log.i(TAG, "WIFI connected");
                    mSAEmailFTService.setWifiPeerAgent(peerAgent);
                    mSAEmailFTService.sendFilesToPeer(peerAgent);
                }
            } else {
                SAEmailNotiLogs.LogE(TAG, "SASocket object is null");
            }
        } else if (result == 1029) {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = CONNECTION_ALREADY_EXIST");
            // mLostTime of -1 means no loss has been recorded.
            if (mLostTime != -1) {
                Date date = new Date(mLostTime);
                if (mLostDescription != null) {
                    SAEmailNotiLogs.LogE(TAG, "Latest lost time : " + date.toString() + " real lost time : " + mLostDescription);
                }
            } else {
                SAEmailNotiLogs.LogE(TAG, "not losted.");
            }
        } else if (result == 1030) {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
        } else {
            SAEmailNotiLogs.LogE(TAG, "onServiceConnectionResponse result error = " + result);
        }
    }

    private void onDataAvailableonChannel(String mConnectedPeerId, long channelId, String data) {
        SAEmailNotiLogs.LogI(TAG, "onDataAvailableonChannel()");
        SAEmailJsonDataModel.MessageStruct reqData = new SAEmailJsonDataModel.MessageStruct(mConnectedPeerId, channelId, data);
        // Incoming data is posted to the worker looper so the caller's thread returns at once and
        // ordering follows arrival.
        Message msg = mMessageHandler.obtainMessage(0, reqData);
        mMessageHandler.sendMessage(msg);
    }

    @Override
    public void releaseAgent() {
        SAEmailNotiLogs.LogI(TAG, "releaseAgent()");
        // Local teardown runs before the SDK releases the agent, so connections are closed while
        // the agent is still valid.
        onDestroy();
        super.releaseAgent();
    }

    public void onDestroy() {
        SAEmailNotiLogs.LogI(TAG, "Service Stopped.");
        // Receivers and observers are unregistered only when sContext is set; the looper quit,
        // service release and connection close run regardless.
        if (sContext != null) {
            sContext.unregisterReceiver(mEmailNotiReceiver);
            sContext.unregisterReceiver(mHMNotiReceiver);
            sContext.unregisterReceiver(mSystemNotiReceiver);
            sContext.unregisterReceiver(mPackageStatusReceiver);
            sContext.getContentResolver().unregisterContentObserver(mVIPObserver);
            sContext.getContentResolver().unregisterContentObserver(mEASPolicyObserver);
            sContext.getContentResolver().unregisterContentObserver(mAccountObserver);
            sContext.getContentResolver().unregisterContentObserver(mAccountColorObserver);
        }
        mIUHostManager = null;
        // Quitting the shared looper also stops mSendHandler; writes still queued are dropped
        // without calling their finished listeners.
        mMessageHandler.getLooper().quit();

        if (mSAEmailFTService != null) {
            mSAEmailFTService.release();
            mSAEmailFTService = null;
        }
        closeConnection();
        // Clearing the static instance lets a later start create a new one; sContext,
        // mConnectedPeerId and the static map stay as they are.
        instance = null;
    }

}

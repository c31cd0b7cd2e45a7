/*
 * Forwards intents from the health app to a connected wearable over accessory sockets, and reports
 * connection failures back to the app. Intents arrive through startCommand or the local broadcast
 * receiver. offerToShealthDataQueue stores each payload in a static map under a numeric identifier
 * and queues a small wrapper that carries only that identifier. findPeers then either drains the
 * queue at once through sendDataToGear or starts discovery, which runs onFindPeerAgentsResponse,
 * then requestServiceConnection, then onServiceConnectionResponse, and that last callback stores
 * the socket and drains the queue. The constructor must run before any broadcast is delivered, and
 * releaseAgent undoes its registration; several fields are static and so are shared by every
 * instance.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearableconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionManager;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.SocketDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.TimerManager;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Passing WearableSAPDataConnection.class to the SAAgentV2 constructor makes the SDK create
 * sockets of that class, which is why onServiceConnectionResponse can cast the socket it receives.
 */
public class HealthSAgent extends SAAgentV2 {
    private static final String TAG = "SHealth_Provider - HealthSAgent";

    /**
     * Used for LocalBroadcastManager registration and for the user-unlocked check on incoming
     * connection requests.
     */
    private final Context mContext;
    /**
     * Monitor for the handoff between the runnable posted by startCommand and
     * onServiceConnectionResponse: the runnable waits on it when no connection exists yet, and the
     * callback calls notifyAll after it assigns mConnection.
     */
    private final Object mMutex = new Object();
    private final Object mLockObject = new Object();

    /**
     * Static payload store keyed by identifier, shared by all instances. offerToShealthDataQueue
     * adds each entry, and sendDataToGear removes it when it polls the matching wrapper.
     */
    private static Map<Long, Intent> mGearBoundIntentMap =
            new ConcurrentHashMap<Long, Intent>();
    /**
     * Open sockets keyed by the connection id that onServiceConnectionResponse assigns.
     * closeConnection closes every socket in it and removes it.
     */
    private HashMap<Integer, WearableSAPDataConnection> mConnectionsMap =
            new HashMap<Integer, WearableSAPDataConnection>();
    /**
     * FIFO of wrapper intents, each holding only the "gear_bound_intent_identifier" extra, so
     * payloads are sent in the order they were offered.
     */
    private Queue<Intent> mSHealthIntentIdentifierQueue =
            new LinkedBlockingQueue<Intent>();

    /**
     * Connector ids act only as switch labels in sendDataToGear, where they pick the handler for
     * an action. CONNECTOR_WEARABLE_MESSAGE also selects the error reply in failConnection(int,
     * Intent).
     */
    private final static int CONNECTOR_PEDOMETER = 1;
    private final static int CONNECTOR_GPS = 7;
    private final static int CONNECTOR_ALL_MSG = 8;
    private final static int CONNECTOR_DASHBOARD = 9;
    private final static int CONNECTOR_BAROMETER = 10;
    private static final int CONNECTOR_WEARABLE_MESSAGE = 11;
    private static final int CONNECTOR_CAPABILITY = 12;
    private static final int CONNECTOR_MANAGER_CAPABILITY = 13;
    private static final int CONNECTOR_ACTION_MESSAGE = 14;

    /**
     * Rebuilt whenever sendDataToGear finds a connection with no listener, so it follows the most
     * recent connection that lacked one.
     */
    private SyncManager mSyncManager;
    /**
     * Peer from the latest successful discovery; the channel-lost broadcast and closeConnection
     * set it back to null.
     */
    private SAPeerAgent mSAPeerAgent = null;
    /**
     * Static, so one listener serves every instance. It receives state 1 with the address when a
     * peer is found or connected, and the raw SDK result from onPeerAgentsUpdated.
     */
    private static AgentUpdateListener mPAgentUpdateListener;
    /**
     * The socket used for sending. A result of 0 in onServiceConnectionResponse replaces it, while
     * 1029 leaves it as it was; closeConnection closes it through mConnectionsMap but does not
     * null it.
     */
    private WearableSAPDataConnection mConnection = null;
    private static boolean mDestroyCalled = false;
    /**
     * startCommand resets it to false. While it is true, failConnection skips the two error
     * intents to the health app but still shows the popup and closes the socket connection.
     */
    private static boolean mIsTimeout = false;
    private static boolean mOverrideTimer = false;
    /**
     * The "param" string extra of the most recent intent that fell into the pedometer branch.
     * CONNECTOR_PEDOMETER sends it.
     */
    private String mParam = null;
    /**
     * Static count of retries after a null socket. It is reset to 0 on success or after the
     * retries are exhausted.
     */
    private static int retry_cnt = 0;

    /**
     * Receiver of the most recently constructed instance. The next constructor unregisters it, so
     * an older instance does not keep handling broadcasts next to the new one.
     */
    private static BroadcastReceiver mPrevBroadcastReceiver = null;

    /**
     * state is 1 on discovery or connection; from onPeerAgentsUpdated it is the SDK result, and
     * there only 1 is logged as available.
     */
    public interface AgentUpdateListener {
        public void onUpdated(int state, String address);
    }

    /**
     * Replaces the listener for every instance, current and future, because the field is static.
     */
    public static void setAgentUpdateListener (AgentUpdateListener listener) {
        WLOG.i(TAG, "setAgentUpdateListener() agentUpdateListener : " + listener);
        mPAgentUpdateListener = listener;
    }

    /**
     * BroadcastReceiver for receiving data from SHealth
     *
     */
    private BroadcastReceiver mSyncBroadCastReceiver = new BroadcastReceiver() {

    // Acts on only some of the registered actions. Barometer and GPS intents are queued and pushed
    // through findPeers, channel loss fails the connection, and the timer and profile actions only
    // log. Other registered actions, such as ACTION_REQUEST_SYNC_INTERNAL, match no branch here
    // and are dropped.
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            WLOG.e(TAG, "mSyncBroadCastReceiver.onReceive() : Intent is Null");
            return;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "mSyncBroadCastReceiver.onReceive() : Action is Invalid");
            return;
        }
        WLOG.i(TAG, "mSyncBroadCastReceiver.onReceive() : Action = " + action);
        GearTypeFinder.getInstance();

        if ("ACTIVATE_TIMER_INTERNAL".equals(action)) {
            // nothing to do

        } else if ("DEACTIVATE_TIMER_INTERNAL".equals(action)) {
            // nothing to do

        } else if ("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL".equals(action)) {

            // Queued under the current time in milliseconds. findPeers then sends at once if the
            // socket is connected, or starts discovery first.
            offerToShealthDataQueue(intent);
            findPeers();

        } else if ("com.samsung.android.shealth_RECEIVER_ACTION_SAP_999_CHANNEL_LOST".equals(action)) {
            /**
             * Channel Lost -- Connection has been terminated because NetWork Error
             * Let Health Service know about connection Status
             */
            WLOG.e(TAG, "mSyncBroadCastReceiver.onReceive() : Connection Lost received. Reset mSAPeerAgent");
            mSAPeerAgent = null;
            // 1280 is the same code onServiceConnectionResponse treats as a network failure. It is
            // neither 1030 nor 1031, so getErrorReason maps it to "EXCEPTION_NETWORK".
            ShealthProvidersSettingVariables.setErrorReasonCode(1280);
            failConnection();
        }
        else if ("com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL"
                       .equals(action)) {
                    offerToShealthDataQueue(intent);
                    findPeers();

                } else if ("com.samsung.android.shealth.ACTION_PROFILE_UPDATE".equals(action)) {

                    WLOG.i(TAG, "mSyncBroadCastReceiver.onReceive() : Constants.ACTION_PROFILE_UPDATE");

                }
            } //End : onReceive
        }; //End : BroadcastReceiver



    /**
     * Creates an instance of this class
     */
    public HealthSAgent(Context context) {
        // The SDK instantiates WearableSAPDataConnection for each accepted or requested socket.
        super(TAG, context, WearableSAPDataConnection.class);
        this.mContext = context;
        // Removes the previous instance's receiver first. Any exception, for example when that
        // receiver was already unregistered, is logged and construction continues.
        if (null != mPrevBroadcastReceiver) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mPrevBroadcastReceiver);
            } catch (Exception e) {
                WLOG.logThrowable(TAG, e);
            }
            WLOG.i(TAG, "registerLocalBroadcastReceiver() unregisterReceiver");
            mPrevBroadcastReceiver = null;
        } else {
            WLOG.i(TAG, "registerLocalBroadcastReceiver() mPrevBroadcastReceiver is null");
        }
        // create registers this instance's receiver, and only then is it recorded as the previous
        // one, so the unregister step above never removes the receiver just registered.
        create();
        mPrevBroadcastReceiver = mSyncBroadCastReceiver;
    }

    /**
     * Registers a Broadcast Receiver
     */
    private void registerLocalBroadcastReceiver() {
        WLOG.i(TAG, "registerLocalBroadcastReceiver()");
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL");
        intentFilter.addAction("com.samsung.android.intent.action.PEDOMETER_SETTING_SYNC_INTERNAL");
        intentFilter.addAction("com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL");
        intentFilter.addAction("com.sec.android.SHEALTH_REPLACED_INTERNAL");
        intentFilter.addAction("param_INTERNAL");
        intentFilter.addAction("shealth-water-sycn-response");
        intentFilter.addAction("param_gps_INTERNAL");
        intentFilter.addAction("com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL");
        intentFilter.addAction("com.samsung.android.shealth_RECEIVER_ACTION_SAP_999_CHANNEL_LOST");
        intentFilter.addAction("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL");
        intentFilter.addAction("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL");
        intentFilter.addAction("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL");
        intentFilter.addAction("ACTIVATE_TIMER_INTERNAL");
        intentFilter.addAction("DEACTIVATE_TIMER_INTERNAL");
        intentFilter.addAction("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL");

        /*
         * Intent is received from HealthService
         */
        // LocalBroadCastManager - does not broadCast to other package
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSyncBroadCastReceiver,
            intentFilter);
    }

    /**
     * Creates the instance of the class
     */
    private void create() {
        WLOG.i(TAG, "onCreate()");
        mDestroyCalled = false;

        try {

            registerLocalBroadcastReceiver();

        } catch (Exception e) {
            WLOG.e(TAG, "onCreate() : Exception = " + e.getMessage());
        }
    }

    /**
     * Unregisters this instance's receiver before the SDK releases the agent.
     */
    @Override
    public void releaseAgent() {
        destroy();
        super.releaseAgent();
    }

    /**
     * Sets mDestroyCalled and removes this instance's receiver.
     */
    private void destroy() {
        WLOG.i(TAG, "onDestroy()");

        mDestroyCalled = true;

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSyncBroadCastReceiver);
        // Clears the static reference only if it still points at this receiver. Destroying an
        // older instance after a newer one has taken over therefore does not drop the newer
        // instance's reference.
        if (mPrevBroadcastReceiver == mSyncBroadCastReceiver) {
            mPrevBroadcastReceiver = null;
        }

        GearTypeFinder.getInstance().resetConnectedGearType();
    }

    /**
     * Receives the request from the Health Services to perform tasks
     */
    public void startCommand(long intentIdentifier, Intent intent) {
        WLOG.i(TAG, "onStartCommand() : Intent is added in the GearBoundIntentQueue");
        // Reset so that a failure during this request sends the error intents to the health app.
        mIsTimeout = false;
        if (null != intent) {
            offerToShealthDataQueue(intentIdentifier, intent);

            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    try {
                        synchronized (mMutex) {
                            // A single timed wait: it returns on notifyAll from
                            // onServiceConnectionResponse or after 200 ms, whichever comes first,
                            // and findPeers runs in both cases.
                            if (mConnection == null) {
                                // wait releases mMutex while blocked, which lets
                                // onServiceConnectionResponse enter its synchronized block and
                                // notify.
                                mMutex.wait(200);
                            }

                            performGearBoundHealthServiceMessageOperations();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            WLOG.e(TAG, "onStartCommand() : data intent is null");
        }
    }

    /**
     * Called when the Agent is found
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.e("[SA_SDK]SAAgent", "Invalid implementation of SAAgent.onFindPeerAgentsResponse(SAPeerAgent[], int) should be overrided!");
        WLOG.i(TAG, "onFindPeerAgentResponse() : result = " + result);
        // 0: peer agent found
        if (result == 0) {
            for (SAPeerAgent peerAgent : peerAgents) {
                WLOG.i(TAG, "onFindPeerAgentResponse() : [PEER_AGENT_FOUND]");
                WLOG.i(TAG, "onFindPeerAgentResponse() : AppName = " + peerAgent.getAppName());
                WLOG.i(TAG, "onFindPeerAgentResponse() : ContainerId = " + peerAgent.getContainerId());
                WLOG.i(TAG, "onFindPeerAgentResponse() : Name = " + peerAgent.getAccessory().getName());
                WLOG.i(TAG, "onFindPeerAgentResponse() : ProductId = " + peerAgent.getAccessory().getProductId());
                WLOG.i(TAG, "onFindPeerAgentResponse() : ProfileVersion = " + peerAgent.getProfileVersion());
                WLOG.i(TAG, "onFindPeerAgentResponse() : VendorId = " + peerAgent.getAccessory().getVendorId());
                WLOG.i(TAG, "onFindPeerAgentResponse() : Contents = " + peerAgent.describeContents());
                mSAPeerAgent = peerAgent;
                mPAgentUpdateListener.onUpdated(1, peerAgent.getAccessory().getAddress());
                requestServiceConnection(mSAPeerAgent);
            }
        } else {

            WLOG.e(TAG, "onFindPeerAgentResponse () : No Peer Agent Found");
            ShealthProvidersSettingVariables.setErrorReasonCode(result);
            failConnection();
        }
    }

    /**
     * Called when the service connection response is received
     *
     * @param socket:
     *            the socket handle instance.
     */
    @Override
    protected void onServiceConnectionResponse(final SAPeerAgent peerAgent, final SASocket socket,
                                                final int result) {
        WLOG.i(TAG, getClass().getSimpleName() + " - onServiceConnectionResponse ");

        WLOG.i(TAG, "onServiceConnectionResponse() : result = " + result + ", isSocketNull = " + (null == socket));

        // 1280: network failure, 1029: connection already exists
        if (result == 1280) {
            WLOG.e(TAG, "onServiceConnectionResponse() : [CONNECTION_FAILURE_NETWORK]");
            ShealthProvidersSettingVariables.setErrorReasonCode(result);
            failConnection();
        } else {
            // 1029 is excluded because that result may arrive without a new socket while an
            // earlier one is still held in mConnection.
            if (null == socket && result != 1029) {
                WLOG.i(TAG, "onServiceConnectionResponse() : Socket is NULL. Connected but Socket is NOT proper");
                // retry_cnt goes 0 to 5 over five retries. On the sixth null-socket response it is
                // 5, so the counter is reset and the connection fails.
                if (retry_cnt < 5) {
                    WLOG.i(TAG, "onServiceConnectionResponse() : retry_cnt = " + retry_cnt);
                    retry_cnt++;
                    findPeerAgents();
                } else {
                    WLOG.e(TAG, "onServiceConnectionResponse() : Retry Failed");
                    retry_cnt = 0;
                    ShealthProvidersSettingVariables.setErrorReasonCode(result);
                    failConnection();
                }
                // Returns so that neither the success branch nor the invalid-state branch runs for
                // a retried or failed response.
                return;
            }

            // Waiters in the posted startCommand runnable are woken here after mConnection is
            // assigned.
            if (result == 0 || result == 1029) {
                // A success resets the retry budget, so later null sockets get five fresh retries.
                retry_cnt = 0;
                final WearableSAPDataConnection connection = (WearableSAPDataConnection) socket;
                mPAgentUpdateListener.onUpdated(1, peerAgent.getAccessory().getAddress());
                synchronized (mMutex) {
                    // With 1029 the existing connection is kept, and waiters are woken so they can
                    // send over it.
                    if (result != 1029) {
                        mConnection = connection;
                    }
                    mMutex.notifyAll();
                }
                WLOG.i(TAG, "onServiceConnectionResponse() : Service Connection Established");

                if (socket != null) {
                    // With result 1029, mConnection here is the earlier socket, which may already
                    // have an id in the map.
                    if (mConnection != null) {
                        GearTypeFinder.getInstance().resetConnectedGearType();
                        // The connection id starts from the low 8 bits of the current time and
                        // skips ids in use in mConnectionsMap.
                        int connectionId = (int) (System.currentTimeMillis() & 0xFF);
                        // For example, if the time's low byte is 42 and ids 42 and 43 are in use,
                        // the id becomes 44. The increment is not masked, so 255 in use gives 256.
                        while (mConnectionsMap.containsKey(connectionId)) {
                            connectionId++;
                        }
                        mConnection.setConnectionId(connectionId);
                        WLOG.i(TAG, "onServiceConnectionResponse() : ConnectionId = "+ mConnection.getConnectionId());
                        // Registered so that closeConnection can close it later.
                        mConnectionsMap.put(mConnection.getConnectionId(), mConnection);
                    }


                }

                // Drains everything queued while discovery and connection were in progress. On the
                // 1029 path this uses the existing mConnection.
                sendDataToGear();
            } else {
                WLOG.e(TAG, "onServiceConnectionResponse() : Invalid State");
                ShealthProvidersSettingVariables.setErrorReasonCode(result);
                failConnection();
            }
        }
    }

    /**
     * Called when the request for service connection is received
     *
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        WLOG.i(TAG, "onServiceConnectionRequested() : SAPeerAgent = " + peerAgent.getPeerId() + ", " + peerAgent.getAppName());
        if (!FileEncryptionUtils.isUserUnlocked(mContext)) {
            // ignore requests in direct boot mode
            WLOG.i(TAG, "onServiceConnectionRequested - directboot : reject");
            return;
        }

        if (FunctionUtil.isSHealthSyncVersion(25337)) {
            WLOG.i(TAG, "onServiceConnectionRequested() : Reject");
            rejectServiceConnectionRequest(peerAgent);
        } else {
            WLOG.i(TAG, "onServiceConnectionRequested() : Accept");
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    /**
     *  Called when a peer agent is updated. It is used to send a notification in case of an added, removed, or updated peer agent or a connection state change.
     *
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        WLOG.i(TAG, "onPeerAgentsUpdated() result : " + result);
        for (SAPeerAgent peerAgent : peerAgents) {
            WLOG.i(TAG, "onPeerAgentsUpdated() id : " + FunctionUtil.getUnidentifiableString(peerAgent.getAccessory().getAddress()));

            // 1: peer agent available
            if (result == 1) {
                WLOG.i(TAG, "PEER_AGENT_AVAILABLE");
            } else {
                WLOG.i(TAG, "PEER_AGENT_UNAVAILABLE");
            }

            if (null != mPAgentUpdateListener) {
                mPAgentUpdateListener.onUpdated(result, peerAgent.getAccessory().getAddress());
            } else {
                WLOG.i(TAG, "onPeerAgentsUpdated() mPAgentUpdateListener is null");
            }
        }
    }


    /**
     * Chooses between sending now and discovering. A socket that exists but is disconnected is not
     * replaced here; discovery leads to a new one through onServiceConnectionResponse.
     */
    void findPeers() {

        WLOG.i(TAG, "findPeers()");

        if (mConnection != null) {

            if (mConnection.isConnected()) {

                WLOG.i(TAG, "findPeers() : mConnection is Connected");

                /**
                 * The connection is already made. Send the data to the Accessory
                 */
                sendDataToGear();

            } else {

                WLOG.w(TAG, "findPeers() : mConnection is not Connected");

                findPeerAgents(); // result arrives in onFindPeerAgentsResponse()

            }

        } else {

            WLOG.w(TAG, "findPeers() : mConnection is Null");

            /**
             * Connection is not yet made
             */
            findPeerAgents(); // result arrives in onFindPeerAgentsResponse()
        }

    }


    /**
     * Synchronized on this, like offerToShealthDataQueue, so offers wait until a drain finishes.
     * Each loop polls a wrapper, looks up and removes the payload, maps the action to a connector,
     * fails the item if there is no socket, makes sure a SyncManager listens on the socket, and
     * then dispatches. Locals are declared outside the loop, so their values carry from one intent
     * to the next.
     */
    private synchronized void sendDataToGear() {
        WLOG.i(TAG, "sendDataToGear() : isQueueEmpty = " + mSHealthIntentIdentifierQueue.isEmpty());
        Intent nextIntentInQueue;
        String request = null;
        double version = 0;
        String device = null;
        long time = 0;
        int deviceType = 0;
        long lastReceiveTime = 0;
        int timeSlot_pedo = 0;
        int timeSlot_sleep = 0;
        // keeps its value from the previous intent when a branch does not set it
        int requestConnector = -1;


        while (!mSHealthIntentIdentifierQueue.isEmpty()) {
            nextIntentInQueue = mSHealthIntentIdentifierQueue.poll();
            // A wrapper without the extra yields 0, which is then looked up as key 0.
            Long sHealthServiceIntentIdentifier = nextIntentInQueue
                    .getLongExtra("gear_bound_intent_identifier", 0);
            Intent intent = mGearBoundIntentMap.get(sHealthServiceIntentIdentifier);
            WLOG.i(TAG, "sendDataToGear() : sHealthServiceIntentIdentifier = "
                    + sHealthServiceIntentIdentifier);
            // Removed before the payload is validated, so entries that are skipped do not stay in
            // the static map.
            mGearBoundIntentMap.remove(sHealthServiceIntentIdentifier);

            if (null == intent) {
                WLOG.w(TAG, "[WEARABLE_FLOW][WEARABLEMSG_FLOW] sendDataToGear() : Intent is Null");
                continue;
            }

            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                WLOG.w(TAG, "[WEARABLE_FLOW][WEARABLEMSG_FLOW] sendDataToGear() : Action is Invalid");
                continue;
            }

            GearTypeFinder gearTypeFinder = GearTypeFinder.getInstance();
            // The wearable type decides which extras a sync request reads. Type 1002 reads time
            // slots and fixes deviceType and lastReceiveTime at -1. Types 1003, 1005 and 1006 read
            // DEVICETYPE and the last receive time and zero the slots. Any other type fills in
            // defaults and does not set requestConnector.
            int wearableType = gearTypeFinder.getWearableType();
            WLOG.i(TAG, "[WEARABLE_FLOW][WEARABLEMSG_FLOW] sendDataToGear() : Action = " + action);

            if ("com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL".equals(action)) {

                WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL]");

                request = "com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL";
                switch (wearableType) {
                    case 1002:
                        device = intent.getExtras().getString("DEVICE");
                        version = intent.getExtras().getDouble("VERSION");
                        timeSlot_pedo = intent.getIntExtra("EXTRA_PEDO_TIMESLOT", 0);
                        timeSlot_sleep = intent.getIntExtra("EXTRA_SLEEP_TIMESLOT", 0);
                        time = intent.getLongExtra("EXTRA_START_TIME", 0);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] time = " + time);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] deviceName = " + device);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] versionName = " + version);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] pedoTimeSlot = " + timeSlot_pedo);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] sleepTimeSlot = " + timeSlot_sleep);
                        deviceType = -1;
                        requestConnector = CONNECTOR_ALL_MSG;
                        lastReceiveTime = -1;
                        break;
                    case 1003:
                    case 1005:
                    case 1006:
                        device = intent.getExtras().getString("DEVICE");
                        version = intent.getExtras().getDouble("VERSION");
                        deviceType = intent.getIntExtra("DEVICETYPE", -1);
                        lastReceiveTime = intent.getLongExtra("EXTRA_LASTRECEIVE_TIME", -1);
                        time = intent.getLongExtra("EXTRA_START_TIME", 0);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] time = " + time);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] deviceName = " + device);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] versionName = " + version);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] deviceType = " + deviceType);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] lastReceiveTime = " + lastReceiveTime);
                        WLOG.i(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] dataResetTime = " + time);
                        requestConnector = CONNECTOR_ALL_MSG;
                        timeSlot_pedo = 0;
                        timeSlot_sleep = 0;
                        break;
                    default:
                        WLOG.e(TAG, "sendDataToGear() : [ACTION_GEAR_REQUEST_SYNC_INTERNAL] There is no the matched device type");
                        device = "";
                        time = -1;
                        version = 0;
                        deviceType = -1;
                        lastReceiveTime = -1;
                        timeSlot_pedo = 0;
                        timeSlot_sleep = 0;
                        break;
                }

            } else if ("com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [ACTION_REQUEST_SYNC_INTERNAL]");
                request = "com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL";
                // For this action the "param" extra holds a long start time, read with a default
                // of 0, which sendMsgFromSHealthAllSync later receives.
                time = intent.getLongExtra("param", 0);
                WLOG.i(TAG, "sendDataToGear() : [ACTION_REQUEST_SYNC_INTERNAL] time = " + time);
                requestConnector = CONNECTOR_ALL_MSG;

            } else if ("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [ACTION_SHEALTH_RESPONSE_INTERNAL]");
                request = "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL";
                requestConnector = CONNECTOR_ALL_MSG;
            } else if ("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET]");
                request = "com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET";
                requestConnector = CONNECTOR_ALL_MSG;
            } else if ("com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [ACTION_COACHING_RESPONSE_SHEALTH_INTERNAL]");
                request = "com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL";
                requestConnector = CONNECTOR_ALL_MSG;
            } else if ("com.samsung.android.shealth.REMOTE_REQUEST".equals(action)
                    || "com.samsung.android.shealth.REMOTE_RESPONSE".equals(action)
                    || "REQUEST".equals(action) || "RESPONSE".equals(action)
                    || "ERROR".equals(action) || "com.samsung.android.shealth.REMOTE_ERROR".equals(action)
                    || "com.samsung.android.shealth.ERROR".equals(action)) {
                // These seven actions are checked again in the CONNECTOR_WEARABLE_MESSAGE case,
                // and they also select the error reply in failConnection(int, Intent).
                WLOG.i(TAG, "sendDataToGear() : [WEARABLE_MESSAGE]");

                requestConnector = CONNECTOR_WEARABLE_MESSAGE;
            } else if ("com.samsung.shealth.REQUEST_CAPABILITY".equals(action)
                    || "com.samsung.shealth.RESPONSE_CAPABILITY".equals(action)) {
                WLOG.i(TAG, "[CAPA_FLOW] sendDataToGear() : [CAPABILITY]");

                requestConnector = CONNECTOR_MANAGER_CAPABILITY;
            } else if ("com.samsung.android.app.shealth.RESPONSE_CAPABILITY".equals(action)
                    || "com.samsung.android.app.shealth.REQUEST_CAPABILITY".equals(action)) {
                WLOG.i(TAG, "[CAPA_FLOW] sendDataToGear() : [CAPABILITY_BACKWARD]");

                requestConnector = CONNECTOR_CAPABILITY;
            } else if ("com.samsung.health.REQ_ACTION_MESSAGE".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [REQ_ACTION_MESSAGE]");

                requestConnector = CONNECTOR_ACTION_MESSAGE;
            } else if ("com.samsung.health.RES_ACTION_MESSAGE".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [RES_ACTION_MESSAGE]");

                requestConnector = CONNECTOR_ACTION_MESSAGE;
            } else if ("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL".equals(action)
                    || "com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [DASHBOARD_ACTION]");

                requestConnector = CONNECTOR_DASHBOARD;
            } else if ("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [BAROMETER_STATUS_INTERNAL]");
                requestConnector = CONNECTOR_BAROMETER;
            } else if ("com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [GPS_MSG_INTERNAL]");
                requestConnector = CONNECTOR_GPS;
            } else if ("com.sec.android.SHEALTH_REPLACED_INTERNAL".equals(action)) {
                WLOG.i(TAG, "sendDataToGear() : [SHEALTH_REPLACED_INTERNAL]");

                WLOG.i(TAG, "sendDataToGear() : [SHEALTH_REPLACED_INTERNAL] SHealth replaced. closeConnection.");
                // The connection is closed and nothing further is sent for this item.
                closeConnection();
                requestConnector = CONNECTOR_PEDOMETER;
                continue;
            } else {
                // Any action not matched above is treated as a pedometer message. An intent
                // without a "param" string sets mParam to null, and the pedometer case then sends
                // nothing.
                mParam = intent.getStringExtra("param");
                WLOG.i(TAG, "sendDataToGear() : mParam = " + mParam);
                requestConnector = CONNECTOR_PEDOMETER;
            }

            /**
             * Connection is not yet made
             */
            if (mConnection == null) {
                WLOG.e(TAG, "sendDataToGear() : mConnection is null");
                ShealthProvidersSettingVariables.setErrorReasonCode(1280);
                failConnection(requestConnector, intent);
                continue;
            }

            // A new socket object starts with no listener, so the first send over it creates a
            // SyncManager bound to it. Later sends reuse that SyncManager through
            // getWearableSAPDataListener.
            if (mConnection.getWearableSAPDataListener() == null) {
                WLOG.i(TAG, "sendDataToGear() : Set WearableDataListener");
                mSyncManager = new SyncManager(mConnection);
                mConnection.setWearableSAPDataListener(mSyncManager);
            }

            // Cases other than PEDOMETER and ALL_MSG hand the whole intent to the SyncManager,
            // either through parseSyncIntent or, for responses, through parseShealthCoachResponse.
            switch (requestConnector) {
                case CONNECTOR_PEDOMETER:
                    WLOG.i(TAG, "sendDataToGear() : [PEDOCOUNT_CONNECTOR]");
                    // mParam is a field, so an intent with no "param" extra sets it to null.
                    if (mParam != null) {
                        WLOG.i(TAG, "[WEARABLE_FLOW] sendDataToGear() : [4] Gear1 send data to Gear");
                        mConnection.sendMsg(mParam);
                    } else {
                        WLOG.e(TAG, "sendDataToGear() : [PEDOCOUNT_CONNECTOR] mParam is null");
                    }
                    break;
                case CONNECTOR_ALL_MSG:
                    if (request == null) {
                        WLOG.e(TAG, "sendDataToGear() : request is Null");
                        break;
                    }
                    WLOG.i(TAG, "sendDataToGear() : [ALL_CONNECTOR] request = " + request);
                    // request picks the operation. The gear sync request sends the collected
                    // device fields, the two response actions are parsed by the SyncManager, and a
                    // plain sync request sends only the start time.
                    if (request.equals("com.samsung.android.shealth.ACTION_GEAR_REQUEST_SYNC_INTERNAL")) {
                        mConnection.sendMsgFromSHealthAllSyncForGear(time, version, device, deviceType, lastReceiveTime, timeSlot_pedo, timeSlot_sleep);
                    } else if (request.equals("com.samsung.android.shealth.ACTION_GEAR2_COACHING_RESPONSE_INTERNAL") || request.equals("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL")) {
                        SyncManager mSyncManager
                                = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseShealthCoachResponse(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [ALL_CONNECTOR] SyncManager is Null");
                        }
                    } else if (request.equals("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE_INTERNAL_SOCKET")) {
                        SyncManager mSyncManager
                                = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseShealthCoachResponse(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [ALL_CONNECTOR] SyncManager is Null");
                        }
                    } else if (request.equals("com.samsung.android.shealth.ACTION_REQUEST_SYNC_INTERNAL")) {
                        mConnection.sendMsgFromSHealthAllSync(time);
                    }
                    break;
                case CONNECTOR_DASHBOARD:
                    WLOG.i(TAG, "sendDataToGear() : [DASHBOARD_CONNECTOR] Action = " + action);
                    // A dashboard sync request is sent directly, while a user response is parsed
                    // by the SyncManager like the coaching responses.
                    if ("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_REQUEST_SYNC_INTERNAL".equals(action)) {
                        mConnection.sendMsgFromDashBoard();
                    } else if ("com.samsung.android.litehealth.GEAR2.DASHBOARD_ACTION_USER_RESPONSE_INTERNAL".equals(action)) {
                        SyncManager mSyncManager
                                = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseShealthCoachResponse(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [DASHBOARD_CONNECTOR] SyncManager is Null");
                        }
                    }
                    break;
                case CONNECTOR_ACTION_MESSAGE: {
                    WLOG.i(TAG, "sendDataToGear() : [ACTION_MESSAGE_CONNECTOR]");
                    SyncManager mSyncManager
                            = (SyncManager) mConnection.getWearableSAPDataListener();
                    if (mSyncManager != null) {
                        mSyncManager.parseSyncIntent(intent);
                    } else {
                        WLOG.e(TAG, "sendDataToGear() :  [ACTION_MESSAGE_CONNECTOR] SyncManager is Null");
                    }
                    break;
                }
                case CONNECTOR_MANAGER_CAPABILITY: {
                    WLOG.i(TAG, "[CAPA_FLOW] sendDataToGear() : [MANAGER_CAPABILITY_CONNECTOR]");
                    SyncManager mSyncManager
                            = (SyncManager) mConnection.getWearableSAPDataListener();
                    if (mSyncManager != null) {
                        mSyncManager.parseSyncIntent(intent);
                    } else {
                        WLOG.e(TAG, "[CAPA_FLOW] sendDataToGear() : [MANAGER_CAPABILITY_CONNECTOR] SyncManager is Null");
                    }
                    break;
                }
                case CONNECTOR_CAPABILITY: {
                    WLOG.i(TAG, "[CAPA_FLOW] sendDataToGear() : [CAPABILITY_CONNECTOR]");
                    SyncManager mSyncManager
                            = (SyncManager) mConnection.getWearableSAPDataListener();
                    if (mSyncManager != null) {
                        mSyncManager.parseSyncIntent(intent);
                    } else {
                        WLOG.e(TAG, "[CAPA_FLOW] sendDataToGear() : [CAPABILITY_CONNECTOR] SyncManager is Null");
                    }
                    break;
                }
                case CONNECTOR_WEARABLE_MESSAGE: {
                    WLOG.i(TAG, "sendDataToGear() : [WEARABLE_MESSAGE_CONNECTOR] Action = " + action);
                    // Repeats the action check made when the connector was chosen, so an action
                    // that carried CONNECTOR_WEARABLE_MESSAGE over from an earlier intent is only
                    // logged.
                    if ("com.samsung.android.shealth.REMOTE_REQUEST".equals(action) || "com.samsung.android.shealth.REMOTE_RESPONSE".equals(action)
                                || "REQUEST".equals(action) || "RESPONSE".equals(action)
                                || "com.samsung.android.shealth.REMOTE_ERROR".equals(action) || "ERROR".equals(action)
                                || "com.samsung.android.shealth.ERROR".equals(action)) {
                        SyncManager mSyncManager
                                = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseSyncIntent(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [WEARABLE_MESSAGE_CONNECTOR] SyncManager is Null");
                        }
                    } else {
                        WLOG.w(TAG, "sendDataToGear() : Action are not match with WEARABLE_MESSAGE");
                    }
                    break;
                }
                case CONNECTOR_BAROMETER: {
                    WLOG.i(TAG, "sendDataToGear() : [BAROMETER_CONNECTOR] Action = " + action);
                    // As in the GPS case, only the action that chose this connector is forwarded.
                    // Any other action here is one whose connector came from a previous intent.
                    if ("DATA_TYPE_HOST_TO_GEAR2_BAROMETER_STATUS_INTERNAL".equals(action)) {
                        SyncManager mSyncManager = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseSyncIntent(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [BAROMETER_CONNECTOR] SyncManager is Null");
                        }
                    } else {
                        WLOG.e(TAG, "sendDataToGear() : [BAROMETER_CONNECTOR] Could not send Barometer Response to Gear");
                    }
                    break;
                }
                case CONNECTOR_GPS: {
                    WLOG.i(TAG, "sendDataToGear() : [GPS_CONNECTOR] Action = " + action);
                    if ("com.samsung.android.shealth.DATA_TYPE_HOST_TO_GEAR_GPS_MSG_INTERNAL".equals(action)) {
                        SyncManager mSyncManager
                                = (SyncManager) mConnection.getWearableSAPDataListener();
                        if (mSyncManager != null) {
                            mSyncManager.parseSyncIntent(intent);
                        } else {
                            WLOG.e(TAG, "sendDataToGear() : [GPS_CONNECTOR] SyncManager is Null");
                        }
                    }
                    break;
                }

            }

        }
    }
    /**
     * Runs on every failConnection, whether or not mIsTimeout is set.
     */
    private void sendTransferNowErrorPopup() {
        WLOG.i(TAG, "sendTransferNowErrorPopup()");

        FunctionUtil.sendDataToInternal("com.samsung.android.shealth.ACTION_SYNC_FAILURE_AFTER_RETRY_INTERNAL");
    }

    /**
     * Maps the stored code to a reason string. A negative code gives null, which
     * failConnection(int, Intent) replaces with "EXCEPTION_NETWORK". 1030 and 1031 have their own
     * strings, and every other non-negative code, such as 1280, gives "EXCEPTION_NETWORK".
     */
    private String getErrorReason() {
        int errorReasonCode = ShealthProvidersSettingVariables.getErrorReasonCode();
        String errorReason = null;

        if (errorReasonCode < 0) {
            WLOG.e(TAG, "getErrorReason() : Invalid errorReasonCode = " + errorReasonCode);
        } else {
            switch (errorReasonCode) {
                case 1030: // peer agent did not respond
                    errorReason = "EXCEPTION_NO_RESPONS";
                    break;
                case 1031: // peer agent rejected the connection
                    errorReason = "EXCEPTION_PEER_REJECT";
                    break;
                default:
                    errorReason = "EXCEPTION_NETWORK";
                    break;
            }
            WLOG.i(TAG, "getErrorReason() : errorReason = " + errorReason);
        }
        return errorReason;
    }

    /**
     * Steps run in this order: close the sockets, stop the timer, send the two error intents
     * unless a timeout was flagged, show the popup, then close the socket data connection with
     * code 1.
     */
    private void failConnection() {

        WLOG.i(TAG, "failConnection() : mIsTimeout = " + mIsTimeout);

        closeConnection();
        TimerManager.getInstance().stopTimer();

        if (!mIsTimeout) {
            IntentDataConnection.sendErrorMsgToSHealth("com.samsung.android.shealth.GEAR_SYNC_ERROR",
                    1);
            IntentDataConnection.sendDataToSHealth("com.sec.android.app.shealth.RSP_SYNC_FAIL");
        }
        sendTransferNowErrorPopup();
        SocketDataConnection.getInstance().closeConnection(1);

    }


    /**
     *
     * When SAP Connection is down, send error code to SAP
     *
     */

    private void failConnection(int requestConnector, Intent intent) {
        WLOG.i(TAG, "failConnection() : connector = " + requestConnector);

        failConnection();

        if (null == intent) {
            WLOG.e(TAG, "failConnection() : Intent is Null");
            return;
        }

        switch (requestConnector) {
            case CONNECTOR_WEARABLE_MESSAGE:
                String errorReason = getErrorReason();
                if (errorReason == null) {
                    errorReason = "EXCEPTION_NETWORK";
                }

                Bundle msgBundle = intent.getBundleExtra("message");
                if (msgBundle == null) {
                    WLOG.e(TAG, "failConnection() : BundleExtra is Null");
                    return;
                }

                String receiver = msgBundle.getString("receiver");
                // If the bundle has no "version", the reply uses 4.01.
                double version = msgBundle.getDouble("version", 4.01);
                String device = msgBundle.getString("device");
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] failConnection() : [P2S] SAP Error. Receiver = " + receiver);
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] failConnection() : [P2S] SAP Error. Version = " + version);
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] failConnection() : [P2S] SAP Error. device = " + device);

                try {
                    Context context = GoProviderApplication.getAppContext();
                    if (context == null) {
                        WLOG.e(TAG, "failConnection() : context is null");
                        return;
                    }
                    if (receiver == null || device == null) {
                        WLOG.e(TAG, "failConnection() : receiver or device is null");
                        return;
                    }
                    // The reason comes from the error code most recently stored through
                    // ShealthProvidersSettingVariables, so it reflects whichever failure set it
                    // last.
                    WearableMessageLibManager.getInstance().errorMessage(context,
                            "com.samsung.android.app.shealth.provider", receiver, device, version, errorReason);
                } catch (IllegalArgumentException e) {
                    WLOG.e(TAG, "failConnection() : IllegalArgumentException = " + e.toString());
                }
                break;
        }
    }




    /**
     * Closes the Connection if the connection was already establised
     */
    public boolean closeConnection() {
        WLOG.i(TAG, "closeConnection()");

        if (mSAPeerAgent != null) {
            mSAPeerAgent = null;
        }

        if (mConnectionsMap != null) {
            // Iterates over a copy of the keys so that entries can be removed without modifying
            // the set being iterated.
            List<Integer> deviceList = new ArrayList<Integer>(mConnectionsMap.keySet());
            for (Integer key : deviceList) {
                WLOG.i(TAG, "closeConnection() : Key = " + key);
                if (mConnectionsMap.get(key) != null) {
                    mConnectionsMap.get(key).close();
                    mConnectionsMap.remove(key);
                }
            }
        }

        return true;
    }

    /**
     * Sends error code 5 only when isSHealthPackageExist reports the package present, then closes
     * all sockets. The two log lines after that run in both cases.
     */
    public void stopService() {
        WLOG.i(TAG, "stopService()");
        MobileConnectionManager mobileConnectionManager = MobileConnectionManager.getInstance();
        final boolean isSHealthRunning = mobileConnectionManager
                .isSHealthPackageExist("com.sec.android.app.shealth");

        if (true == isSHealthRunning) {
            IntentDataConnection.sendErrorMsgToSHealth("com.samsung.android.shealth.GEAR_SYNC_ERROR",
                    5);
        }

        WLOG.i(TAG, "stopService() : Will Stop Health Service now.");
        WLOG.i(TAG, "stopService() : Sending = com.samsung.android.shealth.GEAR_SYNC_ERROR");
        WLOG.i(TAG, "stopService() : Code(logging) = 5");

        closeConnection();
    }

    /**
     * Processes the received Device Messages.
     */
    private void performGearBoundHealthServiceMessageOperations() {
        WLOG.i(TAG, "performGearBoundHealthServiceMessageOperations()");
        findPeers();
    }

    /**
     * Uses the current time as the identifier.
     */
    private synchronized void offerToShealthDataQueue(Intent intent) {
        offerToShealthDataQueue(Long.valueOf(System.currentTimeMillis()), intent);
    }

    /**
     * The map is static and shared by all instances, while the queue belongs to this instance. A
     * payload is removed only when this instance drains its wrapper, so entries queued on an
     * instance that never sends stay in the map. An identifier already in the map is moved past,
     * so two intents given in the same millisecond each keep their own entry.
     */
    private synchronized void offerToShealthDataQueue(long identifier, Intent intent) {
        if (null == intent) {
            WLOG.e(TAG, "offerToShealthDataQueue() intent is null");
        } else {
            // For example, if 1000 is already stored, the new entry goes under 1001, and under
            // 1002 if 1001 is also taken.
            while (mGearBoundIntentMap.containsKey(identifier)) {
                identifier++;
            }

            WLOG.i(TAG, "offerToShealthDataQueue() time : " + identifier + ", intent.getAction : "
                    + intent.getAction());
            mGearBoundIntentMap.put(identifier, intent);
            // The wrapper holds only the identifier; the payload stays in the static map until
            // sendDataToGear looks it up.
            mSHealthIntentIdentifierQueue.offer(new Intent().putExtra(
                    "gear_bound_intent_identifier", identifier));
        }
    }

}

/*
 * Keeps one shared set of sessions with the health connectivity service and relays capability
 * data, device connection and register status, and wearable messages through them. A request to
 * open a session posts a delayed handler message that binds the service; the service onConnected
 * callback sets the binding flag and opens an application session for the current plugin package
 * plus one device session per connected device. Each session's onConnected callback stores its
 * session id in mSessionIdMap under its seed (package name or device id), then replays that seed's
 * queued data. Send methods look up the session id, or the binding flag for status calls; when it
 * is absent they serialize the data to JSON, queue it in the application queue or the seed's
 * device queue, and start binding. A service disconnect clears the binding flag and every stored
 * session id.
 */
package com.samsung.accessory.goproviders.shealthproviders.healthconnectivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.accessory.goproviders.shealthproviders.capability.ManagerToShealthCapability;
import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceStatusMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.device.connection.ConnectionMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionReceiver;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageHeader;
import com.samsung.accessory.goproviders.shealthproviders.wearablemessage.WearableMessageManager;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityApplicationSession;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityCapability;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityConnection;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityDevice;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityDeviceSession;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityMessage;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivitySession;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    private static final String TAG = "SHealth_Provider - SessionManager";
    /**
     * Sub-tags are prefixed to log lines so capability, device status and wearable message traffic
     * can be told apart within the single TAG.
     */
    private static final String SUB_TAG_CAPABILITY = "HealthProvider_Capability ";
    private static final String SUB_TAG_DEVICE_STATUS = "HealthProvider_DeviceStatus ";
    private static final String SUB_TAG_WEARABLE_MESSAGE = "HealthProvider_WearableMessage ";
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * and the static handler reaches it through this field.
     */
    private static SessionManager mInstance = new SessionManager();
    /**
     * Set true only in the service onConnected callback and false in onDisConnected. It gates the
     * connection and register status sends, which use it instead of a session id, and lets
     * shealthBinding skip reconnecting.
     */
    private static boolean mSamsungHealthBindingValid = false;
    /**
     * Each seed is added once, when data is first queued for a missing session. Nothing in this
     * class reads it back.
     */
    private Queue<String> mSessionRequestIdQueue = new LinkedBlockingDeque<>();
    /**
     * An entry present for a seed is what every send path checks before calling the library;
     * entries are added by session onConnected callbacks, removed by session onDisConnected, and
     * all cleared when the service disconnects. The concurrent map lets listener callbacks and
     * senders read and write it without an outside lock.
     */
    private Map<String, String> mSessionIdMap = new ConcurrentHashMap<>(); // key : package name
                                                                                            // or
                                                                                            // device
                                                                                            // id,
                                                                                            // value
                                                                                            // :
                                                                                            // session
                                                                                            // id
    private final Queue<MessageData> mApplicationDataQueue = new LinkedBlockingDeque<>();
    /**
     * One FIFO queue per device seed, made on first use in addDataInQueue; nothing in this class
     * removes a queue from the map once made, it is only drained.
     */
    private Map<String, Queue<MessageData>> mDeviceDataQueueMap =
            new ConcurrentHashMap<>(); // key : sessionIdSeed,
                                                                                            // value
                                                                                            // :
                                                                                            // device
                                                                                            // message
                                                                                            // queue

    public enum CapabilityPassType {
        /**
         * sendCapability handles only DEVICE_HEALTH and APPLICATION_HEALTH; APPLICATION_DEVICE
         * reaches its default branch and returns false without sending or queueing.
         */
        DEVICE_HEALTH, APPLICATION_HEALTH, APPLICATION_DEVICE
    }

    /**
     * Picks which queue a pending item goes into: the single application queue or the per-seed
     * device queue.
     */
    private enum SessionType {
        APPLICATION, DEVICE
    }

    /**
     * Tags each queued item so a drain knows which send method to replay it through.
     */
    private enum DataType {
        CAPABILITY, REGISTER, CONNECTION, MESSAGE
    }

    /**
     * Private so getInstance is the only way in.
     */
    private SessionManager() {
        WLOG.i(TAG, "[START] SessionManager()");
    }

    public static SessionManager getInstance() {
        return mInstance;
    }

    /**
     * Check Shealth binding status.
     *
     * @return Return Samsung Health binding status.
     */
    public static boolean isSamsungHealthBindingValid() {
        return mSamsungHealthBindingValid;
    }

    /**
     * This method is called when receive request open session message.
     */
    public void onReceiveRequestOpenSession() {
        // Binding is not started inline; it is posted as a handler message and runs about 100 ms
        // later on the calling thread's looper.
        sendHealthBindingMessage();
    }

    /**
     * Opens only sessions that have no id in mSessionIdMap, so sessions that are already connected
     * are not reopened when binding is re-requested.
     */
    private void requestAllSession() {
        WLOG.i(TAG, "requestAllSession");
        if (mSessionIdMap.get(FunctionUtil.getCurrentPluginPackageName()) == null) {
            openApplicationSession(FunctionUtil.getCurrentPluginPackageName());
        }
        // Each currently connected device gets its own session keyed by its device id.
        for (DeviceInfo deviceInfo : ConnectionMonitorInternal.getInstance()
                .getConnectedDeviceList()) {
            if (mSessionIdMap.get(deviceInfo.getId()) == null) {
                openDeviceSession(deviceInfo.getId());
            }
        }
    }

    /**
     * All four application listeners are shared fields. A RemoteException is logged and swallowed,
     * so no session forms and any queued application data waits for a later binding attempt.
     */
    private void openApplicationSession(String applicationId) {
        try {
            WLOG.i(TAG, "openApplicationSession id : " + applicationId);
            HealthConnectivityApplicationSession.openSession(applicationId, mApplicationSessionListener,
                    mApplicationCapabilityListener, mApplicationDeviceStatusListener,
                    mApplicationMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * The session listener is built per call because its callbacks receive only the session id,
     * while mSessionIdMap is keyed by device id; the listener captures deviceId to make that link.
     */
    private void openDeviceSession(String deviceId) {
        WLOG.i(TAG, "openDeviceSession id : " + FunctionUtil.getUnidentifiableString(deviceId));
        HealthConnectivitySession.SessionListener deviceSessionListener = new HealthConnectivitySession.SessionListener() {
            @Override
            public void onConnected(String sessionId) {
                WLOG.i(TAG, "deviceSessionListener. session onConnected(), sessionId : " + sessionId);
                // Stored before the drain so checkDeviceDataQueue finds the id for this device and
                // sends queued items instead of stopping at the first one.
                mSessionIdMap.put(deviceId, sessionId);
                checkDataQueue(SessionType.DEVICE, deviceId);
            }

            @Override
            public void onDisConnected(String sessionId) {
                WLOG.i(TAG, "deviceSessionListener. session onDisConnected(), client ID : "
                        + sessionId);
                // Removing the entry makes later sends for this device queue their data and
                // request binding again.
                mSessionIdMap.remove(deviceId);
            }
        };
        try {
            // The capability and message listeners are shared by every device session; only the
            // session listener is per device.
            HealthConnectivityDeviceSession.openSession(deviceId, deviceSessionListener, mDeviceCapabilityListener,
                    mDeviceMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Receives service bind and unbind results from connectService, started in shealthBinding.
     */
    private HealthConnectivityConnection.ServiceConnectionListener mServiceConnectionStatusListener =
            new HealthConnectivityConnection.ServiceConnectionListener() {
                @Override
                public void onConnected() {
                    WLOG.i(TAG, "mServiceConnectionStatusListener.onConnected() "
                            + "shealth wearable - service onConnected()");
                    // Set before sessions are requested so status sends triggered while queues
                    // drain go straight to the service rather than back into a queue.
                    mSamsungHealthBindingValid = true;
                    try {
                        // Wrapped so an exception thrown while opening sessions does not escape
                        // the callback; the binding flag stays true in that case.
                        requestAllSession();
                    } catch (Exception e) {
                        WLOG.i(TAG, "exception : " + e.toString());
                    }
                }

                @Override
                public void onDisConnected() {
                    WLOG.i(TAG, "mServiceConnectionStatusListener.onDisConnected() "
                            + "shealth wearable - service onDisConnected()");
                    // Cleared first, so from here on connection and register status sends are
                    // queued rather than sent.
                    mSamsungHealthBindingValid = false;
                    // The application entry is removed on its own only so its removal can be
                    // logged by name; the loop below would remove it too.
                    String sessionIdSeed = FunctionUtil.getCurrentPluginPackageName();
                    String sessionId = mSessionIdMap.get(sessionIdSeed);
                    if (sessionId == null) {
                        WLOG.i(TAG, "mServiceConnectionStatusListener.onDisConnected() "
                                + "Already removed sessionIdSeed : "
                                + FunctionUtil.getCurrentPluginPackageName());
                    } else {
                        mSessionIdMap.remove(sessionIdSeed);
                        WLOG.i(TAG, "mServiceConnectionStatusListener.onDisConnected() "
                                + "Removed sessionIdSeed : " + sessionIdSeed + ", "
                                + "sessionId : " + sessionId);
                    }
                    // Removes every remaining entry, mainly device sessions, through the iterator;
                    // ConcurrentHashMap iterators support remove and do not throw on concurrent
                    // changes.
                    for (Iterator<Map.Entry<String, String>> it = mSessionIdMap.entrySet()
                            .iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = it.next();
                        WLOG.i(TAG, "mServiceConnectionStatusListener.onDisConnected() "
                                + "Removed sessionIdSeed  : " + entry.getKey() + ", "
                                + "sessionId : " + entry.getValue());
                        it.remove();
                    }
                }
            };

    /**
     * Shared application session listener. Despite the parameter name, the value it receives is
     * the session id, stored under the current plugin package name.
     */
    private HealthConnectivitySession.SessionListener mApplicationSessionListener =
            new HealthConnectivitySession.SessionListener() {
                @Override
                public void onConnected(String applicationId) {
                    WLOG.i(TAG, "ApplicationSessionListener. session onConnected(), sessionId : "
                            + applicationId);
                    mSessionIdMap.put(FunctionUtil.getCurrentPluginPackageName(), applicationId);
                    // Replays everything in the application queue now that the session id is in
                    // place.
                    checkDataQueue(SessionType.APPLICATION, FunctionUtil.getCurrentPluginPackageName());
                }

                @Override
                public void onDisConnected(String applicationId) {
                    WLOG.i(TAG, "ApplicationSessionListener. session onDisConnected(), client ID : "
                            + applicationId);
                    // Later application sends for this package will queue and request binding
                    // again.
                    mSessionIdMap.remove(FunctionUtil.getCurrentPluginPackageName());
                }
            };

    /**
     * Listener for capability traffic on the application session.
     */
    private HealthConnectivityCapability.CapabilityListener mApplicationCapabilityListener =
            new HealthConnectivityCapability.CapabilityListener() {

                @Override
                public void onReceived(byte[] bytes, int i) {
                    // The decoded text is not used further; this callback only logs.
                    String deviceStatus = new String(bytes, Charset.forName("UTF-8"));
                    WLOG.i(TAG, SUB_TAG_CAPABILITY
                            + "ApplicationCapabilityListener.onReceived() : ");
                }

                @Override
                public void onResponsed(int result, byte[] bytes, int requestCode) {
                    // A null payload is logged and ignored, so no capability is forwarded and no
                    // status is resent.
                    if (bytes == null) {
                        WLOG.e(TAG, SUB_TAG_CAPABILITY
                                + "data is null");
                        return;
                    }
                    String healthData = new String(bytes, Charset.forName("UTF-8"));
                    WLOG.i(TAG, SUB_TAG_CAPABILITY
                            + "ApplicationCapabilityListener.onResponsed() data : ");
                    try {
                        // The payload must be a JSON object; it is handed on with the flag false,
                        // and the current device status is then resent. On a JSONException neither
                        // step runs.
                        JSONObject jsonObject = new JSONObject(healthData);
                        ManagerToShealthCapability.capabilityReceived(jsonObject, false);
                        ConnectionMonitorInternal.getInstance().sendCurrentDeviceStatus();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

    /**
     * When the service asks for device status, the register status is sent first when the feature
     * check allows it, then the connection status.
     */
    private HealthConnectivityDevice.DeviceListener mApplicationDeviceStatusListener =
            new HealthConnectivityDevice.DeviceListener() {
                @Override
                public void onRequested() {
                    WLOG.i(TAG, SUB_TAG_CAPABILITY
                            + "ApplicationDeviceStatusListener.onRequested()");
                    if (FunctionUtil.isSupportRegisterAndSuspendedState()) {
                        DeviceStatusMonitorInternal.getInstance().sendCurrentRegisterStatus();
                    }
                    ConnectionMonitorInternal.getInstance().sendCurrentDeviceStatus();
                }
            };

    /**
     * Listener for wearable messages arriving on the application session.
     */
    private HealthConnectivityMessage.MessageListener mApplicationMessageListener =
            new HealthConnectivityMessage.MessageListener() {
                @Override
                public void onReceived(byte[] data, int messageType) {
                    try {
                        // Bytes are decoded with the platform default charset, unlike the
                        // capability listeners, which decode as UTF-8. Anything that is not a JSON
                        // object is logged and dropped.
                        JSONObject jsonObject = new JSONObject(new String(data));
                        WLOG.i(TAG, "SHealth_Provider - SessionManager"
                                + "MessageListener.onReceived jsonObject : ");
                        WearableMessage wearableMessage = new WearableMessage(jsonObject);
                        WearableMessageManager.getInstance().onReceiveWearableMessage(wearableMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Relays capability requests and responses from device sessions out as intents through
     * MobileConnectionReceiver.
     */
    private HealthConnectivityCapability.CapabilityListener mDeviceCapabilityListener =
            new HealthConnectivityCapability.CapabilityListener() {
                /**
                 * Request capability from Wearable device.
                 *
                 * @param data        Data in byte array.
                 * @param requestCode Request code.
                 */
                @Override
                public void onReceived(byte[] data, int requestCode) {
                    String healthData = new String(data, Charset.forName("UTF-8"));
                    WLOG.i(TAG, SUB_TAG_CAPABILITY
                            + "DeviceCapabilityListener.onRequest() : ");
                    // The first action is always sent once; the second action is sent once more
                    // for each connected device whose type equals the GearS2 backward entry. With
                    // two such devices connected, one request produces three intents: one of the
                    // first action and two of the second.
                    sendCapabilityToWearableDevice(
                            "com.samsung.shealth.REQUEST_CAPABILITY", healthData);
                    for (DeviceInfo connectedDeviceInfo
                            : ConnectionMonitorInternal.getInstance().getConnectedDeviceList()) {
                        if (connectedDeviceInfo.getDeviceType()
                                == Constants.DeviceInformationBackward.GearS2.getHealthDeviceType()) {
                            sendCapabilityToWearableDevice(
                                    "com.samsung.android.app.shealth.REQUEST_CAPABILITY",
                                    healthData);
                        }
                    }
                }

                /**
                 * Response capability from Wearable device.
                 *
                 * @param result      Result code.
                 * @param data        Data in byte array.
                 * @param requestCode Request code.
                 */
                @Override
                public void onResponsed(int result, byte[] data, int requestCode) {
                    // Unlike onReceived, this decode is outside the try block, so a null payload
                    // throws from here rather than being caught below.
                    String healthData = new String(data, Charset.forName("UTF-8"));
                    WLOG.i(TAG, SUB_TAG_CAPABILITY
                            + "DeviceCapabilityListener.onResponse() : " + healthData);
                    try {
                        // Same fan-out as onReceived: one intent with the first action, then one
                        // more with the second action per matching device.
                        sendCapabilityToWearableDevice(
                                "com.samsung.shealth.RESPONSE_CAPABILITY", healthData);
                        for (DeviceInfo connectedDeviceInfo
                                : ConnectionMonitorInternal.getInstance().getConnectedDeviceList()) {
                            if (connectedDeviceInfo.getDeviceType() == Constants.DeviceInformationBackward
                                    .GearS2.getHealthDeviceType()) {
                                sendCapabilityToWearableDevice(
                                        "com.samsung.android.app.shealth.RESPONSE_CAPABILITY", healthData);
                            }
                        }
                    } catch (Exception e) {
                        WLOG.logThrowable(TAG, e);
                    }
                }
            };

    /**
     * Listener for wearable messages arriving on device sessions.
     */
    private HealthConnectivityMessage.MessageListener mDeviceMessageListener =
            new HealthConnectivityMessage.MessageListener() {
                @Override
                public void onReceived(byte[] data, int messageType) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(data));
                        WearableMessage wearableMessage = new WearableMessage(jsonObject);
                        // The message is logged to the health service before it is forwarded, with
                        // the flag false.
                        FunctionUtil.sendWearableMessageLogToSamsungHealth(jsonObject, false);
                        WLOG.i(TAG, SUB_TAG_WEARABLE_MESSAGE + "DeviceMessageListener.onReceive() "
                                + " messageType : " + wearableMessage.getMessage()
                                + ", sequenceNumber : " + wearableMessage.getSequence_num()
                                + ", sender : " + wearableMessage.getSender()
                                + ", receiver : " + wearableMessage.getReceiver()
                                + ", deviceType : " + wearableMessage.getDevice()
                                + ", version : " + wearableMessage.getVersion());
                        // Forwarded to the same manager as application session messages, so both
                        // paths reach one handler.
                        WearableMessageManager.getInstance().onReceiveWearableMessage(wearableMessage);
                    } catch (JSONException e) {
                        WLOG.logThrowable(TAG, e);
                    }
                }
            };

    /**
     * Wraps the capability text in an intent with the given action under the CAPABILITY_INFO extra
     * and hands it to MobileConnectionReceiver for delivery.
     */
    private void sendCapabilityToWearableDevice(String action, String capabilityInfo) {
        WLOG.i(TAG, "sendCapabilityToWearableDevice() action : " + action);
        final Intent intent = new Intent(action);
        intent.putExtra("CAPABILITY_INFO", capabilityInfo);
        MobileConnectionReceiver.sendMessage(intent);
    }

    private void shealthBinding() {
        // When already bound only missing sessions are requested; their onConnected callbacks then
        // drain the queues.
        if (isSamsungHealthBindingValid()) {
            WLOG.i(TAG, "Already binded");
            requestAllSession();
            return;
        }
        Context applicationContext = ShealthProvidersApplication.getAppContext();
        WLOG.i(TAG, "shealthBinding()");
        // Without library support nothing is bound, so queued items stay in their queues.
        if (FunctionUtil.isSupportHealthConnectivity()) {
            // The outcome arrives asynchronously in mServiceConnectionStatusListener.
            HealthConnectivityConnection.connectService(applicationContext, mServiceConnectionStatusListener);
        } else {
            WLOG.i(TAG, "shealthBinding() HCLib not support");
        }
    }

    /**
     * Send wearable message to SamsungHealth.
     *
     * @param sessionIdSeed Session id seed name.
     * @param messageJson    Wearable message in jSON formatted String.
     * @return Boolean value to check Success/Fail.
     */
    private boolean sendWearableMessage(String sessionIdSeed, String messageJson) {
        // Used when replaying queued MESSAGE items, whose data is the JSON built by
        // getMessageJsonString.
        WLOG.i(TAG, "sendWearableMessage() sessionIdSeed : "
                + FunctionUtil.getUnidentifiableString(sessionIdSeed));
        WearableMessage wearableMessage = null;
        try {
            // On a parse failure it returns false; during replay the item has already been polled,
            // so it is dropped.
            wearableMessage = new WearableMessage(messageJson);
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }
        // A 5.03+ request or response queued with its nodes goes back through the node path. Any
        // other type keeps the device-type path, since the node path would only queue it again.
        String messageType = wearableMessage.getMessage();
        if (wearableMessage.getVersion() >= 5.03 && wearableMessage.getSourceNode() != null
                && ("REQUEST".equals(messageType) || "RESPONSE".equals(messageType))) {
            return sendDeviceWearableMessageV5_03(sessionIdSeed, messageType,
                    wearableMessage.getSequence_num(), wearableMessage.getSender(),
                    wearableMessage.getReceiver(), wearableMessage.getSourceNode(),
                    wearableMessage.getDestinationNode(), wearableMessage.getVersion(),
                    wearableMessage.getType(), wearableMessage.getBody());
        }
        // For example, a version 5.03 REQUEST queued without a source node, or a 5.02 REQUEST,
        // takes this path with the device type read from the JSON.
        return sendDeviceWearableMessage(sessionIdSeed, wearableMessage.getMessage(),
                wearableMessage.getSequence_num(), wearableMessage.getSender(),
                wearableMessage.getReceiver(), wearableMessage.getDevice(),
                wearableMessage.getVersion(), wearableMessage.getType(),
                wearableMessage.getBody());

    }

    /**
     * Send wearable message to SamsungHealth.
     *
     * @param sessionIdSeed   SessionID or session ID seed.
     * @param wearableMessage Wearable message object.
     * @return Boolean value to check Success/Fail
     */
    public boolean sendWearableMessage(String sessionIdSeed, WearableMessageHeader wearableMessage) {
        // Routes by header version alone: 5.03 and above use source and destination nodes;
        // everything below uses the device type. The 5.02 and the lower branch pass the same
        // arguments, so they behave the same.
        WLOG.i(TAG, "sendWearableMessage() wearableMessage.getVersion() : "
                + wearableMessage.getVersion());
        if (wearableMessage.getVersion() >= 5.03) {
            // For example, version 5.03 goes here with the header's source_node and
            // destination_node, while 5.02 or 4.0 falls to the device-type calls below.
            return sendDeviceWearableMessageV5_03(sessionIdSeed, wearableMessage.getMessage(),
                    wearableMessage.getSequence_num(), wearableMessage.getSender(),
                    wearableMessage.getReceiver(), wearableMessage.getSource_node(),
                    wearableMessage.getDestination_node(), wearableMessage.getVersion(),
                    wearableMessage.getType(), wearableMessage.getBody());
        } else if (wearableMessage.getVersion() >= 5.02) {
            return sendDeviceWearableMessage(sessionIdSeed, wearableMessage.getMessage(),
                    wearableMessage.getSequence_num(), wearableMessage.getSender(),
                    wearableMessage.getReceiver(), wearableMessage.getDevice(),
                    wearableMessage.getVersion(), wearableMessage.getType(),
                    wearableMessage.getBody());
        } else {
            return sendDeviceWearableMessage(sessionIdSeed, wearableMessage.getMessage(),
                    wearableMessage.getSequence_num(), wearableMessage.getSender(),
                    wearableMessage.getReceiver(), wearableMessage.getDevice(),
                    wearableMessage.getVersion(), wearableMessage.getType(),
                    wearableMessage.getBody());
        }
    }

    /**
     * Send wearable message to SamsungHealth.
     *
     * @param sessionIdSeed      Session id seed name.
     * @param messageType        Message type.
     * @param sequenceNumber     Sequence number.
     * @param senderName         Sender name.
     * @param receiverName       Receiver name.
     * @param sourceNode         Device health source node.
     * @param destinationNode    Device health destination node.
     * @param messageVersion     messge version.
     * @param messageType1       messge type.
     * @param messageBody        message body.
     * @return Boolean value to check Success/Fail.
     */
    public boolean sendDeviceWearableMessageV5_03(String sessionIdSeed, String messageType,
                                                  int sequenceNumber, String senderName, String receiverName, String sourceNode,
                                                  String destinationNode, double messageVersion, String messageType1, String messageBody) {
        // A session id for the seed is required before anything is sent; without one, control
        // falls through to the queueing code below.
        if (mSessionIdMap.get(sessionIdSeed) != null) {
            WLOG.i(TAG, SUB_TAG_WEARABLE_MESSAGE + "sendDeviceWearableMessage() "
                    + " messageType : " + messageType
                    + ", sequenceNumber : " + sequenceNumber
                    + ", sender : " + senderName
                    + ", receiver : " + receiverName
                    + ", destinationNode : " + FunctionUtil.getUnidentifiableString(destinationNode)
                    + ", version : " + messageVersion);
            if (messageType.equals("REQUEST")) {
                // The return value is the library's result for the send, passed straight back to
                // the caller.
                return HealthConnectivityMessage.requestMessage(mSessionIdMap.get(sessionIdSeed),
                        sequenceNumber, senderName, receiverName, sourceNode, destinationNode,
                        messageVersion, messageType1, messageBody);
            } else if (messageType.equals("RESPONSE")) {
                return HealthConnectivityMessage.responseMessage(mSessionIdMap.get
                                (sessionIdSeed), sequenceNumber, senderName,
                        receiverName, sourceNode, destinationNode, messageVersion,
                        messageType1, messageBody);
            } else if (messageType.equals("REQUEST_ONLY")) {
                // REQUEST_ONLY and ERROR are acknowledged as successful without sending anything.
                WLOG.i(TAG, "sendWearableMessage() REQUEST_ONLY");
                return true;
            } else if (messageType.equals("ERROR")) {
                WLOG.i(TAG, "sendWearableMessage() ERROR");
                return true;
            }
        }
        WLOG.i(TAG, SUB_TAG_WEARABLE_MESSAGE + "Session is invalid");
        // A seed equal to the current plugin package name marks application data; any other seed
        // is treated as a device id with its own queue.
        if (FunctionUtil.getCurrentPluginPackageName().equals(sessionIdSeed)) {
            addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.MESSAGE,
                    sessionIdSeed, getMessageJsonString(
                            messageType, sequenceNumber, senderName,
                            receiverName, sourceNode, destinationNode,
                            null, messageVersion, messageType1, messageBody));
        } else {
            addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.MESSAGE,
                    sessionIdSeed, getMessageJsonString(
                            messageType, sequenceNumber, senderName,
                            receiverName, sourceNode, destinationNode, null,
                            messageVersion, messageType1, messageBody));
        }
        // The result is false even when the data was queued, so callers cannot tell queued from
        // failed.
        return false;
    }

    /**
     * Send wearable message to SamsungHealth.
     *
     * @param sessionIdSeed      Session id seed name.
     * @param messageType        Message type.
     * @param sequenceNumber     Sequence number.
     * @param senderName         Sender name.
     * @param receiverName       Receiver name.
     * @param deviceType         Device type.
     * @param messageVersion     Message version.
     * @param messageType1       messge type.
     * @param messageBody        Message body.
     * @return Boolean value to check Success/Fail.
     */
    @Deprecated
    private boolean sendDeviceWearableMessage(String sessionIdSeed, String messageType, int sequenceNumber,
                                              String senderName, String receiverName, String deviceType, double messageVersion,
                                              String messageType1, String messageBody) {
        // Same session check as the node variant, but addressed by device type and also accepting
        // the two REMOTE action strings.
        if (mSessionIdMap.get(sessionIdSeed) != null) {
            WLOG.i(TAG, SUB_TAG_WEARABLE_MESSAGE + "sendDeviceWearableMessage() "
                    + " messageType : " + messageType
                    + ", sequenceNumber : " + sequenceNumber
                    + ", sender : " + senderName
                    + ", receiver : " + receiverName
                    + ", deviceType : " + deviceType
                    + ", version : " + messageVersion);
            if (messageType.equals("REQUEST")) {
                return HealthConnectivityMessage.requestMessage(mSessionIdMap.get(sessionIdSeed),
                        sequenceNumber, senderName, receiverName, deviceType, messageVersion,
                        messageType1, messageBody);
            } else if (messageType.equals("RESPONSE")) {
                return HealthConnectivityMessage.responseMessage(mSessionIdMap.get
                                (sessionIdSeed), sequenceNumber, senderName,
                        receiverName, deviceType, messageVersion,
                        messageType1, messageBody);
            } else if (messageType.equals("REQUEST_ONLY")) {
                WLOG.i(TAG, "sendWearableMessage() REQUEST_ONLY");
                return true;
            } else if (messageType.equals("ERROR")) {
                WLOG.i(TAG, "sendWearableMessage() ERROR");
                return true;
            } else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_REQUEST")) {
                // The REMOTE_REQUEST and REMOTE_RESPONSE action strings are sent exactly like
                // REQUEST and RESPONSE.
                return HealthConnectivityMessage.requestMessage(mSessionIdMap.get(sessionIdSeed),
                        sequenceNumber, senderName, receiverName, deviceType, messageVersion,
                        messageType1, messageBody);
            } else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_RESPONSE")) {
                return HealthConnectivityMessage.responseMessage(mSessionIdMap.get
                        (sessionIdSeed), sequenceNumber, senderName,
                        receiverName, deviceType, messageVersion, messageType1, messageBody);
            } else {
                // An unrecognized type is rejected only when a session exists; it is not queued.
                WLOG.e(TAG, "sendWearableMessage() Invalid messageType : " + messageType);
                return false;
            }
        }
        WLOG.i(TAG, SUB_TAG_WEARABLE_MESSAGE + "Session is invalid");
        // Built through the deprecated getMessageJsonString, whose node-named parameter carries
        // deviceType into the device key, so the queued JSON has a device value and no node keys.
        addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.MESSAGE,
                sessionIdSeed, getMessageJsonString(
                        messageType, sequenceNumber, senderName,
                        receiverName, deviceType, messageVersion, messageType1, messageBody));
        return false;
    }

    /**
     * Send capability to SamsungHealth.
     *
     * @param capabilityPassType Type of capability.
     * @param sessionIdSeed      SessionID or session ID seed.
     * @param capabilityData     Capability data.
     * @return Boolean value to check Success/Fail.
     */
    public boolean sendCapability(CapabilityPassType capabilityPassType, String sessionIdSeed,
                                  String capabilityData) {
        WLOG.i(TAG, SUB_TAG_CAPABILITY + "sendCapability() capabilityPassType : "
                + capabilityPassType + ", sessionIdSeed : "
                + FunctionUtil.getUnidentifiableString(sessionIdSeed));
        WLOG.i(TAG, SUB_TAG_CAPABILITY + "sendCapability() data : ");
        boolean returnValue = false;
        // Both handled cases send the UTF-8 bytes of capabilityData when the seed has a session
        // id, and otherwise queue the text, returning false.
        switch (capabilityPassType) {
            case DEVICE_HEALTH:
                if (mSessionIdMap.get(sessionIdSeed) != null) {
                    returnValue = HealthConnectivityCapability.request(mSessionIdMap.get(sessionIdSeed),
                            capabilityData.getBytes(Charset.forName("UTF-8")));
                } else {
                    WLOG.i(TAG, SUB_TAG_CAPABILITY + "sendCapability() Session is invalid");
                    // Queued per device seed; replay happens when that device's session connects.
                    addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.CAPABILITY,
                            sessionIdSeed, capabilityData);
                }
                break;

            case APPLICATION_HEALTH:
                if (mSessionIdMap.get(sessionIdSeed) != null) {
                    returnValue = HealthConnectivityCapability.request(mSessionIdMap.get(sessionIdSeed),
                            capabilityData.getBytes(Charset.forName("UTF-8")));
                } else {
                    WLOG.i(TAG, SUB_TAG_CAPABILITY + "sendCapability() Session is invalid");
                    // Queued in the shared application queue; it is replayed by
                    // checkApplicationDataQueue through this method with APPLICATION_HEALTH.
                    addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CAPABILITY,
                            sessionIdSeed, capabilityData);
                }
                break;
            default:
                break;
        }
        return returnValue;
    }

    /**
     * Replays a queued connection status. The parameter holds the JSON from
     * getConnectionStatusJsonString, not a seed; a missing key throws a JSONException, which
     * yields false.
     */
    private boolean sendConnectionStatus(String sessionIdSeed) {
        boolean returnValue = false;
        try {
            JSONObject jsonObject = new JSONObject(sessionIdSeed);
            String deviceId = jsonObject.getString("device_id");
            String packageName = jsonObject.getString("package_name");
            int connectionStatus = jsonObject.getInt("connection_status");
            int suspendMode = jsonObject.getInt("suspended_mode");
            WLOG.i(TAG, "sendConnectionStatus "
                    + " deviceId : " + FunctionUtil.getUnidentifiableString(deviceId)
                    + ", packageName : " + packageName
                    + ", connectionStatus : " + connectionStatus
                    + ", suspendedMode : " + suspendMode);
            // Passes false so the replay does not start another drain of the application queue
            // while a drain is running; if the binding has dropped, the public method queues the
            // status again.
            sendConnectionStatus(deviceId, packageName, connectionStatus,
                    suspendMode, false);
            returnValue = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Send device connection status to SamsungHealth.
     *
     * @param deviceId         Device id.
     * @param packageName      Package name.
     * @param connectionStatus Connection status of device.
     * @param suspendedMode    Suspended mode.
     * @param isSuspendMode    Whether queued device status data is sent first.
     * @return Boolean value to check Success/Fail.
     */
    public boolean sendConnectionStatus(String deviceId, String packageName, int connectionStatus,
                                        int suspendedMode, boolean isSuspendMode) {
        // Gated by the service binding flag rather than a session id, because the status call
        // takes device and package directly instead of a session.
        WLOG.i(TAG, SUB_TAG_DEVICE_STATUS + "sendConnectionStatus()"
                + " deviceId : " + FunctionUtil.getUnidentifiableString(deviceId)
                + ", packageName : " + packageName
                + ", connectionStatus : " + connectionStatus
                + ", suspendedMode : " + suspendedMode);
        boolean returnValue = false;
        try {
            if (mSamsungHealthBindingValid) {
                if (isSuspendMode) {
                    // With isSuspendMode true, queued connection and register statuses are sent
                    // before this one, keeping their order ahead of the new status.
                    checkApplicationDataQueueForDeviceStatus();
                }
                HealthConnectivityDevice.Result result = HealthConnectivityDevice.setConnectionStatus(deviceId,
                        packageName, connectionStatus, suspendedMode);
                // SUCCESS and both illegal-state results count as delivered and return true;
                // binding, I/O, parsing and unknown errors return false without queueing.
                switch (result) {
                    case SUCCESS:
                        returnValue = true;
                        break;
                    case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                        WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + result);
                        returnValue = true;
                        break;
                    case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                        WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + result);
                        returnValue = true;
                        break;
                    case ERROR_BINDING_FAIL:
                    case ERROR_IO_EXCEPTION:
                    case ERROR_PARSING_EXCEPTION:
                    case ERROR_UNKNOWN:
                        WLOG.e(TAG, "Exception : " + result);
                        break;
                    default:
                        WLOG.e(TAG, "Invalid result : " + result);
                        break;
                }
            } else {

                WLOG.i(TAG, SUB_TAG_DEVICE_STATUS + "sendConnectionStatus() Service "
                        + "binding status is invalid");
                // Queued under packageName as the seed, so the application queue replays it only
                // once mSessionIdMap has an entry for that package name.
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CONNECTION,
                        packageName, getConnectionStatusJsonString(
                                deviceId, packageName, connectionStatus, suspendedMode));
            }
        } catch (RemoteException e) {
            // A RemoteException is printed and the method returns false; the status is neither
            // sent nor queued.
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Sends only queued CONNECTION and REGISTER items, without checking session ids, because those
     * calls need only the binding. Other items are set aside and re-appended in their original
     * order. For a queue of [CAPABILITY A, CONNECTION B, MESSAGE C], B is sent and the queue ends
     * as [A, C].
     */
    private boolean checkApplicationDataQueueForDeviceStatus() {
        WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                + "mApplicationDataQueue.size() :  " + mApplicationDataQueue.size());
        // Holds the same lock as checkApplicationDataQueue, so the two drains never interleave on
        // this queue.
        synchronized (mApplicationDataQueue) {
            Queue<MessageData> tempApplicationDataQueue = new LinkedBlockingDeque<>();
            while (!mApplicationDataQueue.isEmpty()) {
                MessageData messageData = mApplicationDataQueue.poll();
                // poll returns null only when the queue is empty, which also ends the loop.
                if (messageData == null) {
                    WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                            + "messageData is null in checkQueue()");
                    continue;
                }

                // If the binding drops partway through, it stops at once. The item just polled and
                // the set-aside items are put back ahead of the remaining items.
                if (!mSamsungHealthBindingValid) {
                    WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                            + "mSamsungHealthBindingValid false");
                    tempApplicationDataQueue.offer(messageData);
                    while (!mApplicationDataQueue.isEmpty()) {
                        tempApplicationDataQueue.offer(mApplicationDataQueue.poll());
                    }
                    while (!tempApplicationDataQueue.isEmpty()) {
                        mApplicationDataQueue.offer(tempApplicationDataQueue.poll());
                    }
                    return false;
                }

                // The binding is confirmed at this point, so each status call below goes to the
                // service rather than back into the queue.
                DataType dataType = messageData.getDataType();
                WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                        + " dataType : " + dataType);
                try {
                    switch (dataType) {
                        case CONNECTION:
                            sendConnectionStatus(messageData.getData());
                            break;
                        case REGISTER:
                            sendRegisterStatus(messageData.getData());
                            break;
                        default:
                            WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                                    + " dataType : " + dataType);
                            tempApplicationDataQueue.offer(messageData);
                            break;
                    }
                } catch (Exception e) {
                    // A failed send is logged and that item is dropped; the loop goes on with the
                    // next item.
                    WLOG.logThrowable(TAG, e);
                }

            }
            WLOG.i(TAG, "checkApplicationDataQueueForDeviceStatus() "
                    + " add other data : " + tempApplicationDataQueue.size());
            // Set-aside items go back after anything offered to the queue during the loop.
            while (!tempApplicationDataQueue.isEmpty()) {
                MessageData messageData = tempApplicationDataQueue.poll();
                mApplicationDataQueue.offer(messageData);
            }
        }
        return true;
    }

    /**
     * Replays a queued register status. The parameter is the JSON from
     * getRegisterStatusJsonString; any missing key makes it return false.
     */
    private boolean sendRegisterStatus(String sessionIdSeed) {
        boolean returnValue = false;
        try {
            JSONObject jsonObject = new JSONObject(sessionIdSeed);
            String modelName = jsonObject.getString("model_name");
            String deviceId = jsonObject.getString("device_id");
            String packageName = jsonObject.getString("package_name");
            int registerStatus = jsonObject.getInt("register_status");
            WLOG.i(TAG, "sendRegisterStatus "
                    + " modelName : " + modelName
                    + ", deviceId : " + FunctionUtil.getUnidentifiableString(deviceId)
                    + ", packageName : " + packageName
                    + ", registerStatus : " + registerStatus);
            sendRegisterStatus(modelName, deviceId, packageName, registerStatus);
            returnValue = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Send device register information to SamsungHealth.
     *
     * @param deviceId       Device id.
     * @param packageName    Package name.
     * @param registerStatus Register status.
     * @return Boolean value to check Success/Fail.
     */
    public boolean sendRegisterStatus(String model, String deviceId, String packageName,
                                      int registerStatus) {
        // Gated by the binding flag like sendConnectionStatus, with the same result mapping, but
        // it never drains the queue first.
        WLOG.i(TAG, SUB_TAG_DEVICE_STATUS + "sendRegisterStatus() ");
        boolean returnValue = false;
        try {
            if (mSamsungHealthBindingValid) {
                HealthConnectivityDevice.Result result = HealthConnectivityDevice.setRegisterStatus(
                        deviceId, packageName, model, registerStatus);
                switch (result) {
                    case SUCCESS:
                        returnValue = true;
                        break;
                    case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                        WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + result);
                        returnValue = true;
                        break;
                    case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                        WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + result);
                        returnValue = true;
                        break;
                    case ERROR_BINDING_FAIL:
                    case ERROR_IO_EXCEPTION:
                    case ERROR_PARSING_EXCEPTION:
                    case ERROR_UNKNOWN:
                        WLOG.e(TAG, "Exception : " + result);
                        break;
                    default:
                        WLOG.e(TAG, "Invalid result : " + result);
                        break;
                }
            } else {
                WLOG.i(TAG, SUB_TAG_DEVICE_STATUS + "sendRegisterStatus() "
                        + "Session is invalid");
                // Queued under packageName in the application queue, like connection status.
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.REGISTER,
                        packageName, getRegisterStatusJsonString(
                                model, deviceId, packageName, registerStatus));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return returnValue;
    }

    private void addDataInQueueAndRequestSession(SessionType sessionType, DataType dataType,
                                                 String sessionIdSeed, String data) {
        // Each seed is recorded once, however many items are queued for it.
        if (!mSessionRequestIdQueue.contains(sessionIdSeed)) {
            mSessionRequestIdQueue.offer(sessionIdSeed);
        }
        // Queued before binding starts, so the item is already in place when a session onConnected
        // callback drains the queue.
        addDataInQueue(sessionType, dataType, sessionIdSeed, data);
        // If already bound this only reopens missing sessions; otherwise it connects the service,
        // which opens all sessions on connect.
        shealthBinding();
    }

    private void addDataInQueue(SessionType sessionType, DataType dataType, String sessionIdSeed,
                                String data) {
        switch (sessionType) {
            case APPLICATION:
                // Application items share one FIFO queue whatever their seed; the drain checks
                // each item's own seed.
                mApplicationDataQueue
                        .offer(new MessageData(dataType, sessionIdSeed, data));
                break;
            case DEVICE:
                // Made on first use. The get-then-put runs under a lock, so two threads adding for
                // a new seed at once share one queue.
                Queue<MessageData> deviceDataQueue;
                synchronized (mDeviceDataQueueMap) {
                    deviceDataQueue = mDeviceDataQueueMap.get(sessionIdSeed);
                    if (deviceDataQueue == null) {
                        WLOG.i(TAG, "deviceDataQueue is null. make new message data queue. "
                                + "sessionIdSeed : "
                                + FunctionUtil.getUnidentifiableString(sessionIdSeed));
                        deviceDataQueue = new LinkedBlockingDeque<>();
                        mDeviceDataQueueMap.put(sessionIdSeed, deviceDataQueue);
                    }
                }
                // Offered outside the lock; each queue is a LinkedBlockingDeque, which is
                // thread-safe on its own.
                deviceDataQueue.offer(new MessageData(dataType, sessionIdSeed, data));
                break;
            default:
                break;
        }

    }

    /**
     * The keys written here are the ones sendConnectionStatus(String) reads back; the property key
     * is written but not read back.
     */
    private String getConnectionStatusJsonString(String deviceId, String packageName,
                                                 int connectionState, int suspendedMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("property", "connection");
            jsonObject.put("device_id", deviceId);
            jsonObject.put("package_name", packageName);
            jsonObject.put("connection_status", connectionState);
            jsonObject.put("suspended_mode", suspendedMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * The keys match what sendRegisterStatus(String) reads back on replay.
     */
    private String getRegisterStatusJsonString(String modelName, String deviceId,
                                               String packageName, int registerState) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("property", "register");
            jsonObject.put("model_name", modelName);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("package_name", packageName);
            jsonObject.put("register_status", registerState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Its node-named parameter lands in the deviceType slot of the full overload, and both node
     * arguments are null. For example, passing a device type here gives JSON with a device key and
     * no source_node or destination_node.
     */
    @Deprecated
    public static String getMessageJsonString(String messageType, int sequenceNumber,
                                              String senderName, String receiverName, String sourceNode, double messageVersion,
                                              String messageType1, String messageBody) {
        return getMessageJsonString(messageType, sequenceNumber, senderName,
                receiverName, null, null, sourceNode, messageVersion, messageType1, messageBody);
    }

    /**
     * Getting wearable message in jSON formatted string.
     * @param messageType        Message type.
     * @param sequenceNumber     Sequence number.
     * @param senderName         Sender name.
     * @param receiverName       Receiver name.
     * @param sourceNode         Source node.
     * @param destinationNode    Destination node.
     * @param deviceType         Device type.
     * @param deviceVersion      Message version.
     * @param messageType1       messge type.
     * @param messageBody        Message body.
     * @return JSON string, or an empty string on failure.
     */
    public static String getMessageJsonString(String messageType, int sequenceNumber,
                                              String senderName, String receiverName, String sourceNode, String destinationNode,
                                              String deviceType, double deviceVersion, String messageType1, String messageBody) {
        // Keys match the WearableMessage fields read back in the string sendWearableMessage
        // overload.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("message", messageType);
            jsonObject.put("sender", senderName);
            jsonObject.put("receiver", receiverName);
            jsonObject.put("sequence_num", sequenceNumber);
            // Stored as a double; on replay, getVersion against 5.03 uses this value to pick the
            // send path.
            jsonObject.put("version", deviceVersion);
            jsonObject.put("type", messageType1);
            jsonObject.put("body", messageBody);
            // The device key is left out when deviceType is null, as in the node path's queued
            // messages.
            if (deviceType != null) {
                jsonObject.put("device", deviceType);
            } else {
                WLOG.w(TAG, "deviceType is null");
            }
            // Nodes are stored only as a pair; a message with just one node loses both, and replay
            // then takes the device-type path.
            if (sourceNode != null && destinationNode != null) {
                jsonObject.put("source_node", sourceNode);
                jsonObject.put("destination_node", destinationNode);
            } else {
                WLOG.w(TAG, "source or destination node is null");
            }
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            // An empty string is returned instead of partial JSON.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Check queued data if any has.
     *
     * @param sessionType   Session type.
     * @param sessionIdSeed Session seed.
     */
    private void checkDataQueue(SessionType sessionType, String sessionIdSeed) {
        WLOG.i(TAG, "checkDataQueue()"
                + " sessionType : " + sessionType
                + " sessionIdSeed : " + FunctionUtil.getUnidentifiableString(sessionIdSeed));
        // Application sessions drain the single shared queue; device sessions drain only the queue
        // kept under their own device id.
        switch (sessionType) {
            case APPLICATION:
                checkApplicationDataQueue();
                break;
            case DEVICE:
                checkDeviceDataQueue(sessionIdSeed);
                break;
            default:
                break;
        }
    }

    /**
     * Drains in FIFO order. It stops at the first item whose seed has no session id, and that item
     * stays at the head of the queue. Items after it stay queued for the next drain.
     */
    private boolean checkApplicationDataQueue() {
        WLOG.i(TAG, "checkApplicationDataQueue() "
                + "mApplicationDataQueue.size() :  " + mApplicationDataQueue.size());
        // Same lock as checkApplicationDataQueueForDeviceStatus, so a status drain and this drain
        // cannot run at once.
        synchronized (mApplicationDataQueue) {
            while (!mApplicationDataQueue.isEmpty()) {
                // Peeked rather than polled, so an item whose session is missing stays at the head
                // for the next drain.
                MessageData messageData = mApplicationDataQueue.peek();
                if (messageData == null) {
                    WLOG.i(TAG, "messageData is null in checkQueue()");
                    continue;
                }
                // CONNECTION and REGISTER items carry the package name as their seed; CAPABILITY
                // and MESSAGE items carry the seed they were sent with.
                String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
                if (sessionId == null) {
                    WLOG.i(TAG, "sessionId is null in checkQueue()");
                    return false;
                }
                // Removed only once it is certain to be sent, so a send that queues the item again
                // does not leave a duplicate.
                mApplicationDataQueue.poll();
                DataType dataType = messageData.getDataType();
                WLOG.i(TAG, "checkApplicationDataQueue() dataType : " + dataType);
                try {
                    switch (dataType) {
                        case CONNECTION:
                            sendConnectionStatus(messageData.getData());
                            break;
                        case REGISTER:
                            sendRegisterStatus(messageData.getData());
                            break;
                        case CAPABILITY:
                            // sendCapability looks the session id up again; it is present by now,
                            // so the data is sent, not re-queued.
                            sendCapability(CapabilityPassType.APPLICATION_HEALTH,
                                    messageData.mSessionIdSeed, messageData.getData());
                            break;
                        // MESSAGE items are replayed through the string overload, like device
                        // messages.
                        case MESSAGE:
                            sendWearableMessage(messageData.getSessionIdSeed(), messageData.getData());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // The item was already polled, so a failed send drops it; remaining items wait
                    // for the next drain.
                    WLOG.logThrowable(TAG, e);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Drains one device's queue; unlike the application drain it takes no lock, relying on the
     * queue's own thread safety.
     */
    private boolean checkDeviceDataQueue(String deviceId) {
        Queue<MessageData> deviceDataQueue = mDeviceDataQueueMap.get(deviceId);
        // A device that never had data queued has no queue, which is reported as false.
        if (deviceDataQueue == null) {
            WLOG.e(TAG, "deviceDataQueue is null sessionIdSeed : "
                    + FunctionUtil.getUnidentifiableString(deviceId));
            return false;
        }
        WLOG.i(TAG, "checkDeviceDataQueue() "
                + "mDeviceDataQueue.size() :  " + deviceDataQueue.size());

        while (!deviceDataQueue.isEmpty()) {
            // Peeked so an item stays queued if its seed has no session id yet.
            MessageData messageData = deviceDataQueue.peek();
            if (messageData == null) {
                WLOG.e(TAG, "messageData is null in checkQueue()");
                continue;
            }
            String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
            if (sessionId == null) {
                WLOG.i(TAG, "sessionId is null in checkQueue()");
                return false;
            }
            // Polled only after the session id is confirmed, just before the item is sent.
            deviceDataQueue.poll();
            DataType dataType = messageData.getDataType();
            WLOG.i(TAG, "checkDeviceDataQueue() dataType : " + dataType);
            try {
                switch (dataType) {
                    case CONNECTION:
                        sendConnectionStatus(messageData.getData());
                        break;
                    case CAPABILITY:
                        // Replayed with DEVICE_HEALTH, which sends the bytes on the device session
                        // that now exists.
                        sendCapability(CapabilityPassType.DEVICE_HEALTH, messageData.mSessionIdSeed,
                                messageData.getData());
                        break;
                    case MESSAGE:
                        // Replayed through the string overload, which uses the node path for 5.03+
                        // messages that carry nodes and the device-type path otherwise.
                        sendWearableMessage(messageData.getSessionIdSeed(), messageData.getData());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The item was already polled and is dropped; later items stay queued for the next
                // drain.
                WLOG.logThrowable(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * The calling thread must have a Looper, since the handler is built on Looper.myLooper() and
     * the binding later runs on that thread.
     */
    private void sendHealthBindingMessage() {
        WLOG.i(TAG, "sendHealthBindingMessage");
        // The message carries no data; only its delivery matters, as it triggers the binding.
        Message msg = Message.obtain();
        ConnectivityManagerHandler clientHandler =
                new ConnectivityManagerHandler(Looper.myLooper());
        // The 100 ms delay defers binding past the current call, so the request-open handler
        // returns at once.
        clientHandler.sendMessageDelayed(msg, 100);
    }

    /**
     * Holds one queued item: the type picks the replay method, the seed picks the session that
     * must exist, and the data is the serialized payload. Fields are set only in the constructor.
     */
    private static class MessageData {

        private DataType mDataType;
        private String mSessionIdSeed;
        private String mData;

        public MessageData(DataType dataType, String sessionIdSeed, String data) {
            mDataType = dataType;
            mSessionIdSeed = sessionIdSeed;
            mData = data;
        }

        public DataType getDataType() {
            return mDataType;
        }

        public String getSessionIdSeed() {
            return mSessionIdSeed;
        }

        public String getData() {
            return mData;
        }
    }

    /**
     * Static so it holds no reference to an outer instance; it reaches the singleton through
     * mInstance.
     */
    private static class ConnectivityManagerHandler extends Handler {

        private ConnectivityManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message delivered to this handler triggers a binding attempt.
            sendBindService(msg);
        }

        private void sendBindService(Message msg) {
            WLOG.i(TAG, "sendBindService()");
            if (msg == null) {
                WLOG.e(TAG, "Message is null");
                return;
            }

            // Either reopens missing sessions, when already bound, or connects the service.
            mInstance.shealthBinding();
        }
    }
}

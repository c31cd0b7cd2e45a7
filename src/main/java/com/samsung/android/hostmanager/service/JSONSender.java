/*
 * Queues JSON messages and file transfers for a connected watch and performs the actual sends on a
 * handler bound to the socket thread's looper, so sends happen on that one thread in posting
 * order. add registers the SAP provider service and socket for a device in a static map; because
 * it clears the map first, only the most recently added device is held. The public send methods
 * only wrap the payload in a Message. handleMessage later reads the target deviceid from the JSON,
 * resolves the socket with getSocketByDeviceId and dispatches by message kind, looking up the
 * provider service with getSAPByDeviceId for file transfers.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.core.PMFileTransListener;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONSender {
    private static final String TAG = JSONSender.class.getSimpleName();

    public static final String DEVICE_ID = "deviceid";

    /**
     * Handler message kinds; handleMessage switches on these values, so they only need to differ
     * from each other.
     */
    private static final int MESSAGE_SEND_JSON_DATA = 0x1000;
    private static final int MESSAGE_SEND_FILE_VIA_BT = 0x2000;
    private static final int MESSAGE_SEND_JSON_SECURE_DATA = 0x4000;
    private static final int MESSAGE_SEND_FILE_VIA_WIFI = 0x5000;

    /**
     * Strong reference to the last socket passed to add; getSocketByDeviceId falls back to it when
     * the map has no live entry for the requested device.
     */
    private HMSAPSASocket mHMSAPSASocket;

    /**
     * Keyed by device ID, and static, so it is shared across instances.
     */
    private static final Map<String, JSONSenderInfo> JSONSENDERS_MAP = new HashMap<>();

    /**
     * Holds the service and socket through weak references, so an entry does not keep them alive;
     * once either is collected, the lookups below treat it as absent.
     */
    static class JSONSenderInfo {
        final WeakReference<HMSAPProviderService> mService;
        final WeakReference<HMSAPSASocket> mSocket;

        public JSONSenderInfo(final HMSAPProviderService service, final HMSAPSASocket socket) {
            super();
            mService = new WeakReference<>(service);
            mSocket = new WeakReference<>(socket);
        }
    }

    private static JSONSender instance;

    /**
     * Hide the constructor
     */
    private JSONSender() {
    }

    /**
     * Get instance
     */
    public static JSONSender getInstance() {
        // Creating the instance also builds jsonHandler, so the wearable connection manager's
        // socket thread looper must be available by the first call.
        if (instance == null) {
            instance = new JSONSender();
        }
        return instance;
    }

    /**
     * Add a device to the JSONSender {@hide}
     *
     * @param deviceId
     *            the device that must be registered
     * @param socket
     */
    public void add(final String deviceId, final HMSAPProviderService service, final HMSAPSASocket socket) {
        mHMSAPSASocket = socket;
        Log.d(TAG, "add device [" + deviceId + "]. From now we can send JSON messages for this socket.");
        // Clearing before the put means a second device replaces the first: adding A and then B
        // leaves only B in the map, and mHMSAPSASocket then points to B's socket.
        JSONSENDERS_MAP.clear();
        JSONSENDERS_MAP.put(deviceId, new JSONSenderInfo(service, socket));
    }

    /**
     * Stop sending any message to the device {@hide}
     */
    public void stopSending(final String deviceId) {
        Log.e(TAG, "stopSending device [" + deviceId + "]. From now we can NOT send JSON messages for this socket.");
    }

    /**
     * Collects only sockets still reachable through their weak references; entries whose socket
     * was collected are skipped, so the set can be empty.
     */
    public Set<HMSAPSASocket> getSockets() {
        Log.d(TAG, "getSockets starts");
        final Set<HMSAPSASocket> sockets = new HashSet<>();
        for (Map.Entry<String, JSONSenderInfo> entry : JSONSENDERS_MAP.entrySet()) {
            HMSAPSASocket socket = entry.getValue().mSocket.get();
            if (socket != null) {
                sockets.add(socket);
            }
        }
        return sockets;
    }

    /**
     * Send a message a specific device (through deviceId) {@hide}
     *
     * @param message
     *            the message to send
     */
    public void sendNotSecureMessage(final String message) {
        String msgId = null;
        String className = null;
        try {
            // Parsing here serves only logging: for mgr_appControl_ind only msgId and className
            // are logged instead of the whole message, and a parse failure still lets the message
            // be queued.
            JSONObject jsonObject = new JSONObject(message);
            msgId = jsonObject.getString("msgId");
            if (msgId.equals("mgr_appControl_ind")) {
                className = jsonObject.getString("className");
                Log.d(TAG, "sendNotSecureMessage ["+msgId+" = " + msgId + " className = " + className + " data = Confidential ]");
            } else {
                Log.d(TAG, "sendNotSecureMessage ["+message+"]");
            }
        } catch (JSONException e) {
            Log.d(TAG, "JSONException sendNotSecureMessage ["+message+"]");
        }
        // The raw string is posted unchanged; the target device is chosen later in handleMessage.
        jsonHandler.obtainMessage(MESSAGE_SEND_JSON_DATA, message).sendToTarget();
    }

    /**
     * Send a message a specific device (through deviceId) {@hide}
     *
     * @param message
     *            the message to send
     */
    public void sendSecureMessage(final String message) {
        Log.d(TAG, "sendSecureMessage");
        // The content is not logged here; handleMessage decides how much of it to log.
        jsonHandler.obtainMessage(MESSAGE_SEND_JSON_SECURE_DATA, message).sendToTarget();
    }

    /**
     * Send file through WiFi
     *
     * @param message
     *            A message that includes a path of the file
     * @param filePath
     *            A path of the file
     * @param deviceId
     *            The device that we can send the file to
     */
    public void sendFileViaWiFi(final String message, final String filePath, final String deviceId) {
        HMLog.d(TAG, "sendFileViaWiFi [" + message + "], filePath [" + filePath + "], deviceId [" + deviceId + "]");
        // The JSON travels in obj and the file path and device ID in the data bundle, which
        // handleMessage reads back under the keys filePath and deviceid.
        Message handlerMessage = jsonHandler.obtainMessage(MESSAGE_SEND_FILE_VIA_WIFI, message); // contains
        // json
        handlerMessage.setData(getBundleForFile(filePath, deviceId)); // contains
        // file
        // path
        handlerMessage.sendToTarget();
    }

    /**
     * Send file throUgh Bluetooth
     *
     * @param message
     *            A message that includes a path of the file
     * @param filePath
     *            A path of the file
     * @param deviceId
     *            The device that we can send the file to
     */
    public void sendFileViaBT(final String message, final String filePath, final String deviceId) {
        HMLog.d(TAG, "sendFileViaBT [" + message + "], filePath [" + filePath + "], deviceId [" + deviceId + "]");
        Message handlerMessage = jsonHandler.obtainMessage(MESSAGE_SEND_FILE_VIA_BT, message); // contains
        // json
        handlerMessage.setData(getBundleForFile(filePath, deviceId)); // contains
        // file
        // path
        handlerMessage.sendToTarget();
    }

    /**
     * Get bundle file for particular device
     *
     * @param filePath
     *            A path of the file
     * @param deviceId
     *            The device that we can send the file to
     */
    private Bundle getBundleForFile(final String filePath, final String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString(DEVICE_ID, deviceId);
        return bundle;
    }

    /**
     * Get the socket for a specific deviceId
     *
     * @param deviceId
     *            We search the socket for this device
     * @return the socket for this device
     */
    public HMSAPSASocket getSocketByDeviceId(final String deviceId) {
        // A live map entry is used first; without one, control falls through to the fallback
        // below.
        final JSONSenderInfo info = JSONSENDERS_MAP.get(deviceId);
        if (info != null && info.mSocket.get() != null) {
            HMSAPSASocket socket = info.mSocket.get();
            int type = socket.getConnectType();
            // connect type still unknown: derive it from the device's connected type
            if(type  == -1) {
                try {
                    // Connected type 1 sets connect type 2 and connected type 2 sets 16; any other
                    // value leaves the type at -1. On a RemoteException the trace is printed and
                    // the socket is still returned.
                    if(IUHostManager.getInstance().getConnectedType(deviceId) == 1 ) {
                        socket.setConnectType(2);
                    }else if(IUHostManager.getInstance().getConnectedType(deviceId) == 2 ){
                        socket.setConnectType(16);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            return socket;
        }
        // this should not happen
        HMSAPSASocket socket = mHMSAPSASocket;
        if (socket == null) {
            socket = new HMSAPSASocket(HMApplication.getWearableConnectionMgr().getSocketThreadLooper());
            JSONSENDERS_MAP.put(deviceId, new JSONSenderInfo(null, socket));
            HMLog.e(TAG, "getSocketByDeviceId() socket is null, create socket again ... ");
        }
        return socket;
    }

    /**
     * Get SAP by deviceId
     *
     * @param deviceId
     *            the deviceId
     * @return the SAP
     */
    public HMSAPProviderService getSAPByDeviceId(final String deviceId) {
        Log.d(TAG, "getSAPByDeviceId [" + deviceId + "]");
        HMSAPProviderService sap = null;

        // Returns null both when the device has no entry and when its service was collected or
        // stored as null, as in entries created by the fallback in getSocketByDeviceId.
        final JSONSenderInfo info = JSONSENDERS_MAP.get(deviceId);
        if (info != null) {
            sap = info.mService.get();
            if (sap == null) {
                Log.e(TAG, "socket is null (" + deviceId + ")");
            }
        } else {
            Log.e(TAG, "socket is null (" + deviceId + ")");
        }
        Log.d(TAG, "getSAPByDeviceId result [" + sap + "]");
        return sap;
    }

    /**
     * Runs on the socket thread looper, so sends are serialized with other work on that thread.
     */
    private Handler jsonHandler = new Handler(HMApplication.getWearableConnectionMgr().getSocketThreadLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage()");
            String json = (String) msg.obj;
            String deviceId = null;
            String toast_message = null;
            if (json == null) {
                Log.d(TAG, "MessageHandler : json is null");
                return;
            }

            JSONObject jsonObject = null;
            try {
                // deviceid is read before msgId, so when deviceid is missing getString throws and
                // toast_message stays null; the block below reads msgId again for that case.
                jsonObject = new JSONObject(json);
                deviceId = jsonObject.getString(DEVICE_ID);
                toast_message = jsonObject.getString("msgId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A message without deviceid goes to the connected device of type Gear, as reported by
            // WearableDeviceFactory.
            if (deviceId == null) {
                Log.d(TAG, "CM::MessageHandler : deviceId is null)");
                deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                Log.d(TAG, "deviceId : " + deviceId);

                if (jsonObject != null) {
                    try {
                        toast_message = jsonObject.getString("msgId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            HMSAPSASocket socket = getSocketByDeviceId(deviceId);
            if (socket == null) {
                HMLog.d(TAG, "MessageHandler : socket is null (" + deviceId + ")");
                // The toast text is the literal prefix directly followed by the msgId, so a msgId
                // of abc gives No socketabc.
                CommonUtils.showToast("No socket" + toast_message);
            } else {
                switch (msg.what) {
                case MESSAGE_SEND_JSON_DATA:
                    HMLog.d(TAG, "CM::JSON::" + "Message_Send_Json_data: " + "json=" + json
                            + ", deviceId=" + deviceId);
                    // The JSON text is sent as bytes in the platform default charset and tagged
                    // with 103, as the secure send is.
                    socket.send(103, json.getBytes(Charset.defaultCharset()));
                    break;

                case MESSAGE_SEND_FILE_VIA_BT:
                    Log.d(TAG, "Inside MESSAGE_SEND_FILE_VIA_BT case");
                    Bundle data = msg.getData();
                    String filePath = data.getString("filePath");
                    String deviceIdForFile = data.getString(DEVICE_ID);
                    // The provider comes from the device ID in the bundle, while the socket was
                    // chosen by the JSON's deviceid; the transfer ID returned by sendFile is
                    // handed to PMFileTransListener.
                    HMSAPProviderService provider = getSAPByDeviceId(deviceIdForFile);
                    PMFileTransListener.getInstance().setTransId(socket.sendFile(provider, filePath));
                    break;
                case MESSAGE_SEND_FILE_VIA_WIFI:
                    Log.d(TAG, "Inside MESSAGE_SEND_FILE_VIA_WIFI case");
                    data = msg.getData();
                    filePath = data.getString("filePath");
                    deviceIdForFile = data.getString(DEVICE_ID);
                    provider = getSAPByDeviceId(deviceIdForFile);
                    // Same steps as the Bluetooth case, except that the socket's WiFi transfer is
                    // used.
                    PMFileTransListener.getInstance().setTransId(socket.sendFileViaWifi(provider, filePath));
                    break;
                case MESSAGE_SEND_JSON_SECURE_DATA:
                    // The stripped text is used only for logging; the original json is what gets
                    // sent.
                    String message = stripPhonenumber(json);
                    // Debuggable builds log the stripped JSON; other builds log only the msgId.
                    if(SharedCommonUtils.DEBUGGABLE()) {
                        HMLog.d(TAG, "CM::Message_Send_Json_data(Secure): " + "json=" + message
                                + ", deviceId=" + deviceId);
                    } else {
                        HMLog.d(TAG, "CM::Message_Send_Json_data(Secure): " + "json= [" + toast_message
                                + "] , deviceId=" + deviceId);
                    }
                    // Unlike the plain send, a failing secureSend is caught and logged, so
                    // handleMessage returns normally.
                    try {
                        socket.secureSend(103, json.getBytes(Charset.defaultCharset()));
                    } catch (Exception e) {
                        HMLog.d(TAG, "CM::Send_Json_data(ERROR): error = " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * The greedy pattern replaces everything from the first phonenumber to the last one, both
     * included, with REPLACED: a phonenumber 1 phonenumber b becomes a REPLACED b. A message with
     * fewer than two occurrences comes back unchanged.
     */
    private String stripPhonenumber(String message) {
        final Pattern pat = Pattern.compile("(phonenumber).*(phonenumber)");
        final Matcher matcher = pat.matcher(message);
        return matcher.replaceAll("REPLACED");
    }
}

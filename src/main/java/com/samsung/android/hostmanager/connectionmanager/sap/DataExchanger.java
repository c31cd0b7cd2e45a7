/*
 * Manages the data channel to one wearable, identified by its address, over an accessory-protocol
 * connection. It holds the peer agent and host connection, sends bytes on channel 222 from a new
 * thread for each send, and passes received bytes to a DataBuilder for parsing. Outgoing requests
 * are built by DataBuilder objects that are given this object and the controller. Timeouts run as
 * messages on a Handler bound to the supplied Looper: feature exchange fails after 4 s, a
 * disconnect notice forces a manual disconnect after 2 s, and service connection is retried after
 * 1 s and then 2 s. Public methods set the shared flags that these delayed tasks read.
 */
package com.samsung.android.hostmanager.connectionmanager.sap;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.profile.WifiP2pHandler;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class DataExchanger {
    /**
     * Event and error codes sent to the controller when a received payload cannot be parsed.
     */
    private static final int EVENT_ERROR = 0x100;
    private static final int ERROR_PARSE_ERROR = 0x101;

    private static String TAG = "DataExchanger";
    private static final int CHANNEL_ID = 222;
    private SAPeerAgent mPeerAgent = null;
    private int retryRequestServiceConnectionCount = 0;
    /**
     * Cleared when the connection is lost; while false, sendBytes refuses to send.
     */
    private boolean mIsPeerAgentConnected = false;
    private int retryCount = 0;

    private final static int EVENT_FEATURE_EXCHANGE = 0x2;

    private SAAgentServiceV2.HostConnection mSocket = null;
    private String address;
    private DataExchanger pDataExchanger;
    private DataExchangeController pDeController;
    private ConnectionManager mConnectionManager;
    private DataExchangerHandler mHandler;
    private WearableState mWearableState;

    /**
     * Message "what" codes for the delayed tasks that DataExchangerHandler dispatches.
     */
    private static final int TASK_REQUEST_SERVICE_CONNECTION = 0;
    private static final int TASK_REQUEST_MANUAL_DISCONNECT = 1;
    private static final int TASK_FINISH_FEATURE_EXCHANGED = 2;

    /**
     * Set true by removeDisconnectTask or manualDisconnect; the 2 s disconnect fallback acts only
     * while it is still false.
     */
    private boolean manuallyDisconnected = false;
    private boolean featureExchangeFinished = false;
    /**
     * Only ever replaced by a non-null value, so once any peer agent has reported a version,
     * doFeatureExchange can proceed.
     */
    private String mProfileVersion = null;

    private SAAgentServiceV2.IPeerEventListener mListener = new SAAgentServiceV2.IPeerEventListener() {
        @Override
        public void onServiceConnectionLost(SAAgentServiceV2.ConnectionLostReason reason) {
            DLog.d(TAG, "onServiceConnectionLost, reason: " + reason.toString() + " address : " + address);
            // Marks the link down and clears find-peer completion for this address, so sendBytes
            // returns false until the flag is set again.
            mIsPeerAgentConnected = false;
            mWearableState.setFindPeerComplete(address, false);
        }

        @Override
        public void onReceivedData(byte[] dataRaw, SAAgentServiceV2.AgentErrorType err) {
            DLog.d(TAG, "<< onReceivedData, error: " + err.toString() + " address " + address);
            // Empty payloads are logged and dropped without parsing.
            if (dataRaw.length <= 0) {
                DLog.w(TAG, "data length is 0");
                return;
            }
            DLog.d(TAG, "<< received data from WCM");
            printRawData(dataRaw, false);
            notifyReceivedData(dataRaw);
        }
    };

    DataExchanger(String addr, ConnectionManager connectionManager,
                  Looper looper, DataExchangeController DeController) {
        this.address = addr;
        mConnectionManager = connectionManager;
        pDeController = DeController;
        pDataExchanger = this;
        // WearableState is a shared singleton keyed by device address.
        mWearableState = WearableState.getInstance(mConnectionManager.getApplicationContext());
        // Timeout tasks run on the thread of the Looper passed in, not on the thread that posts
        // them.
        mHandler = new DataExchangerHandler(looper);
    }


    public boolean getIsPeerAgentConnected() {
        return mIsPeerAgentConnected;
    }

    public void setIsPeerAgentConnected(boolean status) {
        mIsPeerAgentConnected = status;
    }

    public void setSocket(SAAgentServiceV2.HostConnection socket) {
        mSocket = socket;
        // Incoming data and connection-lost events for this socket then arrive through mListener.
        mSocket.setPeerEventListener(mListener);
    }

    public SAPeerAgent getmPeerAgent() {
        return mPeerAgent;
    }

    public void setmPeerAgent(SAPeerAgent pAgent) {
        mPeerAgent = pAgent;
        String profileVersion = pAgent.getProfileVersion();
        // A null version keeps the earlier value instead of clearing it.
        if (profileVersion != null) {
            mProfileVersion = profileVersion;
        }

        // The stored string is "PROFILE_VERSION#" followed by the version, or
        // "PROFILE_VERSION#null" if no version has been seen yet.
        if (SharedCommonUtils.isSamsungDevice())
            setWearableProfileVersion(generateProfileVersion(mProfileVersion));
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    private void requestServiceConnection() {
        DLog.d(TAG, "requestServiceConnection()");

        // Runs from the delayed retry task; with no peer agent the retry does nothing.
        if (mPeerAgent != null)
            pDeController.makeServiceConnection(mPeerAgent);
        else
            DLog.d(TAG, "requestServiceConnection() not called as mPeerAgent was null");
    }

    private void requestManulDisconnection() {
        // The 2 s fallback after sendDisconnectedNotification; it disconnects only if no earlier
        // call has marked the disconnect as handled.
        if (!manuallyDisconnected) {
            DLog.w(TAG, "Wearable is NOT sending response of MANUAL DISCONNECT");
            manualDisconnect();
        }
    }

    private void finishFeatureExchange() {
        // Fires 4 s after doFeatureExchange; it reports failure only if
        // sendFeatureExchangeSuccessEvent has not run since then.
        if (!featureExchangeFinished) {
            DLog.w(TAG, "Wearable is NOT sending response of FEATURE EXCHANGE");
            sendFeatureExchangeFAILEvent();
        }
    }

    public void doFeatureExchange() {
        DLog.d(TAG, "doFeatureExchange()");
        // Reset so that the new timeout judges only this attempt.
        featureExchangeFinished = false;

        if(mProfileVersion != null) {
            DLog.d(TAG, ">> send request data to WCM for FE");
            Message msg = new Message();
            msg.what = TASK_FINISH_FEATURE_EXCHANGED;
            // The timeout is posted before the request is sent, so a quick success still finds a
            // message to remove.
            mHandler.sendMessageDelayed(msg, 4000L);

            new DataBuilder(this, pDeController).sendRequestData();
        } else {
            DLog.v(TAG, "Wearable Service Profile Version is not set");
            sendFeatureExchangeFAILEvent();
        }
    }

    public String getAddress() {
        return address;
    }

    /**
     * Logs bytes as length-prefixed blocks, one per line, where the first byte of each block
     * counts the whole block. Example: 03 AA BB 02 CC gives i=0 with length 3, which prints "03 AA
     * BB" and moves i to 3, then length 2, which prints "02 CC" and moves i to 5, where the loop
     * ends. A length byte of 1 or less, including bytes 0x80 and above that read as negative,
     * still advances one byte. A block that runs past the end throws, and the catch below handles
     * it.
     */
    private synchronized void printRawData(byte[] rawdata, boolean sending) {
        if (rawdata != null) {
            try {
                String msg = null;
                if (sending) {
                    msg = "rawdata" + " sending";
                } else {
                    msg = "rawdata" + " received";
                }
                DLog.v(TAG, "printRawData - length : " + rawdata.length);
                for (int i = 0; i < rawdata.length; ) {
                    int len_of_datablock = rawdata[i];
                    msg += String.format("\n%02X ", rawdata[i]);
                    int j;
                    for (j = 1; j < len_of_datablock; j++) {
                        msg += String.format("%02X ", rawdata[i + j]);
                    }
                    // the length byte counts itself; advance at least one byte
                    i += j;
                }
                DLog.v(TAG, msg);
            } catch (Exception e) {
                DLog.w(TAG, "printRawData exception : " + e.toString());
            }
        }
    }

    /**
     * Returns true once the send thread has started, not when the bytes are delivered, so send
     * failures are only logged and never reach the caller.
     */
    public boolean sendBytes(byte[] bytes) {
        if (mIsPeerAgentConnected == false) {
            DLog.d(TAG, "sendBytes : mIsPeerAgentConnected is false");
            return false;
        }
        if (mSocket == null) {
            DLog.w(TAG, "sendBytes : mSocket is NULL ");
            return false;
        }
        if (bytes != null)
            printRawData(bytes, true);

        // Each call starts its own thread, so this code does not fix the order of sends made close
        // together.
        class SendTask implements Runnable {
            byte[] bytes;

            SendTask(byte[] _bytes) {
                bytes = _bytes;
            }

            @Override
            public void run() {
                try {
                    DLog.d(TAG, "sending   ");
                    mSocket.send(CHANNEL_ID, bytes);
                } catch (Exception e) {
                    DLog.w(TAG, "sendBytes exception : " + e.toString());
                }
                // Releases the buffer reference after the send attempt.
                bytes = null;
            }
        }

        Thread t = new Thread(new SendTask(bytes), "THR:DataExchange");
        t.start();
        return true;
    }

    public void notifyReceivedData(byte[] rawdata) {
        // A parse failure is reported to the controller as EVENT_ERROR with ERROR_PARSE_ERROR and
        // this address.
        boolean result = new DataBuilder(this, pDeController).parse(rawdata);
        if (!result) {
            DLog.v(TAG, "notifyReceivedData, Sending Error Response ");
            Bundle params = new Bundle();
            params.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
            params.putInt("BUNDLE_CMKEY_INT_ERRORCODE", ERROR_PARSE_ERROR);
            params.putString("BUNDLE_STRING_ADDRESS", address);
            pDeController.notifyEvent(EVENT_ERROR, params);
        }
    }

    public void clearDataExchangerDetails() {
        DLog.d(TAG, "clearDataExchangerDetails ");
        mIsPeerAgentConnected = false;
    }

    public void setWearableProfileVersion(String versionInfo) {
        String address = getAddress();
        mWearableState.setWearableProfileVersion(address, versionInfo);
    }

    public void wifiP2pDisconnectResponse(int event) {
        // Looks up the Wi-Fi P2P profile handler by service-type name and forwards the event
        // together with this device's address.
        WifiP2pHandler handler = (WifiP2pHandler) mConnectionManager.getServiceController().
                getProfileHandler(Event.ServiceType.WIFIP2P.name());
        if (handler != null) {
            handler.notifyDisconnectResponse(event, getAddress());
        } else {
            DLog.w(TAG, "wifiP2pDisconnectResponse wifiP2pHandler is null");
        }
    }

    public void sendFeatureExchangeSuccessEvent() {
        DLog.d(TAG, "send feature exchange success event");
        // Set before the timer is removed, so a timeout already queued sees the success and does
        // not report failure.
        featureExchangeFinished = true;

        mHandler.removeMessages(TASK_FINISH_FEATURE_EXCHANGED);
        Bundle params = new Bundle();
        params.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "SUCCESS");
        params.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                DeviceConverter.convertToItemBundle(address));
        params.putString("BUNDLE_STRING_ADDRESS", address);
        pDeController.notifyEvent(EVENT_FEATURE_EXCHANGE, params);
    }

    private void sendFeatureExchangeFAILEvent() {
        Bundle params = new Bundle();
        params.putString("BUNDLE_CMKEY_STRING_ERRORTYPE", "FAIL");
        params.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(address));
        params.putString("BUNDLE_STRING_ADDRESS", address);
        pDeController.notifyEvent(EVENT_FEATURE_EXCHANGE, params);
    }

    /**
     * Cancels only the feature exchange timeout, leaving the disconnect fallback and the retry
     * tasks in place.
     */
    public void removeOnlyFinishTaskHandler() {
        DLog.d(TAG, "only stop the FinishTask's handler(FE) after disconnecting BT.");

        if (mHandler == null) {
            DLog.d(TAG, "mHandler is null");
            return;
        }
        mHandler.removeMessages(TASK_FINISH_FEATURE_EXCHANGED);
    }

    /**
     * Returns false only when this exchanger is bound to another address and that device is
     * connected for ALL or SCS. Example: bound to A, request for B, A connected gives false; A not
     * connected gives true and the address stays A. An unbound exchanger takes the requesting
     * device's address.
     */
    private boolean checkAvailableDevice(BluetoothDevice deviceName) {
        if (address != null && !address.equals(deviceName.getAddress())) {
            BluetoothDevice device = DeviceConverter.getBluetoothDevice(address);
            if (mWearableState.isConnected(device, Event.ServiceType.ALL) ||
                    mWearableState.isConnected(device, Event.ServiceType.SCS)) {
                DLog.v(TAG, "error: request came for non-connected device address " + deviceName.getAddress() +
                        ", connected address" + address);
                return false;
            }
        }
        if (address == null) {
            address = deviceName.getAddress();
        }

        return true;
    }

    public void sendDisconnectedNotification(BluetoothDevice deviceName, boolean btDisconnectedAlsoForSwitch) {
        if (!checkAvailableDevice(deviceName)) {
            DLog.w(TAG, "error: request came for non-connected device address ");
            return;
        }

        // Cleared before the timer is armed, so the fallback will act unless removeDisconnectTask
        // runs within 2 s.
        manuallyDisconnected = false;

        Message msg = new Message();
        msg.what = TASK_REQUEST_MANUAL_DISCONNECT;
        mHandler.sendMessageDelayed(msg, 2000L);

        new DataBuilder(this, pDeController).sendDisconnectedNotification(btDisconnectedAlsoForSwitch);
    }

    public void sendAvailableHFPSlotNotification(BluetoothDevice deviceName) {
        if (!checkAvailableDevice(deviceName)) {
            DLog.w(TAG, "error: request came for non-connected device address ");
            return;
        }

        new DataBuilder(this, pDeController).sendAvailableHFPSlotNotification();
    }

    public void sendUnavailableHFPSlotNotification(BluetoothDevice deviceName) {
        if (!checkAvailableDevice(deviceName)) {
            DLog.w(TAG, "error: request came for non-connected device address ");
            return;
        }

        new DataBuilder(this, pDeController).sendUnavailableHFPSlotNotification();
    }

    /**
     * Marks the disconnect as handled and cancels the pending 2 s fallback.
     */
    public void removeDisconnectTask() {
        DLog.d(TAG, "removeCallbacks for mDisconnectTask");
        manuallyDisconnected = true;
        mHandler.removeMessages(TASK_REQUEST_MANUAL_DISCONNECT);
    }

    public void manualDisconnect() {
        // Without a bound address there is no device to disconnect.
        if (address == null) {
            return;
        }

        manuallyDisconnected = true;
        // Cancels any pending fallback so the disconnect is not requested twice.
        mHandler.removeMessages(TASK_REQUEST_MANUAL_DISCONNECT);

        Bundle params = new Bundle();
        Bundle deviceBundle = DeviceConverter.convertToItemBundle(address);
        deviceBundle.putString("BUNDLE_STRING_ADDRESS", address);
        params.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
        params.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
        // Sends command 35 to the ConnectionManager with the device bundle, which also carries the
        // address, and service type ALL.
        mConnectionManager.requestCommand(35, params);
    }

    public String getServiceProfileVersion(){
        // Returns an empty string, never null, when no version is known.
        return (mProfileVersion == null)? "" : mProfileVersion;
    }

    public void sendConnectCmdWifiP2p(int wifiMode) {
        new DataBuilder(this, pDeController).sendConnectWifiP2p(wifiMode);
    }

    public void sendDisconnectWifiP2p() {
        new DataBuilder(this, pDeController).sendReqDisconnectWifiP2p();
    }

    public void sendRequestWifiP2pIpAddress() {
        new DataBuilder(this, pDeController).sendReqWifiP2pIpAddress();
    }

    public void sendCancelConnectWifiP2p() {
        new DataBuilder(this, pDeController).sendReqCancelConnectWifiP2p();
    }

    private String generateProfileVersion(String profileVersion) {
        return "PROFILE_VERSION#" + profileVersion;
    }

    /**
     * The first call schedules a connection attempt after 1 s and the second after 2 s. The third
     * resets the counter, cancels any pending attempt and sends command 33 with the device bundle
     * so that the peer is searched for again. The counter is reset only in that third branch.
     */
    public void retryRequestServiceConnection() {
        Message msg = new Message();
        msg.what = TASK_REQUEST_SERVICE_CONNECTION;
        if (retryRequestServiceConnectionCount == 0) {
            retryRequestServiceConnectionCount++;
            mHandler.sendMessageDelayed(msg, 1000);
        } else if (retryRequestServiceConnectionCount == 1) {
            retryRequestServiceConnectionCount++;
            mHandler.sendMessageDelayed(msg, 2000);
        } else {
            DLog.d(TAG, "fail to call requestServiceConnection() with 3 retry");
            retryRequestServiceConnectionCount = 0;
            mHandler.removeMessages(TASK_REQUEST_SERVICE_CONNECTION);

            DLog.d(TAG, "After failure of retryRequestServiceConnection, Retry find peer.");
            Bundle params = new Bundle();
            Bundle deviceBundle = DeviceConverter.convertToItemBundle(address);
            deviceBundle.putString("BUNDLE_STRING_ADDRESS", address);
            params.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
            mConnectionManager.requestCommand(33, params);
        }
    }

    /**
     * Runs the delayed tasks on the Looper given to the constructor; unknown codes are ignored.
     */
    private class DataExchangerHandler extends Handler {
        DataExchangerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                DLog.w(TAG, "msg is null");
                return;
            }

            switch (msg.what) {
                case TASK_REQUEST_SERVICE_CONNECTION:
                    requestServiceConnection();
                    break;
                case TASK_REQUEST_MANUAL_DISCONNECT:
                    requestManulDisconnection();
                    break;
                case TASK_FINISH_FEATURE_EXCHANGED:
                    finishFeatureExchange();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Drives error recovery for SPP and SCS connections to a wearable. Commands arrive in
 * sendCommandMessage as bundles keyed by a step string. Accessory errors are sorted in
 * processSAPError and passed to requestRecovery, which either queues a retry on the RetryHandler
 * looper or, once the per-device count is at its maximum, escalates. SPP retries are queued at
 * once and raise both the recovery count and the GSIMManager count when handled. SCS retries wait
 * for a per-device delay that grows each time. The instance is a process-wide singleton built on
 * the first getInstance call, and that call's looper runs all retries.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.util.Contant2Msg;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

import java.util.HashMap;

public class ReConnectHandler extends RecoveryHandler {
    private static final String TAG = "ReConnectHandler";

    private static ReConnectHandler pInstance = null;

    /**
     * Message codes for RetryHandler. msg.obj must carry the BluetoothDevice.
     */
    private static final int MSG_SPP_RETRY_CONNECT = 0;
    private static final int MSG_SCS_RETRY_CONNECT = 1;

    private RetryHandler mRetryHandler;

    private ReConnectHandler(ConnectionManager cm, Looper looper) {
        super(cm);
        // Fills fields inherited from RecoveryHandler. GSIMManager.getInstance returns null if the
        // application context is null.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mConnectionManager = cm;
        mSCSDelay = new HashMap<>();
        mGSIMManager = GSIMManager.getInstance(mConnectionManager.getApplicationContext());
        mRetryHandler = new RetryHandler(looper);
    }

    /**
     * Creates the instance on the first call that has a non-null ConnectionManager. Later calls
     * return it unchanged and ignore both arguments, so the first looper runs every retry. A null
     * manager returns null even after the instance exists.
     */
    public static ReConnectHandler getInstance(ConnectionManager cm, Looper looper) {
        if (cm == null) {
            DLog.w(TAG, "ReConnectHandler - Sorry! ConnectionManager instance is null");
            return null;
        }

        if (pInstance == null) {
            pInstance = new ReConnectHandler(cm, looper);
        }
        return pInstance;
    }

    @Override
    public void close() {
    }

    @Override
    public void sendCommandMessage(BluetoothDevice device, Bundle msgBundle) {
        DLog.d(TAG, "CMD_RECONNECT : sendCommandMessage : ReConnectHandler.java");
        // The step must be present, because switching on a null String throws
        // NullPointerException. An unrecognised step does nothing.
        String sStep = msgBundle.getString("RECONNECTION_STRING_STEP");
        switch (sStep) {
            case "MSG_SAACCESSORY_ERROR":
                DLog.w(TAG, "CMD_RECONNECT : MSG_SAACCESSORY_ERROR");
                int error = msgBundle.getInt("BUNDLE_CMKEY_STRING_SAACCESSORY_ERROR_REASON");
                String svr = msgBundle.getString("BUNDLE_CMKEY_STRING_SERVICETYPE");
                // valueOf throws if the service-type string is missing or names no ServiceType
                // constant.
                Event.ServiceType sType = Event.ServiceType.valueOf(svr);
                DLog.v(TAG, "CMD_RECONNECT: sType: " + sType.name());
                processSAPError(device, error, sType);
                break;
            case "MSG_SAACCESSORY_DISCONNECT":
                int reason = msgBundle.getInt("BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON");
                processSAPDisconnect(device, reason);
                break;
            case "INIT_RECOVERY_RETRY_CNT_GSIM_SPP":
                DLog.d(TAG, "init Recovery Retry Count for GSIM SPP");
                mGSIMManager.initGSIMSppRecoveryTryCnt(device.getAddress());
                break;
            case "INIT_RECOVERY_RETRY_CNT_SPP":
                DLog.d(TAG, "init Recovery Retry Count for SPP");
                mWearableState.initSppRecoveryState(device.getAddress());
                break;
            case "INIT_RECOVERY_RETRY_CNT_SCS":
                DLog.d(TAG, "init Recovery Retry Count for SCS");
                mWearableState.initScsRecoveryTryCnt(device.getAddress());
                // Resetting SCS clears the count, the delay and any queued SCS retry, so a delayed
                // retry scheduled before the reset cannot fire after it.
                initSCSdelay(device.getAddress());
                clearScsRetryMessages();
                break;
        }
    }

    private class RetryHandler extends Handler {
        RetryHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            DLog.v(TAG, "RetryHandler : received message");
            // The cast requires msg.obj to be a BluetoothDevice. Messages whose device or address
            // is null are dropped without a retry.
            BluetoothDevice device = (BluetoothDevice) msg.obj;
            if (device == null) {
                DLog.w(TAG, "bluetooth device is null");
                return;
            }

            if (device.getAddress() == null) {
                DLog.w(TAG, "device address is null");
                return;
            }

            switch (msg.what) {
                case MSG_SPP_RETRY_CONNECT:
                    retrySppConnect(device);
                    break;
                case MSG_SCS_RETRY_CONNECT:
                    retryScsConnect(device);
                    break;
            }
        }
    }

    private void retrySppConnect(BluetoothDevice device) {
        // The counters rise after the request is made, so the logged count is the one this attempt
        // runs under. The recovery count and the GSIM count advance together.
        DLog.d(TAG, "retrySppConnect() - retry count : " + mWearableState.getSppRecoveryTryCnt(device.getAddress()));
        requestSppConnection(device);
        mWearableState.increaseSppRecoveryTryCnt(device.getAddress());
        mGSIMManager.increaseGSIMSppRecoveryTryCnt(device.getAddress());
    }

    private void retryScsConnect(BluetoothDevice device) {
        // A queued SCS retry is dropped if the address is no longer in the connected list when the
        // delay ends.
        if (!mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            DLog.w(TAG, "it is not in Connected device address list");
            return;
        }
        DLog.d(TAG, "retryScsConnect() - SCS retry count : " + mWearableState.getScsRecoveryTryCnt(device.getAddress()));
        connectScs(device);
    }

    private void processSAPError(BluetoothDevice device, int error, Event.ServiceType sType) {
        if (device == null) {
            DLog.w(TAG, "processSAPError : device is null");
            return;
        }
        DLog.v(TAG, "processSAPError : " + error);

        // Errors fall into groups. Some are logged and ignored, one drops the bonded-device record
        // and waits, several go to requestRecovery, one notifies the app, and any other code is
        // ignored. The retry groups differ only in their log text: requestRecovery chooses SPP or
        // SCS handling from sType, not from the error code.
        String sErrorReason = Contant2Msg.getErrorReason(error);
        switch (error) {
            case -1879048177:
            case -1879048176:
            case -1879048173:
                DLog.w(TAG, "processSAPError : " + sErrorReason + ". Ignore!");
                break;
            case -1879048171:
                DLog.w(TAG, "processSAPError : " + sErrorReason);
                DLog.v(TAG, "processSAPError : Waiting for bonded event...");
                mWearableState.removeAdapterBondedDevice(device.getAddress());
                break;
            case -1610612731:
            case -1610612729:
            case -1610612728:
            case -1610612724:
                DLog.w(TAG, "processSAPError : " + sErrorReason + ". Retry SPP!");
                requestRecovery(device, sType);
                break;
            case -1610612723:
                DLog.w(TAG, "processSAPError : " + sErrorReason + ", Notify to app!");
                notifyAccessoryFrameworkIncompatibleEvent();
                break;
            case -1342177279:
            case -1342177274:
            case -1342177273:
                DLog.w(TAG, "processSAPError : " + sErrorReason + ". Retry SCS!");
                requestRecovery(device, sType);
                break;
            case -1073741823:
                DLog.w(TAG, "processSAPError : " + sErrorReason + ". Disconnect SCS is done already & retry SPP!");
                requestRecovery(device, sType);
                break;
            default:
                DLog.w(TAG, "processSAPError : Unknown error!!!!!. Ignore!");
                break;
        }
    }

    private void requestRecovery(BluetoothDevice device, Event.ServiceType sType) {
        // An SPP retry is skipped while auto-connection runs for this device, and both SPP
        // counters are reset so the next failure starts again from the beginning. A missing device
        // set skips this check.
        AutoConnectSet dVals = getDeviceSet(device.getAddress());
        if (dVals != null) {
            /* If Device is in AUTO Connection case, wait AUTO Connection*/
            if (dVals.getAutoConnectionFlag() == true && sType.equals(Event.ServiceType.SPP)) {
                DLog.d(TAG, "Already AutoConnection is in progress. Do not start new SPP connection request.");
                mWearableState.initSppRecoveryState(device.getAddress());
                mGSIMManager.initGSIMSppRecoveryTryCnt(device.getAddress());
                return;
            }
        }

        // At the maximum, SPP escalates by notifying and then requesting a Bluetooth-level
        // recovery. SCS only resets its count and delay and stops retrying until another error
        // arrives.
        if (mWearableState.isMaxRecovertTryCnt(device.getAddress(), sType)) {

            if (sType.equals(Event.ServiceType.SPP)) {
                DLog.d(TAG, "retry fail..start recovery! : " + mWearableState.getSppRecoveryTryCnt(device.getAddress()));
                mWearableState.setBREDRConnectingFlag(device, false);
                notifySPPconnectionFailtoHM(device);
                requestBluetoothStateChange(device);
            } else if (sType.equals(Event.ServiceType.SCS)) {
                DLog.d(TAG, "Max retries of SCS recovery reached.");
                mWearableState.initScsRecoveryTryCnt(device.getAddress());
                initSCSdelay(device.getAddress());
                DLog.v(TAG, "Retry count and SCSdelay are reset.");
            }
        } else {
            if (sType.equals(Event.ServiceType.SPP)) {
                DLog.d(TAG, "Retry to spp connection! : " + mWearableState.getSppRecoveryTryCnt(device.getAddress()));
                // SPP retries are queued with no delay. addSPPretryCnt reads the GSIM count, which
                // retrySppConnect raises only when this message is handled.
                Message msgSPP = new Message();
                msgSPP.what = MSG_SPP_RETRY_CONNECT;
                msgSPP.obj = device;
                mRetryHandler.sendMessage(msgSPP);
                mGSIMManager.addSPPretryCnt(device.getAddress());
            } else if (sType.equals(Event.ServiceType.SCS)) {
                DLog.d(TAG, "Retry to scs connection! : " + mWearableState.getScsRecoveryTryCnt(device.getAddress()));

                // The delay is raised before it is read below, so each retry waits longer than the
                // last. For example, if getSCSdelay then returns 3, the retry runs after 3 * 1000
                // = 3000 ms.
                increaseSCSdelay(device.getAddress());
                mWearableState.increaseScsRecoveryTryCnt(device.getAddress());

                /* Remove Messages of Scs Retry & Retry connect SCS after scs delay*/
                mRetryHandler.removeMessages(MSG_SCS_RETRY_CONNECT);
                // The removeMessages call above cleared every queued SCS retry for any device, so
                // only this newest one stays pending.
                Message msgSCS = new Message();
                msgSCS.what = MSG_SCS_RETRY_CONNECT;
                msgSCS.obj = device;
                mRetryHandler.sendMessageDelayed(msgSCS, (getSCSdelay(device.getAddress()) * 1000L));
            }
        }
    }

    /**
     * Drops every pending SCS retry regardless of device, and does nothing before the handler
     * exists.
     */
    private void clearScsRetryMessages() {
        if (mRetryHandler != null) {
            DLog.d(TAG, "clearScsRetryMessages");
            mRetryHandler.removeMessages(MSG_SCS_RETRY_CONNECT);
        }
    }

    /**
     * Notifies the incompatible event to the app.
     */
    private void notifyAccessoryFrameworkIncompatibleEvent(){
        // Publishes event 548 with the error-code string. Nothing is sent when the manager is
        // null.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", "ACCESSORY_FRAMEWORK_INCOMPATIBLE");
        if (mConnectionManager != null) {
            mConnectionManager.publishEvent(548, bundle);
        }
    }

    private void notifySPPconnectionFailtoHM(BluetoothDevice device) {
        DLog.d(TAG, "notifySPPconnectionFailtoHM");

        if (mConnectionManager != null && device != null) {
            // Failure is reported only when the service controller says a connect response is
            // expected for this address. Otherwise it is only logged.
            if (mConnectionManager.getServiceController().isConnectResponse(device.getAddress()) == true) {
                mConnectionManager.getServiceController().setNeedResponse2HM(device.getAddress(), true);
                DLog.d(TAG, "reach the MAX count & HM requested so Notify 2 HM");

                Bundle wParam = DeviceConverter.convertToItemBundle(device);
                mConnectionManager.getServiceController().triggerNotifyEvent(device.getAddress(), wParam,
                        Event.ServiceState.DISCONNECTED.name());

                // Issues command 24 with the same step key and value that sendCommandMessage
                // handles by clearing the GSIM SPP count.
                Bundle autoConnectingBundle = DeviceConverter.convertToItemBundle(device.getAddress());
                Bundle bundlReconnect = new Bundle();
                bundlReconnect.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", autoConnectingBundle);
                bundlReconnect.putString("RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_GSIM_SPP");
                mConnectionManager.requestCommand(24, bundlReconnect);

                DLog.d(TAG, "we need to set force state for SPP Connection Error");
            } else
                DLog.d(TAG, "reach the MAX count.but it is not requested from HM side");
        }
    }

    private void processSAPDisconnect(BluetoothDevice device, int reason) {
        if (device == null) {
            DLog.w(TAG, "processSAPError : device is null");
            return;
        }
        DLog.d(TAG, "CMD_AUprocessSAPDisconnect : " + reason);
        // Reason 256 requests an SPP connection and reason 258 connects SCS directly, bypassing
        // requestRecovery, so no retry count or delay changes. Other reasons are ignored.
        if (256 == reason) {
            DLog.d(TAG, "processSAPDisconnect : SamAccessoryManager.ACCESSORY_DISCONNECTED_PACKET_CORRUPTION");
            requestSppConnection(device);
        } else if (258 == reason) {
            DLog.d(TAG, "processSAPDisconnect : SamAccessoryManager.ACCESSORY_DISCONNECTED_NETWORK_FAILURE");
            connectScs(device);
        }
    }

    private void requestBluetoothStateChange(BluetoothDevice device) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Recovery is requested only while the adapter exists and is enabled. Otherwise the SPP
        // failure ends here with only a log.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Command 23 with message type 2 and step REQUEST_RECOVERY goes to the connection
            // controller, not through requestCommand.
            CVMessage recoveryMessage = new CVMessage();
            recoveryMessage.setCmdID(23);
            recoveryMessage.setMsgType(2);

            Bundle bundleRequest = new Bundle();
            bundleRequest.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
            bundleRequest.putString("AUTO_CONNECTION_STRING_STEP", "REQUEST_RECOVERY");
            recoveryMessage.setBundle(bundleRequest);

            DLog.w(TAG, "request to recovery");
            mConnectionManager.getConnectionController().requestMessage(recoveryMessage);
        } else {
            DLog.w(TAG, "BT OFF - Recovery will not be started");
        }
    }

    private void requestSppConnection(BluetoothDevice device) {
        DLog.d(TAG, "request Spp Connection");
        if (device == null) {
            DLog.w(TAG, "device list is null");
            return;
        }
        HashMap<String, String> waitingMap = null;
        // A failure while reading the waiting map leaves it null. That skips the waiting-map check
        // below instead of aborting the request.
        try {
            waitingMap = mConnectionManager.getServiceController().getWaitingConnectionInfo();
        } catch (Exception e) {
            DLog.w(TAG, "Fail to get WaitingConnectionMap", e);
        }
        String strRequestedDevice = device.getAddress();
        // A device that is not awaiting connection ends the retry chain: both SPP counters are
        // reset and nothing is requested. An unbonded device is skipped too, but its counters are
        // left unchanged.
        if (strRequestedDevice != null && waitingMap != null && waitingMap.containsKey(strRequestedDevice) == false) {
            DLog.d(TAG, "device is not in waiting connection map, do not connect spp " + strRequestedDevice);
            mWearableState.initSppRecoveryState(strRequestedDevice);
            mGSIMManager.initGSIMSppRecoveryTryCnt(strRequestedDevice);
            return;
        }
        if (!mWearableState.isBonded(device)) {
            DLog.d(TAG, "No Error Retry for unbonded device");
            return;
        }
        Bundle apiInfoBundle = new Bundle();
        apiInfoBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
        apiInfoBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
        // Command 21 requests a connection for all service types, not for SPP alone.
        mConnectionManager.requestCommand(21, apiInfoBundle);
    }
}

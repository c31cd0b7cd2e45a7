/*
 * Drives automatic reconnection of a paired wearable through the accessory manager, reacting to
 * step strings delivered through sendCommandMessage. One shared instance is created through
 * getInstance. It binds a Handler to the looper it is given and gets a SamAccessoryManager that
 * uses the event handler's accessory callback. Link loss, adapter power-on and recovery requests
 * all lead to startAutoConnection, which posts a delayed task that issues the connect call, marks
 * the device's AutoConnectSet flag and then tries SCS. Stop requests reverse this with a
 * disconnect, a cleared flag and an SCS disconnect command.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;

public class StandardAutoConnectHandler extends RecoveryHandler {

    private static final String TAG = "StandardAutoConnectHandler";

    private static volatile StandardAutoConnectHandler pInstance = null;
    private SamAccessoryManager.AccessoryEventListener mEsapEventCallback = null;
    private SamAccessoryManager mAccessoryManager = null;
    /**
     * Guards only the creation of the shared instance in getInstance.
     */
    private static Object mLocker = new Object();
    private Looper mCmLooper;
    /**
     * Bound to the connection manager's looper, so every delayed auto-connect task runs on that
     * thread; close removes whatever is still queued.
     */
    private Handler mHandler = null;

    private StandardAutoConnectHandler(ConnectionManager cm, Looper looper) {
        super(cm);

        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.mConnectionManager = cm;
        this.mContext = cm.getApplicationContext();
        this.mCmLooper = looper;

        this.mHandler = new Handler(this.mCmLooper);
        // mConnectionManager must be assigned before initialize, which reads the event handler and
        // application context from it. A missing adapter is only logged; later code calls
        // BluetoothAdapter.getDefaultAdapter() directly instead of using this field.
        initialize();
        if (this.mBluetoothAdapter == null)
        {
            DLog.w(TAG, "Sorry! Bluetooth is not supported in this device");
        }
    }

    /**
     * Returns null for a null ConnectionManager without creating or touching the shared instance.
     */
    public static StandardAutoConnectHandler getInstance(ConnectionManager cm, Looper looper) {
        if (cm == null) {
            DLog.w(TAG, "StandardAutoConnectHandler - Sorry! ConnectionManager instance is null!!");
            return null;
        }

        // Double-checked lazy creation under mLocker. The field is volatile, and the looper
        // passed on later calls is ignored once an instance exists.
        if (pInstance == null) {
            synchronized (mLocker) {
                 if (pInstance == null)
                 {
                     pInstance = new StandardAutoConnectHandler(cm, looper);
                 }
            }
        }
        return pInstance;
    }

    /**
     * When SamAccessoryManager cannot be obtained, both exception paths only log and
     * mAccessoryManager stays null. Later connect and disconnect calls are then skipped, and the
     * auto connection flag is left unchanged.
     */
    public void initialize() {
        DLog.d(TAG, "initialize");

        mEsapEventCallback = mConnectionManager.getEventHandler().getAccessoryEventCallback();

        try {
            mAccessoryManager = SamAccessoryManager.getInstance(mConnectionManager.getApplicationContext(), mEsapEventCallback);
        } catch(SsdkUnsupportedException e) {
            DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
        } catch (Exception e1) {
            DLog.w(TAG, "Exception: SamAccessoryManager.getDefaultInstance");
        }
    }

    @Override
    public void sendCommandMessage(BluetoothDevice device, Bundle bundle) {
        DLog.v(TAG, "enter sendCommandMessage working method");

        String connectionState =bundle.getString("AUTO_CONNECTION_STRING_STEP");

        if(connectionState.equals("ACTION_ACL_DISCONNECTED")){
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+"ACTION_ACL_DISCONNECTED");
            checkLowLevelDisconnection(device);
        }else if(connectionState.equals("ACTION_STATE_CHANGED")){
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+ "ACTION_STATE_CHANGED");
            // The adapter state is read only for this step and is compared with the
            // BluetoothAdapter STATE constants in processBluetoothStateChange.
            int state = bundle.getInt("BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE");
            processBluetoothStateChange(device,state);
        }else if(connectionState.equals("REQUEST_RECOVERY")){
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+"REQUEST_RECOVERY");
            DLog.d(TAG, "starting recovery for device: " + device.getAddress());
            initRetryCnt(device);
            startAutoConnection(device);
        }else if(connectionState.equals("HFP_CONNECTION_FAIL")){
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+ "HFP connection fail (connecting -> disconnected");
            DLog.v(TAG, "recovery is finish");
        } else if (connectionState.equals("STOP_AUTO_CONNECTION")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+ "STOP_AUTO_CONNECTION");
            stopAutoConnection(device);
            removeAutoFlag(device);
        } else if (connectionState.equals("RESTART_AUTO_CONNECT")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : "+ "RESTART_AUTO_CONNECT");
            startAutoConnection(device);
        } else {
            DLog.w(TAG, "AutoConnection is not working..this state is not Support");
        }
    }

    /**
     * Auto connection restarts only when the device has a registered device set and its address is
     * a connected device address in the wearable state; otherwise the link loss is only logged.
     */
    private void checkLowLevelDisconnection(final BluetoothDevice device) {

        if (device == null) {
            DLog.w(TAG, "Device is NULL");
            return;
        }

        DLog.d(TAG, "ACTION_ACL_DISCONNECTED");
        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "checkLowLevelDisconnection : deviceSet is null");
            return;
        }
        if(device != null && mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            DLog.d(TAG, "BR/EDR link loss, start Auto Connection and SCS connection in StandardAutoconnection Handler with device = " + device);
            startAutoConnection(device);
        } else {
            DLog.w(TAG, "device address is not available " + device);
        }
    }

    /**
     * The connect is deferred 500 ms onto mHandler's looper rather than run on the caller's
     * thread. Each call posts a new task, so two calls within that window queue two connect
     * attempts.
     */
    private void startAutoConnection(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "device is NULL");
            return;
        }

        if(mWearableState == null){
            DLog.w(TAG, "startAutoConnection - WearableState is null" );
            return;
        }
        if (device != null && mWearableState.isConnectedDeviceAddr(device.getAddress())) {

            DLog.d(TAG, "starting AC task in 500 millisec..");

            startACTask startAC = new startACTask();
            startAC.setDevice(device);
            this.mHandler.postDelayed(startAC, 500L);
        } else {
            DLog.w(TAG, "device address is not available");
        }
    }

    /**
     * Runnable carrying a single device; setDevice must be called before posting, because run
     * reads the device address right away.
     */
    class startACTask implements Runnable {

        private BluetoothDevice device;

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            // Looked up again when the task runs, after the delay; a missing set ends the task
            // before both the connect and the SCS step.
            AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "startACTask : deviceSet is null");
                return;
            }

            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                DLog.d(TAG, "BluetoothAdapter enabled...calling SAP connect");
                // An unbonded device returns here and also skips the SCS step below. A disabled
                // adapter only skips the connect and still falls through to SCS.
                if (!mWearableState.isBonded(device)) {
                    DLog.w(TAG, "device is unbonded, do not call SAP connect");
                    return;

                }
                try {
                    if (mAccessoryManager != null) {
                        DLog.m(TAG, "[SAP] SamAccessoryManager.connect : " + device.getAddress() + " with " + "AUTO_CONNECT_MODE_LIMITED");
                        // The flag is set and stored only after connect returns without throwing;
                        // with a null mAccessoryManager nothing is recorded.
                        mAccessoryManager.connect(device.getAddress(), 2, 1);
                        deviceSet.setAutoConnectionFlag(true);
                        updateDataSet(device.getAddress(), deviceSet);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    DLog.w(TAG, "SecurityException: connect request failed : " + e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.w(TAG, "Exception: connect request failed : " + e.toString());
                }

            } else {
                DLog.w(TAG, "BluetoothAdapter not enabled...exiting");
            }
            /**
             * confirming SCS connection
             */
            if (mWearableState.isScsPreference(device.getAddress())) {
                DLog.d(TAG, "SCS preference is true. try to Connect SCS for device  " + device.getAddress());
                // connectScs runs only when SCS is neither CONNECTED nor CONNECTING, so a repeated
                // run sends no second request for a link that is already coming up.
                if (!isEnableSCSServiceState(device)) {
                    connectScs(device);
                } else {
                    DLog.d(TAG, "SCS is in enabling state already.   " + device.getAddress());
                }
            } else {
                DLog.d(TAG, "SCS preference is false. Don't Connect SCS for device  " + device.getAddress());
            }

        }
    }

    /**
     * The SCS disconnect at the end runs even when mAccessoryManager is null or the disconnect
     * throws; only a null device or a missing device set skips it.
     */
    private void stopAutoConnection(final BluetoothDevice device) {
        if (device != null) {
            DLog.d(TAG, "stop Autoconnection process");
            AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "stopAutoConnection : deviceSet is null");
                return;
            }
            try {
                if (mAccessoryManager != null) {
                    DLog.d(TAG, "Stopping Auto Connection for Non-Samsung device "
                            + device.getAddress());
                    DLog.d(TAG, "SAP, SamAccessoryManager.disconnect : "+device.getAddress());
                    mAccessoryManager.disconnect(device.getAddress(), 2);
                    deviceSet.setAutoConnectionFlag(false);
                    updateDataSet(device.getAddress(), deviceSet);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                DLog.w(TAG, "SecurityException: disconnect request failed : " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DLog.w(TAG, "Exception: disconnect request failed : " + e.toString());
            }
            disconnectSCS(device);
        }else {
            DLog.w(TAG, "device address is not available");
        }
    }

    /**
     * Returns true only when command 36 was sent, which happens just while SCS is CONNECTED or
     * CONNECTING. stopAutoConnection ignores the result.
     */
    private boolean disconnectSCS(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "disconnect SCS device is null");
            return false;
        }

        if (isEnableSCSServiceState(device)) {
            Bundle b = new Bundle();
            b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
            b.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
            DLog.d(TAG, "disconnection with SCS");
            this.mConnectionManager.requestCommand(36, b);
            return true;
        }
        return false;
    }

    /**
     * Sends command 24 to reset the SPP recovery retry count only when the connection controller
     * reports that SPP retry recovery already ran for this address; otherwise nothing is sent.
     */
    private void initRetryCnt(BluetoothDevice device){
        DLog.d(TAG, "initRetryCnt - INIT_RECOVERY_RETRY_CNT_SPP");
        if (device != null) {
            if(this.mConnectionManager.getConnectionController().isSppRetryRecoveried(device.getAddress())){
                Bundle b = new Bundle();
                b.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                b.putString("RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SPP");
                this.mConnectionManager.requestCommand(24, b);
            }
        } else {
            DLog.w(TAG, "initRetryCnt - device is null");
        }
    }

    /**
     * For example, CONNECTING yields true and DISCONNECTED yields false. equals is called on the
     * returned state, so the wearable state must return a non-null value.
     */
    private boolean isEnableSCSServiceState(BluetoothDevice device) {
        Event.ServiceState state = mWearableState.getServiceState(device, Event.ServiceType.SCS);
        if (state.equals(Event.ServiceState.CONNECTED) || state.equals(Event.ServiceState.CONNECTING)) {
            DLog.d(TAG, "SCS Service State is " + state);
            return true;
        }
        return false;
    }

    private void processBluetoothStateChange(BluetoothDevice device, int state) {
        // With the adapter off, only the SCS connection is attempted. On STATE_ON, a bonded device
        // gets its retry count reset and auto connection restarted. Any other adapter state, such
        // as turning on or off, does nothing here.
        if (BluetoothAdapter.STATE_OFF == state) {
            DLog.d(TAG, "BlueTooth State is set OFF");
            if (device != null) {
                DLog.v(TAG, "go to the SCS connection logic");
                /**
                 * confirming SCS connection
                 */
                if (this.mWearableState.isScsPreference(device.getAddress())) {
                    DLog.d(TAG, "SCS preference is true. try to Connect SCS for device  " + device.getAddress());
                    if (!isEnableSCSServiceState(device)) {
                        connectScs(device);
                    } else {
                        DLog.d(TAG, "SCS is in enabling state already.   " + device.getAddress());
                    }
                } else {
                    DLog.d(TAG, "SCS preference is false. Dont Connect SCS for device  " + device.getAddress());
                }
            }
        } else if (BluetoothAdapter.STATE_ON == state) {
            DLog.d(TAG, "change BlueTooth State(STATE-ON)");
            if (device != null) {
                // getBondState can throw; the exception is caught and logged, and auto connection
                // is then not started for this state change.
                try {
                    if (BluetoothDevice.BOND_BONDED == device.getBondState()) {
                        DLog.d(TAG, "BluetoothStateChange - call connect for Profile");
                        initRetryCnt(device);
                        startAutoConnection(device);
                    }
                } catch (Exception e) {
                    DLog.w(TAG, "processBluetoothStateChange: problem occurs while calling getBondState, " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() {
        // Clears the shared singleton so the next getInstance call builds a new handler; the
        // pending tasks of the current object are removed.
        this.mHandler.removeCallbacksAndMessages(null);
        this.pInstance = null;
    }
}

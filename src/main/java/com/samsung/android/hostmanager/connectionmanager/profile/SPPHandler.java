/*
 * Brings up a SamAccessoryManager on a background thread and turns connect, cancel and disconnect
 * requests for a Bluetooth device into SPP-level accessory manager calls, tracking each device's
 * SPP state in mWearableState. A connect request arms a per-address retry task and calls connect,
 * which stops auto connection, may first ask SCS to disconnect, and otherwise posts a
 * ConnectionTask on mHandler; that runs sapConnect, which marks the device CONNECTING, arms a 70 s
 * state check and starts a ConnectTask thread that calls the accessory manager. Connection events
 * from outside cancel the state check and either reschedule the retry or drop it; once retries run
 * out a recovery command is posted. Three per-address task maps and the volatile mAccessoryManager
 * are the shared state; initialize sets the manager, while terminate and the IOException path in
 * ConnectTask clear it, and a null manager leads to a delayed re-initialisation that replays
 * waiting SPP connections.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceType;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.wakelock.WakeLockManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamDevice;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SPPHandler extends ProfileHandler {

    /**
     * Log tag passed to every DLog call in this class.
     */
    private static String TAG = "SPPHandler";

    /**
     * Retry budget handed to each SPPConnectionRetryTask when it is first created for an address.
     */
    private static final int SPP_RETRY_COUNT = 2;
    /**
     * 70000 ms, so a state check reverts an SPP state still CONNECTING or DISCONNECTING 70 seconds
     * after it was set.
     */
    private static final int SPP_STATECHECK_TIME = 70000;
    /**
     * 1 ms delay, so StartRecoveryTask runs on a later turn of the looper rather than inside
     * endOfMaxRetryTask.
     */
    private static final int START_RECOVERY_DELAY_TIME = 1;
    /**
     * 2000 ms wait before SppInitTask re-initialises after ConnectTask found no usable accessory
     * manager.
     */
    private static final int DELAY_TIME = 2000;
    /**
     * 1000 ms between a DISCONNECTED event and the next posting of the retry task.
     */
    private static final int SPP_RETRY_DELAY_TIME = 1000;
    /**
     * 500 ms; used both as the wake lock timeout and as the sleep in stopAutoConnection.
     */
    private static final int WAITTING_TINE_FOR_LE_DISCONNECTED = 500;

    /**
     * Callback taken from the event handler and passed to SamAccessoryManager.getInstance; cleared
     * by terminate.
     */
    private SamAccessoryManager.AccessoryEventListener mEsapEventCallback = null;
    /**
     * Volatile because it is written by the initialize thread, ConnectTask threads and terminate,
     * and read from other threads; callers that use it more than once copy it to a local first.
     */
    private volatile SamAccessoryManager mAccessoryManager = null;
    private Handler mHandler = null;
    /**
     * True only while the initialize thread is inside getInstance and handlePendingSPPConnection;
     * retryGetSapObject checks it so a second initialisation is not queued meanwhile.
     */
    private boolean isdefaultInstanceProgress = false;
    /**
     * Kept apart from mHandler so terminate can drop every queued SppInitTask with
     * removeCallbacksAndMessages(null) without touching the other tasks.
     */
    private Handler mInitHandler = null;
    /**
     * Only used to post StartRecoveryTask after the retry budget is spent.
     */
    private Handler StartRecoverHandler;

    /**
     * Holds the "BR/EDR" wake lock, acquired in stopAutoConnection and released by ConnectionTask
     * or by disconnectRequested.
     */
    private WakeLockManager mWakeLockManager = null;

    /**
     * Keyed by device address; an entry lives from a connect request until a CONNECTED event, a
     * disconnect or cancel, an abandoned retry or the end of the retry budget.
     */
    private HashMap<String, ConnectionRetryTask> mConnectionRetryTaskMap = null;
    /**
     * Keyed by device address; each ConnectionStateCheck is created once and reposted for every
     * connect or disconnect of that device.
     */
    private HashMap<String, ConnectionStateCheck> mConnectionStateCheckMap = null;
    /**
     * Keyed by device address; one ConnectionTask per address is reused, so removeCallbacks on it
     * cancels any pending posting.
     */
    private HashMap<String, ConnectionTask> mConnectionTaskMap = null;


    public SPPHandler(ConnectionManager connectionManager, Looper looper) {
        super(connectionManager, ServiceType.SPP);
        mConnectionRetryTaskMap = new HashMap<String, ConnectionRetryTask>();
        mConnectionTaskMap = new HashMap<String, SPPHandler.ConnectionTask>();
        mConnectionStateCheckMap = new HashMap<String, SPPHandler.ConnectionStateCheck>();

        // All three handlers share one looper, so their posted Runnables run one after another on
        // that thread.
        mHandler = new Handler(looper);
        StartRecoverHandler = new Handler(looper);
        isdefaultInstanceProgress = false;
        mInitHandler = new Handler(looper);

        mWakeLockManager = WakeLockManager.getInstance(connectionManager.getApplicationContext());
    }

    /**
     * Initialize sap service.(get instance)
     */
    public void initialize() {
        // getInstance runs on its own thread so this method returns at once; the flag marks the
        // span in which retryGetSapObject must not queue another initialisation.
        DLog.d(TAG, "initialize");
        new Thread(new Runnable() {
            @Override
            public void run() {
                isdefaultInstanceProgress = true;
                DLog.v(TAG, "initialize as part of new thread - start");
                mEsapEventCallback = getConnectionManager().getEventHandler().getAccessoryEventCallback();
                try {
                    mAccessoryManager = SamAccessoryManager.getInstance(
                            getConnectionManager().getApplicationContext(), mEsapEventCallback);
                    // Pending SPP connections are replayed while the flag is still true, so a
                    // ConnectTask that fails now only adds to the waiting info instead of
                    // scheduling another init.
                    handlePendingSPPConnection();
                } catch (SsdkUnsupportedException e) {
                    DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
                } catch (Exception e) {
                    DLog.w(TAG, "Exception: SamAccessoryManager.getDefaultInstance");
                }
                isdefaultInstanceProgress = false;
                // Both catch paths leave the field unset when getInstance fails, so no wearable
                // state refresh happens and a later retryGetSapObject is the only way back.
                if (mAccessoryManager != null) {
                    DLog.d(TAG, "getinstance mAccessoryManager success!!");
                    initWearableState(mAccessoryManager);
                }
                DLog.v(TAG, "initialize as part of new thread - End");
            }
        }, "THR:SPPHandler").start();
    }

    /**
     * Terminate sap service.
     */
    public void terminate() {
        DLog.d(TAG, "terminate");
        // mConnectionStateCheckMap and its posted state checks are left as they are here.
        for (ConnectionRetryTask task : mConnectionRetryTaskMap.values()) {
            // Retry and connection tasks are unposted so none reaches sapConnect or connect after
            // the manager is released below.
            mHandler.removeCallbacks(task);
        }
        for (ConnectionTask task : mConnectionTaskMap.values()) {
            mHandler.removeCallbacks(task);
        }
        // A queued re-initialisation would get the accessory manager back after the release below.
        mInitHandler.removeCallbacksAndMessages(null);
        mConnectionRetryTaskMap.clear();
        mConnectionTaskMap.clear();
        // The field is cleared before release so other threads reading it see null rather than a
        // released manager.
        SamAccessoryManager accessoryManager = mAccessoryManager;
        mAccessoryManager = null;
        if (accessoryManager != null) {
            try {
                accessoryManager.release();
            } catch (IllegalArgumentException err) {
                // An IllegalArgumentException from release is swallowed so terminate always goes
                // on to clear the callback.
                DLog.w(TAG, "mAccessoryManager is not registered - just ignore");
            }
        }
        mEsapEventCallback = null;
    }

    private void initWearableState(SamAccessoryManager accessoryManager) {
        DLog.d(TAG, "init Wearable State (SAP)");

        try {
            // The NullPointerException catch covers a service controller that is not available
            // yet.
            getConnectionManager().getServiceController().updateSPPConnectedDevices(accessoryManager);
        } catch (NullPointerException e) {
            DLog.w(TAG, "ServiceController is null - " + e.toString());
        }
    }

    public void updateConnectedState(BluetoothDevice btDevice) {
        DLog.d(TAG, "update Connected State (SAP)");
        // The volatile field is read once so the null check and the task use the same instance
        // even if terminate runs meanwhile.
        SamAccessoryManager accessoryManager = mAccessoryManager;
        if (accessoryManager == null) {
            DLog.w(TAG, "AccessoryManager is null");
        } else {
            Thread thread = new Thread(new SAPConnectedDeviceListTask(accessoryManager, btDevice), "THR:SPPHandler3");
            thread.start();
        }
    }

    @Override
    public boolean onConnectRequested(BluetoothDevice btDevice, Bundle bundle) {
        DLog.d(TAG, "onConnectRequested");

        if (btDevice == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }

        // The SCS waiting entry for this address is dropped first, even when the request is
        // refused below.
        getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(btDevice.getAddress());

        if (mWearableState.isConnected(btDevice, ServiceType.SPP)) {
            DLog.w(TAG, "Already Connected!!");
            return false;
        }

        // The retry task is created once per address; reset and setMode(1) re-arm it on every
        // request, and it stays in the map even when connect returns false.
        if (!mConnectionRetryTaskMap.containsKey(btDevice.getAddress())) {
            SPPConnectionRetryTask connectionRetryTask = new SPPConnectionRetryTask(btDevice, SPP_RETRY_COUNT);
            mConnectionRetryTaskMap.put(btDevice.getAddress(), connectionRetryTask);
        }
        ConnectionRetryTask task = mConnectionRetryTaskMap.get(btDevice.getAddress());
        task.reset();
        task.setMode(1);

        return connect(btDevice);
    }

    @Override
    public boolean onCancelRequested(BluetoothDevice btDevice, Bundle bundle) {
        DLog.d(TAG, "onCancelRequested");
        return disconnectRequested(btDevice, bundle, true);
    }

    @Override
    public boolean onDisconnectRequested(BluetoothDevice btDevice, Bundle bundle) {
        DLog.d(TAG, "onDisconnectRequested");
        return disconnectRequested(btDevice, bundle, false);
    }

    private boolean disconnectRequested(BluetoothDevice btDevice, Bundle bundle, boolean isCancel) {
        if (btDevice == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }
        ConnectionRetryTask task = mConnectionRetryTaskMap.get(btDevice.getAddress());
        if (task != null) {
            // Unposting and removing the retry task means the DISCONNECTED event that follows
            // finds no retry task and does not reconnect.
            mHandler.removeCallbacks(task);
        }
        mConnectionRetryTaskMap.remove(btDevice.getAddress());

        ConnectionTask connectTask = mConnectionTaskMap.get(btDevice.getAddress());
        if (connectTask != null) {
            DLog.d(TAG, "unset BREDR flag & remove pending SPP Connection task for address: !!" + btDevice.getAddress());
            // A pending ConnectionTask would have released the wake lock itself, so cancelling it
            // releases the lock here unless a recovery is running.
            mHandler.removeCallbacks(connectTask);
            mWearableState.setBREDRConnectingFlag(btDevice, false);
            if (!getConnectionManager().getConnectionController().isSetRecoveryFlag()) {
                DLog.d(TAG, "RecoveryFlag is unset(false). release wake lock as recovery not in process.");
                mWakeLockManager.releaseWakeLock("BR/EDR");
            }
        }
        mConnectionTaskMap.remove(btDevice.getAddress());

        // isCancel only skips this early return, so a cancel always reaches disconnect even when
        // SPP already looks disconnected.
        if (isCancel == false && mWearableState.isDisconnected(btDevice, ServiceType.SPP)) {
            DLog.w(TAG, "Already Disconnected!!");
            return false;
        }

        return disconnect(btDevice);
    }

    /**
     * Returns true both when a ConnectionTask is posted and when the request is deferred behind an
     * SCS disconnect; false for a null or unbonded device, an active recovery, or a missing
     * AutoConnectSet.
     */
    private boolean connect(BluetoothDevice devcice) {
        DLog.d(TAG, "SPPHandler.Connect called");
        if (devcice == null) {
            DLog.w(TAG, "devcice is null!!");
            return false;
        }

        if (!mWearableState.isBonded(devcice)) {
            DLog.w(TAG, "devcice is unbonded");
            return false;
        }

        if (getConnectionManager().getConnectionController().isSetRecoveryFlag()) {
            DLog.w(TAG, "RecoveryFlag is set(true). Cancel BR/EDR Connection");
            return false;
        }


        // May block the calling thread for 500 ms when an auto connection was running for this
        // device.
        stopAutoConnection(devcice);

        // Check SCS profile connected
        if (disconnectSCS(devcice)) {
            // wait for SPP connection until SCS disconnection completed
            AutoConnectSet deviceSet = mWearableState.getACDeviceSet(devcice.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "connect : deviceSet is null");
                return false;
            }
            DLog.d(TAG, "connect : SCS disconnect requested");

            // When SCS is still up or disconnecting, no ConnectionTask is posted here; the remote
            // flag stored in the device's AutoConnectSet is what records the deferred request.
            deviceSet.setRemoteFlag(true);
            mWearableState.updateACdeviceSet(devcice.getAddress(), deviceSet);
            return true;
        }

        String address = devcice.getAddress();

        if (!mConnectionTaskMap.containsKey(address)) {
            ConnectionTask connectTask = new ConnectionTask(address);
            mConnectionTaskMap.put(address, connectTask);
        }
        ConnectionTask task = mConnectionTaskMap.get(address);
        // removeCallbacks before post keeps at most one pending ConnectionTask per address.
        mHandler.removeCallbacks(task);
        mHandler.post(task);

        return true;
    }

    private boolean sapConnect(String address) {
        if (address == null || address.isEmpty()) {
            return false;
        }
        // Only addresses with a waiting-connection entry are connected; the SPP entry is consumed
        // before the auto-connection check, so a request refused below is not replayed from it.
        if (!getConnectionManager().getServiceController().getWaitingConnectionInfo().containsKey(address)) {
            DLog.w(TAG, "sapConnect: device is not in waiting connection map, do not connect spp " + address);
            return false;
        }
        getConnectionManager().getServiceController().removeWaitingConnectionInfo(address,
                ServiceType.SPP.name());

        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(address);
        // A running auto connection wins: the BR/EDR connecting flag is cleared and no SPP attempt
        // is made.
        if (deviceSet != null && deviceSet.getAutoConnectionFlag()) {
            DLog.d(TAG, "sapConnect : state of AutoConnection flag is true. Stop spp connection!");

            mWearableState.setBREDRConnectingFlag(DeviceConverter.getBluetoothDevice(address), false);
            return false;
        }

        ServiceState curState = mWearableState.getServiceState(DeviceConverter.getBluetoothDevice(address), ServiceType.SPP);
        DLog.v(TAG, "Current Connection State(SPP): " + curState.name());
        // An already connected device returns true without a new attempt or state check.
        if (curState == ServiceState.CONNECTED) {
            DLog.w(TAG, "Aleady connected(SPP): " + address);
        } else {
            // The check records the state seen before CONNECTING; for example DISCONNECTED becomes
            // CONNECTING, and if no event arrives within 70 s the check sets DISCONNECTED again.
            mWearableState.setConnectedState(DeviceConverter.getBluetoothDevice(address), ServiceType.SPP, ServiceState.CONNECTING);
            DLog.d(TAG, "Connection state changed to CONNECTING");
            if (!mConnectionStateCheckMap.containsKey(address))
            {
                ConnectionStateCheck connectionStateCheck = new ConnectionStateCheck(address);
                mConnectionStateCheckMap.put(address, connectionStateCheck);
            }
            ConnectionStateCheck connectionStateCheck = mConnectionStateCheckMap.get(address);
            connectionStateCheck.resetInitialState(curState);
            mHandler.removeCallbacks(connectionStateCheck);
            mHandler.postDelayed(connectionStateCheck, SPP_STATECHECK_TIME);

            // The accessory manager call runs on a new thread so the looper thread is not held by
            // it.
            new Thread(new ConnectTask(address), "THR:SPPHandler2").start();
        }
        return true;
    }

    /**
     * Runs on its own thread per attempt; failures here never touch the retry task, leaving
     * recovery to the state check, the waiting info and retryGetSapObject.
     */
    class ConnectTask implements Runnable {
        String address = null;

        ConnectTask(String _address) {
            address = _address;
        }

        public void run() {
            BluetoothDevice btDevice= DeviceConverter.getBluetoothDevice(address);
            try {
                if (address == null) {
                    return;
                }
            if (btDevice == null) {
                return;
            }

            // Nothing happens with Bluetooth off; the CONNECTING state set by sapConnect then
            // stays until the state check reverts it.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                DLog.v(TAG, "BluetoothAdapter enabled...calling SAP connect");
                if (!mWearableState.isBonded(btDevice)) {
                    DLog.w(TAG, "devcice is unbonded, do not call SAP connect");
                    return;
                }
                if (mAccessoryManager != null) {
                    DLog.m(TAG, "[SAP] SamAccessoryManager.connect - TRANSPORT_BT : " + address);
                    // On success the SPP waiting entry is dropped and the state stays CONNECTING
                    // until a connection event or the 70 s state check decides it.
                    mAccessoryManager.connect(address, 2);

                    // remove after finish connect process..
                    getConnectionManager().getServiceController().removeSPPWaitingConnectionInfo(btDevice.getAddress());
                } else {
                    // need to set disconnected state..
                    mWearableState.setConnectedState(DeviceConverter.getBluetoothDevice(address), ServiceType.SPP, ServiceState.DISCONNECTED);
                    DLog.w(TAG, "mAccessoryManager is null, state change CONNECTING to DISCONNECT");

                    DLog.w(TAG, "CM will request connect again after get mAccessoryManager");
                    // CM need to set request again..
                    // set spp connection event info and retry get object..
                    getConnectionManager().getServiceController().setSPPSWaitingConnectionInfo(
                            btDevice.getAddress(), ServiceType.SPP.name());
                    // With no manager, the state goes back to DISCONNECTED and the SPP waiting
                    // entry is set again so handlePendingSPPConnection can replay it once a new
                    // manager exists.
                    retryGetSapObject(btDevice);
                }
            } else {
                DLog.w(TAG, "BluetoothAdapter not enabled...exiting");
            }
            } catch (IOException e) {
                // An IOException from connect is treated as a broken manager: it is released and
                // cleared, and the same waiting-entry and re-initialisation path is taken;
                // retryGetSapObject also moves CONNECTING back to DISCONNECTED.
                SamAccessoryManager accessoryManager = mAccessoryManager;
                if (accessoryManager != null) {
                    try {
                        accessoryManager.release();
                    } catch (IllegalArgumentException err) {
                        DLog.w(TAG, "mAccessoryManager is not registered - just ignore");
                    }
                }
                mAccessoryManager = null;
                DLog.w(TAG, "mAccessoryManager is crashed. must retry get object again!!");
                // set spp connection event info and retry get object again..
                getConnectionManager().getServiceController().setSPPSWaitingConnectionInfo(
                        btDevice.getAddress(), ServiceType.SPP.name());
                retryGetSapObject(btDevice);
            } catch (SecurityException e) {
                // Other failures are only logged; the state stays CONNECTING until the state check
                // reverts it.
                e.printStackTrace();
                DLog.w(TAG, "SecurityException: connect request failed : " + e.toString());
            } catch (Exception e){
                e.printStackTrace();
                DLog.w(TAG, "Exception: connect request failed : " + e.toString());
            }
        }
    }

    /**
     * When an initialisation is already running, no state is changed and nothing is queued; the
     * waiting entry set by the caller is left for that run.
     */
    public void retryGetSapObject(BluetoothDevice device) {
        if (!isdefaultInstanceProgress) {
            DLog.d(TAG, "initialize once again for getDefaultInstance after 2 sec as mAccessoryManager is null");
            ServiceState curState;
            curState = mWearableState.getServiceState(device, ServiceType.SPP);
            DLog.v(TAG, "Current Connection State(SPP): " + curState.name());
            if (curState == ServiceState.CONNECTING) {
                DLog.d(TAG, "change state Connecting => Disconnected");
                mWearableState.setConnectedState(device, ServiceType.SPP, ServiceState.DISCONNECTED);
            }
            SppInitTask sppInitTask = new SppInitTask();
            // SppInitTask skips initialize if a manager appeared during the 2 s wait, so repeated
            // calls do not create several managers.
            mInitHandler.postDelayed(sppInitTask, DELAY_TIME);
        } else {
            DLog.d(TAG, "getDefaultInstance is in progress, connect SPP after success");
        }
    }

    /**
     * Posts an init at once and, unlike the device variant, leaves every SPP state unchanged.
     */
    public void retryGetSapObject() {
        if (!isdefaultInstanceProgress) {
            SppInitTask sppInitTask = new SppInitTask();
            mInitHandler.post(sppInitTask);
        } else {
            DLog.d(TAG, "getDefaultInstance is in progress, connect SPP after success");
        }
    }

    private void handlePendingSPPConnection() {
        DLog.v(TAG, "handlePendingSPPConnection entry");
        // With Bluetooth off the waiting entries are kept, so a later initialisation can still
        // replay them.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DLog.w(TAG, "handlePendingSPPConnection: BluetoothAdapter not enabled...");
            return;
        }

        // Each requested device with an SPP waiting entry has the entry removed and gets command
        // 21 with ServiceType.ALL; devices without an entry are only logged.
        for (String address : mWearableState.getRequestedDeviceList()) {
            if (getConnectionManager().getServiceController().getSPPWaitingConnectionInfo().containsKey(address)) {
                DLog.d(TAG, "SPP connection is waiting for device address " + address);
                getConnectionManager().getServiceController().removeSPPWaitingConnectionInfo(address);

                Bundle connectionNeed = new Bundle();
                connectionNeed.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(address));
                connectionNeed.putString("BUNDLE_CMKEY_STRING_SERVICETYPE",
                        ServiceType.ALL.name());
                DLog.v(TAG, "connection with SPP");
                getConnectionManager().requestCommand(21, connectionNeed);
            } else {
                DLog.w(TAG, "SPP connection is not waiting for device address " + address);
            }
        }
    }

    /**
     * Mirrors sapConnect: returns true when already disconnected or once DISCONNECTING is set and
     * the check armed, and false only on a null device or an exception.
     */
    private boolean disconnect(BluetoothDevice devcice) {
        if (devcice == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }

        DLog.v(TAG, "accessoryManager disconnect: " + devcice.getAddress());
        String address = null;

        try {
            ServiceState curState;
            curState = mWearableState.getServiceState(devcice, ServiceType.SPP);
            DLog.v(TAG, "Current Connection State(SAP): " + curState.name());

            if (curState == ServiceState.DISCONNECTED) {
                DLog.d(TAG, "Aleady disconnected(SAP): " + devcice.getAddress());
            } else {
                DLog.d(TAG, "Connection state changed to DISCONNECTING");
                mWearableState.setConnectedState(devcice, ServiceType.SPP, ServiceState.DISCONNECTING);

                address = devcice.getAddress();
                if (!mConnectionStateCheckMap.containsKey(address))
                {
                    ConnectionStateCheck connectionStateCheck = new ConnectionStateCheck(address);
                    mConnectionStateCheckMap.put(address, connectionStateCheck);
                }
                // The check remembers the prior state; for example CONNECTED becomes
                // DISCONNECTING, and if no event arrives within 70 s it is set back to CONNECTED.
                ConnectionStateCheck connectionStateCheck = mConnectionStateCheckMap.get(address);
                connectionStateCheck.resetInitialState(curState);
                mHandler.removeCallbacks(connectionStateCheck);
                mHandler.postDelayed(connectionStateCheck, SPP_STATECHECK_TIME);

                // With no manager, no disconnect is sent and the state stays DISCONNECTING until
                // the check restores the prior state.
                if (mAccessoryManager != null) {
                    DLog.m(TAG, "[SAP] SamAccessoryManager.disconnect - TRANSPORT_BT : " + address);
                    mAccessoryManager.disconnect(devcice.getAddress(), 2);
                }
            }
            return true;
        }catch (SecurityException e) {
            e.printStackTrace();
            DLog.w(TAG, "SecurityException: connect request failed : " + e.toString());
            return false;
        }
        catch (Exception e){
            e.printStackTrace();
            DLog.w(TAG, "Exception: connect request failed : " + e.toString());
            return false;
        }
    }

    /**
     * Drops the state check without reposting, so whatever SPP state is set at this point is left
     * as it is.
     */
    public void removeSPPStateCheckTaskOnUnknwonError(BluetoothDevice btDevice){
        if (btDevice == null) {
            DLog.w(TAG, "device is null!!");
            return;
        }

        DLog.v(TAG, "removeSPPStateCheckTeskOnUnknwonError");

        ConnectionStateCheck connectionStateCheck = mConnectionStateCheckMap.get(btDevice.getAddress());
        if(connectionStateCheck != null)
        {
            DLog.d(TAG, "removeSPPStateCheckTeskOnUnknwonError: Stop connecting/disconnecting state check");
            mConnectionStateCheckMap.remove(btDevice.getAddress());
            mHandler.removeCallbacks(connectionStateCheck);
        }
    }

    @Override
    public boolean onConnectionEventReceived(BluetoothDevice btDevice, Bundle bundle) {
        DLog.v(TAG, "onConnectionEventReceived");

        if (btDevice == null) {
            DLog.w(TAG, "onConnectionEventReceived: device is null!!");
            return false;
        }
        // Returns true when nothing is pending for this device or the event was handled; false
        // when there is no retry task or retrying was abandoned.
        if (!mConnectionRetryTaskMap.containsKey(btDevice.getAddress())
                && !mConnectionStateCheckMap.containsKey(btDevice.getAddress()))
        {
            // nothing pending for this device
            return true;
        }

        // Any event for the device settles its state, so the pending state check is no longer
        // needed.
        ConnectionStateCheck connectionStateCheck = mConnectionStateCheckMap.get(btDevice.getAddress());
        if(connectionStateCheck != null)
        {
            DLog.d(TAG, "Stop connecting/disconnecting state check");
            mConnectionStateCheckMap.remove(btDevice.getAddress());
            mHandler.removeCallbacks(connectionStateCheck);
        }

        ConnectionRetryTask task = mConnectionRetryTaskMap.get(btDevice.getAddress());
        if(task == null){
            return false;
        }

        // A running auto connection or a disabled adapter ends retrying for this device by
        // dropping its retry task.
        if (isAutoConnectionRunning(btDevice.getAddress())) {
            DLog.w(TAG, "retry stop!! auto connection is running!!");
            mConnectionRetryTaskMap.remove(btDevice.getAddress());
            return false;
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            DLog.w(TAG, "retry stop!! BT adapter is disabled!!");
            mConnectionRetryTaskMap.remove(btDevice.getAddress());
            return false;
        }

        // bundle must be non-null from here on, since getString is called on it directly.
        String state = bundle.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
        if(ServiceState.DISCONNECTED.name().equals(state)) {
            int disconnReason = bundle.getInt("BUNDLE_CMKEY_STRING_SAACCESSORY_DISCONNECT_REASON", 0);
            // A DISCONNECTED event reposts the retry task after 1 s unless its reason is 0x100; a
            // missing reason reads as 0 and so still retries.
            if (disconnReason != 0x100){
                mHandler.removeCallbacks(task);
                mHandler.postDelayed(task, SPP_RETRY_DELAY_TIME);
            }
        }
        else if(ServiceState.CONNECTED.name().equals(state)){
            // CONNECTED ends retrying; any other state leaves the retry task in the map without
            // reposting it.
            DLog.d(TAG, "retry stop : " + state);

            mConnectionRetryTaskMap.remove(btDevice.getAddress());
        }
        return true;
    }

    private void stopAutoConnection(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "stopAutoConnection : device is null");
            return;
        }
        // The auto connection runner is cancelled on every call, even when no auto connection is
        // running for this device.
        getConnectionManager().getConnectionController().cancelAutoConnectionRunner();

        if (isAutoConnectionRunning(device.getAddress())) {
            DLog.d(TAG, "stopAutoConnection requst");
            Bundle msgBundle = new Bundle();
            msgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                    DeviceConverter.convertToItemBundle(device));
            msgBundle.putString("AUTO_CONNECTION_STRING_STEP", "STOP_AUTO_CONNECTION");
            // Command 23 with step STOP_AUTO_CONNECTION, then a 500 ms sleep under a wake lock of
            // the same length, so the whole wait blocks the thread that called connect.
            getConnectionManager().requestCommand(23, msgBundle);
            try {
                // waiting for LE is disconnected.
                DLog.d(TAG, "need to wait for LE disconnect");
                mWakeLockManager.acquireWakeLock("BR/EDR", WAITTING_TINE_FOR_LE_DISCONNECTED);
                Thread.sleep(WAITTING_TINE_FOR_LE_DISCONNECTED);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when SPP has to wait for SCS to go down, false when SCS is in any other state.
     */
    private boolean disconnectSCS(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "disconnect SCS device is null");
            return false;
        }

        // Disconnect From BR SCS
        ServiceState scsState = mWearableState.getServiceState(device, ServiceType.SCS);
        // CONNECTED, CONNECTING and LOGGED_OUT send command 36 asking for an SCS disconnect;
        // DISCONNECTING only waits without a new request.
        if (scsState.equals(ServiceState.CONNECTED) || scsState.equals(ServiceState.CONNECTING) ||
                scsState.equals(ServiceState.LOGGED_OUT)) {
            DLog.d(TAG, "SCS Service State is " + scsState + " disconnection with SCS");
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
            bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", ServiceType.SCS.name());
            getConnectionManager().requestCommand(36, bundle);
            return true;
        } else if (scsState.equals(ServiceState.DISCONNECTING)) {
            // need to wait SCS disconnection
            DLog.w(TAG, "SCS still disconnecting. Wait for SCS disconnection");
            return true;
        }
        return false;
    }

    /**
     * Sends the disconnect directly, without the DISCONNECTING state, state check or map cleanup
     * that disconnectRequested and disconnect perform.
     */
    public void forceDisconnect(BluetoothDevice btDevice) {
        if (btDevice == null) {
            DLog.w(TAG, "device is null!!");
            return;
        }

        try {
            if (mAccessoryManager != null) {
                DLog.m(TAG, "[SAP] SamAccessoryManager.disconnect - TRANSPORT_BT : " + btDevice.getAddress());
                mAccessoryManager.disconnect(btDevice.getAddress(), 2);
            }

        }catch (SecurityException e) {
            e.printStackTrace();
            DLog.w(TAG, "SecurityException: connect request failed : " + e.toString());
        }
        catch (Exception e){
            e.printStackTrace();
            DLog.w(TAG, "Exception: connect request failed : " + e.toString());
        }
    }

    /**
     * Retry task for one device whose task step calls connect again, so each retry goes through
     * the bonding, recovery-flag, auto-connection and SCS checks anew.
     */
    class SPPConnectionRetryTask extends ConnectionRetryTask {
        public SPPConnectionRetryTask(BluetoothDevice wearableDevice, int retryTask) {
            super(wearableDevice, retryTask);
        }

        @Override
        public void task(BluetoothDevice wearableDevice) {
            DLog.d(TAG, "retry count : " + getRetryCount());
            connect(wearableDevice);
        }

        @Override
        public void endOfMaxRetryTask(BluetoothDevice wearableDevice) {
            DLog.d(TAG, "end of max retry task");
            if (wearableDevice == null) {
                return;
            }
            // The retry entry is removed and the BR/EDR flag cleared before recovery is scheduled,
            // so a later connect request starts with a fresh retry task.
            mConnectionRetryTaskMap.remove(wearableDevice.getAddress());
            mWearableState.setBREDRConnectingFlag(wearableDevice, false);

            StartRecoveryTask startRecoveryTask = new StartRecoveryTask(wearableDevice);
            StartRecoverHandler.postDelayed(startRecoveryTask, START_RECOVERY_DELAY_TIME);
        }
    }

    class StartRecoveryTask implements Runnable {
        BluetoothDevice btDevice = null;

        public StartRecoveryTask(BluetoothDevice btDeviceParam) {
            btDevice = btDeviceParam;
        }

        /**
         * Bluetooth is checked when the task runs, not when it was posted, so a recovery scheduled
         * just before the adapter turned off is skipped.
         */
        private void startRecovery(BluetoothDevice device) {
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
            if (bta == null || !bta.isEnabled()) {
                DLog.w(TAG, "BT OFF - Recovery will not be started");
                return;
            }
            if (btDevice == null) {
                return;
            }
            mWearableState.setBREDRConnectingFlag(btDevice, false);
            DLog.v(TAG, "startRecovery: start Auto Connection!! (in SPPConnectionRetryTask)");
            Bundle msgBundle = new Bundle();
            msgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                    DeviceConverter.convertToItemBundle(device));
            msgBundle.putString("AUTO_CONNECTION_STRING_STEP", "REQUEST_RECOVERY");
            // Command 23 again, this time with step REQUEST_RECOVERY; run passes the field
            // btDevice, so device and btDevice are the same object.
            getConnectionManager().requestCommand(23, msgBundle);
        }

        @Override
        public void run() {
            startRecovery(btDevice);
        }
    }

    class ConnectionTask implements Runnable {
        private String mAddress = "";
        public ConnectionTask(String address) {
            mAddress = address;
        }

        @Override
        public void run() {
            // The wake lock is released before sapConnect, so it is released whether or not
            // sapConnect starts an attempt.
            mWakeLockManager.releaseWakeLock("BR/EDR");
            sapConnect(mAddress);
        }
    }

    /**
     * One per address; it records the state before a transition and puts it back if the transition
     * has not finished by the time it runs.
     */
    class ConnectionStateCheck implements Runnable {

        private String mAddress = null;
        /**
         * Starts as UNKNOWN and is overwritten by resetInitialState before every posting in this
         * class.
         */
        private ServiceState mInitialState = ServiceState.UNKNOWN;

        public ConnectionStateCheck(String address) {
            mAddress = address;
        }

        void resetInitialState(ServiceState initialState) {
            mInitialState = initialState;
        }

        @Override
        public void run() {
            DLog.v(TAG, "Check for state change");
            BluetoothDevice device = DeviceConverter.getBluetoothDevice(mAddress);
            ServiceState currentConnState = mWearableState.getServiceState(device, ServiceType.SPP);

            // Only the transitional states are reverted; a state already settled by an event or
            // another path is left alone.
            if (currentConnState == ServiceState.CONNECTING || currentConnState == ServiceState.DISCONNECTING) {
                DLog.d(TAG, "ConnectionStateCheck: State is still " + currentConnState + ", reverting to " + mInitialState);
                mWearableState.setConnectedState(device, ServiceType.SPP, mInitialState);
            }
        }
    }

    /**
     * Posted on mInitHandler; skipping initialize when a manager exists makes duplicate postings
     * harmless.
     */
    class SppInitTask implements Runnable {
        public SppInitTask() {

        }
        @Override
        public void run() {
            DLog.d(TAG, "SppInitTask start initilize task");
            if (mAccessoryManager == null) {
                initialize();
            } else {
                DLog.w(TAG, "SppInitTask : mAccessoryManager is not null, ignore ");
            }
        }
    }

    /**
     * Works on the manager instance it was given, so clearing mAccessoryManager later does not
     * affect a lookup already running.
     */
    class SAPConnectedDeviceListTask implements Runnable {

        SamAccessoryManager accessoryManager = null;
        BluetoothDevice btDevice = null;

        public SAPConnectedDeviceListTask(SamAccessoryManager manager, BluetoothDevice device) {
            accessoryManager = manager;
            btDevice = device;
        }

        @Override
        public void run() {
            if (accessoryManager == null) {
                DLog.w(TAG, "accessoryManager is null!");
                return;
            }

            DLog.d(TAG, "Run SAP Connected Device List Task");

            List<SamDevice> connectedList = accessoryManager.getConnectedAccessories();

            // A null list means no device is marked, and existing SPP states are left unchanged.
            if (connectedList == null) {
                DLog.w(TAG, "No SAP connected device");
                return;
            }

            for (SamDevice device : connectedList) {
                String address = device.getAddress();
                String targetAddress = btDevice.getAddress();

                // A null address on either side ends the whole loop, so later entries in the list
                // are not checked.
                if (address == null || targetAddress == null) {
                    break;
                } else if (address.equals(targetAddress)) {
                    DLog.d(TAG, "Set already connected device to Wearable State : " + targetAddress);
                    // Only the matching device is set to CONNECTED; states of other devices are
                    // never changed here.
                    mWearableState.setConnectedState(btDevice, ServiceType.SPP, ServiceState.CONNECTED);
                }
            }
        }
    }
}

/*
 * Manages the SCS service for a wearable through a SamAccessoryManager, which is obtained on a
 * background thread and is null until that succeeds. Connect and disconnect requests check the
 * device state held in mWearableState, set CONNECTING or DISCONNECTING before calling the manager,
 * and roll back to DISCONNECTED if the call throws. A connect that arrives while
 * isWifiOr3GConnected is false, or while the manager is still null, is parked in the service
 * controller's SCS waiting list. After a successful initialization, handlePendingSCSConnections
 * turns parked entries into command 21 requests. While the manager stays null, up to two delayed
 * re-initializations are posted to the handler's looper.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;
import com.samsung.android.sdk.accessorymanager.SamAccount;

/**
 * Profile handler registered for ServiceType.SCS; mWearableState comes from ProfileHandler and
 * holds every per-device service state this class reads and writes.
 */
public class SCSHandler extends ProfileHandler {
    private static String TAG = SCSHandler.class.getSimpleName();

    /**
     * Fetched from the connection manager's event handler during initialization and handed to
     * getInstance, so accessory events are delivered to that event handler.
     */
    private SamAccessoryManager.AccessoryEventListener mEsapEventCallback = null;

    /**
     * Volatile because the initialization thread writes it while connect, disconnect and
     * ScsInitTask read it from other threads; null means the manager is not ready yet.
     */
    private volatile SamAccessoryManager mAccessoryManager = null;

    /**
     * Built on the looper passed to the constructor, so delayed ScsInitTask runs happen on that
     * looper's thread.
     */
    private Handler mInitHandler = null;
    /**
     * Only ever incremented here, so at most SCS_MAX_INIT_RETRY_COUNT delayed re-initializations
     * are scheduled over the handler's lifetime.
     */
    private int retryInitCount = 0;
    private static final int SCS_MAX_INIT_RETRY_COUNT = 2;
    /**
     * True while the initialization thread runs, so retryGetDefaultInstance does not schedule a
     * second initialization on top of it.
     */
    private boolean isdefaultInstanceProgress = false;

    public SCSHandler(ConnectionManager cm, Looper looper) {
        super(cm, Event.ServiceType.SCS);
        mInitHandler = new Handler(looper);
    }

    /**
     * Clears the manager first, so any connect made before the new thread finishes is parked
     * instead of using a stale instance; returns at once without waiting for the thread.
     */
    public void initialize() {
        DLog.d(TAG, "initialize");

        mAccessoryManager = null;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                isdefaultInstanceProgress = true;
                DLog.v(TAG, "initialize as part of new thread - start");

                mEsapEventCallback = getConnectionManager().getEventHandler().getAccessoryEventCallback();

                try {
                    // On either failure the manager is left null, and the next connect or
                    // disconnect triggers retryGetDefaultInstance.
                    mAccessoryManager = SamAccessoryManager.getInstance(getConnectionManager().getApplicationContext(), mEsapEventCallback);

                    // Only reached when getInstance succeeded, so parked requests are replayed
                    // only once a manager exists.
                    handlePendingSCSConnections();
                } catch (SsdkUnsupportedException se)	{
                    DLog.w(TAG, "SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
                    isdefaultInstanceProgress = false;
                    mAccessoryManager = null;
                } catch (Exception e) {
                    DLog.w(TAG, "Exception: SamAccessoryManager.getDefaultInstance");
                    isdefaultInstanceProgress = false;
                    mAccessoryManager = null;
                }
                // Cleared on every exit path, success or failure.
                isdefaultInstanceProgress = false;

                DLog.v(TAG, "initialize as part new of thread - End");

            }
        }, "THR:SCSHandler");

        thread.start();
    }

    /**
     * Only logs; the accessory manager is neither released nor nulled.
     */
    public void terminate() {
        DLog.d(TAG, "terminate");
    }

    public boolean onConnectRequested(BluetoothDevice device, Bundle data) {

        // The network check runs before the preference check, so a device is parked even if its
        // SCS preference is off; when the network is up, any stale parked entry is dropped.
        if (!getConnectionManager().isWifiOr3GConnected()) {
            DLog.d(TAG, "onConnectRequested:  isWifiOr3GConnected is false, Don't connect SCS, set SCS waiting Info ");
            getConnectionManager().getServiceController().setSCSWaitingConnectionInfo(device.getAddress(), Event.ServiceType.SCS.name());
            return false;
        } else {
            DLog.v(TAG, "onConnectRequested: isWifiOr3GConnected is true, continue SCS Connection");
            getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(device.getAddress());
        }

        /* Check, SCS preference still enabled */
        if (!mWearableState.isScsPreference(device.getAddress())) {
            DLog.d(TAG, "SCS preference is false. Dont Connect SCS for device  " + device.getAddress());
            return false;
        }

        boolean isDisconnectedSPPstate = mWearableState.isDisconnected(device, Event.ServiceType.SPP);
        boolean isDisconnectedHFPstate = mWearableState.isDisconnected(device, Event.ServiceType.HFP);

        // Example: SPP disconnected but HFP connected gives false here, and SCS is not requested.
        if (isDisconnectedSPPstate && isDisconnectedHFPstate) {
            DLog.d(TAG, "Connecting SCS as SPP & HFP are in disconnected state");
            return connect(device, data);
        } else {
            DLog.d(TAG, "Ignored Connecting SCS as SPP & HFP not in disconnected state");
            return false;
        }
    }

    /**
     * Cancel and disconnect share one path, which also removes the device's waiting entry.
     */
    public boolean onCancelRequested(BluetoothDevice device, Bundle data) {
        DLog.v(TAG, "onCancelRequested");
        return disconnect(device, data);
    }

    public boolean onDisconnectRequested(BluetoothDevice device, Bundle data) {
        DLog.v(TAG, "onDisconnectRequested");
        return disconnect(device, data);
    }

    /**
     * Returns true only when the SCS state is settled (CONNECTED or DISCONNECTED) and the
     * connection controller reports a recovery for this address; then command 24 is sent with step
     * INIT_RECOVERY_RETRY_CNT_SCS, which the log line reports as resetting the retry count.
     */
    public boolean onConnectionEventReceived(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onConnectionEventReceived");

        if (device == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }

        Event.ServiceState sstate = mWearableState.getServiceState(device, Event.ServiceType.SCS);

        if ((sstate == Event.ServiceState.CONNECTED) ||
                (sstate == Event.ServiceState.DISCONNECTED)) {

            if (getConnectionManager().getConnectionController().isScsRetryRecoveried(device.getAddress())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));

                bundle.putString("RECONNECTION_STRING_STEP", "INIT_RECOVERY_RETRY_CNT_SCS");
                getConnectionManager().requestCommand(24, bundle);

                DLog.d(TAG, "onConnectionEventReceived: Retry count is initialized to 0");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once the manager's connect call has been issued without throwing; a later state
     * change is not tracked here.
     */
    private boolean connect(BluetoothDevice device, Bundle data) {
        if (device == null) {
            DLog.w(TAG, "Device is null");
            return false;
        }

        String deviceAddress = device.getAddress();
        if (deviceAddress == null) {
            DLog.w(TAG, "Device address is null");
            return false;
        }

        DLog.d(TAG, "SCS connect(" + device.getAddress() + ")");

        if (mWearableState.isConnected(device, Event.ServiceType.SCS)) {
            DLog.d(TAG, "Already Connected!!");
            return false;
        }

        // Parks the device and schedules a retry; the parked entry is replayed by
        // handlePendingSCSConnections after a later successful initialization.
        if (mAccessoryManager == null) {
            DLog.d(TAG, "mAccessoryManager is null, handle it before request SCS");
            getConnectionManager().getServiceController().setSCSWaitingConnectionInfo(device.getAddress(), Event.ServiceType.SCS.name());
            retryGetDefaultInstance();
            return false;
        }

        // Set before the call so a throwing connect can be rolled back to DISCONNECTED below.
        mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.CONNECTING);
        DLog.v(TAG, "SCS Connection state changed to CONNECTING");

        try {
            getConnectionManager().getConnectionController().showToast("SCS Connection Requested(CM)");
            DLog.m(TAG, "[SAP] SamAccessoryManager.connect(SCS) : " + deviceAddress);
            // The network preference is refreshed from CommonUtils before every connect; 16 is the
            // same service argument that disconnect passes.
            mAccessoryManager.setNetworkPreference(CommonUtils.getUsingModileNetworkStatus());
            mAccessoryManager.connect(deviceAddress, 16);
        } catch (Exception e) {
            DLog.m(TAG, "[SAP] SamAccessoryManager.connect(SCS) exception");
            DLog.w(TAG, e.toString());
            mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
            return false;
        }

        return true;
    }

    /**
     * Example: the first null-manager request sets the count to 1 and posts a task for 2000 ms
     * later, the second sets it to 2, and every later one returns here. While an initialization is
     * in progress nothing is posted; the running thread replays parked requests if it succeeds.
     */
    private void retryGetDefaultInstance() {
        if(retryInitCount >= SCS_MAX_INIT_RETRY_COUNT) {
            DLog.d(TAG, "retryGetDefaultInstance , already max retry happened");
            return;
        }

        if (!isdefaultInstanceProgress) {
            ++retryInitCount;
            DLog.d(TAG, "initialize once again for getDefaultInstance after 2 sec as mAccessoryManager is null");
            ScsInitTask mInitTask = new ScsInitTask();
            mInitHandler.postDelayed(mInitTask, 2000L); // 2 secs
        } else {
            DLog.d(TAG, "getDefaultInstance is in progress, connect SCS after success");
        }
    }

    /**
     * Walks mWearableState's requested-device list, not the waiting map, so a parked address
     * missing from that list stays parked.
     */
    private void handlePendingSCSConnections() {
        DLog.v(TAG, "handlePendingSCSConnections entry");

        // With no network nothing is replayed and every waiting entry is kept.
        if (!getConnectionManager().isWifiOr3GConnected()) {
            DLog.d(TAG, "handlePendingSCSConnections : isWifi3GEnabled false");
            return;
        }

        for (String deviceAddress : mWearableState.getRequestedDeviceList()) {
            if (getConnectionManager().getServiceController().getSCSWaitingConnectionInfo().containsKey(deviceAddress)) {
                DLog.d(TAG, "SCS connection is waiting for device address " + deviceAddress);
                BluetoothDevice device = DeviceConverter.getBluetoothDevice(deviceAddress);
                // The entry is removed before command 21 is sent, so each parked request is
                // replayed at most once per pass.
                getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(deviceAddress);

                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());
                DLog.v(TAG, "connection with SCS");
                getConnectionManager().requestCommand(21, bundle);
            } else {
                DLog.d(TAG, "SCS connection is not waiting for device address " + deviceAddress);
            }
        }
    }

    /**
     * Posted by retryGetDefaultInstance; it re-runs initialize only if no manager appeared during
     * the 2 s delay.
     */
    class ScsInitTask implements Runnable {
        public ScsInitTask() {
        }

        public void run() {
            DLog.v(TAG, "ScsInitTask start initialize task");
            if (mAccessoryManager == null) {
                initialize();
            } else {
                DLog.d(TAG, " ScsInitTask : mAccessoryManager is not null, ignore ");
            }
        }
    }

    /**
     * Returns true only when the manager's disconnect call was issued; every early exit returns
     * false.
     */
    private boolean disconnect(BluetoothDevice device, Bundle data) {
        if (device == null) {
            DLog.w(TAG, "Device is null");
            return false;
        }

        String deviceAddress = device.getAddress();
        if (deviceAddress == null) {
            DLog.w(TAG, "Device address is null");
            return false;
        }

        // Removed before any state check, so a parked connect is never replayed after a
        // disconnect, even one that returns early.
        getConnectionManager().getServiceController().removeSCSWaitingConnectionInfo(device.getAddress());

        DLog.v(TAG, "SCS disconnect(" + deviceAddress + ")");

        Event.ServiceState serviceState = mWearableState.getServiceState(device, Event.ServiceType.SCS);
        if (serviceState.equals(Event.ServiceState.DISCONNECTING)) {
            DLog.d(TAG, "Already Disconnecting !. ignore request");
            return false;
        } else if (mWearableState.isDisconnected(device, Event.ServiceType.SCS)) {
            DLog.d(TAG, "Already Disconnected!!");

            Bundle bundle = new Bundle();
            if (getConnectionManager().getConnectionController().isRemoteflagEnable(device)) {
                getConnectionManager().getConnectionController().setRemoteflag(device, false);
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", DeviceConverter.convertToItemBundle(device));
                bundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
                DLog.d(TAG, "establish connection with BT Profile(SPP & HFP) after SCS disconnected");
                getConnectionManager().requestCommand(21, bundle);
            }
            return false;
        }

        // Unlike connect, nothing is parked here, so this disconnect is not repeated after a later
        // initialization.
        if (mAccessoryManager == null) {
            DLog.d(TAG, "mAccessoryManager is null, handle it before request SCS");
            retryGetDefaultInstance();
            return false;
        }

        // Set before the call so a throwing disconnect can be rolled back to DISCONNECTED below.
        mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTING);
        DLog.v(TAG, "SCS Connection state changed to DISCONNECTING");

        try {
            getConnectionManager().getConnectionController().showToast("SCS Disconnection Requested(CM)");
            mAccessoryManager.disconnect(deviceAddress, 16);
            DLog.m(TAG, "[SAP] SamAccessoryManager.disconnect(SCS) : " + deviceAddress);
        } catch (Exception e) {
            DLog.w(TAG, "[SAP] SamAccessoryManager.disconnect(SCS) exception");
            DLog.w(TAG, e.toString());
            mWearableState.setConnectedState(device, Event.ServiceType.SCS, Event.ServiceState.DISCONNECTED);
            return false;
        }

        return true;
    }

    /**
     * Returns the activate result. If activate throws, the pre-set code is returned and the
     * disconnect step below is skipped.
     */
    public int setAccount(String guid, String appId, String targetAppId,
                          String token, String cc, String email,
                          String appSecret, boolean dataNetwork, int mcc, int mnc,
                          String tokenSecret) {
        SamAccount SCSAccount = new SamAccount(guid, appId, targetAppId, token, cc,
                email, appSecret, dataNetwork, mcc, mnc, tokenSecret);
        // Pre-set to the same code tested below, so an exception thrown by activate reports it.
        int ret = -1342177277;
        try {
            ret = SCSAccount.activate();
            DLog.d(TAG, "setAccount result : " + ret);
            if (ret == -1342177277) { // error invalid parameters
                DLog.d(TAG, "request to disconnect due to ERROR_INVALID_PARAMS.");
                if(mWearableState != null) {
                    // The SCS device is taken from the AC-mode address; if that is null, there is
                    // nothing to disconnect.
                    String deviceAddress = mWearableState.getACmodeDeviceAddress();

                    if (deviceAddress == null) {
                        DLog.d(TAG, "deviceAddress is null");
                        return ret;
                    }
                    DLog.i(TAG, "deviceAddress - " + deviceAddress);
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    Event.ServiceState serviceState = mWearableState.getServiceState(device, Event.ServiceType.SCS);
                    // Disconnects only when SCS is CONNECTING or CONNECTED; the null bundle is
                    // fine because disconnect never reads its data argument.
                    if (serviceState.equals(Event.ServiceState.CONNECTING) ||
                            serviceState.equals(Event.ServiceState.CONNECTED)) {
                        DLog.d(TAG, "call scs disconnect.");
                        disconnect(device, null);
                    }
                }
            }
        } catch (Exception e) {
            DLog.w(TAG, "Exception : " + e);
        }
        return ret;
    }
}

/*
 * Reconnects a bonded wearable by first bringing up an LE GATT link, watching its RSSI, and
 * dropping that link once the signal reaches a threshold so the BR/EDR profiles can reconnect.
 * sendCommandMessage routes each step string to a handler method. Per-device progress lives in an
 * AutoConnectSet that is read with getDeviceSet and written back with updateDataSet after each
 * change. Timed follow-ups run as delayed messages on a worker bound to the connection manager's
 * looper. Devices with LE-scan support are scanned for before GATT opens. Failures escalate
 * through bounded retries, profile resets, Bluetooth off/on, or a restart under another
 * auto-connect handler.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothAdapterFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothDeviceFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothGattFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.ble.AutoConnectScanManager;
import com.samsung.android.hostmanager.connectionmanager.ble.WatchRecoveryManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.GearScanCallback;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.profile.HFPHandler;
import com.samsung.android.hostmanager.connectionmanager.sap.DataBuilder;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.wakelock.WakeLockManager;
import com.samsung.android.hostmanager.constant.EnumConstants;
import com.samsung.android.hostmanager.sharedlib.database.BasicConnectionDbManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * Singleton holding the per-handler timers, wake-lock use and RSSI bounds. Several entry points
 * are synchronized on the instance, and all delayed steps are serialized on the looper given to
 * the constructor.
 */
public class SCSLEAutoConnectHandler extends RecoveryHandler {
    private static final String TAG = "SCSLEAutoConnectHandler";
    protected final static int MSG_LE_DISCONNECT = 1000;
    protected final static int MSG_GATT_SERVICE_BINDING = 1001;
    protected final static int MSG_WAIT_AUTOCONNECT_SERVICE = 1002;
    protected final static int MSG_LE_SCAN_PARAMETER = 1003;
    protected final static int MSG_DEFAULT_LE_SCAN_PARAMETER = 1004;
    protected final static int MSG_FIND_GEAR_RESTART = 1005;

    /**
     * Cap on GATT-creation retries in connectLEDevice. A failed connect whose stored try count is
     * below 5 schedules MSG_GATT_SERVICE_BINDING, so at most five retries follow the first attempt
     * before the count is reset to 0.
     */
    protected final static int LE_CONNECTION_RETRY_MAX_CNT = 5;
    /**
     * Delay in milliseconds before doGattObjectTry retries a failed GATT creation.
     */
    protected final static int GATT_BINDING_SERVICE_DELAY = 1000;
    /**
     * Scan-failure restarts allowed by handleLEscanFailEvent. Counts 0 through 4 restart the scan
     * after LE_SCAN_DELAY_TIME, and a count of 5 falls back to restartAutoConnectionWithStandard.
     */
    protected final static int LE_SCAN_FAIL_RETRY_MAX_CNT = 5;
    /**
     * Passed as the high bound together with mLeLowRssi and mLeMidRssi when monitoring starts.
     * Passing zero for all three bounds is how monitoring is stopped.
     */
    protected final static int LE_HIGH_RSSI = 127;
    /**
     * Timers in milliseconds. LE_DISCONNECT_TIMER delays the pre-O first-attempt LE drop.
     * LE_DISCONNECT_DELAY_TIME delays connectAllBTProfile after a local LE disconnect.
     * LE_SCAN_DELAY_TIME delays a scan restart. DFLT_SCAN_PARAMETER_TIMER delays restoring default
     * scan parameters after a GATT connect.
     */
    protected final static int LE_DISCONNECT_TIMER = 2000;
    protected final static int LE_DISCONNECT_DELAY_TIME = 500;
    protected final static int LE_SCAN_DELAY_TIME = 1000;
    protected final static int DFLT_SCAN_PARAMETER_TIMER = 2000;
    /**
     * Interval and window pairs handed to setConnectionScanParameter. The slow pair opens a window
     * of 128 out of 2048, one sixteenth. MSG_LE_SCAN_PARAMETER applies it once SLOW_LE_SCAN_TIMER
     * (60 000 ms) has passed.
     */
    protected final static int SLOW_LE_SCAN_INTERVAL = 2048;
    protected final static int SLOW_LE_SCAN_WINDOW = 128;
    protected final static int SLOW_LE_SCAN_TIMER = 60 * 1000;
    /**
     * The fast pair (window 48 of interval 96, one half) is set by setLEScanParameters at the
     * start of each GATT attempt in connectLEDevice.
     */
    protected final static int FAST_LE_SCAN_INTERVAL = 96;
    protected final static int FAST_LE_SCAN_WINDOW = 48;
    /**
     * The default pair is restored by MSG_DEFAULT_LE_SCAN_PARAMETER after a connect, after a
     * failed GATT creation, and in stopAutoConnection.
     */
    protected final static int DEFAULT_LE_SCAN_INTERVAL = 65535;
    protected final static int DEFAULT_LE_SCAN_WINDOW = 65535;
    /**
     * processRecovery waits 10 s after disconnectAllProfile before MSG_WAIT_AUTOCONNECT_SERVICE
     * restarts auto connection. disconnectBLEDevice waits 5 s for server data when GSIM asks for
     * it.
     */
    protected final static int WAITING_TIME_FOR_DISCONNECT_CALL = 10 * 1000;
    protected final static int WAITING_TIME_FOR_BLE_SERVER_DATA_RECEIVED = 5 * 1000;
    /**
     * RSSI bounds chosen by API level. Below 28 the low and mid bounds are -86 and -85 with
     * threshold -85. From 28 on they are -76 and -75 with threshold -75. In both cases the mid
     * bound equals the mThreshold that checkMonitorForRssi compares against.
     */
    protected final static int LE_LOW_RSSI = -86;
    protected final static int LE_MID_RSSI = -85;
    protected final static int LE_LOW_RSSI_P = -76;
    protected final static int LE_MID_RSSI_P = -75;
    protected final static int LE_RSSI_THRESHOLD = -85;
    protected final static int LE_RSSI_THRESHOLD_P = -75;

    /**
     * Values stored as the AutoConnectSet RSSI checker state and read by
     * handleLEConnectionBasedRecovery: 0 is a first connection attempt, 1 means no RSSI check, and
     * 2 and 3 are the first and second RSSI checks. Value 4 is passed into runMonitorRssi but
     * mapped to 2 or 3 before storing. RECOVERY_FIRST_SCAN_RETRY shares the value 0.
     */
    protected final static int RECOVERY_FIRST_CONNECTION_RETRY = 0;
    protected final static int RECOVERY_FIRST_SCAN_RETRY = 0;
    protected final static int RECOVERY_NO_CHECK_RSSI = 1;
    protected final static int RECOVERY_CHECK_RSSI_FIRST = 2;
    protected final static int RECOVERY_CHECK_RSSI_SECOND = 3;
    protected final static int RECOVERY_CHECK_RSSI_UPPER_O_OS = 4;

    protected final static int RECOVERY_MAX_RETRY_CNT = 20;

    // Every N-th recovery try on O OS or higher, recovery is done with BT Off/On.
    protected final static int RECOVERY_CHECK_BT_SHUTDOWN_COUNT = 6;

    /**
     * Lock for the double-checked creation in getInstance. pInstance is volatile so a thread
     * reading it outside the lock sees a fully constructed handler.
     */
    protected static final Object mLocker = new Object();
    protected static volatile SCSLEAutoConnectHandler pInstance;
    /**
     * Per-instance copies of the RSSI bounds, fixed at construction from the running API level and
     * passed to runBLEMonitorRssi to start monitoring.
     */
    protected int mLeLowRssi = android.os.Build.VERSION.SDK_INT >= 28 ? LE_LOW_RSSI_P
            : LE_LOW_RSSI;
    protected int mLeMidRssi = android.os.Build.VERSION.SDK_INT >= 28 ? LE_MID_RSSI_P
            : LE_MID_RSSI;
    protected int mLeHighRssi = LE_HIGH_RSSI;

    /**
     * Delayed-message worker bound to the connection manager's looper. It is created only when a
     * Bluetooth adapter exists.
     */
    private WorkerHandler mWorkerHandler;

    protected BluetoothGattCallback mgattCallbacks = null;

    protected GearScanCallback mScanCallbacks = null;

    protected WakeLockManager mWakeLockManager = null;

    private BasicConnectionDbManager mDBManager = null;

    /**
     * mTempReason holds the last LE ACL disconnect reason, set in checkLowLevelDisconnection. The
     * two flags let onConnectedGattCallback show the LE-connected toast once and hide it on
     * repeated connects while that reason stays 62.
     */
    protected boolean mTempToastFlag = false;
    protected boolean mTempIsTargetReason = false;
    protected int mTempReason = 0;

    /**
     * Minimum RSSI at which checkMonitorForRssi drops LE. On API 28, for example, a reading of -70
     * passes -75 and triggers the disconnect, while -80 keeps waiting.
     */
    protected int mThreshold =
            android.os.Build.VERSION.SDK_INT < 28 ? LE_RSSI_THRESHOLD : LE_RSSI_THRESHOLD_P;

    /**
     * Owns LE scanning (filters, start and stop, fast or slow mode) for devices that must be found
     * by scan before GATT is opened.
     */
    protected AutoConnectScanManager mBleScanManager = null;

    /**
     * Set just before runBluetoothStateOffOn turns the adapter off, so processBluetoothStateChange
     * re-enables it on STATE_OFF and then clears it.
     */
    protected boolean mTryAutoBTEnable;

    /**
     * Stores the looper and callbacks that every GATT connection and scan reuses. The wake-lock,
     * GSIM, scan and database managers and the worker are created only when a default adapter
     * exists; otherwise they stay null.
     */
    protected SCSLEAutoConnectHandler(ConnectionManager connectionManager, Looper looper,
            BluetoothGattCallback bluetoothGattCallback, GearScanCallback gearScanCallback) {
        super(connectionManager);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mConnectionManager = connectionManager;
        mCmLooper = looper;
        mgattCallbacks = bluetoothGattCallback;
        mScanCallbacks = gearScanCallback;
        mContext = connectionManager.getApplicationContext();

        if (mBluetoothAdapter == null) {
            DLog.w(TAG, "Sorry! Bluetooth is not supported in this device");
        } else {
            mTryAutoBTEnable = false;
            mWakeLockManager = WakeLockManager.getInstance(mContext);
            mGSIMManager = GSIMManager.getInstance(mContext); // for GSIM
            mBleScanManager = new AutoConnectScanManager(mContext, mScanCallbacks, mCmLooper);
            mDBManager = new BasicConnectionDbManager(mContext);
            mWorkerHandler = new WorkerHandler(mCmLooper);
        }
    }

    /**
     * Returns null without creating anything when the connection manager or GATT callback is null;
     * a null scan callback is accepted. Once created, later calls return the same instance and
     * ignore their arguments until close clears it.
     */
    public static SCSLEAutoConnectHandler getInstance(ConnectionManager connMgr, Looper looper,
            BluetoothGattCallback bluetoothGattCallback, GearScanCallback gearScanCallback) {
        if (connMgr == null) {
            DLog.w(TAG, "SCSLEAutoConnectHandler - Sorry! ConnectionManager instance is null");
            return null;
        } else if (bluetoothGattCallback == null) {
            DLog.w(TAG,
                    "SCSLEAutoConnectHandler - Sorry! BluetoothGattCallback instance is null");
            return null;
        }

        if (pInstance == null) {
            synchronized (mLocker) {
                if (pInstance == null) {
                    pInstance = new SCSLEAutoConnectHandler(connMgr, looper, bluetoothGattCallback,
                            gearScanCallback);
                }
            }
        }
        return pInstance;
    }

    /**
     * Wraps getBondState so any exception is logged and reported as BOND_NONE. Every bonded-only
     * check in this class goes through here, so a failing query counts as not bonded.
     */
    private int getDeviceBondState(BluetoothDevice device) {
        try {
            return device.getBondState();
        } catch (Exception e) {
            DLog.w(TAG, "getDeviceBondState: problem occurs while calling getBondState, " + e.getMessage());
            e.printStackTrace();
        }
        return BluetoothDevice.BOND_NONE;
    }

    /**
     * Returns null when getName throws, and callers pass that null on unchanged.
     */
    private String getDeviceName(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (Exception e) {
            DLog.w(TAG, "getDeviceName: problem occurs while calling getName, " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the RESTART_AUTO_CONNECT step. It adds the address to the wearable state's
     * auto-connect device set if missing, then starts an LE connection for a bonded device. Unlike
     * startAutoConnection, it does not require isConnectedDeviceAddr.
     */
    protected void restartAutoConnection(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "device is NULL");
            return;
        }

        if (mWearableState == null) {
            DLog.w(TAG, "restartAutoConnection - WearableState is null");
            return;
        }

        DLog.v(TAG, "start AutoConnection for service restart");

        if (mWearableState != null) {
            if (!mWearableState.isContainDeviceSet(device.getAddress())) {
                DLog.d(TAG, "restartAutoConnection : putDeviceMacForACDeviceSet..");
                mWearableState.putDeviceMacForACDeviceSet(device.getAddress());
            } else {
                DLog.w(TAG, "restartAutoConnection - DeviceSet is already exist");
            }

            if (BluetoothDevice.BOND_BONDED == getDeviceBondState(device)) {
                connectLEDevice(device);
            }
        } else {
            DLog.w(TAG, "restartAutoConnection - Auto Connection is cancel..WearableState is null");
        }
    }

    /**
     * Runs after processConnectionStateChangeResponse sees a successful GATT connect. It decides
     * whether to toast, records which recovery stage the next REQUEST_RECOVERY takes, and
     * schedules a default scan-parameter restore 2 s later.
     */
    protected synchronized void onConnectedGattCallback(final BluetoothDevice device) {
        DLog.d(TAG,
                "connectLE History : is wearable device supported for LE random address in HostDevice : "
                        + mWearableState.getWearableProfileVersion(device.getAddress())
                        .equals("2.0"));

        DLog.d(TAG,
                "connectLE History : is Host device supported for LE random address : "
                        + mConnectionManager.isRandomLESupported());
        DLog.d(TAG,
                "connectLE History : HostDevice BT version is " + DataBuilder.getLocalBluetoothVersion() + " enum type");

        // Example: the LE link dropped with reason 62, so mTempIsTargetReason is true. The toast
        // still shows if mTempToastFlag is false, and the flag is set at the end, so a second
        // connect with the reason still 62 stays silent. Any other reason resets both flags.
        if (62 == mTempReason) {
            mTempIsTargetReason = true;
        } else {
            mTempIsTargetReason = false;
            mTempToastFlag = false;
        }

        if (!mTempToastFlag) {
            mConnectionManager.getConnectionController().showToast("LE Connected");
        } else {
            DLog.w(TAG, "Reason is 62..return toast popup running");
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "processConnectionStateChangeResponse : deviceSet is null");
            return;
        }

        // Below Android O the stage depends on the stored checker state. A set still at 0 gets
        // either a timed LE drop or RSSI monitoring. Any other state moves to the second RSSI
        // check, which makes the next recovery request cycle Bluetooth.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            boolean isSCSConnected = mWearableState.isConnected(device, Event.ServiceType.SCS);

            if (checkState(deviceSet, RECOVERY_FIRST_CONNECTION_RETRY)) {

                DLog.d(TAG, "First Attempt is true and isSCSConnected: " + isSCSConnected);

                Message message = Message.obtain();
                message.obj = device;
                message.what = MSG_LE_DISCONNECT;
                mWorkerHandler.removeMessages(MSG_LE_DISCONNECT);
                // Without an SCS connection, the LE link is dropped after 2 s regardless of signal
                // and the state becomes 1, so the next recovery request skips off/on. The
                // removeMessages call above clears an LE-disconnect timer pending for any device,
                // not only this one.
                if (!isSCSConnected) {
                    if (mWorkerHandler.sendMessageDelayed(message, LE_DISCONNECT_TIMER)) {
                        DLog.d(TAG, "Sending 2 second Delayed timer for Le disconnection");
                    } else {
                        DLog.w(TAG, "Sending 2 second Delayed timer for Le disconnection Failed");
                    }
                    deviceSet.setRSSICheckerState(RECOVERY_NO_CHECK_RSSI);
                    updateDataSet(device.getAddress(), deviceSet);
                } else if (isSCSConnected) {
                    DLog.d(TAG, "Connected SCS device.  So, request runBLEMonitorRssi");
                    runMonitorRssi(device, deviceSet, RECOVERY_CHECK_RSSI_FIRST);
                }
            } else {
                DLog.d(TAG, "Second LE request. So, request runMonitorRssi()");
                runMonitorRssi(device, deviceSet, RECOVERY_CHECK_RSSI_SECOND);
            }

        } else { // O OS or higher
            // From O on, runMonitorRssi turns state 4 into 2 or 3 using the GSIM SPP recovery try
            // count.
            DLog.d(TAG, "It must request runMonitorRssi() upper O OS");
            runMonitorRssi(device, deviceSet, RECOVERY_CHECK_RSSI_UPPER_O_OS);
        }

        // send delay message for default parameter
        Message message = Message.obtain();
        // The default-parameter restore is keyed to this device object. Removing an earlier one
        // first keeps a single pending restore, which onDisconnectedGattCallback cancels if the
        // link drops before it fires.
        message.obj = device;
        message.what = MSG_DEFAULT_LE_SCAN_PARAMETER;
        mWorkerHandler.removeMessages(MSG_DEFAULT_LE_SCAN_PARAMETER, message.obj);
        if (mWorkerHandler.sendMessageDelayed(message, DFLT_SCAN_PARAMETER_TIMER)) {
            DLog.v(TAG, "Sending 2 second Delayed timer for set default");
        } else {
            DLog.w(TAG, "Sending 2 second Delayed timer for set default failed");
        }

        if (mTempIsTargetReason) {
            mTempToastFlag = true;
        }
    }

    /**
     * Starts RSSI monitoring on the stored GATT and records the checker state, but only for an
     * address isConnectedDeviceAddr accepts. Otherwise nothing is started or stored, and state 4
     * is not mapped.
     */
    protected void runMonitorRssi(BluetoothDevice device, AutoConnectSet deviceSet, int state) {

        if (mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            runBLEMonitorRssi(device, mLeLowRssi, mLeMidRssi, mLeHighRssi);

            // Every sixth count selects the off/on stage. Counts 0, 6 and 12 give state 3, while
            // counts 1 to 5 or 7 give state 2, since 7 % 6 is 1.
            if (state == RECOVERY_CHECK_RSSI_UPPER_O_OS) {
                // request BT Off/On recovery every six count
                if ((mGSIMManager.getGSIMSppRecoveryTryCnt(device.getAddress())
                        % RECOVERY_CHECK_BT_SHUTDOWN_COUNT) == 0) {
                    state = RECOVERY_CHECK_RSSI_SECOND;
                } else {
                    state = RECOVERY_CHECK_RSSI_FIRST;
                }
            }

            DLog.d(TAG, "RSSI check state - " + state);

            deviceSet.setRSSICheckerState(state);
            updateDataSet(device.getAddress(), deviceSet);
        }
    }

    /**
     * Cancels what a live connection would still do: the pending LE-disconnect timer for all
     * devices, this device's default-parameter restore, and the BLE_CONN wake lock.
     */
    protected synchronized void onDisconnectedGattCallback(final BluetoothDevice device) {
        mWorkerHandler.removeMessages(MSG_LE_DISCONNECT);
        DLog.d(TAG, "Cancel LE disconnection alarm timer");

        // Cancel pending default parameter message
        Message message = Message.obtain();
        message.obj = device;
        message.what = MSG_DEFAULT_LE_SCAN_PARAMETER;
        mWorkerHandler.removeMessages(MSG_DEFAULT_LE_SCAN_PARAMETER, message.obj);
        DLog.v(TAG, "set LE defalut scan parameter alarm timer");
        mWakeLockManager.releaseWakeLock("BLE_CONN");
    }

    /**
     * Only a connect reported with GATT_SUCCESS counts as connected. STATE_DISCONNECTED is handled
     * whatever the status. Other states, and a connect with a failing status, fall through without
     * action.
     */
    protected synchronized void processConnectionStateChangeResponse(final BluetoothDevice device,
            int status, int newState) {

        if (device == null) {
            DLog.w(TAG, "BluetoothDevice instance is NULL");
            return;
        }

        DLog.d(TAG, "onConnectionStateChange ( " + device.getAddress() + " ) state is " + newState
                + " status is " + status);

        if (BluetoothProfile.STATE_CONNECTED == newState && status
                == BluetoothGatt.GATT_SUCCESS) {
            DLog.d(TAG,
                    "onConnectionStateChange - LE connection successful : " + device.getAddress());
            onConnectedGattCallback(device);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            DLog.d(TAG, "onConnectionStateChange - LE disconnected : " + device.getAddress());
            onDisconnectedGattCallback(device);
        }
    }

    /**
     * Handles a MSG_MONITOR_RSSI report. When the reading reaches mThreshold while the AC flag is
     * set, monitoring is stopped by passing zeros and the LE link is dropped so BR/EDR can
     * connect. Weaker readings only log, and an unlisted address or missing set is ignored.
     */
    protected void checkMonitorForRssi(BluetoothDevice device, int rssi) {
        if (device == null) {
            DLog.w(TAG, "BluetoothDevice instance is NULL");
            return;
        }

        DLog.d(TAG, "onMonitorRssi rssi value is " + rssi + " and device is " + device);
        String address = device.getAddress();

        if (mWearableState.isConnectedDeviceAddr(address)) {
            AutoConnectSet deviceSet = getDeviceSet(address);
            if (deviceSet == null) {
                DLog.w(TAG, "checkMonitorForRssi : deviceSet is null");
                return;
            }
            if (rssi >= mThreshold) {
                if (deviceSet.getAutoConnectionFlag()) {
                    DLog.v(TAG,
                            "rssi value is sufficient for AG connection establishment, disconnect BLE");

                    runBLEMonitorRssi(device, 0, 0, 0);

                    try {
                        disconnectBLEDevice(device);
                    } catch (DeadObjectException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                DLog.m(TAG, "[BLE] under mThreshold. wait for strong RSSI");
            }
        } else {
            DLog.w(TAG, "checkMonitorForRssi : device address is not available");
        }
    }

    /**
     * Returns the monitorRssi result, or false when the device is null or no GATT is stored for
     * its address. The START/STOP text only feeds the log.
     */
    protected synchronized boolean runBLEMonitorRssi(BluetoothDevice device, int lowRssi, int midRssi, int highRssi) {
        boolean result = false;
        String action = LE_LOW_RSSI == lowRssi ? "START" : "STOP";

        if (device == null) {
            return false;
        }

        BluetoothGatt bleGattInstance = getBLEGattInstance(device.getAddress());

        if (bleGattInstance != null) {
            result = BluetoothGattFactory.get()
                    .monitorRssi(bleGattInstance, lowRssi, midRssi, highRssi);
            DLog.m(TAG, "[BLE] runBLEMonitorRssi : " + action + " - " + device.getAddress());
        } else {
            DLog.w(TAG, "[BLE] runBLEMonitorRssi : btGatt is null");
        }

        return result;
    }

    /**
     * Uses the public-address connect unless the host supports random LE and the wearable has
     * notified its random-LE flag; that case uses connectGatt with autoConnect true. Without host
     * random-LE support, API levels above LOLLIPOP_MR1 also take the public-address route. A
     * connectGatt exception yields null, which connectLEDevice treats as a failed attempt.
     */
    protected BluetoothGatt RequestLEconnectionGearStaticType(BluetoothDevice device) {
        DLog.d(TAG, "RequestLEconnectionGearStaticType");
        boolean isGearNotifiedRandomLeTrueFlag = mWearableState.isGearNotifiedRandomLeTrueFlag(
                device.getAddress());

        if (mConnectionManager.isRandomLESupported()) {
            DLog.d(TAG,
                    "RequestLEconnectionGearStaticType : Random LE is Supported. connect LE");

            if (!isGearNotifiedRandomLeTrueFlag) {
                DLog.m(TAG,
                        "[BLE] RequestLEconnectionGearStaticType : use connectGattUsePublicAddr");
                return connectGattUsePublicAddr(device);
            }
            DLog.m(TAG, "[BLE] RequestLEconnectionGearStaticType : use connectGatt");
            try {
                return device.connectGatt(mContext, true, mgattCallbacks);
            } catch (Exception e) {
                DLog.w(TAG, "RequestLEconnectionGearStaticType: problem occurs while calling connectGatt, " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // M OS or higher
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                DLog.m(TAG,
                        "[BLE] RequestLEconnectionGearStaticType : M OS. use connectGattUsePublicAddr");
                return connectGattUsePublicAddr(device);
            }

            DLog.d(TAG,
                    "[BLE] RequestLEconnectionGearStaticType : Random LE is not Supported. use connectGatt");
            try {
                return device.connectGatt(mContext, true, mgattCallbacks);
            } catch (Exception e) {
                DLog.w(TAG, "RequestLEconnectionGearStaticType: problem occurs while calling connectGatt, " + e.getMessage());
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Gate on the GSIM counters. When isGearResetCnt is true, the reset-command BLE service is
     * prepared and true returned without checking the maximum. Otherwise false comes back only
     * once the maximum retry count is reached.
     */
    protected boolean checkGSIMCount(String address) {
        DLog.d(TAG, "checkGSIMCount : " + address);

        if (mGSIMManager.isGearResetCnt(address)) {
            DLog.d(TAG, "checkGSIMCount : Add BLEService - BT_RESET_COMMAND_MSG");
            WatchRecoveryManager.getInstance(mContext, mCmLooper).prepareResetCMDService();
        } else if (mGSIMManager.isMAXGSIMRetryCnt(address)) {
            DLog.w(TAG, "checkGSIMCount : reach to MAX Count. so stop AC");
            return false;
        }
        return true;
    }

    /**
     * Serves devices whose LE address differs from the BR/EDR one, or whose name matches
     * isGearFitSeries. A separated address is converted to its LE device first, and a failed
     * conversion returns null, so connectLEDevice schedules a retry.
     */
    protected BluetoothGatt RequestLEconnectionGearPublicType(BluetoothDevice device) {
        DLog.d(TAG, "RequestLEconnectionGearPublicType");
        if (mWearableState.isSeparatedLEaddrFromBR(device.getAddress())) {
            DLog.d(TAG, "RequestLEconnectionGearPublicType : covert device for LE type");
            BluetoothDevice convertDevice = mWearableState.convertLEdeviceFromBRdevice(device);
            if (null == convertDevice) {
                DLog.d(TAG,
                        " RequestLEconnectionGearPublicType : covert device was null. return");
                return null;
            } else {
                device = convertDevice;
            }
        }

        DLog.m(TAG, "[BLE] RequestLEconnectionGearPublicType : use connectGattUsePublicAddr");
        return connectGattUsePublicAddr(device);
    }

    /**
     * Calls the factory's public-address connect. When that method is missing at run time
     * (NoSuchMethodError or NoSuchMethodException), it falls back to the standard connectGatt with
     * autoConnect true. Other exceptions from the factory call are not caught here and reach the
     * caller.
     */
    protected BluetoothGatt connectGattUsePublicAddr(BluetoothDevice device) {
        BluetoothGatt btGatt = null;

        try {
            btGatt = BluetoothDeviceFactory.get()
                    .connectGattUsePublicAddr(device, mContext, mgattCallbacks);
        } catch (NoSuchMethodError e) {
            DLog.w(TAG,
                    "connectGattUsePublicAddr : use connectGatt instead of connectGattUsePublicAddr(NoSuchMethodError)");
            try {
                btGatt = device.connectGatt(mContext, true, mgattCallbacks);
            } catch (Exception e1) {
                DLog.w(TAG, "connectGattUsePublicAddr: problem occurs while calling connectGatt, " + e1.getMessage());
                e1.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            DLog.w(TAG,
                    "connectGattUsePublicAddr : use connectGatt instead of connectGattUsePublicAddr(NoSuchMethodException)");
            try {
                btGatt = device.connectGatt(mContext, true, mgattCallbacks);
            } catch (Exception e1) {
                DLog.w(TAG, "connectGattUsePublicAddr: problem occurs while calling connectGatt, " + e1.getMessage());
                e1.printStackTrace();
            }
        }
        return btGatt;
    }

    /**
     * Starts an LE scan for the wearable's separate LE address. It stops early when there is no
     * scan manager, no distinct LE address, the process is not in the owner user, or no device set
     * exists. It also stops, after the filters are set, when BR/EDR is connecting.
     */
    protected synchronized void FindGearDeviceViaBLE(BluetoothDevice brDevice, boolean fastScan) {
        if (mBleScanManager == null) {
            DLog.w(TAG, "FindGearDeviceViaBLE - mBleScanManager was null.return");
            return;
        }

        // A converted device equal to the BR/EDR device means there is no separate LE address to
        // target, so that case returns the same way as a null result.
        BluetoothDevice convertLeAddr = mWearableState.convertLEdeviceFromBRdevice(brDevice);

        if (null == convertLeAddr || convertLeAddr.equals(brDevice)) {
            DLog.w(TAG, "FindGearDeviceViaBLE - convertLeAddr was null.return");
            return;
        }

        if (!CommonUtils.isProcessRunningInOwner(mContext)) {
            DLog.d(TAG, "FindGearDeviceViaBLE : this logic must be run in owner userId(0)");
            return;
        }

        DLog.d(TAG, "FindGearDeviceViaBLE - " + convertLeAddr.getAddress());

        // The filter pairs the LE address with the BR/EDR name plus the suffix " LE". The scan
        // callback then gets the BR/EDR device as its target.
        mBleScanManager.setFilters(convertLeAddr.getAddress(), getDeviceName(brDevice) + " LE",
                fastScan);

        mScanCallbacks.setTargetAddress(brDevice);

        AutoConnectSet deviceSet = getDeviceSet(brDevice.getAddress());
        if (deviceSet == null) {
            DLog.d(TAG, "FindGearDeviceViaBLE - dataset object was null");
            return;
        }

        // Removing a pending MSG_FIND_GEAR_RESTART here means a direct call supersedes a
        // scan-failure restart that is still queued.
        mWorkerHandler.removeMessages(MSG_FIND_GEAR_RESTART);
        if (isBREDRConnectingState(brDevice)) {
            DLog.w(TAG, "BR/EDR is connecting..retrun LE Connection Reqeust");
            return;
        }
        DLog.d(TAG, "FindGearDeviceViaBLE - setAutoConnectionFlag set true, before startLEScan");
        // The AC flag is raised before scanning because stopAutoConnection reads it to decide
        // whether a running scan must be stopped.
        deviceSet.setAutoConnectionFlag(true);
        updateDataSet(brDevice.getAddress(), deviceSet);

        // Fast scans hold the BLE_SCAN wake lock for 60 100 ms, 100 ms past the slow-parameter
        // timer. Slow scans take no wake lock here.
        if (fastScan) {
            mWakeLockManager.acquireWakeLock("BLE_SCAN",
                    SLOW_LE_SCAN_TIMER + 100L);
        }
        mBleScanManager.startLEScan(fastScan);
        DLog.m(TAG, "[BLE] FindGearDeviceViaBLE was called");
    }

    /**
     * Adds one to the device set's recovery try count and stores it. The log shows the value
     * before the increment: a stored 2 becomes 3 and logs 2. Exceptions are logged and swallowed.
     */
    protected void increaseRecoveryTryCnt(String address) {
        int currentTryCnt = 0;

        AutoConnectSet deviceSet = getDeviceSet(address);
        if (deviceSet == null) {
            DLog.w(TAG, "increaseRecoveryTryCnt - deviceSet is null");
            return;

        }

        try {
            currentTryCnt = deviceSet.getRecoveryTryCnt();
            deviceSet.setRecoveryTryCnt(++currentTryCnt);
            DLog.d(TAG, "increaseRecoveryTryCnt : " + --currentTryCnt);
            updateDataSet(address, deviceSet);
        } catch (Exception e) {
            DLog.w(TAG, "increaseRecoveryTryCnt - exception", e);
        }
    }

    /**
     * Same read, increment and store as increaseRecoveryTryCnt, applied to the scan-failure
     * counter that handleLEscanFailEvent compares with LE_SCAN_FAIL_RETRY_MAX_CNT.
     */
    protected void increaseBLEScanFailRetryCnt(String address) {
        int currentTryCnt = 0;

        AutoConnectSet deviceSet = getDeviceSet(address);
        if (deviceSet == null) {
            DLog.w(TAG, "increaseBLEScanFailRetryCnt - deviceSet is null");
            return;
        }

        try {
            currentTryCnt = deviceSet.getBLEScanFailRetryCnt();
            deviceSet.setBLEScanFailRetryCnt(++currentTryCnt);
            DLog.d(TAG, "increaseBLEScanFailRetryCnt : " + --currentTryCnt);
            updateDataSet(address, deviceSet);
        } catch (Exception e) {
            DLog.w(TAG, "increaseBLEScanFailRetryCnt - exception", e);
        }
    }

    /**
     * Central LE connect step. After the bond, profile, file-encryption and duplicate checks, it
     * either starts a scan (scan-capable devices not yet found) or opens a fresh GATT, retrying
     * creation failures through the worker.
     */
    protected synchronized void connectLEDevice(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "connectLEDevice : Device is NULL");
            return;
        }

        if (BluetoothDevice.BOND_BONDED != getDeviceBondState(device)) {
            DLog.w(TAG, "connectLEDevice : bonded state is not BONDED");
            return;
        }

        // No LE attempt is made while HFP or SPP reports CONNECTING. A later trigger has to try
        // again.
        if (isConnectingServiceState(device, Event.ServiceType.HFP)
                || isConnectingServiceState(device, Event.ServiceType.SPP)) {
            DLog.w(TAG,
                    "SPP or HFP service is connecting..retrun LE Connection Reqeust");
            return;
        }

        // Blocks only when the user is still locked and the wearable lacks file-based encryption
        // support. Either condition alone lets the attempt continue.
        if (!FileEncryptionUtils.isUserUnlocked(mContext)
                && !FileEncryptionUtils.isWearableSupportFBE(mContext)) {
            DLog.m(TAG, "[FBE] connectLEDevice : wearable is not supported fbe.");
            return;
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "connectLEDevice : deviceSet is null");
            return;
        }

        // A device whose auto connection is already running returns here, so a repeated trigger
        // does not open a second GATT.
        if (isAutoConnectionRunning(device)) {
            DLog.w(TAG,
                    "connectLEDevice : LE connect request is already called..return this routine..");
            return;
        }

        boolean isSupportLEscan = mWearableState.isSupportLEScanAC(device.getAddress());

        // Scan-capable devices scan first. The found flag set by connectLEdeviceAfterLEScan lets
        // the next call reach GATT, and it is cleared below so the following attempt scans again.
        if (isSupportLEscan && !deviceSet.isFoundDevice()) {
            DLog.d(TAG, "connectLEDevice - support AC from LE scan - call FindGearDeviceViaBLE");
            increaseRecoveryTryCnt(device.getAddress());
            FindGearDeviceViaBLE(device, true);
        } else {
            // Devices without LE-scan support wait out a BR/EDR connect in progress. Scan-capable
            // devices were checked for this in FindGearDeviceViaBLE.
            if (!isSupportLEscan && isBREDRConnectingState(device)) {
                DLog.w(TAG,
                        "BR/EDR is connecting..retrun LE Connection Reqeust");
                return;
            }

            // unset wake lock for scan
            if (isSupportLEscan) {
                // The device was found, so the scan wake lock is released. setLEScanParameters
                // takes a new 60 s BLE_SCAN lock just below.
                mWakeLockManager.releaseWakeLock("BLE_SCAN");
            }

            BluetoothGatt btGatt = deviceSet.getBluetoothGatt();

            if (btGatt != null) {
                DLog.d(TAG,
                        "connectLEDevice - device " + device + " BluetoothGatt is " + btGatt);
                DLog.v(TAG, "connectLEDevice update mBluetoothGatt");
                // close the previous Gatt instance
                if (mBluetoothAdapter != null) {
                    // A previous GATT is closed through closeProfileProxy and cleared from the set
                    // before a new one is requested, so only the newest GATT stays stored.
                    mBluetoothAdapter
                            .closeProfileProxy(BluetoothProfile.GATT, btGatt);
                    DLog.d(TAG,
                            "connectLEDevice : call closeProfileProxy for Gatt instance");
                    deviceSet.setBluetoothGatt(null);
                }
            } else {
                DLog.m(TAG,
                        "connectLEDevice - device " + device + " (first Auto Connection)");
            }

            DLog.v(TAG, "connectLEDevice : set device Type for android L (> KITKAT) ");

            mWearableState.setDeviceType(device);

            // Switches to fast connection scan parameters now and queues the slow pair for one
            // minute later.
            setLEScanParameters(device);

            DLog.d(TAG, "connectLEDevice - setIsFoundDevice set : false");
            // Clearing the found flag here makes the next connectLEDevice call on a scan-capable
            // device scan again.
            deviceSet.setIsFoundDevice(false);
            updateDataSet(device.getAddress(), deviceSet);

            // Stops the attempt once the GSIM maximum is reached. The found-flag reset above stays
            // stored either way.
            if (!checkGSIMCount(device.getAddress())) {
                DLog.m(TAG,
                        "[BLE] RequestLEconnectionGearStaticType : MAX count!.so stop AC ");
                return;
            }

            // Separated LE addresses and isGearFitSeries names take the public-address route. All
            // others go through the random-LE decision.
            if (mWearableState.isSeparatedLEaddrFromBR(device.getAddress())
                    || BluetoothUtil.isGearFitSeries(getDeviceName(device))) {
                DLog.d(TAG, "connectLEDevice - address was separated or Gear fit series");
                btGatt = RequestLEconnectionGearPublicType(device);
            } else {
                btGatt = RequestLEconnectionGearStaticType(device);
            }

            // A new GATT resets the per-attempt fields. The try count goes back to 0 so a later
            // failure gets five retries again, and current status and check-passed become -1.
            if (btGatt != null) {
                DLog.i(TAG, "Gatt instance is created and Le Autoconnection is set to true");
                deviceSet.setBluetoothGatt(btGatt);
                deviceSet.setAutoConnectionFlag(true);
                deviceSet.setGattObjectTryCnt(0);
                deviceSet.setCurrentStatus(-1);
                deviceSet.setCheckPassed(-1);
                updateDataSet(device.getAddress(), deviceSet);
            } else {
                DLog.w(TAG, "btGatt is null, retry LE Connection");
                DLog.v(TAG,
                        "connectLEDevice: LE Connection not requested, set Default Scan Parameters");
                // On failure, the slow-parameter switch queued by setLEScanParameters is cancelled
                // for this device and default parameters are restored, since no connection is
                // pending.
                Message message = Message.obtain();
                message.obj = device;
                mWorkerHandler.removeMessages(MSG_LE_SCAN_PARAMETER, message.obj);
                mWearableState.setConnectionScanParameter(DEFAULT_LE_SCAN_INTERVAL,
                        DEFAULT_LE_SCAN_WINDOW);
                mWakeLockManager.releaseWakeLock("BLE_CONN");

                // Retry trace: a failure at count 4 schedules MSG_GATT_SERVICE_BINDING.
                // doGattObjectTry raises the count to 5 and calls back here, and a further failure
                // resets it to 0 and stops.
                int nRetryCnt = deviceSet.getGattObjectTryCnt();
                if (nRetryCnt < LE_CONNECTION_RETRY_MAX_CNT) {
                    DLog.v(TAG,
                            "Sending 1 second Delayed intent for for gatt object binding count is "
                                    + nRetryCnt);
                    // request LE connection after delay time.
                    message.what = MSG_GATT_SERVICE_BINDING;
                    mWorkerHandler.removeMessages(MSG_GATT_SERVICE_BINDING, message.obj);
                    if (mWorkerHandler.sendMessageDelayed(message, GATT_BINDING_SERVICE_DELAY)) {
                        DLog.d(TAG,
                                "Sending 1 second Delayed timer for Gatt oject binding is ok ");
                    } else {
                        DLog.w(TAG,
                                "Sending 1 second Delayed timer for Gatt oject binding is Failed");
                    }

                } else {
                    DLog.w(TAG, "LE connection retry count exceed, stop retry ");
                    deviceSet.setGattObjectTryCnt(0);
                    updateDataSet(device.getAddress(), deviceSet);
                }
            }
        }
    }

    /**
     * Each call replaces this device's pending slow switch. The 60 s BLE_SCAN wake lock covers the
     * time until that switch is due.
     */
    protected void setLEScanParameters(BluetoothDevice device) {
        Message message = Message.obtain();
        message.obj = device;
        message.what = MSG_LE_SCAN_PARAMETER;

        mWorkerHandler.removeMessages(MSG_LE_SCAN_PARAMETER, message.obj);

        DLog.d(TAG, "setLEScanParameters: setConnectionScanParameter() fast scan values");

        mWearableState.setConnectionScanParameter(FAST_LE_SCAN_INTERVAL, FAST_LE_SCAN_WINDOW);

        // switch to slow scan parameters after 1 minute using handler
        if (mWorkerHandler.sendMessageDelayed(message, SLOW_LE_SCAN_TIMER)) {
            DLog.d(TAG, "Sending 1 minute Delayed timer for setting slow scan parameters");
        } else {
            DLog.w(TAG, "Fail to Send 1 minute Delayed timer for setting slow scan parameters");
        }

        DLog.v(TAG, "wake start for slow le scan...");
        mWakeLockManager.acquireWakeLock("BLE_SCAN", SLOW_LE_SCAN_TIMER);
    }

    /**
     * Runs when MSG_GATT_SERVICE_BINDING fires. It stores the incremented GATT try count before
     * reconnecting, so connectLEDevice sees the new count when deciding on another retry.
     */
    protected void doGattObjectTry(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "Device is NULL");
            return;
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());

        if (deviceSet == null) {
            DLog.w(TAG, "doGattObjectTry - deviceSet is null");
            return;
        }

        int iTryCnt = deviceSet.getGattObjectTryCnt() + 1;
        deviceSet.setGattObjectTryCnt(iTryCnt);
        updateDataSet(device.getAddress(), deviceSet);
        DLog.d(TAG, "Gatt object binding trial count is " + iTryCnt);

        if (BluetoothDevice.BOND_BONDED == getDeviceBondState(device)) {
            connectLEDevice(device);
        }
    }

    /**
     * Handles a BR/EDR ACL disconnect and returns true only when it started an LE auto connection.
     * Before looking at the reason, it resets the recovery try count on LE-scan devices, stops the
     * BLE service and clears the BR/EDR connecting flag.
     */
    protected boolean checkAutoConnectStateBREDR(int reason, BluetoothDevice device) {
        DLog.d(TAG, "checkAutoConnectStateBREDR");
        if (device == null) {
            DLog.w(TAG, "device is null ");
            return false;
        }

        if (!BluetoothUtil.isPaired(device.getAddress())) {
            DLog.d(TAG, "it is not paired device. so return false");
            return false;
        }

        boolean isConnectedDeviceAddr = mWearableState.isConnectedDeviceAddr(device.getAddress());
        boolean isScsPreference = mWearableState.isScsPreference(device.getAddress());

        DLog.d(TAG, "SPP status : " + mWearableState
            .getServiceState(device, Event.ServiceType.SPP).toString());

        if (mWearableState.isSupportLEScanAC(device.getAddress())) {
            AutoConnectSet deviceSet = getDeviceSet(device.getAddress());

            if (deviceSet != null) {
                deviceSet.setRecoveryTryCnt(0);
                DLog.d(TAG, "setFindLEDeviceTryCnt init ");
            }
        }

        WatchRecoveryManager.getInstance(mContext, mCmLooper).stopBLEService(true);
        mWearableState.setBREDRConnectingFlag(device, false);

        DLog.v(TAG, "ACL_DISCONNECT, set BREDR flag to flase");

        // Reasons 5 and 68 (bond removed or authentication failure, per the log) end without
        // reconnecting. Reason 22 (local disconnect) ends unless the address is still listed; if
        // it is, it falls into the 19 path.
        switch (reason) {
            // user removed or authentication fail case
            case 5:
            case 68:
                DLog.w(TAG, "USER_REMOVED_BOND or AUTH_FAIL - Do nothing");
                return false;
            case 22:
                // local disconnect case is call disconnect api from local.
                if (!isConnectedDeviceAddr) {
                    DLog.d(TAG, "BR/EDR link Local Disconnect & HM requested.");
                    return false;
                }
                // fall through intended
            case 19:
                // Reaching the GSIM maximum here resets the SPP recovery counter instead of
                // stopping, so counting starts over. checkGSIMCount may also prepare the
                // reset-command service as a side effect.
                if (!checkGSIMCount(device.getAddress())) {
                    DLog.d(TAG,
                            "REMOTE_USER_DISCONNECTION and MAX count. Reset spp recovery count.");
                    mGSIMManager.initGSIMSppRecoveryTryCnt(device.getAddress());
                }

                // On levels strictly above O, a running auto connection is torn down and handed to
                // restartAutoConnectionWithStandard instead of reconnecting here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    if (isAutoConnectionRunning(device)) {
                        try {
                            disconnectBLEDevice(device);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        restartAutoConnectionWithStandard(device);
                        return false;
                    }
                }
                break;
            default:
                break;
        }

        // Other reasons, and the fall-through cases, reconnect only when the adapter is ON, the
        // address is listed and the device is bonded. SCS is also connected when preferred and not
        // already connected, connecting or logged out.
        if (mBluetoothAdapter != null && BluetoothAdapter.STATE_ON == mBluetoothAdapter
                .getState()) {
            if (!isConnectedDeviceAddr) {
                DLog.d(TAG, "BR/EDR link Local Disconnect & HM requested.");
            } else {
                if (BluetoothDevice.BOND_BONDED == getDeviceBondState(device)) {
                    DLog.d(TAG, "BR/EDR disconnected & AC condition");

                    startAutoConnection(device);

                    if (isScsPreference && !isEnableSCSServiceState(device)) {
                        DLog.d(TAG, "SCS is also AC condition. do it");
                        connectSCS(device);
                    }
                    return true;
                } else {
                    DLog.w(TAG, "it is not BONDED device.");
                }
            }
        } else {
            DLog.w(TAG, "Bluetooth OFF state or object is null ");
        }
        return false;
    }

    /**
     * Follows an LE link the host dropped (reason 22). It stops the BLE service even for a null
     * device and clears the AC flag and timers. For a listed address it bumps the first SPP retry
     * count, then either disconnects SCS or, when SCS is idle, reconnects all BT profiles after
     * 500 ms.
     */
    protected void AfterDisconnectLEfromLocal(final BluetoothDevice device) {
        DLog.d(TAG, "AfterDisconnectLEfromLocal");
        WatchRecoveryManager.getInstance(mContext, mCmLooper).stopBLEService(true);

        if (device == null) {
            DLog.w(TAG, "AfterDisconnectLEfromLocal : device is null");
            return;
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "AfterDisconnectLEfromLocal : deviceSet is null");
            return;
        }

        clearFlagAndTimer(device, true);

        if (mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            updateDataSet(device.getAddress(), deviceSet);
        } else {
            DLog.w(TAG, "device address is not available");
            return;
        }

        mGSIMManager.addSPPRetryFirstCntOnly(device.getAddress());

        // Connected, logged-out or connecting SCS is disconnected with the remote flag set.
        // Disconnecting SCS only gets the flag. Any other state clears the flag and goes straight
        // to the profile reconnect.
        if (isSCSServiceConnected(device)) {
            deviceSet.setRemoteFlag(true);
            updateDataSet(device.getAddress(), deviceSet);

            DLog.d(TAG,
                    "AfterDisconnectLEfromLocal : SCS state is in Connected state. Disconnect SCS ");
            disconnectSCS(device);
        } else {
            Event.ServiceState state = mWearableState.getServiceState(device,
                    Event.ServiceType.SCS);
            if (state.equals(Event.ServiceState.CONNECTING)) {
                deviceSet.setRemoteFlag(true);
                updateDataSet(device.getAddress(), deviceSet);

                DLog.d(TAG,
                        "AfterDisconnectLEfromLocal : SCS state is  in Connecting/Uknown state. Disconnect SCS ");
                disconnectSCS(device);
            } else if (state.equals(Event.ServiceState.DISCONNECTING)) {
                DLog.d(TAG,
                        "AfterDisconnectLEfromLocal : SCS state is  in disConnecting. set remote flag to  true");
                deviceSet.setRemoteFlag(true);
                updateDataSet(device.getAddress(), deviceSet);
            } else {
                deviceSet.setRemoteFlag(false);
                updateDataSet(device.getAddress(), deviceSet);

                // The BLE_CONN wake lock spans the same 500 ms as the posted connectAllBTProfile
                // call.
                new Handler(mCmLooper).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                mConnectionManager.getConnectionController()
                                        .connectAllBTProfile(device);

                                DLog.d(TAG,
                                        "AfterDisconnectLEfromLocal : SCS state is not in Connected state. ConnectAllBT ");
                            }
                        }, LE_DISCONNECT_DELAY_TIME
                );
                mWakeLockManager
                        .acquireWakeLock("BLE_CONN", LE_DISCONNECT_DELAY_TIME);
            }
        }
    }

    /**
     * Handles an LE ACL disconnect. It returns true only from the default branch, after starting
     * auto connection. Unpaired devices, and an adapter that is off or turning off, give false
     * before anything else runs.
     */
    protected boolean checkAutoConnectStateLE(int reason, BluetoothDevice device) {
        DLog.d(TAG, "checkAutoConnectStateLE");

        if (device == null) {
            DLog.w(TAG, "checkAutoConnectStateLE : device is null");
            return false;
        }

        if (!BluetoothUtil.isPaired(device.getAddress())) {
            DLog.d(TAG, "it is not paired device. so return false");
            return false;
        }

        // Read Disconnection Reason, when already bluetooth turning off case
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF
                || bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            DLog.w(TAG, "btAdapter state is STATE_TURNING_OFF or STATE_OFF. so return false.");
            return false;
        }

        // For separated LE addresses, reasons other than 62 and 22 also disconnect the stored
        // GATT.
        if (reason != 62 &&
                reason != 22 &&
                mWearableState.isSeparatedLEaddrFromBR(device.getAddress())) {
            DLog.d(TAG, " checkAutoConnectStateLE - get gatt object");
            BluetoothGatt btGatt = getBLEGattInstance(device.getAddress());
            if (null != btGatt) {
                DLog.d(TAG, " checkAutoConnectStateLE - call btGatt.disconnect()");
                try {
                    btGatt.disconnect();
                } catch (Exception e) {
                    DLog.w(TAG, "checkAutoConnectStateLE - problem occurs while calling disconnect, " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        // When the GSIM reset count is reached, the wearable is expected to recover by itself.
        // Whatever reason arrived is then handled as a local disconnect (22).
        if (mGSIMManager.isGearResetCnt(device.getAddress())) {
            DLog.w(TAG,
                    "GM can't expect reason. because gear do recovery when gear received reset cmd");
            reason = 22;
        }

        // When LE link loss from local & remotely
        switch (reason) {
            case 22:
                DLog.d(TAG, "LOCAL_USER_DISCONNECTION..request SPP & HFP Connection");
                AfterDisconnectLEfromLocal(device);
                break;
            // Reason 16 (accept timeout, per the log) cycles the adapter, unless
            // runBluetoothStateOffOn finds another headset on HFP and refreshes instead.
            case 16:
                DLog.w(TAG,
                        "CONNECTION_ACCEPT_TIME_OUT_EXCEEDED = do runBluetoothStateOffOn");
                if (mBluetoothAdapter == null) {
                    DLog.w(TAG,
                            "BluetoothAdapter instance is null..BT Off/On fail" + device);
                } else {
                    runBluetoothStateOffOn(device);
                }
                break;
            case 62:
                DLog.w(TAG, "CONN_FAILED_TO_BE_EASTABLISHED - Do nothing");
                break;
            case 68:
                DLog.w(TAG, "USER_REMOVED_BOND - Do nothing");
                break;
            // Any other reason reconnects only when the address is listed, the device is bonded
            // and SPP is not already connected. clearFlagAndTimer resets the AC flag first; its
            // false result (no device set) aborts with false.
            default:
                DLog.d(TAG, "it is not expected reason  -" + reason);

                DLog.d(TAG, "we need to LE connect again");

                if (!mWearableState.isConnectedDeviceAddr(device.getAddress())) {
                    break;
                }
                if (BluetoothDevice.BOND_BONDED != getDeviceBondState(device)) {
                    DLog.w(TAG, "device address is not available");
                    break;
                }
                if (mWearableState.isConnected(device, Event.ServiceType.SPP)) {
                    DLog.w(TAG, "BR/EDR was connected so return");
                    break;
                }

                if (!clearFlagAndTimer(device, true)) {
                    DLog.w(TAG, "checkLowLevelDisconnection() : FAIL");
                    return false;
                }

                startAutoConnection(device);
                return true;
        }
        return false;
    }

    /**
     * Entry point for ACTION_ACL_DISCONNECTED. Only LE disconnects update mTempReason for the next
     * toast decision, and the link type picks the BR/EDR or LE handler; other link types are
     * logged and dropped. A missing device set stops processing after mTempReason is recorded.
     */
    protected void checkLowLevelDisconnection(final BluetoothDevice device, int reason,
            int linkType) {
        if (device == null) {
            DLog.w(TAG, "Device is NULL");
            return;
        }
        DLog.m(TAG,
                "ACTION_ACL_DISCONNECTED, reason is " + reason + " linktype is " + linkType);

        if (BluetoothDevice.TRANSPORT_LE == linkType) {
            mTempReason = reason;
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "checkLowLevelDisconnection : deviceSet is null");
            return;
        }

        if (BluetoothDevice.TRANSPORT_BREDR == linkType) {
            if (checkAutoConnectStateBREDR(reason, device)) {
                DLog.d(TAG, "AutoConnection is started (LE)");
            }
        } else if (BluetoothDevice.TRANSPORT_LE == linkType) {
            if (checkAutoConnectStateLE(reason, device)) {
                DLog.d(TAG, "AutoConnection is started (SPP)");
            }
        } else {
            DLog.w(TAG, "Auto Connection is not working as suitable ACL_DISCONNECT reason");
        }
    }

    /**
     * Cycles Bluetooth to recover. If another headset holds HFP, the adapter stays on and auto
     * connection is refreshed instead. Otherwise mTryAutoBTEnable is set first so the coming
     * STATE_OFF turns the adapter back on. The factory shutdown is tried, and plain disable is the
     * fallback when that method is missing.
     */
    protected void runBluetoothStateOffOn(BluetoothDevice device) {
        if (null == mBluetoothAdapter) {
            return;
        }

        if (isOtherHFPdeviceConnected()) {
            refreshAutoConnection(device);
            return;
        }
        mTryAutoBTEnable = true;
        DLog.m(TAG, "[RECOVERY] runBluetoothStateOffOn is running");
        try {
            DLog.d(TAG, "BT shutdown - BluetoothAdapter");
            BluetoothAdapterFactory.get().shutdown(mBluetoothAdapter);

        } catch (NoSuchMethodError e) {
            // fall back to disable when shutdown is not available
            DLog.w(TAG, "BT disable - BluetoothAdapter");
            try {
                mBluetoothAdapter.disable();
            } catch (Exception e1) {
                DLog.w(TAG, "runBluetoothStateOffOn: problem occurs while calling disable, " + e1.getMessage());
                e1.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            DLog.w(TAG, "BT disable - BluetoothAdapter");
            try {
                mBluetoothAdapter.disable();
            } catch (Exception e1) {
                DLog.w(TAG, "runBluetoothStateOffOn: problem occurs while calling disable, " + e1.getMessage());
                e1.printStackTrace();
            }
        }
    }

    /**
     * Asks the HFP profile handler whether a headset is connected. A missing handler counts as
     * none.
     */
    protected boolean isOtherHFPdeviceConnected() {
        boolean result = false;
        HFPHandler hfpHandler = (HFPHandler) mConnectionManager.getServiceController().getProfileHandler(Event.ServiceType.HFP.name());
        if (hfpHandler != null) {
            result = hfpHandler.isConnectedHeadsetDevice();
        }

        DLog.d(TAG, "isOtherHFPdeviceConnected - " + result);
        return result;
    }

    /**
     * Resets a bonded device to a first-attempt state before reconnecting. This covers the SPP and
     * GSIM retry counts, the BR/EDR connecting flag, the found flag, checker state 0 and the AC
     * flag. Null or unbonded devices are ignored.
     */
    protected void refreshAutoConnection(BluetoothDevice device) {

        if (device != null && BluetoothDevice.BOND_BONDED == getDeviceBondState(device)) {
            // deviceSet is set to default to begin LE connection at first.
            initRetryCnt(device);
            initGSIMRetryCnt(device);

            DLog.v(TAG, "unset BR/EDR and AC flag ");
            mWearableState.setBREDRConnectingFlag(device, false);

            AutoConnectSet deviceSet = getDeviceSet(device.getAddress());

            if (deviceSet != null) {
                deviceSet.setIsFoundDevice(false);
                deviceSet.setRSSICheckerState(RECOVERY_FIRST_CONNECTION_RETRY);
                updateDataSet(device.getAddress(), deviceSet);
                clearFlagAndTimer(device, true);
            }

            // AutoConnect
            DLog.d(TAG, "BluetoothStateChange - call connectLEDevice");
            connectLEDevice(device);
        }

    }

    /**
     * Reconnects only when the wearable state lists the address and the device is bonded. It is
     * used by the disconnect handlers, the delayed recovery message and the HFP-failure step.
     */
    protected void startAutoConnection(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "device is NULL");
            return;
        }

        if (mWearableState == null) {
            DLog.w(TAG, "startAutoConnection - WearableState is null");
            return;
        }

        if (mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            if (BluetoothDevice.BOND_BONDED == getDeviceBondState(device)) {
                connectLEDevice(device);
            }
        } else {
            DLog.w(TAG, "device address is not available");
        }
    }

    /**
     * On STATE_OFF, a self-initiated cycle re-enables the adapter once and the flag is cleared, so
     * a power-off this class did not start is not reversed. SCS is then requested when preferred.
     * On STATE_ON, auto connection is refreshed, and refreshAutoConnection ignores a null device.
     */
    protected void processBluetoothStateChange(BluetoothDevice device, int data) {
        if (BluetoothAdapter.STATE_OFF == data) {
            DLog.v(TAG, "BlueTooth State is set OFF : " + mTryAutoBTEnable);

            if (mTryAutoBTEnable) {
                DLog.d(TAG,
                        "Let replace Bluetooth STATE-OFF with STATE-ON (STATE-OFF -> STATE-ON)");
                mTryAutoBTEnable = false;
                try {
                    mBluetoothAdapter.enable();
                } catch (Exception e) {
                    DLog.w(TAG, "processBluetoothStateChange: problem occurs while calling enable, " + e.getMessage());
                    e.printStackTrace();
                }
            }

            if (device != null) {
                DLog.v(TAG, "go to the SCS connection logic");

                if (mWearableState.isScsPreference(device.getAddress())) {
                    DLog.d(TAG,
                            "SCS preference is true. try to Connect SCS for device  "
                                    + device.getAddress());
                    if (!isEnableSCSServiceState(device)) {
                        connectSCS(device);
                    } else {
                        DLog.d(TAG,
                                "SCS is in enabling state already.   " + device.getAddress());
                    }
                } else {
                    DLog.d(TAG,
                            "SCS preference is false. Dont Connect SCS for device  "
                                    + device.getAddress());
                }
            }
        } else if (BluetoothAdapter.STATE_ON == data) {
            DLog.d(TAG, "change BlueTooth State(STATE-ON)");
            refreshAutoConnection(device);
        }
    }

    /**
     * Scan-hit callback. A result arriving while no scan is running is treated as already handled.
     * Otherwise the hit and its RSSI are written to the connection database and the LE connect
     * begins.
     */
    protected void foundGearDevice(BluetoothDevice device, int rssi) {
        if (device == null) {
            DLog.w(TAG, "foundGearDevice - device instance is NULL");
            return;
        }

        if (!mBleScanManager.isLEScanRunning()) {
            DLog.w(TAG, "foundGearDevice - device already found ");
            return;
        }

        DLog.d(TAG, "foundGearDevice - " + getDeviceName(device) + "'s rssi : " + rssi);
        writeBasicConnectionDb(device.getAddress(), EnumConstants.ReasonType.FOUND_DEVICE.toString(),
                String.valueOf(rssi));
        connectLEdeviceAfterLEScan(device);
    }

    /**
     * Appends one row per call, with an id taken from the current row count: three rows give id
     * "4". The cursor is closed after the insert, and the database is closed in every case,
     * including when open fails.
     */
    public void writeBasicConnectionDb(String address, String state, String reason) {
        DLog.d(TAG, "writeBasicConnectionDb() - FOUND_DEVICE case");
        try {
            if (mDBManager.open() != null) {
                Cursor cursor = mDBManager.fetch();
                try {
                    String id = String.valueOf(cursor.getCount() + 1);
                    DLog.d(TAG, "writeBasicConnectionDb - new id: " + mDBManager.insert(id, address,
                            state, reason, 0.0, 0.0));
                } catch (Exception e) {
                    DLog.w(TAG, "writeBasicConnectionDb() - Exception occurred");
                    e.printStackTrace();
                } finally {
                    // close cursor
                    cursor.close();
                }
            } else {
                DLog.d(TAG, "writeBasicConnectionDb() - can not open database");
            }
        } catch (Exception e) {
            DLog.w(TAG, "writeBasicConnectionDb() - Exception : can not open database");
            e.printStackTrace();
        } finally {
            mDBManager.close();
        }
    }

    /**
     * Scan-failure path. Counts below LE_SCAN_FAIL_RETRY_MAX_CNT queue MSG_FIND_GEAR_RESTART 1 s
     * later under a 1 s scan wake lock; the worker then bumps the count and rescans. At 5, the
     * device moves to the standard handler. The error code is only logged.
     */
    protected void handleLEscanFailEvent(BluetoothDevice device, int errorcode) {
        if (device == null) {
            DLog.w(TAG, "handleLEscanFailEvent - device instance is NULL");
            return;
        }

        DLog.d(TAG,
                "handleLEscanFailEvent - errorcode : " + errorcode + " name :" + getDeviceName(device));
        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "handleLEscanFailEvent - deviceSet is null");
            return;
        }

        // retry LE scan until the max count, then restart with standard auto connection
        int maxCnt = deviceSet.getBLEScanFailRetryCnt();

        if (maxCnt < LE_SCAN_FAIL_RETRY_MAX_CNT) {
            DLog.d(TAG, "handleLEscanFailEvent - FindLEDeviceAfterScanFailTryCnt : " + maxCnt);

            Message message = new Message();
            message.what = MSG_FIND_GEAR_RESTART;
            message.obj = device;
            mWorkerHandler.sendMessageDelayed(message, LE_SCAN_DELAY_TIME);
            mWakeLockManager.acquireWakeLock("BLE_SCAN", LE_SCAN_DELAY_TIME);
        } else {
            DLog.d(TAG, "handleLEscanFailEvent - reach the max count");
            restartAutoConnectionWithStandard(device);
        }
    }

    protected void restartAutoConnectionWithStandard(BluetoothDevice device) {
        // 1. reset try cnt
        // 2. stop ble scan
        // 3. remove ble scan retry timer
        // 4. request auto connection restart with a changed AC handler
        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG,
                    "restartAutoConnectionWithStandard() - deviceSet is null");
            return;
        }

        deviceSet.setBLEScanFailRetryCnt(0);
        updateDataSet(device.getAddress(), deviceSet);

        mBleScanManager.stopLEScan();
        mWorkerHandler.removeMessages(MSG_FIND_GEAR_RESTART);

        clearFlagAndTimer(device, true);

        DLog.d(TAG,
                "restartAutoConnectionWithStandard() - AUTO_CONNECTION_BOOL_CHANGE_AC_HANDLER");

        Bundle wearableDeviceBundle = DeviceConverter.convertToItemBundle(device);

        Bundle sendMsgBundle = new Bundle();
        sendMsgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                wearableDeviceBundle);
        sendMsgBundle.putString("AUTO_CONNECTION_STRING_STEP",
                "RESTART_AUTO_CONNECT");
        sendMsgBundle.putBoolean("AUTO_CONNECTION_BOOL_CHANGE_AC_HANDLER",
                true);
        // Command 23 carries the device bundle, the RESTART_AUTO_CONNECT step and the
        // change-handler flag, handing the device to a different auto-connect handler.
        mConnectionManager.requestCommand(23, sendMsgBundle);
    }

    /**
     * Worker target for MSG_FIND_GEAR_RESTART. It counts the failure before stopping the old scan
     * and starting a fast one.
     */
    protected void restartFindGearDeviceViaBLE(BluetoothDevice device) {
        DLog.d(TAG,
                "restartFindGearDeviceViaBLE  - retry LE scan, because scan fail");

        increaseBLEScanFailRetryCnt(device.getAddress());
        mBleScanManager.stopLEScan();
        FindGearDeviceViaBLE(device, true);
    }

    /**
     * Stops the scan, marks the device found, zeroes the scan-failure count and clears the AC flag
     * that FindGearDeviceViaBLE set. It then calls connectLEDevice, which now takes the GATT
     * branch.
     */
    protected void connectLEdeviceAfterLEScan(BluetoothDevice brDevice) {
        DLog.d(TAG, "connectLEdeviceAfterLEScan - start connectLEDevice");

        mBleScanManager.stopLEScan();

        AutoConnectSet deviceSet = getDeviceSet(brDevice.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "stopAutoConnection : deviceSet is null");
            return;
        }

        deviceSet.setIsFoundDevice(true);
        deviceSet.setBLEScanFailRetryCnt(0);
        updateDataSet(brDevice.getAddress(), deviceSet);

        clearFlagAndTimer(brDevice, true);

        // Request LE Connection
        connectLEDevice(brDevice);
    }

    /**
     * Drops the LE link but leaves the GATT object stored, for connectLEDevice to close later.
     * When GSIM still awaits server data, a 5 s wake lock and a 5 s delayed BLE-service stop come
     * first. Nothing in the body throws DeadObjectException, though callers still catch it.
     */
    protected synchronized void disconnectBLEDevice(BluetoothDevice device)
            throws DeadObjectException {
        DLog.d(TAG, "disconnectBLEDevice");
        if (device == null) {
            DLog.d(TAG, "device is null");
            return;
        }

        if (mGSIMManager.isNeedWait4ServerResp(device.getAddress())) {
            mWakeLockManager.acquireWakeLock("BLE_CONN", WAITING_TIME_FOR_BLE_SERVER_DATA_RECEIVED);
            WatchRecoveryManager.getInstance(mContext, mCmLooper).stopBLEServiceDelayed(WAITING_TIME_FOR_BLE_SERVER_DATA_RECEIVED);
        }

        DLog.v(TAG, "disconnectBLEDevice to connect AG");
        BluetoothGatt btGatt = getBLEGattInstance(device.getAddress());

        if (btGatt != null) {
            DLog.d(TAG, "call disconnect LE");
            try {
                btGatt.disconnect();
            } catch (Exception e) {
                DLog.w(TAG, "disconnectBLEDevice: problem occurs while calling disconnect, " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops auto connection for a device; passing removeDelayedMsg false keeps a pending recovery
     * restart. The AC flag is read before clearFlagAndTimer clears it, because that earlier value
     * decides whether a scan or an LE link must be stopped.
     */
    protected void stopAutoConnection(BluetoothDevice device, boolean removeDelayedMsg) {
        if (device == null) {
            DLog.w(TAG, "stopAutoConnection - device is null");
            return;
        }

        String address = device.getAddress();

        AutoConnectSet deviceSet = getDeviceSet(address);
        if (deviceSet == null) {
            DLog.w(TAG, "stopAutoConnection : deviceSet is null");
            return;
        }

        boolean isConnectionRunning = deviceSet.getAutoConnectionFlag();
        clearFlagAndTimer(device, removeDelayedMsg);

        if (mWearableState.isUsedDevice(address)) {
            DLog.d(TAG, "stopAutoConnection - isUsedDevice : true");

            if (removeDelayedMsg) {
                mWorkerHandler.removeMessages(MSG_WAIT_AUTOCONNECT_SERVICE, device);
                DLog.d(TAG, "stopAutoConnection - remove delayed AC handler");
            }

            if (isConnectionRunning) {
                // Scan-capable devices with a scan running only stop the scan. Otherwise the LE
                // link is dropped, this device's slow-switch timer is removed and default
                // parameters are restored.
                if (mWearableState.isSupportLEScanAC(address)
                        && mBleScanManager.isLEScanRunning()) {
                    DLog.d(TAG, "BLE scan logic - StopLEScan");
                    mBleScanManager.stopLEScan();
                    mWakeLockManager.releaseWakeLock("BLE_SCAN");
                } else {
                    try {
                        DLog.d(TAG, "BLE connection logic - disconnectBLEDevice");
                        disconnectBLEDevice(device);
                        mWakeLockManager.releaseWakeLock("BLE_CONN");
                        // disconnect after set default LE parameter
                        DLog.v(TAG,
                                "handleMessages: setConnectionScanParameter() defalut scan values");
                        Message message = Message.obtain();
                        message.obj = device;
                        message.what = MSG_DEFAULT_LE_SCAN_PARAMETER;
                        mWorkerHandler.removeMessages(MSG_LE_SCAN_PARAMETER, message.obj);
                        mWearableState.setConnectionScanParameter(DEFAULT_LE_SCAN_INTERVAL,
                                DEFAULT_LE_SCAN_WINDOW);
                    } catch (DeadObjectException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DLog.w(TAG, "stopAutoConnection - isUsedDevice : false");
        }
    }

    /**
     * Compares the state names as text. A null device counts as not connecting.
     */
    protected boolean isConnectingServiceState(BluetoothDevice device, Event.ServiceType type) {
        if (device == null) {
            DLog.w(TAG, "isConnectingServiceState - device is null");
            return false;
        }

        Event.ServiceState state = mWearableState.getServiceState(device, type);
        DLog.d(TAG,
                "Current State(is connecting...?) - " + type.toString() + " : " + state.toString());

        return state.toString().equals(Event.ServiceState.CONNECTING.toString());
    }

    protected boolean isBREDRConnectingState(BluetoothDevice device) {
        return mWearableState.isBREDRConnecting(device);
    }

    /**
     * Recovery restart for a listed device. All profiles are disconnected first, then
     * MSG_WAIT_AUTOCONNECT_SERVICE restarts auto connection 10 s later under a matching wake lock.
     * A repeat call replaces the pending message for the same device object.
     */
    protected synchronized void processRecovery(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "processRecovery - device is null");
            return;
        }

        if (!mWearableState.isConnectedDeviceAddr(device.getAddress())) {
            DLog.w(TAG, "processRecovery : this device is not connected previously");
            return;
        }

        // Disconnect all profiles (SPP/HFP/SCS) before restarting auto connection
        disconnectAllProfile(device);

        Message message = Message.obtain();
        message.obj = device;
        message.what = MSG_WAIT_AUTOCONNECT_SERVICE;

        mWorkerHandler.removeMessages(MSG_WAIT_AUTOCONNECT_SERVICE, message.obj);

        if (mWorkerHandler.sendMessageDelayed(message, WAITING_TIME_FOR_DISCONNECT_CALL)) {
            DLog.d(TAG, "Sending 10 second Delayed timer for LE connection");
        }
        DLog.v(TAG, "wake start...");
        mWakeLockManager
                .acquireWakeLock("BLE_CONN", WAITING_TIME_FOR_DISCONNECT_CALL);
    }

    /**
     * Returns false only for a null device or a missing set. Otherwise the AC flag is cleared and
     * stored, BLE_CONN is released, and the delayed recovery message is removed unless
     * removeDelayedMsg is false.
     */
    private boolean clearFlagAndTimer(BluetoothDevice device, boolean removeDelayedMsg) {
        if (device == null) {
            DLog.w(TAG, "clearFlagAndTimer() : device is null");
            return false;
        }

        AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
        if (deviceSet == null) {
            DLog.w(TAG, "clearFlagAndTimer() : deviceSet is null");
            return false;
        }

        DLog.d(TAG, "clearFlagAndTimer() : set AC flag FALSE and remove timer");

        deviceSet.setAutoConnectionFlag(false);
        updateDataSet(device.getAddress(), deviceSet);

        if (removeDelayedMsg) {
            mWorkerHandler.removeMessages(MSG_WAIT_AUTOCONNECT_SERVICE, device);
        } else {
            DLog.d(TAG, "shouldn't remove MSG_WAIT_AUTOCONNECT_SERVICE when recovery");
        }

        mWakeLockManager.releaseWakeLock("BLE_CONN");

        return true;
    }

    /**
     * Requests an SCS connection through connection-manager command 21, with the device bundle and
     * the service type.
     */
    protected void connectSCS(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "connect SCS device is null");
            return;
        }

        Bundle wearableDeviceBundle = DeviceConverter.convertToItemBundle(device);
        Bundle sendMsgBundle = new Bundle();
        sendMsgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                wearableDeviceBundle);
        sendMsgBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());

        DLog.d(TAG, "connection with SCS");

        mConnectionManager.requestCommand(21, sendMsgBundle);
    }

    /**
     * Builds the same bundle as connectSCS and sends it as command 36.
     */
    protected void disconnectSCS(BluetoothDevice device) {
        if (device == null) {
            DLog.w(TAG, "disconnect SCS device is null");
            return;
        }

        Bundle wearableDeviceBundle = DeviceConverter.convertToItemBundle(device);
        Bundle sendMsgBundle = new Bundle();
        sendMsgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                wearableDeviceBundle);
        sendMsgBundle.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.SCS.name());

        DLog.d(TAG, "disconnection with SCS");
        mConnectionManager
                .requestCommand(36, sendMsgBundle);
    }

    /**
     * True for CONNECTED, CONNECTING or LOGGED_OUT, the states in which a new SCS connect is
     * skipped. isSCSServiceConnected below leaves out CONNECTING.
     */
    protected boolean isEnableSCSServiceState(BluetoothDevice device) {
        Event.ServiceState state = mWearableState.getServiceState(device, Event.ServiceType.SCS);
        if (state.equals(Event.ServiceState.CONNECTED) || state.equals(Event.ServiceState.CONNECTING)
                || state.equals(Event.ServiceState.LOGGED_OUT)) {
            DLog.d(TAG, "SCS Service State is " + state);
            return true;
        }
        return false;
    }

    protected boolean isSCSServiceConnected(BluetoothDevice device) {
        Event.ServiceState state = mWearableState.getServiceState(device, Event.ServiceType.SCS);

        if (state.equals(Event.ServiceState.CONNECTED) || state.equals(Event.ServiceState.LOGGED_OUT)) {
            DLog.d(TAG, "SCS Service State is " + state);
            return true;
        }
        return false;
    }

    /**
     * Reads the set straight from the wearable state rather than through getDeviceSet. A null
     * address or missing set yields null, which callers treat as having no link.
     */
    protected BluetoothGatt getBLEGattInstance(String macAddr) {
        BluetoothGatt btGatt = null;
        if (macAddr == null) {
            return null;
        }

        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(macAddr);
        if (deviceSet == null) {
            DLog.w(TAG, "deviceSet is null!!");
        } else {
            btGatt = deviceSet.getBluetoothGatt();
        }

        return btGatt;
    }

    /**
     * Dispatches on AUTO_CONNECTION_STRING_STEP, and an unknown step does nothing. Int extras
     * missing from the bundle read as 0, so an absent RSSI arrives as 0.
     */
    @Override
    public void sendCommandMessage(final BluetoothDevice device, Bundle bundle) {
        DLog.v(TAG, "enter sendCommandMessage working method");
        String step = bundle.getString("AUTO_CONNECTION_STRING_STEP");

        if (step.equals("ACTION_ACL_DISCONNECTED")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : ACTION_ACL_DISCONNECTED");

            checkLowLevelDisconnection(
                    device,
                    bundle.getInt(BluetoothDeviceFactory.get().getExtraDisconnectionReason()),
                    bundle.getInt(BluetoothDeviceFactory.get().getExtraLinkType()));
        } else if (step.equals("MSG_GATT_CONNECTION_STATE_CHANGE")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : MSG_GATT_CONNECTION_STATE_CHANGE");

            processConnectionStateChangeResponse(
                    device,
                    bundle.getInt("AUTO_CONNECTION_INT_GATT_STATE"),
                    bundle.getInt("AUTO_CONNECTION_INT_GATT_NEWSTATE"));
        } else if (step.equals("MSG_MONITOR_RSSI")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : MSG_MONITOR_RSSI");

            checkMonitorForRssi(device,
                    bundle.getInt("AUTO_CONNECTION_INT_MONITOR_RSSI"));
        } else if (step.equals("ACTION_STATE_CHANGED")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : ACTION_STATE_CHANGED");

            processBluetoothStateChange(
                    device,
                    bundle.getInt("BUNDLE_CMKEY_INT_BLUETOOTHADAPTER_STATE"));
        } else if (step.equals("MSG_FOUND_DEVICE")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : MSG_FOUND_DEVICE");

            foundGearDevice(device,
                    bundle.getInt("AUTO_CONNECTION_INT_MONITOR_RSSI"));
        } else if (step.equals("MSG_LE_SCAN_FAIL_CALLBACK")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : MSG_LE_SCAN_FAIL_CALLBACK");

            handleLEscanFailEvent(device,
                    bundle.getInt("BUNDLE_CMKEY_STRING_ERRORCODE"));
        } else if (step.equals("REQUEST_RECOVERY")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : REQUEST_RECOVERY");

            if (device == null) {
                DLog.w(TAG, "sendCommandMessage : Bluetooth device is null");
                return;
            }

            AutoConnectSet deviceSet = getDeviceSet(device.getAddress());
            if (deviceSet == null) {
                DLog.w(TAG, "sendCommandMessage : deviceSet is null");
                return;
            }

            handleLEConnectionBasedRecovery(deviceSet, device);
        } else if (step.equals("HFP_CONNECTION_FAIL")) {
            // An HFP failure restarts auto connection 100 ms later on the connection looper rather
            // than inline.
            DLog.d(TAG, "CMD_AUTO_CONNECT : HFP_CONNECTION_FAIL");
            // start AutoConnection 100ms Delayed, in HFP Connection Fail case.
            new Handler(mCmLooper).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            DLog.d(TAG,
                                    "CMD_AUTO_CONNECT : start auto connect after HFP Connection Fail");
                            startAutoConnection(device);
                        }
                    }, 100
            );
        } else if (step.equals("RESTART_AUTO_CONNECT")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : RESTART_AUTO_CONNECT");
            restartAutoConnection(device);
        } else if (step.equals("STOP_AUTO_CONNECTION")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : STOP_AUTO_CONNECTION");
            // The delayed-message removal defaults to true when the extra is absent.
            // removeAutoFlag runs after the stop.
            stopAutoConnection(device, bundle
                    .getBoolean("BUNDLE_CMKEY_BUNDLE_REMOVEDELAYMESSAGE", true));
            removeAutoFlag(device);

        } else if (step.equals("BLUETOOTH_STATE_OFF_ON")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : BLUETOOTH_STATE_OFF_ON");
            runBluetoothStateOffOn(device);
        } else if (step.equals("SCREEN_STATE_OFF_ON")) {
            DLog.d(TAG, "CMD_AUTO_CONNECT : SCREEN_STATE_OFF_ON");
            runScreenStateOffOn(device);
        }
    }

    /**
     * Acts only while a non-fast scan is running. It stops and restarts the scan through
     * FindGearDeviceViaBLE with fastScan false, rebuilding the filters without taking the
     * fast-scan wake lock.
     */
    private void runScreenStateOffOn(BluetoothDevice device) {
        if (mBleScanManager.isLEScanRunning() && !mBleScanManager.isFastScanning()) {
            DLog.d(TAG, "runScreenStateOffOn : LE scan parameter should be changed");
            mBleScanManager.stopLEScan();
            FindGearDeviceViaBLE(device, false);
        }
    }

    /**
     * Compares the stored RSSI checker state with one of the RECOVERY_ values.
     */
    protected boolean checkState(AutoConnectSet deviceSet, int value) {
        return deviceSet.getRSSICheckerState() == value;
    }

    /**
     * Maps the stored checker state to a recovery action for REQUEST_RECOVERY, in the owner user
     * only. State 3 resets to 0, cycles Bluetooth and adds a Bluetooth reset count. States 1 and 2
     * reset SPP retries and restart. State 0 also resets GSIM retries. Any other value does
     * nothing.
     */
    protected void handleLEConnectionBasedRecovery(AutoConnectSet deviceSet,
            BluetoothDevice device) {
        DLog.d(TAG, "handleLEConnectionBasedRecovery");

        if (!CommonUtils.isProcessRunningInOwner(mContext)) {
            DLog.d(TAG, "Recovery : this logic must be run in owner userId(0)");
            return;
        }

        // Start Recovery when LE RSSI Checked Passed after LE connection case
        if (RECOVERY_CHECK_RSSI_SECOND == deviceSet.getRSSICheckerState()) {
            DLog.d(TAG, "Recovery : request to recovery (BT OFF/ON)");

            // Setting state 0 before the cycle makes the reconnect after STATE_ON start as a first
            // attempt.
            deviceSet.setRSSICheckerState(RECOVERY_FIRST_CONNECTION_RETRY);
            runBluetoothStateOffOn(device);
            updateDataSet(device.getAddress(), deviceSet);
            mGSIMManager.addBluetoothResetCnt(device.getAddress());
        } else if ((checkState(deviceSet, RECOVERY_NO_CHECK_RSSI)) || (checkState(deviceSet,
                RECOVERY_CHECK_RSSI_FIRST))) {
            // The set is stored unchanged before the SPP retry reset and the delayed restart.
            DLog.d(TAG,
                    "Recovery : Skip Recovery(BT OFF/ON), Start Auto Connection ");
            updateDataSet(device.getAddress(), deviceSet);
            initRetryCnt(device);
            processRecovery(device);
        } else if (checkState(deviceSet, RECOVERY_FIRST_CONNECTION_RETRY)) {
            // A first-attempt request clears both the SPP and GSIM retry counters before the same
            // delayed restart.
            DLog.d(TAG, "Recovery : recovery for first connection requestion..");
            initRetryCnt(device);
            initGSIMRetryCnt(device);
            processRecovery(device);
        } else {
            DLog.d(TAG, "Recovery : nothing to do");
        }
    }

    /**
     * Sends command 24 with step INIT_RECOVERY_RETRY_CNT_SPP, but only when the connection
     * controller reports isSppRetryRecoveried for the address.
     */
    protected void initRetryCnt(BluetoothDevice device) {
        DLog.d(TAG, "initRetryCnt - INIT_RECOVERY_RETRY_CNT_SPP");

        if (device != null) {
            if (mConnectionManager.getConnectionController()
                    .isSppRetryRecoveried(device.getAddress())) {
                Bundle sendMsgBundle = new Bundle();
                sendMsgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(device));
                sendMsgBundle.putString("RECONNECTION_STRING_STEP",
                        "INIT_RECOVERY_RETRY_CNT_SPP");
                mConnectionManager.requestCommand(24, sendMsgBundle);
            }
        } else {
            DLog.w(TAG, "initRetryCnt - device is null");
        }
    }

    /**
     * Same as initRetryCnt, with step INIT_RECOVERY_RETRY_CNT_GSIM_SPP.
     */
    protected void initGSIMRetryCnt(BluetoothDevice device) {
        DLog.d(TAG, "initGSIMRetryCnt - INIT_RECOVERY_RETRY_CNT_GSIM_SPP");

        if (device != null) {
            if (mConnectionManager.getConnectionController()
                    .isSppRetryRecoveried(device.getAddress())) {
                Bundle sendMsgBundle = new Bundle();
                sendMsgBundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(device));
                sendMsgBundle.putString("RECONNECTION_STRING_STEP",
                        "INIT_RECOVERY_RETRY_CNT_GSIM_SPP");
                mConnectionManager.requestCommand(24, sendMsgBundle);
            }
        } else {
            DLog.w(TAG, "initGSIMRetryCnt - device is null");
        }
    }

    /**
     * Cancels all six worker message types for every device and releases both wake locks before
     * the singleton is cleared.
     */
    @Override
    public void close() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_LE_DISCONNECT);
            mWorkerHandler.removeMessages(MSG_GATT_SERVICE_BINDING);
            mWorkerHandler.removeMessages(MSG_WAIT_AUTOCONNECT_SERVICE);
            mWorkerHandler.removeMessages(MSG_LE_SCAN_PARAMETER);
            mWorkerHandler.removeMessages(MSG_DEFAULT_LE_SCAN_PARAMETER);
            mWorkerHandler.removeMessages(MSG_FIND_GEAR_RESTART);
        }
        DLog.v(TAG, "close - release wake Lock");
        mWakeLockManager.releaseWakeLock("BLE_CONN");
        mWakeLockManager.releaseWakeLock("BLE_SCAN");

        // Clearing the singleton lets the next getInstance build a fresh handler. The closed
        // handler's looper-bound worker stays valid only for messages not removed above.
        // MSG_FIND_GEAR_RESTART is removed as well.
        pInstance = null;
    }

    /**
     * Runs the delayed steps on the connection looper. Each message must carry its device in obj;
     * messages without a device, or for an unbonded device, are dropped.
     */
    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            DLog.d(TAG, "mWorkerHandler : Received message");

            if (msg == null) {
                DLog.w(TAG, "msg is null");
                return;
            }

            BluetoothDevice outDevice = (BluetoothDevice) msg.obj;

            if (null != outDevice) {
                if (BluetoothDevice.BOND_BONDED == getDeviceBondState(outDevice)) {
                    switch (msg.what) {
                        // Fires 2 s after a pre-O first-attempt connect without SCS. The only
                        // checked exception disconnectBLEDevice declares is caught here.
                        case MSG_LE_DISCONNECT:
                            DLog.d(TAG, "disconnect BLE device");
                            try {
                                disconnectBLEDevice(outDevice);
                            } catch (DeadObjectException e) {
                                e.printStackTrace();
                            }
                            break;
                        case MSG_GATT_SERVICE_BINDING:
                            doGattObjectTry(outDevice);
                            break;

                        // If the address was removed during the 10 s wait, the restart is
                        // abandoned. Otherwise auto connection starts, and SCS is requested when
                        // preferred and not already active.
                        case MSG_WAIT_AUTOCONNECT_SERVICE:
                            if (!mWearableState
                                    .isConnectedDeviceAddr(outDevice.getAddress())) {
                                DLog.w(TAG,
                                        "MSG_WAIT_AUTOCONNECT_SERVICE - AC device list was removed!!");
                                return;
                            }

                            startAutoConnection(outDevice);

                            if (mWearableState.isScsPreference(outDevice.getAddress())) {
                                DLog.d(TAG,
                                        "SCS preference is true. try to Connect SCS for device ( after 6sec case) "
                                                + outDevice.getAddress());

                                if (!isEnableSCSServiceState(outDevice)) {
                                    connectSCS(outDevice);
                                } else {
                                    DLog.d(TAG,
                                            "SCS is in enabling state already.   "
                                                    + outDevice.getAddress());
                                }
                            } else {
                                DLog.w(TAG,
                                        "SCS preference is false. Dont Connect SCS for device  "
                                                + outDevice.getAddress());
                            }
                            break;

                        // The one-minute fast period has passed, so the connection scan drops to
                        // the slow pair.
                        case MSG_LE_SCAN_PARAMETER:
                            DLog.v(TAG,
                                    "handleMessages: setConnectionScanParameter() slow scan values");
                            mWearableState
                                    .setConnectionScanParameter(SLOW_LE_SCAN_INTERVAL,
                                            SLOW_LE_SCAN_WINDOW);
                            break;

                        // Removing MSG_LE_SCAN_PARAMETER without an object cancels the slow switch
                        // for every device before defaults are set, and the BLE_CONN wake lock
                        // ends here.
                        case MSG_DEFAULT_LE_SCAN_PARAMETER:
                            mWakeLockManager.releaseWakeLock("BLE_CONN");
                            DLog.v(TAG,
                                    "handleMessages: setConnectionScanParameter() defalut scan values");
                            mWorkerHandler.removeMessages(MSG_LE_SCAN_PARAMETER);
                            mWearableState.setConnectionScanParameter(DEFAULT_LE_SCAN_INTERVAL,
                                    DEFAULT_LE_SCAN_WINDOW);
                            break;

                        // A scan-failure restart queued by handleLEscanFailEvent; the failure
                        // count rises in restartFindGearDeviceViaBLE.
                        case MSG_FIND_GEAR_RESTART:
                            DLog.w(TAG, "MSG_RESTART_MESSAGE");
                            restartFindGearDeviceViaBLE(outDevice);
                            break;
                        default:
                            DLog.w(TAG, "it is unexpected message. error case");
                            break;
                    }
                }
            } else {
                DLog.w(TAG, "device is null");
            }
        }
    }
}

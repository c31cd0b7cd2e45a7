/*
 * Detects a wearable asking to take over the connection in two ways: a background thread that
 * waits on an RFCOMM server socket, and a low-power BLE scan whose matches reach mBLEScanCallback.
 * Both ways first check whether the current wearable is being worn. The socket way also skips
 * peers that are among the last connected devices, and it records the switch in a database. A
 * request ends as a delayed MSG_SEND_INTENT on RestartHandler, which stops listening, broadcasts
 * the request and queues MSG_RESTART 20 s later; that message calls start() to rebuild the
 * listener and the scan. mState, mSecureAcceptThread and the handler queue are shared between the
 * accept thread and callers, guarded by this object's lock.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.database.AutoSwitchDbManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.Set;
import java.util.UUID;

/**
 * This class does all the work for setting up and managing the auto switch thread with a set of BluetoothDevices.
 * <p>
 * This will not work when the process does not run in the owner user.
 */
public class AutoSwitchManager {

    private static final String TAG = "AutoSwitchManager";
    /**
     * The secure and insecure sockets share one UUID, so only the service record name tells them
     * apart.
     */
    private static final UUID MY_UUID_SECURE = UUID.fromString("0E4D4A34-00A0-B708-EAAC-6043A45596ED");
    private static final UUID MY_UUID_INSECURE = MY_UUID_SECURE;
    private static final String NAME_SECURE = "AutoSwitchSecure";
    private static final String NAME_INSECURE = "AutoSwitchInSecure";
    private static final String ACTION_AUTO_SWITCH_REQUEST = "com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST";
    /**
     * STATE_LISTEN is set by start(), STATE_NONE by stop(), and STATE_CONNECTED by the accept
     * thread once a socket arrives; the accept loop exits on STATE_CONNECTED.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTED = 3;
    /**
     * Message codes handled by RestartHandler: MSG_RESTART runs start(), and MSG_SEND_INTENT stops
     * listening and broadcasts the request.
     */
    private static final int MSG_RESTART = 1000;
    private static final int MSG_SEND_INTENT = 2000;
    /**
     * Wait before a queued MSG_RESTART runs start() again, both after a switch request and after a
     * refused peer.
     */
    private static final int RESTART_DELAYED_TIME = 20 * 1000; //20s
    /**
     * Pause between detecting a peer and broadcasting; a newer MSG_SEND_INTENT replaces a pending
     * one.
     */
    private static final int SEND_INTENT_DELAYED_TIME = 100;
    private static final int RETRY_LISTEN_DELAYED_TIME = 5 * 1000;
    /**
     * Compared against Build.VERSION.SDK_INT, where 33 is Android 13.
     */
    private static final int TIRAMISU_VERSION = 33; //Android 13

    // Member fields
    private BluetoothAdapter mAdapter;
    /**
     * Holds the single listening thread; start() cancels and replaces it, and stop() cancels it
     * and sets it to null.
     */
    private AcceptThread mSecureAcceptThread = null;
    private int mState;
    private Context mContext = null;
    private WearableState mWearableState;
    /**
     * Read only by start() and AcceptThread.restart(); changing it does not stop or start anything
     * by itself.
     */
    private boolean mIsSwitchOn = true;
    private AutoSwitchDbManager mDBManager;

    private BLEAutoSwitchManager mBLEScanManager;
    private RestartHandler mRestartHandler;

    /**
     * Constructor. Prepares the auto switch listening and BLE scanning.
     *
     * @param context The Context
     * @param looper  The looper of the restart handler
     */
    public AutoSwitchManager(Context context, Looper looper) {
        DLog.d(TAG, "AutoSwitchManager - BR-EDR & BLE");
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mContext = context;
        mWearableState = WearableState.getInstance(context);
        // All message-driven start() and stop() calls run on this looper, so restarts and
        // broadcasts happen in order on one thread.
        mRestartHandler = new RestartHandler(looper);
        mBLEScanManager = new BLEAutoSwitchManager(mContext, mBLEScanCallback);
        // The settings must exist before startLEScan, which refuses to scan while mScanSettings is
        // null.
        mBLEScanManager.setScanSettings();
        DLog.d(TAG, "AutoSwitchManager - mBLEScanManager created");
        mDBManager = new AutoSwitchDbManager(context);
    }

    /**
     * Takes effect at the next start() or AcceptThread.restart(); a listener that is already
     * running keeps running.
     */
    public void setSwitchState(boolean isOn) {
        DLog.d(TAG, "setSwitchState: " + isOn);
        mIsSwitchOn = isOn;
    }

    /**
     * Handles a BLE match. If the current wearable is worn, the listener restarts on Android 13
     * and older, and nothing happens on newer versions. Otherwise a switch request is queued for
     * 100 ms later and the next start() is pushed to 20 s. Example: results for devices A and B
     * arrive 50 ms apart; A's pending message is removed, so only B's request is broadcast.
     */
    private void checkSwitchCondition(BluetoothDevice device) {
        DLog.d(TAG, "checkSwitchCondition");

        if (mWearableState.getGearWearingState()) {
            DLog.d(TAG, "Now on wearing connected gear. So can not try new autoSwitch with other device.");
            if (Build.VERSION.SDK_INT <= TIRAMISU_VERSION) {
                restart();
            }
        } else {
            if (mRestartHandler == null) {
                DLog.d(TAG, "mRestartHandler is null");
                return;
            }
            DLog.m(TAG, "[AUTO_SWITCH] device was connected : " + device.getAddress());
            Message msg = new Message();
            msg.what = MSG_SEND_INTENT;
            // The handler casts msg.obj back to BluetoothDevice for the broadcast.
            msg.obj = device;
            mRestartHandler.removeMessages(MSG_SEND_INTENT);
            mRestartHandler.sendMessageDelayed(msg, SEND_INTENT_DELAYED_TIME);
            DLog.d(TAG, "it should disconnect in 100 ms ");

            // Removing before adding keeps at most one MSG_RESTART queued, so repeated matches
            // delay the restart instead of stacking restarts.
            mRestartHandler.removeMessages(MSG_RESTART);
            mRestartHandler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAYED_TIME);
        }
    }
    /**
     * Called for each advertisement that passes the filters built by BLEAutoSwitchManager; a scan
     * failure is only logged and is not retried here.
     */
    private ScanCallback mBLEScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            DLog.d(TAG, "onScanResult : " + device.getAddress());
            checkSwitchCondition(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            DLog.d(TAG, "onScanFailed : " + errorCode);
        }
    };

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * Set the current state of the auto switch connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        DLog.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;
    }

    /**
     * The broadcast carries the peer's address and name and reaches only receivers that hold the
     * named permission; any exception, for example from reading the name, is logged and the
     * request is dropped.
     */
    private synchronized void sendSwitchIntent(BluetoothDevice connected_device) {
        Intent intent = new Intent(ACTION_AUTO_SWITCH_REQUEST);
        try {
            String addr = connected_device.getAddress();
            String device_name = connected_device.getName();
            DLog.d(TAG, "AutoSwitch::Switching to " + device_name);
            intent.putExtra("device_address", addr);
            intent.putExtra("MODEL_NAME", device_name);
            DLog.d(TAG, "AutoSwitch::startActivity for Auto Switch Gear Device!");
            BroadcastHelper.sendBroadcast(mContext, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        } catch (Exception e) {
            DLog.d(TAG, "startActivity exception");
        }
    }

    /**
     * Adds a switch record whose from-address is the last connected device. The database is closed
     * in the outer finally even when opening fails, and the cursor is closed in the inner finally
     * even when the insert throws.
     */
    private synchronized void writeAutoSwitchDb(String toAddress) {
        if (mDBManager == null) {
            DLog.w(TAG, "writeAutoSwitchDb() : mDBManager is null");
            return;
        }
        try {
            if (mDBManager.open() != null) {
                Cursor cursor = mDBManager.fetch();
                try {
                    // The new row id is one past the current row count; for example, 4 existing
                    // rows give id "5".
                    String _id = String.valueOf(cursor.getCount() + 1);
                    String fromAddress = mWearableState.getLastConnectedDevice();
                    long result = mDBManager.insert(_id, fromAddress, toAddress);
                    DLog.d(TAG, "writeAutoSwitchDb() : insert = " + result);
                } catch (Exception e) {
                    DLog.w(TAG, "writeAutoSwitchDb() : Exception ocurred");
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else {
                DLog.w(TAG, "writeAutoSwitchDb() : can not open database");
            }
        } catch (Exception e) {
            DLog.w(TAG, "writeAutoSwitchDb() : Exception - can not open database");
            e.printStackTrace();
        } finally {
            mDBManager.close();
        }
    }

    /**
     * Start auto switch. Specifically start the BLE scan and AcceptThread to begin a session in listening (server) mode.
     */
    public synchronized void start() {
        DLog.d(TAG, "start AutoSwitch Thread");
        if (!CommonUtils.isProcessRunningInOwner(mContext)) {
            DLog.d(TAG, "AutoSwitch must be run in owner userId(0)");
            return;
        }
        if (!mIsSwitchOn) {
            DLog.d(TAG, "isSwitchOn: false. Don't start auto switch");
            return;
        }

        // Cancel any existing listening thread
        if (mSecureAcceptThread != null) {
            DLog.d(TAG, "thread was already exist! so stop & restart");
            // cancel() also removes any pending MSG_RESTART.
            mSecureAcceptThread.cancel();
            mSecureAcceptThread = null;
        }

        if (mBLEScanManager != null) {
            if (mBLEScanManager.isLEScanRunning()) {
                DLog.d(TAG, "mBLEScanManager exist! so stop & restart");
                // Stopping first keeps the same callback from being registered twice.
                mBLEScanManager.stopLEScan();
            }
            mBLEScanManager.startLEScan();
        }
        DLog.d(TAG, "mSecureAcceptThread start");
        // Only the secure socket type is ever created.
        mSecureAcceptThread = new AcceptThread(true, mRestartHandler);
        mSecureAcceptThread.setName("THR:CM_" + "AutoSwitch");
        mSecureAcceptThread.start();
        // start() holds the lock, so the new thread cannot read mState until it is STATE_LISTEN; a
        // leftover STATE_CONNECTED would otherwise end the new thread at once.
        setState(STATE_LISTEN);
    }

    /**
     * Stop all threads
     */
    public synchronized void stop() {
        DLog.d(TAG, "stop AutoSwitch Thread");

        if (mSecureAcceptThread != null) {
            DLog.d(TAG, "mSecureAcceptThread stop");
            mSecureAcceptThread.cancel();
            mSecureAcceptThread = null;
        } else {
            DLog.d(TAG, "mSecureAcceptThread was already null");
        }

        if (mBLEScanManager != null && mBLEScanManager.isLEScanRunning()) {
            DLog.d(TAG, "mBLEScanManager exist! so stop & restart");
            mBLEScanManager.stopLEScan();
        }

        setState(STATE_NONE);
    }

    /**
     * Stop all threads and restart again
     */
    public synchronized void restart() {
        if (mAdapter == null) { //to prevent bluetoothAdapter was null
            mAdapter = BluetoothAdapter.getDefaultAdapter();
            DLog.w(TAG, "Bluetooth Adapter get");
        }

        if (!mAdapter.isEnabled()) {
            DLog.w(TAG, "Bluetooth was not enabled");
            return;
        }

        if (mSecureAcceptThread != null) {
            DLog.d(TAG, "mSecureAcceptThread will restart");
            mSecureAcceptThread.restart();
        } else {
            // No listening thread: let the handler start a new one right away
            DLog.d(TAG, "mSecureAcceptThread is null. Create new AcceptThread.");
            mRestartHandler.removeMessages(MSG_RESTART);
            mRestartHandler.sendEmptyMessage(MSG_RESTART);
        }
    }

    /**
     * Runs on the looper passed to the constructor, so start(), stop() and the broadcast are
     * serialized with each other.
     */
    private class RestartHandler extends Handler {
        RestartHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            DLog.d(TAG, "RestartHandler : Received message");
            if (msg == null) {
                DLog.w(TAG, "msg is null");
                return;
            }
            switch (msg.what) {
                case MSG_RESTART:
                    DLog.w(TAG, "MSG_RESTART_MESSAGE");
                    start();
                    break;
                case MSG_SEND_INTENT:
                    DLog.w(TAG, "MSG_SEND_INTENT");
                    // stop() runs before the broadcast so the listener and scan are down during
                    // the switch. Because stop() clears MSG_RESTART, restartWithTimer must run
                    // after it to leave exactly one restart queued.
                    stop();
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    sendSwitchIntent(device);
                    restartWithTimer();
                    break;
                default:
                    DLog.w(TAG, "it is unexpected message. error case");
                    break;
            }
        }

        /**
         * Queues a fresh MSG_RESTART 20 s out and removes any earlier one, so only the latest
         * timer fires.
         */
        private void restartWithTimer() {
            DLog.w(TAG, "It will be restart after 20s");
            Message msg = obtainMessage(MSG_RESTART);
            removeMessages(MSG_RESTART);
            sendMessageDelayed(msg, RESTART_DELAYED_TIME);
        }
    }

    /**
     * This thread runs while listening for incoming connections. It behaves
     * like a server-side client. It runs until a connection is accepted
     * (or until cancelled).
     */
    private class AcceptThread extends Thread {
        // The local server socket
        private final BluetoothServerSocket mmServerSocket;
        private String mSocketType;
        private Handler mCallbackHandler;

        /**
         * The server socket is opened here, on the caller's thread; if that fails the field stays
         * null, run() returns at once and no restart is queued.
         */
        AcceptThread(boolean secure, Handler handler) {
            super("THR:CM:AcceptThread");
            BluetoothServerSocket tmp = null;
            mSocketType = secure ? "Secure" : "Insecure";
            mCallbackHandler = handler;
            // Create a new listening server socket
            try {
                if (secure) {
                    tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, MY_UUID_SECURE);
                } else {
                    tmp = mAdapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE, MY_UUID_INSECURE);
                }
            } catch (Exception e) {
                DLog.w(TAG, "Socket Type: " + mSocketType + "listen() failed", e);
            }
            mmServerSocket = tmp;
        }

        /**
         * Loops on accept(). A peer marks the state as connected and ends the thread in one of
         * three ways: it is a recent device, the current wearable is worn, or a switch is
         * requested. Any accept() exception also ends the thread, including the one caused when
         * cancel() closes the socket.
         */
        public void run() {
            if (mmServerSocket == null) {
                DLog.w(TAG, "mmServerSocket is null");
                return;
            }

            BluetoothSocket socket = null;
            DLog.m(TAG, "[AUTO_SWITCH] Socket Type: " + mSocketType + "BEGIN mAcceptThread" + this);

            // Listen to the server socket if we're not connected
            while (true) {
                synchronized (AutoSwitchManager.this) {
                    // Another listener or an earlier accept may already have marked the manager as
                    // connected, so the thread stops before blocking again.
                    if (mState == STATE_CONNECTED) {
                        return;
                    }
                }

                try {
                    // This is a blocking call and will only return on a successful connection or an exception
                    socket = mmServerSocket.accept();
                } catch (Exception e) {
                    DLog.w(TAG, "Socket " + mSocketType + " type accept() failed", e);
                    return;
                }

                // If a connection was accepted
                if (socket != null) {
                    synchronized (AutoSwitchManager.this) {
                        // The state stays connected until the next start() sets it back to
                        // listening.
                        mState = STATE_CONNECTED;
                        BluetoothDevice device = socket.getRemoteDevice();
                        if (device != null) {
                            // A peer among the last connected devices gets no switch request. The
                            // listener simply restarts after 20 s, and the accepted socket is
                            // closed.
                            if (isEnableACDevice(device)) {
                                DLog.d(TAG, "AutoSwitch start by only one device & the status of AC is true.");
                                // A recent device gets no broadcast; the listener just comes back
                                // through start() in 20 s.
                                startServerWithTimeout(RESTART_DELAYED_TIME);
                                try {
                                    socket.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            } else {
                                if (mWearableState.getGearWearingState()) {
                                    DLog.d(TAG, "Now on wearing connected gear.so can not try new autoSwitch with other device.");
                                    // Called while holding the lock, which is reentrant. restart()
                                    // cancels this same thread's server socket and queues start()
                                    // 20 s later if the switch is on.
                                    restart();
                                    try {
                                        socket.getOutputStream().flush();
                                        socket.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else {
                                    DLog.d(TAG, "try new autoSwitch with other device.");
                                    // The record is written on the accept thread, under the lock,
                                    // before the broadcast is queued.
                                    writeAutoSwitchDb(device.getAddress());

                                    Message msg = new Message();
                                    msg.what = MSG_SEND_INTENT;
                                    msg.obj = device;
                                    if (mCallbackHandler == null) {
                                        DLog.d(TAG, "run() : mCallbackHandler is null");
                                        return;
                                    } else {
                                        DLog.d(TAG, "[AUTO_SWITCH] device was connected : " + device.getAddress());
                                        mCallbackHandler.removeMessages(MSG_SEND_INTENT);
                                        // This uses the same 100 ms replace-and-send rule as the
                                        // BLE path.
                                        mCallbackHandler.sendMessageDelayed(msg, SEND_INTENT_DELAYED_TIME);
                                        DLog.d(TAG, "it should disconnect in 100 ms ");

                                        // MSG_SEND_INTENT's stop() removes this restart, and
                                        // restartWithTimer adds it back, so start() runs about 20
                                        // s after the broadcast.
                                        startServerWithTimeout(RESTART_DELAYED_TIME);
                                        try {
                                            socket.getOutputStream().flush();
                                            socket.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                DLog.d(TAG, "END mAcceptThread, socket Type: " + mSocketType);
            }
        }

        /**
         * Closing the server socket is what unblocks accept(). Removing MSG_RESTART means a
         * cancelled listener has no restart still queued.
         */
        public void cancel() {
            DLog.d(TAG, "[AUTO_SWITCH] Socket Type" + mSocketType + "cancel " + this);
            if (mmServerSocket == null) {
                DLog.d(TAG, "mmServerSocket is null");
                return;
            }
            try {
                mmServerSocket.close();
            } catch (Exception e) {
                DLog.w(TAG, "Socket Type" + mSocketType + "close() of server failed", e);
            }
            if (mCallbackHandler != null) {
                mCallbackHandler.removeMessages(MSG_RESTART);
                DLog.d(TAG, "cancel() : remove restart message");
            }
        }

        /**
         * Unlike AutoSwitchManager.restart(), this skips the Bluetooth check and always waits 20
         * s.
         */
        public void restart() {
            DLog.d(TAG, "restart() requested from outside");
            cancel();
            if (mIsSwitchOn) {
                startServerWithTimeout(RESTART_DELAYED_TIME);
            } else {
                DLog.d(TAG, "Auto switch is off. Don't restart");
            }
        }

        private void startServerWithTimeout(int delayMills) {
            if (mCallbackHandler == null) {
                DLog.d(TAG, "startServerWithTimeout() : mCallbackHandler is null");
            } else {
                mCallbackHandler.removeMessages(MSG_RESTART); //sendEmptyMessageDelayed can add same handler message, it should be removed before added
                mCallbackHandler.sendEmptyMessageDelayed(MSG_RESTART, delayMills);
            }
        }
    }

    /**
     * Returns true only when the last-connected set is non-empty and contains the peer's address;
     * a null or empty set gives false.
     */
    private boolean isEnableACDevice(BluetoothDevice device) {
        Set<String> addrSet = mWearableState.getLastConnectedDevices();
        if (addrSet != null && !addrSet.isEmpty()) {
            if (addrSet.contains(device.getAddress())) {
                DLog.d(TAG, "AutoSwitch is requested by one device which connected device in the last.");
                return true;
            }
        } else {
            DLog.w(TAG, "addrSet is null or Empty : this means AutoConnectionRunning is false.");
        }
        return false;
    }
}

/*
 * Drives a Wi-Fi Direct link to a paired wearable for the connection manager, stepping through the
 * State values with a single timer guarding each step. A connect request runs connect(), which
 * turns P2P on or starts peer discovery. onPeersAvailable then sends the P2P connect,
 * onGroupInfoAvailable sees the wearable join the group, and the wearable's IP address leads to
 * connectSAP and processConnectionSuccess. Requests that arrive while the handler is busy wait in
 * a FIFO of Command objects. Every return to IDLE pulls the next one through setHandlerState and
 * doNextStep. A per-device request count and a wearable-origin flag decide whether a disconnect
 * really tears the link down.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.GroupInfoListener;
import android.net.wifi.p2p.WifiP2pManager.PeerListListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.wifi.WifiP2pManagerFactory;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.ControlCallback;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceType;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.WifiP2pEventHandler;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.sap.DataExchangeController;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessorymanager.SamAccessoryManager;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Framework group-info and peer-list results arrive here through the two listener interfaces. The
 * P2P channel and all timers use mCmLooper, so the callbacks and timer tasks run on that looper.
 * Fields are read and written without locks.
 */
public class WifiP2pHandler extends ProfileHandler implements
        GroupInfoListener, PeerListListener {

    /**
     * Error codes carried under the error-code key of the failure event; ERROR_NO_ERROR is only
     * written into the last-status text on success.
     */
    private static final String ERROR_TIMEOUT = "WIFIP2P_CONNECT_TIMEOUT";
    private static final String ERROR_P2P_MANAGER = "WIFIP2P_CONNECT_ERROR";
    private static final String ERROR_P2P_NOT_SUPPORTED = "WIFIP2P_CONNECT_NOT_SUPPORTED";
    private static final String ERROR_BUSY = "WIFIP2P_CONNECT_BUSY";
    private static final String ERROR_NO_ERROR = "WIFIP2P_CONNECT_NO_ERROR";
    /**
     * With a value of 1, a connect timeout in WAITING_CONNECT gets exactly one cancel-and-retry
     * before it is reported as a failure.
     */
    private static final int MAX_CONNECTION_REQUEST_RETRY = 1;
    /**
     * Not read in this class; getWiFiSocketConRetryCount exposes the counter that connectSAP
     * increments, for comparison against this limit.
     */
    public static final int MAX_WIFI_SOCKET_CON_RETRY = 3;

    private static final String TAG = "WifiP2pHandler";
    /**
     * Passed to doNextStep from states whose branch ignores the address (IDLE and
     * WAITING_CONNECT).
     */
    private static final String EMPTY_ADDRESS = "";
    /**
     * Timeouts in milliseconds. A connect on a Samsung device waits 40000 ms; on other devices
     * NON_SAMSUNG_TIMEOUT_ADD raises this to 60000 ms.
     */
    private static final int CONNECTION_TIMEOUT = 40000;
    private static final int DISCONNECTION_TIMEOUT = 20000;
    private static final int NON_SAMSUNG_TIMEOUT_ADD = 20000;
    /**
     * Set once the P2P connect is sent: 30000 ms on the Samsung path, 50000 ms otherwise.
     */
    private static final int WAITING_CONNECT_TIMEOUT = 30000;

    /**
     * Wait after the retry path sends a cancel to the wearable, giving handleCancelConnection time
     * to restart the connect.
     */
    private static final int WAITING_CANCEL_TIMEOUT = 10000;
    /**
     * Wi-Fi enabled state captured when a connect request starts. Later, disable() turns all of
     * Wi-Fi off if it was off then, or only P2P if it was on. Static, so it is shared by every
     * instance.
     */
    private static boolean wifiState = false;
    /* Command */
    private final CopyOnWriteArrayList<Command> mCommandList = new CopyOnWriteArrayList<Command>();
    /**
     * Command being worked on. Only fetchNextCommand clears it, so after completion it still holds
     * the last command that isPermitDisconnect and the timer task inspect.
     */
    private Command mCurCommand;
    /**
     * Set by the enable and disable events in the control callback. connect() reads it to choose
     * between enabling P2P and going straight to discovery. Static and false at start.
     */
    private static boolean curWifiP2pState = false;

    /**
     * Both counters go back to zero in initializeRetryCount on every reported failure and on
     * success.
     */
    private int mConnectRequestRetryCount;
    private int mWiFiSocketConRetryCount;
    private WifiP2pManager mWifiP2pManager;
    private WifiP2pManager.Channel mP2pChannel;
    private WifiP2pEventHandler mWifiP2pEventHandler;
    private ControlCallback mControlCallback;

    /**
     * False only while this handler has enabled P2P itself. restoreWifiP2p then turns it off again
     * and sets the flag back to true.
     */
    private boolean prevWifiP2pState = true;
    private State mHandlerState = State.WIFI_P2P_HANDLER_IDLE;

    /**
     * One Runnable reused for every timeout; setTimer always cancels the pending one first, so at
     * most one timeout is armed.
     */
    private Handler mConnectionTimerHandler = null;
    private ConnectionTimerTask mConnectionTimerTask = null;
    private String mLastCommandStatus;
    /**
     * Role reported by the last onGroupInfoAvailable; onConnectRequested rejects new connects as
     * busy based on it.
     */
    private GroupInfo mCurrentWifiP2pGroupInfo = GroupInfo.UNKNOWN;
    /**
     * Marks a link the wearable itself started. It lets a group owner with a zero request count
     * still accept a connect, and it is cleared by clearRequestedCount and isPermitDisconnect.
     */
    private boolean isGearRequestedWifiConnection = false;
    /**
     * Host-initiated connect requests per Bluetooth address. disconnect() only tears the link down
     * when its decrement reaches zero. Static, and the constructor replaces it.
     */
    private static HashMap<String, Integer> mWifiP2pReqCnt;
    /**
     * Bluetooth address to IP address, filled by connectSAP, emptied entry by entry in
     * disconnectSAP, and searched in reverse by getDeviceId. Static, and the constructor replaces
     * it.
     */
    private static HashMap<String, String> mDeviceIdIpMap;

    private DataExchangeController mDataExchangeController = null;

    private Looper mCmLooper;

    /**
     * Connect path: IDLE, then WAITING_ENABLE only when P2P is off, then WAITING_DISCOVERY,
     * WAITING_CONNECT, WAITING_SAP_CONNECT, and back to IDLE. Disconnects use WAITING_DISCONNECT.
     * Entering IDLE always runs the next queued command.
     */
    public enum State {
        WIFI_P2P_HANDLER_IDLE,
        WIFI_P2P_HANDLER_WAITING_ENABLE,
        WIFI_P2P_HANDLER_WAITING_DISCOVERY,
        WIFI_P2P_HANDLER_WAITING_CONNECT,
        WIFI_P2P_HANDLER_WAITING_SAP_CONNECT,
        WIFI_P2P_HANDLER_WAITING_DISCONNECT
    }

    /**
     * UNKNOWN after a disconnected group; otherwise whether this side owns the current P2P group.
     */
    private enum GroupInfo {
        UNKNOWN,
        GROUP_OWNER,
        GROUP_CLIENT
    }

    /**
     * Queued request; the code treats command value 21 as connect and any other value (22 in
     * practice) as disconnect, as the queue dump in addCommand shows. Origin defaults to host
     * initiation and is switched to FROM_WEARABLE by the caller.
     */
    static class Command {
        static final int FROM_WEARABLE = 1;
        static final int HOST_INITIATION = 0;

        private final String mBtAddress;
        private final String mWifiP2pAddress;
        private int mCommand;
        private int mReqOrRes;

        private Command(String _btaddr, String wifiP2pAddress, int command) {
            mBtAddress = _btaddr;
            mWifiP2pAddress = wifiP2pAddress;
            mCommand = command;
            mReqOrRes = HOST_INITIATION;
        }

        int getCommandFrom() {
            return mReqOrRes;
        }

        void setCommandFrom(int mRoR) {
            mReqOrRes = mRoR;
        }

        public int getCommand() {
            return mCommand;
        }

        public String getBtAddress() {
            return mBtAddress;
        }

        String getWifiP2pAddress() {
            return mWifiP2pAddress;
        }
    }

    /**
     * The P2P manager and channel are not obtained here but in initialize(). Because the two maps
     * are static, constructing a handler drops every count and IP mapping held before.
     */
    public WifiP2pHandler(ConnectionManager cm, Looper looper) {
        super(cm, ServiceType.WIFIP2P);
        mCmLooper = looper;
        mConnectionTimerHandler = new Handler(mCmLooper);
        mConnectionTimerTask = new ConnectionTimerTask();
        mWifiP2pReqCnt = new HashMap<String, Integer>();
        mDeviceIdIpMap = new HashMap<String, String>();
        mDataExchangeController = cm.getDataExchangeController();
    }

    @Override
    public void initialize() {
        DLog.v(TAG, "initialize()");
        initializeP2p();
    }

    /**
     * Must run after initialize(), which creates the event handler it releases.
     */
    @Override
    public void terminate() {
        mWifiP2pEventHandler.terminate();
        mWifiP2pEventHandler = null;
    }

    /**
     * Returns false only when the request is rejected. It returns true when the connect starts at
     * once or is queued behind the current work. Requests from the wearable get a code reply over
     * the data exchange controller: 3 on rejection, 2 on acceptance.
     */
    @Override
    public boolean onConnectRequested(BluetoothDevice device, Bundle data) {

        String wifiP2pAddr = getWifiP2pMacAddress(device.getAddress());
        Command cmd = new Command(device.getAddress(), wifiP2pAddr, 21);
        // Only the exact string "WEARABLE" marks the request as wearable-initiated; a missing key
        // leaves it host-initiated.
        String caller = data.getString("BUNDLE_CMKEY_STRING_CALLER");
        if (caller != null && caller.equals("WEARABLE")) {
            cmd.setCommandFrom(Command.FROM_WEARABLE);
        }

        DLog.d(TAG, "onConnectRequested()::device = " + device.getAddress() + " wifiP2p = "
                + wifiP2pAddr + " caller =" + caller);
        // Without a known P2P MAC address the wearable cannot be matched in peer lists, so the
        // request fails as not supported.
        if (wifiP2pAddr == null || wifiP2pAddr.isEmpty()) {
            notifyWifiP2pConnectFailedEvent(ERROR_P2P_NOT_SUPPORTED, device.getAddress());
            DLog.w(TAG, "[WFD] wifi P2p address is empty");
            if (cmd.getCommandFrom() == Command.FROM_WEARABLE) {
                mDataExchangeController.sendConnectCmdWifiP2p(device.getAddress(), 3);
            }
            return false;
        }

        // A group owned without any request of ours belongs to another connection
        if ((mCurrentWifiP2pGroupInfo == GroupInfo.GROUP_CLIENT ||
                (mCurrentWifiP2pGroupInfo == GroupInfo.GROUP_OWNER && getRequestedCount(device
                        .getAddress()) == 0 && !isGearRequestedWifiConnection))
                && getHandlerState() != State.WIFI_P2P_HANDLER_WAITING_DISCONNECT) {
            DLog.d(TAG, "[WFD] Already occupied. Can not proceed. GroupInfo : "
                    + mCurrentWifiP2pGroupInfo.name());
            notifyWifiP2pConnectFailedEvent(ERROR_BUSY, cmd.getBtAddress());

            if (cmd.getCommandFrom() == Command.FROM_WEARABLE) {
                mDataExchangeController.sendConnectCmdWifiP2p(device.getAddress(), 3);
            }
            return false;
        }

        // The acknowledgement goes out before queuing, so a queued wearable request is answered
        // immediately.
        if (cmd.getCommandFrom() == Command.FROM_WEARABLE) {
            mDataExchangeController.sendConnectCmdWifiP2p(device.getAddress(), 2);
        }

        // Queued commands run later, when a transition to IDLE calls fetchNextCommand.
        if (getHandlerState() != State.WIFI_P2P_HANDLER_IDLE) {
            DLog.m(TAG, "[WFD] Handler is busy right now : " + getHandlerState());
            addCommand(cmd);
            return true;
        }
        // Snapshot before connect() may turn Wi-Fi on, so disable() can later restore the user's
        // setting.
        wifiState = getWiFiState();
        // connect() reads mCurCommand, so it has to be set first.
        mCurCommand = cmd;
        connect(device.getAddress());
        return true;
    }

    /**
     * Requires the given device to be the fully connected wearable.
     */
    private boolean isAllConnected(BluetoothDevice btDevice) {
        BluetoothDevice mConnectedDevice = mWearableState
                .getConnectedDevice(ServiceType.ALL);
        if (mConnectedDevice == null) {
            return false;
        }

        return mConnectedDevice.getAddress().equals(btDevice.getAddress());
    }

    /**
     * An absent address becomes 1; an address at 1 becomes 2.
     */
    private void increaseReqCnt(String deviceId) {
        int cnt = 1;

        if (mWifiP2pReqCnt.containsKey(deviceId)) {
            cnt = mWifiP2pReqCnt.get(deviceId) + 1;
        }
        mWifiP2pReqCnt.put(deviceId, cnt);
        DLog.d(TAG, "increaseRequestCount - " + cnt);
    }

    /**
     * Clamped at zero and never adds a missing address; example: 2 becomes 1, 1 becomes 0, 0 stays
     * 0.
     */
    private void decreaseReqCnt(String deviceId) {
        int cnt = 0;

        if (mWifiP2pReqCnt.containsKey(deviceId)) {
            cnt = mWifiP2pReqCnt.get(deviceId) - 1;
            mWifiP2pReqCnt.put(deviceId, (cnt < 0) ? 0 : cnt);
        }
        DLog.d(TAG, "decreaseRequestedCount - " + cnt);
    }

    /**
     * Also drops the wearable-origin flag, so after a full disconnect no prior request keeps a
     * group open.
     */
    private void clearRequestedCount() {
        mWifiP2pReqCnt.clear();
        isGearRequestedWifiConnection = false;
        DLog.d(TAG, "clearRequestedCount");
    }

    private int getRequestedCount(String deviceId) {
        int cnt = 0;
        if (mWifiP2pReqCnt.containsKey(deviceId)) {
            cnt = mWifiP2pReqCnt.get(deviceId);
        }
        DLog.d(TAG, "getRequestedCount - " + deviceId + " : " + cnt);
        return cnt;
    }

    private void setIPAddress(String deviceId, String ipAddress) {
        DLog.d(TAG, "setIPAddress - btAddress : " + getHandlerState() + "  ipAddress : "
                + ipAddress);
        mDeviceIdIpMap.put(deviceId, ipAddress);
    }

    private Command getCurrentCommand() {
        return mCurCommand;
    }

    /**
     * With a null deviceId the device is found by reverse lookup of the IP, and the attempt counts
     * as a Wi-Fi socket retry. If neither gives an address, nothing happens. Transport value 1 is
     * the one the log labels as Wi-Fi.
     */
    public void connectSAP(String deviceId, final String ipAddress) {
        DLog.d(TAG, "connectSAP - btAddress : " + deviceId + " ipAddress : " + ipAddress);

        if (ipAddress == null) {
            DLog.w(TAG, "connectSAP - ipAddress is NULL!");
            return;
        }

        if (deviceId == null) {
            deviceId = getDeviceId(ipAddress);
            mWiFiSocketConRetryCount++;
        }

        if (deviceId == null) {
            DLog.w(TAG, "connectSAP() btAddress is NULL!");
            return;
        }

        SamAccessoryManager mAccessoryManager = null;

        try {
            mAccessoryManager = SamAccessoryManager.getInstance(getConnectionManager()
                    .getApplicationContext(), getConnectionManager().getEventHandler()
                    .getAccessoryEventCallback());
        } catch (SsdkUnsupportedException e1) {
            DLog.w(TAG, "[WFD] SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
        } catch (Exception e) {
            DLog.w(TAG, "[WFD] Exception: SamAccessoryManager.getDefaultInstance");
        }
        // Recorded before the connect attempt and even when no accessory manager could be
        // obtained. This lets disconnectSAP and getDeviceId still find the address later.
        setIPAddress(deviceId, ipAddress);
        if (mAccessoryManager != null) {
            try {

                mAccessoryManager.connect(ipAddress, 1);
                DLog.m(TAG, "[SAP] mAccessoryManager.connect called - TRANSPORT_WIFI");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: a host request count of 1, or a current command that the host initiated, gives
     * false. Only a wearable-started link with zero host requests may be dropped. Calling it also
     * clears the wearable-origin flag.
     */
    public boolean isPermitDisconnect(String btAddress) {
        boolean isPermitDisconnect = true;
        isGearRequestedWifiConnection = false;

        if (getRequestedCount(btAddress) > 0) {
            isPermitDisconnect = false;
        }
        if (getCurrentCommand() != null && getCurrentCommand().getCommandFrom() != Command.FROM_WEARABLE) {
            isPermitDisconnect = false;
        }

        DLog.m(TAG, "[WFD] isPermitDisconnect for device: " + btAddress + " is " +
                isPermitDisconnect);

        return isPermitDisconnect;
    }

    /**
     * Acts only while WAITING_DISCONNECT. With response 2 the disconnect is still under way unless
     * the device already shows DISCONNECTED. With response 3 the handler goes straight back to
     * IDLE and keeps the link marked as wearable-requested.
     */
    public void notifyDisconnectResponse(int connection, String btAddress) {

        if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCONNECT) {
            if (connection == 2) {

                BluetoothDevice device = DeviceConverter.getBluetoothDevice(btAddress);
                ServiceState state = mWearableState.getServiceState(device, ServiceType.WIFIP2P);

                if (state == ServiceState.DISCONNECTED) {
                    cancelTimer();
                    setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
                } else {
                    setWearableConnectedState(btAddress, ServiceState.DISCONNECTING);
                    String wifiP2pAddr = getWifiP2pMacAddress(btAddress);
                    if (wifiP2pAddr != null) {
                        // Replacing the current command makes the disconnect branch of doNextStep
                        // find a matching address and return to IDLE. It also makes the timer task
                        // take the disconnect path on expiry.
                        mCurCommand = new Command(btAddress, wifiP2pAddr, 22);
                    }
                }
            } else if (connection == 3) {
                cancelTimer();
                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
                isGearRequestedWifiConnection = true;
            }
        } else {
            DLog.w(TAG, "Received disconnect response but handler state is not \"WAITING_DISCONNECT\".");
        }
    }

    @Override
    public boolean onConnectionEventReceived(BluetoothDevice device, Bundle data) {
        return false;
    }

    /**
     * Returns false only for missing device information. A link still being built is rolled back
     * by cancelConnection; an established link goes through the normal disconnect path.
     */
    @Override
    public boolean onCancelRequested(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onCancelRequested");

        if (device == null || device.getAddress() == null) {
            DLog.w(TAG, "Device information is null");
            return false;
        }

        if (!isWifiP2pConnected(device.getAddress())) {
            DLog.d(TAG, "WiFi P2P of Device(" + device.getAddress() + ") is not connected");
            cancelConnection(device.getAddress());
        } else {
            onDisconnectRequested(device, data);
        }

        return true;
    }

    /**
     * Returns false when this device has no P2P link. When busy, the disconnect is queued as
     * command 22 and runs from fetchNextCommand.
     */
    @Override
    public boolean onDisconnectRequested(BluetoothDevice device, Bundle data) {
        DLog.d(TAG, "onDisconnectRequested for " + device.getAddress());

        if (!isWifiP2pConnected(device.getAddress())) {
            DLog.w(TAG, "WifiP2p is not connected for device(" + device.getAddress() + ")");
            return false;
        }

        if (getHandlerState() != State.WIFI_P2P_HANDLER_IDLE) {
            DLog.d(TAG, "Handler is busy : " + getHandlerState());
            String wifiP2pMacAddr = getWifiP2pMacAddress(device.getAddress());
            addCommand(new Command(device.getAddress(), wifiP2pMacAddr, 22));
            return true;
        }

        disconnect(device.getAddress());
        return true;
    }

    /**
     * The channel is bound to mCmLooper, so framework callbacks arrive on the same looper as the
     * timers. Callers re-run this lazily whenever the manager or channel is null.
     */
    private void initializeP2p() {
        Context context = getConnectionManager().getApplicationContext();
        mWifiP2pManager = (WifiP2pManager) context
                .getSystemService(Context.WIFI_P2P_SERVICE);

        mP2pChannel = mWifiP2pManager.initialize(context, mCmLooper, null);
        DLog.d(TAG, "initializeP2p, mWifiP2pManager : " + mWifiP2pManager + " mP2pChannel : "
                + mP2pChannel);
        mWifiP2pEventHandler = new WifiP2pEventHandler(getConnectionManager(), mCmLooper,
                mWifiP2pManager, mP2pChannel, this);
        mWifiP2pEventHandler.registerCallback(getControlCallback(),
                "SERVICECONTROLLER");
    }

    /**
     * Returns true only when an enable or a discovery was started. A false result lets
     * fetchNextCommand move on to the next queued command. A null converter result skips the
     * Bluetooth link check.
     */
    private boolean connect(String btAddress) {
        DLog.d(TAG, "connect()");
        BluetoothDevice device = DeviceConverter.getBluetoothDevice(btAddress);
        if (device != null) {
            if (!isAllConnected(device)) {
                DLog.w(TAG, "[WFD] HFP, SPP not connected for device(" + device.getAddress()
                        + ")");
                notifyWifiP2pConnectFailedEvent(ERROR_P2P_MANAGER);
                return false;
            }
        }

        // An existing link to the same device is reported as CONNECTED and counted as one more
        // request. The method returns false without changing state.
        BluetoothDevice connectedDevice = mWearableState.getConnectedDevice(ServiceType.WIFIP2P);
        if (connectedDevice != null && connectedDevice.getAddress().equalsIgnoreCase(btAddress)) {
            DLog.m(TAG, "[WFD] Already connected");
            notifyWifiP2pConnectState(btAddress, ServiceState.CONNECTED);
            if (getCurrentCommand().getCommandFrom() != Command.FROM_WEARABLE) {
                increaseReqCnt(getCurrentCommand().getBtAddress());
            } else {
                isGearRequestedWifiConnection = true;
            }
            return false;
        }

        // Publishes a CONNECTING event only if the stored state differs.
        setWearableConnectedState(btAddress, ServiceState.CONNECTING);

        // setTimer replaces any earlier timeout: 40000 ms on Samsung devices, 60000 ms elsewhere.
        if (SharedCommonUtils.isSamsungDevice()) {
            setTimer(CONNECTION_TIMEOUT);
        } else {
            setTimer(CONNECTION_TIMEOUT + NON_SAMSUNG_TIMEOUT_ADD);
        }

        if (mWifiP2pManager == null || mP2pChannel == null) {
            initializeP2p();
        }

        if (mCurCommand != null) {
            // With P2P off, non-Samsung devices return false here without trying to enable it.
            if (curWifiP2pState == false) {
                if (!SharedCommonUtils.isSamsungDevice()) {
                    DLog.d(TAG, "connect() : non-samsung can not turn on wifi");
                    return false;
                }
                // Records that P2P was turned on by this handler, so restoreWifiP2p will switch it
                // off after failure or disconnect.
                prevWifiP2pState = false;
                setHandlerState(State.WIFI_P2P_HANDLER_WAITING_ENABLE);

                // Progress resumes in the control callback: the enabled event in WAITING_ENABLE
                // calls doNextStep, which re-enters connect() with P2P now on.
                enable();
            } else {
                // Only host-initiated connects notify the wearable here (code 1);
                // wearable-initiated ones were answered in onConnectRequested.
                if (getCurrentCommand().getCommandFrom() == Command.HOST_INITIATION) {
                    mDataExchangeController.sendConnectCmdWifiP2p(btAddress, 1);
                }
                setHandlerState(State.WIFI_P2P_HANDLER_WAITING_DISCOVERY);
                Handler timerHandler = new Handler(mCmLooper);
                // Discovery starts 100 ms later on a new Handler, so cancelTimer does not remove
                // it.
                timerHandler.postDelayed(new Runnable() {
                    public void run() {
                        startDiscovery();
                    }
                }, 100L);
            }
            return true;
        }
        return false;
    }

    /**
     * A time of 0 only cancels.
     */
    private void setTimer(int time) {
        cancelTimer();
        if (time != 0) {
            DLog.d(TAG, "setTimer time : " + time);
            mConnectionTimerHandler.postDelayed(mConnectionTimerTask, time);
        }
    }

    private void cancelTimer() {
        DLog.d(TAG, "cancelTimer");
        // Passing null removes every callback and message on this handler. Only the timer task is
        // posted here, so the delayed discovery runnables on other Handler instances survive.
        mConnectionTimerHandler.removeCallbacksAndMessages(null);
    }

    private WifiP2pConfig getWifiP2pConfig(String wifiP2pAddress) {

        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = wifiP2pAddress;
        DLog.d(TAG, "config.deviceAddress : " + config.deviceAddress);
        // Push-button WPS with group-owner intent 15, the top of the framework's 0 to 15 range.
        // This asks for the host to own the group, which the group-owner branch of
        // onGroupInfoAvailable relies on.
        config.wps.setup = WpsInfo.PBC;
        config.groupOwnerIntent = 15;

        return config;
    }

    private Boolean canUseSemWifiP2p() {
        // Samsung devices at API level 32 or lower use the factory's P2P calls; all others go
        // through the public WifiManager and WifiP2pManager APIs.
        return SharedCommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT <= 32;
    }

    /**
     * Exceptions are only logged. The handler then stays in WAITING_ENABLE until the connection
     * timer fires.
     */
    private void enable() {
        DLog.m(TAG, "[WFD] enable()");
        if (mWifiP2pManager == null || mP2pChannel == null) {
            initializeP2p();
        }

        try {
            if (canUseSemWifiP2p()) {
                WifiP2pManagerFactory.get().enableP2p(mWifiP2pManager, mP2pChannel);
            } else {
                WifiManager mWiFiManager = (WifiManager) getConnectionManager()
                        .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                mWiFiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLog.m(TAG, "[WFD] enable() Error");
        }
    }

    private void disable() {
        DLog.m(TAG, "[WFD] disable(), State is " + getHandlerState().name());
        if (mWifiP2pManager == null || mP2pChannel == null) {
            initializeP2p();
        }
        // On the Samsung path, a Wi-Fi that was off before the connect is turned off entirely;
        // otherwise only P2P is disabled. Other devices always turn Wi-Fi off.
        if (canUseSemWifiP2p()) {
            stopDiscovery();
            if (!wifiState) {
                disableWiFi();
            } else {
                WifiP2pManagerFactory.get().disableWifiP2p(mWifiP2pManager, mP2pChannel);
            }
        } else {
            disableWiFi();
        }
    }

    /**
     * Failure reports an error and returns to IDLE; success only shows a toast, and the state
     * advances in onPeersAvailable.
     */
    private void startDiscovery() {
        DLog.d(TAG, "startDiscovery()");
        if (mWifiP2pManager != null && mP2pChannel != null) {
            if (canUseSemWifiP2p()) {
                WifiP2pManagerFactory.get().discoverPeers(mWifiP2pManager, mP2pChannel, getDiscoveryListener());
            } else {
                mWifiP2pManager.discoverPeers(mP2pChannel, getDiscoveryListener());
            }
        } else {
            DLog.w(TAG, "startDiscovery() wifiP2pManager is not initialized!");
        }
    }

    private void stopDiscovery() {
        DLog.d(TAG, "stopDiscovery()");
        if (mWifiP2pManager != null && mP2pChannel != null) {
            mWifiP2pManager.stopPeerDiscovery(mP2pChannel, null);
        } else {
            DLog.w(TAG, "stopDiscovery() wifiP2pManager is not initialized!");
        }
    }

    /**
     * Called on disconnect timeout; the resulting group change ends the disconnect in
     * onGroupInfoAvailable.
     */
    private void removeGroup() {
        DLog.d(TAG, "removeGroup()");
        if (mWifiP2pManager != null && mP2pChannel != null) {
            mWifiP2pManager.removeGroup(mP2pChannel, getRemoveGroupListener());
        } else {
            DLog.w(TAG, "removeGroup() wifiP2pManager is not initialized!");
        }
    }

    /**
     * Created once and registered with the event handler in initializeP2p. Event 576 is handled as
     * P2P enabled and 577 as P2P disabled, matching the log texts.
     */
    private ControlCallback getControlCallback() {

        if (mControlCallback == null) {
            mControlCallback = new ControlCallback() {
                @Override
                public void onReceivedEvent(int event, Bundle data, Intent orgIntent) {
                    if (event == 576) {

                        curWifiP2pState = true;
                        DLog.d(TAG, "WifiP2p Enabled");

                        // An enable that this handler requested resumes the pending connect. An
                        // enable from elsewhere only refreshes the group information through
                        // onGroupInfoAvailable.
                        if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_ENABLE) {
                            if (mCurCommand != null) {
                                doNextStep(mCurCommand.getBtAddress());
                            }
                        } else {
                            mWifiP2pManager.requestGroupInfo(mP2pChannel, WifiP2pHandler.this);
                        }
                    } else if (event == 577) {

                        DLog.d(TAG, "WifiP2p Disabled");
                        // The failure is reported while mCurCommand still names the device, before
                        // resetHandler clears the queue and returns to IDLE.
                        notifyWifiP2pConnectFailedEvent(ERROR_P2P_MANAGER);
                        curWifiP2pState = false;
                        resetHandler();

                        BluetoothDevice connectedDevice = mWearableState
                                .getConnectedDevice(ServiceType.WIFIP2P);

                        // With P2P gone, a device still marked connected is set to DISCONNECTED
                        // and its SAP connection is closed.
                        if (connectedDevice != null) {

                            setWearableConnectedState(connectedDevice.getAddress(), ServiceState.DISCONNECTED);
                            disconnectSAP(connectedDevice.getAddress());
                        }
                    }
                }
            };
        }
        return mControlCallback;
    }

    /**
     * The queue and counts are cleared before the IDLE transition, so the doNextStep triggered by
     * it finds nothing left to run.
     */
    private void resetHandler() {
        prevWifiP2pState = true;
        getCommandList().clear();
        mWifiP2pReqCnt.clear();
        cancelTimer();
        setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
    }

    /**
     * Example: with a count of 2 the decrement leaves 1 and the link stays. With 1 it reaches 0,
     * and the wearable is asked to disconnect under a 20000 ms timer. The answer comes through
     * notifyDisconnectResponse and group changes.
     */
    private boolean disconnect(String btAddress) {
        DLog.d(TAG, "disconnect()");

        decreaseReqCnt(btAddress);
        if (getRequestedCount(btAddress) > 0) {
            return false;
        }
        setTimer(DISCONNECTION_TIMEOUT);
        setHandlerState(State.WIFI_P2P_HANDLER_WAITING_DISCONNECT);
        mDataExchangeController.sendDisconnectWifiP2p(btAddress);
        return true;
    }

    private boolean isWifiP2pConnected(String btAddress) {
        boolean result = false;

        BluetoothDevice connectedDevice = mWearableState.getConnectedDevice(ServiceType.WIFIP2P);
        // Case-insensitive match against the device marked connected for WIFIP2P; btAddress must
        // not be null.
        if (connectedDevice != null && btAddress.equalsIgnoreCase(connectedDevice.getAddress())) {
            result = true;
        }
        DLog.d(TAG, "WiFi P2P of Device(" + btAddress + ") connection : " + result);
        return result;
    }

    /**
     * Success only shows a toast, because completion is seen through group information. Failure
     * reports an error, turns P2P off if this handler enabled it, and returns to IDLE.
     */
    private ActionListener getConnectListener() {

        ActionListener listener = new ActionListener() {
            @Override
            public void onFailure(int reason) {
                showToast("P2p Connect request FAIL = " + reason);
                notifyWifiP2pConnectFailedEvent(ERROR_P2P_MANAGER);
                restoreWifiP2p();
                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
            }

            @Override
            public void onSuccess() {
                showToast("P2p Connect request Success");
            }
        };

        return listener;
    }

    /**
     * Unlike connect failure, a discovery failure returns to IDLE without restoring the earlier
     * P2P state.
     */
    private ActionListener getDiscoveryListener() {

        ActionListener listener = new ActionListener() {
            @Override
            public void onFailure(int reason) {
                showToast("P2p discovery FAIL = " + reason);
                notifyWifiP2pConnectFailedEvent(ERROR_P2P_MANAGER);
                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
            }

            @Override
            public void onSuccess() {
                showToast("P2p discovery Success");
            }
        };

        return listener;
    }

    private ActionListener getRemoveGroupListener() {

        ActionListener listener = new ActionListener() {
            @Override
            public void onFailure(int reason) {
                showToast("P2p removeGroup FAIL = " + reason);
            }

            @Override
            public void onSuccess() {
                showToast("P2p removeGroup Success");
            }
        };

        return listener;
    }

    /**
     * Acts only while WAITING_DISCOVERY with a current command whose P2P address matches a listed
     * peer. doNextStep receives the peer's P2P address as the config address and switches to
     * WAITING_CONNECT, so later matches in the list are ignored.
     */
    @Override
    public void onPeersAvailable(WifiP2pDeviceList wifiP2pDeviceList) {
        DLog.d(TAG, "onPeersAvailable() success");
        for (WifiP2pDevice device : wifiP2pDeviceList.getDeviceList()) {
            DLog.d(TAG, "onPeersAvailable list : " + device.deviceAddress);
            if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCOVERY &&
                    mCurCommand != null &&
                    mCurCommand.getWifiP2pAddress().equalsIgnoreCase(device.deviceAddress)) {
                DLog.d(TAG, "  -> Addr matched connect to " + device.deviceAddress);
                doNextStep(device.deviceAddress);
            }
        }
    }

    @Override
    public void onGroupInfoAvailable(WifiP2pGroup wifiP2pGroup) {
        DLog.d(TAG, "onGroupInfoAvailable WifiP2pGroup : " + wifiP2pGroup);
        // A null group, or one without any CONNECTED or INVITED client, counts as no link. Every
        // bonded device is then marked DISCONNECTED and its SAP connection closed.
        if (isWifiP2pDisconnected(wifiP2pGroup)) {
            clearRequestedCount();
            for (BluetoothDevice boundedDevice : mWearableState.getBondedDevices()) {
                setWearableConnectedState(boundedDevice.getAddress(), ServiceState.DISCONNECTED);
                disconnectSAP(boundedDevice.getAddress());
            }

            // Returning to IDLE may start a queued command at once. In that case the state is no
            // longer IDLE at the next check, and P2P is left on for it.
            if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCONNECT) {
                cancelTimer();
                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
            }
            if (getHandlerState() == State.WIFI_P2P_HANDLER_IDLE) {
                restoreWifiP2p();
            }
            mCurrentWifiP2pGroupInfo = GroupInfo.UNKNOWN;
        } else if (wifiP2pGroup.isGroupOwner() && wifiP2pGroup.getClientList() != null) {
            Collection<WifiP2pDevice> clients = wifiP2pGroup.getClientList();
            if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_CONNECT) {
                checkConnection(clients);
            } else if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCONNECT) {
                checkDisconnection(clients);
            }
            mCurrentWifiP2pGroupInfo = GroupInfo.GROUP_OWNER;
        } else if (!wifiP2pGroup.isGroupOwner()) {
            DLog.w(TAG, "I'm not a group owner");
            mCurrentWifiP2pGroupInfo = GroupInfo.GROUP_CLIENT;
        }
    }

    /**
     * Example: clients in AVAILABLE and FAILED only give true; one INVITED client gives false.
     */
    private boolean isWifiP2pDisconnected(WifiP2pGroup wifiP2pGroup) {
        boolean result = true;
        if (wifiP2pGroup != null) {
            Collection<WifiP2pDevice> clients = wifiP2pGroup.getClientList();
            for (WifiP2pDevice device : clients) {
                if (device.status == WifiP2pDevice.CONNECTED
                        || device.status == WifiP2pDevice.INVITED) {
                    result = false;
                    break;
                }
            }
        }
        DLog.d(TAG, "isWifiP2pDisconnected : " + result);
        return result;
    }

    /**
     * seenNum counts clients before the target. Example: two clients without the target give
     * seenNum 2, which equals the size, so the device is treated as gone. The target at position 0
     * gives seenNum 0, so nothing happens.
     */
    private void checkDisconnection(Collection<WifiP2pDevice> clients) {
        int seenNum = 0;
        int connectedNum = clients.size();
        BluetoothDevice disconnectedDevice = mWearableState.getConnectedDevice(ServiceType.WIFIP2P);
        if (disconnectedDevice != null) {
            String disconnectedWifiP2pMacAddress = getWifiP2pMacAddress(disconnectedDevice
                    .getAddress());
            if (disconnectedWifiP2pMacAddress != null) {
                for (WifiP2pDevice device : clients) {
                    if (disconnectedWifiP2pMacAddress.equalsIgnoreCase(device.deviceAddress)) {
                        DLog.d(TAG, "Device found btAddress:"
                                + disconnectedDevice.getAddress());
                        break;
                    }
                    ++seenNum;
                }
            }

            // With no known P2P address the loop never runs. An empty client list then still
            // matches (0 equals 0), while a non-empty one does not.
            if (connectedNum == seenNum) {
                showToast("P2p disconnected!");
                doNextStep(disconnectedDevice.getAddress());
            }
        }
    }

    /**
     * A matching client moves WAITING_CONNECT on to WAITING_SAP_CONNECT through doNextStep. The
     * command is read once into a local.
     */
    private void checkConnection(Collection<WifiP2pDevice> clients) {
        DLog.d(TAG, "checkConnection");
        Command curCommand = mCurCommand;
        if (curCommand == null) {
            return;
        }

        for (WifiP2pDevice device : clients) {
            if (curCommand.getWifiP2pAddress().equalsIgnoreCase(device.deviceAddress)) {
                showToast("P2p Connected!");
                doNextStep(EMPTY_ADDRESS);
            }
        }
    }

    /**
     * Single dispatcher for the state machine. btAddress is the Bluetooth address in
     * WAITING_ENABLE, WAITING_SAP_CONNECT and WAITING_DISCONNECT, and the peer's P2P address in
     * WAITING_DISCOVERY. IDLE and WAITING_CONNECT ignore it.
     */
    private void doNextStep(String btAddress) {
        DLog.d(TAG, "doNextStep() state : " + getHandlerState().name());

        switch (getHandlerState()) {
            case WIFI_P2P_HANDLER_IDLE:
                cancelTimer();
                fetchNextCommand();
                break;
            case WIFI_P2P_HANDLER_WAITING_ENABLE:
                connect(btAddress);
                break;
            case WIFI_P2P_HANDLER_WAITING_DISCOVERY:
                // The Samsung path stops discovery 100 ms later and waits 30000 ms for the group;
                // other devices leave discovery running and wait 50000 ms.
                if (canUseSemWifiP2p()) {
                    Handler timerHandler = new Handler(mCmLooper);
                    timerHandler.postDelayed(new Runnable() {
                        public void run() {
                            stopDiscovery();
                        }
                    }, 100);
                    setTimer(WAITING_CONNECT_TIMEOUT);
                } else {
                    setTimer(WAITING_CONNECT_TIMEOUT + NON_SAMSUNG_TIMEOUT_ADD);
                }

                mWifiP2pManager.connect(mP2pChannel, getWifiP2pConfig(btAddress),
                        getConnectListener());
                // The state is set after the connect call; a failure callback later moves it back
                // to IDLE.
                setHandlerState(State.WIFI_P2P_HANDLER_WAITING_CONNECT);
                break;
            case WIFI_P2P_HANDLER_WAITING_CONNECT:
                // Only Samsung devices ask the wearable for its IP address here. The answer is
                // expected to lead to connectSAP.
                if (SharedCommonUtils.isSamsungDevice()) {
                    mDataExchangeController.sendRequestWifiP2pIpAddress(getCurrentCommand()
                            .getBtAddress());
                }
                setHandlerState(State.WIFI_P2P_HANDLER_WAITING_SAP_CONNECT);
                // Example: a host-initiated connect raises this device's count from 0 to 1, so a
                // later host disconnect will tear down. A wearable-initiated one only sets the
                // flag.
                if (getCurrentCommand().getCommandFrom() != Command.FROM_WEARABLE) {
                    increaseReqCnt(getCurrentCommand().getBtAddress());
                } else {
                    isGearRequestedWifiConnection = true;
                }
                break;
            case WIFI_P2P_HANDLER_WAITING_SAP_CONNECT:
                // No event is published here, since processConnectionSuccess already published
                // CONNECTED before calling in. Returning to IDLE then starts the next command.
                BluetoothDevice connectedDevice = DeviceConverter.getBluetoothDevice(btAddress);

                mWearableState.setConnectedState(connectedDevice, ServiceType.WIFIP2P,
                        Event.ServiceState.CONNECTED);

                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
                break;
            case WIFI_P2P_HANDLER_WAITING_DISCONNECT:
                cancelTimer();

                setWearableConnectedState(btAddress, ServiceState.DISCONNECTED);
                disconnectSAP(btAddress);

                // The handler returns to IDLE only if the departed device is the current
                // command's, which notifyDisconnectResponse arranges; otherwise it keeps waiting.
                if (getCurrentCommand() != null
                        && btAddress.equalsIgnoreCase(getCurrentCommand().getBtAddress())) {
                    setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
                }
                break;
            default:
                DLog.w(TAG, "Shouldn't be here!");
                break;
        }
    }

    /**
     * The device is marked DISCONNECTED before the per-state rollback. Every state other than IDLE
     * ends in the IDLE transition, which also starts the next queued command.
     */
    private void cancelConnection(String btAddress) {
        DLog.d(TAG, "cancelConnection");
        setWearableConnectedState(btAddress, ServiceState.DISCONNECTED);
        switch (getHandlerState()) {
            case WIFI_P2P_HANDLER_IDLE:
                return;
            case WIFI_P2P_HANDLER_WAITING_ENABLE:
                mDataExchangeController.sendCancelConnectWifiP2p(btAddress);
                restoreWifiP2p();
                break;
            case WIFI_P2P_HANDLER_WAITING_DISCOVERY:
            case WIFI_P2P_HANDLER_WAITING_CONNECT:
                mDataExchangeController.sendCancelConnectWifiP2p(btAddress);
                // P2P is only restored when no other device still holds a P2P link.
                if (mWearableState.getConnectedDevice(ServiceType.WIFIP2P) == null) {
                    restoreWifiP2p();
                }
                break;
            case WIFI_P2P_HANDLER_WAITING_SAP_CONNECT:
                mDataExchangeController.sendCancelConnectWifiP2p(btAddress);
                disconnect(btAddress);
                break;
            case WIFI_P2P_HANDLER_WAITING_DISCONNECT:
                break;
            default:
                DLog.w(TAG, "Shouldn't be here!");
                break;
        }
        setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
    }

    /**
     * The flag is reset before disable(), so a second call does nothing.
     */
    private void restoreWifiP2p() {
        if (!prevWifiP2pState) {
            prevWifiP2pState = true;
            disable();
        }
    }

    /**
     * Publishes only on an actual change, so repeated calls with the same state send one event.
     * Reaching DISCONNECTED drops the device's queued disconnect commands.
     */
    private void setWearableConnectedState(String btAddress, ServiceState state) {
        BluetoothDevice device = DeviceConverter.getBluetoothDevice(btAddress);
        ServiceState currentState = mWearableState.getServiceState(device, ServiceType.WIFIP2P);

        if (currentState != state) {
            mWearableState.setConnectedState(device, ServiceType.WIFIP2P, state);

            notifyWifiP2pConnectState(btAddress, state);
            if (state == ServiceState.DISCONNECTED) {
                removeQueuedDisconnectCmd(btAddress);
            }
        }
    }

    /**
     * Only commands with value 22 for the address are removed, compared case-insensitively; a null
     * address removes nothing.
     */
    private void removeQueuedDisconnectCmd(String btAddress) {
        CopyOnWriteArrayList<Command> commandList = getCommandList();
        for (Command command : commandList) {
            if (btAddress != null &&
                    btAddress.equalsIgnoreCase(command.getBtAddress())
                    && command.getCommand() == 22) {
                getCommandList().remove(command);
            }
        }
    }

    private void disconnectSAP(String deviceId) {
        // Removing the mapping ensures each IP is disconnected once; a device without one is only
        // logged.
        String ipAddress = mDeviceIdIpMap.remove(deviceId);

        if (ipAddress != null) {
            disconnectSAPByIpAddress(ipAddress);

        } else {
            DLog.w(TAG, "IP Address in BT, IP Map is null for " + deviceId);
        }
    }

    private void disconnectSAPByIpAddress(String ipAddress) {
        DLog.d(TAG, "disconnectSAPByIpAddress ipAddress : " + ipAddress);
        SamAccessoryManager mAccessoryManager = null;

        try {
            mAccessoryManager = SamAccessoryManager.getInstance(getConnectionManager()
                    .getApplicationContext(), getConnectionManager().getEventHandler()
                    .getAccessoryEventCallback());
        } catch (SsdkUnsupportedException e1) {
            DLog.w(TAG, "[WFD] SsdkUnsupportedException: SamAccessoryManager.getDefaultInstance");
        } catch (Exception e) {
            DLog.w(TAG, "[WFD] Exception: SamAccessoryManager.getDefaultInstance");
        }

        if (mAccessoryManager != null) {
            try {
                mAccessoryManager.disconnect(ipAddress, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only after the timer task has used its retry (count above 0) and only for the current
     * command's address. It then re-runs connect() for it.
     */
    public void handleCancelConnection(String deviceId) {
        DLog.v(TAG, "handleCancelConnection");
        Command curCommand = getCurrentCommand();

        if (mConnectRequestRetryCount > 0 && curCommand != null) {
            if (!curCommand.getBtAddress().equalsIgnoreCase(deviceId)) {
                DLog.w(TAG, "Current command BT address and canceled BT Address is mismatched.");
            } else {
                connect(curCommand.getBtAddress());
            }
        }
    }

    /**
     * The current command is cleared first, so an empty queue leaves none. When connect or
     * disconnect returns false, the next entry is tried recursively. A queued disconnect for a
     * device no longer connected is consumed without action.
     */
    private void fetchNextCommand() {
        mCurCommand = null;
        if (getCommandList() != null && getCommandList().size() > 0) {
            mCurCommand = getCommandList().get(0);
            removeCommand(0);
            if (mCurCommand.getCommand() == 21) {
                if (!connect(mCurCommand.getBtAddress())) {
                    fetchNextCommand();
                }
            } else if (mCurCommand.getCommand() == 22
                    && isWifiP2pConnected(mCurCommand.getBtAddress())) {
                if (!disconnect(mCurCommand.getBtAddress())) {
                    fetchNextCommand();
                }
            }
        }
    }

    /**
     * Runs on mCmLooper when the armed timeout expires; the action depends on the current command
     * and state.
     */
    private class ConnectionTimerTask implements Runnable {

        @Override
        public void run() {
            if (getCurrentCommand() != null) {
                DLog.w(TAG, "Connection TIMER EXPIRED! btAddress : "
                        + getCurrentCommand().getBtAddress());

                if (getCurrentCommand().getCommand() == 21) {
                    // Example: the first expiry in WAITING_CONNECT, with count 0, raises the count
                    // to 1, sends a cancel and re-arms 10000 ms. The next expiry fails the
                    // connect.
                    if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_CONNECT &&
                            mConnectRequestRetryCount < MAX_CONNECTION_REQUEST_RETRY) {

                        DLog.d(TAG, "Retry : " + mConnectRequestRetryCount + "State : "
                                + getHandlerState().name());
                        mConnectRequestRetryCount++;
                        mDataExchangeController.sendCancelConnectWifiP2p(getCurrentCommand()
                                .getBtAddress());
                        setTimer(WAITING_CANCEL_TIMEOUT);
                    } else {
                        // Reporting the failure resets the retry counters before the rollback.
                        notifyWifiP2pConnectFailedEvent(ERROR_TIMEOUT);
                        try {
                            cancelConnection(getCurrentCommand().getBtAddress());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a disconnect command, a stuck WAITING_DISCONNECT is ended by removing
                    // the group itself.
                    if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCONNECT) {
                        removeGroup();
                    } else {
                        if (getHandlerState() == State.WIFI_P2P_HANDLER_WAITING_DISCOVERY
                            && !canUseSemWifiP2p()) {
                            Handler timerHandler = new Handler(mCmLooper);
                            timerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopDiscovery();
                                }
                            }, 100);
                        }
                    }
                }
            } else {
                // Without a current command the failure cannot be attributed. The one-argument
                // notify returns early, and the handler only returns to IDLE.
                notifyWifiP2pConnectFailedEvent(ERROR_TIMEOUT);
                setHandlerState(State.WIFI_P2P_HANDLER_IDLE);
            }
            showToast("WiFi Direct connection TIME OUT");
        }
    }

    public State getHandlerState() {
        return mHandlerState;
    }

    /**
     * The IDLE transition calls doNextStep synchronously. A queued command may therefore already
     * be running, and the state already changed, when a caller continues after this call.
     */
    private void setHandlerState(State state) {
        DLog.v(TAG, "setHandlerState  handlerState : " + state.name());
        mHandlerState = state;
        if (mHandlerState == State.WIFI_P2P_HANDLER_IDLE) {
            doNextStep(EMPTY_ADDRESS);
        }
    }

    private String getWifiP2pMacAddress(String btAddress) {
        String wifiP2pMacAddress = mWearableState.getWifiP2pMacAddress(btAddress);

        if (wifiP2pMacAddress == null) {
            DLog.w(TAG, "getWifiP2pMacAddress from WearableState Failed! btAddress : " + btAddress);
        }

        return wifiP2pMacAddress;
    }

    /**
     * Attributes the failure to the current command's device; with no current command nothing is
     * reported.
     */
    private void notifyWifiP2pConnectFailedEvent(String reason) {
        DLog.w(TAG, "notifyWifiP2pConnectFailedEvent reason : " + reason);
        if (mCurCommand == null) {
            DLog.w(TAG, "mCurCommand is null");
            return;
        }
        notifyWifiP2pConnectFailedEvent(reason, mCurCommand.getBtAddress());
    }

    /**
     * Retry counters and the last-status text are updated even when btAddress is null. Event 578
     * carries the device bundle, the service type and the error code. Queued connect commands for
     * the same device are then dropped.
     */
    private void notifyWifiP2pConnectFailedEvent(String reason, String btAddress) {
        DLog.w(TAG, "notifyWifiP2pConnectFailedEvent reason : " + reason + " state : "
                + getHandlerState());
        initializeRetryCount();
        setLastCommandStatus(btAddress, getHandlerState(), reason);

        if (btAddress == null) {
            DLog.w(TAG, "btAddress is null");
            return;
        }

        Bundle data = new Bundle();
        data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                DeviceConverter.convertToItemBundle(btAddress));
        data.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", ServiceType.WIFIP2P.name());
        data.putString("BUNDLE_CMKEY_STRING_ERRORCODE", reason);
        getConnectionManager().publishEvent(578, data);

        CopyOnWriteArrayList<Command> commandList = getCommandList();
        if (commandList != null) {
            for (Command command : commandList) {
                if (command.getBtAddress().equalsIgnoreCase(btAddress) &&
                        command.getCommand() == 21) {
                    commandList.remove(command);
                }
            }
        }
    }

    private void initializeRetryCount() {
        mConnectRequestRetryCount = 0;
        mWiFiSocketConRetryCount = 0;
    }

    public int getWiFiSocketConRetryCount() {
        return mWiFiSocketConRetryCount;
    }

    /**
     * The address is masked in every build except engineering builds.
     */
    private void setLastCommandStatus(String btAddress, State state, String errorCode) {
        String createdString = "*************** WiFi P2p Handler Last Command Status ***************";
        if(!SharedCommonUtils.isEngBuild()){
            btAddress = SharedCommonUtils.maskingAddress(btAddress);
        }
        createdString += ("\nDeviceId : " + btAddress);
        createdString += ("\nWifiP2pHandler State : " + state);
        createdString += ("\nerrorCode : " + errorCode);

        createdString += "\n*******************************************************************\n";
        mLastCommandStatus = createdString;
    }

    public String getLastCommandStatus() {
        return (mLastCommandStatus == null) ? "" : mLastCommandStatus;
    }

    /**
     * Event 533 carries the device bundle, the raw address, the service type and the state name.
     * Nothing is published when the device bundle cannot be built.
     */
    private void notifyWifiP2pConnectState(String btAddress, ServiceState state) {
        DLog.d(TAG, "notifyWifiP2pConnectState");

        if (btAddress == null) {
            DLog.w(TAG, "btAddress is null");
            return;
        }

        Bundle data = new Bundle();
        Bundle deviceBundle = DeviceConverter.convertToItemBundle(btAddress);
        if (deviceBundle == null) {
            DLog.w(TAG, "deviceBundle is null");
            return;
        }

        data.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", deviceBundle);
        data.putString("CM_DEVICE_ADDRESS", btAddress);
        data.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", ServiceType.WIFIP2P.name());
        data.putString("BUNDLE_CMKEY_STRING_SERVICESTATE", state.name());
        getConnectionManager()
                .publishEvent(533, data);
    }

    /**
     * In WAITING_SAP_CONNECT the closing doNextStep marks the device CONNECTED and returns to
     * IDLE. Disconnect commands queued for the device before the link came up are dropped.
     */
    public void processConnectionSuccess() {
        initializeRetryCount();
        Command curCommand = getCurrentCommand();

        if (curCommand == null) {
            DLog.w(TAG, "curCommand is null");
            return;
        }
        String btAddress = curCommand.getBtAddress();
        setLastCommandStatus(btAddress, getHandlerState(), ERROR_NO_ERROR);

        notifyWifiP2pConnectState(btAddress, ServiceState.CONNECTED);
        removeQueuedDisconnectCmd(btAddress);
        doNextStep(btAddress);
    }

    /**
     * The failing IP is mapped back to a device through the IP map; an unknown IP gives a null
     * address and only the status text is updated. The toast is posted to the main looper.
     */
    public void processConnectionFail(String disconnIp, final String reason) {
        if (disconnIp == null) {
            DLog.w(TAG, "processConnectionFail  ipAddress is null");
            return;
        }
        notifyWifiP2pConnectFailedEvent(ERROR_P2P_MANAGER, getDeviceId(disconnIp));
        if (getCurrentCommand() != null) {
            DLog.w(TAG, "Connection Failed! btAddress : " + getCurrentCommand().getBtAddress());
            cancelConnection(getCurrentCommand().getBtAddress());
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("Connection Fail. reason : " + reason);
            }
        });
    }

    /**
     * Linear scan with a case-insensitive compare that returns the first matching device, or null.
     * ipAddress must not be null.
     */
    public String getDeviceId(String ipAddress) {
        String deviceId = null;
        Iterator<String> iterator = mDeviceIdIpMap.keySet().iterator();
        while (iterator.hasNext()) {
            deviceId = iterator.next();

            if (ipAddress.equalsIgnoreCase(mDeviceIdIpMap.get(deviceId))) {
                return deviceId;
            }
        }
        return null;
    }

    public void showToast(String msg) {
        // Toasts appear only outside user binaries; the message is always logged.
        if (!DLog.isUserBinary()) {
            Toast.makeText(getConnectionManager().getApplicationContext(), msg, Toast.LENGTH_LONG)
                    .show();
        }
        DLog.v(TAG, msg);
    }

    /**
     * The index must exist, since CopyOnWriteArrayList.remove(int) throws otherwise;
     * fetchNextCommand only passes 0 after checking the size.
     */
    private boolean removeCommand(int index) {
        boolean result = false;
        Command comm = mCommandList.remove(index);
        DLog.v(TAG, "removeCommand  index : " + index);
        if (comm != null) {
            DLog.v(TAG, "removeCommand  btAddress : " + comm.getBtAddress());
            result = true;
        }
        return result;
    }

    /**
     * Appends to the end, so commands run first in, first out; the whole queue is logged after
     * each add.
     */
    private boolean addCommand(Command command) {
        boolean result = false;
        if (command == null) {
            DLog.w(TAG, "addCommand  Command is null");
            return result;
        }

        DLog.v(TAG, "addCommand  btAddress : " + command.getBtAddress());
        result = mCommandList.add(command);
        int i = 0;
        for (Command comm : mCommandList) {
            DLog.v(TAG, "--------------------- Command (" + i + ") ---------------------");
            DLog.v(TAG, "BtAddress : " + comm.getBtAddress());
            DLog.v(TAG, "wifiP2pAddress : " + comm.getWifiP2pAddress());
            DLog.v(TAG, "Command : "
                    + ((comm.getCommand() == 21) ? "CONNECT" : "DISCONNECT"));
            DLog.v(TAG, "--------------------- Command (" + i + ") ---------------------");
            ++i;
        }
        return result;
    }

    private CopyOnWriteArrayList<Command> getCommandList() {
        return mCommandList;
    }

    /**
     * False when the context or the Wi-Fi service is unavailable.
     */
    private boolean getWiFiState() {
        boolean status = false;
        WifiManager mWiFiManager = null;
        Context context = getConnectionManager().getApplicationContext();

        if (context != null) {
            mWiFiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (mWiFiManager != null) {
            status = mWiFiManager.isWifiEnabled();
        }
        DLog.d(TAG, "getWiFiState " + status);
        return status;
    }

    private void disableWiFi() {
        Context context = getConnectionManager().getApplicationContext();
        WifiManager mWiFiManager = null;
        if (context != null) {
            mWiFiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (mWiFiManager != null) {
            mWiFiManager.setWifiEnabled(false);
        }
    }
}

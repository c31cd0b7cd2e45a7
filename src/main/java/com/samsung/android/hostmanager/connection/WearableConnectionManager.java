/*
 * Drives watch connections through a ScmController that ScmConnector creates asynchronously.
 * proxyInit starts the creation, the connector listener stores the controller once it is ready and
 * registers the event listener on it, and onDeleted clears it again. Until then, the connection
 * and query methods return -1, an empty list, false or null, or do nothing. Alongside this, one
 * SAP socket per watch address is kept in a concurrent map. The sockets run on a lazily started
 * handler thread, and broadcastSAPConnectionStatus drops a watch's socket when it disconnects and
 * tells the registered SAP listeners. shutdown tears down both the controller and the socket
 * thread.
 */
package com.samsung.android.hostmanager.connection;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsung.android.hostmanager.connectionmanager.iface.ScmConnector;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmController;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmException;
import com.samsung.android.hostmanager.connectionmanager.iface.ScmWearableDevice;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host manager's side of the watch connections: it reaches the connection manager service
 * through a ScmController (the proxy), keeps the SAP socket of each connected watch, and tells
 * the SAP listeners and the unified clients when connections change.
 */
public class WearableConnectionManager implements IWSocketManager {
    private static final String TAG = WearableConnectionManager.class.getSimpleName();

    /**
     * Connection types handled specially by manageConnectionInfo; any other value goes straight to
     * connectWearable.
     */
    private static final int CONN_TYPE_CONNECT = 1;
    private static final int CONN_TYPE_DISCONNECT = 2;
    private static final int CONN_TYPE_CHANGE_CONNECTION = 3;
    /** SAP connection states of broadcastSAPConnectionStatus. */
    private static final int SAP_CONNECTED = 1;

    private final Context mContext;
    private final Map<String, HMSAPSASocket> mSockets = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ISAPConnectionListener> mSAPListeners = new CopyOnWriteArrayList<>();
    private HandlerThread mSocketThread;
    /**
     * Volatile because the connector callbacks write these fields and other threads read them.
     */
    private volatile ScmController mController;
    /**
     * True while a createController request is pending, so proxyInit does not start a second one.
     * The callbacks reset it to false.
     */
    private volatile boolean mCreatingController;

    private final ScmConnector.ConnectorListener mConnectorListener = new ScmConnector.ConnectorListener() {
        @Override
        public void onCreated(ScmController controller) {
            HMLog.d(TAG, "CM::onCreated() proxy is ready");
            // The controller is stored before setEventListener, so it stays usable even if
            // registering the listener fails; only the events are then lost.
            mController = controller;
            mCreatingController = false;
            try {
                controller.setEventListener(mEventListener);
            } catch (ScmException e) {
                HMLog.e(TAG, "CM::setEventListener() " + e.toString());
            }
        }

        @Override
        public void onDeleted(ScmController controller) {
            HMLog.d(TAG, "CM::onDeleted() proxy is gone");
            mController = null;
            // Resetting both fields lets a later proxyInit create a new controller.
            mCreatingController = false;
        }
    };

    private final ScmController.EventListener mEventListener = new ScmController.EventListener() {
        @Override
        public void onDeviceAdded(int state, ScmWearableDevice device) {
        }

        @Override
        public void onServiceStateChanged(ScmWearableDevice device, int serviceType, int serviceState, int errorType) {
            // Only service state changes are forwarded to the app, and only for a non-null device;
            // the other events are logged or ignored.
            if (device != null) {
                IUHostManager.getInstance().sendCMBondStateChangedToApp(device.getBTAddress(), serviceType, serviceState);
            }
        }

        @Override
        public void onScanFinished() {
        }

        @Override
        public void onError(ScmWearableDevice device, int errorType) {
            HMLog.e(TAG, "CM::onError() " + errorType);
        }

        @Override
        public void onStateChanged(int state) {
            HMLog.d(TAG, "CM::onStateChanged() " + state);
        }

        @Override
        public void onBondStateChanged(ScmWearableDevice device, int state) {
        }

        @Override
        public void onLinkStateChanged(ScmWearableDevice device, int state) {
        }
    };

    public WearableConnectionManager(Context context) {
        mContext = context;
    }

    /**
     * Validation comes first, so an invalid address throws InvalidBTAddressException even when no
     * controller exists yet.
     */
    private static ScmWearableDevice device(String address) throws InvalidBTAddressException {
        if (!CommonUtils.validateBTAddress(address)) {
            throw new InvalidBTAddressException("invalid address");
        }
        return new ScmWearableDevice.Builder().setBTAddress(address).build();
    }

    // ---- the proxy of the connection manager ----

    @Override
    public void proxyInit(String address, int connectionType) {
        // Takes the value returned by createController, so a request that could not be started
        // leaves the flag false and a later call tries again.
        if (mController == null && !mCreatingController && mContext != null) {
            mCreatingController = ScmConnector.createController(mContext, mConnectorListener);
        }
    }

    @Override
    public boolean hasProxy() {
        return mController != null;
    }

    @Override
    public boolean startGetConnectdCMProxyState() {
        return mController != null;
    }

    @Override
    public void deleteController() {
        if (mController != null) {
            ScmConnector.deleteController(mController);
            mController = null;
        }
    }

    @Override
    public boolean shutdown() {
        // The shutDown result is read before deleteController clears the controller; without a
        // controller the result is false.
        boolean result = mController != null && mController.shutDown();
        deleteController();
        if (mSocketThread != null) {
            // quitSafely lets messages already queued on the socket thread run before it stops. A
            // later getSocketThreadLooper then starts a new thread.
            mSocketThread.quitSafely();
            mSocketThread = null;
        }
        return result;
    }

    // ---- connections ----

    @Override
    public int connectWearable(String address, int connectType) throws InvalidBTAddressException {
        // A return of 0 only means the request was passed to the controller, not that the watch
        // connected; -1 means there is no controller yet.
        ScmWearableDevice device = device(address);
        if (mController == null) {
            return -1;
        }
        mController.connect(device);
        return 0;
    }

    @Override
    public int disconnectWearable(String address, int connectType) throws InvalidBTAddressException {
        ScmWearableDevice device = device(address);
        if (mController == null) {
            return -1;
        }
        mController.disconnect(device);
        return 0;
    }

    @Override
    public int cancelConnect(String address, int connectType) throws InvalidBTAddressException {
        ScmWearableDevice device = device(address);
        if (mController == null) {
            return -1;
        }
        mController.cancel(device);
        return 0;
    }

    /** Connects (1, 4, 6 and others), disconnects (2) or moves the connection to the watch (3); 0 on success. */
    @Override
    public int manageConnectionInfo(String address, int connectType) throws InvalidBTAddressException {
        HMLog.d(TAG, "CM::manageConnectionInfo() type = " + connectType);
        switch (connectType) {
            case CONN_TYPE_DISCONNECT:
                return disconnectWearable(address, connectType);
            case CONN_TYPE_CHANGE_CONNECTION:
                // For example, if watches A and B are connected and the address is B, A is
                // disconnected and then B is asked to connect. The comparison ignores case, and
                // the results of the disconnects are not checked.
                for (ScmWearableDevice connected : getConnectedDeviceList(ScmController.BLUETOOTH_SERVICE_TYPE_ALL)) {
                    if (!address.equalsIgnoreCase(connected.getBTAddress())) {
                        disconnectWearable(connected.getBTAddress(), CONN_TYPE_DISCONNECT);
                    }
                }
                return connectWearable(address, CONN_TYPE_CONNECT);
            default:
                return connectWearable(address, connectType);
        }
    }

    @Override
    public ArrayList<ScmWearableDevice> getBondedDeviceList() {
        return mController == null ? new ArrayList<ScmWearableDevice>() : mController.getBondedDeviceList();
    }

    @Override
    public ArrayList<ScmWearableDevice> getConnectedDeviceList(int connectType) {
        return mController == null ? new ArrayList<ScmWearableDevice>() : mController.getConnectedDeviceList(connectType);
    }

    @Override
    public boolean checkBondedList(String address) {
        // Addresses are compared ignoring case; with no controller the bonded list is empty, so
        // the result is false.
        for (ScmWearableDevice device : getBondedDeviceList()) {
            if (device.getBTAddress() != null && device.getBTAddress().equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void startScan() {
        if (mController != null) {
            mController.startScan();
        }
    }

    @Override
    public void setScsPreference(ScmWearableDevice device, boolean isAutoconnection) {
        if (mController != null) {
            mController.setScsPreference(device, isAutoconnection);
        }
    }

    @Override
    public String getACModeDeviceAddress() {
        return mController == null ? null : mController.getACmodeDeviceAddress();
    }

    @Override
    public boolean getAutoConnectionMode(String address) {
        return mController != null && mController.getAutoConnectionMode(address);
    }

    /** Turns the auto connection of the watch off; 0 on success. */
    @Override
    public int turnOffACMode(String address, boolean isURC) {
        // Unlike connectWearable, an invalid address gives -1 here instead of an exception.
        if (mController == null) {
            return -1;
        }
        try {
            mController.setAutoConnectMode(device(address), false);
            return 0;
        } catch (InvalidBTAddressException e) {
            return -1;
        }
    }

    @Override
    public void setAutoSwitchOffOn(String address, boolean isEnable) {
        if (mController != null) {
            // Only isEnable reaches the controller; the address is not passed on.
            mController.setAutoSwitchOffOn(isEnable);
        }
    }

    /** Hands the Samsung account of the phone to the connection manager for remote connections. */
    @Override
    public void setAccount() {
        // Does nothing without a controller, a context or saved account data, so it must run again
        // after the controller is created for the account to reach it.
        if (mController == null || mContext == null) {
            return;
        }
        SamsungAccountData data = SamsungAccountData.createSADataFromPref(mContext, SARequestAppInfo.SERVICE_ID.HM);
        if (data == null) {
            return;
        }
        mController.setAccount(data.get(SamsungAccountData.PrefKeyList.CC), data.get(SamsungAccountData.PrefKeyList.LOGINID),
                data.get(SamsungAccountData.PrefKeyList.USERID), data.get(SamsungAccountData.PrefKeyList.ACCESS_TOKEN),
                data.get(SamsungAccountData.PrefKeyList.BIRTHDAY), null, "SA", true, 0, 0, null);
    }

    /** The account token of the watch was refused over SAP: the account is handed over again. */
    public void handleSATokenInvalidFromSAP(String deviceId) {
        HMLog.d(TAG, "CM::handleSATokenInvalidFromSAP()");
        // Hands over the account that is stored on the phone again; deviceId is only used for the
        // call and does not select the account.
        setAccount();
    }

    // ---- SAP sockets ----

    @Override
    public synchronized Looper getSocketThreadLooper() {
        // Synchronized so concurrent first callers share one thread; HandlerThread.getLooper waits
        // until the started thread has its looper.
        if (mSocketThread == null) {
            mSocketThread = new HandlerThread("HM_SAP_SOCKET");
            mSocketThread.start();
        }
        return mSocketThread.getLooper();
    }

    @Override
    public int addWearableSocket(String address, HMSAPSASocket socket) throws InvalidBTAddressException {
        if (!CommonUtils.validateBTAddress(address)) {
            throw new InvalidBTAddressException("invalid address");
        }
        // Replaces any socket already stored under this exact address string. Lookups are
        // case-sensitive, unlike checkBondedList.
        mSockets.put(address, socket);
        return 0;
    }

    @Override
    public int sendDataInSocket(String key, byte[] data) throws InvalidSocketException, InvalidBTAddressException {
        // The key is validated before the lookup, so a malformed key throws
        // InvalidBTAddressException, and a valid one with no stored socket throws
        // InvalidSocketException.
        if (!CommonUtils.validateBTAddress(key)) {
            throw new InvalidBTAddressException("invalid address");
        }
        HMSAPSASocket socket = mSockets.get(key);
        if (socket == null) {
            throw new InvalidSocketException("no socket");
        }
        socket.send(103, data);
        return 0;
    }

    /**
     * A null address returns null. computeIfAbsent creates at most one socket per address even
     * with concurrent callers, and each new socket runs on the shared socket thread.
     */
    @Override
    public HMSAPSASocket getSASocket(String address) {
        // HostManager.isConnectedWithCM reads and records the link type on this socket before the
        // watch's SAP connection adds its own, so an address without one gets a socket of unknown type (-1).
        return address == null ? null : mSockets.computeIfAbsent(address, a -> new HMSAPSASocket(getSocketThreadLooper()));
    }

    @Override
    public Map<String, HMSAPSASocket> getSASockets() {
        // Returns the live map itself, so callers see later changes, and anything they put or
        // remove changes the manager's sockets.
        return mSockets;
    }

    @Override
    public int registerSAPListener(ISAPConnectionListener listener) {
        // addIfAbsent ignores a listener that is already registered, so it is notified once per
        // event.
        mSAPListeners.addIfAbsent(listener);
        return 0;
    }

    @Override
    public int unregisterSAPListener(ISAPConnectionListener listener) {
        mSAPListeners.remove(listener);
        return 0;
    }

    /** Tells the SAP listeners that the watch connected (status 1) or disconnected (any other). */
    @Override
    public void broadcastSAPConnectionStatus(String deviceId, int status) {
        if (status != SAP_CONNECTED) {
            // The socket is removed before the listeners run, so getSASocket called from
            // onSAPDisconnected creates a new socket instead of returning the old one.
            mSockets.remove(deviceId);
        }
        // CopyOnWriteArrayList iterates over a snapshot, so listeners may unregister themselves
        // during the callback without disturbing this loop.
        for (ISAPConnectionListener listener : mSAPListeners) {
            if (status == SAP_CONNECTED) {
                listener.onSAPConnected(deviceId);
            } else {
                listener.onSAPDisconnected(deviceId);
            }
        }
    }
}

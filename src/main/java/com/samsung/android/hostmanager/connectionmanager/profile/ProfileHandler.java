/*
 * Routes connection commands for one service type to the connect, disconnect and cancel callbacks
 * that subclasses implement, but only after a per-handler StateMachine accepts each command.
 * requestMessage is the entry point: it unpacks the device and service type from the message
 * bundle, asks the StateMachine, then dispatches by command ID. WearableState is shared and
 * supplies per-device state such as the AutoConnectSet. The inner ConnectionRetryTask counts
 * attempts for subclasses that schedule retries.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.StateMachine;
import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.iface.CVMessage;
import com.samsung.android.hostmanager.connectionmanager.recovery.AutoConnectSet;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public abstract class ProfileHandler {
    /**
     * Resolved statically, so methods declared in this class log under this class's name even when
     * they run on a subclass that declares its own TAG.
     */
    protected static String TAG = ProfileHandler.class.getSimpleName();

    protected WearableState mWearableState = null;

    private ConnectionManager mConnectionManager;
    private StateMachine mStateMachine = null;

    /**
     * Each handler builds its own StateMachine for the given service type, while WearableState
     * comes from getInstance with the static ConnectionManager context.
     */
    ProfileHandler(ConnectionManager cm, Event.ServiceType type) {
        mConnectionManager = cm;
        mWearableState = WearableState.getInstance(ConnectionManager.getContext());
        mStateMachine = new StateMachine(mConnectionManager, type);

    }

    public Context getContext() {
        if (mConnectionManager == null) {
            return null;
        }

        return mConnectionManager.getApplicationContext();
    }

    public ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    /**
     * Returns false for a null or empty address and for an address with no AutoConnectSet;
     * otherwise it returns that set's auto-connection flag.
     */
    public boolean isAutoConnectionRunning(String address) {

        if (address == null || address.isEmpty()) {
            DLog.w(TAG, "address is null!!");
            return false;
        }

        AutoConnectSet deviceSet = mWearableState.getACDeviceSet(address);

        if (deviceSet == null) {
            DLog.w(TAG, "deviceSet is null!!");
            return false;
        }

        // check device set
        boolean isAutoConnRunning = deviceSet.getAutoConnectionFlag();
        DLog.d(TAG, "isAutoConnectionRunning : " + isAutoConnRunning);
        return isAutoConnRunning;
    }

    public abstract void initialize();

    public abstract void terminate();

    public abstract boolean onConnectRequested(BluetoothDevice device, Bundle data);

    public abstract boolean onDisconnectRequested(BluetoothDevice device, Bundle data);

    public abstract boolean onCancelRequested(BluetoothDevice device, Bundle data);

    public abstract boolean onConnectionEventReceived(BluetoothDevice device, Bundle data);

    /**
     * Final, so every subclass shares the same gatekeeping: commands reach the abstract callbacks
     * only if the StateMachine accepts them for this device.
     */
    public final boolean requestMessage(CVMessage cvm) {

        Bundle data = cvm.getBundle();
        // The device arrives as a nested bundle. If it cannot be converted, the message is dropped
        // with false before any state check.
        BluetoothDevice device = DeviceConverter.convertToBluetoothDevice((Bundle) data.getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE"));
        if (device == null) {
            return false;
        }

        int cmdID = cvm.getCmdID();

        // A missing service type defaults to ALL, so that request counts as neither SCS nor Wi-Fi
        // P2P in the availability check.
        String type = data.getString("BUNDLE_CMKEY_STRING_SERVICETYPE", Event.ServiceType.ALL.name());
        boolean isSCSType = type.equals(Event.ServiceType.SCS.name());
        boolean isWiFiConnecReq = type.equals(Event.ServiceType.WIFIP2P.name());
	DLog.d(TAG, "requestMessage : checkIsAvailableCommand type: " + type);
        if (mStateMachine.checkIsAvailableCommand(device, cmdID, isSCSType, isWiFiConnecReq)) {
            // IDs 22, 32 and 35 all go to onDisconnectRequested. An accepted ID not listed here
            // falls out of the switch and returns false at the end.
            switch (cmdID) {
                case 21:
                case 25:
                    return onConnectRequested(device, data);

                case 22:
                    return onDisconnectRequested(device, data);

                case 32:
                case 35:
                    return onDisconnectRequested(device, data);

                case 36:
                    return onCancelRequested(device, data);
            }
        } else {
           // Only a refused Wi-Fi P2P request is reported back, as event 578 carrying the device
           // bundle and an error code; refusals of other types produce no event.
           if (type.equals(Event.ServiceType.WIFIP2P.name())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE",
                        DeviceConverter.convertToItemBundle(device));
                bundle.putString("BUNDLE_CMKEY_STRING_ERRORCODE", "WIFIP2P_CONNECT_ERROR");

                mConnectionManager.publishEvent(578, bundle);
            }

            // A refused command still returns true, so the return value alone does not show
            // whether a callback ran.
            return true;
        }

        return false;
    }

    /**
     * An inner, not static, class, so instances need an enclosing ProfileHandler. Each run call
     * makes at most one attempt; repeating it is up to whoever schedules the runnable.
     */
    public abstract class ConnectionRetryTask implements Runnable {
        private static final int DEFAULT_RETRY_COUNT = 5;

        public static final int MODE_UNKNOWN = 0;
        public static final int MODE_RETRY = 1;
        public static final int MODE_NONE = 2;

        private BluetoothDevice mDevice;

        private int mMax;
        private int mRetryCount;
        /**
         * Until setMode(MODE_RETRY) is called, run never calls task or endOfMaxRetryTask and only
         * advances the counter.
         */
        private int mMode = MODE_UNKNOWN;

        public ConnectionRetryTask(BluetoothDevice device, int retryCount) {
            mDevice = device;
            mMax = retryCount;
            mRetryCount = 0;
        }

        public void reset() {
            mRetryCount = 0;
        }

        public int getRetryCount() {
            return mRetryCount;
        }

        public void setMode(int mode) {
            mMode = mode;
        }

        private void increase() {
            mRetryCount++;
        }

        private boolean shouldRetry() {
            if (mMode != MODE_RETRY) {
                return false;
            }

            return (mRetryCount < mMax);
        }

        private boolean isMaxRetry() {
            if (mMode != MODE_RETRY) {
                return false;
            }

            return (mRetryCount >= mMax);
        }

        /**
         * Trace with a max of 2 in MODE_RETRY: the first and second runs call task and raise the
         * count to 1, then 2. The third skips task, calls endOfMaxRetryTask, switches to MODE_NONE
         * and zeroes the count, which the final increase leaves at 1. With a max of 0, the first
         * run ends at once.
         */
        public void run() {
            if (shouldRetry()) {
                task(mDevice);
            }
            if (isMaxRetry()) {
                endOfMaxRetryTask(mDevice);
                mMode = MODE_NONE;
                mRetryCount = 0;
            }
            increase();
        }

        public abstract void task(final BluetoothDevice device);

        public abstract void endOfMaxRetryTask(final BluetoothDevice device);

    }

}

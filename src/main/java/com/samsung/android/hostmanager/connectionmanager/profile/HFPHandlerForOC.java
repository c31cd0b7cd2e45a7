/*
 * Keeps a proxy to the Bluetooth headset (HFP) profile and, on connection events for a watch
 * device, tells the data exchange controller whether the HFP slot is free. initialize requests the
 * proxy, the service listener stores it, and terminate cancels pending work and closes it. A
 * DISCONNECTED event schedules a SendingMessageTask on the handler's looper after 10 seconds. A
 * CONNECTED event cancels that pending task and sends the unavailable notice at once, so a
 * reconnect within the window sends no available notice. mSendingTask holds the latest scheduled
 * task and is shared by event handling and terminate.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth.BluetoothHeadsetFactory;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;
import com.samsung.android.hostmanager.connectionmanager.helper.DeviceConverter;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.List;

public class HFPHandlerForOC extends HFPHandler {
    /**
     * Equals the 0 setting that onConnectionEventReceived passes to setHeadsetSetting on CONNECTED
     * events.
     */
    private static final int DISABLE_INBANDRING = 0;
    /**
     * Delay in milliseconds; onConnectionEventReceived posts with the same 10000 as a literal.
     */
    private static final int HFP_SLOT_CONNECTION_WAITING_TIME = 10000;
    private static String TAG = "HFPHandlerForOC";
    /**
     * Null until the profile service connects and again after it disconnects; callers other than
     * isConnectedHeadsetDevice check it before use.
     */
    private BluetoothHeadset mBluetoothHeadset = null;
    /**
     * Bound to the looper given to the constructor, so delayed notices run on that looper's
     * thread.
     */
    private Handler mSendingMessageHandler;
    private SendingMessageTask mSendingTask = null;
    /**
     * Profile 1 is BluetoothProfile.HEADSET; events for other profiles are ignored.
     */
    private BluetoothProfile.ServiceListener mServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // profile 1 is the headset (HFP) profile
            if (1 == profile) {
                HFPHandlerForOC.this.mBluetoothHeadset = (BluetoothHeadset) proxy;
                HFPHandlerForOC hFPHandlerForOC = HFPHandlerForOC.this;
                // Only logs whether any device is connected; no state changes here.
                hFPHandlerForOC.initWearableState(hFPHandlerForOC.mBluetoothHeadset);
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (1 == profile) {
                HFPHandlerForOC.this.mBluetoothHeadset = null;
            }
        }
    };

    public HFPHandlerForOC(ConnectionManager connectionManager, Looper looper) {
        super(connectionManager);
        this.mSendingMessageHandler = new Handler(looper);
    }

    @Override
    public void initialize() {
        DLog.d(TAG, "initialize");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(getContext(), this.mServiceListener, 1);
        }
    }

    /**
     * Returns quietly when devices are connected; an empty list, a null list or an exception all
     * end in the warning.
     */
    private void initWearableState(BluetoothHeadset bthf) {
        DLog.d(TAG, "init Wearable State (HFP)");
        List<BluetoothDevice> connected = null;
        try {
            connected = bthf.getConnectedDevices();
        } catch (Exception e) {
            DLog.w(TAG, "initWearableState: problem occurs while calling getConnectedDevices, " + e.getMessage());
            e.printStackTrace();
        }
        if (connected != null && !connected.isEmpty()) {
            return;
        }
        DLog.w(TAG, "No HFP connected device");
    }

    @Override
    public void terminate() {
        DLog.d(TAG, "terminate");
        // A queued slot-available notice is removed, so it does not run after terminate.
        this.mSendingMessageHandler.removeCallbacks(this.mSendingTask);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Passes whatever proxy is held, which may be null if the service never connected.
            adapter.closeProfileProxy(1, this.mBluetoothHeadset);
        }
    }

    @Override
    public void updateConnectedState(BluetoothDevice device) {
        DLog.v(TAG, "update Connected State (HFP)");
    }

    @Override
    public boolean onConnectRequested(BluetoothDevice device, Bundle bundle) {
        DLog.d(TAG, "onConnectRequested - this is ignore why device is not samsung's");
        return true;
    }

    @Override
    public boolean isHfpConnected(BluetoothDevice device) {
        // Starts at 0 so a failed query counts as not connected; 2 is
        // BluetoothProfile.STATE_CONNECTED.
        int hfpState = 0;
        if (this.mBluetoothHeadset == null) {
            return false;
        }
        try {
            hfpState = this.mBluetoothHeadset.getConnectionState(device);
        } catch (Exception e) {
            DLog.w(TAG, "isHfpConnected: problem occurs while calling getConnectionState, " + e.getMessage());
            e.printStackTrace();
        }
        return 2 == hfpState;
    }

    @Override
    public boolean isConnectedHeadsetDevice() {
        List<BluetoothDevice> devs = null;
        try {
            // With a null proxy the resulting exception is caught and the method returns false.
            devs = this.mBluetoothHeadset.getConnectedDevices();
        } catch (Exception e) {
            DLog.w(TAG, "isConnectedHeadsetDevice: problem occurs while calling getConnectedDevices, " + e.getMessage());
            e.printStackTrace();
        }
        if (devs != null && !devs.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCancelRequested(BluetoothDevice device, Bundle bundle) {
        DLog.v(TAG, "onCancelRequested - this is ignore why device is not samsung's");
        return true;
    }

    @Override
    public boolean onDisconnectRequested(BluetoothDevice device, Bundle bundle) {
        DLog.v(TAG, "onDisconnectRequested - this is ignore why device is not samsung's");
        return true;
    }

    @Override
    public boolean onConnectionEventReceived(BluetoothDevice device, Bundle data) {
        DLog.v(TAG, "onConnectionEventReceived");
        if (device == null) {
            DLog.w(TAG, "device is null!!");
            return false;
        }
        // The notice targets btDevice, built from the bundle; the device argument is only
        // null-checked and used for the headset setting.
        String serviceState = data.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
        BluetoothDevice btDevice = DeviceConverter.convertToBluetoothDevice(data);
        if (btDevice != null) {
            // A user cancel suppresses both notices and reports the event as not handled.
            if (this.mWearableState.getUserCancelStatus()) {
                DLog.w(TAG, "isUserCancel = true. User don't want to receive HFP state notification.");
                return false;
            } else if (Event.ServiceState.DISCONNECTED.name().equals(serviceState)) {
                // Cancelling first means repeated disconnects restart the window: disconnects at 0
                // s and 4 s give one notice at 14 s, for the later device.
                this.mSendingMessageHandler.removeCallbacks(this.mSendingTask);
                this.mSendingTask = new SendingMessageTask(btDevice);
                this.mSendingMessageHandler.postDelayed(this.mSendingTask, 10000);
                DLog.d(TAG, "sendAvailableHFPSlotNotification MSG - HFP_SLOT_CONNECTION_WAITING_TIME");
            } else if (Event.ServiceState.CONNECTED.name().equals(serviceState)) {
                DLog.d(TAG, "sendUnavailableHFPSlotNotification");
                // A pending available notice is dropped, so a disconnect followed by a reconnect
                // within 10 seconds sends only this unavailable notice.
                this.mSendingMessageHandler.removeCallbacks(this.mSendingTask);
                getConnectionManager().getDataExchangeController().sendUnavailableHFPSlotNotification(btDevice.getAddress(), btDevice);
                // Applied only on API 23 or later, on a Samsung device, and while the proxy is
                // held.
                if (Build.VERSION.SDK_INT >= 23 && SharedCommonUtils.isSamsungDevice() && this.mBluetoothHeadset != null) {
                    DLog.d(TAG, "In samsung device case, In-Band should be set even if it operates like OC without haveAPInSupportBLE() support.");
                    BluetoothHeadsetFactory.get().setHeadsetSetting(this.mBluetoothHeadset, device, 0);
                }
            }
        } else {
            DLog.w(TAG, "Device is not watch(or gear). So ignore it.");
        }
        // Also returned when the bundle yields no watch device; only a null device or a user
        // cancel returns false.
        return true;
    }

    /**
     * Captures the device at scheduling time, so the later notice names the device from the
     * disconnect event.
     */
    class SendingMessageTask implements Runnable {
        private BluetoothDevice mDevice;

        SendingMessageTask(BluetoothDevice device) {
            this.mDevice = device;
        }

        @Override
        public void run() {
            DLog.d(HFPHandlerForOC.TAG, "sendAvailableHFPSlotNotification complete");
            // Runs after the delay unless a CONNECTED event or terminate removed it first.
            HFPHandlerForOC.this.getConnectionManager().getDataExchangeController().sendAvailableHFPSlotNotification(this.mDevice.getAddress(), this.mDevice);
        }
    }
}

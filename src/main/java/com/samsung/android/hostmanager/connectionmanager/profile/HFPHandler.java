/*
 * Provides the HFP profile handler as no-op defaults. The lifecycle methods do nothing, and every
 * query and request callback returns true without looking at its arguments. A caller therefore
 * sees each request as handled and each device as HFP-connected. HFPHandlerForOC overrides these
 * methods with real behavior.
 */
package com.samsung.android.hostmanager.connectionmanager.profile;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event;

public class HFPHandler extends ProfileHandler {
    public HFPHandler(ConnectionManager connectionManager) {
        // Registers with the base handler under the HFP service type.
        super(connectionManager, Event.ServiceType.HFP);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void terminate() {
    }

    @Override
    public boolean onConnectionEventReceived(BluetoothDevice device, Bundle data) {
        return true;
    }

    /**
     * Reports connected for any argument, null included.
     */
    public boolean isHfpConnected(BluetoothDevice device) {
        return true;
    }

    public boolean isConnectedHeadsetDevice() {
        return true;
    }

    @Override
    public boolean onConnectRequested(BluetoothDevice device, Bundle data) {
        return true;
    }

    @Override
    public boolean onCancelRequested(BluetoothDevice device, Bundle data) {
        return true;
    }

    /**
     * No-op here; subclasses decide what updating means.
     */
    public void updateConnectedState(BluetoothDevice device) {
    }

    @Override
    public boolean onDisconnectRequested(BluetoothDevice device, Bundle data) {
        return true;
    }
}

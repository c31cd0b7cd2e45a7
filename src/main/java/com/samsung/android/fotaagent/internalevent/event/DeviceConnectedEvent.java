package com.samsung.android.fotaagent.internalevent.event;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaagent.ProcessExtra;
import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaagent.ProcessRegister;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * The accessory is connected: registered devices resume polling and FOTA, unregistered ones
 * register in the background.
 */
public class DeviceConnectedEvent extends BaseEvent {
    private static final DeviceConnectedEvent instance = new DeviceConnectedEvent();

    public static DeviceConnectedEvent getInstance() {
        return instance;
    }

    @Override
    public void handle() {
        Log.I("device is connected");
        ProcessExtra processExtra = new ProcessExtra();

        AccessoryController.getInstance().getConnectionController().initializeDeviceOnly();

        if (FotaProviderState.isDeviceRegisteredDB()) {
            processExtra.startPollingAlarm();
            new ProcessRegister().registerPushIfNeeded();
            new ProcessFOTA().updateByCurrentStatus();
        } else {
            new ProcessRegister().registerDeviceOnBackground();
        }

        processExtra.notifyConnectionToWelveza();
    }
}

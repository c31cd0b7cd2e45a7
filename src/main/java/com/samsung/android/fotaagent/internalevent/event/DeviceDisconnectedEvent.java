package com.samsung.android.fotaagent.internalevent.event;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaagent.ProcessExtra;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * The accessory is disconnected: the connection is released, alarms stop and the UI is removed.
 */
public class DeviceDisconnectedEvent extends BaseEvent {
    private static final DeviceDisconnectedEvent instance = new DeviceDisconnectedEvent();

    public static DeviceDisconnectedEvent getInstance() {
        return instance;
    }

    @Override
    public void handle() {
        Log.I("device is disconnected");
        ProcessExtra processExtra = new ProcessExtra();

        AccessoryController.getInstance().getConnectionController().releaseDevice();

        if (FotaProviderState.isDeviceRegisteredDB()) {
            processExtra.stopInstallConfirmPostponeAlarm();
            processExtra.stopPollingAlarm();
        }

        processExtra.removeUI();
    }
}

package com.samsung.android.fotaagent.internalevent.event;

import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaagent.ProcessRegister;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * The user asked for a software update from the menu.
 */
public class SoftwareUpdateEvent extends BaseEvent {
    private static final SoftwareUpdateEvent instance = new SoftwareUpdateEvent();

    public static SoftwareUpdateEvent getInstance() {
        return instance;
    }

    @Override
    public void handle() {
        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.I("register device by menu");
            new ProcessRegister().registerDeviceOnForeground();
        } else {
            Log.I("process FOTA by menu");
            new ProcessFOTA().updateOnForeground();
        }
    }
}

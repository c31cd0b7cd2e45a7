package com.samsung.android.fotaagent.internalevent.event;

import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaagent.ProcessRegister;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

/**
 * Setup of the accessory is complete: register it, or update it if it is already registered.
 */
public class SetupWizardCompletedEvent extends BaseEvent {
    private static final SetupWizardCompletedEvent instance = new SetupWizardCompletedEvent();

    public static SetupWizardCompletedEvent getInstance() {
        return instance;
    }

    @Override
    public void handle() {
        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.I("register device after setup wizard completed");
            new ProcessRegister().registerDeviceOnBackgroundWithDelay();
        } else {
            Log.I("process FOTA after setup wizard completed");
            new ProcessFOTA().updateOnBackgroundByRequest();
        }
    }
}

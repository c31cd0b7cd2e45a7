/*
 * Reacts to the accessory connection-updated broadcast, where the int extra "conntected" selects
 * disconnect (1) or connect (2) handling and any other value only logs a warning. On disconnect it
 * releases the device, stops alarms for a registered device and removes UI. On connect it
 * initializes the device and then either resumes polling, push registration and an update check,
 * or starts background registration when no device is recorded as registered.
 */
package com.samsung.android.fotaagent;

import com.samsung.accessory.fotaprovider.AccessoryController;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

public class BluetoothConnectionReceiver extends SafeBroadcastReceiver {

    @Override
    public void handle() {

        Log.D("Receive broadcast message:" + action);

        ProcessExtra processExtra = new ProcessExtra();

        if (FotaIntentInterface.INTENT_ACCESSORY_CONNECTION_UPDATED.equals(action)) {
            // The key is spelled "conntected" and must match the sender; a missing extra yields 0,
            // which falls to the default branch.
            int conntected = intent.getIntExtra("conntected", 0);

            switch (conntected) {
                case 1:
                    Log.I("BT is disconnected");
                    // Released before the registration check, so the connection is dropped whether
                    // or not the device is registered.
                    AccessoryController.getInstance().getConnectionController().releaseDevice();

                    if (FotaProviderState.isDeviceRegisteredDB()) {
                        Log.I("Device is registered");

                        processExtra.stopInstallConfirmPostponeAlarm();
                        processExtra.stopPollingAlarm();
                    }

                    // Runs on every disconnect, registered or not.
                    processExtra.removeUI();

                    break;

                case 2:
                    Log.I("BT is connected");
                    AccessoryController.getInstance().getConnectionController().initializeDeviceOnly();

                    if (FotaProviderState.isDeviceRegisteredDB()) {
                        Log.I("Device is registered");

                        processExtra.startPollingAlarm();
                        new ProcessRegister().registerPushIfNeeded();
                        new ProcessFOTA().updateByCurrentStatus();
                    } else {
                        Log.I("Device is not registered");
                        new ProcessRegister().registerDeviceOnBackground();
                    }

                    processExtra.notifyConnectionToWelveza();

                    break;

                default:
                    Log.W("Wrong BT connection info");
                    break;
            }
        }
    }

}

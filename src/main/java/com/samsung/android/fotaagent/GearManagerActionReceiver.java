/*
 * Turns the setup-complete and software-update-menu broadcasts into either device registration or
 * FOTA processing, depending on whether the device is recorded as registered. Each action is first
 * mapped to a type (0 for setup complete, 1 for menu), and the type then picks the call.
 * Unregistered devices register in the background with a delay or in the foreground, while
 * registered ones update in the background by request or in the foreground. Any other action
 * leaves the type at -1 and only logs a warning.
 */
package com.samsung.android.fotaagent;

import android.content.Intent;

import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

public class GearManagerActionReceiver extends SafeBroadcastReceiver {

    @Override
    protected void handle() {
        Log.D("Receive broadcast message:" + action);
        int type = -1;

        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.I("Device is not registered...");

            // String.valueOf turns a null action into "null", so the string switch does not throw
            // and instead leaves the type at -1.
            switch (String.valueOf(action)) {
                case FotaIntentInterface.INTENT_SETUP_COMPLETED:
                    type = 0;
                    break;

                case FotaIntentInterface.INTENT_UPDATE_BY_MENU_RECEIVED:
                    type = 1;
                    break;
            }

            switch (type) {
                case 0:
                    Log.I("register device after setup wizard completed");
                    new ProcessRegister().registerDeviceOnBackgroundWithDelay();
                    break;

                case 1:
                    Log.I("register device by menu");
                    new ProcessRegister().registerDeviceOnForeground();
                    break;

                default:
                    Log.W("wrong intent");
                    break;
            }
        } else {
            Log.I("Device is registered...");

            switch (String.valueOf(action)) {
                case FotaIntentInterface.INTENT_SETUP_COMPLETED:
                    type = 0;
                    break;

                case FotaIntentInterface.INTENT_UPDATE_BY_MENU_RECEIVED:
                    type = 1;
                    break;
            }

            switch (type) {
                case 0:
                    // Why --- A : Gear plugin App - Update
                    // B : Someone request FOTA.             --- ex) SimplePAy
                    if (isUpdatedGearPlugin(intent)) {
                        Log.I("process FOTA because Gear Plugin is updated");
                    } else {
                        Log.I("process FOTA because something requests such as SamsungPay");
                    }

                    new ProcessFOTA().updateOnBackgroundByRequest();
                    break;

                case 1:
                    Log.I("process FOTA by menu");
                    new ProcessFOTA().updateOnForeground();
                    break;

                default:
                    Log.W("wrong intent");
                    break;
            }
        }
    }

    private boolean isUpdatedGearPlugin(Intent intent) {
        // Replaced => Update
        Log.I("");
        // Comparing from the constant side returns false when "sub_action" is absent, instead of
        // throwing.
        return "ACTION_PACKAGE_REPLACED".equals(intent.getStringExtra("sub_action"));
    }
}

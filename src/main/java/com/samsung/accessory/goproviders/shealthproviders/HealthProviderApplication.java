/*
 * Starts the provider's background pieces in a fixed order: it registers the broadcast receiver,
 * creates the device status monitor, and then posts a message whose handling asks the agent
 * manager for an agent. The handler is built with the no-argument constructor, so it binds to the
 * calling thread's Looper. init must therefore run on a thread that has one, and the agent request
 * runs only after the current work on that looper.
 */
package com.samsung.accessory.goproviders.shealthproviders;

import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.goproviders.shealthproviders.device.DeviceStatusMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.HealthProviderReceiver;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.wearableconnection.HealthSAgentManager;

public class HealthProviderApplication {
    private static final String TAG = "SHealth_Provider - HealthProviderApplication";
    private static HealthProviderHandler healthProviderHandler = null;

    public static void init() {
        WLOG.i(TAG, "init_start");

        HealthProviderReceiver.registerBroadcast();

        // Called only so the singleton gets created; the returned instance is discarded.
        DeviceStatusMonitorInternal.getInstance();

        sendMessageAfterOnCreate();

        WLOG.i(TAG, "init_end");
    }

    private static void sendMessageAfterOnCreate() {
        // The handler is kept in a static field so it stays reachable after init returns; each
        // init call replaces it.
        healthProviderHandler = new HealthProviderHandler();
        healthProviderHandler.sendEmptyMessage(0);
    }

    private static class HealthProviderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            HealthSAgentManager.getInstance().requestAgent();
        }
    }
}

/*
 * Sends a capability request to the wearable. It takes the capability string for the request
 * action, puts it into an intent under CAPABILITY_INFO, and hands that intent to whichever
 * strategy the message action context creates.
 */
package com.samsung.accessory.goproviders.shealthproviders.capability;

import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.sync.CapabilitySyncConnector;
import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;

public class ManagerToDeviceCapability {
    private static final String TAG = "SHealth_Provider - ManagerToDeviceCapability";

    public void sendRequestCapability() {
        String type = "com.samsung.shealth.REQUEST_CAPABILITY";
        sendDataToWearable(type, CapabilitySyncConnector.getWdWmCapability(type));
    }

    private void sendDataToWearable(String action, String capabilityInfo) {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToWearable() : CapabilityInfo = " + capabilityInfo);
        Intent intent = new Intent(action);
        intent.putExtra("CAPABILITY_INFO", capabilityInfo);

        HealthServiceMessageActionContext healthServiceMessageActionContext = new HealthServiceMessageActionContext();
        healthServiceMessageActionContext.createStrategy();
        // When createStrategy leaves actionStrategy null, nothing is sent and no error is logged.
        // Otherwise the intent goes in through execute first, and sendMessageToProvider is called
        // after that.
        if (healthServiceMessageActionContext.actionStrategy != null) {
            healthServiceMessageActionContext.actionStrategy.execute(intent, ShealthProvidersApplication.getAppContext());
            healthServiceMessageActionContext.actionStrategy.sendMessageToProvider();
        }
    }
}

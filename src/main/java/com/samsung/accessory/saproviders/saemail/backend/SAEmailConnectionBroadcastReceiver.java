/*
 * Starts the email provider agent when a broadcast arrives: onReceive asks the accessory SDK to
 * create or bind the SAEmailProviderImpl agent, unless SAEmailNotiLogs.DEBUG is false, in which
 * case it only logs and returns.
 */
package com.samsung.accessory.saproviders.saemail.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAEmailConnectionBroadcastReceiver extends BroadcastReceiver {

    /**
     * One callback is shared by every broadcast, and both of its methods are empty, so the agent
     * handed back and any error code are ignored.
     */
    private static SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
        }

        @Override
        public void onError(int errorCode, String message) {

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SAEmailNotiLogs.DEBUG) {
            SAEmailNotiLogs.LogI("SAEmailConnection", "Gear Email Service is not started as this is not samsung device");
            return;
        }
        // The application context outlives this short receiver call, so it is the one passed to
        // the agent request.
        Context ctx = context.getApplicationContext();
        SAAgentV2.requestAgent(ctx, SAEmailProviderImpl.class.getName(), mAgentCallback);
    }
}

/*
 * On the boot-completed broadcast, obtains the ProviderServiceImpl accessory agent and passes it
 * an intent carrying the start_mirroring command. Other actions are ignored.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class BootCompletedReceiver extends BroadcastReceiver {

    static final String STR_BOOT_COMPLETE = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Debug.logd(new Exception(), "intent.getAction() : " + action);
        if (BootCompletedReceiver.STR_BOOT_COMPLETE.equals(action)) {

            // Built before the request so the asynchronous callback can reuse it once the agent is
            // ready.
            final Intent intentProviderServiceImpl = new Intent(context, ProviderServiceImpl.class);
            intentProviderServiceImpl.putExtra("command", "start_mirroring");
            SAAgentV2.requestAgent(context.getApplicationContext(),
                    ProviderServiceImpl.class.getName(),
                    new SAAgentV2.RequestAgentCallback() {
                        @Override
                        public void onAgentAvailable(SAAgentV2 agent) {
                            Debug.logd(new Exception(), "onAgentAvailable()");
                            ((ProviderServiceImpl) agent).onStartCommand(intentProviderServiceImpl, 0, 0);
                        }
                        @Override
                        public void onError(int errorCode, String message) {
                            // The failure is only logged, and no retry is made.
                            Debug.logd(new Exception(), "onError");
                        }
                    });
        }
    }
}

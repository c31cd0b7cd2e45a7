/*
 * When the USER_PRESENT broadcast arrives, calls receiveScreenUnlockedEvent on
 * ProviderServiceImpl. If WifiDisplayCtrl holds no instance, it asks SAAgentV2 for the agent and
 * stores the result in the field from the callback.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class ScreenUnlockReceiver extends BroadcastReceiver {
     private ProviderServiceImpl mProviderServiceImpl = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Debug.logd(new Exception(), "intent.getAction() : " + action);
        
        this.mProviderServiceImpl = WifiDisplayCtrl.getProviderServiceImpl();
        if (mProviderServiceImpl == null) {

            SAAgentV2.requestAgent(context.getApplicationContext(),
                    ProviderServiceImpl.class.getName(),
                    new SAAgentV2.RequestAgentCallback() {

                        @Override
                        public void onError(int errorCode, String message) {
                            Debug.logd(new Exception(), "onError");
                        }

                        @Override
                        public void onAgentAvailable(SAAgentV2 agent) {
                            Debug.logd(new Exception(), "onAgentAvailable()");
                            // The cast relies on requestAgent returning an instance of the class
                            // name it was asked for; any other type throws ClassCastException.
                            mProviderServiceImpl = (ProviderServiceImpl) agent;
                        }
                    });

        }
        // This check runs as soon as requestAgent returns. The event is delivered only if the
        // field is already set by then; a value stored later by onAgentAvailable is not used for
        // this broadcast.
        if (mProviderServiceImpl != null) {

            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mProviderServiceImpl.receiveScreenUnlockedEvent();
            }
        }

    }
}

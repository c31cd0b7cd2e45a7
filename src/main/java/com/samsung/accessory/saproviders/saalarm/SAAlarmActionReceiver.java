/*
 * Forwards each received broadcast to the SAAlarmProviderImpl agent. It builds an explicit intent
 * for that class and copies the broadcast's action and data into it. It then asks SAAgentV2 for
 * the agent instance and passes the intent to the agent's onStartCommand once the agent is
 * available. A failed agent request is only logged.
 */
package com.samsung.accessory.saproviders.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAAlarmActionReceiver extends BroadcastReceiver{
    public static final String sTagR = "SAAlarmActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(sTagR, "onReceive() action : " + intent.getAction());
        final Intent startProviderImplServiceIntent = new Intent(context.getApplicationContext(),
                SAAlarmProviderImpl.class);
        // fillIn copies fields the new intent lacks from the broadcast; the explicit component set
        // above is kept because FILL_IN_COMPONENT is not passed.
        startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        startProviderImplServiceIntent.setAction(intent.getAction());
        // The agent arrives through an asynchronous callback, so the forwarding intent is captured
        // as a final local.
        SAAgentV2.requestAgent(context.getApplicationContext(), SAAlarmProviderImpl.class
                .getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                Log.i(sTagR, "onAgentAvailable()");
                ((SAAlarmProviderImpl) agent).onStartCommand(startProviderImplServiceIntent, 0, 0);
            }

            @Override
            public void onError(int errorCode, String message) {
                com.samsung.accessory.saproviders.sacalendar.utils.Log.i(sTagR, "ERROR _____");
            }
        });
    }
}

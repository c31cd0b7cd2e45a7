/*
 * Passes security-related broadcasts on to the SAAlarmProviderImpl agent. It creates an explicit
 * intent for that class and fills it from the broadcast. It then requests the agent through
 * SAAgentV2 and calls onStartCommand on it with the new intent. If the agent cannot be obtained,
 * the only effect is a log line.
 */
package com.samsung.accessory.saproviders.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAAlarmSecurityActionReceiver extends BroadcastReceiver {

    public static final String sTagR = "SAAlarmSecurityActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(sTagR, "onReceive() action : " + intent.getAction());
        final Intent startProviderImplServiceIntent = new Intent(context.getApplicationContext(),
                SAAlarmProviderImpl.class);
        // Fields missing from the new intent are taken from the broadcast, while its explicit
        // component stays because FILL_IN_COMPONENT is not among the flags.
        startProviderImplServiceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        startProviderImplServiceIntent.setAction(intent.getAction());
        // requestAgent answers through the callback rather than returning the agent, which is why
        // the intent is held in a final variable.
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

/*
 * Passes calendar-related broadcasts on to the accessory agent. Each received intent has its
 * action logged, is rebuilt as an intent for SACalendarProviderImpl carrying the original data and
 * action, and is delivered to the agent's onStartCommand once SAAgentV2 supplies the agent
 * instance. Agent lookup errors are logged and the broadcast is dropped.
 */
package com.samsung.accessory.saproviders.sacalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SACalendarEventsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "SACalendarEventsBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "onReceive : " + intent.getAction());
        final Intent serviceIntent = new Intent(context.getApplicationContext(),
                SACalendarProviderImpl.class);
        serviceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        serviceIntent.setAction(intent.getAction());

        // The agent is supplied asynchronously, so onReceive returns before the provider has
        // handled the intent.
        SAAgentV2.requestAgent(context.getApplicationContext(),
                SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        final SACalendarProviderImpl provider = (SACalendarProviderImpl) agent;
                        // Zero flags and startId are passed because the intent does not come
                        // through a system service start.
                        provider.onStartCommand(serviceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.i(TAG, "ERROR _____");
                    }
                });
    }
}

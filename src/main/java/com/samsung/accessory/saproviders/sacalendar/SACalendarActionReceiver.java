/*
 * Forwards each broadcast it receives to the calendar accessory agent. It builds an intent aimed
 * at SACalendarProviderImpl, copies the broadcast's data and action onto it, asks SAAgentV2 for
 * that agent, and passes the intent to the agent's onStartCommand when the agent becomes
 * available. If the agent cannot be obtained, the error is only logged and the broadcast goes no
 * further.
 */
package com.samsung.accessory.saproviders.sacalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SACalendarActionReceiver extends BroadcastReceiver {

    private static final String TAG = "SACalendarActionReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Intent serviceIntent = new Intent(context.getApplicationContext(),
                SACalendarProviderImpl.class);
        serviceIntent.fillIn(intent, Intent.FILL_IN_DATA);
        // The action is set explicitly, so the service intent always carries the broadcast's
        // action whatever fillIn copied.
        serviceIntent.setAction(intent.getAction());

        SAAgentV2.requestAgent(context.getApplicationContext(),
                SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        final SACalendarProviderImpl provider = (SACalendarProviderImpl) agent;
                        // Flags and startId are 0 because this is a direct method call, not a
                        // system-delivered service start.
                        provider.onStartCommand(serviceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.i(TAG, "ERROR _____");
                    }
                });
    }
}

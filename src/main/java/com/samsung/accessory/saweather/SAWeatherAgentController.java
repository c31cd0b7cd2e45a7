/*
 * Process-wide singleton that passes command strings on to the agent. sendMessage pushes each
 * command into a unicast processor created with a capacity hint of 100. Once the SDK reports the
 * agent available, the processor's subscriber forwards every buffered and later command to
 * SAWeatherAgent.sendMessage. Commands sent before the agent exists are therefore held rather than
 * lost.
 */
package com.samsung.accessory.saweather;

import android.content.Context;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.processors.UnicastProcessor;
import io.reactivex.schedulers.Schedulers;

public class SAWeatherAgentController {
    private static final String TAG = SAWeatherAgentController.class.getSimpleName();

    private static SAWeatherAgentController saWeatherAgentController = null;

    private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            SLog.d(TAG, "Agent service onAgentAvailable");
            final SAWeatherAgent weatherAgent = (SAWeatherAgent) agent;
            // This is the processor's single subscriber; items queued before it subscribed are
            // delivered to it first.
            mMessageProcessor.subscribe((message)-> {
                SLog.d("", "publish command : " + message);
                weatherAgent.sendMessage(message);
            });
        }

        @Override
        public void onError(int errorCode, String message) {
            SLog.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + message);
        }
    };
    private UnicastProcessor<String> mMessageProcessor = UnicastProcessor.create(100);


    public synchronized static SAWeatherAgentController getInstance(Context context) {
        if (saWeatherAgentController == null) {
            // Uses the application context, which outlives the caller's context.
            saWeatherAgentController = new SAWeatherAgentController(context.getApplicationContext());
        }
        return saWeatherAgentController;
    }

    private SAWeatherAgentController(Context context) {
        mMessageProcessor.subscribeOn(Schedulers.single());
        SAWeatherAgent.requestAgent(context, SAWeatherAgent.class.getName(), mAgentCallback);
    }

    public void sendMessage(String command) {
        mMessageProcessor.onNext(command);
    }
}

package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.accessory.SAAgentV2;

/**
 * Hands a voice recorder intent (such as the notification's "start voice recorder") to the
 * voice recorder agent, requesting the agent first.
 */
public class SAVoiceRecorderSAPServiceConnectionBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SAVoiceRecorderSAPServiceConnectionBroadcastReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.i(TAG, "onReceive : " + (intent != null ? intent.getAction() : null));
        // The application context outlives this receiver; the agent answers later through the
        // callback.
        Context ctx = context.getApplicationContext();
        SAAgentV2.requestAgent(ctx, SAVoiceRecorderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                ((SAVoiceRecorderProviderImpl) agent).onStartCommand(intent);
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e(TAG, "requestAgent onError : " + errorCode + ", " + message);
            }
        });
    }
}

/*
 * Listens for the policy-submitted action and records in the voice recorder settings that the STT
 * policy was accepted. When SAVoiceRecorderVRUtils reports no data-network support for the
 * context, it also sets the STT network type setting to "1".
 */
package com.samsung.accessory.goproviders.savoicerecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SAVoiceRecoderPolicyBroadcastReceiver extends BroadcastReceiver{
    private static final String TAG = SAVoiceRecoderPolicyBroadcastReceiver.class.getSimpleName();
    final String POLICY_SUMMIT = "com.samsung.accessory.goproviders.savoicerecorder.policyReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        // Broadcasts without an action are ignored before logging.
        if (intentAction == null) return;
        Log.i(TAG, intentAction);
        if (intentAction.equals(POLICY_SUMMIT)) {
            SAVoiceRecorderSettings.setSettings("voicerecorder_stt_policy", true);
            if (!SAVoiceRecorderVRUtils.checkSupportDataNetWork(context)) SAVoiceRecorderSettings.setSettings("voicerecorder_stt_network_type", "1");
        }
    }
}

/*
 * Receives FCM data messages, takes the "msg" entry from the payload and passes it to ProcessFOTA
 * for a background update. A message without that entry is logged and dropped.
 */
package com.sec.android.fotaagent.push;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaprovider.log.Log;

public class FcmPushListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.I("FCM message received from: " + message.getFrom());

        String pushMsg = message.getData().get("msg");
        // TextUtils.isEmpty covers both a missing key, which gives null, and an empty string.
        if (TextUtils.isEmpty(pushMsg)) {
            Log.W("Push message is null!!");
            return;
        }

        Log.H("Received: " + pushMsg);
        new ProcessFOTA().updateOnBackgroundByPush(pushMsg);
    }
}

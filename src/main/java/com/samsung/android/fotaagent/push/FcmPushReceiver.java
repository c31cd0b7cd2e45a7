/*
 * Handles FCM broadcast intents, acting only on the "MESSAGE_RECEIVED" action whose sender extra
 * matches the expected sender id, and only when the device is recorded as registered. In that case
 * the DATA_EXTRA JSON is parsed, its "msg" string is read, and a non-empty message goes to
 * ProcessFOTA for a background update. Every other case only logs.
 */
package com.samsung.android.fotaagent.push;

import android.text.TextUtils;

import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaagent.SafeBroadcastReceiver;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONObject;

public class FcmPushReceiver extends SafeBroadcastReceiver {
    @Override
    protected void handle() {
        Log.D("Receive broadcast message:" + action);

        // DeviceRegistration 상태 확인
        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.I("Device is not registered...");
            // String.valueOf turns a null action into "null", so the switch cannot throw and falls
            // to default.
            switch (String.valueOf(action)) {
                case "MESSAGE_RECEIVED":
                    String senderId = intent.getStringExtra("SENDERID_EXTRA");

                    // While the device is unregistered, even a push from the matching sender is
                    // only logged and dropped.
                    if ("YOUR_FCM_SENDER_ID".equals(senderId)) {
                        Log.I("FCM push was sent by push handler but device is not registered, so ignored");
                    }
                    break;
                default:
                    Log.W("not acceptable intent, do nothing");
                    break;
            }
        } else {
            Log.I("Device is registered...");

            switch (String.valueOf(action)) {
                case "MESSAGE_RECEIVED":
                    String senderId = intent.getStringExtra("SENDERID_EXTRA");
                    // Sender ID 비교
                    if ("YOUR_FCM_SENDER_ID".equals(senderId)) {
                        Log.I("FCM message received from: " + intent.getStringExtra("SENDERID_EXTRA"));
                        String message = intent.getStringExtra("DATA_EXTRA");

                        try {
                            // Malformed DATA_EXTRA or a missing "msg" key throws here or in
                            // getString and ends in the catch below, so no update starts.
                            JSONObject jsonObject = new JSONObject(message);
                            String pushMessage = jsonObject.getString("msg");

                            // An empty "msg" value is logged and ignored rather than passed on.
                            if (TextUtils.isEmpty(pushMessage)) {
                                Log.W("Push message is null!!");
                            } else {
                                Log.H("Received: " + pushMessage);
                                new ProcessFOTA().updateOnBackgroundByPush(pushMessage);
                            }
                        } catch (Exception e) {
                            Log.W("JSON parsing error: " + e.toString());
                        }
                    }
                    break;
                default:
                    Log.W("not acceptable intent, do nothing");
                    break;
            }
        }
    }
}

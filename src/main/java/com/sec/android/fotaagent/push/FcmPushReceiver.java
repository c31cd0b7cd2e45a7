/*
 * Handles broadcast intents that carry FCM pushes and acts only on MESSAGE_RECEIVED with a
 * matching SENDERID_EXTRA. When the device is not registered, such a push is only logged. When it
 * is registered, DATA_EXTRA is parsed as JSON and its "msg" field goes to ProcessFOTA for a
 * background update.
 */
package com.sec.android.fotaagent.push;

import android.text.TextUtils;

import com.samsung.android.fotaagent.ProcessFOTA;
import com.samsung.android.fotaagent.SafeBroadcastReceiver;
import com.samsung.android.fotaprovider.appstate.FotaProviderState;
import com.samsung.android.fotaprovider.log.Log;

import org.json.JSONObject;

public class FcmPushReceiver extends SafeBroadcastReceiver {

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void handle() {
        Log.D("Receive broadcast message:" + action);

        if (!FotaProviderState.isDeviceRegisteredDB()) {
            Log.I("Device is not registered...");
            // String.valueOf turns a null action into the text "null", so the switch does not
            // throw and falls to default.
            switch (String.valueOf(action)) {
                case "MESSAGE_RECEIVED":
                    if ("YOUR_FCM_SENDER_ID".equals(intent.getStringExtra("SENDERID_EXTRA"))) {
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
                    if ("YOUR_FCM_SENDER_ID".equals(intent.getStringExtra("SENDERID_EXTRA"))) {
                        Log.I("FCM message received from: " + intent.getStringExtra("SENDERID_EXTRA"));
                        String pushData = intent.getStringExtra("DATA_EXTRA");

                        // A null or malformed DATA_EXTRA, or a missing "msg" key, throws inside
                        // the try, and the exception is only logged.
                        try {
                            JSONObject jsonObj = new JSONObject(pushData);
                            String pushMsg = jsonObj.getString("msg");

                            if (TextUtils.isEmpty(pushMsg)) {
                                Log.W("Push message is null!!");
                                // This break leaves the switch, so an empty "msg" starts no
                                // update.
                                break;
                            }

                            Log.H("Received: " + pushMsg);
                            new ProcessFOTA().updateOnBackgroundByPush(pushMsg);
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

/*
 * Receives Firebase Cloud Messaging pushes through the SMP SDK service base class. Each non-null
 * message's data map is turned into JSON. That JSON text and the sender id are rebroadcast as
 * MESSAGE_RECEIVED under a host manager permission, and every value is copied into a local Intent.
 * If the payload has a "ppmt" entry, its JSON goes to PepperMintManager. The base class then
 * handles the message only when a notification of the parsed type exists and both the marketing
 * agreement and the marketing-information channel setting are on.
 */
package com.samsung.android.gearoplugin.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.gearoplugin.ICHostManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.smp.SmpFcmService;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fcm service for push message.
 */
public class HMSmpFcmService extends SmpFcmService {

    private static final String TAG = HMSmpFcmService.class.getSimpleName();
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    private static final String DATA_EXTRA = "DATA_EXTRA";
    private static final String SENDERID_EXTRA = "SENDERID_EXTRA";


    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message != null) {
            Map<String, String> data = message.getData();
            Log.d(TAG, "message data :" + data);
            if (data != null) {
                try {
                    JSONObject jsonData = getJsonFromMap(data);

                    // Intent to HM
                    Intent bReceiverIntent = new Intent(MESSAGE_RECEIVED);
                    bReceiverIntent.putExtra(DATA_EXTRA, jsonData.toString());
                    Log.d(TAG, "json data : " +  jsonData.toString());
                    bReceiverIntent.putExtra(SENDERID_EXTRA, message.getFrom());
                    BroadcastHelper.sendBroadcast(getApplicationContext(), bReceiverIntent,
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");


                    Iterator iterator = jsonData.keys();
                    // Each JSON value is stored here as a string extra, and the ppmt branch below
                    // reads its value back from this intent.
                    Intent mIntent = new Intent();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        mIntent.putExtra(key, jsonData.getString(key));
                        Log.d(TAG, "key : " + key + ", data :" + jsonData.getString(key));
                    }

                    if (jsonData.has("ppmt")) {
                        if (jsonData.get("ppmt") != null) {
                            String jsp = mIntent.getStringExtra("ppmt");
                            JSONObject jsonObject = new JSONObject(jsp);
                            boolean marketingAgreement = PepperMintManager.getInstance().getMarketingAgree(this);
                            PepperMintManager.getInstance().extraParsing(PepperMintManager.getInstance().putJSon(jsonObject, "extra"));

                            Log.d(TAG, "marketingAgreement :" + marketingAgreement);
                            boolean marketingInfoNotification = ICHostManager.getInstance().getNotificationChannelSetting("key_marketing_information");
                            // Unless all three conditions hold, the push ends after the broadcast
                            // and parsing, and the base class never sees it.
                            if (PepperMintManager.getInstance().isExisted("notification", PepperMintManager.getInstance().getType()) && marketingAgreement && marketingInfoNotification) {
                                super.onMessageReceived(message);
                            }

                        }
                    }

                } catch (JSONException e) {
                    // A ppmt value that is not valid JSON throws after the broadcast has already
                    // been sent, so only the notification step is skipped.
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "message is null.");
        }
    }

    @Override
    public void messageReceived(RemoteMessage message) {
        Log.d(TAG, "messageReceived()");
    }

    @Override
    public void onTokenChanged(String token) {
        Log.d(TAG, "onTokenChanged()");
    }

    /**
     * Copies each entry into a JSONObject, recursing for values that are themselves maps so
     * nesting is kept.
     */
    private JSONObject getJsonFromMap(Map<String, String> map) throws JSONException {
        JSONObject jsonData = new JSONObject();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value instanceof Map<?, ?>) {
                value = getJsonFromMap((Map<String, String>) value);
            }
            jsonData.put(key, value);
        }
        return jsonData;
    }
}

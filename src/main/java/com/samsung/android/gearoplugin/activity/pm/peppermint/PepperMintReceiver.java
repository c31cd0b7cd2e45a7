/*
 * Handles wearable connect and disconnect broadcasts and incoming message broadcasts, passing
 * their data to the PepperMintManager singleton. Connect and disconnect both record the device
 * address and a connection flag, and only connect also calls setToken. A received message carries
 * a JSON string whose keys are copied into a new Intent. When that JSON holds a ppmt entry, the
 * entry is parsed and its type is checked, and the Intent goes to messageReceived unless the type
 * is notification-only.
 */
package com.samsung.android.gearoplugin.activity.pm.peppermint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PepperMintReceiver extends BroadcastReceiver {

    private static final String TAG = "PM:" + PepperMintReceiver.class.getSimpleName();

    private static final String CONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";

    private static final String DISCONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";

    private static final String PACKAGE_UPDATE = "com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE";

    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";

    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";

    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";

    private static final String DATA_EXTRA = "DATA_EXTRA";

    private static final String ACTION_PACKAGE_REPLACED = "ACTION_PACKAGE_REPLACED";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            Log.i(TAG, "context : " + context + ", Intent Action : " + intent.getAction());

            // Each case matches the action string exactly. Other actions go through the switch
            // with no effect beyond the log line above.
            switch (intent.getAction()) {
                case CONNECT_ACTION:
                    String hostAddress = intent.getStringExtra("device_address");

                    PepperMintManager.getInstance().setDeviceId(context, hostAddress);
                    // Here true marks a connect. The disconnect case below passes false and does
                    // not call setToken.
                    PepperMintManager.getInstance().setCustomData(context, true);
                    PepperMintManager.getInstance().setToken(context);
                    break;

                case DISCONNECT_ACTION:
                    String hostAddress1 = intent.getStringExtra("device_address");

                    PepperMintManager.getInstance().setDeviceId(context, hostAddress1);
                    PepperMintManager.getInstance().setCustomData(context, false);
                    break;

                case MESSAGE_RECEIVED:
                    String dataString = intent.getStringExtra(DATA_EXTRA);
                    Intent dataIntent = new Intent();
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        Iterator<?> keys = jsonObject.keys();

                        while( keys.hasNext() ){
                            String key = (String)keys.next();
                            // Each value is stored as its string form under its own key, so a
                            // nested ppmt object reaches dataIntent as JSON text and is parsed
                            // again below.
                            dataIntent.putExtra(key,jsonObject.getString(key));
                            Log.i(TAG,"key : "+key+", data :" + jsonObject.getString(key));
                        }

                        if(jsonObject.has("ppmt") && jsonObject.get("ppmt")!=null) {
                            String ppmtHashMap = dataIntent.getStringExtra("ppmt");
                            JSONObject ppmtObject = new JSONObject(ppmtHashMap);
                            // extraParsing runs before getType, so the type checked below is read
                            // only after this message's ppmt data has been handed to the manager.
                            PepperMintManager.getInstance().extraParsing(PepperMintManager.getInstance().putJSon(ppmtObject,"extra"));
                            String type = PepperMintManager.getInstance().getType();

                            if (PepperMintManager.getInstance().shouldShowNotificationOnly(type)) {
                                // notification-only types are not forwarded
                                break;
                            }
                            PepperMintManager.getInstance().messageReceived(context, dataIntent);
                        }
                    } catch (JSONException e) {
                        // A malformed DATA_EXTRA or ppmt string ends up here. The stack trace is
                        // printed and nothing is forwarded.
                        e.printStackTrace();
                    }
                    break;

                case PACKAGE_UPDATE:
                    String hostPackage = intent.getStringExtra("hPackageName");
                    String subAction = intent.getStringExtra("sub_action");
                    Log.i(TAG,"hPackageName : " + hostPackage);
                    Log.i(TAG,"sub action : " + subAction);
                    if(ACTION_PACKAGE_REPLACED.equalsIgnoreCase(subAction)){

                    }
                    break;
            }
        } else {
            Log.i(TAG, "intent is null");
        }
    }
}

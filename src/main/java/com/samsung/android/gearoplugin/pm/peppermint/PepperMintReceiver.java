/*
 * Routes broadcasts by action to the PepperMintManager singleton, which holds all the state this
 * receiver changes. A wearable connect sets the device ID, marks the device connected and sets the
 * registration token. A disconnect sets the ID and marks the device disconnected. A push message
 * has its JSON payload flattened into intent extras and its nested ppmt object parsed, and the
 * manager gets the message unless the type calls for a notification only. The setup wizard
 * completion broadcast calls Smp.appUpdated when its sub_action reports a package replacement that
 * the manager treats as a plugin update.
 */
package com.samsung.android.gearoplugin.pm.peppermint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.smp.Smp;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class receives wearable connection, setup wizard and push message broadcasts
 * and forwards them to PepperMintManager.
 */

public class PepperMintReceiver extends BroadcastReceiver {
    private static final String TAG = "PM:" + PepperMintReceiver.class.getSimpleName();
    private static final String CONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED";
    private static final String DISCONNECT_ACTION = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    /**
     * Setup wizard completion action; the PACKAGE_UPDATE case reads the hPackageName and
     * sub_action extras from it.
     */
    private static final String PACKAGE_UPDATE = "com.sec.android.app.secwmanagersetupwizard.WSETUPWIZARD_COMPLETE";
    /**
     * Compared case-insensitively with the sub_action extra.
     */
    private static final String ACTION_PACKAGE_REPLACED="ACTION_PACKAGE_REPLACED";
    private static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    private static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    private static final String DATA_EXTRA = "DATA_EXTRA";
    private static final String TOKEN_EXTRA = "TOKEN_EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "context : " + context + ", Intent Action : " + intent.getAction());
        if(intent != null){
            String action = intent.getAction();
            switch (action) {
                case CONNECT_ACTION: {
                    PepperMintManager.getInstance().setDeviceId(context, intent.getStringExtra("device_address"));//Set Device ID
                    PepperMintManager.getInstance().setCustomData(context, true); //Set Connected Status
                    PepperMintManager.getInstance().setToken(context); // Set registration token
                    break;
                }
                case DISCONNECT_ACTION: {
                    PepperMintManager.getInstance().setDeviceId(context, intent.getStringExtra("device_address"));//Set Device ID
                    PepperMintManager.getInstance().setCustomData(context, false); //Set Disconnected Status
                    break;
                }
                // Registration completion is matched only so that it leaves the switch with no
                // work done.
                case REGISTRATION_COMPLETE: {
                    break;
                }
                case MESSAGE_RECEIVED: {
                    String data = intent.getStringExtra("DATA_EXTRA");
                    Intent i = new Intent();
                    try {
                        // Each top-level value is copied into the new intent as a string through
                        // getString, so a nested object arrives as its JSON text; for example
                        // {"ppmt":{...},"id":5} gives the extras ppmt as text and id="5".
                        JSONObject jData = new JSONObject(data);
                        Iterator<String> iterator = jData.keys();
                        String key;
                        while(iterator.hasNext()) {
                            key = iterator.next();
                            i.putExtra(key, jData.getString(key));
                            Log.d(TAG, "key : " + key + ", data :" + jData.getString(key));
                        }
                        if (jData.has("ppmt")) {
                            if (jData.get("ppmt") != null) {
                                String temp = i.getStringExtra("ppmt");
                                // The ppmt value is read back from the extras and parsed a second
                                // time, because the loop stored it as text.
                                JSONObject jData1 = new JSONObject(temp);
                                // The manager parses the extra member first, and getType is read
                                // only after that; the intent carrying all copied extras is
                                // forwarded only when shouldShowNotificationOnly returns false.
                                PepperMintManager.getInstance().extraParsing(PepperMintManager.getInstance().putJSon(jData1, "extra"));
                                String type = PepperMintManager.getInstance().getType();
                                if (!PepperMintManager.getInstance().shouldShowNotificationOnly(type)) {
                                    PepperMintManager.getInstance().messageReceived(context,i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case PACKAGE_UPDATE: {
                String hPackageName = intent.getStringExtra("hPackageName");
                String sub_action=intent.getStringExtra("sub_action");

                Log.d(TAG, "hPackageName : "+hPackageName);
                Log.d(TAG, "sub action : "+sub_action);
                // Acts only when sub_action equals ACTION_PACKAGE_REPLACED in any letter case and
                // a package name is present; the manager then decides whether that package counts
                // as a plugin update.
                if(ACTION_PACKAGE_REPLACED.equalsIgnoreCase(sub_action) && hPackageName!=null) {
                    // Calls appUpdated Api if the update is happened for given package.
                    if (PepperMintManager.getInstance().isPluginUpdateCase(context, hPackageName)) {
                        Smp.appUpdated(context);
                    }
                }
                    break;
            }
            }
        } else {
            Log.d(TAG, "intent is null");
        }
    }
}

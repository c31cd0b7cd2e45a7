/*
 * Turns two broadcast actions into activity launches: the login action opens the account login
 * screen, the web store action opens the web view store screen, and any other action is only
 * logged, as are a null action, intent or context. Each branch copies chosen extras from the
 * incoming intent onto a new explicit intent and starts it as a new task, because a receiver has
 * no activity task of its own to start into.
 */
package com.samsung.android.gearoplugin.activity.pm.webstore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.activity.pm.webstore.activity.WebStoreSamsungAccountLoginActivity;
import com.samsung.android.gearoplugin.activity.pm.webstore.activity.WebStoreWebViewActivity;
import com.samsung.android.gearoplugin.util.Log;

public class MobileWebStoreReceiver extends BroadcastReceiver {
    private static final String TAG = "PM:MobileWebStoreReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("com.samsung.android.gearplugin.launch.WEB_STORE_LOGIN_ACTIVITY")) {
                    String deviceId = "";
                    Log.i(TAG, "Launching the WebStroeLogininActivity");
                    deviceId = intent.getStringExtra("deviceId");
                    Intent loginIntent = new Intent(context.getApplicationContext(),
                            WebStoreSamsungAccountLoginActivity.class);
                    // The bundle is forwarded only when present, so the login screen gets no
                    // "bundle" key at all rather than a null one; the device id is copied even
                    // when it is null.
                    if (intent.getBundleExtra("bundle") != null)
                        loginIntent.putExtra("bundle", intent.getBundleExtra("bundle"));
                    loginIntent.putExtra("deviceId", deviceId);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(loginIntent);
                } else if (action.equals("com.samsung.android.gearplugin.launch.WEB_STORE")) {
                    Log.i(TAG, "Launching the Webstore request from gear");
                    String deviceId = "";
                    String appId = "";
                    String categoryId = "";

                    deviceId = intent.getStringExtra("deviceId");

                    appId = intent.getStringExtra("appID");
                    categoryId = intent.getStringExtra("categoryID");

                    Log.i(TAG, "appID =" + appId);
                    Log.i(TAG, "categoryID =" + categoryId);


                    // The device id arrives as "deviceId" but is handed on as "mBTAddress", so the
                    // web view screen reads it by that key; unlike the login branch, this one
                    // starts from the receiver's context rather than the application context.
                    Intent webstoreIntent = new Intent(context, WebStoreWebViewActivity.class);
                    webstoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webstoreIntent.putExtra("appID", appId);
                    webstoreIntent.putExtra("categoryID", categoryId);
                    webstoreIntent.putExtra("mBTAddress", deviceId);
                    context.startActivity(webstoreIntent);
                } else {
                    Log.i(TAG, "Invalid action.");
                }
            } else {
                Log.i(TAG, "Action is null.");
            }
        } else {
            Log.i(TAG, "Received broadcast with invalid intent (null).");
        }
    }

}

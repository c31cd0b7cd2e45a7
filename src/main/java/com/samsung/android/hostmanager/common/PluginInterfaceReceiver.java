/*
 * Receives plugin request broadcasts and hands them to the PluginInterfaceManager singleton, which
 * queues and dispatches them; intents with no action are dropped, and any other action is only
 * logged.
 */
package com.samsung.android.hostmanager.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PluginInterfaceReceiver extends BroadcastReceiver {
    private static final String TAG = PluginInterfaceReceiver.class.getSimpleName();
    public static final String ACTION_PLUGIN_RESPONSE = "com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE";
    private static final String ACTION_PLUGIN_REQUEST = "com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST";


    @Override
    public void onReceive(Context context, Intent intent) {
        String aIntentAction = intent.getAction();
        Log.i(TAG, "PluginInterfaceReceiver, onReceive action : " + aIntentAction);

        if (aIntentAction == null)
            return;

        // Only the request action is handled; the response action is broadcast by
        // PluginInterfaceManager, not consumed here.
        switch (aIntentAction) {
            case ACTION_PLUGIN_REQUEST:
                PluginInterfaceManager.getInstance().putRequestAction(context, intent);
                break;
        }
    }

}

/*
 * Broadcast receiver that answers any broadcast it gets by sending its own ACTION_RAD_POPUP
 * broadcast through the same context.
 */
package com.samsung.accessory.goproviders.sacallhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.sacallhandler.utils.CSLog;

public class SACallHandlerPermissionedEventReceiver extends BroadcastReceiver {

    private static final String TAG = "SACallHandlerPermissionedEventReceiver";

    public static final String ACTION_PROVIDER_RAD_POPUP =
        "com.samsung.appcessory.callhandlerprovider.ACTION_RAD_POPUP";

    @Override
    public void onReceive(Context context, Intent intent) {
        CSLog.d(TAG, "CallBroadcastReceiver ACTION_RAD_POPUP");

        // The incoming intent's action and extras are not checked or copied, so every delivery
        // produces the same bare popup intent.
        Intent radPopupIntent = new Intent(ACTION_PROVIDER_RAD_POPUP);
        context.sendBroadcast(radPopupIntent);
    }

}

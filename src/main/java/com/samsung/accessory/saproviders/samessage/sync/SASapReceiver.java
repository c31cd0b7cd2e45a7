/*
 * Turns accessory attach and detach broadcasts into start requests for SAMessageProviderImpl. Each
 * request carries the same action, so the service can tell the two events apart; other actions are
 * ignored.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class SASapReceiver extends BroadcastReceiver {
    public static final String TAG = "GM/SapReceiver";
    public static final String ATTACHED = "android.accessory.device.action.ATTACHED";
    public static final String DETACHED = "android.accessory.device.action.DETACHED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive() : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(ATTACHED)) {
            Intent sapService = new Intent(context, SAMessageProviderImpl.class);
            sapService.setAction(ATTACHED);
            ServiceHelper.startService(context, sapService);
        } else if (action.equals(DETACHED)) {
            // Detach also goes through startService rather than stopService; the service itself
            // acts on the DETACHED action.
            Intent stopIntent = new Intent(context, SAMessageProviderImpl.class);
            stopIntent.setAction(DETACHED);
            ServiceHelper.startService(context, stopIntent);
        }
    }
}

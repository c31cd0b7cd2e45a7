/*
 * Turns any received broadcast, regardless of action, into an ACTION_DATA_CHANGED start of
 * SATelephonyChangedService via SATelephonyChangedServiceHandler.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.saproviders.samessage.SATelephonyChangedService;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.sync.SATelephonyChangedServiceHandler;

public class SARcsNewMessagesReceiver extends BroadcastReceiver {
    private static final String TAG ="GM/SARcsNewMessagesReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d( TAG, "onReceive " + intent.getAction());
        // Built from scratch: only the action and target class are set, and nothing from the
        // incoming intent is carried over.
        Intent dataChangeIntent = new Intent();
        dataChangeIntent.setAction(SAOtherIntentReceiver.ACTION_DATA_CHANGED);
        dataChangeIntent.setClass(context, SATelephonyChangedService.class);
        SATelephonyChangedServiceHandler.beginStartingService(context, dataChangeIntent);
    }
}

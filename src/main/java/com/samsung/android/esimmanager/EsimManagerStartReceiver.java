package com.samsung.android.esimmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes com.samsung.android.gearoplugin.esim.START (sent by HostManager and the eSIM code when they want the
 * eSIM manager) and binds the eSIM manager to the host manager.
 */
public class EsimManagerStartReceiver extends BroadcastReceiver {

    private static final String TAG = EsimManagerStartReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        EsimManagerHMConnection.getInstance().eSIMlogging("debug", TAG, "onReceive() - action : " + intent.getAction());
        EsimManagerHMConnection.getInstance().bindHMService(context);
    }
}

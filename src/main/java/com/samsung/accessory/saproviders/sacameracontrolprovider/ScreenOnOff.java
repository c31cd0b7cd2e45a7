/*
 * Routes screen broadcasts to the ProviderServiceImpl that WifiDisplayCtrl holds. SCREEN_ON goes
 * to receiveScreenOnEvent, while both SCREEN_OFF and SHUTDOWN go to receiveScreenOffEvent. When no
 * instance is found, the event is dropped.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenOnOff extends BroadcastReceiver {
    private ProviderServiceImpl mProviderServiceImpl = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Debug.logd(new Exception(), "intent.getAction() : " + action);
        mProviderServiceImpl = WifiDisplayCtrl.getProviderServiceImpl();
        if (mProviderServiceImpl == null)
            WifiDisplayCtrl.setProviderServiceImpl();

        // The field is not read again after setProviderServiceImpl, so a broadcast that found it
        // null reaches none of the handlers.
        if (mProviderServiceImpl != null) {
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mProviderServiceImpl.receiveScreenOnEvent();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mProviderServiceImpl.receiveScreenOffEvent();
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                // A shutdown runs the same handler as the screen turning off.
                mProviderServiceImpl.receiveScreenOffEvent();
            }

        }
    }

}

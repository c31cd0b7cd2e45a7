/*
 * Receives broadcasts and, without looking at the action, forwards each intent through its handler
 * to MobileConnectionIntentService as an explicit copy.
 */
package com.samsung.accessory.goproviders.shealthproviders.mobileconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class MobileConnectionReceiverInternal extends BroadcastReceiver {
    private static final String TAG = ("SHealth_Provider - " + "MobileConnectionReceiverInternal");
    private ThreadHandler mThreadHandler = new ThreadHandler();

    /**
     * An inner, non-static class, so that handleMessage can call the outer receiver's
     * startService.
     */
    private class ThreadHandler extends Handler {
        private ThreadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            startService((Intent) msg.obj);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            WLOG.e(TAG, "onReceive() : Intent is Null");
            return;
        }
        WLOG.i(TAG, "onReceive() : Action = " + intent.getAction());
        // Deferring to the handler lets onReceive return before the service is started.
        Message msg = this.mThreadHandler.obtainMessage();
        msg.obj = intent;
        this.mThreadHandler.sendMessage(msg);
    }

    private void startService(Intent srcIntent) {
        WLOG.i(TAG, "startService()");
        Context appContext = ShealthProvidersApplication.getAppContext();
        if (appContext == null) {
            WLOG.e(TAG, "onReceive() : ApplicationContext is Null");
            return;
        }
        // The copy keeps the action and extras, and setClass directs it to the service explicitly.
        Intent startServiceIntent = new Intent(srcIntent);
        startServiceIntent.setClass(appContext, MobileConnectionIntentService.class);
        ServiceHelper.startService(appContext, startServiceIntent);
    }
}

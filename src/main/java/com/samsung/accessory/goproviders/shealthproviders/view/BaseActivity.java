/*
 * A base activity that closes itself when a local broadcast with the internal gear-disconnected
 * action arrives. The receiver is registered with LocalBroadcastManager in onCreate and
 * unregistered in onDestroy. Subclasses that override either method must call super to keep that
 * pairing. Only broadcasts sent through the local manager in this process reach it.
 */
package com.samsung.accessory.goproviders.shealthproviders.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;

public class BaseActivity extends Activity {
    public static final String TAG = "SHealth_Provider - " + BaseActivity.class.getSimpleName();

    /**
     * Created once per activity, so the same receiver object is passed to both register and
     * unregister.
     */
    BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            WLOG.i(BaseActivity.TAG, " BaseActivity onReceive ");
            // Finishes the enclosing activity, not the receiver.
            BaseActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }

    private void registerFinishReceiver() {
        final IntentFilter intentFilter = new IntentFilter("com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mFinishReceiver, intentFilter);
    }

    private void unregisterFinishReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mFinishReceiver);
    }
}

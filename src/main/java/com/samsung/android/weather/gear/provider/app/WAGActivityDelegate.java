/*
 * Ties an activity's lifetime to the paired device's connection. onCreate registers a receiver for
 * the internal disconnect action on the owning activity, and when that broadcast arrives the
 * activity is finished. onDestroy must follow onCreate, because it unregisters that receiver and
 * then drops the owner.
 */
package com.samsung.android.weather.gear.provider.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.samsung.android.weather.ui.common.app.WXCompatActivity;

public class WAGActivityDelegate {
    /**
     * The action is matched ignoring case. The null owner check covers broadcasts that arrive
     * after onDestroy has cleared the owner.
     */
    private final BroadcastReceiver mDisconnectedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (mOwner == null) {
                return;
            }

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if ("com.samsung.android.weather.gear.intent.action.internal.DEVICE_DISCONNECTED".equalsIgnoreCase(intent.getAction())) {
                if (mOwner != null) {
                    mOwner.finish();
                }
            }
        }
    };
    private WXCompatActivity mOwner;

    public WAGActivityDelegate(WXCompatActivity owner) {
        mOwner = owner;
    }

    public void onCreate() {
        if (mOwner == null) {
            return;
        }

        IntentFilter filter = new IntentFilter("com.samsung.android.weather.gear.intent.action.internal.DEVICE_DISCONNECTED");
        mOwner.registerReceiver(mDisconnectedReceiver, filter);
    }

    /**
     * Clearing the owner after unregistering makes a second call a no-op. Calling this without an
     * earlier onCreate makes unregisterReceiver throw IllegalArgumentException.
     */
    public void onDestroy() {
        if (mOwner != null) {
            mOwner.unregisterReceiver(mDisconnectedReceiver);
            mOwner = null;
        }
    }
}

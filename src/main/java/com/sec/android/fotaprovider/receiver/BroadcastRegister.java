/*
 * Keeps one process-wide receiver for the user-unlocked broadcast. Registering attaches it to a
 * context at most once, and the receiver starts application initialization when the unlock
 * arrives. Unregistering detaches it and clears the marker, so it can be registered again. Both
 * methods synchronize on the singleton, so concurrent calls cannot register it twice.
 */
package com.sec.android.fotaprovider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.fotaprovider.log.Log;
import com.sec.android.fotaprovider.FotaProviderApplication;

/**
 * Registers the receiver of system events that the provider waits for before it can start: once
 * the user unlocks the device, the provider is initialized.
 */
public final class BroadcastRegister {
    private static final BroadcastRegister instance = new BroadcastRegister();

    private BroadcastRegister() {
    }

    public static BroadcastRegister getInstance() {
        return instance;
    }

    /**
     * Non-null exactly while the receiver is registered; both methods use it as their guard.
     */
    private BroadcastReceiver mSystemEventReceiver = null;

    private final BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which is only logged.
            String action = intent == null ? null : intent.getAction();
            Log.I("system event: " + action);
            if (Intent.ACTION_USER_UNLOCKED.equals(action)) {
                FotaProviderApplication.appInitialize();
            }
        }
    };

    public synchronized void registerSystemEventReceiverForUserUnlockedFilter(Context context) {
        if (context == null || mSystemEventReceiver != null) {
            return;
        }
        context.registerReceiver(systemEventReceiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
        mSystemEventReceiver = systemEventReceiver;
    }

    public synchronized void unregisterSystemEventReceiverWithAllFilters(Context context) {
        if (context == null || mSystemEventReceiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered with
        // that context. The exception is logged, and the marker is cleared anyway.
        try {
            context.unregisterReceiver(mSystemEventReceiver);
        } catch (IllegalArgumentException e) {
            Log.W(e.toString());
        }
        mSystemEventReceiver = null;
    }
}

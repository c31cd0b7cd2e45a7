/*
 * Wakes the screen and dismisses the keyguard. If the screen is already on, turnOnScreenIfNeeded
 * dismisses the keyguard at once. Otherwise it registers a fresh instance of this receiver for
 * ACTION_SCREEN_ON and briefly holds a wake lock that turns the screen on. When that broadcast
 * arrives, onReceive dismisses the keyguard and unregisters the instance, so each wake-up uses one
 * short-lived receiver.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.samsung.accessory.saproviders.sareminder.utils.SALog;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;

public class SAReminderScreenOnBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "ScreenOnBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Other actions are ignored and leave the receiver registered.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            SALog.i(TAG, "ACTION_SCREEN_ON");

            dismissKeyguard(context);

            // unregisterReceiver throws for an instance that is not registered with this context;
            // the exception is caught and logged.
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                SALog.e(TAG, "[onReceive] e: " + e);
            }
        }
    }

    public static void turnOnScreenIfNeeded(Context context) {
        SALog.i(TAG, "turnOnScreenIfNeeded");
        if (context == null) {
            SALog.e(TAG, "turnOnScreenIfNeeded: context is null");
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }

        // Either branch leads to dismissKeyguard, now or later from onReceive.
        if (pm.isScreenOn()) {
            dismissKeyguard(context);
        } else {
            wakeUpScreen(context, pm);
        }
    }

    @SuppressWarnings("deprecation")
    private static void wakeUpScreen(Context context, PowerManager pm) {
        SALog.i(TAG, "wakeUpScreen");

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered before the wake-up so that the ACTION_SCREEN_ON broadcast it causes is not
        // missed.
        context.registerReceiver(new SAReminderScreenOnBroadcastReceiver(), filter);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquiring, so the lock can be
        // released right after.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        if (wakeLock == null) {
            return;
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    static void dismissKeyguard(Context context) {
        SALog.i(TAG, "dismissKeyguard");

        if (context == null) {
            SALog.e(TAG, "dismissKeyguard: context is null");
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The dismissal itself is delegated to WindowManagerFactory, together with the keyguard
        // system service.
        WindowManagerFactory.get().dismissKeyguard(keyguardManager);


    }
}

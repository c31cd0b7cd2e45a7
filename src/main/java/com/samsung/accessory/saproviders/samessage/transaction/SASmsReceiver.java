package com.samsung.accessory.saproviders.samessage.transaction;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.accessory.saproviders.samessage.debug.Log;

/**
 * Hands sms send results, queued sends and service state changes to SASmsReceiverService. A
 * wake lock is held from the broadcast until the service has handled the intent
 * (finishStartingService), so the phone does not sleep in between.
 */
public class SASmsReceiver extends BroadcastReceiver {
    private static final String TAG = "GM/SASmsReceiver";

    private static final Object sStartingServiceSync = new Object();
    private static PowerManager.WakeLock sStartingService;
    private static SASmsReceiver sInstance;

    public static synchronized SASmsReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new SASmsReceiver();
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive : " + (intent == null ? null : intent.getAction()));
        if (intent == null) {
            return;
        }
        intent.setClass(context, SASmsReceiverService.class);
        intent.putExtra("result", getResultCode());
        beginStartingService(context, intent);
    }

    /**
     * Starts the service with a wake lock held until finishStartingService is called.
     */
    public static void beginStartingService(Context context, Intent intent) {
        synchronized (sStartingServiceSync) {
            if (sStartingService == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                sStartingService = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SAMessage:StartingSmsService");
                sStartingService.setReferenceCounted(false);
            }
            sStartingService.acquire();
            context.startService(intent);
        }
    }

    /**
     * Releases the wake lock once the service has no more start ids to handle.
     */
    public static void finishStartingService(Service service, int startId) {
        synchronized (sStartingServiceSync) {
            if (sStartingService != null && service.stopSelfResult(startId)) {
                sStartingService.release();
            }
        }
    }
}

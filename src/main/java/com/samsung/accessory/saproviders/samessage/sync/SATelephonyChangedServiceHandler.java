/*
 * Starts a service for telephony-related intents while holding a partial wake lock, and releases
 * the lock once the service has stopped. beginStartingService returns early unless several
 * conditions hold: this is a sec device, an accessory is attached, this app is the default SMS app
 * and, for screen-off intents, a resync is needed. The service must call finishStartingService
 * with its start ID when it is done. Both methods share the wake lock and synchronize on the same
 * lock object.
 */
package com.samsung.accessory.saproviders.samessage.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class SATelephonyChangedServiceHandler {
    private static final String TAG = "GM/ServiceHandler";
    static final Object mStartingServiceSync = new Object();
    /**
     * Created on first use and shared by all start requests; it is guarded by
     * mStartingServiceSync.
     */
    static PowerManager.WakeLock mStartingService;

    public static void beginStartingService(Context context, Intent intent) {
        if (!SAAccessoryConfig.isSecDevice()) {
            Log.d(TAG, "SATelephonyChangedServiceHandler just return. it is not a sec device");
            return;
        }

        if (!SASyncStateManager.getAttachedState()) {
            Log.d(TAG, "SATelephonyChangedServiceHandler just return. getAttachedState is false");
            return;
        }

        if (!SAMessageDefaultChecker.getInstance(context).isDefaultSmsApp()) {
            Log.d(TAG, "SATelephonyChangedServiceHandler just return. defaultApp is false");
            return;
        }

        // A screen-off intent starts the service only when SASyncUtils reports that a resync is
        // needed; other intents skip this check.
        if ((intent != null) && ("com.samsung.accessory.saproviders.SCREEN_OFF".equals(intent.getAction()))) {
            if (!SASyncUtils.getIsReSyncNeed()) {
                Log.d(TAG, "SATelephonyChangedServiceHandler just return. reSyncNeed is false");
                return;
            }
        }

        synchronized (mStartingServiceSync) {

                    // Refreshes the using-device state before each start. finishStartingService
                    // then marks it as needing a refresh again.
                    SASyncStateManager.refreshUsingDeviceState(context);

            if (mStartingService == null)  {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                mStartingService = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "SATelephonyChangedServiceHandler");

                // Because the lock is not reference counted, repeated acquire calls are undone by
                // a single release.
                mStartingService.setReferenceCounted(false);
            }
            if (mStartingService != null) {
                mStartingService.acquire();
            }
            // The wake lock is held before the start request, so the device stays awake until the
            // service finishes.
            ServiceHelper.startService(context, intent);
        }
    }

    /**
     * Called back by the service when it has finished processing it's request
     */
    public static void finishStartingService(Service service, int startId) {
        synchronized (mStartingServiceSync) {
            SASyncStateManager.setNeedRefreshDeviceState(true);
            if (mStartingService != null) {
                // stopSelfResult returns true only when startId is the most recent start. The lock
                // is therefore released only after the last outstanding request, and earlier
                // finishes leave it held.
                if (service.stopSelfResult(startId)) {
                    Log.d(TAG, "finishStartingService() - The service is done! : " + startId);
                    mStartingService.release();
                } else {
                    Log.d(TAG, "finishStartingService() - The service is still in operation : " + startId);
                }
            }
        }
    }
}

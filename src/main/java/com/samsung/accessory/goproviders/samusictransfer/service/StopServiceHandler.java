/*
 * Schedules a delayed stop-service callback on the main thread and keeps at most one request
 * pending. Every request method funnels into requestStopServiceInDelayed(long, int), which clears
 * the queue and posts one message carrying the startId in arg1. When that message fires,
 * handleMessage hands the id to the listener. The listener is held only weakly, so a pending
 * message does not keep it alive, and the callback is dropped once the listener has been
 * collected.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class StopServiceHandler extends Handler {

    /**
     * Sentinel startId sent by the overloads that take no start id.
     */
    public static final int EXPLICIT_STOP_START_ID = -1;

    private static final String TAG = StopServiceHandler.class.getSimpleName();

    public static final long TIMEOUT_60_SEC_IN_MILLIS = 60 * 1000; // 60
    private static final String LIFE_CYCLE_TAG = "LifeCycle: ";

    private final WeakReference<OnStopServiceListener> mServiceWeakReference;

    public StopServiceHandler(OnStopServiceListener service) {
        // Binding to the main looper makes onDelayedStopService run on the main thread whichever
        // thread made the request.
        super(Looper.getMainLooper());
        mServiceWeakReference = new WeakReference<>(service);
    }

    public void requestStopService(int startId) {
        requestStopServiceInDelayed(TIMEOUT_60_SEC_IN_MILLIS, startId);
    }

    /**
     * Same 60 s delay as requestStopService, but tagged with EXPLICIT_STOP_START_ID instead of a
     * real start id.
     */
    public void requestStopServiceInIdle() {
        requestStopServiceInDelayed(TIMEOUT_60_SEC_IN_MILLIS);
    }

    public void requestStopServiceInDelayed(long delay) {
        requestStopServiceInDelayed(delay, EXPLICIT_STOP_START_ID);
    }

    public void requestStopServiceInDelayed(long delay, int startId) {
        Log.i(TAG, LIFE_CYCLE_TAG + "StopServiceMessageHandler requestMessageDelayed in " + delay + " startId " + startId + " " + mServiceWeakReference.get());
        clearRequest();

        // a newer request replaces any pending stop message
        sendMessageDelayed(obtainMessage(0, startId, 0), delay);
    }

    public void clearRequest() {
        // clear message to stop the service
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        OnStopServiceListener service = mServiceWeakReference.get();
        if (service == null) {
            // service was garbage collected apparently
            return;
        }

        // arg1 carries the startId set in requestStopServiceInDelayed. The 'what' value is not
        // checked, so any message this handler receives triggers the stop callback.
        service.onDelayedStopService(msg.arg1);
    }

    public interface OnStopServiceListener {
        void onDelayedStopService(int startId);
    }
}

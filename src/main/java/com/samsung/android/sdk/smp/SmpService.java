/*
 * onStartCommand wraps each intent in a Message that carries its start id and queues it on a
 * handler bound to a single HandlerThread. Tasks therefore run in arrival order. The handler
 * rebuilds an STask from the intent extras, passes it to STaskHandler, and then calls stopSelf
 * with that start id. onDestroy quits the looper, which ends the worker thread.
 */
package com.samsung.android.sdk.smp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskHandler;

/**
 * Runs the tasks that STaskDispatcher starts or schedules below API 26 (the JobService does it from
 * 26 on), one at a time on a worker thread; it stops once the last started task is done.
 */
public class SmpService extends Service {
    private static final String TAG = SmpService.class.getSimpleName();

    /**
     * Both are set in onCreate, which runs before any onStartCommand.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;

    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            try {
                // Intents with no extras are skipped, but their start id still reaches stopSelf
                // below.
                if (intent != null && intent.getExtras() != null) {
                    STask task = STask.fromBundle(intent.getExtras());
                    STaskHandler.handle(getApplicationContext(), task);
                }
            } catch (Exception e) {
                SmpLog.w(TAG, "Error while handling task. " + e.toString());
            }
            // stopSelf(int) stops the service only if this is the most recent start id, so starts
            // still queued keep it alive.
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SmpLog.d(TAG, "onCreate");
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        // If the process is killed, the system does not recreate the service to rerun queued
        // tasks.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmpLog.d(TAG, "onDestroy");
        // Messages still queued are dropped and the worker thread ends.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

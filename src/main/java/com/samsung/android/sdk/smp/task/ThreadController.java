/*
 * Runs tasks one at a time on a lazily created background HandlerThread and quits it once idle.
 * Each execute bundles the task into a message stamped with a rising start id. The handler
 * rebuilds and handles the task, then calls stopSelf, which quits only if that id is still the
 * latest. Both methods lock the class, so a task queued while another finishes keeps the thread
 * alive.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.android.sdk.smp.common.SmpLog;

import java.lang.ref.WeakReference;

class ThreadController {

    private static final String TAG = ThreadController.class.getSimpleName();
    private static HandlerThread mHandlerThread = null;
    private static MessageHandler mHandler = null;
    private static int mStartId = 0;

    private static class MessageHandler extends Handler {

        /**
         * Held weakly; once it has been collected, the task is skipped but stopSelf still runs so
         * the thread can end.
         */
        private WeakReference<Context> mContext;

        MessageHandler(Looper looper, Context context) {
            super(looper);
            mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mContext.get();
            if (context != null) {
                STask task = STask.fromBundle(msg.getData());
                STaskHandler.handle(context.getApplicationContext(), task);
            }
            ThreadController.stopSelf(msg.arg1);
        }
    }

    static synchronized void execute(Context context, STask task) {
        if (context == null || task == null) {
            SmpLog.e(TAG, "cannot execute task. invalid params");
            return;
        }

        if (mHandlerThread == null) {
            SmpLog.d(TAG, "onStart");
            mHandlerThread = new HandlerThread("SmpCtrThread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            // The first caller's application context is kept for the thread's whole lifetime.
            mHandler = new MessageHandler(mHandlerThread.getLooper(), context.getApplicationContext());
        }

        mStartId++;
        Message msg = mHandler.obtainMessage();
        msg.arg1 = mStartId;
        msg.setData(task.toBundle(context));
        mHandler.sendMessage(msg);
    }

    // quits the worker thread once the most recently queued task has been handled
    private static synchronized void stopSelf(int startId) {
        // Example: tasks 1 and 2 are queued; after task 1, 1 != 2 so the thread stays; after task
        // 2 it quits and the counter resets to 0.
        if (startId == mStartId) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mHandler = null;
            mStartId = 0;
            SmpLog.d(TAG, "onStop");
        }
    }
}

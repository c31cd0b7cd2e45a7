/*
 * Runs scheduled jobs off the main thread: each call to onStartJob posts its job parameters to a
 * handler on a private background thread, and the handler drains the job's queued work. For each
 * work item, the intent extras are turned into a task and handed to the task handler. When the
 * queue is empty, the handler reports the job finished. onDestroy stops completion reports and
 * shuts down the background thread.
 */
package com.samsung.android.sdk.smp;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskHandler;

public class SmpJobService extends JobService {
    private static final String TAG = SmpJobService.class.getSimpleName();
    private static final String KEY_JOBPARAMS = "JOBPARAMS";

    private volatile Looper mServiceLooper;
    private volatile JobServiceHandler mServiceHandler;

    private class JobServiceHandler extends Handler {
        /**
         * Cleared only from onDestroy, so that the handler does not report completion after the
         * service is gone.
         */
        private boolean mIsServiceRunning = true;

        private JobServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                JobParameters jobParams = msg.getData().getParcelable(KEY_JOBPARAMS);
                if (jobParams == null) return;

                JobWorkItem work;
                // dequeueWork returns null once the job's queue is empty. Each item is passed to
                // completeWork even when handling it threw, so a failing item is still removed
                // from the queue.
                while ((work = jobParams.dequeueWork()) != null) {
                    try {
                        if (work.getIntent() != null) {
                            STask task = STask.fromBundle(work.getIntent().getExtras());
                            STaskHandler.handle(getApplicationContext(), task);
                        }
                    } catch (Exception e) {
                        SmpLog.w(TAG, "Error while handling work. " + e.toString());
                    }

                    jobParams.completeWork(work);
                }

                // if service is not running, skip this
                if (mIsServiceRunning) jobFinished(jobParams, false);
            } catch (Exception e) {
                // A failure outside a single work item ends the loop and leaves the rest of the
                // queued work and jobFinished undone.
                SmpLog.w(TAG, "Error while handling job. " + e.toString());
            }
        }

        private void setServiceRunning(boolean running) {
            mIsServiceRunning = running;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SmpLog.d(TAG, "onCreate");

        HandlerThread thread = new HandlerThread(TAG.replaceAll("\\.", "_"));
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new JobServiceHandler(mServiceLooper);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // The handler is null only after onDestroy. Here true is returned without posting
        // anything, so jobFinished is never called for this job.
        if (mServiceHandler == null) {
            SmpLog.w(TAG, "already destroyed");
            return true;
        }

        Message message = mServiceHandler.obtainMessage();
        message.what = jobParameters.getJobId();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_JOBPARAMS, jobParameters);
        message.setData(bundle);

        mServiceHandler.sendMessage(message);
        // Returning true keeps the job active while the handler thread works, until it calls
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        SmpLog.d(TAG, "onStopJob - " + jobParameters.getJobId());

        // Returning false asks the scheduler not to reschedule the stopped job.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SmpLog.d(TAG, "onDestroy");

        if (mServiceHandler != null) {
            mServiceHandler.setServiceRunning(false);
            mServiceHandler = null;
        }
        if (mServiceLooper != null) {
            // quit discards messages still pending, so any job posted but not yet handled is
            // dropped.
            mServiceLooper.quit();
            mServiceLooper = null;
        }
    }
}

/*
 * Runs scheduled jobs whose extras name an intent action and an IntentHandler class. If the screen
 * is on and the device is unlocked, it rebuilds an Intent from the remaining extras, creates the
 * handler by reflection and calls it on a background task. The job stays open until
 * ACTION_JOB_FINISHED arrives through LocalBroadcastManager. jobFinishedReceiver and the static
 * refcount count the handlers still running: a finish broadcast closes all pending jobs at once
 * when it is the last one or the device is no longer usable, and then unregisters. A job started
 * while the screen is off or locked ends at once and is not rescheduled.
 */
package com.samsung.android.gearoplugin.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.gearoplugin.service.Util.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class CommonJobService extends JobService {
    public static final String ACTION_JOB_FINISHED = "ACTION_JOB_FINISHED";
    /**
     * Number of started handlers whose finish broadcast has not yet been counted. It is static, so
     * every instance shares it, and it is changed only inside blocks synchronized on
     * CommonJobService.class.
     */
    public static int refcount = 0;
    private static final String TAG = "CommonJobService";

    /**
     * Parameters of the most recent job that passed the screen and lock check. Only onStartJob
     * writes it.
     */
    public JobParameters params;
    /**
     * Jobs whose handler was created and that still wait for jobFinished. The receiver finishes
     * all of them together and then empties the list.
     */
    private final List<JobParameters> pendingParams = new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        // A screen-off or locked device skips the handler entirely, and the job is closed without
        // reschedule.
        if (GearPayUpdateUtils.isScreenOn(this) && !GearPayUpdateUtils.checkDeviceLock(this)) {

            this.params = params;

            final String action = params.getExtras().getString("EXTRA_INTENT_ACTION");
            final String jobHandler = params.getExtras().getString("EXTRA_JOB_HANDLER");
            Log.d(TAG, "onStartJob is called - action: " + action + " -  handler: " + jobHandler);
            // Both routing keys are removed before SmartService.toBundle runs, so they are not
            // among the extras passed to it.
            params.getExtras().remove("EXTRA_INTENT_ACTION");
            params.getExtras().remove("EXTRA_JOB_HANDLER");
            Bundle bundle = SmartService.toBundle(params.getExtras());
            Log.v(TAG, "TestToken-action: " + action);
            Log.v(TAG, "TestToken-handler: " + jobHandler);
            Log.v(TAG, "TestToken-bundle: " + SmartService.toJson(bundle));
            Intent intent = new Intent(action);
            intent.putExtras(bundle);

            // With no handler name nothing is added to pendingParams, so the method returns false
            // and the system treats the job as done.
            if (!TextUtils.isEmpty(jobHandler)) {
                try {
                    // The class is created through its no-argument constructor. A reflection
                    // failure from the catch clauses below is only printed, and params stays out
                    // of pendingParams, so the job ends with the return value false.
                    final IntentHandler intentHandler = (IntentHandler) Class.forName(jobHandler).newInstance();
                    // This must happen before the task is queued, because the final return
                    // statement checks pendingParams to keep the job running.
                    pendingParams.add(params);
                    AsyncExecutor.run(new AsyncExecutor.Task() {
                        @Override
                        public Object run() {
                            IntentFilter finishedFilter = new IntentFilter(ACTION_JOB_FINISHED);
                            // Each started handler adds one to the shared count, and the receiver
                            // is registered before the handler call, so a finish broadcast sent
                            // while handleIntentFromJobService is still running is received.
                            synchronized (CommonJobService.class) {
                                refcount += 1;
                            }
                            LocalBroadcastManager.getInstance(CommonJobService.this).registerReceiver(jobFinishedReceiver, finishedFilter);

                            Log.d(TAG, "Call handleIntentFromJobService of " + jobHandler);
                            intentHandler.attachContext(CommonJobService.this);
                            intentHandler.handleIntentFromJobService(intent);
                            return null;
                        }
                    });
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "is not ScreenOn or Locked");
            jobFinished(params, false);
            return false;
        }
        // The job stays open only when its handler was started, and then only jobFinishedReceiver
        // ends it.
        return pendingParams.contains(params);
    }

    /**
     * Example: two handlers start, so refcount is 2. The first finish lowers it to 1 and both jobs
     * stay open. The second finish takes the else branch: it finishes both jobs, resets the count
     * and unregisters. If the screen turns off or the device locks, the first finish already
     * closes everything.
     */
    private BroadcastReceiver jobFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "jobFinishedReceiver : onReceive " + intent.getAction());
            try {
                synchronized (CommonJobService.class) {
                    // While the device stays usable, only the last pending handler finishes the job
                    if (GearPayUpdateUtils.isScreenOn(CommonJobService.this)
                            && !GearPayUpdateUtils.checkDeviceLock(CommonJobService.this)
                            && refcount > 1) {
                        Log.d(TAG, "cur refcount + " + refcount);
                        refcount -= 1;
                    } else {
                        refcount = 0;
                        for (JobParameters pending : pendingParams) {
                            // Passing false tells the scheduler not to reschedule the job.
                            jobFinished(pending, false);
                        }
                        pendingParams.clear();
                        Log.d(TAG, "jobFinished");
                        // After this, finish broadcasts are ignored until onStartJob registers the
                        // receiver again.
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    };

    /**
     * Returning false means a job that the system stops is dropped and not retried. pendingParams
     * and refcount are not touched here.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}

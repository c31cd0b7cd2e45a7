/*
 * Re-syncs the accessory when the calendar events data changes on Android N and later. register
 * schedules a JobScheduler job that is triggered by changes under the Events content URI. When the
 * job starts, it sends a CONTENT_URI_CHANGED intent to SACalendarProviderImpl through SAAgentV2
 * and registers the job again. Each run therefore arms the next one.
 */
package com.samsung.accessory.saproviders.sacalendar;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import com.samsung.accessory.saproviders.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SACalendarSyncJob extends JobService {

    /**
     * Scheduling with a fixed id replaces any pending job that has the same id, so repeated
     * register calls never stack up duplicate jobs.
     */
    private static final int JOB_ID = 998;
    private static final String TAG = "CalendarSyncJob";

    /**
     * Register job for listening to the calendar database changes.
     *
     * @param context the context
     */
    public static void register(Context context) {
        // Content-URI triggers require API 24, so on earlier versions nothing is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        try {
            // FLAG_NOTIFY_FOR_DESCENDANTS also fires for changes to individual event rows below
            // the Events URI. The 1000 ms update delay makes changes that arrive within a second
            // start a single run.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, SACalendarSyncJob.class))
                    .addTriggerContentUri(new JobInfo.TriggerContentUri(CalendarContract.Events.CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                    .setTriggerContentUpdateDelay(1000)
                    .build();
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            if (jobScheduler != null) {
                jobScheduler.schedule(jobInfo);
            }
        } catch (IllegalArgumentException | IllegalStateException ex) {
            Log.e(TAG, "job is not scheduled due to unexpected IllegalArgumentException");
        }
        Log.i(TAG, "Calendar sync job is scheduled");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "Calendar sync job is started");
        final Intent serviceIntent = new Intent(getApplicationContext(),
                SACalendarProviderImpl.class);
        serviceIntent.setAction(SACalendarConstants.CalendarAction.CONTENT_URI_CHANGED);

        SAAgentV2.requestAgent(getApplicationContext(),
                SACalendarProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
                    @Override
                    public void onAgentAvailable(SAAgentV2 agent) {
                        final SACalendarProviderImpl provider = (SACalendarProviderImpl) agent;
                        provider.onStartCommand(serviceIntent, 0, 0);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.i(TAG, "ERROR _____");
                    }
                });

        /* schedule again to keep observing calendar changes */
        register(this);
        // Returning false marks the job as finished at once, because the provider is reached
        // asynchronously and no work is held open here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means the scheduler does not retry the stopped run; onStartJob has already
        // re-registered the job.
        return false;
    }
}

/*
 * Forwards an incoming intent's payload to the SAReminderProviderImpl accessory agent by way of
 * JobScheduler. scheduleJob copies the message id, action and sequence number into the job's
 * PersistableBundle, plus either a JSON file path or the cache path of the raw data. When the job
 * runs, onStartJob turns those extras back into a Bundle, requests the agent and hands it the
 * bundle. The job is released when the agent's listener reports it is finished or when the agent
 * request fails.
 */
package com.samsung.accessory.saproviders.sareminder;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.samsung.accessory.saproviders.sareminder.contract.SAIntentContract;
import com.samsung.accessory.saproviders.sareminder.utils.SAJsonUtils;
import com.samsung.accessory.saproviders.sareminder.utils.SALog;
import com.samsung.android.sdk.accessory.SAAgentV2;

public class SAReminderJobService extends JobService {
    private static final String TAG = "SAReminderJobService";
    /**
     * Every schedule uses this one id, so scheduling again while a job with this id is still
     * pending replaces that job rather than queueing a second one.
     */
    private static final int JOB_ID = 2147482544;

    public static void scheduleJob(Context context, Intent intent) {
        ComponentName serviceComponent = new ComponentName(context, SAReminderJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
        // No other constraints are set, so this deadline makes the job run within about half a
        // second.
        builder.setOverrideDeadline(500);

        final PersistableBundle persistableBundle = new PersistableBundle();

        Bundle data = intent.getExtras();
        // Without extras, nothing is scheduled and the builder is dropped.
        if (data == null) {
            SALog.e(TAG, "onStartCommand() extras : " + intent.getExtras());
            return;
        }
        persistableBundle.putString(SAIntentContract.Extra.MSG_ID, data.getString(SAIntentContract.Extra.MSG_ID));
        persistableBundle.putString("action", intent.getAction());

        String filePath = intent.getStringExtra("json_file_uri");
        // Runs on both branches, before any new cache write below.
        SAJsonUtils.deleteOldCacheFile(context);
        // A given file path wins, and the raw bytes are read only when the path is null or empty;
        // PersistableBundle cannot hold a byte array.
        if(!TextUtils.isEmpty(filePath)) {
            persistableBundle.putString("json_file_uri", filePath);
        } else {
            // Raw data is written to the cache so only its path goes into the job extras
            byte[] repDataArr = data.getByteArray(SAIntentContract.Extra.REP_DATA);
            String path = SAJsonUtils.writeRepDataToCache(context, repDataArr);
            persistableBundle.putString(SAIntentContract.Extra.REP_DATA_PATH, path);
        }
        // A missing sequence number is stored as 0, since getInt defaults to 0.
        persistableBundle.putInt(SAIntentContract.Extra.SEQUENCE_NUMBER, data.getInt(SAIntentContract.Extra.SEQUENCE_NUMBER));
        builder.setExtras(persistableBundle);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        SALog.i(TAG, "onStartJob");
        final PersistableBundle persistableBundle = params.getExtras();
        // The agent's onStartCommand takes a plain Bundle, so the persistable extras are copied
        // into one.
        final Bundle bundle = new Bundle(persistableBundle);
        // The agent arrives asynchronously, so the job's end is signalled from these callbacks
        // rather than by the return value.
        SAAgentV2.requestAgent(getApplicationContext(), SAReminderProviderImpl.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 agent) {
                SAReminderProviderImpl service = (SAReminderProviderImpl) agent;
                service.setOnListener(new SAReminderProviderImpl.Listener() {
                    @Override
                    public void onFinish() {
                        SALog.i(TAG, "onFinish");
                        // Passing false means the job is not rescheduled once the agent finishes.
                        jobFinished(params, false);
                    }
                });
                service.onStartCommand(bundle);
                SALog.i(TAG, "onAgentAvailable");
            }

            @Override
            public void onError(int errorCode, String message) {
                SALog.e(TAG, "ERROR _____");
                // A failed agent request also releases the job without a retry.
                jobFinished(params, false);
            }
        });
        // Returning true keeps the job held until one of the callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        SALog.i(TAG, "onStopJob");
        // Returning false means a job the system stops is not retried.
        return false;
    }

}

/*
 * Runs as a WorkManager job: doWork logs its start, passes the context given to the constructor
 * and the job's input data to SAWorkManagerUtils.handleDoWork, then logs its end.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class SAForegroundWorker extends Worker {

    private static final String TAG = "[SA_SDK]" + "SAForegroundWorker";

    private Context mContext = null;

    public SAForegroundWorker(Context context, WorkerParameters params) {
        super(context, params);
        mContext = context;
    }

    @Override
    public Result doWork() {
        Log.i(TAG, "Start worker....");

        SAWorkManagerUtils.handleDoWork(mContext, getInputData());

        Log.i(TAG, "End worker....");
        // Success is returned once handleDoWork returns, so WorkManager is not asked to retry this
        // job.
        return Result.success();
    }
}

/*
 * Hands a service intent to a WorkManager worker so the service can be started in the foreground
 * from it. The enqueue method stores the intent in a shared static map under a millisecond id and
 * passes that id as input data to a one-time request for SAForegroundWorker. handleDoWork, given
 * that input data, looks the intent up, starts it and drops the entry. Both methods are
 * synchronized on the class, which guards the map.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import java.util.HashMap;

public class SAWorkManagerUtils {

    private static final String TAG = "[SA_SDK]" + SAWorkManagerUtils.class.getSimpleName();

    public static final String EXTRA_KEY_WORKER_INTENT_ID = "workerIntentID";

    /**
     * Created lazily on the first enqueue; until then handleDoWork returns at once.
     */
    private static HashMap<Long, Intent> saServiceIntentData;

    static public void startForegroundNotificationServiceFromWorker (Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    static synchronized public void handleDoWork(Context context, Data data) {
        if (data == null || context == null || saServiceIntentData == null)
            return;

        // A missing id defaults to -1L.
        Intent intent = saServiceIntentData.get(data.getLong(EXTRA_KEY_WORKER_INTENT_ID, -1L));

        // Below API level S a stored intent is not started and stays in the map, and the not-found
        // message is logged.
        if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            Log.i(TAG, "SaService Intent found by id " + data.getLong(EXTRA_KEY_WORKER_INTENT_ID, -1L));
            startForegroundNotificationServiceFromWorker(context, intent);

            // Removing the entry after starting means each stored intent is started at most once.
            saServiceIntentData.remove(data.getLong(EXTRA_KEY_WORKER_INTENT_ID, -1L));

        }
        else {
            Log.i(TAG, "SaService Intent not found by id " + data.getLong(EXTRA_KEY_WORKER_INTENT_ID, -1L));
        }
    }

    static synchronized public void createFTWorkerForForegroundNotification(Context context, Intent intent) {


        if (saServiceIntentData == null) saServiceIntentData = new HashMap<>();

        // The enqueue time serves as the id under which the intent is stored for the worker
        long currentTime = System.currentTimeMillis();
        // Calls within the same millisecond move to the next free id, so no stored intent is
        // replaced and each worker finds its own intent.
        while (saServiceIntentData.containsKey(currentTime)) currentTime++;
        saServiceIntentData.put(currentTime, intent);

        Log.i(TAG, "SaService Intent worker start with id " + currentTime);

        Data data = new Data.Builder()
                .putLong(EXTRA_KEY_WORKER_INTENT_ID, currentTime)
                .build();

        // Expedited; if the expedited quota is used up, the request runs as ordinary work instead.
        OneTimeWorkRequest foreveryForegroundService = new OneTimeWorkRequest.Builder(SAForegroundWorker.class)
                .setInputData(data)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build();

        WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
        workManager.enqueue(foreveryForegroundService);
    }


}

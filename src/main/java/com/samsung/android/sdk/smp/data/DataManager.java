/*
 * Schedules and runs clients uploads through a task dispatcher, spacing attempts by an upload
 * period kept in preferences. The trigger methods compare the current time with the last try time
 * plus that period, then either dispatch right away or set an alarm for when the period ends.
 * requestUploadClientsData performs the upload itself, choosing the initial or normal handler by
 * whether a first upload time is recorded. A static flag allows the one-time init alarm until any
 * cancel clears it, and initialize turns it back on.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.TestModeUtil;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.Set;

public class DataManager {

    /**
     * Process-wide flag; cancelUploadClientsAlarm clears it and initialize sets it again.
     */
    private static boolean mCanUploadForInit = true;

    public static void triggerUploadClientsForFeedback(Context context) {
        PrefManager pref = new PrefManager(context);
        // The fail count is reset before scheduling. When the period has passed, the alarm is set
        // 30 seconds ahead instead of dispatching at once. For example, with the last try at 0 and
        // a 60-minute period, the trigger time is 3,600,000, so at 4,000,000 the alarm is set for
        // 4,030,000.
        pref.setUploadFailCount(0);

        long lastDoRetryTime = pref.getLastUploadTryTime();
        long minCriteriaMillis = DataManager.getUploadPeriodTime(context);
        long nowMillis = System.currentTimeMillis();
        long triggerAtMillis = lastDoRetryTime + minCriteriaMillis;

        if (nowMillis >=  triggerAtMillis) {
            long realTriggerTime = System.currentTimeMillis() + 30*1000;
            DataManager.setUploadClientsAlarm(context, realTriggerTime);
        } else {
            DataManager.setUploadClientsAlarm(context, triggerAtMillis);
        }
    }

    public static void triggerUploadClients(Context context) {
        PrefManager pref = new PrefManager(context);

        long lastDoRetryTime = pref.getLastUploadTryTime();
        long minCriteriaMillis = DataManager.getUploadPeriodTime(context);
        long nowMillis = System.currentTimeMillis();
        long triggerAtMillis = lastDoRetryTime + minCriteriaMillis;

        // If the period has passed, dispatch now; otherwise wait until the last try time plus the
        // period.
        if (nowMillis >=  triggerAtMillis) {
            DataManager.triggerUploadClientsNow(context);
        } else {
            DataManager.setUploadClientsAlarm(context, triggerAtMillis);
        }
    }

    /**
     * Cancelling also clears the init flag. The try time is recorded so the next trigger measures
     * its wait from this dispatch.
     */
    public static void triggerUploadClientsNow(Context context) {
        DataManager.cancelUploadClientsAlarm(context);
        STask uploadTask = new STask(STask.CommonAction.UPLOAD_CLIENTS, null);
        STaskDispatcher.dispatchOnService(context, uploadTask);
        PrefManager pref =  new PrefManager(context);
        pref.setLastUploadTryTime(System.currentTimeMillis());
    }

    public static void initialize() {
        mCanUploadForInit = true;
    }

    public static void setUploadClientsAlarmForInit(Context context) {
        if(mCanUploadForInit) {
            // Fires three minutes from now, but only if no cancel has happened since the last
            // initialize.
            STaskDispatcher.setDispatchAlarm(context, new STask(STask.CommonAction.UPLOAD_CLIENTS, null), System.currentTimeMillis() + (3 * 60 * 1000));
        }
    }

    static void setUploadClientsAlarm(Context context, long triggerTime) {
        STaskDispatcher.setDispatchAlarm(context, new STask(STask.CommonAction.UPLOAD_CLIENTS, null), triggerTime);
    }


    static void cancelUploadClientsAlarm(Context context) {
        mCanUploadForInit = false;
        STaskDispatcher.cancelDispatchAlarm(context, new STask(STask.CommonAction.UPLOAD_CLIENTS, null));
    }

    public static void requestUploadClientsData(Context context) {
        DataManager.cancelUploadClientsAlarm(context);
        PrefManager pref =  new PrefManager(context);
        // The try time is recorded before the upload runs, so trigger calls during or after it
        // measure from this attempt.
        pref.setLastUploadTryTime(System.currentTimeMillis());

        ClientsRequestHandler requestHandler;

        if(!isFirstUploadDone(context)) {
            requestHandler = new ClientsInitialHandler(context);
        } else {
            requestHandler = new ClientsNormalHandler(context);
        }
        if(requestHandler.beforeRequest()) {
            requestHandler.request();
        }
    }

    /**
     * Check first upload state
     *
     * @param context Context
     * @return True if first upload is done
     */
    public static boolean isFirstUploadDone(Context context) {
        PrefManager prefManager = new PrefManager(context);
        // A stored first-upload time of zero or less means the initial handler is still needed.
        return (prefManager.getSmpFirstUploadTime() > 0);
    }

    public static long getUploadPeriodTime(Context context) {
        long uploadPeriod;
        // The period is in minutes; test mode uses a fixed 60, which becomes 3,600,000 ms after
        // conversion.
        if (TestModeUtil.isTestMode()) {
            uploadPeriod = 60; // 1 hour
        } else {
            uploadPeriod = new PrefManager(context).getUploadPeriod();
        }

        uploadPeriod = uploadPeriod * 60 * 1000;
        return uploadPeriod;
    }


    /**
     * Returns false if the database fails to open or any single write fails. The loop keeps going
     * after a failure so the other keys are still written. Bundle.getString gives null for values
     * that are not strings.
     */
    public static boolean setAppFilterData(Context context, Bundle data) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return false;
        }
        boolean result = true;
        Set<String> keys = data.keySet();

        for (String key : keys) {
            String value = data.getString(key);
            if (!dbHandler.setAppFilter(key, value)) {
                result = false;
            }
        }
        dbHandler.close();
        return result;
    }

    /**
     * Does nothing if the database cannot be opened.
     */
    public static void clearAllAppFilterData(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler == null) {
            return;
        }
        dbHandler.clearAllAppFilter();
        dbHandler.close();
    }
}

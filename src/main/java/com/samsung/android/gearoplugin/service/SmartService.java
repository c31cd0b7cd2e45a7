/*
 * Starts a service described by an Intent, either directly below API 26 or, on 26 and later, as a
 * job run by CommonJobService. For the job path, the intent's extras are copied into a
 * PersistableBundle, and the target class name and action are added under the two EXTRA_ keys.
 * copyBundle does the typed copy in both Bundle directions, turning boxed arrays into primitive
 * ones. toJson turns a Bundle into JSON text.
 */
package com.samsung.android.gearoplugin.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartService {
    public static final String EXTRA_INTENT_ACTION = "EXTRA_INTENT_ACTION";
    public static final String EXTRA_JOB_HANDLER = "EXTRA_JOB_HANDLER";
    private static final String TAG = "SmartService";

    /**
     * Below API 26 this calls startNormalService; on 26 and later it calls startJobService.
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < 26) {
            startNormalService(context, intent);
        } else {
            startJobService(context, intent);
        }
    }

    public static void startNormalService(Context context, Intent intent) {
        context.startService(intent);
    }

    /**
     * The intent needs an explicit component. Without one, this logs and returns without
     * scheduling anything. The component class must load and cast to IntentHandler, or an
     * InvalidParameterException is thrown before any job is built.
     */
    public static void startJobService(Context context, Intent intent) {
        if (intent.getComponent() == null) {
            Log.e(TAG, "startService - Component is NULL. Can't start JobService");
            return;
        }
        String componentName = intent.getComponent().getClassName();
        try {
            // Instantiated only to verify the component implements IntentHandler
            IntentHandler intentHandler = (IntentHandler) Class.forName(intent.getComponent().getClassName()).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new InvalidParameterException("Not found " + componentName);
        } catch (InstantiationException | ClassCastException | IllegalAccessException e2) {
            Log.e(TAG, "startJobService - error: " + e2);
            throw new InvalidParameterException("Intent component " + componentName + " is not extended IntentHandler to handle a job");
        }
        // Null extras give an empty bundle. Extras of a type copyBundle does not handle, such as a
        // float or Parcelable, make it throw a RuntimeException here.
        PersistableBundle extras = toPersistableBundle(intent.getExtras());
        String className = intent.getComponent().getClassName();
        // These keys are written after the copy, so an extra already stored under
        // EXTRA_JOB_HANDLER or EXTRA_INTENT_ACTION is overwritten.
        extras.putString(EXTRA_JOB_HANDLER, className);
        extras.putString(EXTRA_INTENT_ACTION, intent.getAction());
        // Every job built here uses the id JOBID_COMMON. Network type 0 means no network is
        // required. The 3000 ms override deadline makes the job run within about three seconds
        // even if its other conditions are not met.
        JobInfo jobInfo = new JobInfo.Builder(JobIdCollection.JOBID_COMMON, new ComponentName(context, CommonJobService.class)).setExtras(extras).setRequiredNetworkType(0).setPersisted(false).setRequiresCharging(false).setOverrideDeadline(3000L).build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
        Log.e(TAG, "pendingjobs size : " + scheduler.getAllPendingJobs().size());
        // With 91 or more pending jobs, cancelAll drops every pending job of this app before the
        // new one is scheduled.
        if (scheduler.getAllPendingJobs().size() > 90) {
            scheduler.cancelAll();
        }
        int jobResult = scheduler.schedule(jobInfo);
        // schedule returns 0 on failure and a positive value on success. A failure is only logged,
        // and the method returns normally.
        if (jobResult == 0) {
            Log.e(TAG, "startService - Fail to schedule the job: " + className);
        }
        Log.d(TAG, String.format("[FW Scheduler] scheduled a framework job. Success? %s id: %d created id: %d - " + className, Boolean.valueOf(jobResult > 0), Integer.valueOf(jobResult), Integer.valueOf(JobIdCollection.JOBID_COMMON)));
    }

    public static PersistableBundle toPersistableBundle(Bundle source) {
        PersistableBundle persistableBundle = new PersistableBundle();
        copyBundle(source, persistableBundle);
        return persistableBundle;
    }

    public static Bundle toBundle(PersistableBundle source) {
        Bundle bundle = new Bundle();
        copyBundle(source, bundle);
        return bundle;
    }

    /**
     * A null bundle gives an empty string rather than "{}". A key whose put throws JSONException
     * is skipped after its stack trace is printed, and the remaining keys are still written.
     */
    public static String toJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Each value goes to the put method that matches its runtime type, and boxed arrays are first
     * converted to primitive arrays. A null value matches no instanceof check, so a key mapped to
     * null throws like any other unsupported type. A partly filled destination is left behind when
     * that happens.
     */
    private static void copyBundle(BaseBundle sourceBundle, BaseBundle desBundle) {
        if (sourceBundle == null) {
            return;
        }
        for (String key : sourceBundle.keySet()) {
            Object value = sourceBundle.get(key);
            if (value instanceof String) {
                desBundle.putString(key, (String) value);
            } else if (value instanceof String[]) {
                desBundle.putStringArray(key, (String[]) value);
            } else if (value instanceof Boolean) {
                desBundle.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Boolean[]) {
                desBundle.putBooleanArray(key, toBooleanArray((Boolean[]) value));
            } else if (value instanceof boolean[]) {
                desBundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof Integer) {
                desBundle.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Integer[]) {
                desBundle.putIntArray(key, toIntArray((Integer[]) value));
            } else if (value instanceof int[]) {
                desBundle.putIntArray(key, (int[]) value);
            } else if (value instanceof Long) {
                desBundle.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Long[]) {
                desBundle.putLongArray(key, toLongArray((Long[]) value));
            } else if (value instanceof long[]) {
                desBundle.putLongArray(key, (long[]) value);
            } else if (value instanceof Double) {
                desBundle.putDouble(key, ((Double) value).doubleValue());
            } else if (value instanceof Double[]) {
                desBundle.putDoubleArray(key, toDoubleArray((Double[]) value));
            } else if (value instanceof double[]) {
                desBundle.putDoubleArray(key, (double[]) value);
            } else {
                throw new RuntimeException("Not support type of key " + key);
            }
        }
    }

    /**
     * Unboxes one element at a time, so {TRUE, FALSE} becomes [true, false]. A null element throws
     * a NullPointerException.
     */
    private static boolean[] toBooleanArray(Boolean[] boxed) {
        boolean[] result = new boolean[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i].booleanValue();
        }
        return result;
    }

    /**
     * Same element-by-element unboxing for Integer. For example, {3, 7} becomes [3, 7].
     */
    private static int[] toIntArray(Integer[] boxed) {
        int[] result = new int[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i].intValue();
        }
        return result;
    }

    /**
     * Same unboxing for Long. An empty input gives an empty array.
     */
    private static long[] toLongArray(Long[] boxed) {
        long[] result = new long[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i].longValue();
        }
        return result;
    }

    /**
     * Same unboxing for Double. A null element throws a NullPointerException, as it does in the
     * other three helpers.
     */
    private static double[] toDoubleArray(Double[] boxed) {
        double[] result = new double[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i].doubleValue();
        }
        return result;
    }
}

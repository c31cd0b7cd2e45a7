/*
 * Routes tasks to execution: immediately on the in-process worker thread, through the job service
 * or a started service, or later by an exact wake-up alarm, which can also be cancelled. Every
 * entry point rejects a null context, task or action and logs an error instead. Tasks travel as
 * the bundle from STask.toBundle. The alarm and service paths tag each intent with a data URI
 * built from the task id, so intents for different ids are kept apart.
 */
package com.samsung.android.sdk.smp.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.sdk.smp.SmpJobService;
import com.samsung.android.sdk.smp.SmpReceiver;
import com.samsung.android.sdk.smp.SmpService;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.common.TimeUtil;

public class STaskDispatcher {

    private static final String TAG = STaskDispatcher.class.getSimpleName();

    /**
     * Prefix of the data URI; with it, intents for different task ids differ under
     * Intent.filterEquals even though every PendingIntent uses request code 0.
     */
    private static final String PREFIX_ALARM_DATA = "smp_timer";

    public static void dispatchOnThread(Context context, STask task) {
        if (context == null || task == null || task.getAction() == null) {
            SmpLog.e(TAG, "fail to dispatch. invalid params");
        } else {
            int taskId = task.getTaskId(context);
            SmpLog.i(TAG, "[" + taskId + "] " + task.toString());
            // Runs in this process with no job or service; the worker thread rebuilds the task
            // from its bundle before handling it.
            ThreadController.execute(context, task);
        }
    }

    public static void dispatchOnService(Context context, STask task) {
        if (context == null || task == null || task.getAction() == null) {
            SmpLog.e(TAG, "fail to dispatch. invalid params");
        } else {
            int taskId = task.getTaskId(context);
            SmpLog.i(TAG, "[" + taskId + "] " + task.toString());

            if (Build.VERSION.SDK_INT >= 26) {
                // start job service
                ComponentName componentName = new ComponentName(context, SmpJobService.class);
                // The task id doubles as the job id, so work for tasks with the same id is
                // enqueued under one job; zero minimum latency and a zero override deadline let
                // the job run at once even if the network constraint is not yet met.
                JobInfo jobInfo = new JobInfo.Builder(taskId, componentName)
                        .setMinimumLatency(0)
                        .setOverrideDeadline(0)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
                // The task goes in the work item's intent rather than the JobInfo, so each
                // enqueued piece of work carries its own bundle.
                Intent intent = new Intent();
                intent.putExtras(task.toBundle(context));
                JobWorkItem jobWorkItem = new JobWorkItem(intent);

                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                if (jobScheduler != null) {
                    jobScheduler.enqueue(jobInfo, jobWorkItem);
                }
            } else {
                Intent serviceIntent = new Intent(context, SmpService.class);
                serviceIntent.setData(Uri.parse(PREFIX_ALARM_DATA + taskId));
                serviceIntent.putExtras(task.toBundle(context));
                context.startService(serviceIntent);
            }
        }
    }

    public static void setDispatchAlarm(Context context, STask task, long time) {
        if (context == null || task == null || task.getAction() == null) {
            SmpLog.e(TAG, "fail to dispatch. invalid params");
        } else {
            int taskId = task.getTaskId(context);
            SmpLog.i(TAG, "[" + taskId + "] " + task.toString() + " - time: " + time + "(" + TimeUtil.getString(time) + ")");

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= 26) {
                // deliver the task to the receiver via alarm broadcast
                Intent intent = new Intent(context, SmpReceiver.class);
                intent.setAction("com.samsung.android.sdk.smp.TASK_ALARM");
                intent.setData(Uri.parse(PREFIX_ALARM_DATA + taskId));
                intent.putExtras(task.toBundle(context));
                // With FLAG_UPDATE_CURRENT, a second alarm for the same task id updates the
                // existing pending intent's extras, and AlarmManager replaces the earlier alarm
                // instead of adding another.
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent intent = new Intent(context, SmpService.class);
                intent.setData(Uri.parse(PREFIX_ALARM_DATA + taskId));
                intent.putExtras(task.toBundle(context));
                pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // From API 19, set() may be deferred by the system, so setExact keeps the requested
            // wall-clock time; RTC_WAKEUP wakes the device when it fires.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }

    public static void cancelDispatchAlarm(Context context, STask task) {
        if (context == null || task == null || task.getAction() == null) {
            SmpLog.e(TAG, "fail to cancel. invalid params");
        } else {
            SmpLog.d(TAG, "cancel alarm if exists - " + task.toString());
            int taskId = task.getTaskId(context);

            PendingIntent pendingIntent;
            // The intent is rebuilt with the same component, action and data URI as in
            // setDispatchAlarm. Extras are left out because they play no part in matching, so the
            // lookup still finds the pending intent of the alarm set for this task id.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent = new Intent(context, SmpReceiver.class);
                intent.setAction("com.samsung.android.sdk.smp.TASK_ALARM");
                intent.setData(Uri.parse(PREFIX_ALARM_DATA + taskId));
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent intent = new Intent(context, SmpService.class);
                intent.setData(Uri.parse(PREFIX_ALARM_DATA + taskId));
                pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }
}

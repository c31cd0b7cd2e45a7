/*
 * Opens the send screen so that it sits above the transfer main screen. If the main screen already
 * tops a running task, only the send screen is started; otherwise the main screen is started first
 * and the send screen right after it.
 */
package com.samsung.accessory.goproviders.samusictransfer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.accessory.goproviders.samusictransfer.ui.SendActivity;
import com.samsung.accessory.goproviders.samusictransfer.ui.TransferMainActivity;

import java.util.List;

public class LaunchUtils {
    private final static String TAG = LaunchUtils.class.getSimpleName();

    public static void launchTransferWithSend(Context context) {
        Intent intent;

        if (hasTransferActivity(context)) {
            intent = new Intent(context, SendActivity.class);
        } else {
            // Launch music transfer
            Intent launchIntent = new Intent(context, TransferMainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires it.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);

            // Launch send screen on top of it
            intent = new Intent(context, SendActivity.class);
        }

        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, clearing what sits
        // above it, instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean hasTransferActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at no more than 10 tasks; a null list counts as not running.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
        boolean isActivry = false;
        if (taskList == null) {
            Log.i(TAG, "hasTransferActivity : list is null");
            return isActivry;
        }
        for (ActivityManager.RunningTaskInfo task : taskList) {
            String className = TransferMainActivity.class.getName();
            // Only a task whose top activity is TransferMainActivity counts; the main screen lower
            // in a task does not.
            if (className.equals(task.topActivity.getClassName())) {
                isActivry = true;
                break;
            }
        }
        return isActivry;
    }
}

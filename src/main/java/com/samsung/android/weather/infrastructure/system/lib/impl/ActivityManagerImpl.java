/*
 * Looks up the name of the current process by matching this process's pid against the running app
 * processes reported by the Android activity service.
 */
package com.samsung.android.weather.infrastructure.system.lib.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.libinterface.IActivityManager;

import java.util.Iterator;
import java.util.List;

public class ActivityManagerImpl implements IActivityManager {

    @Override
    public String getProcessName(Context context) {
        int processId = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List runningAppProcessInfo = manager.getRunningAppProcesses();
        // A null process list yields a null iterator, so the loop is skipped and the method
        // returns null.
        Iterator iterator = runningAppProcessInfo == null ? null : runningAppProcessInfo.iterator();
        ActivityManager.RunningAppProcessInfo appProcess = null;

        while (iterator != null && iterator.hasNext()) {
            appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
            // A failure while reading one entry is logged and the scan moves on to the next entry.
            try {
                if (appProcess.pid == processId) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                SLog.d("[WEATHER]", "Error>> :" + e.toString());
            }
        }
        // Reached when the list is null, empty, or holds no entry with this pid.
        return null;
    }

    @Override
    public String getServiceName() {
        return "activity_manager";
    }
}

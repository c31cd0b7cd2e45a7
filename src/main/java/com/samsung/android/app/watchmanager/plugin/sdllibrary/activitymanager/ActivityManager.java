/*
 * Wraps ActivityManager and Activity calls: a fixed current user of zero, task removal that
 * swallows errors, and a null-safe resumed check.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.activitymanager;

import android.app.Activity;

import com.samsung.android.app.watchmanager.plugin.libinterface.activitymanager.ActivityManagerInterface;

public class ActivityManager implements ActivityManagerInterface {

    @Override
    public int getCurrentUser(android.app.ActivityManager activityManager) {
        // Returns 0 without consulting the ActivityManager argument.
        return 0;
    }

    @Override
    public boolean removeTask(android.app.ActivityManager activityManager, int taskId, int flags) {
        boolean ret = false;
        // SecurityException and NoSuchMethodError are printed and swallowed, so either yields
        // false, the same as a failed removal.
        try {
            ret = activityManager.removeTask(taskId, flags);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean isActivityResumed(Activity activity) {
        // A null activity yields false instead of throwing.
        if (activity != null && activity.isResumed())
            return true;
        else
            return false;
    }
}

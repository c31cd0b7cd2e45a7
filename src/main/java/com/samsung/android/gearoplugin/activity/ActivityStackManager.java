package com.samsung.android.gearoplugin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.activitymanager.ActivityManagerFactory;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.numbersync.common.NSLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * API to work with activities stack like push , pop , finish and etc
 */

public class ActivityStackManager {
    /**
     * Keyed by fragment or class name, so each name holds at most one activity; the concurrent map
     * lets the loops below remove entries while iterating without throwing.
     */
    private final Map<String, Activity> fStackMap = new ConcurrentHashMap<>();
    private static final String TAG = ActivityStackManager.class.getSimpleName();
    private boolean isFinishedByUser = false;

    /**
     * Pairs an activity with its name; nothing in this class creates or reads one.
     */
    static class Item {
        Activity mActivity;
        String mName;

        Item(Activity activity, String name) {
            mActivity = activity;
            mName = name;
        }
    }

    /**
     * Holder idiom: the instance is built on first call to getInstance, and class loading makes
     * that one-time and thread-safe.
     */
    private static class ActivityStackManagerHolder {
        static ActivityStackManager instance = new ActivityStackManager();
    }

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return ActivityStackManagerHolder.instance;
    }

    //Registers the activity under the given name; an older activity with the same name (except MainInfoActivity) is finished
    public void pushActivityStack(Activity activity, String fragName) {
        Log.i(TAG, "pushActivityStack fragment [" + fragName + "] activity : [" + activity + "]");
        // A second push under an existing name replaces the entry; the older activity is finished
        // first unless the name is MainInfoActivity, which is only dropped from the map.
        if (fStackMap.containsKey(fragName)) {
            if (!"MainInfoActivity".equals(fragName)) {
                Log.i(TAG, "pushActivityStack() duplicated fragment will be finished");
                fStackMap.get(fragName).finish();
            }
            fStackMap.remove(fragName);
        }
        fStackMap.put(fragName, activity);
    }

    /**
     * A null origin finishes everything. Otherwise every tracked activity is finished except null
     * entries, those whose class is named by from, and the one stored under fragName; if fragName
     * has no entry, nothing is finished.
     */
    public void finishActivityForSettingsBackStack(String from, String fragName) {
        Log.i(TAG, "finishActivityForSettingsBackStack()- " + from + " // fragment : " + fragName);
        if (from == null) {
            finishAllActivity();
        } else {
            for (Activity activity : fStackMap.values()) {
                Log.i(TAG, "finishActivityForSettingsBackStack()- " + activity + " // fStackMap : " + fStackMap.get(fragName));
                if (fStackMap.get(fragName) != null) {
                    if (activity == null || activity.getClass().getSimpleName().equals(from) || fStackMap.get(fragName).equals(activity))
                        Log.i(TAG, "finishActivityForSettingsBackStack() skip // fStackMap : " + fStackMap.get(fragName));
                    else {
                        // Removed from the map before finish so the later onDestroy pop finds
                        // nothing left to remove.
                        popActivityStack(activity);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Finishes every activity whose key contains "numbersync"; other entries are left alone.
     */
    public void fininshActivityForFNNumberSyncBackStack() {
        if (!(fStackMap.isEmpty())) {
            for (String key : fStackMap.keySet()) {
                // A key already removed by an earlier pop in this loop may still be yielded; its
                // value is then null and the entry is skipped.
                Activity activity = fStackMap.get(key);
                if (activity == null) {
                    continue;
                }
                NSLog.i(TAG, "fininshActivityForNumberSyncBackStack", activity.getClass().getSimpleName());
                NSLog.i(TAG, "fininshActivityForNumberSyncBackStack", key);
                if (key.contains("numbersync")) {
                    popActivityStack(activity);
                    activity.finish();
                }
            }
        }
    }

    public void popActivityStack(Activity activity) {
        Log.i(TAG, "popActivityStack [" + activity + "]");
        Log.i(TAG, "popActivityStack stack size before " + fStackMap.size());
        if (!(fStackMap.isEmpty())) {
            // Compares by reference and removes every key mapped to this instance, since one
            // activity can be registered under several names.
            for (String key : fStackMap.keySet()) {
                if (activity == fStackMap.get(key)) {
                    fStackMap.remove(key);
                }
            }
        }
        Log.i(TAG, "popActivityStack stack size after " + fStackMap.size());
    }

    public void finishAllActivity() {
        Log.i(TAG, "finishAllActivity!!");
        // Records that a full finish happened; the flag is never reset in this class.
        isFinishedByUser = true;
        for (String key : fStackMap.keySet()) {
            fStackMap.get(key).finish();
        }
        // Cleared after finishing so onDestroy pops that arrive later find an empty map.
        fStackMap.clear();
    }

    /**
     * Removes the first recent task whose base component belongs to the given package.
     *
     * @param context      used to obtain the ActivityManager
     * @param package_name package of the task to remove
     */
    public void removeTaskHistory(Context context, String package_name) {
        Log.i(TAG, "removeTaskHistory(" + context + ", " + package_name + ")");
        if (context != null && package_name != null) {
            // Asks for every recent task; the platform may still return fewer.
            int numActivities = Integer.MAX_VALUE;
            final ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            // Traverse through all recent task instances
            if (activityManager != null) {
                final List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(numActivities, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                if (recentTasks != null && !recentTasks.isEmpty()) {
                    int totalTaskCount = recentTasks.size();
                    Log.i(TAG, "Number of total tasks = " + totalTaskCount);
                    int i=0;
                    // Stops at the first match, so only the most recent task from the package is
                    // removed.
                    for (i=0; i<totalTaskCount; i++) {
                        ActivityManager.RecentTaskInfo info = recentTasks.get(i);
                        // Only the package of the base component is compared, not the class.
                        String className = (info.baseIntent.getComponent()).getPackageName();
                        Log.i(TAG, "getClassName = " + className);
                        if (package_name.equals(className)) {
                            ActivityManagerFactory.get().removeTask(activityManager, info.persistentId, 0);
                            break;
                        }
                    }

                }
            } else {
                Log.i(TAG, "Task / Context was not provided correctly.");
            }
        }
    }

    /**
     * Finishes all but activities of the given simple class name, yet clears the whole map, so the
     * spared ones are no longer tracked.
     */
    public void finishAllActivity(String className) {
        Log.i(TAG, "finishAllActivity exclude : " + className);
        if (className == null) {
            finishAllActivity();
        } else {
            for (Activity activity : fStackMap.values()) {
                if (activity != null && !activity.getClass().getSimpleName().equals(className)) {
                    activity.finish();
                }
            }
            fStackMap.clear();
        }
    }

    /**
     * Matches on the runtime class name, not the map key.
     */
    public boolean isMainInfoExisted() {
        Log.i(TAG, "isMainInfoExisted");
        for (Activity activity : fStackMap.values()) {
            if (activity != null) {
                Log.i(TAG, "isMainInfoExisted - " + activity.getClass().getSimpleName());
                if (activity.getClass().getSimpleName().equals("MainInfoActivity")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFinishedByUser() {
        return isFinishedByUser;
    }
}

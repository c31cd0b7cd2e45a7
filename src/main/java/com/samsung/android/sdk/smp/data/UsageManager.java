/*
 * Tracks how long the app stays in the foreground and how long each activity stays visible, driven
 * by activity lifecycle callbacks on a single shared instance. activityStarted and activityStopped
 * keep a count of started activities, with start times keyed by activity hash code, and collect
 * one JSON session per stopped activity. Sessions are handed off in batches of 25, and when the
 * last activity stops, the app start time and duration are handed off as a SAVE_APP_USAGE task.
 * saveAppUsage writes that task data into the database, and the static helpers clear stored data
 * or age it out after failed uploads.
 */
package com.samsung.android.sdk.smp.data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.push.PushHelper;
import com.samsung.android.sdk.smp.storage.DBHandler;
import com.samsung.android.sdk.smp.storage.PrefManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageManager {
    private static final String TAG = UsageManager.class.getSimpleName();

    /**
     * Lazily created by getInstance with double-checked locking; all lifecycle state below lives
     * on this one instance.
     */
    private static UsageManager sUsageManager;

    private long mAppStartTime;
    private long mAppStartElapsedTime;
    /**
     * Sessions collected since the last hand-off; replaced rather than cleared after each
     * dispatch.
     */
    private JSONArray mSessions = new JSONArray();
    /**
     * Wall-clock start times of currently started activities, keyed by Activity.hashCode(); the
     * companion array holds elapsed-realtime starts under the same keys.
     */
    private SparseArray<Long> mSessionStartTimes = new SparseArray<Long>();
    private SparseArray<Long> mSessionStartElapsedTime = new SparseArray<Long>();
    private int mActivityCount = 0;
    /**
     * Hash code of the activity instance stopped for a configuration change; 0 means none is
     * pending.
     */
    private int mSavedSessionHashCode;
    private boolean mIsTrackingEnabled;
    /**
     * Set when an activity stops for a configuration change so that the following activityStarted
     * is skipped and mActivityCount stays balanced.
     */
    private boolean mScreenOrientationChanged;

    public static UsageManager getInstance() {
        if (sUsageManager == null) {
            synchronized (UsageManager.class) {
                if (sUsageManager == null) {
                    sUsageManager = new UsageManager();
                }
            }
        }
        return sUsageManager;
    }

    private UsageManager() { }

    public void activityCreated(Activity activity) {
        // Runs only while no activity is started.
        if (mActivityCount == 0) {
            Context context = activity.getApplicationContext();

            DataManager.cancelUploadClientsAlarm(context);

            if (DeviceInfo.isPowerSaveMode(context) && PushHelper.isPushRegComplete(context)) {
                SmpLog.d(TAG, "power save mode on");

                /* upload right away if the upload period has passed since the last try */
                long lastUploadTryTime = new PrefManager(context).getLastUploadTryTime();
                long preHoldUploadTime = DataManager.getUploadPeriodTime(context);

                // For example, with a last try at time T and an upload period P, the upload fires
                // when the current time is at or past T + P.
                if (System.currentTimeMillis() >= lastUploadTryTime + preHoldUploadTime) {
                    DataManager.triggerUploadClientsNow(context);
                }
            }
        }
    }

    public void activityStarted(Activity activity) {
        long appStartTime = System.currentTimeMillis();
        long appStartElapsedTime = SystemClock.elapsedRealtime();

        // The activity recreated after a configuration change is not counted again, because its
        // stop was not counted either.
        if (mScreenOrientationChanged) {
            mScreenOrientationChanged = false;
            return;
        }

        // Post-increment, so this branch runs only for the first started activity of a foreground
        // stretch.
        if (mActivityCount++ == 0) {
            Context context = activity.getApplicationContext();
            PrefManager prefManager = new PrefManager(context);

            mAppStartTime = appStartTime;
            mAppStartElapsedTime = appStartElapsedTime;
            mSessions = new JSONArray();
            mIsTrackingEnabled = prefManager.getActivityTrackingEnabled();
            // Coming to the foreground resets the stored upload failure count.
            prefManager.setUploadFailCount(0);
        }

        if (mIsTrackingEnabled) {
            mSessionStartTimes.put(activity.hashCode(), appStartTime);
            mSessionStartElapsedTime.put(activity.hashCode(), appStartElapsedTime);
        }
    }

    public void activityStopped(Activity activity) {
        long stopElapsedTime = SystemClock.elapsedRealtime();

        Context context = activity.getApplicationContext();

        // A configuration-change stop returns early, so neither the session nor mActivityCount is
        // touched.
        mScreenOrientationChanged = activity.isChangingConfigurations();
        if (mScreenOrientationChanged) {
            // Only the first hash code is kept, so the start time of the original instance
            // survives repeated recreations.
            if (mSavedSessionHashCode == 0) {
                mSavedSessionHashCode = activity.hashCode();
            }
            return;
        }

        if (mIsTrackingEnabled) {
            try {
                int currentTaskHashCode = activity.hashCode();

                // The recreated activity has a new hash code, so the lookup falls back to the
                // saved one; if neither key exists, unboxing the null throws and the catch logs
                // it, so no session is recorded.
                long sessionStartTime = (mSessionStartTimes.get(currentTaskHashCode) != null) ?
                        mSessionStartTimes.get(currentTaskHashCode) :
                        mSessionStartTimes.get(mSavedSessionHashCode);

                long sessionStartElapsedTime = (mSessionStartElapsedTime.get(currentTaskHashCode) != null) ?
                        mSessionStartElapsedTime.get(currentTaskHashCode) :
                        mSessionStartElapsedTime.get(mSavedSessionHashCode);

                if (sessionStartTime > 0) {
                    // Uses the elapsed-realtime clock so wall-clock changes do not skew it; a
                    // start at 10,000 ms and a stop at 13,500 ms give 3,500 ms.
                    long durationTime = stopElapsedTime - sessionStartElapsedTime;

                    JSONObject session = new JSONObject();
                    session.put("dts", sessionStartTime); // timestamp
                    session.put("dur", durationTime); // duration (millis)
                    session.put("id", activity.getClass().getSimpleName());

                    mSessions.put(session);

                    // Once 25 sessions accumulate, they are dispatched as their own batch and the
                    // array starts over.
                    if (mSessions.length() >= 25) {
                        // save to db
                        Bundle data = new Bundle();
                        data.putString("sessions", mSessions.toString());
                        data.putInt("session_count", mSessions.length());

                        STask task = new STask(STask.CommonAction.SAVE_APP_USAGE, data);
                        STaskDispatcher.dispatchOnService(context, task);

                        mSessions = new JSONArray();
                    }
                }
                mSessionStartTimes.remove(currentTaskHashCode);
                mSessionStartElapsedTime.remove(currentTaskHashCode);
            } catch (Exception e) {
                SmpLog.e(TAG, "error while handling session. " + e.toString());
            }

            // Cleared after every ordinary stop, even one that threw.
            mSavedSessionHashCode = 0;
        }

        // The last started activity has stopped, so app usage is reported.
        if (--mActivityCount <= 0) {
            if (PushHelper.isPushRegComplete(context)) {
                Bundle data = new Bundle();
                data.putLong("app_start", mAppStartTime);
                // For example, an elapsed start of 50,000 ms and a stop of 110,000 ms report
                // 60,000 ms.
                data.putLong("app_duration", stopElapsedTime - mAppStartElapsedTime);
                if (mIsTrackingEnabled && mSessions.length() > 0) {
                    data.putString("sessions", mSessions.toString());
                    data.putInt("session_count", mSessions.length());
                }

                STask task = new STask(STask.CommonAction.SAVE_APP_USAGE, data);
                STaskDispatcher.dispatchOnService(context, task);

                // In power save mode the upload is left for activityCreated to trigger on the next
                // launch.
                if (!DeviceInfo.isPowerSaveMode(context)) {
                    DataManager.triggerUploadClients(context);
                }
            }

            // State is reset even when push registration is incomplete, so the collected data is
            // dropped in that case.
            mSessions = new JSONArray();
            mSessionStartTimes.clear();
            mSessionStartElapsedTime.clear();

            mAppStartTime = 0;
            mAppStartElapsedTime = 0;
        }
    }

    /**
     * Runs from the dispatched SAVE_APP_USAGE task; if the database cannot be opened, nothing is
     * saved.
     */
    public static void saveAppUsage(Context context, Bundle data) {
        long appStartTime = data.getLong("app_start");
        long appDuration = data.getLong("app_duration");
        String sessionString = data.getString("sessions");

        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            // Save Activity start time first
            if (appStartTime > 0 && appDuration > 0) {
                /* make json object to save */
                JSONArray directJsonArray = dbHandler.getDirectMids(appStartTime);
                JSONArray indirectJsonArray = dbHandler.getIndirectMids(appStartTime);

                try {
                    JSONObject appStart = new JSONObject();
                    appStart.put("dts", appStartTime);
                    appStart.put("dur", appDuration);
                    if (directJsonArray.length() > 0) {
                        appStart.put("direct", directJsonArray);
                        SmpLog.d(TAG, "Direct App Start : " + directJsonArray);
                    }
                    if (indirectJsonArray.length() > 0) {
                        appStart.put("indirect", indirectJsonArray);
                        SmpLog.d(TAG, "Indirect App Start : " + indirectJsonArray);
                    }

                    dbHandler.addAppStartData(appStart);
                } catch (JSONException e) {
                    SmpLog.e(TAG, e.toString());
                }

                // Delete oldest data
                dbHandler.deleteOldestAppStartData();
            }

            if (!TextUtils.isEmpty(sessionString)) {
                // Save Session data
                dbHandler.addSessionData(sessionString, data.getInt("session_count", 25));

                // Delete oldest data
                dbHandler.deleteOldestSessionData();
            }

            dbHandler.close();
        }
    }

    static void clearAppUsage(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            dbHandler.deleteAllAppStartData();
            dbHandler.deleteAllSessionData();
            dbHandler.close();
        }
    }

    /**
     * Both tables get their fail counts raised, and entries past 3 retries are deleted.
     */
    static void handleUploadFail(Context context) {
        DBHandler dbHandler = DBHandler.open(context);
        if (dbHandler != null) {
            /* Increment app_start fail count */
            dbHandler.incrementAppStartFailCount();
            /* Delete data that exceeded the retry count */
            dbHandler.deleteOverRetryAppStart(3);

            /* Increment session fail count */
            dbHandler.incrementSessionFailCount();
            /* Delete data that exceeded the retry count */
            dbHandler.deleteOverRetrySession(3);

            dbHandler.close();
        }
    }
}

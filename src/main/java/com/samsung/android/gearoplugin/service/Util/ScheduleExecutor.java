/*
 * Keeps at most one java.util.Timer per string tag in a static map guarded by mSyncObj. The timer
 * runs either a periodic poll with a timeout (schedule) or a one-shot delayed Runnable
 * (executeDelayed). Starting work under a tag that already has a timer cancels the earlier timer
 * first, so the latest request for a tag replaces the earlier one. cancelSchedule and hasScheduled
 * act on the same map entry.
 */
package com.samsung.android.gearoplugin.service.Util;

import com.samsung.android.gearoplugin.service.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleExecutor {
    static final String TAG = "ScheduleExecutor";
    /**
     * Maps each tag to its current timer; it is read and written only inside synchronized
     * (mSyncObj) blocks.
     */
    static Map<String, Timer> mTimerMap = new HashMap();
    static Object mSyncObj = new Object();

    public interface DelayTask {
        boolean run();
    }

    public interface ScheduleTask {
        void onDone(boolean isTimeout);

        boolean run(long elapsedTime);
    }

    /**
     * Polls scheduleTask every period ms after delay ms, passing the ms elapsed since this call.
     * onDone fires once: with false when run returns true, or with true when the timeout is
     * reached first. Example: delay 0, period 1000 and timeout 5000 poll at about 0, 1000, ...
     * 4000, and the tick near 5000 ends with onDone(true).
     */
    public static void schedule(final String tag, long delay, long period, final long timeout, final ScheduleTask scheduleTask) {
        final Timer timer = createNewTimer(tag);
        final long startTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            public void run() {
                // Math.abs keeps the interval non-negative if the wall clock is set back.
                long interval = Math.abs(System.currentTimeMillis() - startTime);
                // The timeout check comes before run, so the tick that reaches the timeout never
                // calls run.
                if (interval >= timeout) {
                    ScheduleExecutor.removeTimer(tag, timer);
                    Log.d(ScheduleExecutor.TAG, tag + " onDone - Timeout");
                    scheduleTask.onDone(true);
                } else if (scheduleTask.run(interval)) {
                    ScheduleExecutor.removeTimer(tag, timer);
                    Log.d(ScheduleExecutor.TAG, tag + " onDone - Success");
                    scheduleTask.onDone(false);
                }
            }
        }, delay, period);
    }

    /**
     * One-shot. Its map entry is not removed after it runs, so hasScheduled stays true for the tag
     * until cancelSchedule runs or a new timer replaces it.
     */
    public static void executeDelayed(final String tag, long delay, final Runnable delayedTask) {
        createNewTimer(tag).schedule(new TimerTask() {
            public void run() {
                Log.d(ScheduleExecutor.TAG, tag + " onDone - Timeout");
                delayedTask.run();
            }
        }, delay);
    }

    public static void cancelSchedule(String tag) {
        removeTimer(tag);
    }

    public static boolean hasScheduled(String tag) {
        boolean has;
        synchronized (mSyncObj) {
            has = mTimerMap.containsKey(tag);
            Log.i(TAG, "hasScheduled - " + tag + ": " + has);
        }
        return has;
    }

    private static Timer createNewTimer(String tag) {
        Timer timer;
        synchronized (mSyncObj) {
            Timer timer_old = mTimerMap.get(tag);
            if (timer_old != null) {
                timer_old.cancel();
                mTimerMap.remove(tag);
            }
            Timer timer_new = new Timer();
            mTimerMap.put(tag, timer_new);
            Log.i(TAG, "createNewTimer - " + tag);
            timer = timer_new;
        }
        return timer;
    }

    private static void removeTimer(String tag) {
        synchronized (mSyncObj) {
            Timer timer_old = mTimerMap.get(tag);
            if (timer_old != null) {
                timer_old.cancel();
                mTimerMap.remove(tag);
                Log.i(TAG, " removeTimer - " + tag);
            }
        }
    }

    /**
     * Cancels the timer only if the tag still maps to this exact timer. This way a finishing task
     * whose timer was replaced by a newer request under the same tag leaves the newer timer
     * running.
     */
    private static void removeTimer(String tag, Timer timer) {
        synchronized (mSyncObj) {
            if (mTimerMap.get(tag) == timer) {
                timer.cancel();
                mTimerMap.remove(tag);
                Log.i(TAG, " removeTimer - " + tag);
            }
        }
    }
}

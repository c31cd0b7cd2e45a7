/*
 * Schedules one-shot wake-up alarms that start AutoBackupTriggerService with a given action, and
 * cancels them. The public scheduleNextBackup variants choose an interval. The private one cancels
 * pending alarms, saves the wall-clock time of the next backup for each watch type in preferences,
 * and arms the waiting-interval alarm for the remaining delay.
 */
package com.samsung.android.hostmanager.br;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.log.LifetimeLog;
import com.samsung.android.hostmanager.log.Log;

import java.util.Date;

/**
 * Utility class to manage (start/stop) timers for Autobackup operations.
 */
public final class AutoBackupTimer {
    private static final String TAG = "TT:" + "AutoBackupTimer";

    /**
     * Arms an elapsed-realtime alarm that wakes the device after timeout ms. The PendingIntent for
     * the same action is equal, so a new call replaces the earlier alarm for that action.
     */
    public static void setTimer(final Context context, final String action, final long timeout) {
        Log.i(TAG, "Set autobackup timer " + timeout);
        PendingIntent pendingIntent = getPendingIntent(context, action);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeout, pendingIntent);
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT. The intents here differ only by action, so
     * each action maps to one reusable PendingIntent, and FLAG_IMMUTABLE stops a sender from
     * filling in or changing it.
     */
    private static PendingIntent getPendingIntent(final Context context, String action) {
        Intent intent = new Intent(context, AutoBackupTriggerService.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public static void cancelTimer(final Context context) {
        Log.i(TAG, "Cancel autobackup timer");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The null action here matches only an intent built with a null action, so the
        // waiting-interval alarm is cancelled separately with its own action.
        alarmManager.cancel(getPendingIntent(context, null));
        alarmManager.cancel(getPendingIntent(context, "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL"));
    }

    private static void scheduleNextBackup(String gearType, long scheduleInterval) {
        Log.i(TAG, "scheduleNextBackup(gearType: " + gearType + ", scheduleInterval: " + scheduleInterval + ")");
        Context context = HMApplication.getAppContext();
        cancelTimer(context);
        // Stored as wall-clock millis under "<gearType>_autobackup_time", so gearType "Gear" gives
        // the key "Gear_autobackup_time".
        long newBackupTime = System.currentTimeMillis() + scheduleInterval;
        Context ctx = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences preferences = ctx.getSharedPreferences("auto_backup_settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(gearType + "_autobackup_time", newBackupTime);
        Log.i(TAG, "new backup on " + new Date(newBackupTime).toString());
        editor.apply();
        // Recomputed after the write, so delay is the interval minus the few ms spent. The alarm
        // runs on elapsed realtime, so later wall-clock changes do not move it.
        long delay = newBackupTime - System.currentTimeMillis();
        setTimer(context, "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL", delay);
        LifetimeLog.i(TAG, "scheduleNextBackup() - start autobackup waiting timer: " + delay);
    }

    public static void scheduleNextBackup(String gearType) {
        // One day
        long scheduleInterval = 86400000L;
        scheduleNextBackup(gearType, scheduleInterval);
    }

    public static void scheduleNextBackupAfterFailure(String gearType) {
        // One hour
        long scheduleInterval = 3600000L;
        scheduleNextBackup(gearType, scheduleInterval);
    }

}

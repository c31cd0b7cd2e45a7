/*
 * Holds the app-wide auto-backup progress as a state code plus the time that state began, so
 * callers such as AutoBackupTriggerService can tell whether a backup is running. Both values are
 * static volatile fields, so each read and write is seen by every thread, but the two are not
 * updated as one step. Reads through getAutoBackupState expire any non-NONE state older than one
 * hour. The two scheduling helpers book the next run and then send the trigger service its stop
 * action.
 */
package com.samsung.android.hostmanager.br;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.HMLog;

/**
 * Utility class for AutoBackup
 */
public class AutoBackupUtil {
    private static final String TAG = AutoBackupUtil.class.getSimpleName();
    public static final int AUTO_BACKUP_STATE_NONE = 0;
    public static final int AUTO_BACKUP_STATE_CHECKING_GEAR_READINESS = 1;
    public static final int AUTO_BACKUP_STATE_GEAR_READY = 2;
    public static final int AUTO_BACKUP_STATE_BACKUP_STARTED = 3;
    public static final int AUTO_BACKUP_STATE_CANCEL_STARTED = 4;
    /**
     * Holds one of the constants above; the setter accepts any int without a check.
     */
    private static volatile int autoBackupState = AUTO_BACKUP_STATE_NONE;
    /**
     * Milliseconds since the epoch when the current state began; 0 while the state is NONE.
     */
    private static volatile long autoBackupStartTime = 0;

    public static void setAutoBackupState(int autoBackupState) {
        AutoBackupUtil.autoBackupState = autoBackupState;
        // CANCEL_STARTED keeps the start time of the state before it, so the one-hour limit still
        // counts from when the backup began.
        if (autoBackupState == AUTO_BACKUP_STATE_CHECKING_GEAR_READINESS ||
                autoBackupState == AUTO_BACKUP_STATE_GEAR_READY ||
                autoBackupState == AUTO_BACKUP_STATE_BACKUP_STARTED) {
            AutoBackupUtil.autoBackupStartTime = System.currentTimeMillis();
        }
    }

    public static int getAutoBackupState() {
        if (AutoBackupUtil.autoBackupState != AUTO_BACKUP_STATE_NONE) {
            long currTime = System.currentTimeMillis();
            HMLog.i(TAG, "isAutoBackupInPorgress() - autoBackupStartTime: " + autoBackupStartTime
                    + ", currTime: " + currTime);
            // The state counts as stale if the clock is behind the start time or more than
            // 3,600,000 ms (one hour) have passed, e.g. start 10,000 and now 3,610,001 gives
            // 3,600,001, which resets to NONE.
            boolean failureConditionSatisfied = currTime < autoBackupStartTime ||
                    currTime - autoBackupStartTime > 3600000L;
            if (failureConditionSatisfied) {
                resetAutoBackupState();
            }
        }
        return AutoBackupUtil.autoBackupState;
    }

    public static void resetAutoBackupState() {
        HMLog.i(TAG, "resetAutoBackupState()" + " called -----> ");
        AutoBackupUtil.autoBackupState = AUTO_BACKUP_STATE_NONE;
        AutoBackupUtil.autoBackupStartTime = 0;
    }

    public static void scheduleNextAutoBackupAndStopService(
            final String deviceType) {
        HMLog.i(TAG, "scheduleNextAutoBackupAndStopService()" + " called -----> ");
        AutoBackupTimer.scheduleNextBackup(deviceType);
        AutoBackupTriggerService.disableService(HMApplication.getAppContext());
    }

    public static void scheduleNextAutoBackupAfterFailure(final String deviceType) {
        HMLog.i(TAG, "scheduleNextAutoBackupAfterFailure()" + " called -----> ");
        AutoBackupTimer.scheduleNextBackupAfterFailure(deviceType);
        AutoBackupTriggerService.disableService(HMApplication.getAppContext());
    }

    //Utility function used for logging
    public static String autoBackupStateString(int state) {
        // Every listed code overwrites this default; codes outside the list map to
        // AUTO_BACKUP_STATE_UNKNOWN.
        String result = "AUTO_BACKUP_STATE_NONE";
        switch (state) {
            case AutoBackupUtil.AUTO_BACKUP_STATE_NONE:
                result = "AUTO_BACKUP_STATE_NONE";
                break;
            case AutoBackupUtil.AUTO_BACKUP_STATE_CHECKING_GEAR_READINESS:
                result = "AUTO_BACKUP_STATE_CHECKING_GEAR_READINESS";
                break;
            case AutoBackupUtil.AUTO_BACKUP_STATE_GEAR_READY:
                result = "AUTO_BACKUP_STATE_GEAR_READY";
                break;
            case AutoBackupUtil.AUTO_BACKUP_STATE_BACKUP_STARTED:
                result = "AUTO_BACKUP_STATE_BACKUP_STARTED";
                break;
            case AutoBackupUtil.AUTO_BACKUP_STATE_CANCEL_STARTED:
                result = "AUTO_BACKUP_STATE_CANCEL_STARTED";
                break;
            default:
                result = "AUTO_BACKUP_STATE_UNKNOWN";
                break;
        }

        return result;
    }
}

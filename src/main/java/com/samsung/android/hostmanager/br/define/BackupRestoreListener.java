/*
 * Callback contract that reports backup, restore and reset progress. The BNR_* codes tell the
 * receiver which operation or failure kind an event belongs to.
 */
package com.samsung.android.hostmanager.br.define;

import java.util.ArrayList;

public interface BackupRestoreListener {

    public final static  int BNR_FROM_BACKUP = 1;
    public final static  int BNR_FROM_RESTORE_INSTALL = 2;
    public final static  int BNR_FROM_RESTORE_SETTING = 3;
    public final static  int BNR_FROM_RESET = 4;
    public final static  int BNR_APP_DATA_BACKUP = 5;
    /**
     * Codes 6 to 8 split a failed restore install by what failed: the watch, the apps, or both.
     */
    public final static  int BNR_FROM_RESTORE_INSTALL_WATCH_FAILED = 6;
    public final static  int BNR_FROM_RESTORE_INSTALL_APPS_FAILED = 7;
    public final static  int BNR_FROM_RESTORE_INSTALL_WATCH_AND_APPS_FAILED = 8;

    /**
     * Progress callbacks of backup and restore; the int arguments carry one of the BNR_* values above.
     */

    void onUpdate(String params, int progress);
    void onProgressRetry(int backupOrRestore);
    void onProgressComplete(int fromBackup, ArrayList<String> values);
    void onProgressError(int fromBackup, int code);
    void onProgressCancel(int fromBackup);
}

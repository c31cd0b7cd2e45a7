/*
 * Callback contract for backup, restore and reset progress: incremental updates carrying a key and
 * an int progress value, then completion with a list of failed items, cancel, retry or error.
 */
package com.samsung.android.hostmanager.br;

import java.util.ArrayList;

public interface BackupRestoreListener {

    /**
     * Codes 1 to 8; interface fields are implicitly public, static and final, so these are shared
     * constants.
     */
    final public int BNR_FROM_BACKUP =1;
    final public int BNR_FROM_RESTORE_INSTALL =2;
    final public int BNR_FROM_RESTORE_SETTING =3;
    final public int BNR_FROM_RESET =4;
    final public int BNR_APP_DATA_BACKUP =5;
    final public int BNR_FROM_RESTORE_INSTALL_WATCH_FAILED = 6;
    final public int BNR_FROM_RESTORE_INSTALL_APPS_FAILED = 7;
    final public int BNR_FROM_RESTORE_INSTALL_WATCH_AND_APPS_FAILED = 8;

    public void onUpdate(String currentKey, int progressValue);
    public void onProgressComplete(int type, ArrayList<String> failedList);
    public void onProgressCancel(int type);
    public void onProgressRetry(int type);
    public void onProgressError(int type, int invalidVersion);
}

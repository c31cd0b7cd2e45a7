/*
 * Constants for automatic backup: a -1 sentinel for an unset long value, plus intent action
 * strings for waiting an interval and for starting and stopping auto update.
 */
package com.samsung.android.hostmanager.br.constants;

public class AutoBackupConstants {
    public static final long NOT_SET = -1L;
    public static final String ACTION_WAITING_INTERVAL = "com.samsung.android.hostmanager.ACTION_WAITING_INTERVAL";
    public static final String ACTION_INIT_AUTO_UPDATE = "com.samsung.android.hostmanager.ACTION_INIT_AUTO_UPDATE";
    public static final String ACTION_STOP_AUTO_UPDATE = "com.samsung.android.hostmanager.ACTION_STOP_AUTO_UPDATE";
}

/*
 * Collects constants for cloud backup and restore: account and token keys, broadcast action names,
 * timing values in milliseconds, key strings, file names, result codes and the integer step codes
 * for the backup, restore and local flows.
 */
package com.samsung.android.hostmanager.br.constants;

public class Const {
    //** Samsung Cloud Config
    public static final String SCLOUD_ID = "SCLOUD_ID_PLACEHOLDER";

    //** Samsung Account
    public static final int NON_SAMSUNG_SAA_AUTH_RETRY = 1000;
    /**
     * Broadcast action names that signal whether an account token arrived or could not be
     * obtained.
     */
    public static final String INTENT_SA_TOKEN_RECEIVED = "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED";
    public static final String INTENT_SA_TOKEN_FAILURE = "com.samsung.android.hostmanager.SA_TOKEN_FAILURE";
    public static final String SA_CLIENT_ID = "SA_CLIENT_ID_PLACEHOLDER";
    public static final String SA_CLIENT_KEY = "SA_CLIENT_KEY_PLACEHOLDER";
    public static final String SA_USER_ID = "uid";
    public static final String SA_TOKEN = "access_token";
    public static final String SA_REFR_TOKEN = "refresh_token";
    public static final String SA_CL_ID = "sa_clientid";
    public static final String SA_ERROR = "sa_error";
    public static final int HTTP_ERROR_BAD_ACCESS_CODE = 19008;

    /**
     * Broadcast action names that report whether the backup or restore file was prepared.
     */
    public static final String INTENT_BACKUP_FILE_READY = "com.samsung.android.hostmanager.BACKUP_FILE_READY";
    public static final String INTENT_BACKUP_FILE_FAILURE = "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE";
    public static final String INTENT_RESTORE_FILE_READY = "com.samsung.android.hostmanager.RESTORE_FILE_READY";
    public static final String INTENT_RESTORE_FILE_FAILURE = "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE";

    /**
     * Times are in milliseconds: 60 * 60 * 1000 gives 3,600,000 for one hour, so the retry
     * interval equals ONE_HOUR.
     */
    public static final long AUTOBACKUP_RETRY_INTERVAL = 60 * 60 * 1000;
    public static final long ONE_HOUR = 60 * 60 * 1000;
    public static final long ONE_MINUTE = 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which is one day. The product is computed in int and fits
     * far below the 2,147,483,647 limit before it widens to long.
     */
    public static final long BACKUP_INTERVAL = 24/*h*/ * 60/*m*/ * 60/*s*/ * 1000/*mm*/;
    //*** CONSTANTS

    public static final String CID = "cid";
    /**
     * Key strings for the device list, for paging (start, next, has_more_data) and for item
     * metadata such as revision and mtime.
     */
    public static final String DEVICES_LIST = "devices";
    public static final String TIMESTAMP = "timestamp";
    public static final String PARAM_START = "start";
    public static final String PARAM_NEXT = "next";
    public static final String PHONE_ID = "device_id";
    public static final String REVISION = "revision";
    public static final String MTIME = "mtime";
    public static final String HAS_MORE_DATA = "has_more_data";

    public static final String AUTO_BACKUP_SETTINGS = "auto_backup_settings";
    public static final String TEMP_SCLOUD_DIR_NAME = "scloudBackup";

    public static final String FILENAME_TO_BACKUP = "my_backup.data";
    public static final String FILENAME_TO_RESTORE = "my_restore.data";


    /**
     * NO_ERROR_RETRY is -1, so a check for any non-zero result treats it like ERROR, while a check
     * for exactly ERROR (1) does not.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR = 1;
    public static final int NO_ERROR_RETRY = -1;

    /**
     * Step codes come in call/response pairs that run unbroken from 1 to 22. Each call has an odd
     * value and its response the next even one, as 3 and 4 for the list call.
     */
    public static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
    public static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
    public static final int LIST_SCLOUD_API_CALL = 3;
    public static final int LIST_SCLOUD_API_RESPONSE = 4;
    public static final int MAKE_BACKUP_FILE = 5;
    public static final int MAKE_BACKUP_FILE_RESPONSE = 6;
    public static final int UPLOAD_SCLOUD_API_CALL = 7;
    public static final int UPLOAD_SCLOUD_API_RESPONSE = 8;
    public static final int SETITEMS_SCLOUD_API_CALL = 9;
    public static final int SETITEMS_SCLOUD_API_RESPONSE = 10;
    public static final int COMMIT_SCLOUD_API_CALL = 11;
    public static final int COMMIT_SCLOUD_API_RESPONSE = 12;
    public static final int RESTORE_SCLOUD_API_CALL = 13;
    public static final int RESTORE_SCLOUD_API_RESPONSE = 14;
    public static final int DOWNLOAD_SCLOUD_API_CALL = 15;
    public static final int DOWNLOAD_SCLOUD_API_RESPONSE = 16;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;

    public static final int DO_LOCAL_BACKUP = 19;
    public static final int LOCAL_BACKUP_RESPONSE = 20;

    public static final int DO_LOCAL_RESTORE = 21;
    public static final int LOCAL_RESTORE_RESPONSE = 22;

    /**
     * The schedule pair sits at 1000001 and 1000002, far above the 1 to 24 range, so it cannot
     * collide with the other step codes.
     */
    public static final int BACKUP_V2_2_SCHEDULE = 1000001;
    public static final int BACKUP_V2_2_SCHEDULE_RESPONSE = 1000002;

    /**
     * The timeout and stop codes continue the sequence at 23 and 24 and have no response partner.
     */
    public static final int ON_TIMEOUT = 23;
    public static final int STOP_SCLOUD_BACKUP_MANAGER = 24;
}

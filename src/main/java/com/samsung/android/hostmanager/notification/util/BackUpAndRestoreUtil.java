/*
 * Copies the notification app-list database and settings preference file between their per-device
 * locations, keyed by uhmUid, and a single backup location, and also hands them to and takes them
 * back from the shared device-transfer backup in SharedCommonUtils. Local backup is a pair of
 * moves: the backUp methods copy out and the restore methods copy back in, with the isExist checks
 * telling a caller whether a restore has anything to use. Every restore deletes the live file
 * first, then copies the backup over its path. Transfer restore scans a folder, routes each file
 * by a name fragment to the matching private helper, then deletes the folder;
 * removeBackUpOrOldFiles clears backup copies and older per-device XML files.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;

import com.samsung.android.hostmanager.notification.database.util.NotificationDbUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;

public class BackUpAndRestoreUtil {
    private static final String TAG = "BackUpAndRestoreUtil";

    /**
     * Returns true only when the backup database exists and NotificationDbUtil does not flag its
     * version; a flagged file is reported as absent but is left on disk, and the debug log is
     * skipped in that case.
     */
    public static boolean isExistBackUpDatabaseFile(Context context) {
        String backUpAppListDatabaseFilePath = PathUtil.getBackUpAppListDatabaseFilePath(context);

        File checkExistFile = new File(backUpAppListDatabaseFilePath);

        boolean exist = checkExistFile.exists();

        if (exist) {
            // An invalid database version is treated as missing so it gets created again
            if (NotificationDbUtil.checkInvalidDatabaseVersion(backUpAppListDatabaseFilePath)) {
                NSLog.e(TAG, "isExistBackUpDatabaseFile", "Database version is invalid");
                return false;
            }
        }

        NSLog.d(TAG, "isExistBackUpDatabaseFile", "exist: " + exist);

        return exist;
    }

    /**
     * Checks presence only; unlike the database check, no version or content test is made on the
     * preference file.
     */
    public static boolean isExistBackUpPreferenceFile(Context context) {
        String backUpSettingsPreferenceFilePath
                = PathUtil.getBackUpSettingsPreferenceFilePath(context);

        File checkExistFile = new File(backUpSettingsPreferenceFilePath);

        boolean exist = checkExistFile.exists();

        NSLog.d(TAG, "isExistBackUpPreferenceFile", "exist: " + exist);

        return exist;
    }

    /**
     * The backup path takes no uhmUid, so there is a single backup slot: backing up a second
     * device overwrites the first, and a restore can place one device's data under a different
     * uhmUid.
     */
    public static void backUpDatabaseFile(Context context, String uhmUid) {
        String sourceDatabaseFilePath = PathUtil.getAppListDatabaseFilePath(context, uhmUid);
        String targetBackUpDatabaseFilePath
                = PathUtil.getBackUpAppListDatabaseFilePath(context);

        NSLog.d(TAG, "backUpDatabaseFile", targetBackUpDatabaseFilePath);

        Utils.fileCopy(sourceDatabaseFilePath,
                targetBackUpDatabaseFilePath, "databases");
    }

    public static void restoreDatabaseFile(Context context, String uhmUid) {
        String sourceBackUpDatabaseFilePath
                = PathUtil.getBackUpAppListDatabaseFilePath(context);

        String targetDatabaseFilePath = PathUtil.getAppListDatabaseFilePath(context, uhmUid);

        NSLog.d(TAG, "restoreDatabaseFile", targetDatabaseFilePath);

        // The database name is built here from uhmUid rather than taken from
        // targetDatabaseFilePath, so both must name the same file for the old database to be
        // removed before the copy lands on that path.
        Utils.getEncryptionContext(context).deleteDatabase(uhmUid + "_notiAppData.db");

        Utils.fileCopy(sourceBackUpDatabaseFilePath,
                targetDatabaseFilePath, "databases");
    }

    public static void backUpPreferenceFile(Context context, String uhmUid) {
        String sourceSettingsPreferenceFilePath
                = PathUtil.getSettingsPreferenceFilePath(context, uhmUid);

        String targetBackUpSettingsPreferenceFilePath
                = PathUtil.getBackUpSettingsPreferenceFilePath(context);

        NSLog.d(TAG, "backUpPreferenceFile", targetBackUpSettingsPreferenceFilePath);

        Utils.fileCopy(sourceSettingsPreferenceFilePath,
                targetBackUpSettingsPreferenceFilePath, "preferences");
    }

    public static void restorePreferenceFile(Context context, String uhmUid) {
        String sourceBackUpSettingsPreferenceFilePath
                = PathUtil.getBackUpSettingsPreferenceFilePath(context);

        String targetSettingsPreferenceFilePath
                = PathUtil.getSettingsPreferenceFilePath(context, uhmUid);

        NSLog.d(TAG, "restorePreferenceFile", targetSettingsPreferenceFilePath);

        // The live preference file is removed before copying, matching the delete-then-copy order
        // of the database restore.
        Utils.deleteFile(targetSettingsPreferenceFilePath);

        Utils.fileCopy(sourceBackUpSettingsPreferenceFilePath,
                targetSettingsPreferenceFilePath, "preferences");
    }

    public static void removeBackUpOrOldFiles(Context context, String uhmUid, String deviceType) {
        // Seven paths are tried: the two backup copies, the XML paths built for the values 1, 2, 4
        // and 8, and the settings XML for this device type.
        String[] removeFiles =
                {PathUtil.getBackUpAppListDatabaseFilePath(context),
                        PathUtil.getBackUpSettingsPreferenceFilePath(context),
                        PathUtil.getXmlPath(context, uhmUid, deviceType, 1),
                        PathUtil.getXmlPath(context, uhmUid, deviceType, 2),
                        PathUtil.getXmlPath(context, uhmUid, deviceType, 4),
                        PathUtil.getXmlPath(context, uhmUid, deviceType, 8),
                        PathUtil.getSettingsXmlPath(context, uhmUid, deviceType)};

        for (String deleteFilePath : removeFiles) {
            // Each path has its own try, so an exception on one file does not stop the remaining
            // deletions; paths that do not exist are skipped without logging.
            try {
                File f = new File(deleteFilePath);

                if (f.exists()) {
                    if (f.delete()) {
                        NSLog.i(TAG, "removeBackUpOrOldFiles", "Remove success: " + deleteFilePath);
                    } else {
                        NSLog.d(TAG, "removeBackUpOrOldFiles", "Remove failed: " + deleteFilePath);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shared backup is called only when no copy exists yet or isUpdate is true; with isUpdate
     * false an existing copy is kept even if the live database has changed since.
     */
    public static void appListBackupForSmartSwitch(Context context,
                                                   String uhmUid, boolean isUpdate) {
        String backUpAppListPath = PathUtil.getBackUpAppListDatabaseFilePathForSmartSwitch(
                context, uhmUid);

        File backUpAppList = new File(backUpAppListPath);

        if (!backUpAppList.exists() || isUpdate) {
            NSLog.v(TAG, "appListBackupForSmartSwitch", "Copy Backup file");

            SharedCommonUtils.backupNotificationDataForSmartSwitch(context, uhmUid,
                    PathUtil.getAppListDatabaseFilePath(context, uhmUid), PathUtil.getAppListDatabaseFileName(uhmUid));
        }
    }

    /**
     * Same rule as the app-list backup: copy when the backup file is absent or isUpdate forces a
     * refresh.
     */
    public static void settingsPreferenceBackupForSmartSwitch(
            Context context, String uhmUid, boolean isUpdate) {
        String backupPreferencePath = PathUtil.getBackUpSettingsPreferenceFilePathForSmartSwitch(
                context, uhmUid);

        File preferenceBackupXml = new File(backupPreferencePath);

        if (!preferenceBackupXml.exists() || isUpdate) {
            NSLog.v(TAG, "settingsPreferenceBackupForSmartSwitch", "Copy Backup file");

            String targetSettingsPreferenceFilePath
                    = PathUtil.getSettingsPreferenceFilePath(context, uhmUid);
            SharedCommonUtils.backupNotificationDataForSmartSwitch(context, uhmUid,
                    targetSettingsPreferenceFilePath, PathUtil.getSettingsPreferenceFileName(uhmUid));
        }
    }

    /**
     * When SharedCommonUtils gives no restore path, nothing is restored and only an error is
     * logged.
     */
    public static void checkRestoreDataFromSmartSwitch(Context context, String uhmUid) {
        String backUpPath = SharedCommonUtils.getNotificationDataRestorePathForSmartSwitch(
                context, uhmUid);

        if (backUpPath != null) {
            NSLog.d(TAG, "checkRestoreDataFromSmartSwitch", backUpPath);

            try {
                File sourceFolder = new File(backUpPath);

                // If the folder cannot be listed, listFiles returns null and the length check
                // throws; that exception is caught below and logged as no backup data.
                File[] backupFiles = sourceFolder.listFiles();

                // An empty folder is left in place, since the delete below runs only when at least
                // one file was found.
                if (backupFiles.length > 0) {
                    NSLog.d(TAG, "checkRestoreDataFromSmartSwitch", "have backup data");

                    for (File backupFile : backupFiles) {
                        // Names are matched by substring with the settings fragment tested first;
                        // a file containing neither fragment is not restored but is still removed
                        // with the folder.
                        if (backupFile.getName().contains("_NOTI_SETTINGS")) {
                            restoreSettingsDataFromSmartSwitch(context, uhmUid, backupFile);
                        } else if (backupFile.getName().contains("_notiAppData")) {
                            restoreAppListDataFromSmartSwitch(context, uhmUid, backupFile);
                        }
                    }

                    // Runs only after the whole loop finishes without an exception; if a restore
                    // throws, the folder stays and the remaining files are not processed.
                    Utils.deleteFolder(sourceFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
                NSLog.d(TAG, "checkRestoreDataFromSmartSwitch", "No backup data");
            }
        } else {
            NSLog.e(TAG, "checkRestoreDataFromSmartSwitch", "path error");
        }
    }

    private static void restoreAppListDataFromSmartSwitch(
            Context context, String uhmUid, File backupFile) {
        NSLog.d(TAG, "restoreAppListDataFromSmartSwitch", "Restore app list database data from smart switch");

        File appListDbFilePath = new File(PathUtil.getAppListDatabaseFilePath(context, uhmUid));

        // As in restoreDatabaseFile, the existing database is dropped by its uhmUid-based name
        // before the backup file is copied over the database path.
        Utils.getEncryptionContext(context).deleteDatabase(uhmUid + "_notiAppData.db");

        Utils.fileCopy(backupFile.getPath(), appListDbFilePath.getPath(), "databases");
    }

    private static void restoreSettingsDataFromSmartSwitch(Context context, String uhmUid, File backupFile) {
        NSLog.d(TAG, "restoreSettingsDataFromSmartSwitch", "Restore settings xml data from smart switch");

        String settingsPreferenceFilePath
                = PathUtil.getSettingsPreferenceFilePath(context, uhmUid);

        // Logs whether a settings file is already present, checked before the delete below removes
        // it.
        NSLog.d(TAG, "restoreSettingsDataFromSmartSwitch", "file exist ? " + new File(PathUtil.getSettingsPreferenceFilePath(context, uhmUid)).exists());

        Utils.deleteFile(settingsPreferenceFilePath);
        Utils.fileCopy(backupFile.getPath(), settingsPreferenceFilePath, "preferences");
    }
}

/*
 * Builds the absolute path strings for notification data: per-device settings XML files under the
 * files directory, per-device app-list databases, shared-preference XML files, backup copies, and
 * the notification history database with its dump export path. Paths that use app storage are
 * resolved through Utils.getEncryptionContext, and per-device names are made by putting the device
 * id into the file name. Paths are only assembled as strings, and no file is created or checked.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;

public class PathUtil {

    public static String getFilesFolderPath(Context context, String deviceId, String deviceType) {
        // The layout is files directory, then device id, then device type; for example, id "abc"
        // and type "w" give "<filesDir>/abc/w".
        return Utils.getEncryptionContext(context).getFilesDir().getAbsolutePath() +
                File.separator + deviceId +
                File.separator + deviceType;
    }

    public static String getAppListDatabaseFilePath(Context context, String deviceId) {
        return Utils.getEncryptionContext(context).getDatabasePath(getAppListDatabaseFileName(deviceId)).getPath();
    }

    static String getAppListDatabaseFileName(String deviceId) {
        return deviceId + "_notiAppData.db";
    }

    static String getBackUpAppListDatabaseFilePath(Context context) {
        return Utils.getEncryptionContext(context).getDatabasePath("bnr_notiAppData.db").getPath();
    }

    public static String getSettingsXmlPath(Context context, String deviceId, String deviceType) {
        return getFilesFolderPath(context, deviceId, deviceType) + File.separator + "notification_settings.xml";
    }

    public static String getPreferenceFolderPath(Context context) {
        // The parent of the files directory is the app's data directory, and Android keeps
        // SharedPreferences XML files in its "shared_prefs" folder.
        return Utils.getEncryptionContext(context).getFilesDir().getParent() + File.separator + "shared_prefs";
    }

    public static String getSettingsPreferenceFilePath(Context context, String deviceId) {
        return getPreferenceFolderPath(context) + File.separator + getSettingsPreferenceFileName(deviceId);
    }

    static String getSettingsPreferenceFileName(String deviceId) {
        // This same name is used by the local path and by the Smart Switch backup path, so the two
        // files always carry one name.
        return deviceId + "_NOTI_SETTINGS.xml";
    }

    static String getBackUpSettingsPreferenceFilePath(Context context) {
        return getPreferenceFolderPath(context) + File.separator + "bnr_NOTI_SETTINGS.xml";
    }

    public static String getSettingsPreferenceFilePathForPowerSavingMode(Context context, String deviceId) {
        // The folder is the same as getSettingsPreferenceFilePath, with a "PREVIOUS_" prefix
        // added; for example, device "abc" gives "PREVIOUS_abc_NOTI_SETTINGS.xml".
        return getPreferenceFolderPath(context) + File.separator + "PREVIOUS_" + deviceId + "_NOTI_SETTINGS.xml";
    }

    static String getBackUpAppListDatabaseFilePathForSmartSwitch(Context context, String deviceId) {
        // The file name comes from getAppListDatabaseFileName, so the Smart Switch copy matches
        // the local database name for the same device.
        return Utils.emptyIfNull(SharedCommonUtils.getNotificationDataBackUpPathForSmartSwitch(context, deviceId)) + File.separator + getAppListDatabaseFileName(deviceId);
    }

    static String getBackUpSettingsPreferenceFilePathForSmartSwitch(Context context, String deviceId) {
        return Utils.emptyIfNull(SharedCommonUtils.getNotificationDataBackUpPathForSmartSwitch(context, deviceId)) + File.separator + getSettingsPreferenceFileName(deviceId);
    }

    // An unknown type yields only the folder path with a trailing separator
    public static String getXmlPath(Context context, String deviceId, String deviceType, int type) {
        String filePath = getFilesFolderPath(context, deviceId, deviceType) + File.separator;

        // The types are single bit values (1, 2, 4, 8), and only an exact match selects a file, so
        // a combined value such as 3 matches no case; type 4, for example, gives
        // "<folder>/notification_normalnotifications.xml".
        switch (type) {
            case 1:
                filePath += "notification_alertnotifications.xml";
                break;
            case 2:
                filePath += "notification_morenotifications.xml";
                break;
            case 4:
                filePath += "notification_normalnotifications.xml";
                break;
            case 8:
                filePath += "notification_gearnotifications.xml";
                break;
        }

        return filePath;
    }

    static String getNotificationHistoryDatabaseFilePath(Context context) {
        return Utils.getEncryptionContext(context).getDatabasePath("NotificationHistory.db").getPath();
    }

    private static String getDumpInternalFilePath() {
        return LongLifeLogger.getInternalPackageLogDirectory();
    }

    static String getNotificationHistoryDumpExportPath() {
        return getDumpInternalFilePath() + "GearR_NotificationHistory.db";
    }

}

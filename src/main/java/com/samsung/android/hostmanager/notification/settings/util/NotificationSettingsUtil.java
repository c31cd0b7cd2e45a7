/*
 * Keeps one device's notification settings, addressed by the given address, as booleans plus one
 * string in a SharedPreferences file opened through the context that Utils.getEncryptionContext
 * returns. Every reader and writer derives the file name from getPrefixFileName, so all of them
 * share one file per address. A second file, named with a "PREVIOUS_" prefix, holds a copy made by
 * backUpPreviousSettingsForPowerSavingMode. readPreviousSettingsForPowerSavingMode reads part of
 * its values from that copy, and removePreviousSettingsForPowerSavingMode deletes it. Public save
 * methods each write a single key, while saveAllSettings and readAllSettings move all nine keys
 * together.
 */
package com.samsung.android.hostmanager.notification.settings.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.notification.util.CscUtil;
import com.samsung.android.hostmanager.notification.util.NSLog;
import com.samsung.android.hostmanager.notification.util.PathUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import java.io.File;

/**
 * Holds only static methods and no mutable state; each call reopens the preference file from the
 * context and address it is given.
 */
public class NotificationSettingsUtil {
    private final static String TAG = "NotificationSettingsUtil";

    /**
     * For address "X" the settings file is "X_NOTI_SETTINGS" and its power-saving copy is read as
     * "PREVIOUS_X_NOTI_SETTINGS"; changing this suffix would leave values already stored under the
     * old name unread.
     */
    private static String getPrefixFileName(String address) {
        return address + "_NOTI_SETTINGS";
    }

    public static void removeSettingsPreference(Context context, String address){
        String fileName = getPrefixFileName(address);
        removePreference(context,fileName);
    }

    /**
     * Takes a preference name without the ".xml" extension. On API 24 and later the framework
     * deletes it by name; on older releases the XML file is deleted directly from the folder
     * PathUtil gives for the passed-in context.
     */
    private static void removePreference(Context context,String fileFullName){
        Context appContext = Utils.getEncryptionContext(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            appContext.deleteSharedPreferences(fileFullName);
        } else {
            final String preferenceFilePath = PathUtil.getPreferenceFolderPath(context) + File.separator + fileFullName + ".xml";
            Utils.deleteFile(preferenceFilePath);
        }
        NSLog.v(TAG, "removePreference", fileFullName);
    }

    /**
     * Arguments are positional and must follow the NotificationSettings constructor order. Any key
     * never saved falls back to the default hard-coded in its getter, so a device with no file yet
     * gets a full set of defaults.
     */
    public static NotificationSettings readAllSettings(Context context, String address) {
        return new NotificationSettings(
                getNotificationOnOff(context, address),
                getShowWhileUsingPhone(context, address), getTurnOnScreen(context, address),
                getShowWithDetails(context, address), getNotificationIndicator(context, address),
                getShowOnlyWhileWearing(context, address), getMuteConnectedPhone(context, address),
                getAutoOpenAppsOnPhone(context, address), getTurnOnForNewApps(context, address));
    }

    /**
     * Six values come from the PREVIOUS_ copy, but on/off, notification indicator and
     * turn-on-for-new-apps are still read from the normal file. If the copy does not exist, those
     * six simply return their defaults, because getSharedPreferences yields an empty preference
     * set for a missing file.
     */
    public static NotificationSettings readPreviousSettingsForPowerSavingMode(Context context, String address) {
        return new NotificationSettings(
                getNotificationOnOff(context, address),
                getShowWhileUsingPhone(context, NSConstants.SettingsType.PREVIOUS, address), getTurnOnScreen(context, NSConstants.SettingsType.PREVIOUS, address),
                getShowWithDetails(context, NSConstants.SettingsType.PREVIOUS, address), getNotificationIndicator(context, address),
                getShowOnlyWhileWearing(context, NSConstants.SettingsType.PREVIOUS, address), getMuteConnectedPhone(context, NSConstants.SettingsType.PREVIOUS, address),
                getAutoOpenAppsOnPhone(context, NSConstants.SettingsType.PREVIOUS, address), getTurnOnForNewApps(context, address));
    }

    /**
     * Writes all nine keys in one editor and commits them together, so readers never see a mix of
     * old and new values from this call; the MCC string is left untouched.
     */
    public static void saveAllSettings(Context context, String address, NotificationSettings notificationSettings) {
        NSLog.d(TAG, "saveAllSettings", notificationSettings.toString());

        Context appContext = Utils.getEncryptionContext(context);
        SharedPreferences pref = appContext.getSharedPreferences(getPrefixFileName(address), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // These key strings must match the ones used by the matching getters and single-value
        // savers below.
        editor.putBoolean("IS_ENABLED", notificationSettings.isOn());
        editor.putBoolean("SCREEN_ONOFF", notificationSettings.getTurnOnScreen());
        editor.putBoolean("DETAIL_GESTURE", notificationSettings.getShowWithDetails());
        editor.putBoolean("NOTIFICATION_INDICATION", notificationSettings.getNotificationIndicator());
        editor.putBoolean("SHOW_WHILE_USING_PHONE", notificationSettings.getShowWhileUsingPhone());
        editor.putBoolean("SHOW_WHILE_WEARING_GEAR", notificationSettings.getShowOnlyWhileWearing());
        editor.putBoolean("SILENT_PHONE_ALERT", notificationSettings.getMuteConnectedPhone());
        editor.putBoolean("SMART_RELAY", notificationSettings.getAutoOpenAppsOnPhone());
        editor.putBoolean("APPS_INSTALLED_IN_THE_FUTURE", notificationSettings.getTurnOnForNewApps());

        try {
            // commit() writes synchronously and reports success; a false result is only logged and
            // not passed to the caller.
            boolean isCommited = editor.commit();
            NSLog.d(TAG, "saveAllSettings", "result : " + isCommited);
        } catch (Exception e) {
            NSLog.e(TAG, "saveAllSettings", "Failed save");
        }
    }

    /**
     * Checks the file on disk rather than opening preferences, because opening them through
     * getSharedPreferences would not reveal whether anything was ever saved.
     */
    public static boolean isExistSettingsPreference(Context context, String address){
        String preferenceFilePath = PathUtil.getSettingsPreferenceFilePath(context, address);
        boolean isExist = new File(preferenceFilePath).exists();
        NSLog.v(TAG, "isExistSettingsPreference", "result: " + isExist);
        return isExist;
    }

    /**
     * Defaults to on when the key has never been written.
     */
    private static boolean getNotificationOnOff(Context context, String address) {
        return getBooleanData(context, NSConstants.SettingsType.NORMAL, address, "IS_ENABLED", true);
    }

    public static void saveNotificationOnOff(Context context, String address, boolean value) {
        saveBooleanData(context, address, "IS_ENABLED", value);
    }

    private static boolean getShowOnlyWhileWearing(Context context, String address) {
        return getShowOnlyWhileWearing(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * Defaults to true when missing; the type argument selects the normal file or the PREVIOUS_
     * copy.
     */
    private static boolean getShowOnlyWhileWearing(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address, "SHOW_WHILE_WEARING_GEAR",
                true);
    }

    public static void saveShowOnlyWhileWearing(Context context, String address, boolean value) {
        saveBooleanData(context, address, "SHOW_WHILE_WEARING_GEAR", value);
    }

    private static boolean getMuteConnectedPhone(Context context, String address) {
        return getMuteConnectedPhone(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * Defaults to false, so the connected phone is not muted unless this was saved.
     */
    private static boolean getMuteConnectedPhone(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address, "SILENT_PHONE_ALERT",
                false);
    }

    public static void saveMuteConnectedPhone(Context context, String address, boolean value) {
        saveBooleanData(context, address, "SILENT_PHONE_ALERT", value);
    }

    private static boolean getNotificationIndicator(Context context, String address) {
        return getBooleanData(context, NSConstants.SettingsType.NORMAL, address,
                "NOTIFICATION_INDICATION", true);
    }

    public static void saveNotificationIndicator(Context context, String address,
            boolean isNotificationIndication) {
        saveBooleanData(context, address, "NOTIFICATION_INDICATION",
                isNotificationIndication);
    }

    private static boolean getShowWhileUsingPhone(Context context, String address) {
        return getShowWhileUsingPhone(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * The default argument is computed before getBooleanData runs, so CscUtil is queried on every
     * read, even when the key is stored.
     */
    private static boolean getShowWhileUsingPhone(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address,
                "SHOW_WHILE_USING_PHONE",
                getShowWhileUsingPhoneDefaultValue(context, address));
    }


    /**
     * The default is true only when CscUtil.isAttWatchCsc reports true for this address, and false
     * otherwise.
     */
    private static boolean getShowWhileUsingPhoneDefaultValue(Context context, String address) {
        return CscUtil.isAttWatchCsc(context, address);
    }

    public static void saveShowWhileUsingPhone(Context context, String address, boolean value) {
        saveBooleanData(context, address, "SHOW_WHILE_USING_PHONE", value);
    }


    private static boolean getShowWithDetails(Context context, String address) {
        return getShowWithDetails(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * Defaults to true when missing.
     */
    private static boolean getShowWithDetails(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address, "DETAIL_GESTURE", true);
    }

    public static void saveShowWithDetails(Context context, String address, boolean value) {
        saveBooleanData(context, address, "DETAIL_GESTURE", value);
    }

    private static boolean getTurnOnScreen(Context context, String address) {
        return getTurnOnScreen(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * Defaults to false when missing.
     */
    private static boolean getTurnOnScreen(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address, "SCREEN_ONOFF", false);
    }

    public static void saveTurnOnScreen(Context context, String address, boolean value) {
        saveBooleanData(context, address, "SCREEN_ONOFF", value);
    }

    private static boolean getAutoOpenAppsOnPhone(Context context, String address) {
        return getAutoOpenAppsOnPhone(context, NSConstants.SettingsType.NORMAL, address);
    }

    /**
     * Stored under the key "SMART_RELAY", defaulting to false.
     */
    private static boolean getAutoOpenAppsOnPhone(Context context, NSConstants.SettingsType type,
            String address) {
        return getBooleanData(context, type, address, "SMART_RELAY", false);
    }

    public static void saveAutoOpenAppsOnPhone(Context context, String address, boolean value) {
        saveBooleanData(context, address, "SMART_RELAY", value);
    }

    /**
     * Always read from the normal file, even when a PREVIOUS_ copy exists.
     */
    private static boolean getTurnOnForNewApps(Context context, String address) {
        return getBooleanData(context, NSConstants.SettingsType.NORMAL, address,
                "APPS_INSTALLED_IN_THE_FUTURE", false);
    }

    public static void saveTurnOnForNewApps(Context context, String address, boolean value) {
        saveBooleanData(context, address, "APPS_INSTALLED_IN_THE_FUTURE", value);
    }

    /**
     * Returns null when no MCC has been saved for this address.
     */
    public static String getMccOnFirstConnection(Context context, String address) {
        return getStringData(context, address, "SETTING_MCC_ON_FIRST_CONNECTION", null);
    }

    public static void saveMccOnFirstConnection(Context context, String address, String mcc) {
        saveStringData(context, address, "SETTING_MCC_ON_FIRST_CONNECTION", mcc);
    }

    /**
     * apply() queues the disk write asynchronously, so this method returns before the file is
     * updated; exceptions are logged with the key and swallowed.
     */
    private static void saveBooleanData(Context context, String address, String key, boolean value) {
        NSLog.v(TAG, "saveBooleanData", "key: " + key + ", value: " + value);

        Context appContext = Utils.getEncryptionContext(context);
        // MODE_MULTI_PROCESS is used by every single-key reader and writer, unlike the
        // MODE_PRIVATE open in saveAllSettings.
        SharedPreferences pref = appContext.getSharedPreferences(getPrefixFileName(address), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(key, value);
        try {
            editor.apply();
        } catch (Exception e) {
            NSLog.e(TAG, "saveBooleanData", "Failed key: " + key + ", " + e.getMessage());
        }
    }

    private static boolean getBooleanData(Context context, NSConstants.SettingsType type,
            String address, String key, boolean defValue) {
        String fileName = getPrefixFileName(address);
        // The prefix stays empty for NORMAL; only PREVIOUS changes the file name.
        String prefix = "";

        // Any type other than PREVIOUS, including NORMAL, falls through to the default branch and
        // reads the normal file.
        switch (type) {
            case PREVIOUS:
                // previous settings are kept in a separate file with this prefix
                prefix = "PREVIOUS_";
                fileName = prefix + fileName;
                break;

            case NORMAL:
            default:
                break;
        }
        Context appContext = Utils.getEncryptionContext(context);
        SharedPreferences pref = appContext.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
        return pref.getBoolean(key, defValue);
    }

    /**
     * Passing null as the value removes the key, per SharedPreferences.Editor.putString, so a
     * later getMccOnFirstConnection returns null again.
     */
    private static void saveStringData(Context context, String address, String key, String value) {
        NSLog.v(TAG, "saveStringData", "key: " + key + ", value: " + value);

        Context appContext = Utils.getEncryptionContext(context);
        SharedPreferences pref = appContext.getSharedPreferences(getPrefixFileName(address), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value);
        try {
            editor.apply();
        } catch (Exception e) {
            NSLog.e(TAG, "saveStringData", "Failed key: " + key + ", " + e.getMessage());
        }
    }

    /**
     * Reads only from the normal file; there is no PREVIOUS variant for string values.
     */
    private static String getStringData(Context context, String address,
            String key, String defValue) {
        Context appContext = Utils.getEncryptionContext(context);
        SharedPreferences pref = appContext.getSharedPreferences(getPrefixFileName(address), Context.MODE_MULTI_PROCESS);
        return pref.getString(key, defValue);
    }

    /**
     * Copies the current settings file on disk to the power-saving path through Utils.fileCopy;
     * values still waiting in an apply() queue are not part of that file until they are written.
     */
    public static void backUpPreviousSettingsForPowerSavingMode(Context context, String address) {
        String sourcePath = PathUtil.getSettingsPreferenceFilePath(context, address);
        String targetPath = PathUtil.getSettingsPreferenceFilePathForPowerSavingMode(context, address);

        Utils.fileCopy(sourcePath, targetPath, "preferences");
    }

    /**
     * Looks only at the power-saving copy's path and logs the result at debug level.
     */
    public static boolean isExistPreviousSettingsForPowerSavingMode(Context context, String address) {
        String preferenceFilePath = PathUtil.getSettingsPreferenceFilePathForPowerSavingMode(context, address);
        boolean exist = new File(preferenceFilePath).exists();
        NSLog.d(TAG, "isExistPreviousSettingsForPowerSavingMode", "exist: " + exist);
        return exist;
    }

    /**
     * Deletes by the name "PREVIOUS_" plus the base name, the same name getBooleanData opens for
     * PREVIOUS reads; when the copy's file is absent, nothing is deleted.
     */
    public static void removePreviousSettingsForPowerSavingMode(Context context, String address) {
        if (isExistPreviousSettingsForPowerSavingMode(context, address)) {
        	String fileName = "PREVIOUS_" + getPrefixFileName(address);
        	removePreference(context, fileName);
        }
    }

}

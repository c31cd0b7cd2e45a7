/*
 * Keeps per-device notification settings in a SharedPreferences file whose name is the device id
 * plus a fixed suffix, opened through an encryption-aware context. Getters read one key and fall
 * back to a constant default when the key is absent. Single-value setters write one key with an
 * asynchronous apply, while the bulk save writes nine boolean keys together and commits
 * synchronously. Every path gets the file name from getPrefixFileName, so values written by one
 * method are seen by the others, and removeSettingsPreference empties that same file.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.Nullable;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.io.File;

public class NotificationSettingsUtil {


    private static final String TAG = NotificationSettingsUtil.class.getSimpleName();
    /**
     * Defaults returned only when the matching key has never been written; SHOW_WHILE_USING_PHONE
     * has no constant here because its default is derived at read time in getShowWhileUsingPhone.
     */
    private static final boolean DEFAULT_MAIN_SWITCH = true;
    private static final boolean DEFAULT_NOTIFICATION_INDICATOR = true;
    private static final boolean DEFAULT_AUTO_SHOW_DETAILS = true;
    private static final boolean DEFAULT_TURN_ON_SCREEN = false;
    private static final boolean DEFAULT_MUTE_CONNECTED_PHONE = false;
    private static final boolean DEFAULT_SMART_RELAY = false;
    private static final boolean DEFAULT_SHOW_ONLY_WHILE_WEARING_GEAR = true;
    private static final boolean DEFAULT_APPS_INSTALLED_IN_THE_FUTURE = false;

    /**
     * Does nothing when the encryption context is null. The device id picks the file, so other
     * devices' settings are untouched.
     */
    public static void removeSettingsPreference(Context context, String device) {
        context = FileEncryptionUtils.getEncryptionContext(context);
        if (context != null) {
            // deleteSharedPreferences exists only from API 24; on older releases the same file is
            // opened, all keys are cleared and the change is written asynchronously with apply.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.deleteSharedPreferences(getPrefixFileName(device));
            } else{
                SharedPreferences settingsPref = context.getSharedPreferences(getPrefixFileName(device),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settingsPref.edit();
                editor.clear();
                editor.apply();
            }
        }
    }

    /**
     * The intent carries no extras, so it holds no setting value itself; it only announces the
     * action.
     */
    public static void sendBroadcastMuteConnectedPhoneSetting(Context context) {
        NSLog.d(TAG, "sendBroadcastMuteConnectedPhone");
        Intent intent = new Intent("android.intent.hostmanager.action.NOTIFICATION_SILENT_PHONE_ALERT_OPTION");
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * All nine flags go through one editor, so they are stored together by the single commit.
     * LIMIT_NOTIFICATION and SETTING_MCC_ON_FIRST_CONNECTION are left as they were. Once
     * SHOW_WHILE_USING_PHONE is stored, the derived default in getShowWhileUsingPhone no longer
     * applies.
     */
    public static void saveAllNotificationSettings(Context context, String deviceId,
                                                   NotificationSettings notificationSettings) {
        NSLog.d(TAG, "saveAllNotificationSettings", notificationSettings.toString());
        context = FileEncryptionUtils.getEncryptionContext(context);
        if (context != null) {
            SharedPreferences settingsPref = context.getSharedPreferences(getPrefixFileName(deviceId),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settingsPref.edit();
            editor.putBoolean("IS_ENABLED", notificationSettings.isOn());
            editor.putBoolean("SCREEN_ONOFF", notificationSettings.getTurnOnScreen());
            editor.putBoolean("DETAIL_GESTURE", notificationSettings.getAutoShowDetails());
            editor.putBoolean("NOTIFICATION_INDICATION", notificationSettings.getNotificationIndicator());
            editor.putBoolean("SHOW_WHILE_USING_PHONE", notificationSettings.getShowWhileUsingPhone());
            editor.putBoolean("SHOW_WHILE_WEARING_GEAR", notificationSettings.getShowOnlyWhileWearing());
            editor.putBoolean("SILENT_PHONE_ALERT", notificationSettings.getMuteConnectedPhone());
            editor.putBoolean("SMART_RELAY", notificationSettings.getSmartRelay());
            editor.putBoolean("APPS_INSTALLED_IN_THE_FUTURE", notificationSettings.getAppsInstalledInTheFuture());

            try {
                // commit writes synchronously and reports failure by returning false, so a false
                // result is only logged; the catch covers exceptions thrown during the write.
                boolean result =  editor.commit();
                NSLog.d(TAG, "saveAllNotificationSettings", "result : " + result);
            } catch (Exception e) {
                NSLog.e(TAG, "saveAllNotificationSettings", "Failed save");
            }
        }
    }

    /**
     * Checks the file path given by PathUtil directly and never opens the preferences, so it does
     * not create the file as a side effect.
     */
    public static boolean isExistNotificationSettingsPreference(Context context, String deviceId) {
        File file = new File(PathUtil.getSettingsPreferenceFilePath(context, deviceId));
        boolean result = file.exists();
        NSLog.v(TAG, "isExistNotificationSettingsPreference", "result: "+result);

        return result;
    }

    public static boolean getNotificationOnOff(Context context, String device) {
        return getBooleanData(context, device, "IS_ENABLED" ,DEFAULT_MAIN_SWITCH);
    }

    /**
     * Uses the same IS_ENABLED key that saveAllNotificationSettings fills from isOn().
     */
    public static void saveNotificationOnOff(Context context, String device, boolean value){
        saveBooleanData(context, device, "IS_ENABLED", value);
    }

    public static boolean getShowOnlyWhileWearing(Context context, String device) {
        return getBooleanData(context, device, "SHOW_WHILE_WEARING_GEAR", DEFAULT_SHOW_ONLY_WHILE_WEARING_GEAR);
    }

    public static void saveShowOnlyWhileWearing(Context context, String device, boolean value) {
        saveBooleanData(context, device, "SHOW_WHILE_WEARING_GEAR", value);
    }

    public static boolean getMuteConnectedPhone(Context context, String device) {
        boolean result = getBooleanData(context, device, "SILENT_PHONE_ALERT", DEFAULT_MUTE_CONNECTED_PHONE);
        return result;
    }

    public static void saveMuteConnectedPhone(Context context, String device, boolean value) {
        saveBooleanData(context, device, "SILENT_PHONE_ALERT", value);
    }

    public static boolean getNotificationIndicator(Context context, String device) {
        return getBooleanData(context, device, "NOTIFICATION_INDICATION", DEFAULT_NOTIFICATION_INDICATOR);
    }

    public static void saveNotificationIndicator(Context context, String device, boolean value) {
        saveBooleanData(context, device, "NOTIFICATION_INDICATION", value);
    }

    public static boolean getShowWhileUsingPhone(Context context, String device) {
        // The older limit setting, or the watch's CSC code, decides the default
        boolean defaultSetting = getBooleanData(context, device, "LIMIT_NOTIFICATION", CscUtil.getWatchCscCode(device).equalsIgnoreCase("ATT"));
        // Example: with LIMIT_NOTIFICATION stored as false and no SHOW_WHILE_USING_PHONE key, the
        // result is false whatever the CSC code. With neither key stored and a CSC code of "att"
        // in any letter case, the result is true.
        return getBooleanData(context, device, "SHOW_WHILE_USING_PHONE", defaultSetting);
    }

    public static void saveShowWhileUsingPhone(Context context, String device, boolean value) {
        saveBooleanData(context, device, "SHOW_WHILE_USING_PHONE", value);
    }

    public static boolean getAutoShowDetails(Context context, String device) {
        return getBooleanData(context, device, "DETAIL_GESTURE", DEFAULT_AUTO_SHOW_DETAILS);
    }

    public static void saveAutoShowDetails(Context context, String device, boolean value) {
        saveBooleanData(context, device, "DETAIL_GESTURE", value);
    }

    public static boolean getTurnOnScreen(Context context, String device) {
        return getBooleanData(context, device, "SCREEN_ONOFF", DEFAULT_TURN_ON_SCREEN);
    }

    public static void saveTurnOnScreen(Context context, String device, boolean value) {
        saveBooleanData(context, device, "SCREEN_ONOFF", value);
    }

    public static boolean getSmartRelay(Context context, String device) {
        return getBooleanData(context, device, "SMART_RELAY", DEFAULT_SMART_RELAY);
    }

    public static void saveSmartRelay(Context context, String device, boolean value) {
        saveBooleanData(context, device, "SMART_RELAY", value);
    }

    public static boolean getAppsInstalledInTheFuture(Context context, String device) {
        return  getBooleanData(context, device, "APPS_INSTALLED_IN_THE_FUTURE", DEFAULT_APPS_INSTALLED_IN_THE_FUTURE);
    }

    public static void saveAppsInstalledInTheFuture(Context context, String device, boolean value) {
        saveBooleanData(context, device, "APPS_INSTALLED_IN_THE_FUTURE", value);
    }

    /**
     * Returns null when no MCC has been saved for this device.
     */
    @Nullable
    public static String getMccOnFirstConnection(Context context, String device) {
        return getStringData(context, device, "SETTING_MCC_ON_FIRST_CONNECTION", null);
    }

    public static void saveMccOnFirstConnection(Context context, String device, String value) {
        saveStringData(context, device, "SETTING_MCC_ON_FIRST_CONNECTION", value);
    }

    /**
     * Example: device "abc" gives the file name "abc_NOTI_SETTINGS"; a null device becomes
     * "null_NOTI_SETTINGS" through string concatenation.
     */
    private static String getPrefixFileName(String device) {
        return device + "_NOTI_SETTINGS";
    }

    /**
     * Skips the write without logging a failure when the encryption context is null. apply updates
     * the in-memory preferences at once and writes to disk later, so a following getter call sees
     * the new value straight away.
     */
    private static void saveBooleanData(Context _context, String device, String key, boolean value) {
        NSLog.d(TAG, "saveBooleanData", "key: "+key+", value: "+value);
        Context context = FileEncryptionUtils.getEncryptionContext(_context);
        if (context != null) {
            SharedPreferences notiPref = context.getSharedPreferences(getPrefixFileName(device), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = notiPref.edit();
            editor.putBoolean(key, value);

            try {
                editor.apply();
            } catch (Exception e) {
                NSLog.e(TAG, "saveBooleanData", "Failed key: "+key+", "+e.getMessage());
            }
        }
    }

    /**
     * The default is returned only when the key is absent. A stored value is returned as it is,
     * even if it equals the default.
     */
    private static boolean getBooleanData(Context context, String device, String key, boolean defaultSetting) {
        context = Utils.getEncryptionContext(context);
        SharedPreferences pref = context.getSharedPreferences(getPrefixFileName(device), Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultSetting);
    }

    /**
     * Passing null as the value removes the key, so getMccOnFirstConnection then falls back to its
     * null default.
     */
    private static void saveStringData(Context context, String device, String key, String value) {
        NSLog.d(TAG, "saveStringData", "key: "+key+", value: "+value);

        SharedPreferences settingsPref = Utils.getEncryptionContext(context)
                .getSharedPreferences(getPrefixFileName(device), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingsPref.edit();
        editor.putString(key, value);
        try {
            editor.apply();
        } catch (Exception e) {
            NSLog.e(TAG, "saveStringData", "Failed key: "+key+", "+e.getMessage());
        }
    }

    /**
     * Goes through Utils.getEncryptionContext like the other read path, and returns defaultSetting
     * when the key is absent.
     */
    private static String getStringData(Context context, String device, String key, String defaultSetting) {
        SharedPreferences settingsPref = Utils.getEncryptionContext(context).getSharedPreferences(getPrefixFileName(device), Context.MODE_PRIVATE);
        return settingsPref.getString(key, defaultSetting);
    }

}

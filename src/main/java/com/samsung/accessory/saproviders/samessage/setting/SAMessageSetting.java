/*
 * Chooses where each messaging setting comes from, based on the package name the caller passes. A
 * name equal to SAPackageInfo.getMessagePackageName() reads live values through
 * SASamsungMessgeSetting. The literal package in isAndroidMessage maps only auto-retrieve and
 * group MMS to the cached preferences of SAAndroidMessageSetting. Any other package, including
 * null, gets the caller's defaultValue back without any lookup.
 */
package com.samsung.accessory.saproviders.samessage.setting;

import android.content.Context;

import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;

public class SAMessageSetting {
    
    private static boolean isSamsungMessage(String packageName) {
        // The null guard is needed because equals is called on the argument;
        // getMessagePackageName() is only compared, never dereferenced.
        return null != packageName && packageName.equals(SAPackageInfo.getMessagePackageName());
    }

    private static boolean isAndroidMessage(String packageName) {
        // Calling equals on the literal makes a null packageName return false.
        return "com.google.android.apps.messaging".equals(packageName);
    }
    
    /**
     * isSamsungMessage is tested first, so it wins if both checks ever match; for example, an
     * unrelated package with defaultValue false returns false without reading any setting.
     */
    public static boolean getAutoRetreive(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getAutoRetreive(context);
        }

        if (isAndroidMessage(packageName)) {
            return SAAndroidMessageSetting.getAutoRetrieve(context);
        }
        
        return defaultValue;
    }

    public static boolean getGroupMmsStatus(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getGroupMmsStatus(context);
        }

        if (isAndroidMessage(packageName)) {
            return SAAndroidMessageSetting.getGroupMmsStatus(context);
        }

        return defaultValue;
    }

    /**
     * Only the isSamsungMessage package has notification, vibrate and ringtone values, so the
     * isAndroidMessage package also gets defaultValue here, as does any other package.
     */
    public static boolean getNotificationStatus(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getNotificationStatus(context);
        }
        return defaultValue;
    }

    public static boolean getVibrateStatus(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getVibrateStatus(context);
        }
        return defaultValue;
    }

    /**
     * The returned ringtone can be null even when defaultValue is not, because
     * SASamsungMessgeSetting uses null as its own fallback for ringtone keys.
     */
    public static String getRingtoneValue(Context context, String packageName, String defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getRingtoneValue(context);
        }
        return defaultValue;
    }

    /**
     * The Sim2 variants read separate sim2 keys in SASamsungMessgeSetting; for any other package
     * no per-SIM value exists and defaultValue is returned.
     */
    public static boolean getNotificationStatusSim2(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getNotificationStatusSim2(context);
        }
        return defaultValue;
    }

    public static boolean getVibrateStatusSim2(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getVibrateStatusSim2(context);
        }
        return defaultValue;
    }

    public static String getRingtoneValueSim2(Context context, String packageName, String defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getRingtoneValueSim2(context);
        }
        return defaultValue;
    }

    /**
     * The Info variants read the separate info keys and follow the same dispatch rule.
     */
    public static boolean getInfoNotificationStatus(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getInfoNotificationStatus(context);
        }
        return defaultValue;
    }

    public static boolean getInfoVibrateStatus(Context context, String packageName, boolean defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getInfoVibrateStatus(context);
        }
        return defaultValue;
    }

    public static String getInfoRingtoneValue(Context context, String packageName, String defaultValue) {
        if(isSamsungMessage(packageName)) {
            return SASamsungMessgeSetting.getInfoRingtoneValue(context);
        }
        return defaultValue;
    }
}

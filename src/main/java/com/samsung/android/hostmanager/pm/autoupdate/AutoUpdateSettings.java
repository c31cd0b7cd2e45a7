/*
 * Keeps the auto-update schedule and two user options in preferences through PrefUtils, all stored
 * as strings. The schedule is a single wall-clock timestamp in milliseconds. firstAutoUpdateTime
 * or changeAutoUpdateTime writes it, canStartAutoUpdate compares it with the current time, and
 * getRemainAutoUpdateTime turns it into the delay that AutoUpdateTimer uses for its alarm. The
 * connection and notification options each have a getter with a fallback, a setter, and a
 * setDefault method that writes the fallback only when nothing is stored. When the context is
 * null, every Context-taking method here returns its fallback or writes nothing.
 */
package com.samsung.android.hostmanager.pm.autoupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.File;

public class AutoUpdateSettings {

    private static final String TAG = "GPM::" + "AutoUpdateSettings";

    /* This private just for Test */
    private static final String TEST_FILE_FOLDER = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    private static final String TEST_FILE_NAME_FOR_UPDATE = "go_to_andromeda.test";

    /**
     * Preference key for the next allowed update time, written as String.valueOf of epoch
     * milliseconds and read back with Long.valueOf.
     */
    private static final String AUTO_UPDATE_NEXT_UPDATE_TIME = "NextAutoUpdateTime";

    /**
     * True when no time is stored yet, or when the clock is strictly past the stored time. For a
     * stored 1,000,000, a clock of 1,000,000 gives false and 1,000,001 gives true. A null context
     * gives false, and a stored value that is not a decimal long makes Long.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    public static boolean canStartAutoUpdate(Context context) {
        Log.d(TAG, "canStartAutoUpdate");
        boolean res = false;

        if (context != null) {
            String nextUpdateTime = PrefUtils.getPreference(context, AUTO_UPDATE_NEXT_UPDATE_TIME);
            if (!TextUtils.isEmpty(nextUpdateTime)) {
                res = System.currentTimeMillis() > Long.valueOf(nextUpdateTime) ? true : false;
            } else {
                res = true;
            }
        } else {
            Log.e(TAG, "context is null");
        }

        Log.d(TAG, "canStartAutoUpdate, res [" + res + "]");
        return res;
    }

    /**
     * The next check is placed relative to now. After a success that is now plus 172,800,000 ms,
     * and after a failure now plus 7,200,000 ms.
     */
    public static void changeAutoUpdateTime(Context context, boolean bUpdateSuccess) {
        Log.d(TAG, "changeAutoUpdateTime");

        if (context != null) {
            long nextUpdateTime = System.currentTimeMillis();
            nextUpdateTime += getAutoUpdatePeriod(bUpdateSuccess);

            PrefUtils.updatePreference(context, "none", AUTO_UPDATE_NEXT_UPDATE_TIME,
                    String.valueOf(nextUpdateTime));
        } else {
            Log.e(TAG, "context is null");
        }
    }

    /**
     * Sets the first check to 1,800,000 ms (30 minutes) from now, without using the success or
     * failure periods.
     */
    public static void firstAutoUpdateTime(Context context) {
        Log.d(TAG, "firstAutoUpdateTime");

        if (context != null) {
            long nextUpdateTime = System.currentTimeMillis() + 30 * 60 * 1000;

            PrefUtils.updatePreference(context, "none", AUTO_UPDATE_NEXT_UPDATE_TIME,
                    String.valueOf(nextUpdateTime));
        } else {
            Log.e(TAG, "context is null");
        }
    }

    /**
     * Stored time minus now, so the result goes negative once the time has passed. It is -1 both
     * when nothing is stored and when the context is null.
     */
    public static long getRemainAutoUpdateTime(Context context) {
        Log.d(TAG, "getRemainAutoUpdateTime");
        long remainTime = -1;

        if (context != null) {
            String nextUpdateTime = PrefUtils.getPreference(context, AUTO_UPDATE_NEXT_UPDATE_TIME);
            if (!TextUtils.isEmpty(nextUpdateTime)) {
                remainTime = Long.valueOf(nextUpdateTime) - System.currentTimeMillis();
            }
        } else {
            Log.e(TAG, "context is null");
        }

        Log.d(TAG, "getRemainAutoUpdateTime, remainTime [" + remainTime + "]");
        return remainTime;
    }

    private static final String SETTINGS_AUTO_UPDATE_CONNECTION_SETTING = "ConnectionOption";

    public static void changeAutoUpdateConnectionSetting(Context context, int setting) {
        Log.d(TAG, "changeAutoUpdateConnectionSetting");

        if (context != null) {
            PrefUtils.updatePreference(context, "none",
                    SETTINGS_AUTO_UPDATE_CONNECTION_SETTING, String.valueOf(setting));
        } else {
            Log.e(TAG, "context is null");
        }
    }

    /**
     * Falls back to 1 when nothing is stored or the context is null; a non-numeric stored value
     * makes Integer.valueOf throw.
     */
    public static int getAutoUpdateConnectionSetting(Context context) {
        Log.d(TAG, "getAutoUpdateConnectionSetting");
        int res = 1;

        if (context != null) {
            String strVal = PrefUtils.getPreference(context,
                    SETTINGS_AUTO_UPDATE_CONNECTION_SETTING);
            if (!TextUtils.isEmpty(strVal)) {
                res = Integer.valueOf(strVal);
            }
        } else {
            Log.e(TAG, "context is null");
        }

        Log.d(TAG, "getAutoUpdateConnectionSetting, res [" + res + "]");
        return res;
    }

    /**
     * Writes 1 only when the key is empty, so a value already chosen is kept. A null context is
     * ignored without a log line.
     */
    public static void setDefaultAutoUpdateConnectionSetting(Context context) {
        Log.d(TAG, "setDefaultAutoUpdateConnectionSetting");

        if (context != null) {
            String strVal = PrefUtils.getPreference(context,
                    SETTINGS_AUTO_UPDATE_CONNECTION_SETTING);
            if (TextUtils.isEmpty(strVal)) {
                changeAutoUpdateConnectionSetting(context, 1);
            }
        }
    }

    private static final String SETTINGS_AUTO_UPDATE_NOTIFICATION_SETTING = "AutoUpdateNotificationSetting";

    public static void changeAutoUpdateNotificationSetting(Context context, int setting) {
        Log.d(TAG, "changeAutoUpdateNotificationSetting");

        if (context != null) {
            PrefUtils.updatePreference(context, "none",
                    SETTINGS_AUTO_UPDATE_NOTIFICATION_SETTING, String.valueOf(setting));
        } else {
            Log.e(TAG, "context is null");
        }
    }

    /**
     * Same pattern as the connection option, but with 0 as both the fallback and the default.
     */
    public static int getAutoUpdateNotificationSetting(Context context) {
        Log.d(TAG, "getAutoUpdateNotificationSetting");
        int res = 0;

        if (context != null) {
            String strVal = PrefUtils.getPreference(context,
                    SETTINGS_AUTO_UPDATE_NOTIFICATION_SETTING);
            if (!TextUtils.isEmpty(strVal)) {
                res = Integer.valueOf(strVal);
            }
        } else {
            Log.e(TAG, "context is null");
        }

        Log.d(TAG, "getAutoUpdateNotificationSetting, res [" + res + "]");
        return res;
    }

    public static void setDefaultAutoUpdateNotificationSetting(Context context) {
        Log.d(TAG, "setDefaultAutoUpdateNotificationSetting");

        if (context != null) {
            String strVal = PrefUtils.getPreference(context,
                    SETTINGS_AUTO_UPDATE_NOTIFICATION_SETTING);
            if (TextUtils.isEmpty(strVal)) {
                changeAutoUpdateNotificationSetting(context, 0);
            }
        }
    }

    private static final long APP_AUTO_UPDATE_48HOUR = 48 * 60 * 60 * 1000L;
    private static final long APP_AUTO_UPDATE_2HOUR = 2 * 60 * 60 * 1000;
    private static final long APP_AUTO_UPDATE_30MIN = 30 * 60 * 1000;
    private static final boolean FAKE_UPGRADE = false;

    /**
     * Get the period for auto update (48 hours after success, 2 hours after failure, or the test value)
     */
    private static long getAutoUpdatePeriod(boolean bUpdateSuccess) {
        // isfrequentUpdateCheckNeeded returns false as written, so the 30-minute branches are not
        // taken. The result is 48 hours after a success and 2 hours after a failure.
        long period;
        if (bUpdateSuccess) {
            period = isfrequentUpdateCheckNeeded() ? APP_AUTO_UPDATE_30MIN : APP_AUTO_UPDATE_48HOUR;
        } else {
            period = isfrequentUpdateCheckNeeded() ? APP_AUTO_UPDATE_30MIN : APP_AUTO_UPDATE_2HOUR;
        }
        return period;
    }

    /**
     * Always returns false; its only other effect is the log line.
     */
    public static boolean isfrequentUpdateCheckNeeded() {
        boolean isFrequentUpdate = false;
        Log.d(TAG, "isfrequentCheckNeeded(): isFrequentUpdate = [" + isFrequentUpdate + "]");
        return isFrequentUpdate;
    }

    /**
     * Lists only the top level of external storage and is true when an entry's name matches the
     * test file name, ignoring case. A folder that cannot be listed gives null and therefore
     * false.
     */
    private static boolean isTestMode4Update() {
        boolean bIsTestMode = false;

        File file = new File(TEST_FILE_FOLDER);

        File[] files = file.listFiles();
        if (files != null) {
            int fileNum = files.length;
            for (int i = 0; i < fileNum; i++) {
                File tempFile = files[i];
                if (tempFile.getName().equalsIgnoreCase(TEST_FILE_NAME_FOR_UPDATE)) {
                    bIsTestMode = true;
                    break;
                }
            }
        }
        Log.d(TAG, "isTestMode4Update(): bIsTestMode = [" + bIsTestMode + "]");
        return bIsTestMode;
    }

    /**
     * "1" when the test file is found and "0" otherwise; each call scans the folder again.
     */
    public static String getPD() {
        Log.d(TAG, "getPD()");
        return AutoUpdateSettings.isTestMode4Update() ? "1" : "0";
    }

    public static boolean isFakeUpgrade() {
        return FAKE_UPGRADE;
    }

}

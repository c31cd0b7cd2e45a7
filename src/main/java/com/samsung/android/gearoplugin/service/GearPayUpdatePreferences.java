/*
 * Keeps update settings in the private "download_cache" preferences file: the last seen version
 * with the time it changed, the auto-update type and the auto-update interval. Every setter first
 * reads the stored value and writes through apply only when the new one differs. getInstance
 * lazily creates a single shared instance bound to the first Context it receives.
 */
package com.samsung.android.gearoplugin.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

public class GearPayUpdatePreferences {

    private static final String DOWNLOAD_PREF = "download_cache";
    private static final String DOWNLOAD_SERVICE_STATUS_UPDATE_TIME = "download_service_update_time";
    private static final String DOWNLOAD_SERVICE_RUNNING = "download_service_running";
    private static final String IS_TEST_UPDATE_BY_PARAM = "is_test_update_by_param";
    private static final String AUTO_UPDATE_TYPE = "AutoUpdateType";
    private static final String AUTO_UPDATE_INTERVAL = "AutoUpdateInterval";
    private static final String LAST_VERSION = "LastVersion";
    private static final String LAST_VERSION_SET_TIME = "LastVersionSetTime";

    /**
     * Created on the first getInstance call and reused after that, so later Context arguments are
     * ignored.
     */
    private static GearPayUpdatePreferences mInstance = null;

    private SharedPreferences mSharedPrefs = null;

    /**
     * The public constructor lets callers make extra instances that read and write the same file.
     */
    public GearPayUpdatePreferences(Context context) {
        mSharedPrefs = context.getSharedPreferences(DOWNLOAD_PREF, Context.MODE_PRIVATE);
    }

    public static GearPayUpdatePreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GearPayUpdatePreferences(context);
        }
        return mInstance;
    }

    public void setLastVersion(String version) {
        // TextUtils.equals treats two nulls as equal, and an unset value reads back as "". So
        // setting "" on fresh preferences writes nothing and records no time.
        if (!TextUtils.equals(version, getLastVersion())) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putString(LAST_VERSION, version);
            // The time is only written together with a changed version, so it marks when the
            // version last changed rather than when it was last set.
            editor.putLong(LAST_VERSION_SET_TIME, Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }
    }

    public String getLastVersion() {
        return mSharedPrefs.getString(LAST_VERSION, "");
    }

    public long getLastVersionSetTime() {
        return mSharedPrefs.getLong(LAST_VERSION_SET_TIME, 0);
    }

    public void setAutoUpdateType(int autoUpdateType) {
        // On fresh preferences setAutoUpdateType(1) writes nothing, because the getter already
        // returns the default of 1.
        if (autoUpdateType != getAutoUpdateType()) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putInt(AUTO_UPDATE_TYPE, autoUpdateType);
            editor.apply();
        }
    }

    public int getAutoUpdateType() {
        // 1 when unset. The log helper in GearPayUpdateUtils maps 0, 1 and 2 to Never, WiFi and
        // Whenever.
        return mSharedPrefs.getInt(AUTO_UPDATE_TYPE, 1);
    }

    public void setAutoUpdateInterval(long interval) {
        if (interval != getAutoUpdateInterval()) {
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putLong(AUTO_UPDATE_INTERVAL, interval);
            editor.apply();
        }
    }

    public long getAutoUpdateInterval() {
        // 0 when no interval has been stored.
        return mSharedPrefs.getLong(AUTO_UPDATE_INTERVAL, 0);
    }
}

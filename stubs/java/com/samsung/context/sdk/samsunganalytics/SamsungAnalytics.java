// Stand-in for the vendor analytics SDK: no log leaves the phone; sent logs are checked and written to logcat only.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SamsungAnalytics {
    private static final String TAG = "SamsungAnalytics";
    private static SamsungAnalytics sInstance;

    private final Application mApplication;
    private final Configuration mConfiguration;
    private final Map<String, Set<String>> mSettingPrefs = new HashMap<String, Set<String>>();
    private boolean mAutoActivityTracking = false;

    private SamsungAnalytics(Application application, Configuration configuration) {
        mApplication = application;
        mConfiguration = configuration;
    }

    public static synchronized void setConfiguration(Application application, Configuration configuration) {
        if (application == null || configuration == null) {
            throw new AnalyticsException("Invalid application or configuration");
        }
        if (sInstance == null) {
            sInstance = new SamsungAnalytics(application, configuration);
        }
    }

    /** Hands out the instance made by setConfiguration; before it, every log is refused. */
    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) {
            return new SamsungAnalytics(null, null);
        }
        return sInstance;
    }

    /** Returns 0 when the log is accepted, -1 when the SDK is not set up or the log is empty. */
    public int sendLog(Map<String, String> log) {
        if (mConfiguration == null) {
            Log.w(TAG, "sendLog: not configured");
            return -1;
        }
        if (log == null || log.isEmpty()) {
            return -1;
        }
        Log.d(TAG, "log " + log);
        return 0;
    }

    public void enableAutoActivityTracking() {
        if (mConfiguration == null) {
            throw new AnalyticsException("SamsungAnalytics is not configured");
        }
        mAutoActivityTracking = true;
    }

    public void registerSettingPref(Map<String, Set<String>> settingPrefs) {
        if (mConfiguration == null) {
            throw new AnalyticsException("SamsungAnalytics is not configured");
        }
        if (settingPrefs != null) {
            mSettingPrefs.putAll(settingPrefs);
        }
    }
}

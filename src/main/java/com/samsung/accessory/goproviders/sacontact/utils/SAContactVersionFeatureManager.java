/*
 * Process-wide singleton that remembers what the connected consumer reported: its version and its
 * maximum call and message counts. Values are cached in static fields and also persisted in the
 * private SharedPreferences "contact_version_preference". Each accessor calls initializing() until
 * it succeeds, and initializing() opens the preferences only once the user is unlocked. Before
 * that point, setters update only the static cache. Getters read the preferences only when the
 * cache holds nothing usable, meaning an empty version or a negative count.
 * isIndicateNeededForOOBESync compares the resulting consumer version with 1.27.
 */
package com.samsung.accessory.goproviders.sacontact.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;

public class SAContactVersionFeatureManager {
    private static String TAG = "SAContactVersionFeatureManager";
    private static SAContactVersionFeatureManager sInstance = null;

    /**
     * Version of this side, returned unchanged by getProviderVersion.
     */
    private static String PROVIDER_VERSION = "1.35";
    /**
     * Returned when no consumer version is known; it parses to 0.0, so the OOBE check is false.
     */
    private static String UNKNOWN_VERSION = "0.0";
    /**
     * Static, and set only after the preferences are opened, so every accessor retries
     * initializing() until the user is unlocked.
     */
    private static boolean sIsInitialized = false;
    private static String versionFromConsumer;
    /**
     * -1 means the value has not been loaded or set yet in this process.
     */
    private static int callMaxCount = -1;
    private static int msgMaxCount = -1;

    private Context mContext = null;
    private SharedPreferences mPrefs;

    private SAContactVersionFeatureManager() {

    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized SAContactVersionFeatureManager getInstance() {
        if (sInstance == null) {
            sInstance = new SAContactVersionFeatureManager();
        }
        return sInstance;
    }

    public void initializing() {
        SAContactB2LogUtil.I(TAG, "initializing()");
        Context appContext = HMApplication.getAppContext();
        Context applicationContext = appContext.getApplicationContext();
        mContext = applicationContext;
        // While locked, mContext is stored but mPrefs stays null and sIsInitialized stays false.
        if (!FileEncryptionUtils.isUserUnlocked(applicationContext)) {
            return;
        }
        mPrefs = applicationContext.getSharedPreferences("contact_version_preference", Context.MODE_PRIVATE);
        sIsInitialized = true;
    }

    public String getProviderVersion() {
        return PROVIDER_VERSION;
    }

    /**
     * Only the stored value is blanked. The static cache is left as it is, so getConsumerVersion
     * in this process keeps returning the cached version until it is set again.
     */
    public void resetVersionPreference() {
        if (!sIsInitialized) {
            initializing();
        }

        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("consumer_version", "");
            editor.apply();
        }
    }

    /**
     * Lookup order is the cache, then the preferences, then "0.0". A blank stored value left by
     * resetVersionPreference also yields "0.0".
     */
    private String getConsumerVersion() {
        if (!sIsInitialized) {
            initializing();
        }

        if (TextUtils.isEmpty(versionFromConsumer)) {
            if (mPrefs != null)
                versionFromConsumer = mPrefs.getString("consumer_version", null);
            if (TextUtils.isEmpty(versionFromConsumer)) {
                return UNKNOWN_VERSION;
            }
        }
        SAContactB2LogUtil.I(TAG, "getConsumerVersion = " + versionFromConsumer);
        return versionFromConsumer;
    }

    /**
     * The cache is updated even when the preferences are unavailable, so the value lasts for this
     * process but not across a restart.
     */
    public void setConsumerVersion(String maxVersion) {
        SAContactB2LogUtil.secF(TAG, "setConsumerVersion : " + maxVersion);

        if (!sIsInitialized) {
            initializing();
        }

        versionFromConsumer = maxVersion;
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("consumer_version", maxVersion);
            editor.apply();
        }
    }

    /**
     * Only logs the feature string; nothing is stored.
     */
    public void setConsumerFeature(String feature) {
        SAContactB2LogUtil.I(TAG, "setConsumerFeature : " + feature);
    }

    public void setCallMaxCount(int count) {
        SAContactB2LogUtil.secF(TAG, "setCallMaxCount : " + count);

        if (!sIsInitialized) {
            initializing();
        }

        callMaxCount = count;
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt("callMaxCount", count);
            editor.apply();
        }
    }

    /**
     * If the count was never set and the preferences are available, it loads 500 and caches it. If
     * the preferences are null, the getter returns -1 instead.
     */
    public int getCallMaxCount() {
        if (!sIsInitialized) {
            initializing();
        }
        int callMaxCountDef = 500;
        if (callMaxCount < 0) {
            if (mPrefs != null)
                callMaxCount = mPrefs.getInt("callMaxCount", callMaxCountDef);
        }

        SAContactB2LogUtil.I(TAG, "getCallMaxCount = " + callMaxCount);
        return callMaxCount;
    }

    public void setMessageMaxCount(int count) {
        SAContactB2LogUtil.secF(TAG, "setMessageMaxCount : " + count);
        if (!sIsInitialized) {
            initializing();
        }
        msgMaxCount = count;
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putInt("msgMaxCount", count);
            editor.apply();
        }
    }

    /**
     * Follows the same rules as getCallMaxCount: a default of 500 from the preferences, or -1
     * while they are unavailable.
     */
    public int getMessageMaxCount() {
        if (!sIsInitialized) {
            initializing();
        }
        int msgMaxCountDef = 500;
        if (msgMaxCount < 0) {
            if (mPrefs != null)
                msgMaxCount = mPrefs.getInt("msgMaxCount", msgMaxCountDef);
        }

        SAContactB2LogUtil.I(TAG, "getMessageMaxCount = " + msgMaxCount);
        return msgMaxCount;
    }

    public boolean isIndicateNeededForOOBESync() {
        // The version is compared as a decimal number: "1.3" gives true, "0.0" gives false, and a
        // non-numeric string throws NumberFormatException.
        return Double.parseDouble(getConsumerVersion()) >= 1.27;
    }
}

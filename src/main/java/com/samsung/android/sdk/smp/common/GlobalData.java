/*
 * Keeps process-wide SDK settings in one lazily created instance. initialize records the app id
 * and any init options. printInitOptions logs them, and saveInitDataToPref writes the app id, the
 * user opt-in flag and the other id to preferences. Getters fall back to PrefManager while a field
 * is still null and cache what they read, so values set in an earlier run are still available
 * without a new initialize. Flags are held as the text "true" or "false" and compared with equals,
 * so any other text reads as false.
 */
package com.samsung.android.sdk.smp.common;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.storage.PrefManager;

public class GlobalData {
    private static final String TAG = GlobalData.class.getSimpleName();
    private static GlobalData mGlobalData = null;
    private String mDebugMode = null;
    private String mUserBasedOptIn = null;
    private String mSppAppId = null;
    private String mMultiProcessMode = null;
    private String mAppId = null;
    private String mPushType = null;
    private final String VALUE_TRUE = "true";
    private final String VALUE_FALSE = "false";

    private GlobalData() {

    }

    /**
     * Creates the single instance on first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static GlobalData getInstance() {
        if (mGlobalData == null) {
            synchronized (GlobalData.class) {
                if (mGlobalData == null)
                    mGlobalData = new GlobalData();
            }
        }
        return mGlobalData;
    }

    void initialize(String appId, SmpInitOptions options) {
        mAppId = appId;
        // With no options, only the app id is set; the other fields stay null, so their getters
        // later read from preferences.
        if (options == null) return;

        if (options.has(SmpInitOptions.Option.ENABLE_DEBUG_MODE)) {
            mDebugMode = options.get(SmpInitOptions.Option.ENABLE_DEBUG_MODE);
            // Logging is switched on only for the exact text "true"; any other value, including
            // "TRUE", turns it off.
            SmpLog.enableLog(VALUE_TRUE.equals(mDebugMode));
        }
        if (options.has(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN)) {
            mUserBasedOptIn = options.get(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN);
        }
        if (options.has(SmpInitOptions.Option.SPP_APPID)) {
            mSppAppId = options.get(SmpInitOptions.Option.SPP_APPID);
        }
        if (options.has(SmpInitOptions.Option.MULTI_PROCESS_MODE)) {
            mMultiProcessMode = options.get(SmpInitOptions.Option.MULTI_PROCESS_MODE);
        }
    }

    void printInitOptions() {
        SmpLog.i(TAG, "===== init options =====");
        if (mDebugMode != null) {
            SmpLog.i(TAG, "DEBUG : " + mDebugMode);
        }
        if (mUserBasedOptIn != null) {
            SmpLog.i(TAG, "USER_OPT_IN : " + mUserBasedOptIn);
        }
        if (mSppAppId != null) {
            // Logs only whether the id is non-empty, never its value.
            SmpLog.i(TAG, "SPP_AID : " + !TextUtils.isEmpty(mSppAppId));
        }
        if (mMultiProcessMode != null) {
            SmpLog.i(TAG, "MULTI_PROCESS : " + mMultiProcessMode);
        }
    }

    /**
     * Only values set by initialize are written; a null field means the option was absent, and the
     * stored value is left as it was.
     */
    void saveInitDataToPref(Context context) {
        PrefManager pref = new PrefManager(context);
        if (mAppId != null) {
            pref.setAID(getAppId(context));
        }
        if (mUserBasedOptIn != null) {
            pref.setUserBasedOptinEnabled(isUserBasedOptIn(context));
        }
        if (mSppAppId != null) {
            pref.setSppAppId(getSppAppId(context));
        }
    }

    public String getAppId(Context context) {
        if (mAppId == null) {
            mAppId = new PrefManager(context).getAID();
        }
        return mAppId;
    }

    boolean isUserBasedOptIn(Context context) {
        // Without an init option, the first call reads the stored boolean and caches it as text,
        // so later calls skip preferences.
        if (mUserBasedOptIn == null) {
            boolean value = new PrefManager(context).getUserBasedOptinEnabled();
            mUserBasedOptIn = value ? VALUE_TRUE : VALUE_FALSE;
        }
        return VALUE_TRUE.equals(mUserBasedOptIn);
    }

    public String getSppAppId(Context context) {
        if (mSppAppId == null) {
            mSppAppId = new PrefManager(context).getSppAppId();
        }
        return mSppAppId;
    }

    boolean isDebugMode() {
        return VALUE_TRUE.equals(mDebugMode);
    }

    public boolean isMultiprocessMode() {
        return VALUE_TRUE.equals(mMultiProcessMode);
    }

    public void setPushToken(Context context, String token) {
        // The token has no in-memory copy, so getPushToken reads preferences on every call.
        new PrefManager(context).setPushToken(token);
    }

    public String getPushToken(Context context) {
        return new PrefManager(context).getPushToken();
    }

    public void setPushType(Context context, String pushType) {
        // The field is updated before storing, so getPushType returns the new value without a
        // preferences read.
        mPushType = pushType;
        new PrefManager(context).setPushType(pushType);
    }

    public String getPushType(Context context) {
        if (mPushType == null) {
            mPushType = new PrefManager(context).getPushType();
        }
        return mPushType;
    }
}

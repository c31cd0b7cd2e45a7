/*
 * A singleton that keeps the write-SMS app-op allowed for a fixed plugin package under this app's
 * own uid. getPermissionWithoutRef checks the current mode through AppOpsInterface and sets
 * MODE_ALLOWED when it is not already allowed. setObserver registers an observer on the
 * sms_default_application secure setting, so each change to the default SMS app triggers another
 * grant attempt.
 */
package com.samsung.accessory.saproviders.samessage;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.app.watchmanager.plugin.libfactory.appsoperation.AppOpsManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;

public class SATelephonyPermission {
    private static SATelephonyPermission sInstance = null;
    private Context mContext = null;
    private AppOpsManager mAppOps = null;

    private int mUid;
    public static final String TAG = "GM/SATelephonyPermission";

    private static final String SMS_DEFAULT_APPLICATION = "sms_default_application";
    private static final String GEAR_PLUGIN_PACKAGE = "com.samsung.android.gearrplugin";

    private DefaultSmsApplicatProviderObserver mDefaultSmsSettingObserver;

    /**
     * The uid comes from this app's ApplicationInfo; mAppOps may be null if the service lookup
     * fails.
     */
    private SATelephonyPermission(Context context) {
        mContext = context;
        mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        mUid = appInfo.uid;
    }

    /**
     * Synchronized creation; only the first caller's context is kept and later contexts are
     * ignored.
     */
    public synchronized static SATelephonyPermission getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SATelephonyPermission(context);
        }
        return sInstance;
    }

    /**
     * The observer object is created once, so its callbacks run on the handler passed in the first
     * call.
     */
    public void setObserver(Handler handler) {
        if (mDefaultSmsSettingObserver == null) {
            mDefaultSmsSettingObserver = new DefaultSmsApplicatProviderObserver(handler);
        }
        mContext.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(SMS_DEFAULT_APPLICATION), false,
                mDefaultSmsSettingObserver);
    }

    /**
     * Returns true whenever app ops and context are available, even if setting the mode throws;
     * false only when either one is missing.
     */
    public boolean getPermissionWithoutRef() {
        if (mAppOps != null && mContext != null) {
            AppOpsInterface oi = AppOpsManagerFactory.get();
            if (oi.checkOpWriteSms(mAppOps, mUid, GEAR_PLUGIN_PACKAGE) == AppOpsManager.MODE_ALLOWED) {
                Log.d(TAG, "Already have a write permission");
            } else {
                try {
                    oi.setModeWriteSms(mAppOps, mUid, GEAR_PLUGIN_PACKAGE, AppOpsManager.MODE_ALLOWED);
                    Log.d(TAG, "get write permission");
                } catch (Exception e) {
                    Log.d(TAG, "setMode exception");
                }
            }
        } else {
            Log.d(TAG, "cannot get write permission");
            return false;
        }

        return true;
    }

    /**
     * Works through getInstance, so the context is used only if no instance exists yet.
     */
    public void startOperationModeMonitor(Context context) {
        Log.d(TAG, "start operation mode monitor");
        getInstance(context).getPermissionWithoutRef();
    }

    private class DefaultSmsApplicatProviderObserver extends ContentObserver {
        public DefaultSmsApplicatProviderObserver(Handler handler) {
            super(handler);
        }

        /**
         * Any change to the observed setting re-runs the grant through the singleton.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "Sms Default application changed");
            Log.e(TAG, "########## OP_WRITE_SMS mode changed, get permission force #########");
            SATelephonyPermission.getInstance(mContext).getPermissionWithoutRef();
        }
    }

}

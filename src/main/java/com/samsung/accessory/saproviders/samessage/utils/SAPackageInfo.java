/*
 * Resolves and caches facts about messaging packages: which package serves as the Samsung message
 * app, whether Android Messages is a preloaded system app, whether the message app's version is
 * new enough, and whether a given activity exists. sMessagePackageName is computed when the class
 * loads and refreshed by updateMessagePackageName. sIsAmPreloaded stays false until
 * updateAmPreloaded runs on a Samsung device. SAMessageDefaultChecker and others read these cached
 * values instead of querying the package manager each time.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.samsung.accessory.saproviders.SAProvidersApp;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

public class SAPackageInfo {
    private final static long NEW_MESSAGE_MIN_VERSION = 500000000L;
    public final static String ACTIVITY_CONVERSATION_COMPOSER = "com.android.mms.ui.ConversationComposer";
    public final static String ACTIVITY_MISSED_MESSAGE = "com.android.mms.cover.MissedMsgActivity";
    public final static String DATA_CREATE_PKG = "com.sec.android.app.DataCreate";
    public final static String SMART_SWITCH_PC_PKG = "com.wssnps";
    public final static String SMART_SWITCH_MOBILE_PKG = "com.sec.android.easyMover";
    public final static String SCLOUD_PKG = "com.samsung.android.scloud";
    public final static String ANDROID_MESSAGE_PKG = "com.google.android.apps.messaging";
    public final static String VZW_MESSAGE_PLUS_PACKAGE = "com.verizon.messaging.vzmsgs";

    /**
     * Filled in during class initialization with the application context available at that moment.
     * getMessagePackageName also handles a null context.
     */
    private static String sMessagePackageName = getMessagePackageName(SAProvidersApp.getContext());
    private static final String TAG = "GM/PackageInfo";

    public static  String getMessagePackageName() {
        return sMessagePackageName;
    }

    public static void updateMessagePackageName(Context context){
        sMessagePackageName = getMessagePackageName(context);
    }

    private static boolean sIsAmPreloaded = false;

    /**
     * Non-Samsung devices always get com.android.mms. On Samsung devices, the floating-feature
     * setting names the package. If that setting differs from the default, it is returned only
     * when the package manager finds it installed. Example: the setting names a package that is
     * not installed, so NameNotFoundException resets the result to com.android.mms. With a null
     * context, the configured name is returned without this check.
     */
    private static String getMessagePackageName(Context context) {
        if (SharedCommonUtils.isSamsungDevice()) {
            final String default_pkg = "com.android.mms";
            String targetPkg = default_pkg;
            targetPkg = FloatingFeatureFactory.get().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");

            if (default_pkg.equals(targetPkg)) {
                return default_pkg;
            }

            if (context == null) {
                return targetPkg != null ? targetPkg : default_pkg;
            }

            try {
                context.getPackageManager().getPackageInfo(targetPkg, 0);
            } catch (NameNotFoundException e) {
                targetPkg = default_pkg;
            }

            return targetPkg;
        }

        return "com.android.mms";
    }

    /**
     * Returns true when the package manager resolves the exact package and class pair.
     * NameNotFoundException is logged and yields false.
     */
    public static boolean isInstalledActivity(Context context, String packageName,
            String className) {
        try {
            context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, className), 0);
            Log.v(TAG, className + " is installed");
            return true;
        } catch (NameNotFoundException e) {
            Log.v(TAG, "NameNotFoundException " + className + " is not installed");
        }

        return false;
    }

    /**
     * Below API 23 this is always false. Otherwise the message package's version code must be at
     * least NEW_MESSAGE_MIN_VERSION. Example: 500000000 gives true, 499999999 gives false. Any
     * exception, including a missing package, also gives false.
     */
    public static boolean isNewMessageInstalled(Context context) {
        boolean ret = false;
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return ret;
        }
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();

        if (pm == null) {
            Log.e(TAG, "isNewMessageClientInstalled : pm = null");
            return false;
        }

        try {
            pi = pm.getPackageInfo(SAPackageInfo.getMessagePackageName(), 0);
            // getLongVersionCode is used from API 30 and the int versionCode below that; both are
            // compared with the same long threshold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(pi != null && pi.getLongVersionCode() >= NEW_MESSAGE_MIN_VERSION) {
                    ret = true;
                }
            } else {
                if(pi != null && pi.versionCode >= NEW_MESSAGE_MIN_VERSION) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isNewMessageClientInstalled : can't get package info of message");
        }
        Log.d(TAG, "isNewMessageClientInstalled : " + ret);

        return ret;
    }

    /**
     * On non-Samsung devices the cached flag is left as it was, which is false unless set earlier.
     */
    public static void updateAmPreloaded(Context context) {
        if (SharedCommonUtils.isSamsungDevice())
            sIsAmPreloaded = checkAmPreloaded(context);
    }

    /**
     * True only when Android Messages is installed and carries FLAG_SYSTEM. An installed but
     * user-added copy gives false.
     */
    private static boolean checkAmPreloaded(Context context) {
        try {
            ApplicationInfo appInfoAm = context.getPackageManager().getApplicationInfo(ANDROID_MESSAGE_PKG, 0);
            return (appInfoAm.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (NameNotFoundException e) {
            Log.e(TAG, "getAMPreloaded e : " + e.getMessage());
        }
        return false;
    }

    public static boolean isAmPreloaded() {
        return sIsAmPreloaded;
    }

    /**
     * Matches add, remove and change broadcasts whose data is package:<name>, as a literal match
     * for the message package. The name is read when the filter is built, so a later
     * updateMessagePackageName does not change filters that already exist.
     */
    public static IntentFilter getMessagePackageIntentFilter() {
        IntentFilter pkgr_filter = new IntentFilter();
        pkgr_filter.addDataScheme("package");
        pkgr_filter.addDataSchemeSpecificPart(getMessagePackageName(), 0);
        pkgr_filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgr_filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgr_filter.addAction(Intent.ACTION_PACKAGE_CHANGED);

        return pkgr_filter;
    }

}

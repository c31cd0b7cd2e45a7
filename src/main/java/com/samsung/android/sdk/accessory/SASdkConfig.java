/*
 * Reads the installed accessory framework's version from the package manager and keeps it, with
 * other framework limits, in static fields that the rest of the SDK reads. The constructor is the
 * only code here that fills the installed version and name. It then probes whether the framework
 * exposes a service for the thin-SDK interface. Until a constructor call succeeds, the getters
 * return the defaults: version 1, an empty name and zero lengths. The feature checks compare
 * either the installed version or the separately set active version against fixed thresholds.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.samsung.accessory.api.ISAFrameworkManagerV2;

import java.util.List;

public final class SASdkConfig {
    /**
     * Not final, so one assignment here changes the package used by both the constructor's version
     * lookup and the thin-SDK service query.
     */
    public static String ACCESSORY_FRAMEWORK_PACKAGE = "com.samsung.accessory";
    public static final int OLD_VERSION_CODE = 6;
    public static final int SDK_VERSION_CODE_1 = 1;
    public static final int SDK_VERSION_CODE_2 = 2;
    public static final int SDK_VERSION_CODE_3 = 3;
    public static final int SDK_VERSION_CODE_4 = 4;
    public static final int SDK_VERSION_CODE_5 = 5;
    public static final int SDK_VERSION_CODE_6 = 6;
    public static final int SDK_VERSION_CODE_7 = 7;
    public static final int SDK_VERSION_CODE_8 = 8;
    public static final int SDK_VERSION_CODE_9 = 9;
    public static final String VERSION_NAME = "2.6.5";
    public static final int VERSION_CODE = 9;
    public static final String REVISION = "1";
    public static final int ACCESSORY_FRAMEWORK_VERSION_PRELOADED = 321;
    /**
     * isMxduSupported and isMexSupported compare against literals equal to this constant and the
     * message-service constant (205 and 407), not against the fields themselves.
     */
    public static final int ACCESSORY_FRAMEWORK_VERSION_MXDU_SUPPORT = 205;
    public static final int ACCESSORY_FRAMEWORK_VERSION_2 = 2;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SDK_UPDATE_SUPPORT = 298;
    public static final int ACCESSORY_FRAMEWORK_VERSION_MESSAGE_SERVICE_SUPPORT = 407;
    public static final int ACCESSORY_FRAMEWORK_VERSION_RECEIVER_RECYCLING_SUPPORT = 79;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SENDER_RECYCLING_SUPPORT = 75;
    public static final int ACCESSORY_FRAMEWORK_VERSION_SCS_PEER_ID = 71;
    static final int ACCESSORY_FRAMEWORK_VERSION_1 = 1;
    static final String STRING_ENCODING = "UTF-8";
    static final int PEER_AGENT_FEATURE_NOT_AVAILABLE = 0;
    static final int PEER_FEATURE_AVAILABLE = 1;
    static final int PEER_FWK_FEATURE_NOT_AVAILABLE = 2;
    private static final String TAG = "[SA_SDK]SASdkConfig";
    /**
     * Set only by the constructor from the package's versionCode; for example, a framework at 300
     * makes isMxduSupported true and isMexSupported false.
     */
    private static int sFrameworkVersion = 1;
    private static String sFrameworkVersionName = "";
    private static int sFrameworkMaxHeaderLen = 0;
    private static int sFrameworkMaxMsgHeaderLen = 0;
    private static int sFrameworkMaxFooterLen = 0;
    private static int sFrameworkProcessId = 0;
    /**
     * Only ever set to true here, so a later failed probe leaves an earlier true in place.
     */
    private static boolean sFrameworkSupported = false;
    /**
     * Kept apart from the installed version and changed only through setActiveFrameworkVersion; it
     * starts at 1, so active-version checks fail until something sets it.
     */
    private static int sActiveFrameworkVersion = 1;

    /**
     * Each successful call overwrites the shared static version fields, so every instance sees the
     * values from the latest construction.
     */
    public SASdkConfig(Context context) throws SAException {
        if (context == null) {
            throw new IllegalArgumentException("Invalid Context");
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(ACCESSORY_FRAMEWORK_PACKAGE, 0);
            if (pInfo != null) {
                sFrameworkVersion = pInfo.versionCode;
                sFrameworkVersionName = pInfo.versionName;
                Log.i(TAG, "Accessory Framework:" + pInfo.versionName + " Accessory SDK:2.6.5 r1");
            } else {
                Log.e(TAG, "Accessory Framework Not installed");
                // A null PackageInfo is reported with the same exception and code as a missing
                // package.
                throw new SAException(2, "Accessory Framework Not installed");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Accessory Framework Not installed");
            throw new SAException(2, "Accessory Framework Not installed");
        }
        // Reached only after the version is recorded, since both failure paths above throw before
        // this line.
        checkIfThinSdkSupported(pm);
    }

    private void checkIfThinSdkSupported(PackageManager pm) {
        Intent intent = new Intent(ISAFrameworkManagerV2.class.getName());
        intent.setPackage(ACCESSORY_FRAMEWORK_PACKAGE);
        // The intent names the thin-SDK manager interface and is limited to the framework package,
        // so any match means that package offers the service.
        List<ResolveInfo> list = pm.queryIntentServices(intent, 32);
        if (list == null || list.size() == 0) {
            Log.w(TAG, "Accessory framework does not support thin-sdk");
            return;
        }
        sFrameworkSupported = true;
    }

    /**
     * Looks up the calling app's own package and returns true only if the accessory framework
     * permission string appears in its requestedPermissions array; a null manager, null info, null
     * array or a missing package all return false.
     */
    static boolean checkAccessoryPermission(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.w(TAG, "Package Manager is null");
                return false;
            }
            PackageInfo pInfo = pm.getPackageInfo(packageName, 4096);
            if (pInfo == null) {
                Log.w(TAG, "PackageInfo is null");
                return false;
            }
            String[] pmissions = pInfo.requestedPermissions;
            if (pmissions == null) {
                return false;
            }
            // Holds the index of the first matching entry, or -1 if the loop ends without a match;
            // only whether it stays -1 is used.
            int permission = -1;
            int i = 0;
            while (true) {
                if (i >= pmissions.length) {
                    break;
                } else if ("com.samsung.accessory.permission.ACCESSORY_FRAMEWORK".equals(pmissions[i])) {
                    permission = i;
                    break;
                } else {
                    i++;
                }
            }
            if (permission == -1) {
                Log.w(TAG, "Accessory service permission not granted for Package" + packageName);
                return false;
            }
            Log.i(TAG, "Accessory service permission available for Package" + packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Admin Permission check failed for Package" + packageName);
            return false;
        }
    }

    static void setFrameworkProcessId(int processid) {
        sFrameworkProcessId = processid;
    }

    static int getFrameworkProcessid() {
        return sFrameworkProcessId;
    }

    static void setFrameworkMaxHeaderLength(int len) {
        sFrameworkMaxHeaderLen = len;
    }

    static void setFrameworkMaxMsgHeaderLength(int len) {
        sFrameworkMaxMsgHeaderLen = len;
    }

    static int getFrameworkMaxHeaderLength() {
        return sFrameworkMaxHeaderLen;
    }

    static int getFrameworkMaxMsgHeaderLength() {
        return sFrameworkMaxMsgHeaderLen;
    }

    static void setFrameworkMaxFooterLength(int len) {
        sFrameworkMaxFooterLen = len;
    }

    static int getFrameworkMaxFooterLength() {
        return sFrameworkMaxFooterLen;
    }

    public static int getFrameworkVersion() {
        return sFrameworkVersion;
    }

    public static String getsFrameworkVersionName() {
        return sFrameworkVersionName;
    }

    public static int getActiveFrameworkVersion() {
        return sActiveFrameworkVersion;
    }

    public static void setActiveFrameworkVersion(int version) {
        sActiveFrameworkVersion = version;
    }

    static boolean isThinSdkSupported() {
        return sFrameworkSupported;
    }

    static boolean isMexSupported() {
        return sFrameworkVersion >= 407;
    }

    static boolean isActiveFrameworkMexSupported() {
        return sActiveFrameworkVersion >= 407;
    }

    static boolean isMxduSupported() {
        return sFrameworkVersion >= 205;
    }

    static boolean isFileTransferSupported() {
        return sFrameworkVersion >= 218;
    }

    /**
     * Logs on every call and checks the active version, not the installed one, so it returns false
     * until setActiveFrameworkVersion passes a value of 418 or more.
     */
    public static boolean isNewFTVersionSupported() {
        Log.i(TAG, "Active F/W version is " + sActiveFrameworkVersion);
        return sActiveFrameworkVersion >= 418;
    }

    static String getStringEncoding() {
        return "UTF-8";
    }
}

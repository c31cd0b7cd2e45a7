/*
 * Helpers for notification sync covering three areas: platform and carrier checks, lookup of
 * installed cell-broadcast and messaging packages, and a two-way cache between package names and
 * their SHA-256 hex hashes. setPackageNameInHashMap fills both maps together, and
 * getRealPackageName reads the hash-to-name side. isMatchedPackage fills the name-to-hash side on
 * demand before comparing a real name with a hashed one. The maps are static and last for the
 * process until clearPackageNameHashMap empties both. A string is treated as hashed purely because
 * its length is 64 characters.
 */
package com.samsung.android.hostmanager.sharedlib.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

import java.util.HashMap;

public class NotificationSharedUtil {
    private static final String TAG = "Notification_Encryption: " + NotificationSharedUtil.class.getSimpleName();
    /**
     * Kept in step with realToEncryptedPackageMap: each put into one is paired with a put into the
     * other, and both are cleared together.
     */
    private static final HashMap<String, String> encryptedToRealPackageMap = new HashMap<>();
    private static final HashMap<String, String> realToEncryptedPackageMap = new HashMap<>();
    private static int encryptedStringLen = 64; // 64 hex characters for SHA-256

    public static boolean isSupportMuteConnectedPhone() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * From Android 11 (R) on, returns the Google receiver if it is installed, otherwise the AOSP
     * one. On older releases, or when neither is installed, it returns the empty string, never
     * null.
     */
    public static String getCellBroadCastPackage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (checkApkExist(context, GOOGLE_CELLBROADCASTRECEIVER))
                return GOOGLE_CELLBROADCASTRECEIVER;
            else if (checkApkExist(context, ANDROID_CELLBROADCASTRECEIVER))
                return ANDROID_CELLBROADCASTRECEIVER;
        }
        return "";
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false. A null context or an empty name also gives false.
     */
    private static boolean checkApkExist(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True for any device whose sales code is not in the list that isUSA checks. Each call
     * re-reads the system property.
     */
    public static boolean isSupportCmasNotiSync() {
        if (!NotificationSharedUtil.isUSA()) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isUSA() {
        // Stores the property in the static sBuildcarrier that is() compares against, so is() must
        // run after this assignment.
        sBuildcarrier = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
        return NotificationSharedUtil.is("VZW",
                "ATT",
                "TMB",
                "SPR", "BST", "VMU", "XAS", "USC", "ACG", "AIO", "LRA", "TFN", "TMK", "XAR", "GUM", "XAA", "XAG", "CCT",
                "TFO", "TFA", "TFV", "TFC", "CHA", "ATC");
    }

    /**
     * Checks sBuildcarrier against each designator with an exact, case-sensitive match. An empty
     * argument list gives false, and a null sBuildcarrier matches nothing.
     */
    private static boolean is(String... designators) {
        if (designators != null && designators.length > 0) {
            for (String each : designators) {
                if (each.equals(sBuildcarrier)) return true;
            }
        }
        return false;
    }
  
    private static final String GOOGLE_CELLBROADCASTRECEIVER = "com.google.android.cellbroadcastreceiver";
    private static final String ANDROID_CELLBROADCASTRECEIVER = "com.android.cellbroadcastreceiver";
    private static final String ANDROID_MESSAGE_PKG = "com.google.android.apps.messaging";
    private static String sBuildcarrier;

    /**
     * True only when the messaging package is installed and carries FLAG_SYSTEM; a package that is
     * not installed gives false.
     */
    public static boolean checkAmPreloaded(Context context) {
        boolean isPreloaded = false;
        try {
            isPreloaded = ((context.getPackageManager().getApplicationInfo(ANDROID_MESSAGE_PKG, 0).flags
                    & ApplicationInfo.FLAG_SYSTEM) != 0);
        } catch (PackageManager.NameNotFoundException nameNotFound) {
            return false;
        }
        return isPreloaded;
    }
    
    /**
     * Case-insensitive comparison with the messaging package name; pkg_name must be non-null.
     */
    public static boolean isAndroidMessage(String pkg_name) {

        return pkg_name.equalsIgnoreCase(ANDROID_MESSAGE_PKG);
    }
    
    public static void clearPackageNameHashMap() {
        Log.i(TAG, "clearPackageNameHashMap: is called.");
        encryptedToRealPackageMap.clear();
        realToEncryptedPackageMap.clear();
    }

    public static void setPackageNameInHashMap(String packageName) {
        // This method puts each pair of real package name string and encrypted package name string into the map.
        if (packageName != null && !TextUtils.isEmpty(packageName)) {
            Log.i(TAG, "setPackageNameInHashMap: packageName = " + packageName);
            // Inputs that are already 64 characters long are taken as hashes and not stored.
            if (!isEncrypted(packageName)) {
                // Hashing runs once per real name; a repeat call only logs.
                if (!realToEncryptedPackageMap.containsKey(packageName)) {
                    String encryptedPackageName = SecureHashAlgorithmManager.encrypt(packageName);
                    Log.i(TAG, "setPackageNameInHashMap: encryptedPackageName = " + encryptedPackageName);
                    realToEncryptedPackageMap.put(packageName, encryptedPackageName);
                    encryptedToRealPackageMap.put(encryptedPackageName, packageName);
                } else {
                    Log.i(TAG, "setPackageNameInHashMap: packageName is already in HashMap.");
                }
            }
        } else {
            Log.i(TAG, "setPackageNameInHashMap: packageName is null or empty");
        }
    }

    /**
     * Unknown hashes, and real names, come back unchanged, so callers can pass either form and
     * still get a usable name.
     */
    public static String getRealPackageName(String encryptedPackageName) {
        if (encryptedToRealPackageMap.containsKey(encryptedPackageName)) {
            return encryptedToRealPackageMap.get(encryptedPackageName);
        } else {
            Log.i(TAG, "getRealPackageName: packageName is not contained in HashMap");
            return encryptedPackageName; // return the input if it is not contained in HashMap
        }
    }

    /**
     * Length alone decides: any 64-character string counts as hashed, whatever its characters.
     * packageName must be non-null.
     */
    public static boolean isEncrypted(String packageName) {
        return packageName.length() == encryptedStringLen;
    }

    public static boolean isMatchedPackage(String package1, String package2) {
        // This method check package name matching between real package name and encrypted package name.
        if (package1 != null && !TextUtils.isEmpty(package1)) {
            if (package2 != null && !TextUtils.isEmpty(package2)) {
                Log.i(TAG, "isMatchedPackage: [ package1 = " + package1 + " ] , [ package2 = " + package2 + " ]");
                // Case-insensitive equality covers two equal real names and two identical hashes.
                // Two different hashes never match, and two different real names fall through to
                // the final false.
                if (package1.equalsIgnoreCase(package2))
                    return true;
                else if (isEncrypted(package1) && isEncrypted(package2))
                    return false;
                else if (isEncrypted(package1)) { // case : encrypted, real
                    // The real name is hashed and cached first if needed. The comparison is
                    // case-sensitive, so the hashed side must be in the lowercase hex that
                    // SecureHashAlgorithmManager produces.
                    if (!realToEncryptedPackageMap.containsKey(package2)) setPackageNameInHashMap(package2);
                    return package1.equals(realToEncryptedPackageMap.get(package2));
                } else if (isEncrypted(package2)) { // case : real, encrypted
                    // Mirror of the branch above with the roles of the two arguments swapped.
                    if (!realToEncryptedPackageMap.containsKey(package1)) setPackageNameInHashMap(package1);
                    return package2.equals(realToEncryptedPackageMap.get(package1));
                } else
                    return false;
            } else {
                Log.i(TAG, "isMatchedPackage: package2 is null or empty");
                return false;
            }
        } else {
            Log.i(TAG, "isMatchedPackage: package1 is null or empty");
            return false;
        }
    }
}

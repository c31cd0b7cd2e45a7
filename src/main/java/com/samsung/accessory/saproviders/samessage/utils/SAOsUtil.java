/*
 * Checks runtime permissions using a process-wide cache. On API 23 and above, hasPermission asks
 * the application context through checkSelfPermission and records the answer in sPermissions.
 * Below API 23, every permission counts as granted. The named helpers map each feature to a
 * permission array or a single permission string.
 */
package com.samsung.accessory.saproviders.samessage.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.accessory.saproviders.SAProvidersApp;

import java.util.Hashtable;

public class SAOsUtil {
    /**
     * Computed once in the static block when the class loads, not on each call.
     */
    private static boolean sIsAtLeastM = false;

    // M permission
    private static Hashtable<String, Integer> sPermissions = new Hashtable<String, Integer>();
    private static String[] sRequiredSMSReadPermissions= new String[] {
        Manifest.permission.READ_SMS};
    private static String[] sRequiredContactPermissions = new String[] {
        Manifest.permission.READ_CONTACTS};
    private static String[] sRequiredCallLogPermissions = new String[] {
        Manifest.permission.WRITE_CALL_LOG};
    private static final String EXTERNAL_MESSAGING_API_PERMISSION = "com.google.android.apps.messaging.EXTERNAL_MESSAGING_API";

    static {
        sIsAtLeastM = getApiVersion() >= 23;
    }

    public static boolean isAtLeastM() {
        return sIsAtLeastM;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Once a granted result is stored, later calls return true without asking the context again. A
     * missing or denied entry is queried again on every call, so a permission granted later is
     * picked up.
     */
    public static boolean hasPermission(String permission) {
        boolean ret = true; // hasPermission always returns true for below M

        if (isAtLeastM()) {
            // only read permission from CONTEXT if it didn't return success before
            if (!sPermissions.containsKey(permission)
                || sPermissions.get(permission) == PackageManager.PERMISSION_DENIED) {
                int permissionVal = SAProvidersApp.getContext().checkSelfPermission(permission);
                sPermissions.put(permission, permissionVal);
            }

            // The stored Integer is unboxed for the comparison; this is non-null because the
            // branch above has just put a value if none was present.
            ret = sPermissions.get(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return ret;
    }

    /**
     * Stops at the first permission not granted. An empty array returns true.
     */
    public static boolean hasPermissions(String[] permission) {
        for (String p : permission) {
            if (!hasPermission(p)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasSMSReadPermissions() {
        return hasPermissions(sRequiredSMSReadPermissions);
    }

    public static boolean hasContactPermission() {
        return hasPermissions(sRequiredContactPermissions);
    }

    public static boolean hasCallLogPermission() {
        return hasPermissions(sRequiredCallLogPermissions);
    }

    public static boolean hasPhonePermission() {
        return hasPermission(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasExternalMessagingApiPermission() {
        return hasPermission(EXTERNAL_MESSAGING_API_PERMISSION);
    }
}

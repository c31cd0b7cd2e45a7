package com.samsung.android.app.watchmanager.plugin.libfactory.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;

/**
 * Direct boot helpers. File-based encryption handling only applies on Samsung devices running API
 * 24 (N) or higher.
 */
public final class FileEncryptionUtils {

    private static final String TAG = FileEncryptionUtils.class.getSimpleName();
    private static final String SAMSUNG_MANUFACTURE = "SAMSUNG";

    private static final String PREF_DEVICE_FEATURE_SUPPORT =
            "device_feature_support";
    private static final String PREF_DEVICE_FEATURE_SUPPORT_KEY_DIRECT_BOOTMODE =
            "is_support_direct_bootmode";

    /**
     * This is read once at class load. The comparison below ignores case, so "samsung" also
     * matches.
     */
    private static final String MANUFACTURER = Build.MANUFACTURER;

    /**
     * Returns a context the caller should use for direct boot aware component storage.
     * If file based encryption is supported, this is the device protected storage context,
     * otherwise the given context.
     *
     * @param context Context
     * @return The device protected storage context, or the given context.
     */
    public static Context getEncryptionContext(Context context) {
        Context encryptionContext = context;
        // A null context returns null rather than throwing. Callers must handle that null result.
        if (encryptionContext == null) {
            Log.i(TAG, "encryptionContext is null. so return");
            return null;
        }

        // createDeviceProtectedStorageContext needs API 24. isSupportFBE already requires N or
        // higher, which guards this call.
        if (isSupportFBE(context))
            encryptionContext = context.createDeviceProtectedStorageContext();
        return encryptionContext;
    }

    /**
     * Whether file encryption is supported on the target device. Refer to
     * {@code DevicePolicyManager#getStorageEncryptionStatus()}}
     *
     * @param context Context
     * @return boolean - true if Support File Based ENcryption, false otherwise.
     */
    private static boolean isSupportFBE(Context context) {
        boolean isSamsungDevice = false;
        isSamsungDevice = MANUFACTURER.equalsIgnoreCase(SAMSUNG_MANUFACTURE);
        // All three conditions must hold. On a non-Samsung device or below N, the method returns
        // false without querying DevicePolicyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isSamsungDevice && isFBEDevice(context))
            return true;
        else
            return false;
    }

    /**
     * Whether the target device uses the per user (file based) encryption scheme or not. Refer to
     * {@code DevicePolicyManager#getStorageEncryptionStatus()}}
     *
     * @param context Context
     * @return boolean - true if device uses per user encryption, false otherwise.
     */
    public static boolean isFBEDevice(Context context) {
        // There is no null check on context or dpm here. Only IllegalStateException is caught.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService
                (Context.DEVICE_POLICY_SERVICE);

        // Encryption status codes.
        // ENCRYPTION_STATUS_ACTIVE_PER_USER 5: Encryption is supported and encrypted per user with
        // the hardware-backed key storage.
        try {
            // Only the per-user status counts as FBE. Every other status, including other active
            // encryption states, yields false.
            if (DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == dpm.getStorageEncryptionStatus())
                return true;
        } catch (IllegalStateException e) {
            Log.i(TAG, "isFBEDevice - java.lang.IllegalStateException: Unmatching package name");
        }
        return false;
    }

    /**
     * @param context - Context to fetch shared preference is to be created for current app.
     * @return true if the wearable is support File Base Encryption. false otherwise
     */
    public static boolean isWearableSupportFBE(Context context) {

        if (context == null) {
            Log.i(TAG, "isWearableSupportFBE - context is null, so return");
            return false;
        }

        // The prefs must be read through the same context that writes them. On FBE devices that is
        // device-protected storage, which stays readable before unlock.
        Context encryptionContext =
                FileEncryptionUtils.getEncryptionContext(context);

        if (encryptionContext == null) {
            Log.i(TAG, "isWearableSupportFBE - encryptionContext is null, so return");
            return false;
        }

        SharedPreferences prefs = encryptionContext.getSharedPreferences(PREF_DEVICE_FEATURE_SUPPORT,
                Context.MODE_PRIVATE);

        if (prefs == null) {
            Log.i(TAG, "isWearableSupportFBE - sharedPreferences is null");
            return false;
        }

        return prefs.getBoolean(
                PREF_DEVICE_FEATURE_SUPPORT_KEY_DIRECT_BOOTMODE, false);
    }

    /**
     * Returns {@code true} if the user is unlocked.
     * <p/>
     * See {@link UserManager#isUserUnlocked()}.
     */
    public static boolean isUserUnlocked(Context context) {
        // Without forAllType, devices that lack FBE support always report unlocked.
        return isUserUnlocked(context, null, false);
    }

    /**
     * Checks the unlock state even when file based encryption is not supported.
     *
     * @param context The Context to identify actual context.
     * @return true if the user is unlocked, false otherwise.
     */
    public static boolean isUserUnlockedAllType(Context context) {
        // forAllType skips the FBE gate, so UserManager is asked on any device.
        return isUserUnlocked(context, null, true);
    }

    public static boolean isUserUnlocked(Context context, UserHandle user, boolean forAllType) {

        // If the check is skipped, or UserManager is unavailable, the method reports unlocked.
        boolean unlocked = true; // It is always reached Normal Boot. So, user is always unlocked.

        // With forAllType set, isSupportFBE still runs first, because || evaluates the left side
        // before the right.
        if (isSupportFBE(context) || forAllType) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

            if (userManager != null) {
                // A null user means the calling process's own user is checked.
                if (user == null)
                    unlocked = userManager.isUserUnlocked();
                else
                    unlocked = userManager.isUserUnlocked(user);
            }

            if (unlocked)
                Log.i(TAG, "isUserUnlocked is true : unlocked.");
            else
                Log.i(TAG, "isUserUnlocked is false : on direct boot mode.");

        }

        return unlocked;
    }

}

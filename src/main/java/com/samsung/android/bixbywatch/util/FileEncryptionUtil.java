/*
 * Returns a device-protected storage context when the API level is 24 or higher, SimpleUtil's
 * device check passes and per-user file encryption is active; otherwise the given context is
 * returned unchanged.
 */
package com.samsung.android.bixbywatch.util;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

public class FileEncryptionUtil {
    private static final String TAG = "FileEncryptionUtil";

    public static Context getEncryptionContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SimpleUtil.isSamsungDevice() && isFbeDevice(context)) {
            PLog.d(TAG, "getEncryptionContext", "call the createDeviceProtectedStorageContext");
            return context.createDeviceProtectedStorageContext();
        }

        PLog.d(TAG, "getEncryptionContext", "can't call the createDeviceProtectedStorageContext");
        return context;
    }

    private static boolean isFbeDevice(Context context) {
        boolean isFbeDevice = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DevicePolicyManager manager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (manager != null) {
                // ACTIVE_PER_USER is the status reported for file-based encryption; any other
                // status, or a missing service, counts as false.
                isFbeDevice = DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER == manager.getStorageEncryptionStatus();
            }
        }

        return isFbeDevice;
    }
}

package com.samsung.android.fotaprovider.util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public final class FotaProviderFileEncryptionUtil {
    private FotaProviderFileEncryptionUtil() {
    }

    /**
     * Before API 24 there is no direct boot, so the user always counts as unlocked.
     */
    public static boolean isUserUnlocked(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }
}

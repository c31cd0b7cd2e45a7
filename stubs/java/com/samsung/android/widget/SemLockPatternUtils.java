// Stand-in for the vendor framework's lock screen settings reader: it answers from the AOSP KeyguardManager.
package com.samsung.android.widget;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

public class SemLockPatternUtils {
    private final KeyguardManager mKeyguardManager;

    public SemLockPatternUtils(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** The lock screen is off when the keyguard is neither secured nor showing. */
    public boolean isLockScreenDisabled(int userId) {
        return mKeyguardManager == null
                || (!mKeyguardManager.isKeyguardSecure() && !mKeyguardManager.isKeyguardLocked());
    }

    public boolean isSecure(int userId) {
        return mKeyguardManager != null && mKeyguardManager.isDeviceSecure();
    }

    /** Only whether a secret is set is known here, not its kind. */
    public int getKeyguardStoredPasswordQuality(int userId) {
        return isSecure(userId) ? DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
                : DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
    }
}

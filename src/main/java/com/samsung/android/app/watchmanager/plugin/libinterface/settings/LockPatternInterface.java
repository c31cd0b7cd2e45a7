/*
 * Declares per-user lock screen queries, each taking a Context and a user id, returning password
 * quality, whether the lock is secure, and whether it is disabled.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.settings;

import android.content.Context;

public interface LockPatternInterface {
    public int getKeyguardStoredPasswordQuality(Context context, int userId);
    public boolean isSecure(Context context, int userId);
    public boolean isLockScreenDisabled(Context context, int userId);
}

/*
 * Answers lock-screen questions for a user by building a fresh SemLockPatternUtils from the given
 * context on every call and passing the user id through; nothing is cached between calls.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.settings;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libinterface.settings.LockPatternInterface;
import com.samsung.android.widget.SemLockPatternUtils;

public class LockPattern implements LockPatternInterface {

    @Override
    public boolean isLockScreenDisabled(Context ctx, int userId) {
        return new SemLockPatternUtils(ctx).isLockScreenDisabled(userId);
    }

    @Override
    public boolean isSecure(Context ctx, int userId) {
        return new SemLockPatternUtils(ctx).isSecure(userId);
    }

    @Override
    public int getKeyguardStoredPasswordQuality(Context ctx, int userId) {
        return new SemLockPatternUtils(ctx).getKeyguardStoredPasswordQuality(userId);
    }
}

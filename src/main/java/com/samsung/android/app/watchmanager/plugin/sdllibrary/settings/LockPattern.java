/*
 * Wraps three lock-screen queries on the platform's hidden LockPatternUtils behind
 * LockPatternInterface, using reflection to choose between the per-user signature on API 23 and
 * above and the no-argument signature below it. Each call builds a fresh LockPatternUtils from the
 * given context, and no state is kept between calls. A missing method or a failed invocation
 * leaves the method's default in place: unspecified quality, false and false. The first two
 * methods print stack traces on failure, while isSecure logs an error.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.settings;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.internal.widget.LockPatternUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.settings.LockPatternInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LockPattern implements LockPatternInterface {

    /**
     * The result falls back to PASSWORD_QUALITY_UNSPECIFIED when the method is absent or the call
     * throws; userId is passed on from API 23.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int getKeyguardStoredPasswordQuality(Context context, int userId) {
        int _result = android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
        LockPatternUtils mLockPatternUtils = new LockPatternUtils(context);
        Method _method = null;
        try {
            // The API level picks the overload: 23 and above look up the form taking an int, older
            // releases the form taking nothing. The same check is repeated at invocation so the
            // argument list matches the Method that was found.
            if (Build.VERSION.SDK_INT >= 23) {
                _method = mLockPatternUtils.getClass().getMethod(
                        "getKeyguardStoredPasswordQuality", int.class);
            } else {
                _method = mLockPatternUtils.getClass().getMethod(
                        "getKeyguardStoredPasswordQuality");
            }
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
        // A null _method means the lookup threw NoSuchMethodException, so invocation is skipped
        // and the default is returned.
        if (_method != null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Method.invoke returns a boxed Integer, which is unboxed into _result.
                    _result = (Integer) _method.invoke(mLockPatternUtils, userId);
                } else {
                    _result = (Integer) _method.invoke(mLockPatternUtils);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return _result;
    }

    /**
     * Follows the same lookup-then-invoke pattern as getKeyguardStoredPasswordQuality, with false
     * as the default when the method is absent or the call throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean isLockScreenDisabled(Context context, int userId) {
        boolean _result = false;
        LockPatternUtils mLockPatternUtils = new LockPatternUtils(context);
        Method _method = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                _method = mLockPatternUtils.getClass().getMethod(
                        "isLockScreenDisabled", int.class);
            } else {
                _method = mLockPatternUtils.getClass().getMethod(
                        "isLockScreenDisabled");
            }
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
        if (_method != null) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // For example, on API 23 with userId 10, this calls isLockScreenDisabled(10)
                    // and unboxes the returned Boolean.
                    _result = (Boolean) _method.invoke(mLockPatternUtils, userId);
                } else {
                    _result = (Boolean) _method.invoke(mLockPatternUtils);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return _result;
    }

    /**
     * Unlike the two methods above, one catch of Exception covers every step, so any failure,
     * including the class lookup, yields false.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean isSecure(Context context, int userId) {
        boolean isScreenLockEnable = false;//default value
        LockPatternUtils mLockPatternUtils = new LockPatternUtils(context);
        try {
            // Loading the class by name and requesting its Context constructor only confirm that
            // they exist. If either throws, control jumps to the catch before isSecure is looked
            // up.
            Class cls = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            cls.getConstructor(new Class[] { Context.class });
            if (Build.VERSION.SDK_INT >= 23) {
                Method mIsSecure = mLockPatternUtils.getClass().getMethod("isSecure", int.class);
                isScreenLockEnable = (boolean) (mIsSecure.invoke(mLockPatternUtils, userId));
            } else {
                Method mIsSecure = mLockPatternUtils.getClass().getMethod("isSecure");
                isScreenLockEnable = (boolean) (mIsSecure.invoke(mLockPatternUtils));
            }
        } catch (Exception e) {
            Log.e("test", "set lock screen to NONE failed", e);
        }
        return isScreenLockEnable;
    }

}

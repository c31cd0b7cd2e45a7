/*
 * Implements window and keyguard operations. The keyguard can be dismissed through a reflective
 * call on a supplied KeyguardManager, while the no-argument dismissal always throws
 * IllegalAccessError. The status-bar method does nothing, and isCoverOpen always reports false.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.windowmanager;

import android.app.KeyguardManager;
import android.util.Log;
import android.view.Window;

import com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager.IWindowManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;
import com.samsung.android.app.watchmanager.plugin.selibrary.util.ExceptionUtil;

public class WindowManager implements IWindowManagerInterface {

    @Override
    public void dismissKeyguard(KeyguardManager keyguardManager) {
        Log.i("WindowManager", "libse dismissKeyguard");
        // Any return value of the reflective call is ignored.
        ReflectUtil.callMethod(keyguardManager,"semDismissKeyguard");
    }

    @Override
    public void dismissKeyguard() {
        final String methodName = "dismissKeyguard";
        ExceptionUtil.throwException(methodName);
    }

    @Override
    public void enableStatusBarOpenByNotification(Window window) {

    }

    @Override
    public boolean isCoverOpen() {
        return false;
    }
}

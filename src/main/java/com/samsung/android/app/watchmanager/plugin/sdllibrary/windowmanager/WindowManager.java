/*
 * Implements the window helpers for the SDL library. Only dismissKeyguard(KeyguardManager) acts,
 * by reflection; the other members log, do nothing or report a closed cover.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.windowmanager;

import android.app.KeyguardManager;
import android.util.Log;
import android.view.Window;

import com.samsung.android.app.watchmanager.plugin.libinterface.windowmanager.IWindowManagerInterface;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;

/**
 * SDL variant of the window helpers; the keyguard is dismissed through the platform's hidden
 * KeyguardManager.dismissKeyguard, looked up by reflection.
 */
public class WindowManager implements IWindowManagerInterface {

    @Override
    public void dismissKeyguard(KeyguardManager keyguardManager) {
        Log.i("WindowManager", "libsdl dismissKeyguard");
        // Through the SDL ReflectUtil, a null manager, a missing method or a failing call is
        // logged and yields null, so none of these cases throws here.
        ReflectUtil.callMethod(keyguardManager, "dismissKeyguard");
    }

    @Override
    public void dismissKeyguard() {
        // Without a KeyguardManager there is nothing to call, so the request is only logged.
        Log.w("WindowManager", "dismissKeyguard needs a KeyguardManager");
    }

    @Override
    public void enableStatusBarOpenByNotification(Window window) {
    }

    @Override
    public boolean isCoverOpen() {
        return false;
    }
}

/*
 * Keeps no state and reads what it needs from system services on each call. A null context or a
 * missing service gives false, a 0×0 size or no action instead of an exception. Width and height
 * each call getScreenInfo separately.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.weather.infrastructure.system.libinterface.IWindowManager;

/**
 * IWindowManager on plain Android: the keyguard and screen size come from the platform; the
 * vendor window extras (multi-window switch, navigation bar icon colour, extension flags, system
 * key requests) do nothing.
 */
public class WindowManagerImpl implements IWindowManager {
    @Override
    public boolean isSecureLockPattern(Context context) {
        KeyguardManager km = context != null ? (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE) : null;
        // Returns false when there is no context or no keyguard service.
        return km != null && km.isKeyguardSecure();
    }

    @Override
    public Point getScreenInfo(Context context) {
        // A new Point starts at 0,0 and is returned unchanged when no display is found.
        Point size = new Point();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm != null ? wm.getDefaultDisplay() : null;
            if (display != null) {
                // getRealSize gives the full display size, including areas covered by system bars.
                display.getRealSize(size);
            }
        }
        return size;
    }

    @Override
    public int getScreenWidth(Context context) {
        // Queries the display anew, so calling width and then height performs two separate
        // lookups.
        return getScreenInfo(context).x;
    }

    @Override
    public int getScreenHeight(Context context) {
        return getScreenInfo(context).y;
    }

    @Override
    public void setMultiWindowEnabled(String reason, boolean enabled) {
    }

    @Override
    public void setNavigationBarIconColor(WindowManager.LayoutParams layoutParams, int color) {
    }

    @Override
    public void dismissKeyguard(Activity activity) {
        KeyguardManager km = activity != null ? (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE) : null;
        if (km != null) {
            // Passes no callback, so the caller is not told whether the dismissal succeeded.
            km.requestDismissKeyguard(activity, null);
        }
    }

    @Override
    public void addExtensionFlags(WindowManager.LayoutParams layoutParams, int flags) {
    }

    @Override
    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        // Always false here, so callers see the key request as not taken.
        return false;
    }

    @Override
    public int getResizeFullScreenWindowOnSoftInputFlag() {
        return 0;
    }

    @Override
    public int getMultiWindowMode() {
        return 0;
    }

    @Override
    public String getServiceName() {
        // The name is the platform's own window service constant.
        return Context.WINDOW_SERVICE;
    }
}

/*
 * Declares a system-service contract for window and screen work: secure lock check, screen size,
 * multi-window control, navigation bar color, keyguard dismissal, extension flags and system key
 * event requests.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IWindowManager extends ISystemService {
    boolean isSecureLockPattern(Context context);

    /**
     * getScreenInfo returns both dimensions as one Point; getScreenWidth and getScreenHeight
     * return each one alone.
     */
    Point getScreenInfo(Context context);

    int getScreenWidth(Context context);

    int getScreenHeight(Context context);

    void setMultiWindowEnabled(String reason, boolean enabled);

    void setNavigationBarIconColor(WindowManager.LayoutParams layoutParams, int color);

    void dismissKeyguard(Activity activity);

    void addExtensionFlags(WindowManager.LayoutParams layoutParams, int flags);

    boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request);

    int getResizeFullScreenWindowOnSoftInputFlag();

    int getMultiWindowMode();
}

/*
 * Declares desktop-mode and standalone-mode checks that receive the floating-feature and build
 * services as arguments instead of obtaining them themselves.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IDesktopModeManager extends ISystemService {

    boolean isDesktopMode(Context context, IFloatingFeature ff, IBuild build);

    boolean isStandaloneMode(Context context, IFloatingFeature ff, IBuild build);

}

/*
 * Provides desktop and standalone mode checks that always answer false. The context,
 * floating-feature and build arguments are accepted to fit IDesktopModeManager but never read, so
 * passing null for any of them changes nothing.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;
import com.samsung.android.weather.infrastructure.system.libinterface.IDesktopModeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

public class DesktopModeManagerImpl implements IDesktopModeManager {

    public DesktopModeManagerImpl() {
        super();
    }

    public String getServiceName() {
        return "desktop_mode_manager";
    }

    public boolean isDesktopMode(Context context, IFloatingFeature iFloatingFeature, IBuild iBuild) {
        return false;
    }

    public boolean isStandaloneMode(Context context, IFloatingFeature iFloatingFeature, IBuild iBuild) {
        return false;
    }
}

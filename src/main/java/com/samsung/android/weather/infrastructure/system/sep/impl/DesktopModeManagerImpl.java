/*
 * Decides whether desktop mode, or its standalone display type, is active. Each check first
 * requires the getDeXFeature flag, and a NoSuchMethodError from a platform member becomes false.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.content.Context;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;
import com.samsung.android.weather.infrastructure.system.libinterface.IDesktopModeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

public class DesktopModeManagerImpl implements IDesktopModeManager {
    @Override
    public boolean isDesktopMode(Context context, IFloatingFeature floatingFeature, IBuild build) {
        try {
            if (!floatingFeature.getDeXFeature()) return false;

            // True only when the configuration field semDesktopModeEnabled equals 1; the build
            // argument is not used here.
            return context.getResources().getConfiguration().semDesktopModeEnabled == 1;
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    @Override
    public boolean isStandaloneMode(Context context, IFloatingFeature floatingFeature, IBuild build) {
        try {
            if (!floatingFeature.getDeXFeature()) return false;

            // STANDALONE Mode 지원 안되는 Version -> return false
            if (build.getSemInt() < 2701) return false;

            // Standalone also needs SEM_INT of at least 2701 and a SemDesktopModeManager whose
            // state reports display type 101. A missing service gives false.
            SemDesktopModeManager desktopModeManager =
                    context.getSystemService(SemDesktopModeManager.class);
            return desktopModeManager != null &&
                    desktopModeManager.getDesktopModeState().getDisplayType() == 101;
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    @Override
    public String getServiceName() {
        return "desktop_mode_manager";
    }
}

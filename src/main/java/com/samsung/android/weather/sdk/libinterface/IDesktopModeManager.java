package com.samsung.android.weather.sdk.libinterface;

import android.content.Context;

/**
 * Asks, for a given context, whether desktop mode is active and whether it is enabled.
 */
public interface IDesktopModeManager {
    public boolean isDesktopMode(Context context);
    public boolean isDesktopModeEnabled(Context context);
}

package com.samsung.android.weather.infrastructure.system.sdl.impl;

/**
 * IWindowManager of the sdl configurator: the platform calls of the plain Android one.
 */
public class WindowManagerImpl extends com.samsung.android.weather.infrastructure.system.android.impl.WindowManagerImpl {
}

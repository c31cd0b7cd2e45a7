package com.samsung.android.weather.infrastructure.system.sep.impl;

/**
 * IWindowManager of the sep configurator: the platform calls of the plain Android one.
 */
public class WindowManagerImpl extends com.samsung.android.weather.infrastructure.system.android.impl.WindowManagerImpl {
}

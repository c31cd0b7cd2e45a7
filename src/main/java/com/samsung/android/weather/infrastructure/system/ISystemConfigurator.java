/*
 * Declares an abstract factory for wrappers around platform services and device features, with one
 * no-argument create method per wrapper type from the libinterface package.
 * WXSystemConfiguratorFactory picks the implementation from the device checks in WXSystemFeature:
 * SepSystemConfigurator, SdlSystemConfigurator or AndroidSystemConfigurator. Callers obtain the
 * active instance from WXSystemFactory.getConfigurator() and ask it for the wrapper they need, so
 * device-specific behaviour lives in the chosen implementation rather than in the calling code.
 * The interface imposes no order among the create calls.
 */
package com.samsung.android.weather.infrastructure.system;

import com.samsung.android.weather.infrastructure.system.libinterface.IActivity;
import com.samsung.android.weather.infrastructure.system.libinterface.IActivityManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;
import com.samsung.android.weather.infrastructure.system.libinterface.IConfiguration;
import com.samsung.android.weather.infrastructure.system.libinterface.IConnectivityManager;
import com.samsung.android.weather.infrastructure.system.libinterface.ICscFeature;
import com.samsung.android.weather.infrastructure.system.libinterface.IDesktopModeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IEdgeManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;
import com.samsung.android.weather.infrastructure.system.libinterface.IInputMethodManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IListView;
import com.samsung.android.weather.infrastructure.system.libinterface.ILocale;
import com.samsung.android.weather.infrastructure.system.libinterface.ILocationManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IOS;
import com.samsung.android.weather.infrastructure.system.libinterface.IPackageManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IPowerManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IShortcutManager;
import com.samsung.android.weather.infrastructure.system.libinterface.ISmartTip;
import com.samsung.android.weather.infrastructure.system.libinterface.ISystemProperties;
import com.samsung.android.weather.infrastructure.system.libinterface.ISystemSetting;
import com.samsung.android.weather.infrastructure.system.libinterface.ITelephonyManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IView;
import com.samsung.android.weather.infrastructure.system.libinterface.IWallpaperManager;
import com.samsung.android.weather.infrastructure.system.libinterface.IWindowManager;

/**
 * Adding a method here means each implementation, including SepSystemConfigurator,
 * SdlSystemConfigurator and AndroidSystemConfigurator, must provide it, since each is returned as
 * this type.
 */
public interface ISystemConfigurator {

    /**
     * Whether a create call returns a new object or a shared one is left to the implementation.
     */
    ILocationManager createLocationManager();

    ISystemProperties createSystemProperties();

    IPowerManager createPowerManager();

    ILocale createLocale();

    IView createView();
    ISmartTip createSmartTip();

    IActivity createActivity();

    IBuild createBuild();

    IConfiguration createConfiguration();

    ITelephonyManager createTelephonyManager();

    ISystemSetting createSystemSetting();

    IConnectivityManager createConnectivityManager();

    IListView createListView();

    IDesktopModeManager createDesktopModeManager();

    IPackageManager createPackageManager();

    ICscFeature createCscFeature();

    IFloatingFeature createFloatingFeature();

    IWallpaperManager createWallpaperManager();

    IActivityManager createActivityManager();

    IEdgeManager createEdgeManager();

    IWindowManager createWindowManager();

    IInputMethodManager createInputMethodManager();

    IOS createOS();

    IShortcutManager createShortcutManager();

}

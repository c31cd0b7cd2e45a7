/*
 * Supplies the weather code with its system wrappers: each create method builds a new
 * implementation object for one libinterface type and returns it as that interface. Most
 * implementations come from the android.impl package, while the locale, location, activity manager
 * and connectivity wrappers come from lib.impl. No instance is cached, so two calls to the same
 * method give two separate objects. The methods can be called in any order; where one wrapper's
 * methods take other wrappers as arguments, as the desktop mode checks take a floating feature and
 * a build wrapper, the caller has to supply those objects itself.
 */
package com.samsung.android.weather.infrastructure.system.android;

import com.samsung.android.weather.infrastructure.system.ISystemConfigurator;
import com.samsung.android.weather.infrastructure.system.android.impl.ActivityImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.BuildImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.ConfigurationImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.CscFeatureImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.DesktopModeManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.EdgeManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.FloatingFeatureImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.InputMethodManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.ListViewImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.OSImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.PackageManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.PowerManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.ShortcutManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.SmartTipImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.SystemPropertiesImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.SystemSettingImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.TelephonyManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.ViewImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.WallpaperManagerImpl;
import com.samsung.android.weather.infrastructure.system.android.impl.WindowManagerImpl;
import com.samsung.android.weather.infrastructure.system.lib.impl.ActivityManagerImpl;
import com.samsung.android.weather.infrastructure.system.lib.impl.ConnectivityManagerImpl;
import com.samsung.android.weather.infrastructure.system.lib.impl.LocaleImpl;
import com.samsung.android.weather.infrastructure.system.lib.impl.LocationManagerImpl;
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
 * Holds no fields, so one configurator can be reused by any number of callers, and every method is
 * a plain no-argument constructor call.
 */
public class AndroidSystemConfigurator implements ISystemConfigurator {
    @Override
    public ISystemProperties createSystemProperties() {
        // No Context is bound at creation; the shown wrappers that need one, such as the package
        // and power wrappers, take it as an argument on each call instead.
        return new SystemPropertiesImpl();
    }

    @Override
    public ICscFeature createCscFeature() {
        // The shown CscFeatureImpl answers only with fixed values, so every object returned here
        // gives the same answers on every device.
        return new CscFeatureImpl();
    }

    @Override
    public IFloatingFeature createFloatingFeature() {
        return new FloatingFeatureImpl();
    }

    @Override
    public IBuild createBuild() {
        // The returned wrapper's getSemInt depends only on the running SDK level, so separately
        // created instances always agree.
        return new BuildImpl();
    }

    @Override
    public IInputMethodManager createInputMethodManager() {
        return new InputMethodManagerImpl();
    }

    @Override
    public IDesktopModeManager createDesktopModeManager() {
        // The returned wrapper's checks take an IFloatingFeature and an IBuild, which callers can
        // get from createFloatingFeature and createBuild; the shown implementation ignores them
        // and answers false.
        return new DesktopModeManagerImpl();
    }

    @Override
    public IPackageManager createPackageManager() {
        return new PackageManagerImpl();
    }

    @Override
    public ITelephonyManager createTelephonyManager() {
        return new TelephonyManagerImpl();
    }

    @Override
    public IActivity createActivity() {
        return new ActivityImpl();
    }

    @Override
    public IView createView() {
        return new ViewImpl();
    }

    @Override
    public IListView createListView() {
        return new ListViewImpl();
    }

    @Override
    public IWindowManager createWindowManager() {
        return new WindowManagerImpl();
    }

    @Override
    public IOS createOS() {
        // The returned wrapper's vibrate fetches the vibrator service from the Context given to it
        // at call time, not from anything held by this factory.
        return new OSImpl();
    }

    @Override
    public IConfiguration createConfiguration() {
        return new ConfigurationImpl();
    }

    /**
     * Built from lib.impl rather than android.impl, as are the location manager, activity manager
     * and connectivity manager wrappers below.
     */
    @Override
    public ILocale createLocale() {
        return new LocaleImpl();
    }

    @Override
    public IPowerManager createPowerManager() {
        return new PowerManagerImpl();
    }

    @Override
    public ILocationManager createLocationManager() {
        return new LocationManagerImpl();
    }

    @Override
    public ISystemSetting createSystemSetting() {
        return new SystemSettingImpl();
    }

    /**
     * A fresh ShortcutManagerImpl on each call loses nothing, because the shortcut id it pins and
     * searches for is a static constant shared by all instances.
     */
    @Override
    public IShortcutManager createShortcutManager() {
        return new ShortcutManagerImpl();
    }

    @Override
    public IActivityManager createActivityManager() {
        return new ActivityManagerImpl();
    }

    @Override
    public IConnectivityManager createConnectivityManager() {
        return new ConnectivityManagerImpl();
    }

    @Override
    public ISmartTip createSmartTip() {
        return new SmartTipImpl();
    }

    @Override
    public IWallpaperManager createWallpaperManager() {
        return new WallpaperManagerImpl();
    }

    /**
     * The returned wrapper reports sub-area support as true unconditionally.
     */
    @Override
    public IEdgeManager createEdgeManager() {
        return new EdgeManagerImpl();
    }
}

/*
 * Builds the platform wrapper objects that the rest of the app obtains through
 * ISystemConfigurator, with one factory method per wrapped interface. Each method constructs a new
 * object on every call and keeps no state, so two calls hand back separate instances and any
 * caching is up to the caller. Most wrappers come from the sep.impl package; the locale, location
 * manager and activity manager wrappers come from lib.impl instead. The edge manager is the only
 * wrapper built from another: it receives a system-properties object made by this same factory.
 */
package com.samsung.android.weather.infrastructure.system.sep;

import com.samsung.android.weather.infrastructure.system.ISystemConfigurator;
import com.samsung.android.weather.infrastructure.system.lib.impl.ActivityManagerImpl;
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
import com.samsung.android.weather.infrastructure.system.sep.impl.ActivityImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.BuildImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.ConfigurationImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.ConnectivityManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.CscFeatureImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.DesktopModeManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.EdgeManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.FloatingFeatureImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.InputMethodManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.ListViewImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.OSImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.PackageManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.PowerManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.ShortcutManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.SmartTipImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.SystemPropertiesImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.SystemSettingImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.TelephonyManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.ViewImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.WallpaperManagerImpl;
import com.samsung.android.weather.infrastructure.system.sep.impl.WindowManagerImpl;

public class SepSystemConfigurator implements ISystemConfigurator {
    @Override
    public ISystemProperties createSystemProperties() {
        // Hands out the sep.impl SystemPropertiesImpl rather than the sdl.impl class of the same
        // name. createEdgeManager also routes through this method, so a subclass that overrides it
        // changes both results.
        return new SystemPropertiesImpl();
    }

    @Override
    public ICscFeature createCscFeature() {
        // Nothing is created until the matching method is called, and each call constructs its
        // wrapper on demand.
        return new CscFeatureImpl();
    }

    @Override
    public IFloatingFeature createFloatingFeature() {
        return new FloatingFeatureImpl();
    }

    @Override
    public IBuild createBuild() {
        return new BuildImpl();
    }

    @Override
    public IInputMethodManager createInputMethodManager() {
        return new InputMethodManagerImpl();
    }

    @Override
    public IDesktopModeManager createDesktopModeManager() {
        return new DesktopModeManagerImpl();
    }

    @Override
    public IPackageManager createPackageManager() {
        return new PackageManagerImpl();
    }

    @Override
    public ITelephonyManager createTelephonyManager() {
        // Like the other sep.impl imports, this resolves to the sep package's
        // TelephonyManagerImpl; the sdl.impl class with the same simple name is not referenced
        // from this factory.
        return new TelephonyManagerImpl();
    }

    @Override
    public IActivity createActivity() {
        return new ActivityImpl();
    }

    @Override
    public IView createView() {
        // Returns the sep.impl ViewImpl; the sdl.impl ViewImpl, whose methods are all empty, is
        // not the class built here.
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
        return new OSImpl();
    }

    @Override
    public IConfiguration createConfiguration() {
        return new ConfigurationImpl();
    }

    @Override
    public ILocale createLocale() {
        // Unlike its neighbours, this draws LocaleImpl from lib.impl, as do createLocationManager
        // and createActivityManager.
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
        // Settings access comes from sep.impl; the sdl.impl SystemSettingImpl, which reads the
        // dark-font, reduce-animations and theme settings, is a separate class that this factory
        // does not use.
        return new SystemSettingImpl();
    }

    @Override
    public IShortcutManager createShortcutManager() {
        return new ShortcutManagerImpl();
    }

    @Override
    public IActivityManager createActivityManager() {
        // Returned from lib.impl like the locale and location wrappers, so this factory mixes two
        // packages, and replacing the sep.impl classes leaves these three untouched.
        return new ActivityManagerImpl();
    }

    @Override
    public IConnectivityManager createConnectivityManager() {
        return new ConnectivityManagerImpl();
    }

    @Override
    public ISmartTip createSmartTip() {
        // The sep.impl smart tip is returned; the sdl.impl SmartTipImpl, whose showSmartTip always
        // reports false, is not the one built here.
        return new SmartTipImpl();
    }

    @Override
    public IWallpaperManager createWallpaperManager() {
        // Returns the sep.impl wallpaper wrapper rather than the sdl.impl one that fixes
        // getFontColor at 0.
        return new WallpaperManagerImpl();
    }

    @Override
    public IEdgeManager createEdgeManager() {
        // Builds a fresh properties object for each edge manager through createSystemProperties,
        // so two edge managers never share one, and neither shares it with any other caller of
        // createSystemProperties.
        return new EdgeManagerImpl(createSystemProperties());
    }
}

/*
 * Acts as the factory behind ISystemConfigurator, handing callers one wrapper object per platform
 * facility, such as build data, feature flags, packages, power state, input methods and list
 * views. Every create method builds a new instance with no caching or shared state, so two calls
 * give two distinct objects, and a caller that wants one shared wrapper must keep the first one.
 * Twenty of the wrappers come from this module's sdl.impl package, while the locale, location
 * manager, activity manager and connectivity manager wrappers come from the lib.impl package. No
 * call order is needed, and any method may be called at any time.
 */
package com.samsung.android.weather.infrastructure.system.sdl;

import com.samsung.android.weather.infrastructure.system.ISystemConfigurator;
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
import com.samsung.android.weather.infrastructure.system.sdl.impl.ActivityImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.BuildImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.ConfigurationImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.CscFeatureImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.DesktopModeManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.EdgeManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.FloatingFeatureImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.InputMethodManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.ListViewImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.OSImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.PackageManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.PowerManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.ShortcutManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.SmartTipImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.SystemPropertiesImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.SystemSettingImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.TelephonyManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.ViewImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.WallpaperManagerImpl;
import com.samsung.android.weather.infrastructure.system.sdl.impl.WindowManagerImpl;

public class SdlSystemConfigurator implements ISystemConfigurator {

    public SdlSystemConfigurator() {
        super();
    }

    public ISystemProperties createSystemProperties() {
        return new SystemPropertiesImpl();
    }

    /**
     * The returned wrapper keeps no fields and reads CscFeature.getInstance() on every lookup, so
     * a fresh instance per call costs only an allocation.
     */
    public ICscFeature createCscFeature() {
        return new CscFeatureImpl();
    }

    /**
     * Follows the same stateless pattern, backed by FloatingFeature.getInstance(); several of its
     * answers, such as the fold and flip checks, are fixed at false.
     */
    public IFloatingFeature createFloatingFeature() {
        return new FloatingFeatureImpl();
    }

    /**
     * The returned build wrapper reports the constant 2301 from getSemInt and holds no state.
     */
    public IBuild createBuild() {
        return new BuildImpl();
    }

    /**
     * On the returned wrapper, minimizeSoftInput always answers false, while its keyboard checks
     * query the InputMethodManager and Context passed in.
     */
    public IInputMethodManager createInputMethodManager() {
        return new InputMethodManagerImpl();
    }

    /**
     * Both mode checks on the returned object return false whatever context, feature or build
     * wrapper is passed, because those arguments are not read.
     */
    public IDesktopModeManager createDesktopModeManager() {
        return new DesktopModeManagerImpl();
    }

    /**
     * The package wrapper takes the Context on each call and asks that Context's PackageManager,
     * so one instance works for any context.
     */
    public IPackageManager createPackageManager() {
        return new PackageManagerImpl();
    }

    public ITelephonyManager createTelephonyManager() {
        return new TelephonyManagerImpl();
    }

    /**
     * The activity wrapper forwards isResumed to the Activity but reports false for multi-window
     * and picture-in-picture.
     */
    public IActivity createActivity() {
        return new ActivityImpl();
    }

    public IView createView() {
        return new ViewImpl();
    }

    /**
     * On the list view wrapper, the drag-block and long-press toggles are forwarded to the
     * ListView, and the other setters do nothing.
     */
    public IListView createListView() {
        return new ListViewImpl();
    }

    public IWindowManager createWindowManager() {
        return new WindowManagerImpl();
    }

    /**
     * The OS wrapper gives user id 0, a fixed 100 ms vibration and no waveform.
     */
    public IOS createOS() {
        return new OSImpl();
    }

    /**
     * The configuration wrapper reports display device type 0 for any context.
     */
    public IConfiguration createConfiguration() {
        return new ConfigurationImpl();
    }

    /**
     * This wrapper comes from lib.impl, not sdl.impl, as do the location, activity and
     * connectivity manager wrappers below.
     */
    public ILocale createLocale() {
        return new LocaleImpl();
    }

    /**
     * The power wrapper checks the screen through PowerManager and picks the call by SDK level.
     */
    public IPowerManager createPowerManager() {
        return new PowerManagerImpl();
    }

    public ILocationManager createLocationManager() {
        return new LocationManagerImpl();
    }

    public ISystemSetting createSystemSetting() {
        return new SystemSettingImpl();
    }

    /**
     * The shortcut wrapper refuses pin requests and adds nothing, so hasShortcut stays false.
     */
    public IShortcutManager createShortcutManager() {
        return new ShortcutManagerImpl();
    }

    public IActivityManager createActivityManager() {
        return new ActivityManagerImpl();
    }

    public IConnectivityManager createConnectivityManager() {
        return new ConnectivityManagerImpl();
    }

    public ISmartTip createSmartTip() {
        return new SmartTipImpl();
    }

    public IWallpaperManager createWallpaperManager() {
        return new WallpaperManagerImpl();
    }

    /**
     * The edge wrapper always reports sub-area support as true.
     */
    public IEdgeManager createEdgeManager() {
        return new EdgeManagerImpl();
    }
}

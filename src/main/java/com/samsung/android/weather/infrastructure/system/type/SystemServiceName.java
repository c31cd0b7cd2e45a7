/*
 * Declares a source-retention annotation whose members are string keys, one for each platform
 * service or object such as the location manager, build info, locale or window manager. The
 * annotation itself is dropped at compile time, but its members are implicitly public static
 * final, so the strings stay usable as compile-time constants wherever a key is referenced.
 */
package com.samsung.android.weather.infrastructure.system.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents system service names.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SystemServiceName {
    String LocationManager = "location_manager";
    String SystemProperties = "system_properties";
    String OS = "os";
    String Build = "build";
    String EdgeManager = "edge_manager";
    String SystemSetting = "system_setting";
    String SmartTip = "smart_tip";
    String ActivityManager = "activity_manager";
    String PowerManager = "power_manager";
    String ConnectivityManager = "connectivity_manager";
    String InputMethodManager = "input_method_manager";
    String FloatingFeature = "floating_feature";
    String DesktopModeManager = "desktop_mode_manager";
    String WallpaperManager = "wallpaper_manager";
    String ListView = "list_view";
    String Locale = "locale";
    String Configuration = "configuration";
    String CscFeature = "csc_feature";
    String PackageManager = "package_manager";
    String ShortcutManager = "shortcut_manager";
    String WindowManager = "window_manager";
    String View = "view";
    String Activity = "activity";
    String TelephonyManager = "telephony_manager";
}

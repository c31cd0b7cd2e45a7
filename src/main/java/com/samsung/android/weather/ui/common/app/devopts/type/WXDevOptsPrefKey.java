/*
 * Source-retained StringDef of keys for individual developer-option preferences, each constant
 * being the literal key string. Lint limits annotated strings to these constants. The annotation
 * carries only the key text. What value each key holds, and its default, are decided by the code
 * that reads and writes it.
 */
package com.samsung.android.weather.ui.common.app.devopts.type;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        // This list is ordered differently from the declarations below, which does not matter
        // because lint checks only membership. A new key has to be added both here and as a
        // constant.
        WXDevOptsPrefKey.INIT,
        WXDevOptsPrefKey.SEP_VERSION,
        WXDevOptsPrefKey.ANDROID_VERSION,
        WXDevOptsPrefKey.BRAND,
        WXDevOptsPrefKey.SALES_CODE,
        WXDevOptsPrefKey.CHINA_NETWORK_PERMISSION,
        WXDevOptsPrefKey.TIME_LIMIT_APPLY,
        WXDevOptsPrefKey.ICONS,
        WXDevOptsPrefKey.SLOG,
        WXDevOptsPrefKey.MODEL,
        WXDevOptsPrefKey.UPDATE_BADGE_COUNT,
        WXDevOptsPrefKey.US_VENDOR,
        WXDevOptsPrefKey.CURRENT_ONLY,
        WXDevOptsPrefKey.DISPUTE_AREA,
        WXDevOptsPrefKey.MINIMIZE_KEYBOARD,
        WXDevOptsPrefKey.MASS_DEVICE,
        WXDevOptsPrefKey.GEO_POSITION,
        WXDevOptsPrefKey.FORECAST_PROVIDERS,
        WXDevOptsPrefKey.API_LANG,
        WXDevOptsPrefKey.REMOTE_CONFIG_SERVER,
        WXDevOptsPrefKey.MEMBERS_BANNER_SERVER,
        WXDevOptsPrefKey.GEAR_MODE,
        WXDevOptsPrefKey.GEAR_MODULE,
        WXDevOptsPrefKey.GALAXY_STORE,
        WXDevOptsPrefKey.VERIZON,
        WXDevOptsPrefKey.MANUFACTURER,
        WXDevOptsPrefKey.ENABLE_WEBLINK,
        WXDevOptsPrefKey.ENABLE_AODSCREEN,
        WXDevOptsPrefKey.ENABLE_EDGESCREEN,
})
@Retention(RetentionPolicy.SOURCE)
public @interface WXDevOptsPrefKey {
    // Values are compared as plain strings. Two constants with the same text would be
    // indistinguishable to lint and to any code keyed on them, so each string must stay unique.
    String INIT = "Init";

    String SEP_VERSION = "SEPVersion";
    String ANDROID_VERSION = "AndroidVersion";

    String SALES_CODE = "SalesCode";
    String CHINA_NETWORK_PERMISSION = "ChinaNetworkPermission";
    String TIME_LIMIT_APPLY = "TimeLimitApply";
    String ICONS = "Icons";

    String MODEL = "Model";
    String SLOG = "SLog";
    String UPDATE_BADGE_COUNT = "UpdateBadgeCount";
    String US_VENDOR = "USVendor";
    String BRAND = "Brand";
    String CURRENT_ONLY = "CurrentOnly";
    String DISPUTE_AREA = "DisputeArea";
    String MINIMIZE_KEYBOARD = "MinimizeKeyBoard";
    String MASS_DEVICE = "MassDevice";
    String GEO_POSITION = "GeoPosition";
    String FORECAST_PROVIDERS = "ForecastProviders";
    String API_LANG = "ApiLang";
    String REMOTE_CONFIG_SERVER = "RemoteConfigServer";
    String MEMBERS_BANNER_SERVER = "MembersBannerServer";
    String GEAR_MODE = "GearMode";
    String GEAR_MODULE = "GearModule";
    String GALAXY_STORE = "GalaxyStore";
    String VERIZON = "Verizon";
    String MANUFACTURER = "Manufacturer";
    String ENABLE_WEBLINK = "EnableWebLink";
    String ENABLE_AODSCREEN = "EnableAODScreen";
    String ENABLE_EDGESCREEN = "EnableEdgeScreen";

}

/*
 * Builds a WXConfiguration from device features, properties, window size, settings and this app's
 * package data, choosing the content provider from the sales code passed in. getDefaultProvider
 * maps the sales code through SALES_CODE_MAP, falling back to "TWC", and getConfiguration stores
 * that name as the config CP along with the same sales code. getActiveProvider does not return the
 * stored CP directly; it looks up the provider info for it and asks that info for the active
 * provider given the whole configuration.
 */
package com.samsung.android.weather.gear.provider.configuration;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.infrastructure.system.lib.WXCscFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPackageInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXSettingInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXWindowInterface;

import java.util.HashMap;

public class WXGNonSecConfigurator implements WXConfigurator {
    /**
     * Public, static and mutable, so any code can read or add entries, and a change applies to
     * every instance of this class. A sales code that is not a key here falls back to "TWC" in
     * getDefaultProvider.
     */
    public static final HashMap<String, String> SALES_CODE_MAP = new HashMap<>();

    static {
        // Filled once when the class loads; each key is a sales code and each value a provider key
        // passed to ForecastProviderManager.getInfo.
        SALES_CODE_MAP.put("BTU", "TWC");
        SALES_CODE_MAP.put("XEF", "TWC");
        SALES_CODE_MAP.put("ATT", "TWC");
        SALES_CODE_MAP.put("XAR", "TWC");
        SALES_CODE_MAP.put("SPR", "TWC");
        SALES_CODE_MAP.put("TMB", "TWC");
        SALES_CODE_MAP.put("VZW", "TWC");
        SALES_CODE_MAP.put("CHC", "HUA");
        SALES_CODE_MAP.put("CFE", "HUA");
        SALES_CODE_MAP.put("SKC", "KOR");
        SALES_CODE_MAP.put("SKO", "KOR");
        SALES_CODE_MAP.put("KOO", "KOR");
        SALES_CODE_MAP.put("K01", "KOR");
        SALES_CODE_MAP.put("K02", "KOR");
        SALES_CODE_MAP.put("K03", "KOR");
        SALES_CODE_MAP.put("K04", "KOR");
        SALES_CODE_MAP.put("K05", "KOR");
        SALES_CODE_MAP.put("K06", "KOR");
        SALES_CODE_MAP.put("KTC", "KOR");
        SALES_CODE_MAP.put("KTO", "KOR");
        SALES_CODE_MAP.put("LUC", "KOR");
        SALES_CODE_MAP.put("LUO", "KOR");
        SALES_CODE_MAP.put("OSC", "KOR");
        SALES_CODE_MAP.put("OKC", "KOR");
        SALES_CODE_MAP.put("OUC", "KOR");
    }

    /**
     * Looks up the provider key for salesCode and returns the provider's name. An unknown or null
     * code gives null from the HashMap, which TextUtils.isEmpty treats as empty, so it becomes
     * "TWC". Examples: "XAR" gives "TWC", "SKC" gives "KOR", an unlisted "ABC" gives null and then
     * "TWC".
     */
    public String getDefaultProvider(String salesCode) {
        String sp = SALES_CODE_MAP.get(salesCode);
        // A value made only of digits is also replaced by "TWC"; every value in the shown table is
        // letters, so that test only matters for entries added later.
        if (TextUtils.isEmpty(sp) || TextUtils.isDigitsOnly(sp)) {
            sp = "TWC";
        }
        return ForecastProviderManager.getInfo(sp).getName();
    }

    /////////////////////////////////////////////////////////////////////
    // WXConfigurator
    /////////////////////////////////////////////////////////////////////
    @Override
    public String getActiveProvider(WXConfiguration configuration) {
        String activeProvider;
        // A null or empty config CP is turned into "", so getInfo never receives null. The full
        // configuration is passed to getActive, so the active provider can depend on fields other
        // than the config CP.
        activeProvider = ForecastProviderManager.getInfo(TextUtils.isEmpty(configuration.getConfigCP()) ? "" : configuration.getConfigCP())
                .getActive(configuration);

        return activeProvider;
    }

    @Override
    public WXConfiguration getConfiguration(Context context, String salesCode, boolean currentOnly) {
        // Unlike a property lookup, the sales code argument is both stored as the sales code and
        // used to choose the config CP, so the same argument drives the provider choice and the
        // restricted-operator test. Store server type is 0 only on "user" builds. Radar is on only
        // when the area is not MEA, the operator is not forced restricted and web link is off, so
        // web link true always means radar false.
        return new WXConfiguration.Builder()
                .setVerizon(WXCscFeatureInterface.get().isVerizon())
                .setUSVendor(WXCscFeatureInterface.get().isUSVender())
                .setDisputedArea(WXCscFeatureInterface.get().isMEA())
                .setLimitedDisputeArea(WXCscFeatureInterface.get().isLimitedDisputeArea())
                .setSupportMinimizedSIP(WXCscFeatureInterface.get().isSupportMinimizedSIP())
                .setDefaultRefreshInterval(WXCscFeatureInterface.get().getDefaultAutoRefreshInterval())
                .setDefaultTempUnit(WXCscFeatureInterface.get().getTemperatureUnit())
                .setMassDevice(WXFloatingFeatureInterface.get().getMassFeature())
                .setSupportDex(WXFloatingFeatureInterface.get().getDeXFeature())
                .setSurveyFeature(WXFloatingFeatureInterface.get().getSurveyFeature())
                .setSupportBixby(WXFloatingFeatureInterface.get().getBixbyFeature())
                .setCalendarPackageName(WXFloatingFeatureInterface.get().getSamsungCalendarPackageName())
                .setShouldAccuWeather(false)
                .setWifiOnly(WXPropertiesInterface.get().isWifiOnly())
                .setTablet(WXPropertiesInterface.get().isTablet())
                .setFirstApiLevel(WXPropertiesInterface.get().getFirstAPILevel())
                .setScreenHeight(WXWindowInterface.get().getScreenHeight(context))
                .setScreenWidth(WXWindowInterface.get().getScreenWidth(context))
                .setApplyTheme(WXSettingInterface.get().isApplyTheme(context))
                .setVersionCode(WXPackageInterface.get().getVersionCode(context, context.getPackageName()))
                .setVersionName(WXPackageInterface.get().getVersionName(context, context.getPackageName()))
                .setPackageName(context.getPackageName())
                .setConfigCP(getDefaultProvider(salesCode))
                .setSupportLandscape(true)
                .setSalesCode(salesCode)
                .setAndroidVersion(Build.VERSION.SDK_INT)
                .setStoreServerType(Build.TYPE.equals("user") ? 0 : 1)
                .setEnableRadar(!WXCscFeatureInterface.get().isMEA()
                        && !WXPropertiesInterface.get().isForcedRestrictedOperator(context, salesCode)
                        && !WXCscFeatureInterface.get().enableWebLink())
                .setEnableWebLink(WXCscFeatureInterface.get().enableWebLink())
                .setSupportEdge(WXFloatingFeatureInterface.get().getEdgeFeature())
                .setCurrentOnly(currentOnly)
                .setGearMode(0)
                .setRemoteConfigServer(2)
                .setMembersBannerServer(1)
                .build();
    }
}

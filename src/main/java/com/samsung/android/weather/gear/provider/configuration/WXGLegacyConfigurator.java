/*
 * Builds a WXConfiguration snapshot from device feature flags, system properties, window size,
 * settings and this app's package data, and picks the content provider by checking which package
 * keys of WXSystemFeature.LEGACY_PACKAGES are installed on the device. getConfiguration calls
 * getDefaultProvider once and stores its result as the config CP. getActiveProvider only reads
 * that stored value back, so the provider is fixed when the configuration is built. The salesCode
 * argument feeds only the restricted-operator test; the stored sales code comes from
 * WXPropertiesInterface instead.
 */
package com.samsung.android.weather.gear.provider.configuration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.weather.domain.configuration.WXConfigurator;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXCscFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXFloatingFeatureInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPackageInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXPropertiesInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXSettingInterface;
import com.samsung.android.weather.infrastructure.system.lib.WXWindowInterface;

public class WXGLegacyConfigurator implements WXConfigurator {

    /**
     * Walks the map keys in the map's own iteration order and stops at the first installed
     * package, so if several are installed the iteration order decides the winner. If none is
     * installed, sp stays "" and the provider info is looked up with an empty key.
     */
    private String getDefaultProvider(Context context) {
        String sp = "";
        for (String product : WXSystemFeature.LEGACY_PACKAGES.keySet()) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so the catch below is the normal path for missing packages and the loop simply
                // moves on.
                if (context.getPackageManager().getPackageInfo(product, PackageManager.GET_META_DATA) != null) {
                    sp = WXSystemFeature.LEGACY_PACKAGES.get(product);
                    break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Package not installed, try the next one
            }
        }
        return ForecastProviderManager.getInfo(sp).getName();
    }

    /////////////////////////////////////////////////////////////////////
    // WXConfigurator
    /////////////////////////////////////////////////////////////////////
    @Override
    public String getActiveProvider(WXConfiguration configuration) {
        // No lookup or fallback is done here; an empty or null config CP is returned as it is.
        return configuration.getConfigCP();
    }

    @Override
    public WXConfiguration getConfiguration(Context context, String salesCode, boolean currentOnly) {
        // Each feature getter is called fresh, so the result reflects device state at call time.
        // Store server type is 0 only when Build.TYPE is exactly "user", otherwise 1. Radar is
        // enabled only when the area is not MEA, the operator is not forced restricted for
        // salesCode, and web link is off, so radar and web link are never both true: with isMEA
        // false, no restriction and enableWebLink true, radar becomes false and web link true.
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
                .setConfigCP(getDefaultProvider(context))
                .setSupportLandscape(true)
                .setSalesCode(WXPropertiesInterface.get().getSalesCode())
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

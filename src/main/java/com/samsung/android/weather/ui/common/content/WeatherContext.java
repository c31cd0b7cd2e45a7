/*
 * Process-wide holder of a single WXInjection. It gives static access to data sources, managers
 * and configuration and answers which forecast provider is active. create must run before any
 * getter: it stores the injection and initializes WXUsecase with a WXDomainInjectionImpl, which
 * reads back through these same getters. Until then, and after clearInstance, the injection
 * getters log an error and return null. At those times getActiveProvider falls back to the
 * provider ForecastProviderManager gives for an empty name, and getAuthority falls back to a fixed
 * authority string.
 */
package com.samsung.android.weather.ui.common.content;

import android.content.ComponentName;

import com.samsung.android.weather.domain.content.action.WXActionManager;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderManager;
import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.content.publish.WXPublisherManager;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.domain.source.bNr.WXBackupNRestore;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXJsonLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXRawLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXSettingLocalDataSource;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.domain.source.location.WXLocationProvider;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;
import com.samsung.android.weather.domain.usecase.WXUsecase;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.WXInjection;
import com.samsung.android.weather.ui.common.app.deeplink.WXDeepLinkMediator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class WeatherContext {

    /**
     * Source-retained annotation used only as a namespace for the ComponentName of the daemon
     * app's launcher activity.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Component {
        ComponentName Main = new ComponentName("com.sec.android.daemonapp", "com.samsung.android.weather.app.AppLauncherActivity");
    }

    /**
     * volatile, so an instance published by create or cleared by clearInstance is seen by other
     * threads.
     */
    private static volatile WeatherContext INSTANCE = null;

    private WXInjection mInjection;

    /**
     * Only the first call takes effect. Later calls are ignored until clearInstance, even if they
     * pass a different injection. mInjection is assigned before WXUsecase.initialize, so domain
     * code that reaches back through WXDomainInjectionImpl during initialization finds it set.
     */
    public static void create(WXInjection injection) {
        if (INSTANCE == null) {
            SLog.d("", "WeatherContext create");
            INSTANCE = new WeatherContext();
            INSTANCE.mInjection = injection;

            WXUsecase.initialize(new WXDomainInjectionImpl());
        }
    }

    /**
     * WXUsecase is cleared first, while the injection still exists. Then the injection and the
     * instance are dropped, so the next create starts fresh.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            SLog.d("", "WeatherContext clearInstance");
            WXUsecase.clearInstance();
            INSTANCE.mInjection = null;
            INSTANCE = null;
        }
    }

    private static WeatherContext getBaseContext() {
        return INSTANCE;
    }

    /**
     * True only when create has run and its injection is non-null. Every getter below checks this
     * first and returns null otherwise, so their callers must handle null.
     */
    public static boolean checkAttribute() {
        if (getBaseContext() == null || getBaseContext().mInjection == null) {
            SLog.e("", "Please perform new WeatherContext(Service, WXConfiguration) first.");
            return false;
        } else {
            return true;
        }
    }

    public static WXConfiguration getConfiguration() {
        return (checkAttribute()) ? getBaseContext().mInjection.getConfiguration() : null;
    }

    public static WXRemoteDataSource getRemoteDataSource() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideRemoteRepository() : null;
    }

    public static WXForecastLocalDataSource getWeatherDataSource() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideForecastLocalRepository() : null;
    }

    public static WXRawLocalDataSource getRawDataSource(){
        return (checkAttribute()) ? getBaseContext().mInjection.provideRawLocalRepository() : null;
    }

    public static WXSettingLocalDataSource getSettingDataSource() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideSettingLocalRepository() : null;
    }

    public static WXWidgetLocalDataSource getWidgetDataSource() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideWidgetLocalRepository() : null;
    }

    public static WXLocationProvider getLocationProvider() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideLocationProvider() : null;
    }

    public static WXJsonLocalDataSource getJsonDataSource() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideJsonDataSource() : null;
    }

    public static WXBackupNRestore getBackupNRestore() { return (checkAttribute()) ? getBaseContext().mInjection.provideBackupNRestore() : null; }

    public static WXOrderSupplier getOrderSupplier() { return (checkAttribute()) ? getBaseContext().mInjection.provideOrderSupplier() : null; }

    public static WXPublisherManager getPublisherManager() {
        return (checkAttribute()) ? getBaseContext().mInjection.providePublisherManager() : null;
    }

    public static WXActionManager getActionManager() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideActionManager() : null;
    }

    public static WXDeepLinkMediator getDeepLinkMediator() {
        return (checkAttribute()) ? getBaseContext().mInjection.provideDeepLinkMediator() : null;
    }

    /**
     * Without a configuration it logs and returns the info ForecastProviderManager gives for an
     * empty name, which the log calls the default. Otherwise it looks up the configuration's
     * active cp name. getConfiguration is called twice, and each call re-checks the context.
     */
    public static ForecastProviderInfo getActiveProvider() {
        if (getConfiguration() == null) {
            ForecastProviderInfo activeCp = ForecastProviderManager.getInfo("");
            SLog.e("", "Default CP (" + activeCp.getName() + ") information is returned.");
            return activeCp;
        } else {
            return ForecastProviderManager.getInfo(getConfiguration().getActiveCp());
        }
    }


    /**
     * Does nothing when no configuration is available. Otherwise it stores only the provider's
     * name, which getActiveProvider later resolves back through ForecastProviderManager. A null
     * info throws.
     */
    public static void setActiveProvider(ForecastProviderInfo info) {
       if (getConfiguration() != null)  getConfiguration().setActiveCP(info.getName());
    }

    /**
     * A missing context and an exception from provideAuthority both yield the same fixed authority
     * string, so those two cases never surface as an error to the caller.
     */
    public static String getAuthority() {
        try {
            return (checkAttribute()) ? getBaseContext().mInjection.provideAuthority() : "com.sec.android.daemonapp.ap.accuweather.provider";
        } catch (Exception e) {
            SLog.e("", "Default Authority (com.sec.android.daemonapp.ap.accuweather.provider) is returned.");
            return "com.sec.android.daemonapp.ap.accuweather.provider";
        }
    }

    /**
     * Each of these predicates resolves the active provider afresh and asks it, so they follow any
     * change made through setActiveProvider. With no configuration they answer for the empty-name
     * provider.
     */
    public static boolean isTheWeatherChannel() {
        return getActiveProvider().isTheWeatherChannel();
    }

    public static boolean isAccuWeather() {
        return getActiveProvider().isAccuWeather();
    }

    public static boolean isWeatherNewsKorea() {
        return getActiveProvider().isWeatherNewsKorea();
    }

    public static boolean isWeatherNewsJapan() {
        return getActiveProvider().isWeatherNewsJapan();
    }

    public static boolean isWeatherNewsChina() {
        return getActiveProvider().isWeatherNewsChina();
    }

    public static boolean isHuafengAccu() {
        return getActiveProvider().isHuafengAccu();
    }

    public static boolean isChinaMeteoAdmin() {
        return getActiveProvider().isChinaMeteoAdmin();
    }

    public static boolean isGlobalProvider() {
        return getActiveProvider().isGlobalProvider();
    }

    public static boolean isKoreaProvider() {
        return getActiveProvider().isKoreaProvider();
    }

    public static boolean isJapanProvider() {
        return getActiveProvider().isJapanProvider();
    }

    public static boolean isChinaProvider() {
        return getActiveProvider().isChinaProvider();
    }
}

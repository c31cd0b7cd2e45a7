/*
 * Builds the remote services the persistence layer calls, choosing mapper and reviser objects by
 * the active forecast provider's name. Each provider-dependent method reads the provider from
 * WeatherContext and switches on its name. It then hands the provider's API key and a freshly
 * built mapper/reviser pair to a service module, which returns the service. Forecast and search
 * fall back to the TWC pair for unlisted names, while radar, video and life-content return null
 * for them. The banner, store and remote-config services ignore the provider and pass a new mapper
 * to a static module method.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import android.content.Context;

import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.content.resource.WXConfiguration;
import com.samsung.android.weather.persistence.source.remote.retrofit.banner.WXInHouseBannerServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.config.WXRemoteConfigServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.WXLifeContentServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.WXLocalWeatherServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.WXRadarServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.WXSearchServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.WXVideoServiceModule;
import com.samsung.android.weather.persistence.source.remote.retrofit.store.WXStoreServiceModule;
import com.samsung.android.weather.persistence.source.remote.service.WXTrustManager;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerService;
import com.samsung.android.weather.persistence.source.remote.service.banner.members.impl.MembersBannerMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.config.WXRemoteConfigService;
import com.samsung.android.weather.persistence.source.remote.service.config.impl.WXRemoteConfigMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastTrustManagerProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.impl.AccuMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.impl.AccuReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl.CmaMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.cma.impl.CmaReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.impl.HuaMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.impl.HuaReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.impl.TwcMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.twc.impl.TwcReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl.WcnMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.impl.WcnReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wgb.WgbMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.impl.WjpMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.impl.WjpReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.impl.WniMapperImpl;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wni.impl.WniReviserImpl;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreService;
import com.samsung.android.weather.persistence.source.remote.service.store.impl.WXStoreMapperImpl;
import com.samsung.android.weather.ui.common.content.WeatherContext;

/**
 * Holds only static methods and no state, so the provider is read again on every call and a
 * provider change takes effect on the next call; nothing built here is cached.
 */
public class WXRetrofitServiceComponent {

    /**
     * Returns the local-weather service for the active provider. The two disputed-area flags are
     * passed only to the ACC and TWC revisers, and the trust manager is passed only on the CMA
     * branch.
     */
    public static WXLocalWeatherService provideForecast(Context context, WXConfiguration configuration) {
        ForecastProviderInfo weatherProviderInfo = WeatherContext.getActiveProvider();
        boolean isDisputedArea = configuration.isDisputedArea();
        boolean isLimitedDisputedArea = configuration.isLimitedDisputedArea();
        WXTrustManager trustManager = WXForecastTrustManagerProvider.provide(context, configuration);

        WXLocalWeatherServiceModule module = new WXLocalWeatherServiceModule();

        // A String switch compares with equals, so names must match exactly and case-sensitively;
        // a null name would throw NullPointerException here.
        switch (weatherProviderInfo.getName()) {
            case "ACC":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new AccuMapperImpl(),
                        new AccuReviserImpl(isDisputedArea, isLimitedDisputedArea));
            case "TWC":
                // The TWC reviser takes the sales code from configuration as well as the two area
                // flags.
                return module.provide(weatherProviderInfo.getApiKey(),
                        new TwcMapperImpl(context),
                        new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea, configuration.getSalesCode()));
            case "CMA":
                // Only this branch passes the trust manager, through the module overload that
                // accepts one as a fourth argument.
                return module.provide(weatherProviderInfo.getApiKey(),
                        new CmaMapperImpl(context),
                        new CmaReviserImpl(),
                        trustManager);

            case "HUA":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new HuaMapperImpl(context),
                        new HuaReviserImpl());
            case "WCN":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WcnMapperImpl(context),
                        new WcnReviserImpl());
            // JPN_V4 has no statements of its own and falls through to JPN, so both names get the
            // same Wjp mapper and reviser.
            case "JPN_V4":
            case "JPN":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WjpMapperImpl(context),
                        new WjpReviserImpl());
            case "KOR":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WniMapperImpl(context),
                        new WniReviserImpl());
        }

        // Any name not matched above, for example a provider named "XYZ", reaches this fallback
        // and gets the same TWC pair as the "TWC" case, so this method never returns null itself.
        return module.provide(weatherProviderInfo.getApiKey(),
                new TwcMapperImpl(context),
                new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea, configuration.getSalesCode()));
    }

    /**
     * Picks the same mapper/reviser pair per name as provideForecast, including the TWC fallback,
     * but builds through the search module; keeping both switches in step keeps a provider's
     * forecast and search results mapped and revised the same way.
     */
    public static WXSearchService provideSearch(Context context, WXConfiguration configuration) {
        ForecastProviderInfo weatherProviderInfo = WeatherContext.getActiveProvider();

        boolean isDisputedArea = configuration.isDisputedArea();
        boolean isLimitedDisputedArea = configuration.isLimitedDisputedArea();
        WXTrustManager trustManager = WXForecastTrustManagerProvider.provide(context, configuration);

        WXSearchServiceModule searchServiceModule = new WXSearchServiceModule();

        switch (weatherProviderInfo.getName()) {
            case "ACC":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new AccuMapperImpl(),
                        new AccuReviserImpl(isDisputedArea, isLimitedDisputedArea));
            case "TWC":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new TwcMapperImpl(context),
                        new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea, configuration.getSalesCode()));
            // As in provideForecast, CMA is the only branch that receives the trust manager.
            case "CMA":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new CmaMapperImpl(context),
                        new CmaReviserImpl(),
                        trustManager);
            case "HUA":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new HuaMapperImpl(context),
                        new HuaReviserImpl());
            case "WCN":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new WcnMapperImpl(context),
                        new WcnReviserImpl());
            case "JPN_V4":
            case "JPN":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new WjpMapperImpl(context),
                        new WjpReviserImpl());
            case "KOR":
                return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                        new WniMapperImpl(context),
                        new WniReviserImpl());
        }

        // Unlisted names get the TWC pair here too, matching provideForecast's fallback.
        return searchServiceModule.provide(weatherProviderInfo.getApiKey(),
                new TwcMapperImpl(context),
                new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea, configuration.getSalesCode()));
    }

    /**
     * Only TWC, JPN_V4/JPN and KOR have a radar service; any other name, for example "ACC" or
     * "CMA", leaves the switch and gets null, so callers must check the result before use.
     */
    public static WXRadarService provideRadar(Context context, WXConfiguration configuration) {
        ForecastProviderInfo weatherProviderInfo = WeatherContext.getActiveProvider();
        boolean isDisputedArea = configuration.isDisputedArea();
        boolean isLimitedDisputedArea = configuration.isLimitedDisputedArea();

        WXRadarServiceModule module = new WXRadarServiceModule();

        switch (weatherProviderInfo.getName()) {
            case "TWC":
                // Here the TWC reviser is built from the two area flags only, without the sales
                // code used in provideForecast and provideSearch.
                return module.provide(weatherProviderInfo.getApiKey(),
                        new TwcMapperImpl(context),
                        new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea));
            case "JPN_V4":
            case "JPN":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WjpMapperImpl(context), new WjpReviserImpl());
            case "KOR":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WniMapperImpl(context),
                        new WniReviserImpl());

        }
        // Reached for every provider name not listed in the switch.
        return null;

    }

    /**
     * Supports the same three provider groups as provideRadar and likewise returns null for the
     * rest.
     */
    public static WXVideoService provideVideo(Context context, WXConfiguration configuration) {
        ForecastProviderInfo weatherProviderInfo = WeatherContext.getActiveProvider();
        boolean isDisputedArea = configuration.isDisputedArea();
        boolean isLimitedDisputedArea = configuration.isLimitedDisputedArea();

        WXVideoServiceModule module = new WXVideoServiceModule();

        switch (weatherProviderInfo.getName()) {
            case "TWC":
                // As in provideRadar, the TWC reviser gets only the two area flags.
                return module.provide(weatherProviderInfo.getApiKey(),
                        new TwcMapperImpl(context),
                        new TwcReviserImpl(isDisputedArea, isLimitedDisputedArea));
            case "JPN_V4":
            case "JPN":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WjpMapperImpl(context),
                        new WjpReviserImpl());
            case "KOR":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WniMapperImpl(context),
                        new WniReviserImpl());

        }
        return null;

    }

    /**
     * Covers more names than radar or video: JPN/JPN_V4 and KOR get their own keyed mapper/reviser
     * pairs, while ACC, TWC, CMA, HUA and WCN all share one context-based service.
     */
    public static WXLifeContentService provideLifeContent(Context context, WXConfiguration configuration) {
        ForecastProviderInfo weatherProviderInfo = WeatherContext.getActiveProvider();

        WXLifeContentServiceModule module = new WXLifeContentServiceModule();

        switch (weatherProviderInfo.getName()) {
            case "JPN_V4":
            case "JPN":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WjpMapperImpl(context),
                        new WjpReviserImpl());
            case "ACC":
            case "TWC":
            case "CMA":
            case "HUA":
            case "WCN":
                // This overload takes the context and a WgbMapperImpl only, with no API key or
                // reviser, so these five providers get identical life content whichever of them is
                // active.
                return module.provide(context, new WgbMapperImpl());
            case "KOR":
                return module.provide(weatherProviderInfo.getApiKey(),
                        new WniMapperImpl(context),
                        new WniReviserImpl());
        }
        // Only names outside both groups above reach this null.
        return null;
    }


    /**
     * Does not depend on the active provider; a new banner mapper is built on every call and
     * passed with the context.
     */
    public static WXInHouseBannerService provideInHouseBanner(Context context) {
        return WXInHouseBannerServiceModule.provide(context, new MembersBannerMapperImpl());
    }

    /**
     * Needs no context or provider; each call passes a new store mapper to the static module
     * method.
     */
    public static WXStoreService provideStore() {
        return WXStoreServiceModule.provide(new WXStoreMapperImpl());
    }

    /**
     * Like provideStore, it is provider-independent and builds a new mapper per call.
     */
    public static WXRemoteConfigService provideRemoteConfig() {
        return WXRemoteConfigServiceModule.provide(new WXRemoteConfigMapperImpl());
    }

}

/*
 * Implements the remote data source by forwarding each request to one of several injected
 * services, adding the UI language and analytics events where needed. Many methods call
 * getLanguage() at call time, which maps the device locale through the active weather provider,
 * and pass the result as an extra argument. The radar and remote-config services may be null, and
 * their methods then return fixed results instead. Construction also installs a process-wide
 * RxJava error handler, so creating an instance does more than store the services.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import android.content.Context;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.source.remote.WXRemoteDataSource;
import com.samsung.android.weather.infrastructure.analytics.Tracking.WXNetworkCallTracking;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerService;
import com.samsung.android.weather.persistence.source.remote.service.config.WXRemoteConfigService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreService;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import io.reactivex.Single;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Locale;

public class WXRetrofitRemoteDataSource implements WXRemoteDataSource {
    /**
     * Holds the application context rather than the one passed in, so an Activity given to the
     * constructor is not retained.
     */
    Context context;
    WXLocalWeatherService forecastService;
    WXSearchService searchService;
    WXRadarService radarService;
    WXVideoService videoService;
    WXLifeContentService lifeContentService;
    WXInHouseBannerService inHouseBannerService;
    WXStoreService appStoreService;
    WXRemoteConfigService remoteConfigService;

    public WXRetrofitRemoteDataSource(Context context,
                                      WXLocalWeatherService forecastService,
                                      WXSearchService searchService,
                                      WXRadarService radarService,
                                      WXVideoService videoService,
                                      WXLifeContentService lifeContentService,
                                      WXInHouseBannerService inHouseBannerService,
                                      WXStoreService appStoreService,
                                      WXRemoteConfigService remoteConfigService) {
        // A null context argument fails here with a NullPointerException before any service is
        // stored.
        this.context = context.getApplicationContext();
        this.forecastService = forecastService;
        this.searchService = searchService;
        this.radarService = radarService;
        this.videoService = videoService;
        this.lifeContentService = lifeContentService;
        this.inHouseBannerService = inHouseBannerService;
        this.appStoreService = appStoreService;
        this.remoteConfigService = remoteConfigService;

        // Replaces the global RxJava error handler for the whole process. Undeliverable errors are
        // logged as such, and all other errors are logged and not rethrown: callers that subscribe
        // without an error handler (WXGRefreshConsumer, RequestManager, WXUWidget) rely on that.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                SLog.e("", "UndeliverableException : " + e.getMessage());
            } else {
                SLog.e("", "Unhandled error : " + e);
            }
        });
    }

    /**
     * The language code depends on the provider: the active provider turns the locale's language
     * and country into its own format, so the same locale can give different strings under
     * different providers.
     */
    private String getLanguage() {
        if (context == null) {
            // Fallback used when no application context is held.
            return "en-us";
        }
        Locale locale = WXLocaleInterface.get().getLocale(context);
        return WeatherContext.getActiveProvider().getLanguage(locale.getLanguage(), locale.getCountry());
    }

    @Override
    public Single<Weather> getLocalWeather(String locationKey) {
        // The tracking event is sent as soon as this method is called, even if the returned Single
        // is never subscribed or later fails.
        WXNetworkCallTracking.sendLocalWeatherNetworkRequest(WeatherContext.getActiveProvider().getName());
        // The language is captured now, so a locale change before subscription does not reach this
        // request.
        return forecastService.getLocalWeather(locationKey, getLanguage());
    }

    @Override
    public Single<Weather> getLocalWeather(String lat, String lng) {
        WXNetworkCallTracking.sendGeoWeatherNetworkRequest(WeatherContext.getActiveProvider().getName());
        return forecastService.getLocalWeather(lat, lng, getLanguage());
    }

    @Override
    public Single<List<Weather>> getLocalWeather(List<String> locationKeys) {
        // A single tracking event covers the whole batch, however many keys the list holds.
        WXNetworkCallTracking.sendMultipleLocalWeatherNetworkRequest(WeatherContext.getActiveProvider().getName());
        return forecastService.getLocalWeather(locationKeys, getLanguage());
    }

    @Override
    public Single<List<WXLocation>> autoComplete(String key) {
        return searchService.getAutoComplete(key, getLanguage());
    }

    @Override
    public Single<List<WXLocation>> search(String key) {
        return searchService.getSearch(key, getLanguage());
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String theme, String latitude, String longitude) {
        // Theme and recommendation lookups send no language, unlike autoComplete and search.
        return searchService.getThemeList(theme, latitude, longitude);
    }

    @Override
    public Single<List<WXLocation>> getRecommendCities() {
        return searchService.getRecommendedCities();
    }

    @Override
    public Single<WXUpdateCheckInfo> getAppUpdateInfo(String guId, String hfo, int osVer, String csc, String cc, String mcc, String mnc, String lang, int areaEnv) {
        // The device model comes from WXSystemFeature rather than from the caller, and the lang
        // argument is passed through instead of getLanguage(). String.valueOf on a null hfo yields
        // the text null rather than a null value.
        return appStoreService.checkAppsUpdate(guId, WXSystemFeature.getModel(), String.valueOf(hfo), osVer, csc, cc, mcc, mnc, lang, areaEnv);
    }

    @Override
    public Single<String[]> getMapUrl(String radarMapArea) {
        if (radarService == null) {
            // An empty array, rather than an error, tells subscribers that no radar maps are
            // available.
            return Single.just(new String[] {});
        }
        return radarService.getRadar(radarMapArea, getLanguage());
    }

    @Override
    public Single<WXWebContent> getVideoList() {
        return videoService.getVideoList(getLanguage());
    }

    @Override
    public Single<WXWebContent> getLifeContent(String cityId) {
        // Life content requests carry only the city id and send no language.
        return lifeContentService.getLifeContent(cityId);
    }

    @Override
    public Single<WXWebContent> getLifeContentBanner() {
        return lifeContentService.getLifeContentBanner();
    }

    @Override
    public Single<WXWebBanners> getMembersBanner(int cpId) {
        return inHouseBannerService.getBanner(cpId);
    }

    @Override
    public Single<WXRemoteConfig> getRemoteConfig(int hfoVersion, String country) {
        if (remoteConfigService == null) {
            // no config service: default config that expires in one day
            return Single.just(
                    new WXRemoteConfig.Builder()
                    .setExpireTime(System.currentTimeMillis() + 86400000L)
                    .build());
        }
        return remoteConfigService.getConfig(hfoVersion, country);
    }

}

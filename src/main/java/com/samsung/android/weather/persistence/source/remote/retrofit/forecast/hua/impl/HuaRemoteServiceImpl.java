/*
 * Fetches weather and city search results from the forecast backend and converts them into domain
 * objects through the injected mapper and reviser. A weather fetch zips six requests for one
 * location key into a single HuaLocalWeatherGSon. Those requests are location, current conditions,
 * daily forecast, hourly forecast, indices and air quality, and each uses a service signed for its
 * own content type. The whole fetch fails if any request fails, except air quality, which falls
 * back to a sentinel object that becomes a null field. The coordinate overload first converts and
 * rounds the GPS pair and looks up its location key. The list overload runs one such fetch per
 * key.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaSearchGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua.HuaRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.hua.HuaReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class HuaRemoteServiceImpl implements WXLocalWeatherService, WXSearchService {
    /**
     * Marks a placeholder air-quality object created when the real request fails; the zip step
     * turns it into a null air-quality field.
     */
    public static final int INVALID_VALUE = -1;

    private HuaMapper mMapper;
    private HuaReviser reviser;

    public HuaRemoteServiceImpl(HuaMapper mapper, HuaReviser revisor) {
        mMapper = mapper;
        reviser = revisor;
    }

    /**
     * The unit argument is sent as the language query value on every request.
     */
    @Override
    public Single<Weather> getLocalWeather(String lat, String lng, String unit) {
        double[] geo = HuaRetrofitServiceProvider.getHuaLocationCoordinate(lat, lng);
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP to three places then
        // gives, for example, 39.90456 → "39.905". The plain toString of the result forms the
        // "lat,lng" query text.
        BigDecimal bd_lan = new BigDecimal(geo[0]).setScale(3, RoundingMode.HALF_UP);
        BigDecimal bd_lng = new BigDecimal(geo[1]).setScale(3, RoundingMode.HALF_UP);
        String loc = bd_lan + "," + bd_lng;

        return HuaRetrofitServiceProvider
                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                .getGeoPosition(loc, unit)
                .flatMap(geoPositionGSon -> Single.zip(
                        HuaRetrofitServiceProvider
                                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                                .getLocation(geoPositionGSon.getKey(), unit),
                        HuaRetrofitServiceProvider
                                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_CURRENTCONDITIONS)
                                .getWeatherCurrentCondition(geoPositionGSon.getKey(), unit),
                        HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                                .getDailyForecast(geoPositionGSon.getKey(), unit),
                        HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                                .getHourlyForecast(geoPositionGSon.getKey(), unit),
                        HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_INDICES)
                                .getIndices(geoPositionGSon.getKey(), unit),
                        getAirQuality(geoPositionGSon.getKey(), unit),
                        (location, currentCondition, day, hour, indices, airQuality) -> {
                            HuaLocalWeatherGSon huaLocalWeatherGSon = new HuaLocalWeatherGSon();
                            huaLocalWeatherGSon.setLocation(location);
                            huaLocalWeatherGSon.setCurrentConditions(currentCondition);
                            huaLocalWeatherGSon.setDays(day);
                            huaLocalWeatherGSon.setHours(hour);
                            huaLocalWeatherGSon.setLefeIndices(indices);
                            // air quality may be unavailable
                            huaLocalWeatherGSon.setAirQuality(INVALID_VALUE == airQuality.getIndex() ? null : airQuality);
                            return huaLocalWeatherGSon;
                        }
                ))
                .map(gSon -> reviser.revise(mMapper.local(gSon), gSon));
    }

    /**
     * The cityID is used directly as the location key, so the geoposition lookup is skipped.
     */
    @Override
    public Single<Weather> getLocalWeather(String cityID, String unit) {
        return Single.zip(
                HuaRetrofitServiceProvider
                        .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                        .getLocation(cityID, unit),
                HuaRetrofitServiceProvider
                        .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_CURRENTCONDITIONS)
                        .getWeatherCurrentCondition(cityID, unit),
                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                        .getDailyForecast(cityID, unit),
                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                        .getHourlyForecast(cityID, unit),
                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_INDICES)
                        .getIndices(cityID, unit),
                getAirQuality(cityID, unit),
                (location, currentCondition, day, hour, indices, airQuality) -> {
                    HuaLocalWeatherGSon huaLocalWeatherGSon = new HuaLocalWeatherGSon();
                    huaLocalWeatherGSon.setLocation(location);
                    huaLocalWeatherGSon.setCurrentConditions(currentCondition);
                    huaLocalWeatherGSon.setDays(day);
                    huaLocalWeatherGSon.setHours(hour);
                    huaLocalWeatherGSon.setLefeIndices(indices);
                    // air quality may be unavailable
                    huaLocalWeatherGSon.setAirQuality(INVALID_VALUE == airQuality.getIndex() ? null : airQuality);
                    return huaLocalWeatherGSon;
                }
        )
                .map(gSon -> reviser.revise(mMapper.local(gSon), gSon));
    }

    /**
     * flatMapSingle subscribes to every city's zip without waiting for the others. Results are
     * added as they complete, so list order can differ from asListUid. A failure for any one city
     * fails the whole Single. An empty input list yields an empty list for the mapper.
     */
    @Override
    public Single<List<Weather>> getLocalWeather(List<String> asListUid, String unit) {
        return Observable.fromIterable(asListUid)
                .flatMapSingle(item ->
                        Single.zip(
                                HuaRetrofitServiceProvider
                                        .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                                        .getLocation(item, unit),
                                HuaRetrofitServiceProvider
                                        .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_CURRENTCONDITIONS)
                                        .getWeatherCurrentCondition(item, unit),
                                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                                        .getDailyForecast(item, unit),
                                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_FORECASTS)
                                        .getHourlyForecast(item, unit),
                                HuaRetrofitServiceProvider.getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_INDICES)
                                        .getIndices(item, unit),
                                getAirQuality(item, unit),
                                (location, currentCondition, day, hour, indices, airQuality) -> {
                                    HuaLocalWeatherGSon huaLocalWeatherGSon = new HuaLocalWeatherGSon();
                                    huaLocalWeatherGSon.setLocation(location);
                                    huaLocalWeatherGSon.setCurrentConditions(currentCondition);
                                    huaLocalWeatherGSon.setDays(day);
                                    huaLocalWeatherGSon.setHours(hour);
                                    huaLocalWeatherGSon.setLefeIndices(indices);
                                    // air quality may be unavailable
                                    huaLocalWeatherGSon.setAirQuality(INVALID_VALUE == airQuality.getIndex() ? null : airQuality);
                                    return huaLocalWeatherGSon;
                                }
                        )
                )
                .collectInto(new ArrayList<HuaLocalWeatherGSon>(), (huaLocalWeatherGSons, huaLocalWeatherGSon) -> huaLocalWeatherGSons.add(huaLocalWeatherGSon))
                .map(gSons -> reviser.revise(mMapper.locals(gSons), gSons));

    }

    @Override
    public Single<List<WXLocation>> getSearch(String query, String unit) {
        // The request is identical to getAutoComplete's; the two differ only in which mapper
        // method converts the result.
        return HuaRetrofitServiceProvider
                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                .searchCities(query, unit)
                .map(locations -> {
                    HuaSearchGSon gSon = new HuaSearchGSon();
                    gSon.setCities(locations);
                    return gSon;
                })
                .map(mMapper::search);
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String query, String unit) {
        return HuaRetrofitServiceProvider
                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_LOCATIONS)
                .searchCities(query, unit)
                .map(locations -> {
                    HuaSearchGSon gSon = new HuaSearchGSon();
                    gSon.setCities(locations);
                    return gSon;
                })
                .map(mMapper::autocomplete);
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String unit, String loc, String tag) {
        // The exception is thrown when the method is called, not emitted through a Single, so
        // callers must catch it directly.
        throw new UnsupportedOperationException("HUA does not support theme");
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        throw new UnsupportedOperationException("HUA does not support recommend cities");
    }

    /**
     * Any error, whether network, HTTP or parsing, becomes the placeholder with index -1. A real
     * response whose index is -1 is also dropped to null later. A new placeholder is created on
     * each call, so zipped fetches do not share one object.
     */
    private Single<HuaAirQualityGSon> getAirQuality(String loc, String unit) {
        HuaAirQualityGSon defaultGSon = new HuaAirQualityGSon();
        defaultGSon.setIndex(INVALID_VALUE);
        return HuaRetrofitServiceProvider
                .getHuaWeatherRetrofitService(HuaRetrofitServiceProvider.CONTENT_TYPE_AIRQUALITY)
                .getAirQuality(loc, unit)
                // Air quality may be unavailable
                .onErrorReturnItem(defaultGSon);
    }

}

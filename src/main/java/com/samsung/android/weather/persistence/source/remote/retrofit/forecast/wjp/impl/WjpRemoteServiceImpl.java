/*
 * Implements the local weather, search, radar, video and life-content services against the
 * weather-news API through WjpRetrofitServiceProvider. Weather requests fetch the forecast and the
 * previous day's data and attach yesterday to each forecast object. They then add insight content,
 * whose failure is tolerated, and finally pass the result through mMapper and the reviser, which
 * sees both the mapped Weather and the raw Gson. The other calls send one request and hand the
 * parsed body to a mapper method. Every request gets its service from the provider, so they all
 * share its single HTTP client.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.impl;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp.WjpRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLifeContentService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXRadarService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXVideoService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.WjpReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class WjpRemoteServiceImpl implements WXLocalWeatherService, WXSearchService, WXRadarService, WXVideoService, WXLifeContentService {
    private final WjpMapper mMapper;
    private WjpReviser reviser;

    public WjpRemoteServiceImpl(WjpMapper mapper, WjpReviser reviser) {
        mMapper = mapper;
        this.reviser = reviser;
    }

    @Override
    public Single<Weather> getLocalWeather(String latitude, String longitude, String lang) {
        // Coordinates are rounded to four decimals with HALF_UP, e.g. "35.681236" becomes
        // "35.6812" and "139.76785" becomes "139.7679". Text that is not a number throws
        // NumberFormatException here, before any Single is returned.
        String 소수점4자리Lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        String 소수점4자리Lon = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));

        // An empty forecast list leaves the filtered Maybe empty, and flatMapSingle then fails the
        // Single with NoSuchElementException. Otherwise only the first result is kept, and
        // yesterday is requested by its code rather than by the coordinates.
        return WjpRetrofitServiceProvider.getService()
                .getForecast(소수점4자리Lat, 소수점4자리Lon, getLanguage(lang))
                .filter(weatherGsons -> weatherGsons.size() > 0)
                .map(weatherGsons -> weatherGsons.get(0))
                .flatMapSingle(wjpWeatherGson ->
                        Single.just(wjpWeatherGson).zipWith(WjpRetrofitServiceProvider.getService().getYesterday(wjpWeatherGson.getCode(), "", ""),
                                (weatherGson, yesterdayGsons) -> {
                                    // Only the first yesterday entry is used; an empty list fails
                                    // the whole request with IndexOutOfBoundsException.
                                    weatherGson.setYesterday(yesterdayGsons.get(0));
                                    return weatherGson;
                                })
                )
                .flatMap(this::getInsightContent)
                .map(localGSon -> reviser.revise(mMapper.local(localGSon), localGSon));
    }

    @Override
    public Single<Weather> getLocalWeather(String locationCode, String lang) {
        // zip subscribes to both the forecast and the yesterday request for the same code and
        // fails if either fails; only the first entry of each list is paired.
        return Single.zip(
                WjpRetrofitServiceProvider.getService().getForecast(locationCode, getLanguage(lang)),
                WjpRetrofitServiceProvider.getService().getYesterday(locationCode, "", ""),
                (weatherGsons, yesterdayGsons) -> {
                    weatherGsons.get(0).setYesterday(yesterdayGsons.get(0));
                    return weatherGsons.get(0);
                })
                .flatMap(this::getInsightContent)
                .map(localGSon -> reviser.revise(mMapper.local(localGSon), localGSon));
    }

    /**
     * An empty code list reduces to an empty Maybe, so the result fails with
     * NoSuchElementException. For ["A","B"], one forecast and one yesterday request each carry loc
     * "A,B". Insight is then fetched per location, and because flatMapSingle merges results as
     * requests finish, the collected list follows insight completion order, not necessarily the
     * code order.
     */
    @Override
    public Single<List<Weather>> getLocalWeather(List<String> locationCodes, String lang) {
        // All locations are requested at once as a comma-separated code list
        return Observable.fromIterable(locationCodes)
                .reduce((a, b) -> a + "," + b)
                .flatMapSingle(codes ->
                        Single.zip(
                                WjpRetrofitServiceProvider.getService().getForecast(codes, getLanguage(lang)),
                                WjpRetrofitServiceProvider.getService().getYesterday(codes, "", ""),
                                (weatherGsons, yesterdayGsons) -> {
                                    // Yesterday entries are paired with forecasts by index, so
                                    // both responses must list locations in the same order, and
                                    // yesterday must have at least as many entries.
                                    for (int i = 0; i < weatherGsons.size(); i++) {
                                        weatherGsons.get(i).setYesterday(yesterdayGsons.get(i));
                                    }
                                    return weatherGsons;
                                })
                )
                .flatMapObservable(Observable::fromIterable)
                .flatMapSingle(this::getInsightContent)
                .collectInto(new ArrayList<WJPCommonLocalGSon>(), ArrayList::add)
                .map(commonLocalGSons -> reviser.revise(mMapper.locals(commonLocalGSons), commonLocalGSons));
    }

    @Override
    public Single<List<WXLocation>> getSearch(String city, String lang) {
        // The language is upper-cased as given rather than reduced to JA or EN as the forecast
        // calls do.
        return WjpRetrofitServiceProvider.getService().search(city, lang.toUpperCase())
                .map(cityGSons -> {
                    WJPSearchGSon gSon = new WJPSearchGSon();
                    gSon.setCities(cityGSons);
                    return gSon;
                })
                .map(mMapper::search);
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String text, String lang) {
        // Sends the same search request as getSearch; only the mapper method applied to the
        // wrapped cities differs.
        return WjpRetrofitServiceProvider.getService().search(text, lang.toUpperCase())
                .map(cityGSon -> {
                    WJPSearchGSon gSon = new WJPSearchGSon();
                    gSon.setCities(cityGSon);
                    return gSon;
                })
                .map(mMapper::autocomplete);
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String lat, String lang, String cityCount) {
        // The exception is thrown as soon as the method is called, not delivered through a Single.
        throw new UnsupportedOperationException("WeatherNews japan does not support theme");
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        return WjpRetrofitServiceProvider.getService().getRecommend()
                .map(mMapper::recommend);
    }

    @Override
    public Single<String[]> getRadar(String locationCode, String language) {
        return WjpRetrofitServiceProvider.getService().getRadar(locationCode)
                .map(radarGSon -> mMapper.getRadar(radarGSon, locationCode));
    }

    @Override
    public Single<WXWebContent> getVideoList(String locationCode) {
        return WjpRetrofitServiceProvider.getService().getVideoList(locationCode)
                .map(mMapper::getVideoList);
    }

    @Override
    public Single<WXWebContent> getLifeContent(String locationCode) {
        return WjpRetrofitServiceProvider.getService().getLifeContent(locationCode)
                .map(mMapper::getLifeContent);
    }

    @Override
    public Single<WXWebContent> getLifeContentBanner() {
        return WjpRetrofitServiceProvider.getService().getLifeContentBanner()
                .map(mMapper::getLifeContentBanner);
    }

    /**
     * Attaches insight content to the given object in place and emits that same object. On any
     * request error the failure is logged and the object is emitted without insight, so a missing
     * insight card never fails a weather request.
     */
    private Single<WJPCommonLocalGSon> getInsightContent(final WJPCommonLocalGSon gSon) {
        String cityCode = gSon.getCode();
        return WjpRetrofitServiceProvider.getService().getInsightContent(cityCode)
                .map(insightGson -> {
                    gSon.setInsightContent(insightGson);
                    return gSon;
                })
                .onErrorReturn(throwable -> {
                    SLog.d("", "Fail to get Insight gson : " + throwable.getMessage());
                    return gSon;
                });
    }

    private String getLanguage(String lang) {
        // Null, empty or any-case "ja" maps to "JA"; every other language, e.g. "ko", maps to
        // "EN".
        return TextUtils.isEmpty(lang) || lang.equalsIgnoreCase("ja") ? "JA" : "EN";
    }
}

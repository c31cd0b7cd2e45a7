/*
 * Fetches WCN forecasts, location searches and recommended cities, and turns them into domain
 * objects. Each weather request makes a forecast call and a yesterday call and zips them by
 * attaching each yesterday entry to its matching forecast entry. The combined response then goes
 * through the mapper, and the reviser receives both the mapped result and the raw response.
 * Search, autocomplete and recommendations map the result of a single call directly.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn.WcnRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.wcn.WcnReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class WcnRemoteServiceImpl implements WXLocalWeatherService, WXSearchService {
    private final WcnMapper mMapper;
    private final WcnReviser reviser;

    public WcnRemoteServiceImpl(WcnMapper mcnMapper, WcnReviser wcnReviser) {
        mMapper = mcnMapper;
        reviser = wcnReviser;
    }

    @Override
    public Single<Weather> getLocalWeather(String latitude, String longitude, String language) {
        // Coordinates are rounded to four decimal places (HALF_UP).
        String lat = String.valueOf(new BigDecimal(latitude).setScale(4, RoundingMode.HALF_UP));
        // For example, "37.56785" becomes "37.5679" and "126.9" becomes "126.9000"; a non-numeric
        // string makes the BigDecimal constructor throw before any request is sent.
        String lon = String.valueOf(new BigDecimal(longitude).setScale(4, RoundingMode.HALF_UP));
        // Yesterday is requested by coordinates with an empty location key. Only the first element
        // of each response is used, so an empty list fails the Single with an index error.
        return Single.zip(WcnRetrofitServiceProvider.getService().getForecast(lat, lon),
                WcnRetrofitServiceProvider.getService().getYesterday("", lat, lon),
                (forecastSon, yesterdaySon) -> {
                    forecastSon.get(0).setYesterday(yesterdaySon.get(0));
                    return forecastSon.get(0);
                })
                .map(localSon -> reviser.revise(mMapper.local(localSon), localSon));
    }

    @Override
    public Single<Weather> getLocalWeather(String locKey, String language) {
        // Same pairing as the coordinate variant, but yesterday is requested by key with empty
        // coordinates.
        return Single.zip(WcnRetrofitServiceProvider.getService().getForecast(locKey),
                WcnRetrofitServiceProvider.getService().getYesterday(locKey, "", ""),
                (forecastSon, yesterdaySon) -> {
                    forecastSon.get(0).setYesterday(yesterdaySon.get(0));
                    return forecastSon.get(0);
                })
                .map(localSon -> reviser.revise(mMapper.local(localSon), localSon));
    }

    @Override
    public Single<List<Weather>> getLocalWeather(List<String> locKeys, String language) {
        // Keys are joined into one comma-separated string, so ["A","B","C"] gives "A,B,C" and each
        // call covers every location. An empty key list reduces to nothing, and the Single then
        // fails with NoSuchElementException instead of emitting an empty list.
        return Observable.fromIterable(locKeys)
                .reduce((joined, locKey) -> joined + "," + locKey)
                .flatMapSingle(locKeysString -> Single.zip(WcnRetrofitServiceProvider.getService().getForecast(locKeysString),
                        WcnRetrofitServiceProvider.getService().getYesterday(locKeysString, "", ""),
                        (forecastSon, yesterdaySon) -> {
                            // Entries are paired by index, so the yesterday response must list the
                            // locations in the same order and have at least as many entries.
                            for (int i = 0; i < forecastSon.size(); i++) {
                                forecastSon.get(i).setYesterday(yesterdaySon.get(i));
                            }
                            return forecastSon;
                        }))
                .map(locals -> reviser.revise(mMapper.locals(locals), locals));
    }

    @Override
    public Single<List<WXLocation>> getSearch(String query, String language) {
         // Search and autocomplete send the same request; they differ only in which mapper method
         // shapes the result.
         return WcnRetrofitServiceProvider.getService()
                 .search(query)
                 .map(mMapper::search);
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String query, String language) {
        return WcnRetrofitServiceProvider.getService()
                .search(query)
                .map(mMapper::autocomplete);
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String p1, String p2, String p3) {
        // Throws when called, not through a failing Single.
        throw new UnsupportedOperationException("WeatherNews china does not support theme");
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        return WcnRetrofitServiceProvider.getService()
                .getRecommend()
                .map(mMapper::recommend);
    }
}

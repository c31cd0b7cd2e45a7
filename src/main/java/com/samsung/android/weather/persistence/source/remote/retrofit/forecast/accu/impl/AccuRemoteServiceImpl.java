/*
 * Answers weather, search and autocomplete requests from the Accu backend, turning raw Gson
 * replies into domain Weather and WXLocation objects. Every path fetches through a fresh
 * AccuRetrofitService from the provider and passes the parsed reply to the mapper. It then gives
 * both the mapped result and the raw reply to the reviser, whose output is what subscribers
 * receive. Weather calls pair the current forecast with the 24-hour forecast for one location key
 * and fold the hourly list into the forecast object before mapping; the coordinate path first
 * resolves that key with a geoposition lookup.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu.impl;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuSearchGSon;
import com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu.AccuRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXLocalWeatherService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXSearchService;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuMapper;
import com.samsung.android.weather.persistence.source.remote.service.forecast.accu.AccuReviser;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class AccuRemoteServiceImpl implements WXLocalWeatherService, WXSearchService {
    private AccuMapper mMapper;
    private AccuReviser reviser;

    public AccuRemoteServiceImpl(AccuMapper mapper, AccuReviser reviser) {
        mMapper = mapper;
        this.reviser = reviser;
    }

    @Override
    public Single<Weather> getLocalWeather(String lat, String lon, String language) {
        // Coordinates are rounded to four decimals before the geoposition lookup
        final BigDecimal bgiLat = new BigDecimal(lat).setScale(4, RoundingMode.HALF_UP);
        final BigDecimal bgiLon = new BigDecimal(lon).setScale(4, RoundingMode.HALF_UP);
        // With lat "37.56651" and lon "126.978", the scaled values print as 37.5665 and 126.9780,
        // giving "37.5665,126.9780". A string that is not a number throws NumberFormatException
        // here at call time, not as an error of the returned Single.
        final String geopos = bgiLat + "," + bgiLon;

        // The location key from the geoposition reply feeds both forecast requests, which zip runs
        // together; if the lookup or either request fails, the Single fails and nothing is mapped.
        return AccuRetrofitServiceProvider.getService().geolocation(geopos, language)
                .flatMap(locationGSon -> Single.zip(
                        AccuRetrofitServiceProvider.getService().getForecast(locationGSon.getDetails().getKey(), language),
                        AccuRetrofitServiceProvider.getService().getHourlyForecast(locationGSon.getDetails().getKey(), language),
                        (localWeatherGSon, accuHourlyForecastGSons) -> {
                            // The hourly list is attached to the forecast object itself, because
                            // the mapper and reviser receive only that one object.
                            localWeatherGSon.setHour(accuHourlyForecastGSons);
                            return localWeatherGSon;
                        }
                ))
                .map(weatherGSon -> reviser.revise(mMapper.local(weatherGSon), weatherGSon));
    }

    @Override
    public Single<Weather> getLocalWeather(String locationToken, String language) {
        // Same pairing as the coordinate variant, without the geoposition step, for a location key
        // already known.
        return Single.zip(
                AccuRetrofitServiceProvider.getService().getForecast(locationToken, language),
                AccuRetrofitServiceProvider.getService().getHourlyForecast(locationToken, language),
                (localWeatherGSon, hours) -> {
                    localWeatherGSon.setHour(hours);
                    return localWeatherGSon;
                })
                .map(weatherGSon -> reviser.revise(mMapper.local(weatherGSon), weatherGSon));
    }

    @Override
    public Single<List<Weather>> getLocalWeather(List<String> locationTokens, String language) {
        // Each key gets its own zipped pair of requests, and flatMapSingle lets them overlap, so
        // the list is ordered by completion, not by input order. One failed key fails the whole
        // result, and an empty input list reaches mapper.locals as an empty list.
        return Observable.fromIterable(locationTokens)
                .flatMapSingle(locationToken -> Single.zip(
                        AccuRetrofitServiceProvider.getService().getForecast(locationToken, language),
                        AccuRetrofitServiceProvider.getService().getHourlyForecast(locationToken, language),
                        (localWeatherGSon, accuHourlyForecastGSons) -> {
                            localWeatherGSon.setHour(accuHourlyForecastGSons);
                            return localWeatherGSon;
                        }))
                .collectInto(new ArrayList<AccuLocalWeatherGSon>(),
                        (list, localWeatherGSon) -> list.add(localWeatherGSon))
                .map(weatherGSons -> reviser.revise(mMapper.locals(weatherGSons), weatherGSons));
    }

    @Override
    public Single<List<WXLocation>> getSearch(String query, String language) {
        // The reply is a bare list, so it is wrapped in an AccuSearchGSon, the type the mapper and
        // reviser take; autocomplete below does the same.
        return AccuRetrofitServiceProvider.getService().search(query, language)
                .map(locationGSons -> {
                    AccuSearchGSon gsonSpace = new AccuSearchGSon();
                    gsonSpace.setCities(locationGSons);
                    return gsonSpace;
                })
                .map(gson -> {
                    List<WXLocation> source = mMapper.search(gson);
                    return reviser.reviseSearch(source, gson);
                });
    }

    @Override
    public Single<List<WXLocation>> getAutoComplete(String query, String language) {
        return AccuRetrofitServiceProvider.getService().autocomplete(query, language)
                .map(locationGSons -> {
                    AccuSearchGSon gsonSpace = new AccuSearchGSon();
                    gsonSpace.setCities(locationGSons);
                    return gsonSpace;
                })
                .map(gson -> {
                    List<WXLocation> source = mMapper.autocomplete(gson);
                    return reviser.reviseSearch(source, gson);
                });
    }

    @Override
    public Single<List<WXLocation>> getThemeList(String page, String count, String subTheme) {
        // Throws at call time rather than returning a failing Single, so callers get the exception
        // before any subscription.
        throw new UnsupportedOperationException("ACC does not support theme");
    }

    @Override
    public Single<List<WXLocation>> getRecommendedCities() {
        throw new UnsupportedOperationException("ACC does not support recommend cities");
    }
}

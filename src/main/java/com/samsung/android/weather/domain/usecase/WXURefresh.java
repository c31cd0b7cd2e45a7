/*
 * Refreshes every stored forecast and emits them in the order produced by the injected
 * WXOrderSupplier. Stored weathers are split into the current-location entry, refreshed through
 * WXUCurrentLocation, and the other cities, fetched and saved in one WXUFetch call. The two
 * results are zipped with the current location appended last, then rearranged. If the whole chain
 * has not finished within 60 seconds it errors with a timeout.
 */
package com.samsung.android.weather.domain.usecase;

import android.content.Context;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WXURefresh {
    WXOrderSupplier mOrderSupplier;

    /**
     * Public, so a different order supplier can be passed in directly; get() uses the injected
     * one.
     */
    public WXURefresh(WXOrderSupplier orderSupplier) {
        mOrderSupplier = orderSupplier;
    }

    /**
     * from is used only for logging.
     */
    public Maybe<List<Weather>> refresh(Context context, int from) {
        SLog.d("", "do Refresh from :" + from);
        return WXUForecast.get().getInfos()
                .flatMap(weatherList -> {
                    SLog.d("", "* refresh start *");
                    List<Weather> cityList = new ArrayList<>();
                    Weather currentLocationWeather = null;
                    // If more than one weather is flagged as current location, only the last one
                    // is kept, and the earlier ones appear in neither list.
                    for (Weather weather : weatherList) {
                        if (weather.getLocation().isCurrentLocation()) {
                            currentLocationWeather = weather;
                        } else {
                            cityList.add(weather);
                        }
                    }

                    Maybe<List<Weather>> fetchCities;
                    if (cityList.isEmpty()) {
                        //if have only current location forecast, skip map-reduce operation
                        fetchCities = Maybe.just(cityList);
                    } else {
                        fetchCities = WXUFetch.get().fetchNSaveWeathers(cityList);
                    }

                    if (currentLocationWeather != null) {
                        // Maybe.zipWith completes empty when either side is empty, so an empty
                        // current-location refresh also drops the refreshed city list.
                        return fetchCities.zipWith(
                                WXUCurrentLocation.get().refresh(context, currentLocationWeather),
                                (list, weather) -> {
                                    // Adds the current location to the end of the city list
                                    // emitted by fetchCities, before the order supplier rearranges
                                    // it.
                                    list.add(weather);
                                    return list;
                                }
                        );
                    } else {
                        return fetchCities;
                    }
                })
                .flatMap(weatherList -> mOrderSupplier.rearrange(weatherList))
                .timeout(60, TimeUnit.SECONDS);
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXURefresh INSTANCE;

    public static WXURefresh get() {
        if (INSTANCE == null)
            INSTANCE = new WXURefresh(WXUsecase.getInjection().provideOrderSupplier());
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}

/*
 * Serves saved forecasts from local storage and keeps the current location out of view while the
 * privacy agreement setting is 0. getInfos filters the stored list and then orders it through the
 * order supplier. The count, existence and fullness checks block on the io scheduler and return
 * plain values. The last-selected and widget lookups turn a stored key into a getInfo query.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WXUForecast {
    /**
     * isFull passes the current-location key to getCount, the same argument getCount uses when the
     * agreement is 0.
     */
    public static final int MAX_CITIES = 10;

    private static WXUForecast INSTANCE = null;
    private WXUForecast(WXForecastLocalDataSource weatherDataSource,
                        WXOrderSupplier orderSupplier){
        this.weatherDataSource = weatherDataSource;
        this.orderSupplier = orderSupplier;
    }

    WXForecastLocalDataSource weatherDataSource;
    WXOrderSupplier orderSupplier;

    public Maybe<Weather> getInfo(String key) {
        return weatherDataSource.getInfo(key)
                .subscribeOn(Schedulers.io());
    }

    public Maybe<List<Weather>> getInfos() {
        return weatherDataSource.getInfo()
                .map(weatherList -> {
                    // The current location is hidden while the privacy policy is not agreed
                    List<Weather> exceptOptOut = new ArrayList<>();
                    for(Weather weather : weatherList) {
                        // The setting is read again for each entry and unboxed with an int cast,
                        // which needs an Integer value.
                        if ((int)WXUSetting.get().getValue("PRIVACY_POLICY_AGREEMENT") == 0
                                && weather.getLocation().isCurrentLocation()) {
                            continue;
                        }
                        exceptOptOut.add(weather);
                    }
                    return exceptOptOut;
                })
                .flatMap(weatherList -> orderSupplier.rearrange(weatherList))
                .subscribeOn(Schedulers.io());
    }

    public boolean isFull() {
        return Maybe.fromCallable(() -> weatherDataSource.getCount("cityId:current") >= MAX_CITIES)
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }

    public boolean isExist(String key) {
        return Maybe.fromCallable(() -> weatherDataSource.isExist(key))
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }

    public int getCount() {
        return Maybe.fromCallable(() -> {
                    // Passes the current-location key only while the agreement is 0, and ""
                    // otherwise.
                    return weatherDataSource.getCount((int)WXUSetting.get().getValue("PRIVACY_POLICY_AGREEMENT") == 0 ?
                            "cityId:current" : "");
                })
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }

    @SuppressWarnings("unchecked")
    public Maybe<Weather> getLastSelected() {
        // Completes empty when no selected key is stored; a non-String key fails the cast.
        return WXUSetting.get().getLastSelectLocation()
                .cast(String.class)
                .flatMap(key -> getInfo(key))
                .subscribeOn(Schedulers.io());
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public Maybe<Weather> getInfoOnWidget() {
        return WXUSetting.get().getLocationOnWidget()
                .cast(String.class)
                .flatMap(key -> getInfo(key))
                .subscribeOn(Schedulers.io());
    }

    public static WXUForecast get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUForecast(WXUsecase.getInjection().provideForecastLocalRepository(),
                            WXUsecase.getInjection().provideOrderSupplier());
        }

        return INSTANCE;
    }

    /**
     * Drops the cached instance so that the next get() rebuilds it with fresh dependencies.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }
}

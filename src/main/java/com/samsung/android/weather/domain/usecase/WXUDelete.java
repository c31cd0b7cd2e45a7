/*
 * Deletes saved forecast locations from the local data source and then repairs what depends on
 * them. Both delete methods follow the same chain on the io scheduler: delete, clear the privacy
 * agreement settings if the current location was removed, reload the remaining forecasts, fix the
 * stored selected and edge location keys, rearrange the list through the order supplier, and save
 * the new order. deleteAll skips the reload and reorder and clears the privacy settings and both
 * location keys directly. A lazily built singleton holds the data source and order supplier, and
 * clearInstance drops it so the next get builds a fresh one.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.content.policy.WXOrderSupplier;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;
import com.samsung.android.weather.infrastructure.debug.SLog;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WXUDelete {

    private static final String LOG_TAG = "DELETE_CITY";

    /**
     * Created on the first get call and set back to null by clearInstance.
     */
    private static WXUDelete INSTANCE = null;
    private WXUDelete(WXForecastLocalDataSource weatherDataSource,
                      WXOrderSupplier orderSupplier){
        this.weatherDataSource = weatherDataSource;
        this.orderSupplier = orderSupplier;
    }

    WXForecastLocalDataSource weatherDataSource;
    WXOrderSupplier orderSupplier;

    /**
     * The key "cityId:current" marks the current location. If deleteInfo returns null,
     * fromCallable completes empty and none of the later steps run. Errors are logged by doOnError
     * and still reach the subscriber.
     */
    public Maybe delete(String key) {
        SLog.d(LOG_TAG, "delete] key=" + key );

        return Maybe.fromCallable(() -> weatherDataSource.deleteInfo(key))
                .doOnSuccess(integer -> {
                    // Removing the current location also withdraws the privacy policy agreement
                    if ("cityId:current".equals(key)) {
                        // The agreement flag is written as the number 0 and its version as the
                        // string "0".
                        WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT", 0);
                        WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT_VERSION", "0");
                    }
                })
                .flatMap(integer -> WXUForecast.get().getInfos())
                .flatMap(this::evaluateFavorite)
                .flatMap(weatherList -> orderSupplier.rearrange(weatherList))
                .doOnSuccess(weatherList -> WXUOrder.get().updateOrder(weatherList))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> SLog.e(LOG_TAG, throwable.toString()));
    }

    /**
     * Each entry whose location is the current location resets the privacy settings, so several
     * such entries repeat the same writes.
     */
    public Maybe delete(List<Weather> weatherList) {
        SLog.d(LOG_TAG, "delete] " );

        return Maybe.fromCallable(() -> weatherDataSource.deleteInfo(weatherList))
                .doOnSuccess(integer -> {
                    for(Weather weather : weatherList) {
                        if (weather.getLocation().isCurrentLocation()) {
                            WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT", 0);
                            WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT_VERSION", "0");
                        }
                    }
                })
                .flatMap(integer -> WXUForecast.get().getInfos())
                .flatMap(updatedWeatherList -> evaluateFavorite(updatedWeatherList))
                .flatMap(updatedWeatherList -> orderSupplier.rearrange(updatedWeatherList))
                .doOnSuccess(rearrangedList -> WXUOrder.get().updateOrder(rearrangedList))
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> SLog.e(LOG_TAG, throwable.toString()));
    }

    public Maybe deleteAll() {
        // The constant 1 gives the Maybe a success value, so the doOnSuccess cleanup runs.
        return Maybe.fromCallable(() -> {
                    weatherDataSource.deleteAll();
                    return 1;
                })
                .doOnSuccess(integer -> {
                    WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT", 0);
                    WXUSetting.get().setValue("PRIVACY_POLICY_AGREEMENT_VERSION", "0");

                    // blockingGet waits for each key write, so the Maybe succeeds only after both
                    // keys are cleared. Because of subscribeOn, this waiting happens on an io
                    // thread.
                    WXUSetting.get().setLastSelectLocation(null).blockingGet();
                    WXUSetting.get().setLastEdgeLocation(null).blockingGet();
                })
                .doOnError(throwable -> SLog.e(LOG_TAG, throwable.toString()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * An empty list has nothing left to point at, so both keys are cleared. Otherwise the stored
     * keys are checked against the remaining entries.
     */
    private Maybe<List<Weather>> evaluateFavorite(List<Weather> weatherList) {
        return Maybe.fromCallable(weatherList::size)
                .flatMap(size -> {
                    if (size == 0) {
                        return resetFavorite(weatherList);
                    } else {
                        return setFavorite(weatherList);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Clears the selected key first and the edge key after it, then passes the unchanged list
     * downstream.
     */
    private Maybe<List<Weather>> resetFavorite(List<Weather> weatherList) {
        return WXUSetting.get()
                .setLastSelectLocation(null)
                .flatMap(result -> WXUSetting.get()
                        .setLastEdgeLocation(null))
                .map(result -> weatherList)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Example with remaining keys [A, B]: a stored selected key C is not found, so A is written. A
     * stored edge key B is kept, while an edge key D is replaced by the stored selected key. If no
     * selected key is stored, the chain completes empty.
     */
    private Maybe<List<Weather>> setFavorite(List<Weather> weatherList) {

        // Keep the selected and edge locations if they still exist, otherwise fall back
        return WXUSetting.get()
                .getLastSelectLocation()
                .map(key -> {
                    for(Weather filterWeather : weatherList) {
                        if (filterWeather.getLocation().getKey().equals(key)) {
                            return filterWeather;
                        }
                    }

                    return weatherList.get(0);
                })
                .flatMap(weather -> WXUSetting.get()
                        .setLastSelectLocation(weather.getLocation().getKey()))
                .flatMap(result -> WXUSetting.get()
                        .getLastEdgeLocation())
                .zipWith(WXUSetting.get()
                        .getLastSelectLocation(), (edgeLocationKey, selectedLocationKey) -> {
                    for(Weather filterWeather : weatherList) {
                        if (filterWeather.getLocation().getKey().equals(edgeLocationKey)) {
                            return WXUSetting.get()
                                    .setLastEdgeLocation(edgeLocationKey);
                        }
                    }
                    return WXUSetting.get()
                            .setLastEdgeLocation(selectedLocationKey);
                })
                .flatMap(setResult -> setResult)
                .map(result -> weatherList)
                .onErrorReturnItem(weatherList)
                .subscribeOn(Schedulers.io());
    }

    public static WXUDelete get() {
        if (INSTANCE == null) {
            // The forecast local repository and the order supplier come from the injection
            // provider.
            INSTANCE = new WXUDelete(WXUsecase.getInjection().provideForecastLocalRepository(),
                            WXUsecase.getInjection().provideOrderSupplier());
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}

/*
 * Stateless RxJava Consumer that casts each local-weather error to Throwable and forwards it to
 * RequestManager._lambda$getLocalWeather$15.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class LocalWeatherErrorConsumer implements Consumer
{
    private static final LocalWeatherErrorConsumer instance = new LocalWeatherErrorConsumer();

    private LocalWeatherErrorConsumer() {}

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getLocalWeather$15((Throwable) obj);
    }

    /**
     * Returns the same shared instance on every call, since the consumer holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

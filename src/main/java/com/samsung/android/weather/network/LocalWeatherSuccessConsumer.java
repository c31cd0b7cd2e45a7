/*
 * RxJava Consumer that keeps the listener given at creation and passes it, with each received item
 * cast to ArrayList, to RequestManager._lambda$getLocalWeather$14.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class LocalWeatherSuccessConsumer implements Consumer
{
    private final IRequestManager.RequestListener listener;

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getLocalWeather$14(listener, (ArrayList) obj);
    }

    private LocalWeatherSuccessConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new consumer on each call, so each request keeps its own listener.
     */
    public static Consumer lambdaFactory$(IRequestManager.RequestListener listener) {
        return new LocalWeatherSuccessConsumer(listener);
    }
}

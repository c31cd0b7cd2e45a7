/*
 * Stateless RxJava Predicate for local weather that casts each item to List and lets
 * RequestManager._lambda$getLocalWeather$11 decide whether it passes.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

import java.util.List;

final class LocalWeatherListPredicate implements Predicate
{
    private static final LocalWeatherListPredicate instance = new LocalWeatherListPredicate();

    private LocalWeatherListPredicate() {}

    @Override
    public boolean test(Object obj) {
        // An item that is not a List fails the cast with ClassCastException.
        return RequestManager._lambda$getLocalWeather$11((List) obj);
    }

    /**
     * Always returns the one shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

/*
 * Stateless RxJava Predicate that casts each local-weather item to String and passes it to
 * RequestManager._lambda$getLocalWeather$1, whose result decides whether the item goes on.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

final class LocalWeatherQueryPredicate implements Predicate
{
    private static final LocalWeatherQueryPredicate instance = new LocalWeatherQueryPredicate();

    private LocalWeatherQueryPredicate() {}

    @Override
    public boolean test(Object obj) {
        return RequestManager._lambda$getLocalWeather$1((String) obj);
    }

    /**
     * Always returns the one shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

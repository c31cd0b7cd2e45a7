/*
 * Stateless RxJava Predicate that casts each item to String and returns
 * RequestManager._lambda$getGeoMarkerData$35's verdict on it.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

final class GeoMarkerDataPredicate implements Predicate
{
    private static final GeoMarkerDataPredicate instance = new GeoMarkerDataPredicate();

    private GeoMarkerDataPredicate() {}

    @Override
    public boolean test(Object obj) {
        return RequestManager._lambda$getGeoMarkerData$35((String) obj);
    }

    /**
     * Always hands out the one shared instance, since the predicate holds no state.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

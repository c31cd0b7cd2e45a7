/*
 * Stateless RxJava Predicate that casts each marker-data item to List and lets
 * RequestManager._lambda$getMarkerData$30 decide whether it passes.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

import java.util.List;

final class MarkerDataPredicate implements Predicate
{
    private static final MarkerDataPredicate instance = new MarkerDataPredicate();

    private MarkerDataPredicate() {}

    @Override
    public boolean test(Object obj) {
        return RequestManager._lambda$getMarkerData$30((List) obj);
    }

    /**
     * Always returns the one shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

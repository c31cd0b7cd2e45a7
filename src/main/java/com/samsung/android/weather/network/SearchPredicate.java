/*
 * Stateless RxJava Predicate that casts each search item to String and lets
 * RequestManager._lambda$search$16 decide whether it passes.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

final class SearchPredicate implements Predicate
{
    private static final SearchPredicate instance = new SearchPredicate();

    private SearchPredicate() {}

    @Override
    public boolean test(Object obj) {
        return RequestManager._lambda$search$16((String) obj);
    }

    /**
     * Always returns the one shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

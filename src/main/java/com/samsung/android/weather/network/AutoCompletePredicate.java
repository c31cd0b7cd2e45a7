/*
 * Stateless RxJava Predicate for auto-complete that casts each item to String and lets
 * RequestManager._lambda$getAutoComplete$21 decide whether it passes.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;

final class AutoCompletePredicate implements Predicate
{
    private static final AutoCompletePredicate instance = new AutoCompletePredicate();

    private AutoCompletePredicate() {}

    @Override
    public boolean test(Object obj) {
        return RequestManager._lambda$getAutoComplete$21((String) obj);
    }

    /**
     * Always returns the one shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }
}

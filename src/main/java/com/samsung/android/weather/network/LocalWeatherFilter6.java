/*
 * Stateless RxJava Predicate that decides whether a String item passes by returning the result of
 * RequestManager._lambda$getLocalWeather$6 for it. A non-String item fails the cast with
 * ClassCastException, which is rethrown unwrapped.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Predicate;


final class LocalWeatherFilter6 implements Predicate {
    private static final LocalWeatherFilter6 instance = new LocalWeatherFilter6();

    private LocalWeatherFilter6() {
    }

    /**
     * Holds no fields, so every call returns the same shared instance.
     */
    public static Predicate lambdaFactory$() {
        return instance;
    }

    @Override
    public boolean test(Object obj) {
        try {
            return RequestManager._lambda$getLocalWeather$6((String) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

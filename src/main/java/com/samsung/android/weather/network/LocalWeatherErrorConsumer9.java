/*
 * Stateless RxJava Consumer that casts each error item to Throwable and forwards it to
 * RequestManager._lambda$getLocalWeather$10. Anything that call throws reaches the stream
 * unwrapped.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;


final class LocalWeatherErrorConsumer9 implements Consumer {
    private static final LocalWeatherErrorConsumer9 instance = new LocalWeatherErrorConsumer9();

    private LocalWeatherErrorConsumer9() {
    }

    /**
     * Holds no fields, so every call returns the same shared instance.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        try {
            RequestManager._lambda$getLocalWeather$10((Throwable) obj);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

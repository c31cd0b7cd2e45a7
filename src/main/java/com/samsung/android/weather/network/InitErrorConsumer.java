/*
 * Stateless RxJava Consumer that casts each error to Throwable and forwards it to
 * RequestManager._lambda$new$0.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class InitErrorConsumer implements Consumer
{
    private static final InitErrorConsumer instance = new InitErrorConsumer();

    private InitErrorConsumer() {}

    @Override
    public void accept(Object o) {
        RequestManager._lambda$new$0((Throwable) o);
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

/*
 * Stateless RxJava Consumer that casts each search error to Throwable and forwards it to
 * RequestManager._lambda$search$20.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class SearchErrorConsumer implements Consumer
{
    private static final SearchErrorConsumer instance = new SearchErrorConsumer();

    private SearchErrorConsumer() {}

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$search$20((Throwable) obj);
    }

    /**
     * Returns the same shared instance on every call, since the consumer holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

/*
 * Stateless RxJava Consumer that casts each auto-complete error to Throwable and forwards it to
 * RequestManager._lambda$getAutoComplete$25.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class AutoCompleteErrorConsumer implements Consumer
{
    private static final AutoCompleteErrorConsumer instance = new AutoCompleteErrorConsumer();

    private AutoCompleteErrorConsumer() {}

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getAutoComplete$25((Throwable) obj);
    }

    /**
     * Returns the same shared instance on every call, since the consumer holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

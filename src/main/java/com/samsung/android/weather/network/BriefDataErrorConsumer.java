/*
 * Stateless RxJava Consumer that casts each brief-data error to Throwable and forwards it to
 * RequestManager._lambda$getBriefData$29.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class BriefDataErrorConsumer implements Consumer
{
    private static final BriefDataErrorConsumer instance = new BriefDataErrorConsumer();

    private BriefDataErrorConsumer() {}

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getBriefData$29((Throwable) obj);
    }

    /**
     * Returns the same shared instance on every call, since the consumer holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

/*
 * Stateless RxJava Consumer that casts each marker-data error to Throwable and forwards it to
 * RequestManager._lambda$getMarkerData$34.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

final class MarkerDataErrorConsumer implements Consumer
{
    private static final MarkerDataErrorConsumer instance = new MarkerDataErrorConsumer();

    private MarkerDataErrorConsumer() {}

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getMarkerData$34((Throwable) obj);
    }

    /**
     * Returns the same shared instance on every call, since the consumer holds no state.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }
}

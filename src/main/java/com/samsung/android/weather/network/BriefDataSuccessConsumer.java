/*
 * RxJava Consumer that keeps the listener given at creation and passes it, with each received item
 * cast to ArrayList, to RequestManager._lambda$getBriefData$28.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class BriefDataSuccessConsumer implements Consumer
{
    private final IRequestManager.RequestListener listener;

    @Override
    public void accept(Object obj) {
        RequestManager._lambda$getBriefData$28(listener, (ArrayList) obj);
    }

    private BriefDataSuccessConsumer(IRequestManager.RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new consumer on each call, so each request keeps its own listener.
     */
    public static Consumer lambdaFactory$(IRequestManager.RequestListener listener) {
        return new BriefDataSuccessConsumer(listener);
    }
}

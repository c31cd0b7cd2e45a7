/*
 * RxJava Function for brief-data requests that captures a RequestManager, a list, a query, a count
 * and a listener; for each incoming Boolean it calls the manager's _lambda$getBriefData$27 with
 * all of them and returns that result.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;

import java.util.List;

final class BriefDataMapper implements Function
{
    private final RequestManager manager;
    private final List list;
    private final String query;
    private final int count;
    private final IRequestManager.RequestListener listener;

    @Override
    public Object apply(Object obj) {
        // The Boolean is passed last; an item that is not a Boolean fails the cast with
        // ClassCastException.
        return manager._lambda$getBriefData$27(list, query, count, listener, (Boolean) obj);
    }

    private BriefDataMapper(RequestManager manager, List list, String query, int count, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.list = list;
        this.query = query;
        this.count = count;
        this.listener = listener;
    }

    public static Function lambdaFactory$(RequestManager manager, List list, String query, int count, IRequestManager.RequestListener listener) {
        return new BriefDataMapper(manager, list, query, count, listener);
    }
}

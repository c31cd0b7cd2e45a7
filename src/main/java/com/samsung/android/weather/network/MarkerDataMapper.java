/*
 * RxJava Function for marker-data requests that captures a RequestManager, a list, a query and a
 * listener; for each incoming Boolean it calls the manager's _lambda$getMarkerData$32 with them
 * and returns that result.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;

import java.util.List;

final class MarkerDataMapper implements Function
{
    private final RequestManager manager;
    private final List list;
    private final String query;
    private final IRequestManager.RequestListener listener;

    @Override
    public Object apply(Object obj) {
        // The Boolean is passed last; an item that is not a Boolean fails the cast with
        // ClassCastException.
        return manager._lambda$getMarkerData$32(list, query, listener, (Boolean) obj);
    }

    private MarkerDataMapper(RequestManager manager, List list, String query, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.list = list;
        this.query = query;
        this.listener = listener;
    }

    public static Function lambdaFactory$(RequestManager manager, List list, String query, IRequestManager.RequestListener listener) {
        return new MarkerDataMapper(manager, list, query, listener);
    }
}

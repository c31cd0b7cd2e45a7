/*
 * RxJava Function for local-weather requests that captures a RequestManager, a list, a query and a
 * listener; for each incoming Boolean it returns what the manager's _lambda$getLocalWeather$13
 * yields for those values.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;

import java.util.List;

final class LocalWeatherMapper implements Function
{
    private final RequestManager manager;
    private final List list;
    private final String query;
    private final IRequestManager.RequestListener listener;

    @Override
    public Object apply(Object obj) {
        // The Boolean is passed last; an item that is not a Boolean fails the cast with
        // ClassCastException.
        return manager._lambda$getLocalWeather$13(list, query, listener, (Boolean) obj);
    }

    private LocalWeatherMapper(RequestManager manager, List list, String queryArg, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.list = list;
        this.query = queryArg;
        this.listener = listener;
    }

    public static Function lambdaFactory$(RequestManager manager, List list, String query, IRequestManager.RequestListener listener) {
        return new LocalWeatherMapper(manager, list, query, listener);
    }
}

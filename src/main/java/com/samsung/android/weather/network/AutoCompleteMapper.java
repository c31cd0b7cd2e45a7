/*
 * RxJava Function that binds a RequestManager, a query, a locale and a listener at creation; for
 * each incoming Boolean it calls the manager's _lambda$getAutoComplete$23 with those values and
 * returns that method's result.
 */
package com.samsung.android.weather.network;

import io.reactivex.functions.Function;

final class AutoCompleteMapper implements Function
{
    private final RequestManager manager;
    private final String query;
    private final String locale;
    private final IRequestManager.RequestListener listener;

    @Override
    public Object apply(Object obj) {
        // The Boolean goes last; an item that is not a Boolean fails the cast with
        // ClassCastException before the manager is reached.
        return manager._lambda$getAutoComplete$23(query, locale, listener, (Boolean) obj);
    }

    private AutoCompleteMapper(RequestManager manager, String query, String locale, IRequestManager.RequestListener listener) {
        this.manager = manager;
        this.query = query;
        this.locale = locale;
        this.listener = listener;
    }

    public static Function lambdaFactory$(RequestManager manager, String query, String locale, IRequestManager.RequestListener listener) {
        return new AutoCompleteMapper(manager, query, locale, listener);
    }
}

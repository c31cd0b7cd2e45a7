/*
 * Defines listener add and remove methods generic in the listener type, plus two callback shapes:
 * one that reports bare success and one that carries a result of type R, both reporting errors as
 * an Exception.
 */
package com.samsung.android.bixbywatch.domain.callback;

public interface BaseCallback<Listener> {
    void addListener(Listener listener);

    void removeListener(Listener listener);

    public interface VoidCallback {
        void onSuccess();

        void onError(final Exception exception);
    }

    public interface Callback<R> {
        void onSuccess(final R result);

        void onError(final Exception exception);
    }
}

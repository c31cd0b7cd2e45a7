/*
 * Callback that takes a T value through accept, or a Throwable through error.
 */
package com.samsung.android.weather.persistence.network.common;

public interface WXConsumer<T> {
    void accept(T value);

    void error(Throwable throwable);
}

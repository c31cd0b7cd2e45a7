/*
 * Declares turning a network Throwable into an int result.
 */
package com.samsung.android.weather.domain.source.remote;

public interface WXNetworkErrorHandler {
    int handleError(Throwable e);
}

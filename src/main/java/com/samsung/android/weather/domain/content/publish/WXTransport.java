/*
 * Sends a value of type T and returns an int result.
 */
package com.samsung.android.weather.domain.content.publish;

/**
 * WXTransport
 */

public interface WXTransport<T> {
    int send(T data);
}

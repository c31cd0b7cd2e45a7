/*
 * Converts data of type T into a result R, and builds an R for an int error type.
 */
package com.samsung.android.weather.domain.content.publish;

/**
 * WXContentConverter
 */

public interface WXContentConverter<R, T> {
    R getError(int type);
    R convert(T data);
}

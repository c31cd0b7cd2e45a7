/*
 * Builds an R array from a response T plus one extra R value.
 */
package com.samsung.android.weather.persistence.network.mapper.sub;

public interface MapUrlMapper<T, R> {
    R[] getMapURL(T t,  R r);
}

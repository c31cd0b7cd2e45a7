/*
 * Contract that builds an array of radar strings from a T value and a tile-size string.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

public interface MapUrlMapper<T> {
    String[] getRadar(T dist, String tileSize);

}

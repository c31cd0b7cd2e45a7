/*
 * Maps the parsed WeatherVersion document to the update-check result T.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.xml.WeatherVersion;

public interface StoreMapper<T> {
    T getUpdateCheck(WeatherVersion version);
}

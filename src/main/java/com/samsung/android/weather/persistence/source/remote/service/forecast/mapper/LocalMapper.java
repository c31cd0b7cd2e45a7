/*
 * Contract that maps parsed data of type T into Weather entities, either one at a time or as a
 * whole list.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.Weather;

import java.util.List;

public interface LocalMapper<T> {
    Weather local(T data);

    List<Weather> locals(List<T> data);
}

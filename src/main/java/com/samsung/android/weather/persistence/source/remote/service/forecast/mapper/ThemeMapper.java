/*
 * Contract that maps a weather theme value of type T into a list of WXLocation entries.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.location.WXLocation;

import java.util.List;

public interface ThemeMapper<T> {
    List<WXLocation> theme(T weatherTheme);
}

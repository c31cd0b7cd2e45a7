/*
 * Contract that maps one location input of type T into a list of WXLocation results.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.location.WXLocation;

import java.util.List;

public interface RecommendMapper<T> {
    List<WXLocation> recommend(T location);
}

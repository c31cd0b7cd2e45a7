/*
 * Contract that turns a parsed response of type T into WXLocation lists, for both a full search
 * and an autocomplete lookup.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.mapper;

import com.samsung.android.weather.domain.entity.location.WXLocation;

import java.util.List;

public interface SearchMapper<T> {
    List<WXLocation> search(T gson);

    List<WXLocation> autocomplete(T gson);
}

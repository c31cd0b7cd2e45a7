/*
 * Contract for reordering a Weather list asynchronously through a Maybe and for returning an int
 * for one Weather relative to a list.
 */
package com.samsung.android.weather.domain.content.policy;

import com.samsung.android.weather.domain.entity.Weather;

import io.reactivex.Maybe;

import java.util.List;

/**
 * WXOrderSupplier
 */

public interface WXOrderSupplier {
    Maybe<List<Weather>> rearrange(List<Weather> weatherList);
    int get(List<Weather> weatherList, Weather weather);
}

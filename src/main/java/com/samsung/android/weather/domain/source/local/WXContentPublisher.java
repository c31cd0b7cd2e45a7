/*
 * Declares sending out either one weather entry or a whole list of them.
 */
package com.samsung.android.weather.domain.source.local;

import com.samsung.android.weather.domain.entity.Weather;

import java.util.List;

public interface WXContentPublisher {

    void broadcast(Weather weather);
    void broadcast(List<Weather> weatherList);
}

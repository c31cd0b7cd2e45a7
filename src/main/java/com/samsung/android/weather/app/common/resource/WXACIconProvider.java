/*
 * Declares the icon and animation lookups for weather observations. Current, hourly and daily
 * observations each map to an int icon value, with standard, small, Bixby and rail-drawer
 * variants. Daily lookups take the day or night choice as a parameter rather than reading it from
 * the observation. An animation is resolved to a String from a state and a WXTime.
 */
package com.samsung.android.weather.app.common.resource;

import android.content.Context;

import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;

public interface WXACIconProvider {
    int getWeatherBixbyIcon(WXCurrentObservation observation);
    int getWeatherBixbyIcon(WXHourlyObservation observation);
    int getWeatherIcon(WXCurrentObservation observation);
    int getWeatherSmallIcon(WXCurrentObservation observation);
    int getWeatherRailDrawerIcon(WXCurrentObservation observation);
    int getWeatherIcon(WXHourlyObservation observation);
    int getWeatherSmallIcon(WXHourlyObservation observation);
    int getWeatherIcon(WXDailyObservation observation, boolean isDayTime);
    int getWeatherSmallIcon(WXDailyObservation observation, boolean isDayTime);

    String getWeatherAnimation(Context context, int state, WXTime time);
}

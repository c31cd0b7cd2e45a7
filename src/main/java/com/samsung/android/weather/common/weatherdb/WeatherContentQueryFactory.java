/*
 * Selects the weather data access implementation from a numeric type: INTERNAL gives the shared
 * WeatherContentQuery and CONTENT_RESOLVER the shared WeatherContentQueryResolver. Any other value
 * is logged and yields null, so callers must check the result.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.Context;

import com.samsung.android.weather.common.base.utils.SLog;

public class WeatherContentQueryFactory {
    public static final int INTERNAL = 0;
    public static final int CONTENT_RESOLVER = 1;

    /**
     * Private, so the class is used only through its static method.
     */
    private WeatherContentQueryFactory() {
    }

    public static IWeatherContentQuery getInstance(int type, Context context) {
        SLog.d("", "DBType : " + type);
        IWeatherContentQuery weatherContentQuery = null;
        switch (type) {
            case INTERNAL:
                weatherContentQuery = WeatherContentQuery.getInstance(context);
                break;
            case CONTENT_RESOLVER:
                weatherContentQuery = WeatherContentQueryResolver.getInstance(context);
                break;
            default:
                SLog.e("", "Unknown Type error type : " + type);
                break;
        }
        return weatherContentQuery;
    }
}

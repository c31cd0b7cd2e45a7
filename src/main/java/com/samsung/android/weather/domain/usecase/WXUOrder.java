/*
 * Forwards ordering updates, for one weather or a list, to the injected local forecast data source
 * and adds no processing of its own. The data source is captured on the first get() and kept until
 * clearInstance drops the instance, so the next get() takes a fresh one from the injection.
 */
package com.samsung.android.weather.domain.usecase;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.source.local.WXForecastLocalDataSource;

import java.util.List;

public class WXUOrder {
    WXForecastLocalDataSource mWeatherDataSource;

    private WXUOrder(WXForecastLocalDataSource weatherDataSource) {
        mWeatherDataSource = weatherDataSource;
    }

    public void updateOrder(Weather weather) {
        mWeatherDataSource.updateOrder(weather);
    }

    public void updateOrder(List<Weather> weathers) {
        mWeatherDataSource.updateOrder(weathers);
    }

    //---------------------------------------------------------------------------------------------
    // Singleton
    //---------------------------------------------------------------------------------------------
    private static WXUOrder INSTANCE;

    public static WXUOrder get() {
        if (INSTANCE == null) {
            INSTANCE = new WXUOrder(WXUsecase.getInjection().provideForecastLocalRepository());
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}

/*
 * Picks a search capability model from WeatherContext checks, tested in a fixed order so the first
 * match wins. The context argument is never read. When no check matches, it returns null, and
 * bindViewPagerTabs treats null as not ready and only logs.
 */
package com.samsung.android.weather.app.search.model;

import android.content.Context;

import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXSearchModelFactory {

    public static com.samsung.android.weather.app.search.model.WXSearchModel getModel(Context context) {

        if (WeatherContext.isTheWeatherChannel() || WeatherContext.isAccuWeather()) {
            return new com.samsung.android.weather.app.search.model.WXSearchGlobalModel();
        } else if (WeatherContext.isWeatherNewsKorea()) {
            return new com.samsung.android.weather.app.search.model.WXSearchWNIModel();
        } else if (WeatherContext.isWeatherNewsJapan()) {
            return new com.samsung.android.weather.app.search.model.WXSearchWJPModel();
        } else if (WeatherContext.isWeatherNewsChina()) {
            return new com.samsung.android.weather.app.search.model.WXSearchWCNModel();
        } else if (WeatherContext.isHuafengAccu()) {
            return new com.samsung.android.weather.app.search.model.WXSearchHUAModel();
        }

        // Every caller must handle null here, since no default model exists.
        return null;
    }
}

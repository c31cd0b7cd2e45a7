/*
 * Chooses the search model for the active weather provider by testing WeatherContext flags in a
 * fixed order, so the first match wins. The first two provider checks share the global model, each
 * of the three WeatherNews regions gets its own model, and Huafeng gets its own.
 */
package com.samsung.accessory.saweather.app.search.model;

import com.samsung.android.weather.app.search.model.WXSearchGlobalModel;
import com.samsung.android.weather.app.search.model.WXSearchHUAModel;
import com.samsung.android.weather.app.search.model.WXSearchModel;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXGSearchModelFactory {
    public static WXSearchModel getModel() {
        if(WeatherContext.isTheWeatherChannel() || WeatherContext.isAccuWeather()) {
            return new WXSearchGlobalModel();
        } else if(WeatherContext.isWeatherNewsKorea()) {
            return new WXGSearchWNIModel();
        } else if(WeatherContext.isWeatherNewsJapan()) {
            return new WXGSearchWJPModel();
        } else if (WeatherContext.isWeatherNewsChina()) {
            return new WXGSearchWCNModel();
        } else if (WeatherContext.isHuafengAccu()) {
            return new WXSearchHUAModel();
        } else {
            // No provider flag matched, so callers must handle a null model.
            return null;
        }
    }
}

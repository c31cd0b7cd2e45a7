/*
 * Picks the provider logo model and the screen type model. getModel tests WeatherContext flags in
 * a fixed order and returns the model for the first match, so an earlier check wins when several
 * flags are true. It falls back to WXLocationsTWCModel when none match, and it does not read its
 * Context argument. getTypeModel returns the select type only for a non-null activity in
 * select-city mode; for a null activity or the default mode it returns the manage type.
 */
package com.samsung.android.weather.app.locations.model;

import android.content.Context;

import com.samsung.android.weather.app.locations.activity.WXLocationsActivity;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXLocationsModelFactory {
    public static WXLocationsModel getModel(Context context) {
        if (WeatherContext.isTheWeatherChannel()) {
            return new WXLocationsTWCModel();
        } else if (WeatherContext.isAccuWeather()) {
            return new WXLocationsACCModel();
        } else if (WeatherContext.isWeatherNewsKorea()) {
            return new WXLocationsWNIModel();
        } else if (WeatherContext.isWeatherNewsJapan()) {
            return new WXLocationsWJPModel();
        } else if (WeatherContext.isWeatherNewsChina()) {
            return new WXLocationsWCNModel();
        } else if (WeatherContext.isHuafengAccu()) {
            return new WXLocationsHUAModel();
        }
        return new WXLocationsTWCModel();
    }

    public static WXLocationsTypeModel getTypeModel(WXLocationsActivity activity) {
        if (activity != null && activity.isSelectCityMode()) {
            return new WXLocationsTypeSelectModel();
        } else {
            return new WXLocationsTypeDefaultModel();
        }
    }
}

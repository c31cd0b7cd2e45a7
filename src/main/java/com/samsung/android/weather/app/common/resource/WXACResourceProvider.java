/*
 * Joins the icon and index lookups into one contract and adds background colour, wind level text,
 * alert drawables and level text for an administrative area. This is the type stored in
 * WXACResource. The two Bixby icon methods are redeclared with @Override, which keeps the
 * inherited signatures unchanged.
 */
package com.samsung.android.weather.app.common.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;

public interface WXACResourceProvider extends WXACIconProvider, WXACIndexProvider {

    int getWeatherBGColor(Context context, int state, boolean isDayTime);
    String getWindLevelText(Context context, int level, int windUnitType, boolean isWindGustTitleNeededForAccu);
    Drawable getAlertIcon(Context context, int level);
    String getSTLevelText(Context context, String adm_area, int level);

    @Override
    int getWeatherBixbyIcon(WXCurrentObservation observation);

    @Override
    int getWeatherBixbyIcon(WXHourlyObservation observation);
}

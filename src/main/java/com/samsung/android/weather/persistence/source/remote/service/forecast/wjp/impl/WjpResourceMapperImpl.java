/*
 * Turns forecast fields into display text that depends on the device language, with "ja" as the
 * localized case. Names pick the jp or English value. Weather codes 0–58 index a fixed table of
 * string resource ids, and some rows carry a night-time variant. The narrative is the short
 * comment, used only under "ja". Each call reads the locale again through WXLocaleInterface from
 * the constructor's Context.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wjp.impl;

import android.content.Context;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.service.forecast.WXForecastResourceMapper;
import com.samsung.android.weather.ui.common.R;

public class WjpResourceMapperImpl implements WXForecastResourceMapper<WJPCommonLocalGSon> {

    /**
     * Used both for the locale lookup and for resolving string ids.
     */
    Context context;

    public WjpResourceMapperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String en, String jp) {
        String lan = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // "NA" becomes an empty string. Any language other than "ja" uses the English value.
        if ("ja".equals(lan)) return "NA".equals(jp) ? "" : jp;
        else return "NA".equals(en) ? "" : en;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDayTime) {
        // JPN_TEXT_MAP has exactly 59 rows, so this bound keeps every index in range. Adding a row
        // needs this limit raised too, or the new code returns "". Rows 0, 1, 2, 14, 15, 18, 19,
        // 41, 42 and 43 hold a night variant.
        if (weatherCode < 0 || weatherCode >= 59)
            return "";

        try {
            // Day text is always the first entry. At night the second entry is used only if the
            // row has one. Code 14 at night gives clear_with_occasional_showers; code 5 at night
            // keeps cloudy.
            int resourceId = JPN_TEXT_MAP[weatherCode][0];
            if (JPN_TEXT_MAP[weatherCode].length > 1 && !isDayTime)
                resourceId = JPN_TEXT_MAP[weatherCode][1];
            // The text is resolved against the current configuration, so it follows the app's
            // active language.
            return context.getString(resourceId);
        } catch (NullPointerException e) {
            // A null-pointer failure is logged and turned into an empty string.
            SLog.e("", e.getLocalizedMessage() + "");
            return "";
        }
    }

    @Override
    public String getNarrative(WJPCommonLocalGSon forecast) {
        String lan = WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase();
        // The short comment is returned as stored, and only for a "ja" locale.
        if ("ja".equals(lan)) return forecast.getShort_comment();
        else return "";
    }

    // Indexed by weather code; a second entry, where present, is the night-time text
    private static final int[][] JPN_TEXT_MAP = {
            {R.string.sunny, R.string.clear},
            {R.string.sunny_with_some_clouds, R.string.mainly_clear_with_patchy_cloud},
            {R.string.sunshine_followed_by_clouds, R.string.clear_then_cloudy},
            {R.string.cloudy_with_sunny_intervals},
            {R.string.cloudy_then_clearing},
            {R.string.cloudy},
            {R.string.cloudy_with_scattered_rain},
            {R.string.clouds_followed_by_rain},
            {R.string.rain_with_patchy_cloud},
            {R.string.rain_then_still_cloudy},
            {R.string.cloudy_with_scattered_heavy_rain},
            {R.string.clouds_followed_by_heavy_rain},
            {R.string.heavy_rain_with_patchy_cloud},
            {R.string.heavy_rain_then_still_cloudy},
            {R.string.sunny_with_some_rain, R.string.clear_with_occasional_showers},
            {R.string.sunshine_followed_by_rain, R.string.clear_then_rain},
            {R.string.rain_with_sunny_intervals},
            {R.string.rainy_then_clearing},
            {R.string.sunny_with_some_heavy_rain, R.string.clear_with_occasional_heavy_showers},
            {R.string.sunshine_followed_by_heavy_rain, R.string.clear_then_heavy_rain},
            {R.string.heavy_rain_with_sunny_intervals},
            {R.string.heavy_rain_followed_by_sunshine},
            {R.string.rain},
            {R.string.heavy_rain},
            {R.string.light_rain_with_some_heavy_rain},
            {R.string.light_rain_followed_by_heavy_rain},
            {R.string.heavy_rain_with_some_light_rain},
            {R.string.heavy_rain_followed_by_light_rain},
            {R.string.snow},
            {R.string.cloudy_with_scattered_snow},
            {R.string.cloud_followed_by_snow},
            {R.string.snow_with_some_cloud},
            {R.string.snow_followed_by_cloudy_skies},
            {R.string.rain_with_some_snow},
            {R.string.rain_followed_by_snow},
            {R.string.snow_with_some_rain},
            {R.string.snow_followed_by_rain},
            {R.string.snow_with_some_heavy_rain},
            {R.string.snow_followed_by_heavy_rain},
            {R.string.heavy_rain_with_some_snow},
            {R.string.heavy_rain_followed_by_snow},
            {R.string.sunny_with_some_snow, R.string.clear_with_occasional_snow_showers},
            {R.string.sunshine_followed_by_snow, R.string.clear_then_occasional_snow_showers},
            {R.string.snow_with_sunny_intervals, R.string.snow_with_clear_spells},
            {R.string.snow_then_clearing},
            {R.string.sleet},
            {R.string.hot},
            {R.string.intense_heat_with_patchy_cloud},
            {R.string.intense_heat_followed_by_clouds},
            {R.string.cloudy_with_hot_spells},
            {R.string.cloudy_followed_by_intense_heat},
            {R.string.intense_heat_with_some_rain},
            {R.string.intense_heat_with_some_heavy_rain},
            {R.string.intense_heat_followed_by_rain},
            {R.string.intense_heat_followed_by_heavy_rain},
            {R.string.rain_with_hot_spells},
            {R.string.rain_followed_by_intense_heat},
            {R.string.heavy_rain_with_hot_spells},
            {R.string.heavy_rain_followed_by_intense_heat},
    };

}

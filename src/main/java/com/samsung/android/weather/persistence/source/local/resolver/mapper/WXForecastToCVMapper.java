/*
 * Writes a location's forecast into the weather content provider and removes it again.
 * insertWeather builds the main row from the Weather entity in getWeatherContentValues, inserts
 * it, then hands the same entity to the hourly, daily, life index, web menu and alert mappers in
 * that order. updateWeather is a delete by location key followed by that insert. Some optional
 * columns are written only when a query of the weather info URI reports them, so the same mapping
 * runs against tables that lack them.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.sub.WXWebMenu;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

public class WXForecastToCVMapper {

    /**
     * The main row goes in before the per-hour and per-index rows, which carry the same location
     * key in COL_WEATHER_KEY. The hourly and life index steps swallow batch failures, so a failure
     * there does not stop the steps after them.
     */
    public static void insertWeather(ContentResolver cr, Weather weather) {
        cr.insert(WXContentUri.getWeatherInfoUri(), getWeatherContentValues(cr, weather));
        WXHourlyToCVMapper.setHourly(cr, weather);
        WXDailyToCVMapper.setDaily(cr, weather);
        WXLifeIndexToCVMapper.setLifeIndex(cr, weather);
        WXWebMenuToCVMapper.setWebMenu(cr, weather);
        WXAlertToCVMapper.setAlerts(cr, weather);
    }

    /**
     * Replaces rather than updates in place: the old row for the location key is deleted first, so
     * the insert that follows is not stacked on an older row with that key.
     */
    public static void updateWeather(ContentResolver cr, Weather weather) {
        deleteWeather(cr, weather.getLocation().getKey());
        insertWeather(cr, weather);
    }

    /**
     * Matches rows by location key. String.valueOf turns a null key into the text "null", which is
     * then used as the match value.
     */
    public static void deleteWeather(ContentResolver cr, String key) {
        cr.delete(WXContentUri.getWeatherInfoUri(), "COL_WEATHER_KEY=?", new String[]{String.valueOf(key)});
    }

    /**
     * With no selection and no arguments, the provider is asked to delete every row behind the
     * weather info URI.
     */
    public static void deleteAllWeathers(ContentResolver cr) {
        cr.delete(WXContentUri.getWeatherInfoUri(), null, null);
    }

    /**
     * Reads location, current time, condition and index values from the entity into one
     * ContentValues for the main row. Every getter chain here dereferences the location and the
     * current observation directly. The resolver is used only for the column probe further down.
     */
    private static ContentValues getWeatherContentValues(ContentResolver cr, Weather weather) {
        ContentValues cv = new ContentValues();
        cv.put("COL_WEATHER_KEY", weather.getLocation().getKey());
        cv.put("COL_WEATHER_ORDER", weather.getLocation().getPriority());
        cv.put("COL_WEATHER_LOCATION", weather.getLocation().getId());
        cv.put("COL_WEATHER_NAME", weather.getLocation().getCityName());
        cv.put("COL_WEATHER_NAME_ENG", weather.getLocation().getCityName());
        cv.put("COL_WEATHER_STATE", weather.getLocation().getStateName());
        cv.put("COL_WEATHER_STATE_ENG", weather.getLocation().getStateName());
        cv.put("COL_WEATHER_COUNTRY", weather.getLocation().getCountryName());
        cv.put("COL_WEATHER_COUNTRY_ENG", weather.getLocation().getCountryName());
        cv.put("COL_WEATHER_TIME", weather.getCurrentObservation().getTime().getEpochTime());
        cv.put("COL_WEATHER_TIMEZONE", weather.getCurrentObservation().getTime().getTimeZone());
        cv.put("COL_WEATHER_IS_DAYLIGHT_SAVING", (weather.getCurrentObservation().getTime().isDST()) ? 1 : 0);
        cv.put("COL_WEATHER_UPDATE_TIME", weather.getCurrentObservation().getTime().getUpdateTime());
        cv.put("COL_WEATHER_SUNRISE_TIME", weather.getCurrentObservation().getTime().getSunRiseTime());
        cv.put("COL_WEATHER_SUNSET_TIME", weather.getCurrentObservation().getTime().getSunSetTime());
        cv.put("COL_WEATHER_IS_DAY_OR_NIGHT", weather.getCurrentObservation().getTime().getDayOrNight());
        cv.put("COL_WEATHER_CURRENT_TEMP", weather.getCurrentObservation().getCondition().getTemp());
        cv.put("COL_WEATHER_HIGH_TEMP", weather.getCurrentObservation().getCondition().getMaxTemp());
        cv.put("COL_WEATHER_LOW_TEMP", weather.getCurrentObservation().getCondition().getMinTemp());
        cv.put("COL_WEATHER_YESTERDAY_HIGH_TEMP", weather.getCurrentObservation().getCondition().getYesterdayMaxTemp());
        cv.put("COL_WEATHER_YESTERDAY_LOW_TEMP", weather.getCurrentObservation().getCondition().getYesterdayMinTemp());
        cv.put("COL_WEATHER_ICON_NUM", weather.getCurrentObservation().getCondition().getExternalCode());
        cv.put("COL_WEATHER_CONVERTED_ICON_NUM", weather.getCurrentObservation().getCondition().getInternalCode());
        cv.put("COL_WEATHER_WEATHER_TEXT", weather.getCurrentObservation().getCondition().getWeatherText());
        // Index type 4 with second argument 26 feeds the AQI column. When that index is absent the
        // column holds -1, and the int cast drops any fractional part of the value.
        WXIndex aqiIdx = weather.getCurrentObservation().getCondition().getIndex(4, 26);
        cv.put("COL_WEATHER_AQI_INDEX", aqiIdx != null ? (int) aqiIdx.getValue() : -1);
        cv.put("COL_WEATHER_URL", weather.getCurrentObservation().getWebUrl());
        cv.put("COL_WEATHER_HAS_INDEX", weather.getHasIdx());

        // The broadcast URL is written only when web menu 1 exists; otherwise the key is left out
        // of the values rather than set to null.
        WXWebMenu broadcast = weather.getWebMenu(1);
        if (broadcast != null) {
            cv.put("COL_WEATHER_BROADCAST", broadcast.getUrl());
        }
        // One URL fills COL_WEATHER_10MIN: menu 2 wins when present and menu 3 is the fallback.
        // With neither menu, the column is not written. For example, when menus 2 and 3 are both
        // present, menu 2's URL is stored.
        WXWebMenu radar = weather.getWebMenu(2);
        WXWebMenu satellite = weather.getWebMenu(3);
        if (radar != null) {
            cv.put("COL_WEATHER_10MIN", radar.getUrl());
        } else if (satellite != null) {
            cv.put("COL_WEATHER_10MIN", satellite.getUrl());
        }

        // Full query of the weather info URI, used only to see which columns the table has.
        // getColumnIndex returns -1 for a missing column, and a null cursor skips both optional
        // columns.
        Cursor cursor = cr.query(WXContentUri.getWeatherInfoUri(), null, null, null, null);
        if (cursor != null) {
            if (cursor.getColumnIndex("COL_WEATHER_PROVIDER_NAME") != -1) {
                cv.put("COL_WEATHER_PROVIDER_NAME", weather.getProviderName());
            }
            if (cursor.getColumnIndex("COL_WEATHER_FEELSLIKE_TEMP") != -1) {
                cv.put("COL_WEATHER_FEELSLIKE_TEMP", weather.getCurrentObservation().getCondition().getFeelsLikeTemp());
            }
            cursor.close();
        }

        // Daily precipitation
        WXIndex dailyIndex = weather.getCurrentObservation().getCondition().getIndex(0);
        // The index level picks the column: 1 is rain, 2 is snow, 3 is hail and 0 is general
        // precipitation; any other level writes nothing. For example, level 2 with value 60 stores
        // 60 in COL_WEATHER_DAY_SNOW_PROBABILITY.
        if (dailyIndex != null) {
            switch (dailyIndex.getLevel()) {
                case 1:
                    cv.put("COL_WEATHER_DAY_RAIN_PROBABILITY", (int) dailyIndex.getValue());
                    break;
                case 2:
                    cv.put("COL_WEATHER_DAY_SNOW_PROBABILITY", (int) dailyIndex.getValue());
                    break;
                case 3:
                    cv.put("COL_WEATHER_DAY_HAIL_PROBABILITY", (int) dailyIndex.getValue());
                    break;
                case 0:
                    cv.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", (int) dailyIndex.getValue());
            }
        }

        // Index type 47 uses the same level-to-column choice, but the value is kept as a double
        // amount instead of an int.
        dailyIndex = weather.getCurrentObservation().getCondition().getIndex(47);
        if (dailyIndex != null) {
            switch (dailyIndex.getLevel()) {
                case 1:
                    cv.put("COL_WEATHER_DAY_RAIN_AMOUNT", (double) dailyIndex.getValue());
                    break;
                case 2:
                    cv.put("COL_WEATHER_DAY_SNOW_AMOUNT", (double) dailyIndex.getValue());
                    break;
                case 3:
                    cv.put("COL_WEATHER_DAY_HAIL_AMOUNT", (double) dailyIndex.getValue());
                    break;
                case 0:
                    cv.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", (double) dailyIndex.getValue());
            }
        }

        //Night precipitation
        WXIndex nightIndex = weather.getCurrentObservation().getCondition().getIndex(46);
        // Night probabilities come from index type 46, with the same level rule as the day block.
        if (nightIndex != null) {
            switch (nightIndex.getLevel()) {
                case 1:
                    cv.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", (int) nightIndex.getValue());
                    break;
                case 2:
                    cv.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", (int) nightIndex.getValue());
                    break;
                case 3:
                    cv.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", (int) nightIndex.getValue());
                    break;
                case 0:
                    cv.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", (int) nightIndex.getValue());
            }
        }

        // Night amounts come from index type 48, stored as doubles with the same level rule.
        nightIndex = weather.getCurrentObservation().getCondition().getIndex(48);
        if (nightIndex != null) {
            switch (nightIndex.getLevel()) {
                case 1:
                    cv.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", (double) nightIndex.getValue());
                    break;
                case 2:
                    cv.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", (double) nightIndex.getValue());
                    break;
                case 3:
                    cv.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", (double) nightIndex.getValue());
                    break;
                case 0:
                    cv.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", (double) nightIndex.getValue());
            }
        }

        Gson gson = new Gson();
        // The insight is stored as Gson JSON text. A null insight stores an empty string, so this
        // column is written on every call.
        cv.put("COL_WEATHER_INSIGHT_SERIALIZED_JSON", (weather.getInsight() != null) ? gson.toJson(weather.getInsight()) : "");
        return cv;
    }
}

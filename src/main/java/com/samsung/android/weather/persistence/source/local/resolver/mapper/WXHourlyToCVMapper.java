/*
 * Turns each hourly observation of a Weather into a ContentValues row and inserts all of them into
 * the hourly info provider in one batch. getContentValues copies time, temperatures, icon codes,
 * weather text and URL directly. It fills rain probability, wind and humidity from condition
 * indexes and writes -1, or "0" for wind direction, when an index is absent. PM2.5, AQI and
 * precipitation are added only when a query on the hourly URI reports those columns. setHourly
 * calls getContentValues once per observation with the location key and then applies the whole
 * list under the URI's authority.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXHourlyToCVMapper {

    public static ContentValues getContentValues(ContentResolver cr, WXHourlyObservation observation, String weatherKey) {
        ContentValues cv = new ContentValues();
        cv.put("COL_WEATHER_KEY", weatherKey);
        cv.put("COL_HOURLY_TIME", observation.getTime().getEpochTime());
        cv.put("COL_HOURLY_IS_DAY_OR_NIGHT", observation.getTime().getDayOrNight());
        cv.put("COL_HOURLY_CURRENT_TEMP", observation.getCondition().getTemp());
        cv.put("COL_HOURLY_HIGH_TEMP", observation.getCondition().getMaxTemp());
        cv.put("COL_HOURLY_LOW_TEMP", observation.getCondition().getMinTemp());
        cv.put("COL_HOURLY_ICON_NUM", observation.getCondition().getExternalCode());
        cv.put("COL_HOURLY_CONVERTED_ICON_NUM", observation.getCondition().getInternalCode());

        // getIndex with one argument is used here and for precipitation, while the other columns
        // use the two-argument form. A missing index still yields a value, -1, so the column is
        // always present in the row. The int cast drops any fractional part, so 42.7 is stored as
        // 42.
        WXIndex rainIdx = observation.getCondition().getIndex(0);
        cv.put("COL_HOURLY_RAIN_PROBABILITY", (rainIdx != null) ? (int) rainIdx.getValue() : -1);

        WXIndex windIdx = observation.getCondition().getIndex(0, 18);
        // Direction comes from the index text and so falls back to the string "0", while speed
        // comes from the numeric value and falls back to -1. Both columns use the same index.
        cv.put("COL_HOURLY_WIND_DIRECTION", (windIdx != null) ? windIdx.getText() : "0");
        cv.put("COL_HOURLY_WIND_SPEED", (windIdx != null) ? (int) windIdx.getValue() : -1);


        WXIndex humidityIdx = observation.getCondition().getIndex(0, 27);
        cv.put("COL_HOURLY_HUMIDITY", (humidityIdx != null) ? (int) humidityIdx.getValue() : -1);
        cv.put("COL_HOURLY_WEATHER_TEXT", observation.getCondition().getWeatherText());
        cv.put("COL_HOURLY_URL", observation.getWebUrl());

        // The column probe reads the hourly table and runs again for every hourly observation.
        Cursor cursor = cr.query(WXContentUri.getWeatherHourlyInfoUri(), null, null, null, null);
        // When the query returns null, none of the optional columns below are put, and the row
        // carries only the base columns set above.
        if (cursor != null) {
            // Both PM columns must exist; if the table has only one of them, neither is written.
            if (cursor.getColumnIndex("COL_HOURLY_PM25F") != -1 && cursor.getColumnIndex("COL_HOURLY_PM25FLEVEL") != -1) {
                WXIndex pmIdx = observation.getCondition().getIndex(0, 17);
                cv.put("COL_HOURLY_PM25F", (pmIdx != null) ? (int) pmIdx.getValue() : -1);
                cv.put("COL_HOURLY_PM25FLEVEL", (pmIdx != null) ? pmIdx.getLevel() : -1);
            }

            if (cursor.getColumnIndex("COL_HOURLY_AQI") != -1) {
                WXIndex airIdx = observation.getCondition().getIndex(0, 26);
                cv.put("COL_HOURLY_AQI", (airIdx != null) ? (int) airIdx.getValue() : -1);
            }

            if (cursor.getColumnIndex("COL_HOURLY_RAIN_PRECIPITATION") != -1) {
                WXIndex rainPrecipitationIdx = observation.getCondition().getIndex(47);
                cv.put("COL_HOURLY_RAIN_PRECIPITATION", (rainPrecipitationIdx != null) ? (int) rainPrecipitationIdx.getValue() : -1);
            }

            // The cursor is used only for column names, so it is closed before returning without
            // reading any rows.
            cursor.close();
        }

        return cv;
    }

    /**
     * Each observation becomes one insert, and an empty list yields an empty batch. This method
     * deletes no earlier rows for the same weather key.
     */
    public static void setHourly(ContentResolver cr, Weather weather) {
        List<WXHourlyObservation> hourlyObservations = weather.getHourlyObservations();
        ArrayList<ContentProviderOperation> opList = new ArrayList<>();
        String weatherKey = weather.getLocation().getKey();
        Uri uri = WXContentUri.getWeatherHourlyInfoUri();
        ContentValues cv = null;

        for (WXHourlyObservation hourlyObservation : hourlyObservations) {
            cv = getContentValues(cr, hourlyObservation, weatherKey);
            opList.add(ContentProviderOperation
                    .newInsert(uri)
                    .withValues(cv)
                    .build());
        }

        try {
            // The authority is taken from the same URI the inserts target, so all operations go to
            // the provider that owns the hourly table.
            cr.applyBatch(uri.getAuthority(), opList);
        } catch (Exception e) {
            // batch failures are ignored
        }
    }
}

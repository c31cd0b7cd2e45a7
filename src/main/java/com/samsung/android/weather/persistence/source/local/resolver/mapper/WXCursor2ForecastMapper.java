/*
 * Loads stored weather entries through a ContentResolver and assembles each row of the weather
 * info table into a full Weather object. getWeather and getWeathers query that table and hand each
 * row to cursorToWeather. It builds the location, time and current observation from the row and
 * asks the life index, daily and hourly mappers for the rest, keyed by the location key. Rows come
 * back sorted by the order column, and both entry points log and absorb exceptions instead of
 * throwing.
 */
package com.samsung.android.weather.persistence.source.local.resolver.mapper;

import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getFloat;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getInt;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getLong;
import static com.samsung.android.weather.persistence.source.local.resolver.mapper.WXCursorUtil.getString;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.location.WXTime;
import com.samsung.android.weather.domain.entity.observation.WXCurrentObservation;
import com.samsung.android.weather.domain.entity.observation.WXDailyObservation;
import com.samsung.android.weather.domain.entity.observation.WXHourlyObservation;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.ArrayList;
import java.util.List;

public class WXCursor2ForecastMapper {

    /**
     * The location is read first because its key drives the three follow-up lookups, each of which
     * goes back to the resolver while the outer cursor stays open on this row.
     */
    private static Weather cursorToWeather(ContentResolver resolver, Cursor cursor) {
        final WXLocation location = getLocation(cursor);
        List<WXIndex> wxLifeIndices = WXCursor2LifeIndexMapper.getLifeIndices(resolver, location.getKey());
        // One WXTime is built per row and is shared by the current observation and the hourly
        // lookup, so both work from the same epoch time and time zone.
        WXTime wxTime = getTime(cursor);
        WXCurrentObservation currentObservation = getCurrentObservation(cursor, wxLifeIndices, wxTime);
        // getDailyObservation catches its own exceptions, so a daily failure yields a shorter or
        // empty list rather than aborting this weather.
        List<WXDailyObservation> wxDailyObservations = WXCursor2DailyMapper.getDailyObservation(resolver, location.getKey());
        List<WXHourlyObservation> wxHourlyObservations = WXCursor2HourlyMapper.getHourlyObservation(resolver, location.getKey(), wxTime);

        return new Weather.Builder()
                .setLocation(location)
                .setCurrentObservation(currentObservation)
                .setProviderName(getString(cursor, "COL_WEATHER_PROVIDER_NAME"))
                .setHasIdx(getString(cursor, "COL_WEATHER_HAS_INDEX"))
                .setDailyObservations(wxDailyObservations)
                .setHourlyObservations(wxHourlyObservations)
                .build();
    }

    public static Weather getWeather(final ContentResolver resolver, final String key) {
        final Uri uri = WXContentUri.getWeatherInfoUri();
        String selection = "COL_WEATHER_KEY=?";
        String[] selectionArgs = {String.valueOf(key)};
        Weather weather = null;
        // If several rows share the key, the one with the lowest order value is used.
        try (final Cursor cursor = resolver.query(uri, null, selection, selectionArgs, "COL_WEATHER_ORDER ASC")) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    weather = cursorToWeather(resolver, cursor);
                }
            }
            // Returns null when no row matches or the cursor is null, and also after a logged
            // exception.
            return weather;
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }
        return null;
    }

    public static List<Weather> getWeathers(final ContentResolver resolver) {
        final List<Weather> list = new ArrayList<>();
        final Uri uri = WXContentUri.getWeatherInfoUri();
        try (final Cursor cursor = resolver.query(uri, null, null, null, "COL_WEATHER_ORDER ASC")) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // An exception in any row stops the loop; earlier weathers stay in the
                        // list, which is returned empty rather than null when nothing loads.
                        list.add(cursorToWeather(resolver, cursor));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        return list;
    }

    /**
     * It is public and reads only the current row, so it works on any cursor positioned on a
     * weather info row; priority comes from the order column.
     */
    public static WXLocation getLocation(Cursor cursor) {
        return new WXLocation.Builder()
                .setPriority(getInt(cursor, "COL_WEATHER_ORDER"))
                .setKey(getString(cursor, "COL_WEATHER_KEY"))
                .setId(getString(cursor, "COL_WEATHER_LOCATION"))
                .setCityName(getString(cursor, "COL_WEATHER_NAME"))
                .setStateName(getString(cursor, "COL_WEATHER_STATE"))
                .setCountryName(getString(cursor, "COL_WEATHER_COUNTRY"))
                .build();
    }

    /**
     * The current observation takes the time built by the caller rather than reading the row
     * again, and its web URL comes from the weather URL column.
     */
    private static WXCurrentObservation getCurrentObservation(Cursor cursor, List<WXIndex> wxLifeIndexList, WXTime wxTime) {
        final WXCondition wxCurrentCondition = getCurrentCondition(cursor, wxLifeIndexList);
        return new WXCurrentObservation.Builder()
                .setCondition(wxCurrentCondition)
                .setTime(wxTime)
                .setWebUrl(getString(cursor, "COL_WEATHER_URL"))
                .build();
    }

    /**
     * Daylight saving is true only when the column holds 1, so 0 or any other value, such as 2,
     * reads as false; the day-or-night column is copied as an int.
     */
    private static WXTime getTime(Cursor cursor) {
        return new WXTime.Builder()
                .setEpochTime(getLong(cursor, "COL_WEATHER_TIME"))
                .setTimeZone(getString(cursor, "COL_WEATHER_TIMEZONE"))
                .setDST(getInt(cursor, "COL_WEATHER_IS_DAYLIGHT_SAVING") == 1)
                .setSunRiseTime(getLong(cursor, "COL_WEATHER_SUNRISE_TIME"))
                .setSunSetTime(getLong(cursor, "COL_WEATHER_SUNSET_TIME"))
                .setUpdateTime(getLong(cursor, "COL_WEATHER_UPDATE_TIME"))
                .setDayOrNight(getInt(cursor, "COL_WEATHER_IS_DAY_OR_NIGHT"))
                .build();
    }

    /**
     * Unlike the daily conditions, this one also fills the feels-like temperature and yesterday's
     * high and low, and the index list passed in comes from the life index mapper.
     */
    private static WXCondition getCurrentCondition(Cursor cursor, List<WXIndex> wxLifeIndexList) {
        return new WXCondition.Builder()
                .setExternalCode(getInt(cursor, "COL_WEATHER_ICON_NUM"))
                .setInternalCode(getInt(cursor, "COL_WEATHER_CONVERTED_ICON_NUM"))
                .setTemp(getFloat(cursor, "COL_WEATHER_CURRENT_TEMP"))
                .setFeelsLikeTemp(getFloat(cursor, "COL_WEATHER_FEELSLIKE_TEMP"))
                .setMaxTemp(getFloat(cursor, "COL_WEATHER_HIGH_TEMP"))
                .setMinTemp(getFloat(cursor, "COL_WEATHER_LOW_TEMP"))
                .setYesterdayMaxTemp(getFloat(cursor, "COL_WEATHER_YESTERDAY_HIGH_TEMP"))
                .setYesterdayMinTemp(getFloat(cursor, "COL_WEATHER_YESTERDAY_LOW_TEMP"))
                .setWeatherText(getString(cursor, "COL_WEATHER_WEATHER_TEXT"))
                .setIndexList(wxLifeIndexList)
                .build();
    }


}

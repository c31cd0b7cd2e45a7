/*
 * Maps rows from weather, hourly, daily, life-index, setting and screen cursors into info objects,
 * and maps those objects back into ContentValues or parameterised SQL for writing. Parsers read
 * each column by name through WeatherContentField, pass a fallback value to every typed getter,
 * and log and carry on when a column read throws IllegalStateException. Writers check the receiver
 * database version from WeatherSDKCommon's config and add a column only when that version is high
 * enough. Notification helpers compare changed setting values with the current SettingInfo to pick
 * the URI to announce, then send broadcasts limited to the configured service package.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private holder of static helpers with no instance state, so every method can be called
 * on its own in any order; only the parse methods depend on the cursor's position, which they move
 * themselves.
 */
class WeatherContentQueryHelper {

    /**
     * Weather Info
     */

    @Nullable
    public static List<WeatherInfo> parseWeatherInfo(@NonNull Cursor cursor) {

        // Starting at null rather than an empty list means an empty or null cursor gives the
        // caller null, so callers must check for it.
        List<WeatherInfo> weatherInfoList = null;

        // moveToFirst returns false for a cursor with no rows, which skips the loop and keeps the
        // null result.
        if (cursor != null && cursor.moveToFirst()) {

            weatherInfoList = new ArrayList<WeatherInfo>();

            while (!cursor.isAfterLast()) {

                // Passing null makes getWeatherTableInfo allocate a new WeatherInfo for each row;
                // reusing one object here would leave every list entry pointing at the same
                // instance with the last row's values.
                final WeatherInfo weatherInfo = getWeatherTableInfo(cursor, null);
                // With a non-null cursor getWeatherTableInfo never returns null, so every row is
                // added, including one whose column reads failed partway and is only partly
                // filled.
                if (weatherInfo != null) {
                    weatherInfoList.add(weatherInfo);
                }

                // Advancing after the read is what ends the loop; isAfterLast turns true once the
                // last row has been passed.
                cursor.moveToNext();
            }
        }

        return weatherInfoList;
    }

    @Nullable
    public static WeatherInfo parseWeatherInfo(@NonNull Cursor cursor,
            @NonNull WeatherInfo outWeatherInfo) {

        // Only the first row is read; any further rows in the cursor are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            // The caller's object is filled in place and returned, so the return value and the
            // argument refer to the same instance unless the argument was null, in which case a
            // new one is made.
            outWeatherInfo = getWeatherTableInfo(cursor, outWeatherInfo);
        } else {
            // On an empty cursor the method returns null and leaves the caller's object untouched,
            // so callers should use the return value rather than the argument to tell whether a
            // row was found.
            outWeatherInfo = null;
        }

        return outWeatherInfo;
    }

    @Nullable
    private static WeatherInfo getWeatherTableInfo(@NonNull Cursor cursor,
            @Nullable WeatherInfo weatherInfo) {
        // A null cursor returns weatherInfo exactly as passed, which may itself be null.
        if (cursor != null) {

            try {
                // Each setColumn call names the column and the chained getter reads it, with the
                // getter's argument as the default passed to WeatherContentField; one wrapper
                // serves every column of the current row.
                final WeatherContentField field = new WeatherContentField(cursor);

                // Allocating only when needed lets parseWeatherInfo(cursor, out) refill an
                // existing object while the list overload gets a fresh one per row.
                if (weatherInfo == null) {
                    weatherInfo = new WeatherInfo();
                }

                weatherInfo.setKey(field.setColumn("COL_WEATHER_KEY").getString(
                        ""));

                weatherInfo.setName(field.setColumn("COL_WEATHER_NAME").getString(
                        ""));

                weatherInfo.setNameEng(field.setColumn("COL_WEATHER_NAME_ENG")
                        .getString(""));

                weatherInfo.setState(field.setColumn("COL_WEATHER_STATE").getString(
                        ""));

                weatherInfo.setStateEng(field.setColumn("COL_WEATHER_STATE_ENG")
                        .getString(""));
                weatherInfo.setCountry(field.setColumn(
                        "COL_WEATHER_COUNTRY").getString(""));
                weatherInfo.setCountryEng(field.setColumn("COL_WEATHER_COUNTRY_ENG")
                        .getString(""));

                weatherInfo.setLocation(field.setColumn(
                        "COL_WEATHER_LOCATION").getString(""));

                weatherInfo.setThemeCode(field.setColumn(
                        "COL_WEATHER_THEME_CODE").getString(""));

                // Times are read as longs with 0 as the default, the same as the update, sunrise
                // and sunset times below.
                weatherInfo.setTime(field.setColumn("COL_WEATHER_TIME").getLong(0));

                weatherInfo.setTimeZone(field.setColumn("COL_WEATHER_TIMEZONE")
                        .getString(""));

                // The flag is stored as an int and only exactly 1 becomes true; a stored 0, 2 or
                // the default 0 all give false.
                weatherInfo
                        .setIsDaylightSaving(field.setColumn(
                                "COL_WEATHER_IS_DAYLIGHT_SAVING").getInt(0) == 1);

                weatherInfo.setUpdateTime(field
                        .setColumn("COL_WEATHER_UPDATE_TIME").getLong(0));

                weatherInfo.setSunRiseTime(field.setColumn(
                        "COL_WEATHER_SUNRISE_TIME").getLong(0));

                weatherInfo.setSunSetTime(field.setColumn(
                        "COL_WEATHER_SUNSET_TIME").getLong(0));

                weatherInfo.setIsDayOrNight(field.setColumn(
                        "COL_WEATHER_IS_DAY_OR_NIGHT").getInt(0));

                // Temperatures here default to 0, whereas the hourly and daily parsers pass 999.0f
                // for their temperatures.
                weatherInfo.setCurrentTemp(field.setColumn(
                        "COL_WEATHER_CURRENT_TEMP").getFloat(0));

                weatherInfo.setFeelsLikeTemp(field.setColumn(
                        "COL_WEATHER_FEELSLIKE_TEMP").getFloat(0));

                weatherInfo.setHighTemp(field.setColumn(
                        "COL_WEATHER_HIGH_TEMP").getFloat(0));

                weatherInfo.setLowTemp(field.setColumn(
                        "COL_WEATHER_LOW_TEMP").getFloat(0));
                weatherInfo.setYesterdayHighTemp(field.setColumn(
                        "COL_WEATHER_YESTERDAY_HIGH_TEMP").getFloat(0));

                weatherInfo.setYesterdayLowTemp(field.setColumn(
                        "COL_WEATHER_YESTERDAY_LOW_TEMP").getFloat(0));

                weatherInfo.setIconNum(field.setColumn(
                        "COL_WEATHER_ICON_NUM").getInt(0));

                weatherInfo.setConvertedIconNum(field.setColumn(
                        "COL_WEATHER_CONVERTED_ICON_NUM").getInt(0));

                weatherInfo.setWeatherText(field.setColumn(
                        "COL_WEATHER_WEATHER_TEXT").getString(""));

                weatherInfo.setAQIIndex(field.setColumn(
                        "COL_WEATHER_AQI_INDEX").getInt(0));

                weatherInfo.setForecastText(field.setColumn(
                        "COL_WEATHER_FORECAST_TEXT").getString(""));


                // Day and night probabilities are read as ints and the matching amounts below as
                // doubles, mirroring how getWeatherInfoContentValues puts them.
                weatherInfo.setDayRainProbability(field.setColumn(
                        "COL_WEATHER_DAY_RAIN_PROBABILITY").getInt(0));
                weatherInfo.setDaySnowProbability(field.setColumn(
                        "COL_WEATHER_DAY_SNOW_PROBABILITY").getInt(0));
                weatherInfo.setDayHailProbability(field.setColumn(
                        "COL_WEATHER_DAY_HAIL_PROBABILITY").getInt(0));
                weatherInfo.setDayPrecipitationProbability(field.setColumn(
                        "COL_WEATHER_DAY_PRECIPITATION_PROBABILITY").getInt(0));

                weatherInfo.setDayRainAmount(field.setColumn(
                        "COL_WEATHER_DAY_RAIN_AMOUNT").getDouble(0));
                weatherInfo.setDaySnowAmount(field.setColumn(
                        "COL_WEATHER_DAY_SNOW_AMOUNT").getDouble(0));
                weatherInfo.setDayHailAmount(field.setColumn(
                        "COL_WEATHER_DAY_HAIL_AMOUNT").getDouble(0));
                weatherInfo.setDayPrecipitationAmount(field.setColumn(
                        "COL_WEATHER_DAY_PRECIPITATION_AMOUNT").getDouble(0));

                weatherInfo.setNightRainProbability(field.setColumn(
                        "COL_WEATHER_NIGHT_RAIN_PROBABILITY").getInt(0));
                weatherInfo.setNightSnowProbability(field.setColumn(
                        "COL_WEATHER_NIGHT_SNOW_PROBABILITY").getInt(0));
                weatherInfo.setNightHailProbability(field.setColumn(
                        "COL_WEATHER_NIGHT_HAIL_PROBABILITY").getInt(0));
                weatherInfo.setNightPrecipitationProbability(field.setColumn(
                        "COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY").getInt(0));

                weatherInfo.setNightRainAmount(field.setColumn(
                        "COL_WEATHER_NIGHT_RAIN_AMOUNT").getDouble(0));
                weatherInfo.setNightSnowAmount(field.setColumn(
                        "COL_WEATHER_NIGHT_SNOW_AMOUNT").getDouble(0));
                weatherInfo.setNightHailAmount(field.setColumn(
                        "COL_WEATHER_NIGHT_HAIL_AMOUNT").getDouble(0));
                weatherInfo.setNightPrecipitationAmount(field.setColumn(
                        "COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT").getDouble(0));

                weatherInfo
                        .setUrl(field.setColumn("COL_WEATHER_URL").getString(""));

                weatherInfo.setOrder(field.setColumn(
                        "COL_WEATHER_ORDER").getInt(0));

                // Read as a string, matching the type that getWeatherInfoContentValues writes from
                // getHasLifeIndex.
                weatherInfo.setHasLifeIndex(field.setColumn(
                        "COL_WEATHER_HAS_INDEX").getString(""));

                weatherInfo.setPrivacy(field.setColumn(
                        "COL_WEATHER_PRIVACY").getString(""));

                weatherInfo.setBroadcastUrl(field.setColumn(
                        "COL_WEATHER_BROADCAST").getString(""));

                weatherInfo.set10minUrl(field.setColumn(
                        "COL_WEATHER_10MIN").getString(""));

            } catch (IllegalStateException e) {
                // The exception stops the remaining reads but the object is still returned, so
                // fields set before the failing column keep their values and later ones keep
                // whatever they held before.
                SLog.e("", "DB column-mismatch : " + e.toString());
            }
        }
        // Returns the filled object, the caller's object unchanged, or null when both the cursor
        // and the passed object were null.
        return weatherInfo;
    }

    /**
     * Hourly Info
     */
    @Nullable
    public static WeatherInfo parseHourlyInfo(@NonNull Cursor cursor,
            @NonNull WeatherInfo outWeatherInfo) {
        // A null out object or an empty cursor returns outWeatherInfo unchanged; otherwise one
        // HourlyInfo per row is appended to it, so calling twice on the same object adds the rows
        // twice.
        if (outWeatherInfo != null && cursor != null && cursor.moveToFirst()) {
            // Created once and reused as the cursor advances under it, so every setColumn call
            // reads from whichever row is current.
            final WeatherContentField field = new WeatherContentField(cursor);
            while (!cursor.isAfterLast()) {
                // The try sits inside the loop so one failing row is logged and skipped while
                // later rows are still parsed.
                try {
                    final HourlyInfo hourlyInfo = new HourlyInfo();

                    hourlyInfo.setTime(field.setColumn("COL_HOURLY_TIME")
                            .getLong(0));
                    hourlyInfo.setIsDayOrNight(field.setColumn(
                            "COL_HOURLY_IS_DAY_OR_NIGHT").getInt(0));

                    // 999.0f is the default passed for the three temperatures; a row whose
                    // current-temp column yields no value gives 999.0f instead of 0.
                    hourlyInfo.setCurrentTemp(field.setColumn(
                            "COL_HOURLY_CURRENT_TEMP").getFloat(999.0f));

                    hourlyInfo.setHighTemp(field.setColumn(
                            "COL_HOURLY_HIGH_TEMP").getFloat(999.0f));

                    hourlyInfo.setLowTemp(field.setColumn(
                            "COL_HOURLY_LOW_TEMP").getFloat(999.0f));

                    hourlyInfo.setIconNum(field.setColumn(
                            "COL_HOURLY_ICON_NUM").getInt(0));

                    hourlyInfo.setConvertedIconNum(field.setColumn(
                            "COL_HOURLY_CONVERTED_ICON_NUM").getInt(0));

                    hourlyInfo.setRainProbability(field.setColumn(
                            "COL_HOURLY_RAIN_PROBABILITY").getInt(0));

                    hourlyInfo.setWindDirection(field.setColumn(
                            "COL_HOURLY_WIND_DIRECTION").getString(""));

                    hourlyInfo.setWindSpeed(field.setColumn(
                            "COL_HOURLY_WIND_SPEED").getInt(0));

                    hourlyInfo.setHumidity(field.setColumn(
                            "COL_HOURLY_HUMIDITY").getInt(0));

                    hourlyInfo.setWeatherText(field.setColumn(
                            "COL_HOURLY_WEATHER_TEXT").getString(""));

                    hourlyInfo.setUrl(field.setColumn("COL_HOURLY_URL")
                            .getString(""));

                    hourlyInfo.setPm25f(field.setColumn(
                            "COL_HOURLY_PM25F").getInt(0));

                    hourlyInfo.setAQI(field.setColumn(
                            "COL_HOURLY_AQI").getInt(0));

                    hourlyInfo.setRainPrecipitation(field.setColumn(
                            "COL_HOURLY_RAIN_PRECIPITATION").getInt(0));

                    hourlyInfo.setPm25fLevel(field.setColumn(
                            "COL_HOURLY_PM25FLEVEL").getInt(0));

                    // Appended only after every column read succeeds, so a row that throws is left
                    // out entirely.
                    outWeatherInfo.addHourlyInfoList(hourlyInfo);

                } catch (IllegalStateException e) {
                    SLog.e("", "DB column-mismatch : " + e.toString());
                }

                // Kept outside the try so the cursor still advances after a failed row; inside it,
                // the same row would be retried forever.
                cursor.moveToNext();
            }
        }

        return outWeatherInfo;
    }

    /**
     * Daily Info
     */

    @Nullable
    public static WeatherInfo parseDailyInfo(@NonNull Cursor cursor,
            @NonNull WeatherInfo outWeatherInfo) {
        // Same pattern as parseHourlyInfo: rows are appended to outWeatherInfo, and a null object
        // or empty cursor returns it unchanged.
        if (outWeatherInfo != null && cursor != null && cursor.moveToFirst()) {
            // One wrapper for all rows, read against whichever row the cursor currently points at.
            final WeatherContentField field = new WeatherContentField(cursor);
            while (!cursor.isAfterLast()) {
                try {
                    final DailyInfo dailyInfo = new DailyInfo();

                    dailyInfo.setTime(field.setColumn("COL_DAILY_TIME")
                            .getLong(0));
                    // Temperatures again default to 999.0f, while icon numbers, probability and PM
                    // values default to 0.
                    dailyInfo.setCurrentTemp(field.setColumn(
                            "COL_DAILY_CURRENT_TEMP").getFloat(999.0f));

                    dailyInfo.setHighTemp(field.setColumn(
                            "COL_DAILY_HIGH_TEMP").getFloat(999.0f));

                    dailyInfo.setLowTemp(field.setColumn(
                            "COL_DAILY_LOW_TEMP").getFloat(999.0f));

                    dailyInfo.setIconNum(field.setColumn("COL_DAILY_ICON_NUM")
                            .getInt(0));

                    dailyInfo.setConvertedIconNum(field.setColumn(
                            "COL_DAILY_CONVERTED_ICON_NUM").getInt(0));

                    dailyInfo.setWeatherText(field.setColumn(
                            "COL_DAILY_WEATHER_TEXT").getString(""));

                    dailyInfo.setUrl(field.setColumn("COL_DAILY_URL").getString(
                            ""));

                    dailyInfo.setProbability(field.setColumn(
                            "COL_DAILY_PROBABILITY").getInt(0));

                    dailyInfo.setIconDayNum(field.setColumn(
                            "COL_DAILY_ICON_DAY_NUM").getInt(0));

                    dailyInfo.setConvertedIconDayNum(field.setColumn(
                            "COL_DAILY_CONVERTED_ICON_DAY_NUM").getInt(0));

                    dailyInfo.setIconNightNum(field.setColumn(
                            "COL_DAILY_ICON_NIGHT_NUM").getInt(0));

                    dailyInfo.setConvertedIconNightNum(field.setColumn(
                            "COL_DAILY_CONVERTED_ICON_NIGHT_NUM").getInt(0));

                    dailyInfo.setPM10(field.setColumn(
                            "COL_DAILY_PM10").getInt(0));

                    dailyInfo.setPM25(field.setColumn(
                            "COL_DAILY_PM25").getInt(0));

                    dailyInfo.setPM10Level(field.setColumn(
                            "COL_DAILY_PM10LEVEL").getInt(0));

                    dailyInfo.setPM25Level(field.setColumn(
                            "COL_DAILY_PM25LEVEL").getInt(0));

                    // Only rows that read every column are appended to the daily list.
                    outWeatherInfo.addDailyInfoList(dailyInfo);

                } catch (IllegalStateException e) {
                    SLog.e("", "DB column-mismatch : " + e.toString());
                }

                // Outside the try, so a failing row cannot stall the loop.
                cursor.moveToNext();
            }
        }

        return outWeatherInfo;
    }

    /**
     * LifeIndex Info
     */
    @Nullable
    public static WeatherInfo parseLifeIndexInfo(@NonNull Cursor cursor,
            @NonNull WeatherInfo outWeatherInfo) {
        // An empty or null cursor returns outWeatherInfo unchanged; otherwise one LifeIndexInfo
        // per row is appended.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            final WeatherContentField field = new WeatherContentField(cursor);
            while (!cursor.isAfterLast()) {
                try {
                    final LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
                    // 46 is the default passed for the type; every other column here defaults to 0
                    // or the empty string.
                    lifeIndexInfo.setType(field.setColumn(
                            "COL_LIFE_INDEX_TYPE").getInt(46));
                    lifeIndexInfo.setText(field.setColumn(
                            "COL_LIFE_INDEX_TEXT").getString(""));
                    lifeIndexInfo.setValue(field.setColumn(
                            "COL_LIFE_INDEX_VALUE").getFloat(0));
                    lifeIndexInfo.setPriority(field.setColumn(
                            "COL_LIFE_INDEX_PRIORITY").getInt(0));
                    lifeIndexInfo.setLevel(field.setColumn(
                            "COL_LIFE_INDEX_LEVEL").getInt(0));
                    lifeIndexInfo.setUrl(field.setColumn("COL_LIFE_INDEX_URL")
                            .getString(""));
                    lifeIndexInfo.setCategory(field.setColumn(
                            "COL_LIFE_INDEX_CATEGORY").getInt(0));
                    // Reached only when every column of the row was read; a failing row is logged
                    // below and not added.
                    outWeatherInfo.addLifeIndexList(lifeIndexInfo);
                } catch (IllegalStateException e) {
                    SLog.e("", "DB column-mismatch : " + e.toString());
                }

                // Advancing outside the try keeps the loop moving after a failed row.
                cursor.moveToNext();
            }
        }

        return outWeatherInfo;
    }

    /**
     * Setting info
     **/
    @NonNull
    public static SettingInfo parseSettingInfo(@NonNull Cursor cursor) {
        // Fetched first because it serves twice: as the default for almost every column and as the
        // result when the cursor is null, empty or throws.
        final SettingInfo defaultSetting = DBRetrieverUtil.getDefaultSettingInfo();

        SettingInfo settingInfo;

        WeatherContentField field;
        if (cursor != null) {
            try {
                // Only the first row is read; the settings table is treated as holding one row.
                if (cursor.moveToFirst()) {
                    field = new WeatherContentField(cursor);
                    // A separate object is filled so the default instance is never changed by what
                    // the cursor holds.
                    settingInfo = new SettingInfo();

                    settingInfo.setTempScale(field.setColumn(
                            "COL_SETTING_TEMP_SCALE").getInt(
                                    defaultSetting.getTempScale()));

                    settingInfo.setAutoRefreshTime(field.setColumn(
                            "COL_SETTING_AUTO_REFRESH_TIME").getInt(
                                    defaultSetting.getAutoRefreshTime()));

                    settingInfo.setAutoRefNextTime(field.setColumn(
                            "COL_SETTING_AUTO_REF_NEXT_TIME").getLong(
                                    defaultSetting.getAutoRefNextTime()));

                    settingInfo.setAutoScroll(field.setColumn(
                            "COL_SETTING_AUTO_SCROLL").getInt(
                                    defaultSetting.getAutoScroll()));

                    settingInfo.setRefreshEntering(field.setColumn(
                            "COL_SETTING_REFRESH_ENTERING").getInt(
                                    defaultSetting.getRefreshEntering()));

                    settingInfo.setCheckCurrentCityLocation(field.setColumn(
                            "COL_SETTING_CHECK_CURRENT_CITY_LOCATION").getInt(
                                    defaultSetting.getCheckCurrentCityLocation()));

                    settingInfo.setNotification(field.setColumn(
                            "COL_SETTING_NOTIFICATION").getInt(
                                    defaultSetting.getNotification()));

                    settingInfo.setNotificationSetTime(field.setColumn(
                            "COL_SETTING_NOTIFICATION_SET_TIME").getLong(
                                    defaultSetting.getNotificationSetTime()));

                    settingInfo.setLastSelLocation(field.setColumn(
                            "COL_SETTING_LAST_SEL_LOCATION").getString(
                                    defaultSetting.getLastSelLocation()));

                    settingInfo.setRefreshRoaming(field.setColumn(
                            "COL_SETTING_REFRESH_ROAMING").getInt(
                                    defaultSetting.getRefreshRoaming()));

                    settingInfo.setShowUseLocationPopup(field.setColumn(
                            "COL_SETTING_SHOW_USE_LOCATION_POPUP").getInt(
                                    defaultSetting.getShowUseLocationPopup()));

                    settingInfo.setWidgetCount(field.setColumn(
                            "COL_SETTING_WIDGET_COUNT").getInt(
                                    defaultSetting.getWidgetCount()));

                    settingInfo.setLocationServices(field.setColumn(
                            "COL_SETTING_LOCATION_SERVICES").getInt(
                                    defaultSetting.getLocationServices()));

                    // The column name here carries no COL_SETTING_ prefix;
                    // getSettingInfoContentValues writes it under the same bare name, so both must
                    // change together.
                    settingInfo.setDaemonDivisionCheck(field.setColumn(
                            "DAEMON_DIVISION_CHECK").getString(
                                    defaultSetting.getDaemonDivisionCheck()));

                    // This column is given a literal 0 as its default rather than a value from
                    // defaultSetting.
                    settingInfo.setEdgeScreen(field.setColumn(
                            "COL_SETTING_EDGE_SCREEN").getInt(0));

                    settingInfo.setLockScreenSViewCover(field.setColumn(
                            "COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER").getInt(
                                    defaultSetting.getLockScreenSViewCover()));

                    settingInfo.setSPlanner(field.setColumn(
                            "COL_SETTING_S_PLANNER").getInt(
                                    defaultSetting.getSPlanner()));

                    settingInfo.setWidgetBackground(field.setColumn(
                            "COL_SETTING_WIDGET_BACKGROUND").getInt(
                                    defaultSetting.getWidgetBackground()));

                    settingInfo.setLastUpdatedVersion(field.setColumn(
                            "COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST")
                            .getInt(defaultSetting.getLastUpdatedVersion()));

                    settingInfo.setLastUpdatedTime(field.setColumn(
                            "COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST")
                            .getString(defaultSetting.getLastUpdatedTime()));

                    settingInfo.setCurrentLocationError(field.setColumn(
                            "COL_SETTING_CURRENT_LOCATION_ERROR").getInt(
                                    defaultSetting.getCurrentLocationError()));

                    settingInfo.setDefaultLocation(field.setColumn(
                            "COL_SETTING_DEFAULT_LOCATION").getString(
                                    defaultSetting.getDefaultLocation()));

                    settingInfo.setThemeVersion(field.setColumn(
                            "COL_SETTING_THEME_VERSION").getString(
                                    defaultSetting.getThemeVersion()));

                    settingInfo.setInitialCpType(field.setColumn(
                            "COL_SETTING_INITIAL_CP_TYPE").getString(
                                    defaultSetting.getInitialCpType()));

                    settingInfo.setPinnedLocation(field.setColumn(
                            "COL_SETTING_PINNED_LOCATION").getInt(
                                    defaultSetting.getPinnedLocation()));

                    settingInfo.setShowMobilePopup(field.setColumn(
                            "COL_SETTING_SHOW_MOBILE_POPUP").getInt(
                                    defaultSetting.getShowMobilePopup()));

                    settingInfo.setShowWlanPopup(field.setColumn(
                            "COL_SETTING_SHOW_WLAN_POPUP").getInt(
                                    defaultSetting.getShowWlanPopup()));

                    settingInfo.setShowChargerPopup(field.setColumn(
                            "COL_SETTING_SHOW_CHARGER_POPUP").getInt(
                                    defaultSetting.getShowChargerPopup()));

                    // Returned from inside the try, so this is reached only when every column was
                    // read without throwing.
                    return settingInfo;
                }
            } catch (IllegalStateException e) {
                // On a column error the partly filled settingInfo is dropped and the default
                // instance is returned below.
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (Exception e) {
                // Any other exception takes the same path: it is logged and the default settings
                // are returned.
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        // Reached for a null cursor, an empty cursor, or any failure while reading.
        return defaultSetting;
    }

    /**
     * Screen info
     **/
    @NonNull
    public static List<ScreenInfo> parseScreenInfo(@NonNull Cursor cursor) {
        WeatherContentField field;
        // Created up front so the method never returns null; an empty, null or failing cursor
        // gives an empty or partial list.
        final List<ScreenInfo> screenInfoList = new ArrayList<ScreenInfo>();

        if (cursor != null) {
            try {
                // getCount and moveToFirst both guard against an empty result before the wrapper
                // is built.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    field = new WeatherContentField(cursor);

                    while (!cursor.isAfterLast()) {

                        final ScreenInfo screenInfo = new ScreenInfo();

                        screenInfo.setType(field.setColumn("COL_SCREEN_TYPE")
                                .getString(""));

                        screenInfo.setIndex(field.setColumn("COL_SCREEN_INDEX")
                                .getInt(0));

                        screenInfo.setTitle(field.setColumn("COL_SCREEN_TITLE")
                                .getString(""));

                        // Visibility and the fixed flag are stored as ints, and only exactly 1
                        // maps to true.
                        screenInfo.setVisibleState(field.setColumn(
                                "COL_SCREEN_VISIBLE_STATE").getInt(0) == 1);

                        screenInfo.setFixedState(field.setColumn(
                                "COL_SCREEN_FIXED").getInt(0) == 1);

                        screenInfoList.add(screenInfo);

                        // The move is inside the try, so an exception on any row ends the whole
                        // loop and returns only the rows read before it.
                        cursor.moveToNext();
                    }

                    // Logs the whole list once after parsing, which relies on ScreenInfo's
                    // toString for its content.
                    SLog.d("", "parseScreenInfo] : " + screenInfoList.toString());
                }
            } catch (IllegalStateException e) {
                // Parsing stops and the screens collected so far are still returned.
                SLog.e("", "" + e.getLocalizedMessage());
            } catch (Exception e) {
                // Same outcome for any other exception: logged, and the partial list is returned.
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        return screenInfoList;
    }

    /**
     * For Insert
     */
    public static ContentValues getLastSelectLocationContentValues(String lastSelLocation) {
        // Holds a single key, so an update built from it changes only the last selected location.
        final ContentValues contentValues = new ContentValues();

        contentValues.put("COL_SETTING_LAST_SEL_LOCATION", lastSelLocation);

        return contentValues;
    }

    /**
     * Maps one WeatherInfo to a row for the weather table; columns added in later database
     * versions are written only when the receiver version allows them.
     */
    public static ContentValues getWeatherInfoContentValues(WeatherInfo weatherInfo) {
        final ContentValues contentValues = new ContentValues();

        // The key comes from the object itself here, unlike the hourly, daily and life-index
        // builders, which take it as a parameter.
        contentValues.put("COL_WEATHER_KEY", weatherInfo.getKey());

        contentValues.put("COL_WEATHER_NAME", weatherInfo.getName());

        contentValues.put("COL_WEATHER_NAME_ENG", weatherInfo.getNameEng());

        contentValues.put("COL_WEATHER_STATE", weatherInfo.getState());

        contentValues.put("COL_WEATHER_STATE_ENG", weatherInfo.getStateEng());

        contentValues.put("COL_WEATHER_COUNTRY", weatherInfo.getCountry());

        contentValues.put("COL_WEATHER_COUNTRY_ENG", weatherInfo.getCountryEng());

        contentValues.put("COL_WEATHER_LOCATION", weatherInfo.getLocation());

        contentValues.put("COL_WEATHER_THEME_CODE", weatherInfo.getThemeCode());

        contentValues.put("COL_WEATHER_TIME", weatherInfo.getTime());

        contentValues.put("COL_WEATHER_TIMEZONE", weatherInfo.getTimeZone());

        // Written as 1 or 0 so that getWeatherTableInfo's "== 1" test reads it back as the same
        // boolean.
        contentValues.put("COL_WEATHER_IS_DAYLIGHT_SAVING",
                weatherInfo.isDaylightSaving() ? 1 : 0);

        contentValues.put("COL_WEATHER_UPDATE_TIME", weatherInfo.getUpdateTime());

        contentValues.put("COL_WEATHER_SUNRISE_TIME", weatherInfo.getSunRiseTime());

        contentValues.put("COL_WEATHER_SUNSET_TIME", weatherInfo.getSunSetTime());

        contentValues.put("COL_WEATHER_IS_DAY_OR_NIGHT",
                weatherInfo.getIsDayOrNight());

        // The feels-like temperature is not written here with the other temperatures; it is added
        // only in the version 35 block below.
        contentValues.put("COL_WEATHER_CURRENT_TEMP", weatherInfo.getCurrentTemp());

        contentValues.put("COL_WEATHER_HIGH_TEMP", weatherInfo.getHighTemp());

        contentValues.put("COL_WEATHER_LOW_TEMP", weatherInfo.getLowTemp());

        contentValues.put("COL_WEATHER_YESTERDAY_HIGH_TEMP",
                weatherInfo.getYesterdayHighTemp());

        contentValues.put("COL_WEATHER_YESTERDAY_LOW_TEMP",
                weatherInfo.getYesterdayLowTemp());

        contentValues.put("COL_WEATHER_ICON_NUM", weatherInfo.getIconNum());

        contentValues.put("COL_WEATHER_CONVERTED_ICON_NUM",
                weatherInfo.getConvertedIconNum());

        contentValues.put("COL_WEATHER_WEATHER_TEXT", weatherInfo.getWeatherText());

        contentValues.put("COL_WEATHER_AQI_INDEX", weatherInfo.getAQIIndex());

        contentValues.put("COL_WEATHER_FORECAST_TEXT",
                weatherInfo.getForecastText());


        contentValues.put("COL_WEATHER_DAY_RAIN_PROBABILITY",
                weatherInfo.getDayRainProbability());
        contentValues.put("COL_WEATHER_DAY_SNOW_PROBABILITY",
                weatherInfo.getDaySnowProbability());
        contentValues.put("COL_WEATHER_DAY_HAIL_PROBABILITY",
                weatherInfo.getDayHailProbability());
        contentValues.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY",
                weatherInfo.getDayPrecipitationProbability());


        contentValues.put("COL_WEATHER_DAY_RAIN_AMOUNT",
                weatherInfo.getDayRainAmount());
        contentValues.put("COL_WEATHER_DAY_SNOW_AMOUNT",
                weatherInfo.getDaySnowAmount());
        contentValues.put("COL_WEATHER_DAY_HAIL_AMOUNT",
                weatherInfo.getDayHailAmount());
        contentValues.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT",
                weatherInfo.getDayPrecipitationAmount());

        contentValues.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY",
                weatherInfo.getNightRainProbability());
        contentValues.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY",
                weatherInfo.getNightSnowProbability());
        contentValues.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY",
                weatherInfo.getNightHailProbability());
        contentValues.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY",
                weatherInfo.getNightPrecipitationProbability());


        contentValues.put("COL_WEATHER_NIGHT_RAIN_AMOUNT",
                weatherInfo.getNightRainAmount());
        contentValues.put("COL_WEATHER_NIGHT_SNOW_AMOUNT",
                weatherInfo.getNightSnowAmount());
        contentValues.put("COL_WEATHER_NIGHT_HAIL_AMOUNT",
                weatherInfo.getNightHailAmount());
        contentValues.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT",
                weatherInfo.getNightPrecipitationAmount());

        contentValues.put("COL_WEATHER_URL", weatherInfo.getUrl());

        contentValues.put("COL_WEATHER_ORDER", weatherInfo.getOrder());

        // Read once and used for every gate below; the same config call appears in each builder,
        // so all of them follow the same receiver version.
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        // Example: with version 38 the feels-like, has-index and privacy columns are written,
        // while the broadcast and 10min columns below are skipped because 38 is under 42.
        if (weatherDBVersion >= 35) {
            contentValues.put("COL_WEATHER_FEELSLIKE_TEMP",
                    weatherInfo.getFeelsLikeTemp());

            contentValues.put("COL_WEATHER_HAS_INDEX",
                    weatherInfo.getHasLifeIndex());

            contentValues.put("COL_WEATHER_PRIVACY",
                    weatherInfo.getPrivacy());
        }

        // Both URL columns need version 42 or later; below that they are left out of the map.
        if (weatherDBVersion >= 42) {
            contentValues.put("COL_WEATHER_BROADCAST",
                    weatherInfo.getBroadcastUrl());

            contentValues.put("COL_WEATHER_10MIN",
                    weatherInfo.get10minUrl());
        }

        return contentValues;
    }

    /**
     * Maps one HourlyInfo to a row tied to a weather entry by the given key, with newer columns
     * gated by receiver version.
     */
    public static ContentValues getHoulyInfoContentValues(HourlyInfo hourlyInfo, String key) {
        final ContentValues contentValues = new ContentValues();


        // The key is written so the hourly row can be matched to its weather entry; the where
        // clause from getDefaultWhereClause matches on this same column.
        contentValues.put("COL_WEATHER_KEY", key);

        contentValues.put("COL_HOURLY_TIME", hourlyInfo.getTime());

        contentValues
                .put("COL_HOURLY_IS_DAY_OR_NIGHT", hourlyInfo.getIsDayOrNight());

        contentValues
                .put("COL_HOURLY_CURRENT_TEMP", hourlyInfo.getCurrentTemp());

        contentValues.put("COL_HOURLY_HIGH_TEMP", hourlyInfo.getHighTemp());

        contentValues.put("COL_HOURLY_LOW_TEMP", hourlyInfo.getLowTemp());

        contentValues.put("COL_HOURLY_ICON_NUM", hourlyInfo.getIconNum());

        contentValues.put("COL_HOURLY_CONVERTED_ICON_NUM",
                hourlyInfo.getConvertedIconNum());

        contentValues.put("COL_HOURLY_RAIN_PROBABILITY",
                hourlyInfo.getRainProbability());

        contentValues
                .put("COL_HOURLY_WIND_DIRECTION", hourlyInfo.getWindDirection());

        contentValues.put("COL_HOURLY_WIND_SPEED", hourlyInfo.getWindSpeed());

        contentValues.put("COL_HOURLY_HUMIDITY", hourlyInfo.getHumidity());

        contentValues.put("COL_HOURLY_WEATHER_TEXT", hourlyInfo.getWeatherText());

        contentValues.put("COL_HOURLY_URL", hourlyInfo.getUrl());

        // Example: at version 40 the PM25F, AQI and rain-precipitation columns are written but
        // PM25FLEVEL is not, since it needs 43.
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        if (weatherDBVersion >= 35) {
            contentValues.put("COL_HOURLY_PM25F", hourlyInfo.getPm25f());
        }

        if (weatherDBVersion >= 36) {
            contentValues.put("COL_HOURLY_AQI", hourlyInfo.getAQI());
        }

        if (weatherDBVersion >= 40) {
            contentValues.put("COL_HOURLY_RAIN_PRECIPITATION",
                    hourlyInfo.getRainPrecipitation());
        }

        // Only receivers at version 43 or later get the PM 2.5 level column.
        if (weatherDBVersion >= 43) {
            contentValues.put("COL_HOURLY_PM25FLEVEL",
                    hourlyInfo.getPm25fLevel());
        }

        return contentValues;
    }


    /**
     * Maps one DailyInfo to a row for the daily table under the given weather key, adding newer
     * columns by receiver version.
     */
    public static ContentValues getDailyInfoContentValues(DailyInfo dailyInfo, String key) {
        final ContentValues contentValues = new ContentValues();

        // The same key column links daily rows to their weather entry.
        contentValues.put("COL_WEATHER_KEY", key);

        contentValues.put("COL_DAILY_TIME", dailyInfo.getTime());

        contentValues.put("COL_DAILY_CURRENT_TEMP", dailyInfo.getCurrentTemp());

        contentValues.put("COL_DAILY_HIGH_TEMP", dailyInfo.getHighTemp());

        contentValues.put("COL_DAILY_LOW_TEMP", dailyInfo.getLowTemp());

        contentValues.put("COL_DAILY_ICON_NUM", dailyInfo.getIconNum());

        contentValues.put("COL_DAILY_CONVERTED_ICON_NUM",
                dailyInfo.getConvertedIconNum());

        contentValues.put("COL_DAILY_WEATHER_TEXT", dailyInfo.getWeatherText());

        contentValues.put("COL_DAILY_URL", dailyInfo.getUrl());

        // Example: at version 41 the probability, the four day and night icon columns, and PM10
        // and PM25 are written, while the two level columns wait for 43.
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        if (weatherDBVersion >= 35) {
            contentValues.put("COL_DAILY_PROBABILITY", dailyInfo.getProbability());
        }

        // The four icon columns are added together, so a receiver below 40 gets none of them.
        if (weatherDBVersion >= 40) {
            contentValues
                    .put("COL_DAILY_ICON_DAY_NUM", dailyInfo.getIconDayNum());

            contentValues.put("COL_DAILY_CONVERTED_ICON_DAY_NUM",
                    dailyInfo.getConvertedIconDayNum());

            contentValues.put("COL_DAILY_ICON_NIGHT_NUM",
                    dailyInfo.getIconNightNum());

            contentValues.put("COL_DAILY_CONVERTED_ICON_NIGHT_NUM",
                    dailyInfo.getConvertedIconNightNum());
        }

        if (weatherDBVersion >= 41) {
            contentValues.put("COL_DAILY_PM10", dailyInfo.getPM10());
            contentValues.put("COL_DAILY_PM25", dailyInfo.getPM25());
        }

        // Both level columns share the version 43 gate, matching the hourly PM25FLEVEL column.
        if (weatherDBVersion >= 43) {
            contentValues.put("COL_DAILY_PM10LEVEL", dailyInfo.getPM10Level());
            contentValues.put("COL_DAILY_PM25LEVEL", dailyInfo.getPM25Level());
        }

        return contentValues;

    }


    /**
     * Maps one LifeIndexInfo to a row under the given weather key; URL and category are gated by
     * receiver version.
     */
    public static ContentValues getLifeIndexInfoContentValues(
            LifeIndexInfo lifeIndexInfo, String key) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("COL_WEATHER_KEY", key);

        contentValues.put("COL_LIFE_INDEX_TYPE", lifeIndexInfo.getType());

        contentValues.put("COL_LIFE_INDEX_TEXT", lifeIndexInfo.getText());

        contentValues.put("COL_LIFE_INDEX_VALUE", lifeIndexInfo.getValue());

        contentValues.put("COL_LIFE_INDEX_PRIORITY", lifeIndexInfo.getPriority());

        contentValues.put("COL_LIFE_INDEX_LEVEL", lifeIndexInfo.getLevel());

        // Example: at version 37 the URL column is written but the category is not, since it needs
        // 39.
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        if (weatherDBVersion >= 35) {
            contentValues.put("COL_LIFE_INDEX_URL", lifeIndexInfo.getUrl());
        }

        if (weatherDBVersion >= 39) {
            contentValues.put("COL_LIFE_INDEX_CATEGORY", lifeIndexInfo.getCategory());
        }

        return contentValues;
    }


    /**
     * For Update
     */
    public static ContentValues getUpdateOrderContentValues(WeatherInfo weatherInfo) {
        // Holds only the order column, so an update built from it leaves every other column of the
        // row alone.
        final ContentValues contentValues = new ContentValues();

        contentValues.put("COL_WEATHER_ORDER", weatherInfo.getOrder());

        return contentValues;
    }

    /**
     * Starts from the setting's own ContentValues and strips the columns the receiver database
     * lacks, using the same thresholds at which getSettingInfoContentValues adds them.
     */
    public static ContentValues getSettingInfoChangeContentValues(SettingInfo setting) {
        // The map comes from SettingInfo.getContentValues; ContentValues.remove does nothing for a
        // key that is absent, so the removals below are harmless when a column was never put.
        final ContentValues contentValues = setting.getContentValues();
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        // Example: at version 37 the initial CP type and pinned location stay, while the mobile,
        // WLAN, widget-background and charger-popup columns are removed by the checks below.
        if (weatherDBVersion < 35) {
            contentValues.remove("COL_SETTING_INITIAL_CP_TYPE");
            contentValues.remove("COL_SETTING_PINNED_LOCATION");
        }

        if (weatherDBVersion < 38) {
            contentValues.remove("COL_SETTING_SHOW_MOBILE_POPUP");
            contentValues.remove("COL_SETTING_SHOW_WLAN_POPUP");
        }

        // Same threshold as the check above; widget background is removed for receivers below 38
        // as well.
        if (weatherDBVersion < 38) {
            contentValues.remove("COL_SETTING_WIDGET_BACKGROUND");
        }

        // The charger popup column stays only for receivers at version 45 or later.
        if (weatherDBVersion < 45) {
            contentValues.remove("COL_SETTING_SHOW_CHARGER_POPUP");
        }

        return contentValues;
    }

    /**
     * Builds the full settings row from scratch, always writing the base columns and adding newer
     * ones only when the receiver version allows.
     */
    public static ContentValues getSettingInfoContentValues(SettingInfo setting) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("COL_SETTING_TEMP_SCALE", setting.getTempScale());

        contentValues
                .put("COL_SETTING_AUTO_REFRESH_TIME",
                        setting.getAutoRefreshTime());
        contentValues.put("COL_SETTING_AUTO_REF_NEXT_TIME",
                setting.getAutoRefNextTime());

        contentValues.put("COL_SETTING_AUTO_SCROLL",
                setting.getAutoScroll());
        contentValues.put("COL_SETTING_REFRESH_ENTERING",
                setting.getRefreshEntering());
        contentValues
                .put("COL_SETTING_CHECK_CURRENT_CITY_LOCATION",
                        setting.getCheckCurrentCityLocation());

        contentValues.put("COL_SETTING_NOTIFICATION",
                setting.getNotification());

        contentValues
                .put("COL_SETTING_NOTIFICATION_SET_TIME",
                        setting.getNotificationSetTime());


        contentValues.put("COL_SETTING_LAST_SEL_LOCATION",
                setting.getLastSelLocation());


        contentValues.put("COL_SETTING_REFRESH_ROAMING",
                setting.getRefreshRoaming());

        contentValues
                .put("COL_SETTING_SHOW_USE_LOCATION_POPUP",
                        setting.getShowUseLocationPopup());

        contentValues.put("COL_SETTING_WIDGET_COUNT",
                setting.getWidgetCount());

        contentValues.put("COL_SETTING_LOCATION_SERVICES",
                setting.getLocationServices());

        // Written under the bare name that parseSettingInfo reads back.
        contentValues.put("DAEMON_DIVISION_CHECK",
                setting.getDaemonDivisionCheck());

        contentValues.put("COL_SETTING_EDGE_SCREEN", setting.getEdgeScreen());

        contentValues
                .put("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER",
                        setting.getLockScreenSViewCover());

        contentValues.put("COL_SETTING_S_PLANNER",
                setting.getSPlanner());

        contentValues
                .put("COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST",
                        setting.getLastUpdatedVersion());

        contentValues
                .put("COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST",
                        setting.getLastUpdatedTime());

        contentValues.put("COL_SETTING_CURRENT_LOCATION_ERROR",
                setting.getCurrentLocationError());

        contentValues.put("COL_SETTING_DEFAULT_LOCATION",
                setting.getDefaultLocation());

        contentValues.put("COL_SETTING_THEME_VERSION",
                setting.getThemeVersion());

        // The same version value gates the blocks below as in getSettingInfoChangeContentValues,
        // so the two builders produce matching key sets for any one version.
        final int weatherDBVersion = WeatherSDKCommon.getConfig()
                .getContentResolverReceiverDBVersion();

        // Example: at version 35 the initial CP type and pinned location are written, but none of
        // the popup or background columns gated at 38 and 45.
        if (weatherDBVersion >= 35) {
            contentValues.put("COL_SETTING_INITIAL_CP_TYPE",
                    setting.getInitialCpType());

            contentValues.put("COL_SETTING_PINNED_LOCATION",
                    setting.getPinnedLocation());
        }

        if (weatherDBVersion >= 38) {
            contentValues.put("COL_SETTING_SHOW_MOBILE_POPUP",
                    setting.getShowMobilePopup());

            contentValues.put("COL_SETTING_SHOW_WLAN_POPUP",
                    setting.getShowWlanPopup());
        }

        // Same threshold as the block above; widget background also needs version 38.
        if (weatherDBVersion >= 38) {
            contentValues.put("COL_SETTING_WIDGET_BACKGROUND",
                    setting.getWidgetBackground());
        }

        // The charger popup needs version 45, matching the removal threshold in
        // getSettingInfoChangeContentValues.
        if (weatherDBVersion >= 45) {
            contentValues.put("COL_SETTING_SHOW_CHARGER_POPUP",
                    setting.getShowChargerPopup());
        }

        return contentValues;
    }

    /**
     * Maps one ScreenInfo to a row for the screen table.
     */
    public static ContentValues getScreenInfoContentValues(ScreenInfo screenInfo) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("COL_SCREEN_TYPE", screenInfo.getType());

        contentValues.put("COL_SCREEN_INDEX", screenInfo.getIndex());

        contentValues.put("COL_SCREEN_TITLE", screenInfo.getTitle());

        // The two flags are put as Booleans, whereas parseScreenInfo reads the same columns back
        // as ints and tests for 1.
        contentValues.put("COL_SCREEN_VISIBLE_STATE",
                screenInfo.isVisibleState());

        contentValues.put("COL_SCREEN_FIXED", screenInfo.isFixed());

        return contentValues;
    }


    /**
     * Query String
     */

    public static String getDefaultWhereClause(String oldKey) {
        // double quotes inside the quoted value are escaped by doubling them
        return String.format("%s=\"%s\"", "COL_WEATHER_KEY",
                oldKey == null ? null : oldKey.replace("\"", "\"\""));
    }

    /**
     * Returns a two-element array: the table name, then a parameterised INSERT OR REPLACE
     * statement for hourly rows.
     */
    public static String[] getQueryInsertHourlyInfo() {
        // INSERT OR REPLACE makes SQLite delete an existing row that conflicts on a unique
        // constraint and insert the new one in its place.
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ");

        sb.append("TABLE_HOURLY_INFO").append(" (");

        // The 18 columns are listed in a fixed order, and callers must bind values in exactly this
        // order because the placeholders are positional.
        sb.append("COL_WEATHER_KEY").append(",");
        sb.append("COL_HOURLY_TIME").append(",");
        sb.append("COL_HOURLY_IS_DAY_OR_NIGHT").append(",");
        sb.append("COL_HOURLY_CURRENT_TEMP").append(",");
        sb.append("COL_HOURLY_HIGH_TEMP").append(",");
        sb.append("COL_HOURLY_LOW_TEMP").append(",");
        sb.append("COL_HOURLY_ICON_NUM").append(",");
        sb.append("COL_HOURLY_CONVERTED_ICON_NUM").append(",");
        sb.append("COL_HOURLY_RAIN_PROBABILITY").append(",");
        sb.append("COL_HOURLY_WIND_DIRECTION").append(",");
        sb.append("COL_HOURLY_WIND_SPEED").append(",");
        sb.append("COL_HOURLY_HUMIDITY").append(",");
        sb.append("COL_HOURLY_WEATHER_TEXT").append(",");
        sb.append("COL_HOURLY_URL").append(",");

        // These four columns are always part of the statement, unlike getHoulyInfoContentValues,
        // which adds them only for higher receiver versions.
        sb.append("COL_HOURLY_PM25F").append(",");
        sb.append("COL_HOURLY_AQI").append(",");
        sb.append("COL_HOURLY_RAIN_PRECIPITATION").append(",");
        sb.append("COL_HOURLY_PM25FLEVEL").append(" )");

        // One ? per listed column; a column added above needs a matching ? here or the statement
        // will not compile.
        sb.append(" VALUES ").append("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Element 0 is the table name and element 1 the SQL, the same layout every query builder
        // below returns.
        return new String[] {
                "TABLE_HOURLY_INFO", sb.toString()
        };
    }

    /**
     * Returns the table name and a parameterised INSERT OR REPLACE statement for daily rows, with
     * 18 positional placeholders.
     */
    public static String[] getQueryInsertDailyInfo() {
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ");

        sb.append("TABLE_DAILY_INFO").append(" (");

        sb.append("COL_WEATHER_KEY").append(",");
        sb.append("COL_DAILY_TIME").append(",");
        sb.append("COL_DAILY_CURRENT_TEMP").append(",");
        sb.append("COL_DAILY_HIGH_TEMP").append(",");
        sb.append("COL_DAILY_LOW_TEMP").append(",");
        sb.append("COL_DAILY_ICON_NUM").append(",");
        sb.append("COL_DAILY_CONVERTED_ICON_NUM").append(",");
        sb.append("COL_DAILY_WEATHER_TEXT").append(",");
        // Probability is listed before URL here, while getDailyInfoContentValues puts URL first,
        // so binding must follow this statement's order and not the ContentValues order.
        sb.append("COL_DAILY_PROBABILITY").append(",");
        sb.append("COL_DAILY_URL").append(",");

        sb.append("COL_DAILY_ICON_DAY_NUM").append(",");
        sb.append("COL_DAILY_CONVERTED_ICON_DAY_NUM").append(",");
        sb.append("COL_DAILY_ICON_NIGHT_NUM").append(",");
        sb.append("COL_DAILY_CONVERTED_ICON_NIGHT_NUM").append(",");

        sb.append("COL_DAILY_PM10").append(",");
        sb.append("COL_DAILY_PM25").append(",");
        sb.append("COL_DAILY_PM10LEVEL").append(",");
        sb.append("COL_DAILY_PM25LEVEL").append(" )");

        // The same 18-placeholder string as the hourly statement, one per listed column.
        sb.append(" VALUES ").append("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        return new String[] {
                "TABLE_DAILY_INFO", sb.toString()
        };
    }

    /**
     * Returns the table name and a parameterised INSERT OR REPLACE statement for life-index rows.
     */
    public static String[] getQueryInsertLifeIndexInfo() {
        StringBuilder sb = new StringBuilder("INSERT OR REPLACE INTO ");

        sb.append("TABLE_LIFE_INDEX_INFO").append(" (");

        // Eight columns in bind order: key, type, text, value, priority, level, URL, category.
        sb.append("COL_WEATHER_KEY").append(",");
        sb.append("COL_LIFE_INDEX_TYPE").append(",");
        sb.append("COL_LIFE_INDEX_TEXT").append(",");
        sb.append("COL_LIFE_INDEX_VALUE").append(",");
        sb.append("COL_LIFE_INDEX_PRIORITY").append(",");
        sb.append("COL_LIFE_INDEX_LEVEL").append(",");
        sb.append("COL_LIFE_INDEX_URL").append(",");
        sb.append("COL_LIFE_INDEX_CATEGORY").append(")");

        // Eight placeholders, one per column above.
        sb.append(" VALUES ").append("(?, ?, ?, ?, ?, ?, ?, ?)");
        return new String[] {
                "TABLE_LIFE_INDEX_INFO", sb.toString()
        };
    }

    /**
     * Builds an UPDATE that sets a weather row's order by key; bind the new order first and the
     * key second.
     */
    public static String[] getQueryUpdateOrder() {
        StringBuilder sb = new StringBuilder("UPDATE ");

        sb.append("TABLE_WEATHER_INFO");

        sb.append(" SET ");
        sb.append("COL_WEATHER_ORDER").append("=").append("?");

        sb.append(" WHERE ");
        sb.append("COL_WEATHER_KEY").append("=").append("?");

        return new String[] {
                "TABLE_WEATHER_INFO", sb.toString()
        };
    }

    /**
     * Builds an UPDATE for a screen row matched by type and title; bind index, visible state, type
     * and title in that order.
     */
    public static String[] getQueryScreenUpdateOrder() {
        StringBuilder sb = new StringBuilder("UPDATE ");

        sb.append("TABLE_SCREEN_INFO");

        sb.append(" SET ");
        // The "? ," text yields "COL_SCREEN_INDEX=? ,COL_SCREEN_VISIBLE_STATE=?", which SQLite
        // accepts as two assignments.
        sb.append("COL_SCREEN_INDEX").append("=").append("? ,");
        sb.append("COL_SCREEN_VISIBLE_STATE").append("=").append("?");

        sb.append(" WHERE ");
        sb.append("COL_SCREEN_TYPE").append("=").append("?");

        sb.append(" AND ");
        sb.append("COL_SCREEN_TITLE").append("=").append("?");

        return new String[] {
                "TABLE_SCREEN_INFO", sb.toString()
        };
    }

    /**
     * Utility
     */
    public static String bindString(String source) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either becomes ""
        // and only non-empty strings pass through unchanged.
        return TextUtils.isEmpty(source) ? "" : source;
    }


    /**
     * Notification Helper
     */

    public static Uri getSettingChangeNotifyUri(SettingInfo settingInfo, ContentValues values) {
        // The key is kept only for the log line; result holds the URI to announce, or null when
        // nothing changed.
        String key = null;
        Uri result = null;
        // -1 is the sentinel for both sides; when no key matches, both stay -1 and the method
        // returns null.
        int oldValue = -1;
        int newValue = -1;
        // Null values skip the whole chain and end with -1 equal to -1, so the result is null.
        if (values != null) {
            // Keys are checked in this fixed order and only the first present one is compared;
            // with both temp scale and notification in values, only temp scale decides the URI.
            if (values.containsKey("COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER")) {
                key = "COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER";
                final Integer temp = values.getAsInteger(key);
                // ContentValues.getAsInteger returns null for a missing or unconvertible value,
                // which becomes -1 here.
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getLockScreenSViewCover();
                result = WeatherDBUriInfo.WEATHER_LOCKSCREEN_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_S_PLANNER")) {
                key = "COL_SETTING_S_PLANNER";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getSPlanner();
                result = WeatherDBUriInfo.WEATHER_S_PLANNER_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_WIDGET_BACKGROUND")) {
                key = "COL_SETTING_WIDGET_BACKGROUND";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getWidgetBackground();
                result = WeatherDBUriInfo.WEATHER_WIDGET_BACKGROUND_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_PINNED_LOCATION")) {
                key = "COL_SETTING_PINNED_LOCATION";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getPinnedLocation();
                result = WeatherDBUriInfo.WEATHER_PINNED_LOCATION_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_TEMP_SCALE")) {
                key = "COL_SETTING_TEMP_SCALE";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getTempScale();
                result = WeatherDBUriInfo.WEATHER_TEMP_SCALE_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_AUTO_REFRESH_TIME")) {
                key = "COL_SETTING_AUTO_REFRESH_TIME";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getAutoRefreshTime();
                result = WeatherDBUriInfo.WEATHER_AUTO_REFRESH_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_CHECK_CURRENT_CITY_LOCATION")) {
                key = "COL_SETTING_CHECK_CURRENT_CITY_LOCATION";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getCheckCurrentCityLocation();
                result = WeatherDBUriInfo.WEATHER_CHECK_CURRENT_LOCATION_SETTING_URI;
            } else if (values.containsKey("COL_SETTING_SHOW_USE_LOCATION_POPUP")) {
                key = "COL_SETTING_SHOW_USE_LOCATION_POPUP";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getShowUseLocationPopup();
                result = WeatherDBUriInfo.WEATHER_SHOW_USE_LOCATION_POPUP_URI;
            } else if (values.containsKey("COL_SETTING_WIDGET_COUNT")) {
                key = "COL_SETTING_WIDGET_COUNT";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getWidgetCount();
                result = WeatherDBUriInfo.WEATHER_WIDGET_COUNT;
            } else if (values.containsKey("COL_SETTING_NOTIFICATION")) {
                key = "COL_SETTING_NOTIFICATION";
                final Integer temp = values.getAsInteger(key);
                newValue = (temp != null ? temp : -1);
                oldValue = settingInfo.getNotification();
                result = WeatherDBUriInfo.WEATHER_NOTIFICATION_URI;
            } else if (values.containsKey("COL_SETTING_LAST_SEL_LOCATION")) {
                // The location is compared as a string, unlike the integer settings above.
                final String newlocation = values
                        .getAsString("COL_SETTING_LAST_SEL_LOCATION");
                final String oldlocation = settingInfo.getLastSelLocation();
                key = "COL_SETTING_LAST_SEL_LOCATION";
                result = WeatherDBUriInfo.WEATHER_LAST_SEL_LOCATION_SETTING_URI;

                // No old and no new location counts as unchanged, so nothing is announced.
                if (newlocation == null && oldlocation == null) {
                    return null;
                }
                // Example: old "A", new "B" returns the location URI; old "A", new null also
                // returns it, since only one side is null.
                if (newlocation == null || oldlocation == null
                        || newlocation.compareTo(oldlocation) != 0) {
                    SLog.d("", "key=" + key + ",old=" + oldlocation + ", new=" + newlocation);
                    // Returns at once, skipping the integer comparison below.
                    return result;
                }
            }
        }

        // Reached for every integer key, when no key matched, and when the two locations are
        // equal; for equal locations both values are still -1, so the result becomes null.
        SLog.d("", "key=" + key + ", old=" + oldValue + ", new=" + newValue);
        // Example: old temp scale 0 and new 1 keep the temp-scale URI; new 1 over old 1 returns
        // null; an unconvertible new value over a stored -1 also returns null.
        if (oldValue == newValue) {
            result = null;
        }

        return result;
    }

    /**
     * Sends a broadcast whose action is the weather info URI string; a null context sends nothing.
     */
    static void notifyWeatherInfoChanged(Context context, int weatherStatus) {
        final Uri uri = WeatherDBUriInfo.WEATHER_INFO_URI;
        if (context != null) {
            SLog.d("", "notifyWeatherInfoChanged : " + uri.toString());
            final Intent weatherIntent = new Intent(uri.toString());
            // The status passed in travels as the "type" extra for receivers to read.
            weatherIntent.putExtra("type", weatherStatus);
            // Limiting the intent to the configured service package keeps other apps from
            // receiving it.
            weatherIntent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
            context.sendBroadcast(weatherIntent);
        }
    }

    /**
     * Broadcasts the setting URI chosen by getSettingChangeNotifyUri; a null URI, which that
     * method returns for no change, sends nothing.
     */
    static void notifySettingInfoChanged(Context context, Uri uri) {
        if (context != null && uri != null) {
            SLog.d("", "notifySettingInfoChanged : " + uri.toString());
            // The URI string becomes the intent action, so each setting has its own action for
            // receivers to filter on.
            final Intent settingIntent = new Intent(uri.toString());
            settingIntent.setPackage(WeatherSDKCommon.getConfig().getServicePackage());
            context.sendBroadcast(settingIntent);
        }
    }
}

/*
 * Moves weather data between two table layouts of a SQLite database: it reads rows from the
 * old-format city and settings tables (column names from WeatherDBOldConstants) into WeatherInfo
 * and SettingInfo objects, and it reads and writes the TABLE_WEATHER_INFO, TABLE_SETTING_INFO and
 * TABLE_SCREEN_INFO tables. getOldSettingInfo must run before getOldWeatherInfo, because the
 * settings it returns supply the temperature scale applied to each old city's temperatures. The
 * class keeps no fields, so each method works only on the database or cursor it is given. Every
 * query method opens its own cursor and closes it in a finally block, and failures are logged and
 * turned into null, a skipped row or default settings rather than thrown to the caller.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Package-private helper whose methods the caller sequences; nothing here opens, creates or drops
 * tables, so isTableExists is the only way offered to check that a table is there before reading
 * it.
 */
class WeatherContentUpgradeHelper {
    /**
     * Builds an identity projection map, each old column name mapped to itself, for the
     * SQLiteQueryBuilder in getOldWeatherInfo; COL_TIMEZONE is put twice and the second put just
     * replaces the same entry, so the map holds fourteen distinct columns.
     */
    private HashMap<String, String> getOldProjectionInfo() {
        HashMap<String, String> projection = new HashMap<String, String>();

        projection.put(WeatherDBOldConstants.COL_NAME, WeatherDBOldConstants.COL_NAME);
        projection.put(WeatherDBOldConstants.COL_LOCATION, WeatherDBOldConstants.COL_LOCATION);
        projection.put(WeatherDBOldConstants.COL_TIMEZONE, WeatherDBOldConstants.COL_TIMEZONE);
        projection.put(WeatherDBOldConstants.COL_LATITUDE, WeatherDBOldConstants.COL_LATITUDE);
        projection.put(WeatherDBOldConstants.COL_LONGITUDE, WeatherDBOldConstants.COL_LONGITUDE);
        projection.put(WeatherDBOldConstants.COL_REAL_LOCATION, WeatherDBOldConstants.COL_REAL_LOCATION);
        projection.put(WeatherDBOldConstants.COL_UPDATE_DATE, WeatherDBOldConstants.COL_UPDATE_DATE);
        projection.put(WeatherDBOldConstants.COL_TODAY_TEMP, WeatherDBOldConstants.COL_TODAY_TEMP);
        projection.put(WeatherDBOldConstants.COL_TODAY_HIGH_TEMP, WeatherDBOldConstants.COL_TODAY_HIGH_TEMP);
        projection.put(WeatherDBOldConstants.COL_TODAY_LOW_TEMP, WeatherDBOldConstants.COL_TODAY_LOW_TEMP);
        projection.put(WeatherDBOldConstants.COL_TODAY_ICON_NUM, WeatherDBOldConstants.COL_TODAY_ICON_NUM);
        projection.put(WeatherDBOldConstants.COL_WEATHER_ICON_NUM, WeatherDBOldConstants.COL_WEATHER_ICON_NUM);
        projection.put(WeatherDBOldConstants.COL_TODAY_WEATHER_TEXT, WeatherDBOldConstants.COL_TODAY_WEATHER_TEXT);
        projection.put(WeatherDBOldConstants.COL_ORDER, WeatherDBOldConstants.COL_ORDER);
        projection.put(WeatherDBOldConstants.COL_TIMEZONE, WeatherDBOldConstants.COL_TIMEZONE);

        return projection;
    }

    @Nullable
    private WeatherInfo getOldWeatherInfoParser(@NonNull Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        SLog.d("", "getOldWeatherInfoParser");
        WeatherContentField<WeatherContentField> field = new WeatherContentField<>(cursor);
        WeatherInfo info = new WeatherInfo();
        try {
            info.setName(field.setColumn(WeatherDBOldConstants.COL_NAME).getString(""));
            info.setLatitude(field.setColumn(WeatherDBOldConstants.COL_LATITUDE).getString(""));
            info.setLongitude(field.setColumn(WeatherDBOldConstants.COL_LONGITUDE).getString(""));
            info.setOrder(field.setColumn(WeatherDBOldConstants.COL_ORDER).getInt(0));
            info.setConvertedIconNum(field.setColumn(WeatherDBOldConstants.COL_WEATHER_ICON_NUM).getInt(0));
            info.setWeatherText(field.setColumn(WeatherDBOldConstants.COL_TODAY_WEATHER_TEXT).getString(""));
            info.setIconNum(field.setColumn(WeatherDBOldConstants.COL_TODAY_ICON_NUM).getInt(0));
            info.setCurrentTemp(field.setColumn(WeatherDBOldConstants.COL_TODAY_TEMP).getInt(0));
            info.setHighTemp(field.setColumn(WeatherDBOldConstants.COL_TODAY_HIGH_TEMP).getInt(0));
            info.setLowTemp(field.setColumn(WeatherDBOldConstants.COL_TODAY_LOW_TEMP).getInt(0));
            info.setUpdateTime(field.setColumn(WeatherDBOldConstants.COL_UPDATE_DATE).getLong(0));
            info.setTimeZone(field.setColumn(WeatherDBOldConstants.COL_TIMEZONE).getString(""));

            // The key always comes from COL_LOCATION, even when the location below is replaced by
            // the real location, so the two can differ for the same row.
            String key = field.setColumn(WeatherDBOldConstants.COL_LOCATION).getString("");
            info.setKey(key);

            // prefer the real location when the old row has one
            String realLocation = field.setColumn(WeatherDBOldConstants.COL_REAL_LOCATION).getString("");
            String location = field.setColumn(WeatherDBOldConstants.COL_LOCATION).getString("");
            // Example: real location "A", location "B" gives key "B" and location "A"; an empty
            // real location leaves both as "B".
            if (!TextUtils.isEmpty(realLocation)) {
                location = realLocation;
            }
            info.setLocation(location);

        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
            info = null;
        }

        return info;
    }

    @Nullable
    private List<WeatherInfo> parseOldWeatherInfo(@NonNull Cursor cursor) {
        SLog.d("", "parseOldWeatherInfo");

        if ((cursor == null) || !cursor.moveToFirst()) {
            return null;
        }
        List<WeatherInfo> infoList = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            WeatherInfo info = getOldWeatherInfoParser(cursor);
            if (null != info) {
                infoList.add(info);
            }

            // The advance sits outside any per-row check, so a row that returned null still moves
            // the loop forward and cannot stall it.
            cursor.moveToNext();
        }

        return infoList;
    }

    @NonNull
    public SettingInfo getOldSettingInfo(@NonNull SQLiteDatabase db) {
        SLog.d("", "getOldSettingInfo");
        SettingInfo info = null;
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = null;
        // The defaults are fetched up front because they serve both as the fallback result and as
        // the per-column fallback for temp scale, notification and the daemon division check.
        SettingInfo defaultSettingInfo = DBRetrieverUtil.getDefaultSettingInfo();

        try {
            cursor = db.query(WeatherDBOldConstants.WEATHER_SETTING_INFO_TABLE, null, selection, selectionArgs, null, null, null);
            if ((cursor == null) || !cursor.moveToFirst()) {
                SLog.d("", "getOldSettingInfo] parsing fail. using default setting : " + defaultSettingInfo.toString());
                info = defaultSettingInfo;
                // Returning inside the try still runs the finally block, so the cursor is closed
                // on this early path as well.
                return info;
            }

            // Apart from the three columns seeded from the defaults, every numeric field falls
            // back to 0 and every string to "" when passed to the field reader.
            info = new SettingInfo();

            WeatherContentField<WeatherContentField> field = new WeatherContentField<>(cursor);

            info.setTempScale(field.setColumn(WeatherDBOldConstants.COL_TEMP_SCALE).getInt(defaultSettingInfo.getTempScale()));
            info.setAutoRefreshTime(field.setColumn(WeatherDBOldConstants.COL_AUTO_REFRESH_TIME).getInt(0));
            info.setAutoRefNextTime(field.setColumn(WeatherDBOldConstants.COL_AUTO_REF_NEXT_TIME).getLong(0));
            info.setAutoScroll(field.setColumn(WeatherDBOldConstants.COL_AUTO_SCROLL).getInt(0));
            info.setRefreshEntering(field.setColumn(WeatherDBOldConstants.COL_REFRESH_ENTERING).getInt(0));
            info.setCheckCurrentCityLocation(field.setColumn(WeatherDBOldConstants.COL_CHECK_CURRENT_CITY_LOCATION).getInt(0));
            info.setNotification(field.setColumn(WeatherDBOldConstants.COL_NOTIFICATION).getInt(defaultSettingInfo.getNotification()));
            info.setNotificationSetTime(field.setColumn(WeatherDBOldConstants.COL_NOTIFICATION_SET_TIME).getLong(0));
            info.setLastSelLocation(field.setColumn(WeatherDBOldConstants.COL_LAST_SEL_LOCATION).getString(""));
            info.setRefreshRoaming(field.setColumn(WeatherDBOldConstants.COL_REFRESH_ROAMING).getInt(0));

            info.setShowUseLocationPopup(field.setColumn(WeatherDBOldConstants.COL_SHOW_USE_LOCATION_POPUP).getInt(0));
            info.setWidgetCount(field.setColumn(WeatherDBOldConstants.COL_WIDGET_COUNT).getInt(0));
            info.setLocationServices(field.setColumn(WeatherDBOldConstants.COL_LOCATION_SERVICES).getInt(0));

            info.setDaemonDivisionCheck(field.setColumn(WeatherDBOldConstants.COL_DAEMON_DIVISION_CHECK).
                    getString(defaultSettingInfo.getDaemonDivisionCheck()));
            info.setLockScreenSViewCover(field.setColumn(WeatherDBOldConstants.COL_LOCKSCREEN_AND_S_VIEW_COVER).getInt(0));
            info.setSPlanner(field.setColumn(WeatherDBOldConstants.COL_S_PLANNER).getInt(0));
            info.setLastUpdatedVersion(field.setColumn(WeatherDBOldConstants.COL_LAST_UPDATED_VERSION_OF_NAME_LIST).getInt(0));
            info.setLastUpdatedTime(field.setColumn(WeatherDBOldConstants.COL_LAST_UPDATED_TIME_OF_NAME_LIST).getString(""));
            info.setCurrentLocationError(field.setColumn(WeatherDBOldConstants.COL_CURRENT_LOCATION_ERROR).getInt(0));
            info.setDefaultLocation(field.setColumn(WeatherDBOldConstants.COL_DEFAULT_LOCATION).getString(""));

            SLog.d("", "getOldSettingInfo : " + info.toString());

            return info;
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // Reached only after an exception, because both paths through the try return first.
        SLog.d("", "getOldSettingInfo] parsing fail. using default setting : " + defaultSettingInfo.toString());
        return defaultSettingInfo;
    }

    @Nullable
    public List<WeatherInfo> getOldWeatherInfo(@NonNull SQLiteDatabase db,
                                               @NonNull SettingInfo info) {
        SLog.d("", "getOldWeatherInfo");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(WeatherDBOldConstants.WEATHER_INFO_TABLE);
        qb.setProjectionMap(getOldProjectionInfo());

        List<WeatherInfo> weatherInfoList = null;
        Cursor cursor = null;
        try {
            cursor = qb.query(db, null, null, null, null, null, WeatherDBOldConstants.ORDER_BY);
            if (cursor != null) {
                // parseOldWeatherInfo calls moveToFirst itself; this check only keeps an empty
                // cursor from reaching it, leaving the list null.
                if (cursor.moveToFirst()) {
                    weatherInfoList = parseOldWeatherInfo(cursor);
                }

                if (null != weatherInfoList) {
                    SLog.d("", "getOldWeatherInfo size : " + weatherInfoList.size());

                    // Only current, high and low temperatures are passed through
                    // Util.convertTempScaleRound with the setting's temp scale and the constant 1;
                    // the other fields are copied unchanged.
                    for (WeatherInfo weatherInfo : weatherInfoList) {
                        weatherInfo.setCurrentTemp(Util.convertTempScaleRound(
                                info.getTempScale(), 1, weatherInfo.getCurrentTemp()));
                        weatherInfo.setHighTemp(Util.convertTempScaleRound(
                                info.getTempScale(), 1, weatherInfo.getHighTemp()));
                        weatherInfo.setLowTemp(Util.convertTempScaleRound(
                                info.getTempScale(), 1, weatherInfo.getLowTemp()));
                    }
                }
            }
            // An exception raised during the conversion loop skips this return, and the list
            // already parsed, with some temperatures possibly converted, is returned at the end
            // instead.
            return weatherInfoList;
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return weatherInfoList;
    }

    @Nullable
    public List<WeatherInfo> parseWeatherInfo(@NonNull Cursor cursor) {
        if (!(cursor == null || !cursor.moveToFirst())) {
            SLog.d("", "parseWeatherInfo");
            List<WeatherInfo> infoList = new ArrayList<>();
            WeatherContentField<WeatherContentField> field = new WeatherContentField<>(cursor);
            while (!cursor.isAfterLast()) {
                // The try wraps one row at a time, so a bad row is logged and dropped while the
                // remaining rows are still read.
                try {
                    WeatherInfo info = new WeatherInfo();
                    info.setKey(field.setColumn("COL_WEATHER_KEY").getString(""));
                    info.setName(field.setColumn("COL_WEATHER_NAME").getString(""));
                    info.setNameEng(field.setColumn("COL_WEATHER_NAME_ENG").getString(""));
                    info.setState(field.setColumn("COL_WEATHER_STATE").getString(""));
                    info.setStateEng(field.setColumn("COL_WEATHER_STATE_ENG").getString(""));
                    info.setCountry(field.setColumn("COL_WEATHER_COUNTRY").getString(""));
                    info.setCountryEng(field.setColumn("COL_WEATHER_COUNTRY_ENG").getString(""));
                    info.setLocation(field.setColumn("COL_WEATHER_LOCATION").getString(""));
                    info.setTime(field.setColumn("COL_WEATHER_TIME").getLong(0));
                    info.setTimeZone(field.setColumn("COL_WEATHER_TIMEZONE").getString(""));
                    // The daylight saving flag is stored as an integer, and only exactly 1 becomes
                    // true; 0, 2 or a missing value all read as false.
                    info.setIsDaylightSaving(field.setColumn("COL_WEATHER_IS_DAYLIGHT_SAVING").getInt(0) == 1);
                    info.setUpdateTime(field.setColumn("COL_WEATHER_UPDATE_TIME").getLong(0));
                    // Temperatures here are read as floats, whereas the old-format parser reads
                    // them as ints.
                    info.setCurrentTemp(field.setColumn("COL_WEATHER_CURRENT_TEMP").getFloat(0));
                    info.setHighTemp(field.setColumn("COL_WEATHER_HIGH_TEMP").getFloat(0));
                    info.setLowTemp(field.setColumn("COL_WEATHER_LOW_TEMP").getFloat(0));
                    info.setIconNum(field.setColumn("COL_WEATHER_ICON_NUM").getInt(0));
                    info.setConvertedIconNum(field.setColumn("COL_WEATHER_CONVERTED_ICON_NUM").getInt(0));
                    info.setWeatherText(field.setColumn("COL_WEATHER_WEATHER_TEXT").getString(""));
                    info.setAQIIndex(field.setColumn("COL_WEATHER_AQI_INDEX").getInt(0));
                    info.setForecastText(field.setColumn("COL_WEATHER_FORECAST_TEXT").getString(""));
                    info.setOrder(field.setColumn("COL_WEATHER_ORDER").getInt(0));
                    info.setThemeCode(field.setColumn("COL_WEATHER_THEME_CODE").getString(""));
                    SLog.d("", "parseWeatherInfo] key : " + info.getKey() + " name : " + info.getName());
                    infoList.add(info);
                } catch (Exception e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
                // The move stays outside the try so that a failing row still advances the cursor
                // and the loop ends.
                cursor.moveToNext();
            }
            SLog.d("", "parseWeatherInfo] : " + infoList.size());
            return infoList;
        }
        return null;
    }

    @Nullable
    public List<WeatherInfo> getWeatherInfo(@NonNull SQLiteDatabase db) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("TABLE_WEATHER_INFO");

        String[] columns = new String[]{"TABLE_WEATHER_INFO.*"};
        String orderBy = "COL_WEATHER_ORDER ASC";

        Cursor cursor = null;
        try {
            cursor = qb.query(db, columns, null, null, null, null, orderBy);
            // The list is fully built before the finally block closes the cursor, so closing it
            // here does not affect the returned objects.
            return parseWeatherInfo(cursor);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts one row per WeatherInfo; a null or empty list does nothing, and the result of each
     * insert is not checked, so a failed insert leaves no trace beyond what SQLiteDatabase logs.
     */
    public void insertWeatherInfo(@NonNull SQLiteDatabase db, @NonNull List<WeatherInfo> infoList, int pp_agree) {
        if ((infoList != null) && (infoList.size() > 0)) {
            SLog.d("", "insertWeatherInfo");
            for (WeatherInfo info : infoList) {
                // the current location city is kept only when the privacy policy is agreed
                if ("cityId:current".equals(info.getKey()) && pp_agree == 0) {
                    SLog.d("", "insertWeatherInfo ::  pp does not agreed");
                    continue;
                }
                ContentValues values = WeatherContentQueryHelper.getWeatherInfoContentValues(info);
                db.insert("TABLE_WEATHER_INFO", null, values);
            }
        }
    }

    @NonNull
    public SettingInfo getSettingInfo(@NonNull SQLiteDatabase db) {
        SLog.d("", "getSettingInfo");
        String[] columns = new String[]{"TABLE_SETTING_INFO.*"};
        Cursor cursor = null;
        SettingInfo settingInfo = null;
        try {
            cursor = db.query("TABLE_SETTING_INFO", columns, null, null, null, null, null);
            settingInfo = WeatherContentQueryHelper.parseSettingInfo(cursor);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (null == settingInfo) {
            settingInfo = DBRetrieverUtil.getDefaultSettingInfo();
        }
        SLog.d("", "getSettingInfo : " + settingInfo.toString());
        return settingInfo;
    }

    /**
     * Writes the given settings over every row of TABLE_SETTING_INFO, since the where clause is
     * null, and returns the affected row count widened to long; 0 means the table had no row to
     * update.
     */
    public long updateSettingInfo(@NonNull SQLiteDatabase db, @NonNull SettingInfo settingInfo) {
        SLog.d("", "updateSettingInfo");
        ContentValues values = WeatherContentQueryHelper.getSettingInfoContentValues(settingInfo);
        // This put comes after the content values are built, so it overrides whatever value
        // settingInfo held for this column.
        values.put(WeatherDBOldConstants.COL_DAEMON_DIVISION_CHECK,
                "2016");

        return db.update("TABLE_SETTING_INFO", values, null, null);
    }

    @Nullable
    public List<ScreenInfo> getScreenInfo(@NonNull SQLiteDatabase db) {
        SLog.d("", "getScreenInfo");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("TABLE_SCREEN_INFO");
        String orderBy = "COL_SCREEN_INDEX ASC";

        Cursor cursor = null;
        try {
            cursor = qb.query(db, null, null, null, null, null, orderBy);
            return WeatherContentQueryHelper.parseScreenInfo(cursor);
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Updates each screen row that matches both the item's type and its title; an item with no
     * matching row changes nothing, because no insert follows.
     */
    public void updateScreenInfo(@NonNull SQLiteDatabase db, @NonNull List<ScreenInfo> mList) {
        if ((mList != null) && (mList.size() > 0)) {
            for (ScreenInfo info : mList) {
                ContentValues values = WeatherContentQueryHelper.getScreenInfoContentValues(info);

                SLog.d("", "updateScreenInfo] ");
                StringBuilder sb = new StringBuilder();
                sb.append("COL_SCREEN_TYPE").append("=").append("?");
                sb.append(" AND ");
                sb.append("COL_SCREEN_TITLE").append("=").append("?");

                // Type and title are passed as bound arguments, so their text is never placed
                // inside the SQL string.
                db.update("TABLE_SCREEN_INFO", values, sb.toString(),
                        new String[] {info.getType(), info.getTitle()});
            }
        }
    }

    /**
     * Checks sqlite_master for a table of that exact name and returns false for a null argument or
     * a closed database instead of throwing.
     */
    public boolean isTableExists(@NonNull SQLiteDatabase db, @NonNull String table) {
        if (table == null || db == null) {
            SLog.d("", "db is not valid ");
            return false;
        } else if (!db.isOpen()) {
            SLog.d("", "db is not opened ");
            return false;
        }

        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", table});
        // A COUNT query normally returns one row, so this branch is a guard; the cursor is closed
        // on both exit paths.
        if (!c.moveToFirst()) {
            c.close();
            return false;
        }
        int count = c.getInt(0);

        c.close();
        return count > 0;
    }
}

/*
 * Declares raw-Cursor queries over the settings, weather, daily, hourly and life-index tables.
 * Each table has a query for all rows and, where there is a String overload, one for only the rows
 * whose COL_WEATHER_KEY equals the given key. Room supplies the implementation; the caller
 * receives an open Cursor and must close it.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public abstract class WXCursorDao {

    @Query("SELECT * FROM TABLE_SETTING_INFO")
    public abstract Cursor query_setting_info();

    /**
     * Only the weather-table queries order their rows, by COL_WEATHER_ORDER; the others return
     * rows in whatever order SQLite yields.
     */
    @Query("SELECT * FROM TABLE_WEATHER_INFO ORDER BY COL_WEATHER_ORDER")
    public abstract Cursor query_weather_info();

    @Query("SELECT * FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract Cursor query_weather_info(String weatherKey);

    @Query("SELECT * FROM TABLE_DAILY_INFO")
    public abstract Cursor query_daily_info();

    @Query("SELECT * FROM TABLE_DAILY_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract Cursor query_daily_info(String weatherKey);

    @Query("SELECT * FROM TABLE_HOURLY_INFO")
    public abstract Cursor query_hourly_info();

    @Query("SELECT * FROM TABLE_HOURLY_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract Cursor query_hourly_info(String weatherKey);

    @Query("SELECT * FROM TABLE_LIFE_INDEX_INFO")
    public abstract Cursor query_life_index_info();

    @Query("SELECT * FROM TABLE_LIFE_INDEX_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract Cursor query_life_index_info(String weatherKey);

}

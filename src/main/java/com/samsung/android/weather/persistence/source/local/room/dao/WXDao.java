/*
 * Room DAO for stored weather entries, each made of a main row keyed by weather key plus lists of
 * hourly, short-term hourly, daily, life-index, web-menu and alert rows. The two concrete methods
 * write a whole entry in one transaction by calling the generated single-table inserts in order,
 * main row first. The annotated queries read, count, reorder and delete entries by key.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.weather.persistence.source.local.room.entities.WXAlertRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXDailyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXLifeIndexRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXRoomWeather;
import com.samsung.android.weather.persistence.source.local.room.entities.WXShortTermHourlyRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWebMenuRoomEntity;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract class WXDao {

    @Insert
    public abstract void insert(WXRoomEntity weather);

    @Insert
    public abstract void insertHourly(List<WXHourlyRoomEntity> entity);

    @Insert
    public abstract void insertDaily(List<WXDailyRoomEntity> entity);

    @Insert
    public abstract void insertLifeindex(List<WXLifeIndexRoomEntity> entity);

    @Insert
    public abstract void insertWebMenus(List<WXWebMenuRoomEntity> entity);

    @Insert
    public abstract void insertAlerts(List<WXAlertRoomEntity> entity);

    @Insert
    public abstract void insertShortTermHourly(List<WXShortTermHourlyRoomEntity> entity);

    @Delete
    public abstract void delete(WXRoomEntity weather);

    /**
     * Counts the rows with this key, so 0 means the entry is absent; getCount below runs the same
     * query.
     */
    @Query("SELECT count(COL_WEATHER_KEY) FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract int isExist(String weatherKey);

    @Transaction
    @Query("SELECT * FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract Maybe<WXRoomWeather> getByKey(String weatherKey);

    @Transaction
    @Query("SELECT count(COL_WEATHER_KEY) FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY= :weatherKey")
    public abstract int getCount(String weatherKey);

    /**
     * Entries come back sorted by COL_WEATHER_ORDER, which updateOrder sets for each key.
     */
    @Transaction
    @Query("SELECT * FROM TABLE_WEATHER_INFO ORDER BY COL_WEATHER_ORDER")
    public abstract Maybe<List<WXRoomWeather>> getAll();

    @Query("DELETE FROM TABLE_WEATHER_INFO WHERE COL_WEATHER_KEY=:key")
    public abstract void delete(String key);

    @Query("DELETE FROM TABLE_WEATHER_INFO")
    public abstract void deleteAll();

    @Query("UPDATE TABLE_WEATHER_INFO SET COL_WEATHER_ORDER=:order WHERE COL_WEATHER_KEY=:key")
    public abstract void updateOrder(String key, int order);

    @Transaction
    public void insert(WXRoomWeather weather) {
        insert(weather.weatherEntity);
        insertHourly(weather.hourlyEntities);
        insertShortTermHourly(weather.shortTermHourlyEntities);
        insertDaily(weather.dailyEntities);
        insertLifeindex(weather.lifeIndexEntities);
        insertWebMenus(weather.webMenuEntities);
        insertAlerts(weather.alertEntities);
    }

    @Transaction
    public void update(WXRoomWeather weather) {
        // The main row is deleted first so that its re-insert does not clash with the old row
        // under ABORT; the child lists are then inserted as given.
        delete(weather.weatherEntity);
        insert(weather.weatherEntity);
        insertHourly(weather.hourlyEntities);
        insertShortTermHourly(weather.shortTermHourlyEntities);
        insertDaily(weather.dailyEntities);
        insertLifeindex(weather.lifeIndexEntities);
        insertWebMenus(weather.webMenuEntities);
        insertAlerts(weather.alertEntities);
    }
}

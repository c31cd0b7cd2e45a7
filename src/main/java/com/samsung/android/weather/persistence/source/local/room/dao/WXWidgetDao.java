/*
 * Room DAO for widget rows keyed by widget id: it reads a whole row or single columns, counts
 * rows, inserts, deletes and updates one column at a time. Each update and delete returns the
 * number of rows changed, so 0 shows that no widget had the given id.
 */
package com.samsung.android.weather.persistence.source.local.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;

import java.util.List;

@Dao
public interface WXWidgetDao {
    @Query("SELECT * FROM TABLE_WIDGET_INFO")
    List<WXWidgetRoomEntity> getAll();

    /**
     * Returns null when no row has this widget id.
     */
    @Query("SELECT * FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    WXWidgetRoomEntity getByWidgetId(int widgetId);

    @Query("SELECT count(*) FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    int isExist(int widgetId);

    /**
     * Returns null when no row has this id or when its weather key column is null.
     */
    @Query("SELECT COL_WEATHER_KEY FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    String getWeatherKey(int widgetId);

    /**
     * The transparency is read as a float, as updateWidgetBGTransparency writes it, so a
     * fractional value is kept on read.
     */
    @Query("SELECT COL_WIDGET_BG_TRANSPARENCY FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    float getWidgetBGTransparency(int widgetId);

    @Query("SELECT COL_NIGHT_MODE FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    int getWidgetNightMode(int widgetId);

    @Query("SELECT COL_WIDGET_BG_COLOR FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:widgetId")
    int getWidgetBGColor(int widgetId);

    @Query("SELECT count(*) FROM TABLE_WIDGET_INFO")
    int getCount();

    /**
     * Uses Room's default ABORT strategy, so inserting a row that clashes with an existing key
     * throws instead of replacing it.
     */
    @Insert
    void insert(WXWidgetRoomEntity weather);

    @Query("DELETE FROM TABLE_WIDGET_INFO WHERE COL_WIDGET_ID=:id")
    int delete(int id);

    /**
     * Has no WHERE clause, so it removes every widget row and returns how many were removed.
     */
    @Query("DELETE FROM TABLE_WIDGET_INFO")
    int delete();

    /**
     * Returns 0 when no row has this id, and no row is created.
     */
    @Query("UPDATE TABLE_WIDGET_INFO SET COL_WEATHER_KEY=:weatherKey WHERE COL_WIDGET_ID=:widgetId")
    int updateWeatherKey(int widgetId, String weatherKey);

    @Query("UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_BG_TRANSPARENCY=:bgTransparency WHERE COL_WIDGET_ID=:widgetId")
    int updateWidgetBGTransparency(int widgetId, float bgTransparency);

    @Query("UPDATE TABLE_WIDGET_INFO SET COL_WIDGET_BG_COLOR = :bgColor WHERE COL_WIDGET_ID=:widgetId")
    int updateWidgetBGColor(int widgetId, int bgColor);

    @Query("UPDATE TABLE_WIDGET_INFO SET COL_RESTORE_MODE = :restoreMode WHERE COL_WIDGET_ID=:widgetId")
    int updateWidgetRestoreMode(int widgetId, int restoreMode);

    @Query("UPDATE TABLE_WIDGET_INFO SET COL_NIGHT_MODE = :nightMode WHERE COL_WIDGET_ID=:widgetId")
    int updateWidgetNightMode(int widgetId, int nightMode);

    @Query("UPDATE TABLE_WIDGET_INFO SET COL_ADDED_IN_DCM_LAUNCHER = :addedInDCMLauncher WHERE COL_WIDGET_ID =:widgetId")
    int updateWidgetAddedInDCMLauncher(int widgetId, int addedInDCMLauncher);
}

/*
 * Stores and reads per-widget settings through a Room DAO, turning domain widget objects into Room
 * entities and back with two mappers. Inserts and key-based updates announce the change on a
 * widget-info URI with the widget id appended, so observers can tell which widget changed; deletes
 * send no notification. A lazily built shared instance is reached through getInstance and can be
 * dropped with clearInstance.
 */
package com.samsung.android.weather.persistence.source.local.room;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.domain.source.local.WXWidgetLocalDataSource;
import com.samsung.android.weather.persistence.source.local.room.dao.WXWidgetDao;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;
import com.samsung.android.weather.persistence.source.local.room.mapper.Room2WidgetInfoMapper;
import com.samsung.android.weather.persistence.source.local.room.mapper.WidgetInfo2RoomMapper;
import com.samsung.android.weather.ui.common.content.uri.WXContentUri;

import java.util.List;

public class WXWidgetRoomDataSource implements WXWidgetLocalDataSource {

    /**
     * Same lazy singleton as the settings source, built under a lock: arguments are used only on
     * first creation.
     */
    private static volatile WXWidgetRoomDataSource INSTANCE;
    private WXWidgetDao widgetDao;
    private ContentResolver contentResolver;

    public WXWidgetRoomDataSource(Context context, WXRoomDB roomDB) {
        widgetDao = roomDB.widgetEntityDao();
        contentResolver = context.getContentResolver();
    }

    public static WXWidgetLocalDataSource getInstance(Context context, WXRoomDB roomDB) {
        if (INSTANCE == null) {
            synchronized (WXWidgetRoomDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXWidgetRoomDataSource(context, roomDB);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * Returns the DAO's count of deleted rows, so 0 means no widget had that id.
     */
    @Override
    public int deleteWidgetInfo(int widgetId) {
        return widgetDao.delete(widgetId);
    }

    @Override
    public int deleteAllWidgetInfo() {
        return widgetDao.delete();
    }

    @Override
    public void insertWidgetInfo(WXWidgetInfo widget) {
        WXWidgetRoomEntity widgetRoomEntity = WidgetInfo2RoomMapper.convert(widget);
        widgetDao.insert(widgetRoomEntity);
        // The id is appended as the last path segment; for example, widget 42 is announced on the
        // widget-info URI followed by "/42".
        contentResolver.notifyChange(ContentUris.withAppendedId(WXContentUri.getWidgetInfoUpdatedUri(), widget.getWidgetId()), null);
    }

    /**
     * The cast must match the key: String for WEATHER_KEY, Float for BG_TRANSPARENCY and Integer
     * for the other keys, or a ClassCastException is thrown before the write. An unknown key
     * writes nothing and returns 0.
     */
    @Override
    public int updateWidgetInfo(int widgetId, String key, Object value) {
        int result = 0;
        switch (key) {
            case "WEATHER_KEY":
                result = widgetDao.updateWeatherKey(widgetId, (String) value);
                break;

            case "BG_COLOR":
                result = widgetDao.updateWidgetBGColor(widgetId, (Integer) value);
                break;

            case "RESTORE_MODE":
                result = widgetDao.updateWidgetRestoreMode(widgetId, (Integer) value);
                break;
            case "NIGHT_MODE":
                result = widgetDao.updateWidgetNightMode(widgetId, (Integer) value);
                break;
            case "BG_TRANSPARENCY":
                result = widgetDao.updateWidgetBGTransparency(widgetId, (Float) value);
                break;

            case "ADDED_IN_DCM_LAUNCHER":
                result = widgetDao.updateWidgetAddedInDCMLauncher(widgetId, (Integer) value);
                break;
        }
        // This is sent after the switch for every key, so an unknown key, or an id with no row,
        // still notifies observers even though the result is 0.
        contentResolver.notifyChange(ContentUris.withAppendedId(WXContentUri.getWidgetInfoUpdatedUri(), widgetId), null);
        return result;
    }

    @Override
    public WXWidgetInfo getWidgetInfo(int widgetId) {
        // Room returns null here when no row has this id, and that null is passed on to the
        // mapper.
        WXWidgetRoomEntity roomEntity = widgetDao.getByWidgetId(widgetId);
        WXWidgetInfo widgetInfo = Room2WidgetInfoMapper.convert(roomEntity);
        return widgetInfo;
    }

    @Override
    public List<WXWidgetInfo> getWidgetInfoList() {
        // The query has no ORDER BY, so the list comes in whatever order SQLite returns the rows.
        List<WXWidgetRoomEntity> roomEntityList = widgetDao.getAll();
        return Room2WidgetInfoMapper.convert(roomEntityList);
    }

    @Override
    public int getWidgetInfoCount() {
        return widgetDao.getCount();
    }

    @Override
    public boolean isWidgetExist(int widgetId) {
        // The DAO counts the rows with this id, so any positive count means the widget is present.
        return widgetDao.isExist(widgetId) > 0;
    }
}

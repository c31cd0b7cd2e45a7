/*
 * Converts stored widget rows into WXWidgetInfo objects field by field, either one at a time or as
 * a list.
 */
package com.samsung.android.weather.persistence.source.local.room.mapper;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class Room2WidgetInfoMapper {
    public static WXWidgetInfo convert(WXWidgetRoomEntity entity) {
        // A null row is logged and replaced by a placeholder: widget id -1, go-dark -1,
        // added-in-DCM-launcher flag -1, a null key, and zero color, transparency and restore
        // mode, so callers get an object instead of null.
        if (entity == null) {
            SLog.d("", "WXWidgetRoomEntity is null");
            WXWidgetInfo widgetInfo =
                    new WXWidgetInfo.Builder().setWidgetId(-1).setWeatherKey(null).setWidgetBGColor(0)
                            .setWidgetBGTransparency(0).setGoDark(-1).setRestoreMode(0)
                            .setAddedInDCMLauncher(-1)
                            .build();
            return widgetInfo;
        }
        return new WXWidgetInfo.Builder().setWidgetId(entity.widgetId).setWeatherKey(entity.key)
                .setWidgetBGColor(entity.widgetBGColor)
                .setWidgetBGTransparency(entity.widgetBGTransprency)
                .setGoDark(entity.nightMode)
                .setRestoreMode(entity.restoreMode)
                .setAddedInDCMLauncher(entity.addedInDCMLauncher)
                .build();
    }

    /**
     * Keeps input order and size; null elements become the placeholder above, but the list itself
     * must be non-null.
     */
    public static List<WXWidgetInfo> convert(List<WXWidgetRoomEntity> entityList) {
        List<WXWidgetInfo> infoList = new ArrayList<>();
        for (WXWidgetRoomEntity entity : entityList) {
            WXWidgetInfo info = convert(entity);
            infoList.add(info);
        }
        return infoList;
    }
}

/*
 * Builds a Room widget row keyed by the widget id, copying the widget's background, night-mode,
 * restore and launcher settings from WXWidgetInfo. A blank weather key is stored as null.
 */
package com.samsung.android.weather.persistence.source.local.room.mapper;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;
import com.samsung.android.weather.persistence.source.local.room.entities.WXWidgetRoomEntity;

public class WidgetInfo2RoomMapper {

    public static WXWidgetRoomEntity convert(WXWidgetInfo info) {
        WXWidgetRoomEntity entity = new WXWidgetRoomEntity(info.getWidgetId());

        // TextUtils.isEmpty is true for both null and "", so either one stores a null key and
        // leaves the widget unlinked to a location.
        entity.key = TextUtils.isEmpty(info.getWeatherKey()) ? null : info.getWeatherKey();
        entity.widgetBGColor = info.getWidgetBGColor();
        entity.widgetBGTransprency = info.getWidgetBGTransparency();
        entity.nightMode = info.getWidgetNightMode();
        entity.restoreMode = info.getWidgetRestoreMode();
        entity.addedInDCMLauncher = info.getWidgetAddedInDCMLauncher();

        return entity;
    }
}

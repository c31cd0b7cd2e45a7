/*
 * Declares the store of WXWidgetInfo records keyed by widget id, with single-field updates given
 * as a key and untyped value, plus counts, deletes and an existence check.
 */
package com.samsung.android.weather.domain.source.local;

import com.samsung.android.weather.domain.entity.widget.WXWidgetInfo;

import java.util.List;

public interface WXWidgetLocalDataSource {

    void insertWidgetInfo(WXWidgetInfo widgetInfo);
    int getWidgetInfoCount();
    List<WXWidgetInfo> getWidgetInfoList();
    WXWidgetInfo getWidgetInfo(int widgetId);
    int updateWidgetInfo(int widgetId, String key, Object value);
    int deleteWidgetInfo(int widgetId);
    int deleteAllWidgetInfo();

    boolean isWidgetExist(int widgetId);
}

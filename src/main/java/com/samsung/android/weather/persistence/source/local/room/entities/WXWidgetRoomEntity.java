/*
 * Holds per-widget display settings keyed by widgetId; the int constructor argument is boxed into
 * widgetId, and every other field starts null.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXWidgetRoomEntity {
    public Integer widgetId;
    public String key;
    public Integer restoreMode;
    public Integer addedInDCMLauncher;
    public Integer nightMode;
    public Integer widgetBGColor;
    public Float widgetBGTransprency;

    public WXWidgetRoomEntity(int widgetId) {
        this.widgetId = widgetId;
    }
}

/*
 * Holds one life index entry (value, level, category, priority, text, link, type) as public
 * fields; only key is set at construction.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXLifeIndexRoomEntity extends WXBaseRoomEntity {
    public String key;
    public Float value;
    public Integer level;
    public Integer category;
    public Integer priority;
    public String text;
    public String url;
    public Integer type;

    public WXLifeIndexRoomEntity(String key) {
        this.key = key;
    }
}

/*
 * Holds one web menu entry (type, title, image, url, update time); the constructor sets only key.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXWebMenuRoomEntity extends WXBaseRoomEntity {
    public String key;
    public Long updateTime;
    public Integer type;
    public String url;
    public String title;
    public String image;

    public WXWebMenuRoomEntity(String key) {
        this.key = key;
    }
}

/*
 * Groups one weather record with its hourly, short-term hourly, daily, life index, alert and web
 * menu lists; there is no constructor, so every field starts null.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

import java.util.List;

public class WXRoomWeather {
    public WXRoomEntity weatherEntity;
    public List<WXHourlyRoomEntity> hourlyEntities;
    public List<WXShortTermHourlyRoomEntity> shortTermHourlyEntities;
    public List<WXDailyRoomEntity> dailyEntities;
    public List<WXLifeIndexRoomEntity> lifeIndexEntities;
    public List<WXAlertRoomEntity> alertEntities;
    public List<WXWebMenuRoomEntity> webMenuEntities;
}

/*
 * Holds one day of forecast data as public fields: text, day and night icons with converted
 * counterparts, temperatures, particulate readings and a probability. The constructor sets only
 * key, so everything else starts null.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXDailyRoomEntity extends WXBaseRoomEntity {
    public String key;
    public String weatherText;
    public String weatherTextNight;
    public Long time;
    public Integer iconNum;
    public Integer convertedIconNum;
    public Integer convertedIconDayNum;
    public Integer convertedIconNightNum;
    public Integer iconDayNum;
    public Integer iconNightNum;
    public Float lowTemp;
    public Float highTemp;
    public Float currentTemp;
    public String url;
    public Float pm10;
    public Integer pm10Level;
    public Float pm25;
    public Integer pm25Level;
    public Integer probability;

    public WXDailyRoomEntity(String key){
        this.key = key;
    }
}

/*
 * Holds one hourly forecast entry as public fields on top of WXBaseRoomEntity. Only key is set by
 * the constructor; time, temperatures, wind, humidity and air fields remain null until assigned.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

public class WXHourlyRoomEntity extends WXBaseRoomEntity {
    public String key;
    public Long time;
    public String weatherText;
    public Integer iconNum;
    public Integer convertedIconNum;
    public Float lowTemp;
    public Float highTemp;
    public Float currentTemp;
    public Integer rainProbability;
    public Integer isDayOrNight;
    public Integer humidity;
    public String windDirection;
    public Integer windSpeed;
    public Integer pm25f;
    public Integer pm25fLevel;
    public Integer AQI;
    public Integer rainPrecipitation;
    public String url;

    public WXHourlyRoomEntity(String key){
        this.key = key;
    }
}

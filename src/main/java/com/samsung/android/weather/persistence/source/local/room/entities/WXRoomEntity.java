/*
 * Plain data holder with public mutable fields and no behaviour; it does not extend
 * WXBaseRoomEntity, so it shares no parent type with the other entities.
 */
package com.samsung.android.weather.persistence.source.local.room.entities;

/**
 * Row of TABLE_WEATHER_INFO: one location's current weather, its names, time and precipitation.
 * The columns and their order are those WXDao_Impl binds and reads; boxed types hold null when a
 * value is missing.
 */
public class WXRoomEntity {
    /**
     * convertedIconNum is separate from iconNum further down, and nothing here keeps the two in
     * step.
     */
    public Integer convertedIconNum;
    public Long time;
    public Float currentTemp;
    public String weatherText;
    public String name;
    public String nameEng;
    public String key;
    public Integer AQIIndex;
    public String state;
    public String stateEng;
    public String country;
    public String countryEng;
    public String location;
    /**
     * Coordinates are kept as text, so code that needs numbers must parse them and handle null or
     * malformed values.
     */
    public String latitude;
    public String longitude;
    public String themeCode;
    public String timeZone;
    /**
     * Held as an Integer rather than a Boolean, so it has three states, including null;
     * isDayOrNight works the same way.
     */
    public Integer isDaylightSaving;
    public Long updateTime;
    public Long sunRiseTime;
    public Long sunSetTime;
    public Integer isDayOrNight;
    public Float feelsLikeTemp;
    public Float highTemp;
    public Float lowTemp;
    public Float yesterdayHighTemp;
    public Float yesterdayLowTemp;
    public Integer iconNum;
    public String forecastText;
    /**
     * In the day precipitation group, probabilities are Integers and amounts are Doubles; the
     * night group below mirrors it field for field.
     */
    public Integer dayRainProbability;
    public Integer daySnowProbability;
    public Integer dayHailProbability;
    public Integer dayPrecipitationProbability;
    public Double dayRainAmount;
    public Double daySnowAmount;
    public Double dayHailAmount;
    public Double dayPrecipitationAmount;
    public Integer nightRainProbability;
    public Integer nightSnowProbability;
    public Integer nightHailProbability;
    public Integer nightPrecipitationProbability;
    public Double nightRainAmount;
    public Double nightSnowAmount;
    public Double nightHailAmount;
    public Double nightPrecipitationAmount;
    public String url;
    public Integer order;
    public String hasidx;
    public String privacy;
    public String broadcastUrl;
    public String tenminUrl;
    public String providerName;
    /**
     * Free-form text; nothing here checks its structure.
     */
    public String insightJson;
}

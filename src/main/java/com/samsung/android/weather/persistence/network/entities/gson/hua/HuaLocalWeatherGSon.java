/*
 * Gathers one whole weather response from JSON: a location, a list of current conditions, a list
 * of hourly forecasts, a container of daily forecasts, air quality and a list of life indices.
 * Unlike the Accu entities it also has setters, so code can build or patch a response by hand as
 * well as have Gson fill it. Each setter stores the reference it receives, and each getter returns
 * that same reference.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaLocalWeatherGSon extends GSonBase {
    List<HuaLifeIndexGSon> LefeIndices;






    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon AirQuality;

    /**
     * The lists are held by reference, so a caller that changes a list it got from a getter
     * changes this object too. Each list is null when its key is missing.
     */
    List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon> Hours;

    List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon> CurrentConditions;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon Location;

    /**
     * Days is a wrapper, and the per-day entries sit in its DailyForecasts list, so callers read
     * getDays().getDailyForecasts() and check both for null.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon Days;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon getDays() {
        return Days;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon getLocation() {
        return Location;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon> getCurrentConditions() {
        return CurrentConditions;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon> getHours() {
        return Hours;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon getAirQuality() {
        return AirQuality;
    }

    public void setAirQuality(HuaAirQualityGSon AirQuality) {
        this.AirQuality = AirQuality;
    }

    public void setLocation(HuaCommonLocalGSon Location) {
        this.Location = Location;
    }

    public void setCurrentConditions(List<HuaCurrentConditionsGSon> CurrentConditions) {
        this.CurrentConditions = CurrentConditions;
    }

    public void setDays(Hua10DaysGSon Days) {
        this.Days = Days;
    }

    public void setHours(List<HuaHourlyForecastGSon> Hours) {
        this.Hours = Hours;
    }

    public void setLefeIndices(List<HuaLifeIndexGSon> LefeIndices) {
        this.LefeIndices = LefeIndices;
    }
}

/*
 * Groups the full weather result for one location: the location itself, the current conditions,
 * the multi-day block, the hourly entries, the life indices and the air quality, each with its own
 * getter and setter. The lists are stored and returned as the same List objects the caller passed,
 * so changes a caller makes to those lists show through here.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class HuaLocalWeatherGSon extends GSonBase {

    HuaCommonLocalGSon Location;
    /**
     * Current conditions are kept as a list, which is null when never set, so callers must check
     * for null and for an empty list before reading the first element.
     */
    List<HuaCurrentConditionsGSon> CurrentConditions;
    Hua10DaysGSon Days;
    List<HuaHourlyForecastGSon> Hours;

    List<HuaLifeIndexGSon> LifeIndices;
    HuaAirQualityGSon AirQuality;
    public HuaCommonLocalGSon getLocation() {
        return Location;
    }

    public void setLocation(HuaCommonLocalGSon location) {
        Location = location;
    }

    public List<HuaCurrentConditionsGSon> getCurrentConditions() {
        return CurrentConditions;
    }

    public void setCurrentConditions(List<HuaCurrentConditionsGSon> currentConditions) {
        CurrentConditions = currentConditions;
    }

    public Hua10DaysGSon getDays() {
        return Days;
    }

    public void setDays(Hua10DaysGSon days) {
        Days = days;
    }

    public List<HuaHourlyForecastGSon> getHours() {
        return Hours;
    }

    public void setHours(List<HuaHourlyForecastGSon> hours) {
        Hours = hours;
    }

    /**
     * This accessor pair is named getLefeIndices and setLefeIndices even though it reads and
     * writes LifeIndices, and callers must use those names.
     */
    public List<HuaLifeIndexGSon> getLefeIndices() {
        return LifeIndices;
    }

    public void setLefeIndices(List<HuaLifeIndexGSon> lefeIndices) {
        this.LifeIndices = lefeIndices;
    }

    public HuaAirQualityGSon getAirQuality() {
        return AirQuality;
    }

    public void setAirQuality(HuaAirQualityGSon airQuality) {
        AirQuality = airQuality;
    }
}

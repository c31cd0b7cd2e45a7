package com.samsung.android.weather.persistence.network.entities.gson.hua;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaLocalWeatherGSon extends GSonBase {
    List<HuaLifeIndexGSon> lefeIndices;






    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon airQuality;

    List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon> hours;

    List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon> currentConditions;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon location;

    com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon days;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon getDays() {
        return days;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon getLocation() {
        return location;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon> getCurrentConditions() {
        return currentConditions;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon> getHours() {
        return hours;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(HuaAirQualityGSon airQuality) {
        this.airQuality = airQuality;
    }

    public void setLocation(HuaCommonLocalGSon location) {
        this.location = location;
    }

    public void setCurrentConditions(List<HuaCurrentConditionsGSon> currentConditions) {
        this.currentConditions = currentConditions;
    }

    public void setDays(Hua10DaysGSon days) {
        this.days = days;
    }

    public void setHours(List<HuaHourlyForecastGSon> hours) {
        this.hours = hours;
    }

    public void setLefeIndices(List<HuaLifeIndexGSon> lefeIndices) {
        this.lefeIndices = lefeIndices;
    }
}

/*
 * Holds one state_city entry of the air quality response. It pairs an id and a state_city_name
 * with a day list of WNIAirQualityIndexGson readings.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

import java.util.List;

public class WNIAirQualityStateGson extends GSonBase {
    /**
     * id and state_city_name default to empty strings, while day defaults to null. Callers must
     * check day before iterating, even when the name fields read as non-null.
     */
    String id = "";
    String state_city_name = "";
    List<WNIAirQualityIndexGson> day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState_city_name() {
        return state_city_name;
    }

    public void setState_city_name(String state_city_name) {
        this.state_city_name = state_city_name;
    }

    public List<WNIAirQualityIndexGson> getDay() {
        return day;
    }

    public void setDay(List<WNIAirQualityIndexGson> day) {
        this.day = day;
    }
}

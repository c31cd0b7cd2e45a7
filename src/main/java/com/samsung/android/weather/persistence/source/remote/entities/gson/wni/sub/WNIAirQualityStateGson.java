/*
 * Groups the air-quality entries of one state or city: an id, a name, and the day list of
 * WNIAirQualityIndexGson objects.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WNIAirQualityStateGson extends GSonBase {
    String id = "";
    String state_city_name = "";
    /**
     * Null, not empty, when the response has no day key. The getter and setter hand over this same
     * list object rather than a copy.
     */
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

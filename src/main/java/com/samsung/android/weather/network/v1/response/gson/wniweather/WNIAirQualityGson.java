/*
 * Top-level air quality response: a region_cnt string, a date string and a list of
 * WNIAirQualityStateGson entries. Each of those entries carries its own day list of index
 * readings.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIAirQualityStateGson;

import java.util.List;

public class WNIAirQualityGson extends GSonBase {
    /**
     * No field here has an initializer, unlike the nested objects, so unset values are null.
     * region_cnt is a String and is never checked against the size of state_city.
     */
    String region_cnt;
    List<WNIAirQualityStateGson> state_city;
    String date;

    public String getRegion_cnt() {
        return region_cnt;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<WNIAirQualityStateGson> getState_city() {
        return state_city;
    }

    public void setState_city(List<WNIAirQualityStateGson> state_city) {
        this.state_city = state_city;
    }
}

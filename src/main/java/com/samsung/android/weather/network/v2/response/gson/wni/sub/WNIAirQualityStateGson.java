/*
 * Groups the air-quality readings for one place under its id and name. Gson fills day with one
 * WNIAirQualityIndexGson per element of the JSON "day" array, in array order.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.List;

public class WNIAirQualityStateGson extends GSonBase {
    String id = "";
    String state_city_name = "";
    /**
     * This field has no default, so a response without "day" leaves it null rather than an empty
     * list.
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

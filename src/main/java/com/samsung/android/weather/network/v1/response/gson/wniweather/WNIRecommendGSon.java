/*
 * Wraps a single list of WNIRecommendCityGSon entries. The list stays null until it is set or
 * filled, so callers must null-check it before iterating.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIRecommendCityGSon;

import java.util.List;

public class WNIRecommendGSon extends GSonBase {
    List<WNIRecommendCityGSon> cities;

    public List<WNIRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WNIRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

/*
 * Holds the recommended cities of one response as a list of WJPRecommendCityGSon, read and
 * replaced through a plain getter and setter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPRecommendCityGSon;

import java.util.List;

public class WJPRecommendGSon extends GSonBase {

    /**
     * There is no initializer, so the list reads as null until it is set or filled.
     */
    List<WJPRecommendCityGSon> cities;

    public List<WJPRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WJPRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

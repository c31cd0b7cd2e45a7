/*
 * Holds the recommended cities of one response as a list of WCNRecommendCityGSon, read and
 * replaced through a plain getter and setter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNRecommendCityGSon;

import java.util.List;

public class WCNRecommendGSon extends GSonBase {

    /**
     * There is no initializer, so cities stays null until it is set or filled.
     */
    List<WCNRecommendCityGSon> cities;

    public List<WCNRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WCNRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

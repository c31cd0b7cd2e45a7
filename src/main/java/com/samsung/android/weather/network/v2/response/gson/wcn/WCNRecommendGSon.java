/*
 * Carries a list of WCNRecommendCityGSon entries behind one getter and setter that neither copy
 * nor check it.
 */
package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNRecommendCityGSon;

import java.util.List;

public class WCNRecommendGSon extends GSonBase {
    /**
     * Null until set, so callers must check it before iterating.
     */
    List<WCNRecommendCityGSon> cities;

    public List<WCNRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WCNRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

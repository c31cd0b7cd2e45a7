/*
 * Carries a list of WJPRecommendCityGSon entries behind one getter and setter that neither copy
 * nor check it.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRecommendCityGSon;

import java.util.List;

public class WJPRecommendGSon extends GSonBase {
    /**
     * Null until set; the getter hands back this same list.
     */
    List<WJPRecommendCityGSon> cities;

    public List<WJPRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WJPRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

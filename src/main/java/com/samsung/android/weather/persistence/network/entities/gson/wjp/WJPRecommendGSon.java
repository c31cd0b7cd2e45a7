/*
 * Holds the list of recommended cities under the key cities, each a WJPRecommendCityGSon; the list
 * is null when the reply omits that key.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPRecommendCityGSon;

import java.util.List;

public class WJPRecommendGSon extends GSonBase {

    List<WJPRecommendCityGSon> cities;

    public List<WJPRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WJPRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

/*
 * Holds a list of WNIRecommendCityGSon entries in the unannotated field cities, whose key is the
 * field name under default naming.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRecommendCityGSon;

import java.util.List;

public class WNIRecommendGSon extends GSonBase{
    /**
     * No initializer: getCities returns null, not an empty list, until a value is set.
     */
    List<WNIRecommendCityGSon> cities;

    public List<WNIRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WNIRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

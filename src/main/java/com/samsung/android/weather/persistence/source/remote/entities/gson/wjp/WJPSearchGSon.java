/*
 * Holds a city-search result as a list of WJPCityGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wjp;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WJPSearchGSon extends GSonBase {
    List<WJPCityGSon> cities;

    public List<WJPCityGSon> getCities() {
        return cities;
    }

    /**
     * Returns this so that calls can be chained, unlike the void setters of the other holders.
     */
    public WJPSearchGSon setCities(List<WJPCityGSon> cities) {
        this.cities = cities;
        return this;
    }
}

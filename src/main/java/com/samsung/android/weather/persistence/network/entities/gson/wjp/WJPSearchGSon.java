/*
 * Holds the cities list of a search reply as WJPCityGSon entries.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

import java.util.List;

public class WJPSearchGSon extends GSonBase {

    List<WJPCityGSon> cities;

    public List<WJPCityGSon> getCities() {
        return cities;
    }

    /**
     * Returns this so a caller can chain calls after setting the list.
     */
    public WJPSearchGSon setCities(List<WJPCityGSon> cities) {
        this.cities = cities;
        return this;
    }
}

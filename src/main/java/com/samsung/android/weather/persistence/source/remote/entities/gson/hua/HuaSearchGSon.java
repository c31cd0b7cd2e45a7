/*
 * Wraps a city search result as a list of HuaCommonLocalGSon locations.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

/**
 * city search result
 */
public class HuaSearchGSon extends GSonBase {
    List<HuaCommonLocalGSon> cities;

    public List<HuaCommonLocalGSon> getCities() {
        return cities;
    }

    /**
     * Returns this so calls can be chained; the list is stored as given and is not copied.
     */
    public HuaSearchGSon setCities(List<HuaCommonLocalGSon> cities) {
        this.cities = cities;
        return this;
    }
}

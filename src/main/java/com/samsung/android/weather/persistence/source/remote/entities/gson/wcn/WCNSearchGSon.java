/*
 * Holds a city-search result as a list of WCNCityGSon, read and replaced through a plain getter
 * and setter.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.sub.WCNCityGSon;

import java.util.List;

public class WCNSearchGSon extends GSonBase {

    /**
     * There is no default, so an absent list reads as null rather than as an empty list.
     */
    List<WCNCityGSon> cities;

    public List<WCNCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WCNCityGSon> cities) {
        this.cities = cities;
    }
}

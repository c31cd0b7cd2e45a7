/*
 * Holds the list of locations from a search response; setCities returns this so calls can be
 * chained.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;

import java.util.List;

public class AccuSearchGSon extends GSonBase {

    public List<AccuLocationGSon> getCities() {
        return cities;
    }

    public AccuSearchGSon setCities(List<AccuLocationGSon> cities) {
        this.cities = cities;
        return this;
    }

    /**
     * Null when the response has no cities key; getCities hands back this same list, not a copy.
     */
    List<AccuLocationGSon> cities;
}

/*
 * Holds a list of AccuLocationGSon cities, with a getter and a setter that can be chained.
 */
package com.samsung.android.weather.persistence.network.entities.gson.accu;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;

import java.util.List;

public class AccuSearchGSon extends GSonBase {
    List<AccuLocationGSon> cities;

    public List<AccuLocationGSon> getCities() {
        return cities;
    }

    /**
     * Stores the caller's list itself rather than a copy, and returns this for chaining; getCities
     * gives null before any call.
     */
    public AccuSearchGSon setCities(List<AccuLocationGSon> cities) {
        this.cities = cities;
        return this;
    }
}

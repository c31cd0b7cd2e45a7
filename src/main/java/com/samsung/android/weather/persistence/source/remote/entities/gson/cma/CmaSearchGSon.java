/*
 * Result of a city search: the cities array is decoded into the same CmaCommonLocalGSon shape used
 * for weather sections, and stays null when the key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class CmaSearchGSon extends GSonBase {
    List<CmaCommonLocalGSon> cities;

    public List<CmaCommonLocalGSon> getCities() { return cities; }

    public void setCities(List<CmaCommonLocalGSon> cities) { this.cities = cities; }
}

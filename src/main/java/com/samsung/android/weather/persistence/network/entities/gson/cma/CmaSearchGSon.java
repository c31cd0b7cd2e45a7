/*
 * Holds the single cities list, whose entries reuse CmaCommonLocalGSon, the same type used by the
 * local weather sections; the list stays null when the key is absent.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

import java.util.List;

public class CmaSearchGSon extends GSonBase {
    List<CmaCommonLocalGSon> cities;

    public List<CmaCommonLocalGSon> getCities() {
        return cities;
    }

    public void setCities(List<CmaCommonLocalGSon> cities) {
        this.cities = cities;
    }
}

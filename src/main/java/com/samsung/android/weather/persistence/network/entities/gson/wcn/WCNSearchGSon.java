/*
 * Holds the cities list of a search reply. Gson maps the array under the key cities into
 * WCNCityGSon entries, and callers read or replace that list through the accessor pair.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wcn;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.sub.WCNCityGSon;

import java.util.List;

public class WCNSearchGSon extends GSonBase {

    List<WCNCityGSon> cities;

    public List<WCNCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WCNCityGSon> cities) {
        this.cities = cities;
    }
}

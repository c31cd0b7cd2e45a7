/*
 * Carries a list of WCNCityGSon entries behind one getter and setter that neither copy nor check
 * it.
 */
package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wcn.sub.WCNCityGSon;

import java.util.List;

public class WCNSearchGSon extends GSonBase {
    List<WCNCityGSon> cities;

    public List<WCNCityGSon> getCities() {
        // Returns the same list, not a copy.
        return cities;
    }

    public void setCities(List<WCNCityGSon> cities) {
        this.cities = cities;
    }
}

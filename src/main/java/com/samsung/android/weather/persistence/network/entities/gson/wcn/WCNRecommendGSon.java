/*
 * Holds the list of recommended cities from a reply. By default Gson fills cities from the key of
 * the same name, and the list stays null when that key is absent.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wcn;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.sub.WCNRecommendCityGSon;

import java.util.List;

public class WCNRecommendGSon extends GSonBase {

    List<WCNRecommendCityGSon> cities;

    public List<WCNRecommendCityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WCNRecommendCityGSon> cities) {
        this.cities = cities;
    }
}

/*
 * Carries two independent result lists, cities of WNICityGSon and themes of WNIThemeCityGSon, each
 * with a plain getter and setter and no link between them.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCityGSon;

import java.util.List;

public class WNISearchGSon extends GSonBase{
    /**
     * Neither list is initialized or copied: the getters return null until set, and the stored
     * instance itself after that.
     */
    List<WNICityGSon> cities;
    List<WNIThemeCityGSon> themes;

    public List<WNICityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WNICityGSon> cities) {
        this.cities = cities;
    }

    public List<WNIThemeCityGSon> getThemes() {
        return themes;
    }

    public void setThemes(List<WNIThemeCityGSon> themes) {
        this.themes = themes;
    }
}

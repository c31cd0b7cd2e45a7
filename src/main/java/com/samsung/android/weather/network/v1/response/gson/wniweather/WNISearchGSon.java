/*
 * Holds a search result as two independent lists: cities of WNICityGSon entries and themes of
 * WNIThemeGSon entries. Either list may be null when unset.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNICityGSon;
import com.samsung.android.weather.network.v1.response.gson.wniweather.sub.WNIThemeGSon;

import java.util.List;

public class WNISearchGSon extends GSonBase {
    /**
     * The two lists are filled and read separately. Nothing here keeps them the same length or
     * relates an entry in one to an entry in the other.
     */
    List<WNICityGSon> cities;
    List<WNIThemeGSon> themes;

    public List<WNICityGSon> getCities() {
        return cities;
    }

    public void setCities(List<WNICityGSon> cities) {
        this.cities = cities;
    }

    public List<WNIThemeGSon> getThemes() {
        return themes;
    }

    public void setThemes(List<WNIThemeGSon> themes) {
        this.themes = themes;
    }
}

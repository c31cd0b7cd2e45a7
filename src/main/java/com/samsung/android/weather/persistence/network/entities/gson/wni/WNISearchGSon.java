/*
 * Holds two result lists from a search response, themes and cities. Each is filled independently,
 * so either can be present while the other is null. The getters return the stored lists
 * themselves, not copies.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNISearchGSon extends GSonBase {
    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> themes;

    /**
     * Each WNICityGSon carries names in paired k and e variants, plus coordinates and region_key,
     * all as Strings.
     */
    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICityGSon> cities;


    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNICityGSon> getCities() {
        return cities;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> getThemes() {
        return themes;
    }
}

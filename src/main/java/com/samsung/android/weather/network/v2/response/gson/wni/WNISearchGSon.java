/*
 * Holds a search reply as two lists, cities of WNICityGSon and themes of WNIThemeGSon, which Gson
 * fills independently from their own JSON arrays.
 */
package com.samsung.android.weather.network.v2.response.gson.wni;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;
import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNISearchGSon extends GSonBase {
    /**
     * Either list is null when its key is missing and empty when its array is [], so callers must
     * handle both cases separately.
     */
    List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon> themes;

    List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon> cities;


    public List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNICityGSon> getCities() {
        return cities;
    }

    public List<com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon> getThemes() {
        return themes;
    }
}

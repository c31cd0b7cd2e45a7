/*
 * Wraps a single list read from the JSON key p; Gson leaves it null when the key is missing and
 * builds an empty list from an empty array.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAPastTempGSon;

import java.util.List;

public class CMAPastWeatherGSon extends GSonBase {

    // Field name matches the JSON key used by Gson.
    List<CMAPastTempGSon> p;

    public CMAPastWeatherGSon() {
    }

    public List<CMAPastTempGSon> getP() {
        return p;
    }

    public void setP(List<CMAPastTempGSon> p) {
        this.p = p;
    }
}

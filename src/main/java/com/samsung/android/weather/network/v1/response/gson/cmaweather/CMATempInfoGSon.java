/*
 * Wraps one CMATemperatureGSon read from key t, the same key and type that CMACommonLocalGSon
 * declares, so one temperature object shape serves both responses.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMATemperatureGSon;

public class CMATempInfoGSon extends GSonBase {

    // Field name matches the JSON key used by Gson.
    CMATemperatureGSon t;


    public CMATempInfoGSon() {
    }

    public CMATemperatureGSon getT() {
        return t;
    }

    public void setT(CMATemperatureGSon t) {
        this.t = t;
    }
}

/*
 * Element type of CmaLocalWeatherGSon's Temp list, wrapping one CmaTemperatureGSon under field t,
 * which is the same type and field name that CmaCommonLocalGSon uses.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaTemperatureGSon;

public class CmaTempInfoGSon extends GSonBase {
    CmaTemperatureGSon t;

    public CmaTemperatureGSon getT() {
        return t;
    }

    public void setT(CmaTemperatureGSon t) {
        this.t = t;
    }
}

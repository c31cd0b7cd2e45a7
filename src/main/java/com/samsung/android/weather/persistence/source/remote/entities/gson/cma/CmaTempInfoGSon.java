/*
 * One element of the Temp list in CmaLocalWeatherGSon, carrying only the key t, decoded as the
 * same CmaTemperatureGSon type that CmaCommonLocalGSon uses for its own t.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaTemperatureGSon;

public class CmaTempInfoGSon extends GSonBase {

    CmaTemperatureGSon t;

    public CmaTemperatureGSon getT() {
        return t;
    }

    public void setT(CmaTemperatureGSon t) {
        this.t = t;
    }

    
}

/*
 * Element type of CmaLocalWeatherGSon's PastWeather list, wrapping a single list p of
 * CmaPastTempGSon entries, so each past-weather item holds a list of its own.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaPastTempGSon;

import java.util.List;

public class CmaPastWeatherGSon extends GSonBase {
    List<CmaPastTempGSon> p;

    public List<CmaPastTempGSon> getP() {
        return p;
    }

    public void setP(List<CmaPastTempGSon> p) {
        this.p = p;
    }
}

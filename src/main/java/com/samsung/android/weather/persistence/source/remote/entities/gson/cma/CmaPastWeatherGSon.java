/*
 * Wraps one PastWeather element. Its key p is decoded here as a list of CmaPastTempGSon, unlike p
 * in CmaCommonLocalGSon, which is a single CmaSWADataGSon object.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaPastTempGSon;

import java.util.List;

public class CmaPastWeatherGSon extends GSonBase {
    List<CmaPastTempGSon> p;

    public List<CmaPastTempGSon> getP() { return p; }

    public void setP(List<CmaPastTempGSon> p) { this.p = p; }
}

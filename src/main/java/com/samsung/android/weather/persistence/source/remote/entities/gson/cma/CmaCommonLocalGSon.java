/*
 * Holds one element of the weather response in a single shape shared by every section. The same
 * class backs the Location, Days, Hours, AirQuality, LifeIndex and UVIndex lists of
 * CmaLocalWeatherGSon and the cities list of CmaSearchGSon. Gson fills only the keys an element
 * actually carries and leaves the rest null. Which getters return a value therefore depends on the
 * JSON content, so callers must null-check whatever they read.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaAreaGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaCityInfoGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaCurrentConditionGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaLifeIndexGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaSWADataGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaTemperatureGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub.CmaUVIndexGSon;

import java.util.List;

public class CmaCommonLocalGSon extends GSonBase {

    // Field names are the JSON keys of the response, matched by Gson
    CmaAreaGSon c;
    CmaCityInfoGSon cityinfo;

    CmaDailyForecastGSon f;
    CmaHourlyForecastGSon j;
    CmaCurrentConditionGSon l;
    CmaSWADataGSon p;
    CmaTemperatureGSon t;
    /**
     * Unlike its siblings, the key i holds a JSON array. Gson reads the List's declared element
     * type to build each CmaLifeIndexGSon, and an absent key leaves the field null rather than an
     * empty list.
     */
    List<CmaLifeIndexGSon> i;
    CmaUVIndexGSon tqzs;

    public CmaAreaGSon getC() {
        return c;
    }

    public void setC(CmaAreaGSon c) {
        this.c = c;
    }

    public CmaCityInfoGSon getCityinfo() {
        return cityinfo;
    }

    public void setCityinfo(CmaCityInfoGSon cityinfo) {
        this.cityinfo = cityinfo;
    }

    public CmaDailyForecastGSon getF() {
        return f;
    }

    public void setF(CmaDailyForecastGSon f) {
        this.f = f;
    }

    public CmaHourlyForecastGSon getJ() {
        return j;
    }

    public void setJ(CmaHourlyForecastGSon j) {
        this.j = j;
    }

    public CmaCurrentConditionGSon getL() {
        return l;
    }

    public void setL(CmaCurrentConditionGSon l) {
        this.l = l;
    }

    public CmaTemperatureGSon getT() {
        return t;
    }

    public void setT(CmaTemperatureGSon t) {
        this.t = t;
    }

    /**
     * Gson writes fields directly by reflection and does not call these setters, so they only
     * matter for code that builds or edits an instance by hand.
     */
    public CmaSWADataGSon getP() { return p; }

    public void setP(CmaSWADataGSon p) { this.p = p; }

    public List<CmaLifeIndexGSon> getI() { return i; }

    public void setI(List<CmaLifeIndexGSon> i) { this.i = i; }

    public CmaUVIndexGSon getTqzs() { return tqzs; }

    public void setTqzs(CmaUVIndexGSon tqzs) { this.tqzs = tqzs; }

}

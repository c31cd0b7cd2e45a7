/*
 * Holds one combined CMA weather response as a tree of nested sub-objects that Gson fills by
 * reflection, each field taking the JSON value under the key equal to its name. Data flows one
 * way: Gson writes the fields, callers read them through the getters, and the setters only
 * overwrite a reference. No call order is needed and no field depends on another. Any key absent
 * from the JSON leaves its field null.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAAreaGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACityInfoGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMACurrentConditionGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMADailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAHourlyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMALifeIndexGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMASWADataGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMATemperatureGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.sub.CMAUVIndexGSon;

import java.util.List;

/**
 * The nine fields carry no annotations, so renaming any of them changes which JSON key it binds
 * to, while the getters and setters can be renamed freely.
 */
public class CMACommonLocalGSon extends GSonBase {

    // Field names match the JSON keys used by Gson.
    CMAAreaGSon c;
    CMACityInfoGSon cityinfo;
    CMADailyForecastGSon f;
    /**
     * The only collection field here: Gson expects a JSON array under this key and throws a
     * JsonSyntaxException if it finds an object instead, while an empty array gives an empty list
     * rather than null.
     */
    List<CMALifeIndexGSon> i;
    CMAHourlyForecastGSon j;
    CMACurrentConditionGSon l;
    CMASWADataGSon p;
    CMATemperatureGSon t;
    CMAUVIndexGSon tqzs;

    /**
     * Gson can call this no-argument constructor, which leaves every field null until the JSON
     * values are applied.
     */
    public CMACommonLocalGSon() {
    }

    public CMAAreaGSon getC() {
        return c;
    }

    public void setC(CMAAreaGSon c) {
        this.c = c;
    }

    public CMACityInfoGSon getCityinfo() {
        return cityinfo;
    }

    public void setCityinfo(CMACityInfoGSon cityinfo) {
        this.cityinfo = cityinfo;
    }

    public CMADailyForecastGSon getF() {
        return f;
    }

    public void setF(CMADailyForecastGSon f) {
        this.f = f;
    }

    public CMAHourlyForecastGSon getJ() {
        return j;
    }

    public void setJ(CMAHourlyForecastGSon j) {
        this.j = j;
    }

    public CMACurrentConditionGSon getL() {
        return l;
    }

    public void setL(CMACurrentConditionGSon l) {
        this.l = l;
    }

    public CMATemperatureGSon getT() {
        return t;
    }

    public void setT(CMATemperatureGSon t) {
        this.t = t;
    }

    public CMASWADataGSon getP() {
        return p;
    }

    public void setP(CMASWADataGSon p) {
        this.p = p;
    }

    public List<CMALifeIndexGSon> getI() {
        return i;
    }

    public void setI(List<CMALifeIndexGSon> i) {
        this.i = i;
    }

    public CMAUVIndexGSon getTqzs() {
        return tqzs;
    }

    public void setTqzs(CMAUVIndexGSon tqzs) {
        this.tqzs = tqzs;
    }
}

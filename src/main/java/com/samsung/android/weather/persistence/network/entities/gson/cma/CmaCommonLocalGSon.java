/*
 * Serves as the shared element type for the list sections of CmaLocalWeatherGSon and for the
 * cities list of CmaSearchGSon, so one class carries every kind of nested block those lists can
 * hold. Each field is a single nested object except i, which is a list. Nothing here requires any
 * field to be present, and a key missing from the data leaves its field null. Callers therefore
 * need to null-check every getter result before reading deeper.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaAreaGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaCityInfoGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaCurrentConditionGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaDailyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaLifeIndexGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaSWADataGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaTemperatureGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.sub.CmaUVIndexGSon;

import java.util.List;

public class CmaCommonLocalGSon extends GSonBase {
    // Field names are the JSON keys of the response
    CmaAreaGSon c;
    CmaCityInfoGSon cityinfo;
    CmaDailyForecastGSon f;
    /**
     * Holds a CmaHourlyForecastGSon, which is a j0 string plus a j1 list of
     * CmaHourlyForecastDataGSon rows, so hourly values sit two levels below this field.
     */
    CmaHourlyForecastGSon j;
    CmaCurrentConditionGSon l;
    /**
     * CmaTemperatureGSon is also the payload of CmaTempInfoGSon under the same field name t, so
     * temperature data can arrive either through this class or through that wrapper.
     */
    CmaTemperatureGSon t;
    CmaSWADataGSon p;
    /**
     * This is the only list-typed field, so it is the only one that expects an array in the data;
     * each element maps to a CmaLifeIndexGSon.
     */
    List<CmaLifeIndexGSon> i;
    /**
     * Holds a CmaUVIndexGSon, whose six strings form hint_ and des_ pairs for the suffixes 24, 48
     * and 72.
     */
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

    public CmaSWADataGSon getP() {
        return p;
    }

    public void setP(CmaSWADataGSon p) {
        this.p = p;
    }

    public List<CmaLifeIndexGSon> getI() {
        return i;
    }

    public void setI(List<CmaLifeIndexGSon> i) {
        this.i = i;
    }

    public CmaUVIndexGSon getTqzs() {
        return tqzs;
    }

    public void setTqzs(CmaUVIndexGSon tqzs) {
        this.tqzs = tqzs;
    }
}

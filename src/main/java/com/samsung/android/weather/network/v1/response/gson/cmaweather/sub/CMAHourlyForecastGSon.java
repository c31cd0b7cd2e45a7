/*
 * Pairs a single string under key j0 with a list of CMAHourlyForecastDataGSon elements under key
 * j1; Gson keeps the list in JSON array order.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import java.util.List;

public class CMAHourlyForecastGSon {

    // Field names match the JSON keys used by Gson.
    String j0;
    List<CMAHourlyForecastDataGSon> j1;

    public CMAHourlyForecastGSon() {
    }

    public String getJ0() {
        return j0;
    }

    public void setJ0(String j0) {
        this.j0 = j0;
    }

    public List<CMAHourlyForecastDataGSon> getJ1() {
        return j1;
    }

    public void setJ1(List<CMAHourlyForecastDataGSon> j1) {
        this.j1 = j1;
    }
}

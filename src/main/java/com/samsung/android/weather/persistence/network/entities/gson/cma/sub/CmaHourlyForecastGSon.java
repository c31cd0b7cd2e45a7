/*
 * Value of CmaCommonLocalGSon's j field: a single string j0 together with the list j1 of
 * CmaHourlyForecastDataGSon rows; either one stays null when absent.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma.sub;

import java.util.List;

public class CmaHourlyForecastGSon {
    String j0;
    List<CmaHourlyForecastDataGSon> j1;

    public String getJ0() {
        return j0;
    }

    public void setJ0(String j0) {
        this.j0 = j0;
    }

    public List<CmaHourlyForecastDataGSon> getJ1() {
        return j1;
    }

    public void setJ1(List<CmaHourlyForecastDataGSon> j1) {
        this.j1 = j1;
    }
}

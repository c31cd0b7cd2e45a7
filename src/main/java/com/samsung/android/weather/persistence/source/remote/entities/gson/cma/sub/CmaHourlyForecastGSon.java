/*
 * Reached through CmaCommonLocalGSon.j: a single String under j0 and the list j1 of
 * CmaHourlyForecastDataGSon entries, which is null rather than empty when the key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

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

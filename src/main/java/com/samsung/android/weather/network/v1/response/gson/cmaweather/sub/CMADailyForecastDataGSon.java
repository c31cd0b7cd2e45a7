/*
 * Holds one entry of the daily forecast list of a CMA reply, as nine String values. Gson matches
 * them by key name, so the order in which they are declared has no effect, and each field is null
 * when its key is missing.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CMADailyForecastDataGSon extends GSonBase {
    String fb;

    String fi;

    String fh;

    String ff;

    String fg;

    String fe;

    String fa;

    String fd;

    String fc;


    public String getFc() {
        return fc;
    }

    public String getFd() {
        return fd;
    }

    public String getFa() {
        return fa;
    }

    public String getFe() {
        return fe;
    }

    public String getFg() {
        return fg;
    }

    public String getFf() {
        return ff;
    }

    public String getFh() {
        return fh;
    }

    public String getFi() {
        return fi;
    }

    public String getFb() {
        return fb;
    }
}

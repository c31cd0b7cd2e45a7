/*
 * One element of a daily list, holding nine string fields, fa through fi, that Gson fills from
 * JSON keys of the same names. Declaration order does not matter because matching is by name, and
 * any missing key leaves its field null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaDailyForecastDataGSon extends GSonBase {
    String fh;

    String ff;

    String fg;

    String fe;

    String fb;

    String fa;

    String fi;

    String fd;

    String fc;


    public String getFc() {
        return fc;
    }

    public String getFd() {
        return fd;
    }

    public String getFi() {
        return fi;
    }

    public String getFa() {
        return fa;
    }

    public String getFb() {
        return fb;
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
}

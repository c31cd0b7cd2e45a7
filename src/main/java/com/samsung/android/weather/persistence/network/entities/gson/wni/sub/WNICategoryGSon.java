/*
 * A container for keyed sub-entries, reused by WNICommonLocalGSon for its widget, air, lifeindex
 * and detailinfo blocks. All ten fields are WNISubDataGSon, so every entry has the same shape and
 * only the field name says which reading it is. Getters return the nested object as stored,
 * without copying.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNICategoryGSon extends GSonBase {
    /**
     * Which entries appear depends on what the JSON puts in each block. A block that carries pm25
     * but not uvi, for example, leaves uvi null, so each getter's result needs its own null check.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon khai;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon pm25;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon pm10;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon visi;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon wdir;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon wspd;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon humi;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon uvi;

    /**
     * sunset and sunrise are sub-entries here, while WNIDayGSon keeps its own sunset and sunrise
     * as plain Strings. The two sources are separate, and nothing in these classes reconciles
     * them.
     */
    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon sunset;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon sunrise;


    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getSunrise() {
        return sunrise;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getSunset() {
        return sunset;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getUvi() {
        return uvi;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getHumi() {
        return humi;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getWspd() {
        return wspd;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getWdir() {
        return wdir;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getVisi() {
        return visi;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getPm10() {
        return pm10;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getPm25() {
        return pm25;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNISubDataGSon getKhai() {
        return khai;
    }
}

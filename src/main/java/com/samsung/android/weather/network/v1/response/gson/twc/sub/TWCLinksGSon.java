/*
 * Gson binding for three string fields read from the web, webForecastHourly and webForecastDaily10
 * keys, with plain getters and setters and no checks.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLinksGSon {

    /**
     * The NonNull marks are lint hints only; Gson does not enforce them, so if any of these three
     * keys is missing from the JSON, its field stays null.
     */
    @Expose
    @SerializedName("web")
    @NonNull
    private String web;

    @Expose
    @SerializedName("webForecastHourly")
    @NonNull
    private String webForecastHourly;

    @Expose
    @SerializedName("webForecastDaily10")
    @NonNull
    private String webForecastDaily10;

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getWebForecastHourly() {
        return webForecastHourly;
    }

    public void setWebForecastHourly(String webForecastHourly) {
        this.webForecastHourly = webForecastHourly;
    }

    public String getWebForecastDaily10() {
        return webForecastDaily10;
    }

    public void setWebForecastDaily10(String webForecastDaily10) {
        this.webForecastDaily10 = webForecastDaily10;
    }

}

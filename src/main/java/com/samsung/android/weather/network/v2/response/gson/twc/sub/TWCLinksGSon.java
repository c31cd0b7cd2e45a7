/*
 * Gson maps a set of web link strings from the reply onto this holder, each read and replaced
 * through a plain getter and setter. The @NonNull marks are lint hints only and Gson does not
 * check them, so a missing key leaves web, webForecastHourly or webForecastDaily10 null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLinksGSon {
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

    /**
     * webRadar and webAllergy start as empty strings, so a reply without these keys still yields
     * non-null values; an explicit JSON null for the key overwrites them with null.
     */
    @Expose
    @SerializedName("webRadar")
    @NonNull
    private String webRadar = "";

    @Expose
    @SerializedName("webAllergy")
    @NonNull
    private String webAllergy = "";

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

    public String getWebRadar() {
        return webRadar;
    }

    public void setWebRadar(String webRadar) {
        this.webRadar = webRadar;
    }

    public String getWebAllergy() {
        return webAllergy;
    }

    public void setWebAllergy(String webAllergy) {
        this.webAllergy = webAllergy;
    }

}

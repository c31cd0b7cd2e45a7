/*
 * Gson maps the hourly forecast reply onto this holder: one metadata block and a list of per-hour
 * entries.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCHourlyForecastGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts as an empty list, so a reply lacking the key still yields a list rather than null; an
     * explicit JSON null for the key replaces it with null.
     */
    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastHourGSon> forecasts = new ArrayList<>();

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns the held list itself, so a caller's edits change this object's state.
     */
    public List<TWCForecastHourGSon> getTWCForecastHourGSons() {
        return forecasts;
    }

    public void setTWCForecastHourGSons(List<TWCForecastHourGSon> forecasts) {
        this.forecasts = forecasts;
    }

}

/*
 * Gson binding for an hourly-forecast response: one metadata object plus a list of per-hour
 * TWCForecastHourGSon entries, read from the JSON keys named in the annotations.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCHourlyForecastGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastHourGSon> forecasts = new ArrayList<TWCForecastHourGSon>();

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns the held list itself, not a copy, so edits by the caller change this object; it is
     * empty when the forecasts key was absent.
     */
    public List<TWCForecastHourGSon> getTWCForecastHourGSons() {
        return forecasts;
    }

    public void setTWCForecastHourGSons(List<TWCForecastHourGSon> forecasts) {
        this.forecasts = forecasts;
    }

}

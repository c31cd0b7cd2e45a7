/*
 * Gson binding that wraps a metadata object and a list of per-hour forecast entries, read by
 * reflection from the keys "metadata" and "forecasts".
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCHourlyForecastGSon {

    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    /**
     * Starts empty, so a missing "forecasts" key yields an empty list; the setter stores the given
     * list itself, not a copy.
     */
    @SerializedName("forecasts")
    @Expose
    private List<TWCForecastHourGSon> forecasts = new ArrayList<>();

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public List<TWCForecastHourGSon> getTWCForecastHourGSons() { return forecasts; }
    public void setTWCForecastHourGSons(List<TWCForecastHourGSon> forecasts) { this.forecasts = forecasts; }
}

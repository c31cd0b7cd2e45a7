/*
 * Top-level Gson mapping for a daily forecast response: one metadata object plus a list of per-day
 * TWCForecastDayGSon entries, each of which holds its own day and night TWCDaynNightGSon parts.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCDailyForecastGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts as an empty list, so a response without "forecasts" yields no entries instead of
     * null, because Gson builds this class through its default constructor.
     */
    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastDayGSon> forecasts = new ArrayList<>();


    /**
     * @return The metadata
     */
    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    /**
     * @param metadata The metadata
     */
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    /**
     * @return The forecasts
     */
    public List<TWCForecastDayGSon> getTWCForecastGSons() {
        // Returns the stored list itself, so changes made through it alter this object.
        return forecasts;
    }

    /**
     * @param forecasts The forecasts
     */
    public void setTWCForecastGSons(List<TWCForecastDayGSon> forecasts) {
        this.forecasts = forecasts;
    }

}

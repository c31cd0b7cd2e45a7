/*
 * Holds a daily forecast block, metadata plus per-day forecasts, filled by Gson from the matching
 * keys.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCDailyForecastGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts as an empty list, so a block without forecasts iterates as zero days instead of
     * throwing; the getter hands back this list itself.
     */
    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastDayGSon> forecasts = new ArrayList<>();

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public List<TWCForecastDayGSon> getTWCForecastGSons() {
        return forecasts;
    }

    public void setTWCForecastGSons(List<TWCForecastDayGSon> forecasts) {
        this.forecasts = forecasts;
    }
}

/*
 * Gson binding for a daily-forecast response: one metadata object plus a list of per-day
 * TWCForecastDayGSon entries, each filled from the JSON key named in its annotation.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCDailyForecastGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    /**
     * Starts as an empty list, so a response with no forecasts key still yields a non-null list
     * from the getter.
     */
    @Expose
    @SerializedName("forecasts")
    private List<TWCForecastDayGSon> forecasts = new ArrayList<TWCForecastDayGSon>();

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

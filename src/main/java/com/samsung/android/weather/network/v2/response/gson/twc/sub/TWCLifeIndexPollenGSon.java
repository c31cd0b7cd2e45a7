/*
 * Gson maps the pollen reply onto this holder: a metadata block and the pollenForecast12hour
 * object, each null when its key is missing.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexPollenGSon {
    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    /**
     * Gson matches keys case-sensitively, so a reply spelling it differently, such as
     * pollenForecast12Hour, leaves this field null.
     */
    @Expose
    @SerializedName("pollenForecast12hour")
    private TWCPollenForecast12HourGSon pollenForecast12hour;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public TWCPollenForecast12HourGSon getTWCPollenForecast12HourGSon() {
        return pollenForecast12hour;
    }

    public void setTWCPollenForecast12HourGSon(TWCPollenForecast12HourGSon pollenForecast12hour) {
        this.pollenForecast12hour = pollenForecast12hour;
    }
}

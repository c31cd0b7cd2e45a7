/*
 * Gson maps the run weather reply onto this holder: a metadata block and the runWeatherIndex1hour
 * object, each null when its key is missing.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexRunGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    @Expose
    @SerializedName("runWeatherIndex1hour")
    private TWCRunWeatherIndex1HourGSon runWeatherIndex1hour;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public TWCRunWeatherIndex1HourGSon getTWCRunWeatherIndex1HourGSon() {
        return runWeatherIndex1hour;
    }

    /**
     * Accepts null, which clears the stored index; nothing here rejects it.
     */
    public void setTWCRunWeatherIndex1HourGSon(TWCRunWeatherIndex1HourGSon runWeatherIndex1hour) {
        this.runWeatherIndex1hour = runWeatherIndex1hour;
    }

}

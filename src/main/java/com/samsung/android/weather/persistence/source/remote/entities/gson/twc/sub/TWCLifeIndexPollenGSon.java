/*
 * Gson binding that pairs a metadata object with the 12-hour pollen forecast object stored under
 * "pollenForecast12hour".
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexPollenGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    /**
     * Left null when the key is absent; only the nested object's own list fields default to empty
     * lists.
     */
    @SerializedName("pollenForecast12hour")
    @Expose
    private TWCPollenForecast12HourGSon pollenForecast12hour;

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public TWCPollenForecast12HourGSon getTWCPollenForecast12HourGSon() { return pollenForecast12hour; }

    public void setTWCPollenForecast12HourGSon(TWCPollenForecast12HourGSon pollenForecast12hour) { this.pollenForecast12hour = pollenForecast12hour; }

}

/*
 * Gson binding that pairs a metadata object with the hourly run-weather index stored under
 * "runWeatherIndex1hour".
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexRunGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    /**
     * Null when the key is missing, since there is no initializer. The nested class declares no
     * metadata field, so this wrapper's metadata is the only one read for that payload.
     */
    @SerializedName("runWeatherIndex1hour")
    @Expose
    private TWCRunWeatherIndex1HourGSon runWeatherIndex1hour;

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public TWCRunWeatherIndex1HourGSon getTWCRunWeatherIndex1HourGSon() { return runWeatherIndex1hour; }

    public void setTWCRunWeatherIndex1HourGSon(TWCRunWeatherIndex1HourGSon runWeatherIndex1hour) { this.runWeatherIndex1hour = runWeatherIndex1hour; }

}

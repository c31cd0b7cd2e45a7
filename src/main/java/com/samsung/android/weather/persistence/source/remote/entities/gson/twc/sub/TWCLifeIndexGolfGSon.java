/*
 * Gson binding that pairs a metadata object with the hourly golf-index object held under the key
 * "golfIndex1hour".
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexGolfGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    /**
     * No initializer, so this stays null when the key is missing, and callers must null-check it
     * before reading its lists.
     */
    @SerializedName("golfIndex1hour")
    @Expose
    private TWCGolfIndex1HourGSon golfIndex1hour;

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public TWCGolfIndex1HourGSon getTWCGolfIndex1HourGSon() { return golfIndex1hour; }
    public void setTWCGolfIndex1HourGSon(TWCGolfIndex1HourGSon golfIndex1hour) { this.golfIndex1hour = golfIndex1hour; }
}

/*
 * Gson maps the golf index reply onto this holder: a metadata block and one golfIndex1hour object,
 * each null when its key is missing from the JSON.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexGolfGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    @Expose
    @SerializedName("golfIndex1hour")
    private TWCGolfIndex1HourGSon golfIndex1hour;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this holder.
     */
    public TWCGolfIndex1HourGSon getTWCGolfIndex1HourGSon() {
        return golfIndex1hour;
    }

    public void setTWCGolfIndex1HourGSon(TWCGolfIndex1HourGSon golfIndex1hour) {
        this.golfIndex1hour = golfIndex1hour;
    }

}

/*
 * Gson maps the driving difficulty reply onto this holder: a metadata block beside the current
 * index object. Both stay null until the JSON supplies them or a setter runs, so callers must
 * null-check the getters.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexDriveGSon {

    @Expose
    @SerializedName("metadata")
    private TWCMetadataGSon metadata;

    @Expose
    @SerializedName("drivingDifficultyIndexCurrent")
    private TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent;

    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public TWCDrivingDifficultyIndexCurrentGSon getTWCDrivingDifficultyIndexCurrentGSon() {
        return drivingDifficultyIndexCurrent;
    }

    public void setTWCDrivingDifficultyIndexCurrentGSon(TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent) {
        this.drivingDifficultyIndexCurrent = drivingDifficultyIndexCurrent;
    }

}

/*
 * Gson binding that pairs a metadata object with a current driving-difficulty object, each read
 * from the JSON key named in its @SerializedName.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLifeIndexDriveGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    @SerializedName("drivingDifficultyIndexCurrent")
    @Expose
    private TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent;

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public TWCDrivingDifficultyIndexCurrentGSon getTWCDrivingDifficultyIndexCurrentGSon() { return drivingDifficultyIndexCurrent; }
    public void setTWCDrivingDifficultyIndexCurrentGSon(TWCDrivingDifficultyIndexCurrentGSon drivingDifficultyIndexCurrent) { this.drivingDifficultyIndexCurrent = drivingDifficultyIndexCurrent; }
}

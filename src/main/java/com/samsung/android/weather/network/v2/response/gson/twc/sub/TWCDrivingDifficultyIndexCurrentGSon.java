/*
 * Holds one driving-difficulty reading that Gson binds from a JSON object with camelCase keys,
 * with a plain getter and setter per field and no checks or conversion.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other response classes, no field here has a nullness annotation; each String is null
 * whenever its key is missing.
 */
public class TWCDrivingDifficultyIndexCurrentGSon {
    /**
     * Kept as long so large values parse without overflow; obsTimeLocal holds text from a separate
     * key and is not derived from it.
     */
    @SerializedName("obsTime")
    @Expose
    private long obsTime;
    @SerializedName("obsTimeLocal")
    @Expose
    private String obsTimeLocal;
    @SerializedName("dow")
    @Expose
    private String dow;
    @SerializedName("dayInd")
    @Expose
    private String dayInd;
    /**
     * Primitive int: a missing or null drivingDifficultyIndex reads 0, the same as a real 0.
     * drivingDifficultyCategory is read separately and never computed from it.
     */
    @SerializedName("drivingDifficultyIndex")
    @Expose
    private int drivingDifficultyIndex;
    @SerializedName("drivingDifficultyCategory")
    @Expose
    private String drivingDifficultyCategory;

    public long getObsTime() {
        return obsTime;
    }

    public void setObsTime(long obsTime) {
        this.obsTime = obsTime;
    }

    public String setObsTimeLocal() {
        return obsTimeLocal;
    }

    public void setObsTimeLocal(String obsTimeLocal) {
        this.obsTimeLocal = obsTimeLocal;
    }

    public String getDow() {
        return dow;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public String getDayInd() {
        return dayInd;
    }

    public void setDayInd(String dayInd) {
        this.dayInd = dayInd;
    }

    public int getDrivingDifficultyIndex() {
        return drivingDifficultyIndex;
    }

    public void setDrivingDifficultyIndex(int drivingDifficultyIndex) {
        this.drivingDifficultyIndex = drivingDifficultyIndex;
    }

    public String getDrivingDifficultyCategory() {
        return drivingDifficultyCategory;
    }

    public void setDrivingDifficultyCategory(String drivingDifficultyCategory) {
        this.drivingDifficultyCategory = drivingDifficultyCategory;
    }
}

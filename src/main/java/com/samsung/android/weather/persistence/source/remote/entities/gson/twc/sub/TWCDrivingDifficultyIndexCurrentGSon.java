/*
 * Gson mapping for one current driving-difficulty observation: a numeric time, a local time
 * string, day fields, and an index with its category text. Gson writes the private fields directly
 * and does not call the setters.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCDrivingDifficultyIndexCurrentGSon {

    /**
     * Held as a long; Gson reads it with nextLong, which also parses a numeric string and rejects
     * a value that is not a whole number.
     */
    @Expose
    @SerializedName("obsTime")
    private long obsTime;
    @Expose
    @SerializedName("obsTimeLocal")
    private String obsTimeLocal;
    @Expose
    @SerializedName("dow")
    private String dow;
    @Expose
    @SerializedName("dayInd")
    private String dayInd;
    @Expose
    @SerializedName("drivingDifficultyIndex")
    private int drivingDifficultyIndex;
    @Expose
    @SerializedName("drivingDifficultyCategory")
    private String drivingDifficultyCategory;

    public long getObsTime() {
        return obsTime;
    }

    public void setObsTime(long obsTime) {
        this.obsTime = obsTime;
    }

    /**
     * Takes no argument and returns obsTimeLocal unchanged; it is the only method in this class
     * that reads that field.
     */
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

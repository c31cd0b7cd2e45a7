package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Column-oriented Gson holder: each list holds one value per forecast hour, and index i across all
 * lists describes the same hour.
 */
public class TWCRunWeatherIndex1HourGSon {

    /**
     * The empty list default survives only when the key is absent; an explicit JSON null sets the
     * field to null.
     */
    @SerializedName("fcstValid")                                    @Expose private List<Long> fcstValid = new ArrayList<>();
    @SerializedName("fcstValidLocal")                               @Expose private List<String> fcstValidLocal = new ArrayList<>();
    @SerializedName("num")                                          @Expose private List<Integer> num = new ArrayList<>();
    @SerializedName("dow")                                          @Expose private List<String> dow = new ArrayList<>();
    /**
     * Entries may be null, as the getter notes.
     */
    @SerializedName("dayInd")                                       @Expose private List<String> dayInd = new ArrayList<>();
    /**
     * Boxed Integer items can be null; unboxing one throws NullPointerException.
     */
    @SerializedName("longRunWeatherIndex")                          @Expose private List<Integer> longRunWeatherIndex = new ArrayList<>();
    @SerializedName("longRunWeatherCategory")                       @Expose private List<String> longRunWeatherCategory = new ArrayList<>();
    /**
     * Lists are parsed separately and may differ in length, so check each size before reading
     * index i.
     */
    @SerializedName("shortRunWeatherIndex")                          @Expose private List<Integer> shortRunWeatherIndex = new ArrayList<>();
    @SerializedName("shortRunWeatherCategory")                       @Expose private List<String> shortRunWeatherCategory = new ArrayList<>();


    /** The forecast hour time, epoch value
     * @return The fcstValid*/
    public List<Long> getFcstValid() {
        return fcstValid;
    }

    /** The forecast hour time, epoch value
     * @param fcstValid The fcstValid*/
    public void setFcstValid(List<Long> fcstValid) {
        // Keeps the passed list itself, not a copy, so outside changes to it are visible here.
        this.fcstValid = fcstValid;
    }
    /** The forecast hour time, local
     * @return The fcstValidLocal*/
    public List<String> getFcstValidLocal() {
        return fcstValidLocal;
    }

    /** The forecast hour time, local
     * @param fcstValidLocal The fcstValidLocal*/
    public void setFcstValidLocal(List<String> fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    /** The day of week of the forecast hour
     * @return The dow*/
    public List<String> getDow() {
        return dow;
    }

    /** The day of week of the forecast hour
     * @param dow The dow*/
    public void setDow(List<String> dow) {
        this.dow = dow;
    }

    /** The numeric digit indicating the sequence of this forecast in a forecast set
     * @return The num*/
    public List<Integer> getNum() {
        return num;
    }

    /** The numeric digit indicating the sequence of this forecast in a forecast set
     * @param num The num*/
    public void setNum(List<Integer> num) {
        this.num = num;
    }
    /**  Temporal Indicator for Day or Night: D = Day, N = Night,  - null
     * @return The dayInd*/
    public List<String> getDayInd() {
        return dayInd;
    }

    /**  Temporal Indicator for Day or Night: D = Day, N = Night,  - null
     * @param dayInd The dayInd*/
    public void setDayInd(List<String> dayInd) {
        this.dayInd = dayInd;
    }
    /** Running Weather Long Category
     * @return The longRunWeatherCategory*/
    public List<String> getLongRunWeatherCategory() {
        return longRunWeatherCategory;
    }
    /** Running Weather Long Category
     * @param longRunWeatherCategory The longRunWeatherCategory*/
    public void setLongRunWeatherCategory(List<String> longRunWeatherCategory) {
        this.longRunWeatherCategory = longRunWeatherCategory;
    }
    /** A value from 0 - 10 indicating the weather impacts on a long running run session
     * @return The longRunWeatherIndex*/
    public List<Integer> getLongRunWeatherIndex() {
        return longRunWeatherIndex;
    }
    /** A value from 0 - 10 indicating the weather impacts on a long running run session
     * @param longRunWeatherIndex The longRunWeatherIndex*/
    public void setLongRunWeatherIndex(List<Integer> longRunWeatherIndex) {
        this.longRunWeatherIndex = longRunWeatherIndex;
    }
    /** Running Weather category of short or fast running
     * @return The shortRunWeatherCategory*/
    public List<String> getShortRunWeatherCategory() {
        return shortRunWeatherCategory;
    }
    /** Running Weather category of short or fast running
     * @param shortRunWeatherCategory The shortRunWeatherCategory*/
    public void setShortRunWeatherCategory(List<String> shortRunWeatherCategory) {
        this.shortRunWeatherCategory = shortRunWeatherCategory;
    }
    /** A value from 0 - 10 indicating the weather impacts on a short running run session
     * @return The shortRunWeatherIndex*/
    public List<Integer> getShortRunWeatherIndex() {
        return shortRunWeatherIndex;
    }
    /** A value from 0 - 10 indicating the weather impacts on a short running run session
     * @param shortRunWeatherIndex The shortRunWeatherIndex*/
    public void setShortRunWeatherIndex(List<Integer> shortRunWeatherIndex) {
        this.shortRunWeatherIndex = shortRunWeatherIndex;
    }
}

package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Column-oriented Gson holder: each list holds one value per 12-hour daypart, and index i across
 * all lists describes the same daypart.
 */
public class TWCPollenForecast12HourGSon {

    /**
     * Not initialised, so this stays null when the response omits metadata.
     */
    @SerializedName("metadata")                                     @Expose private TWCMetadataGSon metadata;
    /**
     * The empty list default stands only when the key is absent; a JSON null replaces it with
     * null, so callers should still null-check.
     */
    @SerializedName("fcstValid")                                    @Expose private List<Long> fcstValid = new ArrayList<>();
    @SerializedName("fcstValidLocal")                               @Expose private List<String> fcstValidLocal = new ArrayList<>();
    @SerializedName("num")                                          @Expose private List<Integer> num = new ArrayList<>();
    /**
     * Entries may be null, as the getter notes, so per-index reads must allow it.
     */
    @SerializedName("dayInd")                                       @Expose private List<String> dayInd = new ArrayList<>();
    @SerializedName("daypartName")                                  @Expose private List<String> daypartName = new ArrayList<>();
    @SerializedName("grassPollenCategory")                          @Expose private List<String> grassPollenCategory = new ArrayList<>();
    /**
     * Boxed Integer entries allow null items inside the list; unboxing one throws
     * NullPointerException.
     */
    @SerializedName("grassPollenIndex")                             @Expose private List<Integer> grassPollenIndex = new ArrayList<>();
    @SerializedName("ragweedPollenCategory")                        @Expose private List<String> ragweedPollenCategory = new ArrayList<>();
    @SerializedName("ragweedPollenIndex")                           @Expose private List<Integer> ragweedPollenIndex = new ArrayList<>();
    /**
     * Lists are independent; nothing checks they share one length, so bounds-check each before
     * indexing by the same i.
     */
    @SerializedName("treePollenCategory")                           @Expose private List<String> treePollenCategory = new ArrayList<>();
    @SerializedName("treePollenIndex")                              @Expose private List<Integer> treePollenIndex = new ArrayList<>();



    /** TWC meta data
     *  @return The metadata */
    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    /** TWC meta data
     * @param metadata The metadata */
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    /** Valid time of the 12 hour daypart, epoch value
     * @return The fcstValid*/
    public List<Long> getFcstValid() {
        return fcstValid;
    }

    /** Valid time of the 12 hour daypart, epoch value
     * @param fcstValid The fcstValid*/
    public void setFcstValid(List<Long> fcstValid) {
        // Stores the caller's list reference directly, so later changes to that list show through
        // this object.
        this.fcstValid = fcstValid;
    }
    /** Valid time of the 12 hour daypart, local
     * @return The fcstValidLocal*/
    public List<String> getFcstValidLocal() {
        return fcstValidLocal;
    }

    /** Valid time of the 12 hour daypart, local
     * @param fcstValidLocal The fcstValidLocal*/
    public void setFcstValidLocal(List<String> fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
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
    /** The name of the forecast day part
     * @return The daypartName*/
    public List<String> getDaypartName() {
        return daypartName;
    }

    /** The name of the forecast day part
     * @param daypartName The daypartName*/
    public void setDaypartName(List<String> daypartName) {
        this.daypartName = daypartName;
    }
    /** Grass pollen category
     * @return The grassPollenCategory*/
    public List<String> getGrassPollenCategory() {
        return grassPollenCategory;
    }

    /** Grass pollen category
     * @param grassPollenCategory The grassPollenCategory*/
    public void setGrassPollenCategory(List<String> grassPollenCategory) {
        this.grassPollenCategory = grassPollenCategory;
    }
    /** Grass pollen index (0-12)
     * @return The grassPollenIndex*/
    public List<Integer> getGrassPollenIndex() {
        return grassPollenIndex;
    }

    /** Grass pollen index (0-12)
     * @param grassPollenIndex The grassPollenIndex*/
    public void setGrassPollenIndex(List<Integer> grassPollenIndex) {
        this.grassPollenIndex = grassPollenIndex;
    }

    /** Tree Pollen Index (0-12)
     * @return The treePollenIndex*/
    public List<Integer> getTreePollenIndex() {
        return treePollenIndex;
    }

    /** Tree Pollen Index (0-12)
     * @param treePollenIndex The treePollenIndex*/
    public void setTreePollenIndex(List<Integer> treePollenIndex) {
        this.treePollenIndex = treePollenIndex;
    }
    /** Tree pollen category
     * @return The treePollenCategory*/
    public List<String> getTreePollenCategory() {
        return treePollenCategory;
    }

    /** Tree pollen category
     * @param treePollenCategory The treePollenCategory*/
    public void setTreePollenCategory(List<String> treePollenCategory) {
        this.treePollenCategory = treePollenCategory;
    }
    /** Ragweed pollen category
     * @return The ragweedPollenCategory*/
    public List<String> getRagweedPollenCategory() {
        return ragweedPollenCategory;
    }

    /** Ragweed pollen category
     * @param ragweedPollenCategory The ragweedPollenCategory*/
    public void setRagweedPollenCategory(List<String> ragweedPollenCategory) {
        this.ragweedPollenCategory = ragweedPollenCategory;
    }
    /** Ragweed pollen index (0-12)
     * @return The ragweedPollenIndex*/
    public List<Integer> getRagweedPollenIndex() {
        return ragweedPollenIndex;
    }

    /** Ragweed pollen index (0-12)
     * @param ragweedPollenIndex The ragweedPollenIndex*/
    public void setRagweedPollenIndex(List<Integer> ragweedPollenIndex) {
        this.ragweedPollenIndex = ragweedPollenIndex;
    }
}

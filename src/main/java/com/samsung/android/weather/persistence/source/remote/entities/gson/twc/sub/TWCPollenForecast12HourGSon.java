/*
 * Gson binding for a 12-hour pollen forecast laid out as separate lists, one per JSON key. The
 * lists cover forecast times, day indicators, daypart names, and index and category values for
 * grass, ragweed and tree pollen. Gson fills each field by reflection: a list whose key is missing
 * keeps its empty ArrayList initializer, and the metadata object stays null. Getters hand back the
 * stored list and setters store the given one, so a caller that mutates a returned list changes
 * this object's state.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCPollenForecast12HourGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

    /**
     * Holds Long values, unlike the String list fcstValidLocal beside it; Gson fails the parse if
     * an element cannot be read as a number.
     */
    @SerializedName("fcstValid")
    @Expose
    private List<Long> fcstValid = new ArrayList<>();

    @SerializedName("fcstValidLocal")
    @Expose
    private List<String> fcstValidLocal = new ArrayList<>();

    @SerializedName("num")
    @Expose
    private List<Integer> num = new ArrayList<>();

    @SerializedName("dayInd")
    @Expose
    private List<String> dayInd = new ArrayList<>();

    @SerializedName("daypartName")
    @Expose
    private List<String> daypartName = new ArrayList<>();

    /**
     * Each pollen type has a category list of strings and an index list of integers under separate
     * keys. Nothing here checks that these two lists, or any two lists, have the same length.
     */
    @SerializedName("grassPollenCategory")
    @Expose
    private List<String> grassPollenCategory = new ArrayList<>();

    @SerializedName("grassPollenIndex")
    @Expose
    private List<Integer> grassPollenIndex = new ArrayList<>();

    @SerializedName("ragweedPollenCategory")
    @Expose
    private List<String> ragweedPollenCategory = new ArrayList<>();

    @SerializedName("ragweedPollenIndex")
    @Expose
    private List<Integer> ragweedPollenIndex = new ArrayList<>();

    @SerializedName("treePollenCategory")
    @Expose
    private List<String> treePollenCategory = new ArrayList<>();

    @SerializedName("treePollenIndex")
    @Expose
    private List<Integer> treePollenIndex = new ArrayList<>();

    public TWCMetadataGSon getTWCMetadataGSon() {return metadata;}
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {this.metadata = metadata;}

    public List<Long> getFcstValid() {return fcstValid;}
    public void setFcstValid(List<Long> fcstValid) {this.fcstValid = fcstValid;}

    public List<String> getFcstValidLocal() {return fcstValidLocal;}
    public void setFcstValidLocal(List<String> fcstValidLocal) {this.fcstValidLocal = fcstValidLocal;}

    public List<Integer> getNum() {return num;}
    public void setNum(List<Integer> num) {this.num = num;}

    public List<String> getDayInd() {return dayInd;}
    public void setDayInd(List<String> dayInd) {this.dayInd = dayInd;}

    public List<String> getDaypartName() {return daypartName;}
    public void setDaypartName(List<String> daypartName) {this.daypartName = daypartName;}

    public List<String> getGrassPollenCategory() {return grassPollenCategory;}
    public void setGrassPollenCategory(List<String> grassPollenCategory) {this.grassPollenCategory = grassPollenCategory;}

    public List<Integer> getGrassPollenIndex() {return grassPollenIndex;}
    public void setGrassPollenIndex(List<Integer> grassPollenIndex) {this.grassPollenIndex = grassPollenIndex;}

    /**
     * Accessor order does not follow field order. Gson ignores methods, so this order has no
     * effect on parsing.
     */
    public List<Integer> getTreePollenIndex() {return treePollenIndex;}
    public void setTreePollenIndex(List<Integer> treePollenIndex) {this.treePollenIndex = treePollenIndex;}

    public List<String> getTreePollenCategory() {return treePollenCategory;}
    public void setTreePollenCategory(List<String> treePollenCategory) {this.treePollenCategory = treePollenCategory;}

    public List<String> getRagweedPollenCategory() {return ragweedPollenCategory;}
    public void setRagweedPollenCategory(List<String> ragweedPollenCategory) {this.ragweedPollenCategory = ragweedPollenCategory;}

    public List<Integer> getRagweedPollenIndex() {return ragweedPollenIndex;}
    public void setRagweedPollenIndex(List<Integer> ragweedPollenIndex) { this.ragweedPollenIndex = ragweedPollenIndex;}
}

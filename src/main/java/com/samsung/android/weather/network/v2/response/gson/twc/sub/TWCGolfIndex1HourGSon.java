/*
 * Holds an hourly golf-index response in column form. Gson reads metadata as one TWCMetadataGSon
 * and each other key as its own JSON array into a List. Each list starts as an empty ArrayList, so
 * a response without that key leaves it empty. An explicit JSON null replaces it with null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCGolfIndex1HourGSon {
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;
    /**
     * Nothing checks that the lists have equal length; a caller reading entry i across fcstValid,
     * golfIndex and the rest must check each list's size.
     */
    @SerializedName("fcstValid")
    @Expose
    private List<Long> fcstValid = new ArrayList<Long>();
    @SerializedName("fcstValidLocal")
    @Expose
    private List<String> fcstValidLocal = new ArrayList<String>();
    @SerializedName("num")
    @Expose
    private List<Integer> num = new ArrayList<Integer>();
    @SerializedName("dow")
    @Expose
    private List<String> dow = new ArrayList<String>();
    @SerializedName("dayInd")
    @Expose
    private List<String> dayInd = new ArrayList<String>();
    /**
     * Boxed elements: a null inside the JSON array becomes a null entry, which throws
     * NullPointerException if unboxed to int.
     */
    @SerializedName("golfIndex")
    @Expose
    private List<Integer> golfIndex = new ArrayList<Integer>();
    @SerializedName("golfCategory")
    @Expose
    private List<String> golfCategory = new ArrayList<String>();

    /**
     * The accessor names differ from the field name, which does not affect parsing because Gson
     * binds the field by its "metadata" key.
     */
    public TWCMetadataGSon getTWCMetadataGSon() {
        return metadata;
    }

    public void setTWCMetadataGSon(TWCMetadataGSon metadata) {
        this.metadata = metadata;
    }

    public List<Long> getFcstValid() {
        return fcstValid;
    }

    /**
     * Stores the given list itself without copying, so later changes the caller makes to that list
     * show up here.
     */
    public void setFcstValid(List<Long> fcstValid) {
        this.fcstValid = fcstValid;
    }

    public List<String> getFcstValidLocal() {
        return fcstValidLocal;
    }

    public void setFcstValidLocal(List<String> fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public List<String> getDow() {
        return dow;
    }

    public void setDow(List<String> dow) {
        this.dow = dow;
    }

    public List<Integer> getNum() {
        return num;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public List<String> getDayInd() {
        return dayInd;
    }

    public void setDayInd(List<String> dayInd) {
        this.dayInd = dayInd;
    }

    public List<String> getGolfCategory() {
        return golfCategory;
    }

    public void setGolfCategory(List<String> golfCategory) {
        this.golfCategory = golfCategory;
    }

    public List<Integer> getGolfIndex() {
        return golfIndex;
    }

    public void setGolfIndex(List<Integer> golfIndex) {
        this.golfIndex = golfIndex;
    }
}

/*
 * Gson binding for an hourly run-weather index stored as separate lists: forecast times, day
 * fields, and an index list and a category list for each of the long and short run variants.
 * Unlike the golf and pollen bindings in this package, it declares no metadata field, so Gson
 * skips any "metadata" key in its JSON object. Every list starts as an empty ArrayList, so a
 * missing key yields an empty list while an explicit JSON null yields null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCRunWeatherIndex1HourGSon {

    @SerializedName("fcstValid")
    @Expose
    private List<Long> fcstValid = new ArrayList<>();

    @SerializedName("fcstValidLocal")
    @Expose
    private List<String> fcstValidLocal = new ArrayList<>();

    @SerializedName("num")
    @Expose
    private List<Integer> num = new ArrayList<>();

    @SerializedName("dow")
    @Expose
    private List<String> dow = new ArrayList<>();

    @SerializedName("dayInd")
    @Expose
    private List<String> dayInd = new ArrayList<>();

    /**
     * Holds Integer elements; a JSON value that cannot be read as an int makes Gson fail the whole
     * parse rather than skip the entry.
     */
    @SerializedName("longRunWeatherIndex")
    @Expose
    private List<Integer> longRunWeatherIndex = new ArrayList<>();

    @SerializedName("longRunWeatherCategory")
    @Expose
    private List<String> longRunWeatherCategory = new ArrayList<>();

    /**
     * The short and long variants are independent lists, and no code here relates their sizes to
     * fcstValid.
     */
    @SerializedName("shortRunWeatherIndex")
    @Expose
    private List<Integer> shortRunWeatherIndex = new ArrayList<>();

    @SerializedName("shortRunWeatherCategory")
    @Expose
    private List<String> shortRunWeatherCategory = new ArrayList<>();

    /**
     * Setters replace the list reference without copying, so later changes the caller makes to
     * that list show through the getters.
     */
    public List<Long> getFcstValid() {return fcstValid;}
    public void setFcstValid(List<Long> fcstValid) {this.fcstValid = fcstValid;}

    public List<String> getFcstValidLocal() {return fcstValidLocal;}
    public void setFcstValidLocal(List<String> fcstValidLocal) {this.fcstValidLocal = fcstValidLocal;}

    public List<String> getDow() {return dow;}
    public void setDow(List<String> dow) {this.dow = dow;}

    public List<Integer> getNum() {return num;}
    public void setNum(List<Integer> num) {this.num = num;}

    public List<String> getDayInd() {return dayInd;}
    public void setDayInd(List<String> dayInd) {this.dayInd = dayInd;}

    public List<String> getLongRunWeatherCategory() {return longRunWeatherCategory;}
    public void setLongRunWeatherCategory(List<String> longRunWeatherCategory) {this.longRunWeatherCategory = longRunWeatherCategory;}

    public List<Integer> getLongRunWeatherIndex() {return longRunWeatherIndex;}
    public void setLongRunWeatherIndex(List<Integer> longRunWeatherIndex) {this.longRunWeatherIndex = longRunWeatherIndex;}

    public List<String> getShortRunWeatherCategory() {return shortRunWeatherCategory;}
    public void setShortRunWeatherCategory(List<String> shortRunWeatherCategory) {this.shortRunWeatherCategory = shortRunWeatherCategory;}

    public List<Integer> getShortRunWeatherIndex() {return shortRunWeatherIndex;}
    public void setShortRunWeatherIndex(List<Integer> shortRunWeatherIndex) {this.shortRunWeatherIndex = shortRunWeatherIndex;}
}

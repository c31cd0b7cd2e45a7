/*
 * Gson binding for an hourly golf-index payload. Gson fills the private fields by reflection from
 * the JSON keys named in @SerializedName, and the getters and setters let the rest of the code
 * read or replace them. Each list field starts as an empty ArrayList, so a key missing from the
 * JSON leaves an empty list rather than null, while an explicit JSON null overwrites it with null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCGolfIndex1HourGSon {
    /**
     * Nested object with no initializer, so it stays null when the "metadata" key is absent.
     */
    @SerializedName("metadata")
    @Expose
    private TWCMetadataGSon metadata;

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
     * Nothing here ties this list's length to fcstValid or the other lists, so code that pairs
     * entries by index must check sizes first.
     */
    @SerializedName("golfIndex")
    @Expose
    private List<Integer> golfIndex = new ArrayList<>();

    @SerializedName("golfCategory")
    @Expose
    private List<String> golfCategory = new ArrayList<>();

    public TWCMetadataGSon getTWCMetadataGSon() { return metadata; }
    public void setTWCMetadataGSon(TWCMetadataGSon metadata) { this.metadata = metadata; }

    public List<Long> getFcstValid() { return fcstValid; }
    public void setFcstValid(List<Long> fcstValid) { this.fcstValid = fcstValid; }

    public List<String> getFcstValidLocal() { return fcstValidLocal; }
    public void setFcstValidLocal(List<String> fcstValidLocal) { this.fcstValidLocal = fcstValidLocal; }

    public List<String> getDow() { return dow; }
    public void setDow(List<String> dow) { this.dow = dow; }

    public List<Integer> getNum() { return num; }
    public void setNum(List<Integer> num) { this.num = num; }

    public List<String> getDayInd() { return dayInd; }
    public void setDayInd(List<String> dayInd) { this.dayInd = dayInd; }

    public List<String> getGolfCategory() { return golfCategory; }
    public void setGolfCategory(List<String> golfCategory) { this.golfCategory = golfCategory; }

    public List<Integer> getGolfIndex() { return golfIndex; }
    public void setGolfIndex(List<Integer> golfIndex) { this.golfIndex = golfIndex; }
}

/*
 * Holds one brief response: a result string, a region_cnt string and a list of WJPCommonLocalGSon
 * entries. Each field is read and written through a plain getter and setter pair, with no checks
 * or conversion.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.WJPCommonLocalGSon;

import java.util.List;

public class WJPBriefGSon extends GSonBase {
    /**
     * The two strings default to empty and the list defaults to null. A caller must null-check
     * region even when region_cnt holds a value, because nothing here ties the count to the list
     * size.
     */
    String result = "";
    String region_cnt = "";
    List<WJPCommonLocalGSon> region = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRegion_cnt() {
        return region_cnt;
    }

    public void setRegion_cnt(String region_cnt) {
        this.region_cnt = region_cnt;
    }

    public List<WJPCommonLocalGSon> getRegion() {
        return region;
    }

    public void setRegion(List<WJPCommonLocalGSon> region) {
        this.region = region;
    }
}

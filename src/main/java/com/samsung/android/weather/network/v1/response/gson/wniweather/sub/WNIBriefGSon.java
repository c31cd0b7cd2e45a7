/*
 * Holds a brief response with a result string and two separate groupings, region and theme. Each
 * grouping is a list of WNICommonLocalGSon entries with its own count string. Compared with
 * WJPBriefGSon, it adds the theme pair.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wniweather.WNICommonLocalGSon;

import java.util.List;

public class WNIBriefGSon extends GSonBase {
    String result = "";
    /**
     * The counts are Strings that default to empty, not numbers. Calling Integer.parseInt on a
     * count that was never set throws NumberFormatException on the empty default.
     */
    String region_cnt = "";
    String theme_cnt = "";
    /**
     * Both lists start null rather than empty. A response without region or theme leaves that list
     * null, even though its count reads as an empty string.
     */
    List<WNICommonLocalGSon> region = null;
    List<WNICommonLocalGSon> theme = null;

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

    public String getTheme_cnt() {
        return theme_cnt;
    }

    public void setTheme_cnt(String theme_cnt) {
        this.theme_cnt = theme_cnt;
    }

    public List<WNICommonLocalGSon> getRegion() {
        return region;
    }

    public void setRegion(List<WNICommonLocalGSon> region) {
        this.region = region;
    }

    public List<WNICommonLocalGSon> getTheme() {
        return theme;
    }

    public void setTheme(List<WNICommonLocalGSon> theme) {
        this.theme = theme;
    }
}

/*
 * Carries a brief response made of a result string plus two lists of WNICommonLocalGSon entries,
 * region and theme. A count for each list is sent alongside as a string.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import java.util.List;

public class WNIBriefGSon extends GSonBase {
    String result = "";
    /**
     * The counts are kept as the text sent, and nothing here ties them to the sizes of region or
     * theme.
     */
    String region_cnt = "";
    String theme_cnt = "";
    /**
     * Both lists start as null and stay null when their key is absent, so check them before
     * iterating.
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

/*
 * Holds a result, a count and a list of WJPCommonLocalGSon regions behind plain accessors.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

public class WJPBriefGSon extends GSonBase{
    /**
     * Starts empty, like region_cnt, so the getter returns non-null until null is set.
     */
    String result = "";
    /**
     * Kept as text, not a number.
     */
    String region_cnt = "";
    /**
     * Starts null; nothing ties its size to region_cnt.
     */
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

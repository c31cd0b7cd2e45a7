/*
 * Holds a parsed update reply as cnt, ver and a list of WJPRowGSon rows, filled by Gson from keys
 * of the same names.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRowGSon;
import java.util.List;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPDBUpdateGSon extends GSonBase {
    String cnt;

    String ver;

    /**
     * Null when the reply has no row key, and an empty list for []; cnt is separate text and is
     * never checked against this list's size.
     */
    List<com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRowGSon> row;


    public List<com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRowGSon> getRow() {
        return row;
    }

    public String getVer() {
        return ver;
    }

    public String getCnt() {
        return cnt;
    }
}

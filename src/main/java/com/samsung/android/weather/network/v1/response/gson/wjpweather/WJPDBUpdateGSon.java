package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRowGSon;
import java.util.List;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPDBUpdateGSon extends GSonBase {
    String cnt;

    String ver;

    List<WJPRowGSon> row;


    public List<WJPRowGSon> getRow() {
        return row;
    }

    public String getVer() {
        return ver;
    }

    public String getCnt() {
        return cnt;
    }
}

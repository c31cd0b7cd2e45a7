package com.samsung.android.weather.network.v2.response.gson.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNYesterdayGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNCommonLocalGSon extends GSonBase {
    String wspd;

    String wdir;

    WCNYesterdayGSon yesterday;


    public void setYesterday(WCNYesterdayGSon yesterday) {
        this.yesterday = yesterday;
    }

    public String getWdir() {
        return wdir;
    }

    public String getWspd() {
        return wspd;
    }
}

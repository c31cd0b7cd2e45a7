package com.samsung.android.weather.persistence.network.entities.gson.hua;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaSearchGSon extends GSonBase {

    List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon> Cities;


    public List<com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon> getCities() {
        return Cities;
    }

    public void setCities(List<HuaCommonLocalGSon> Cities) {
        this.Cities = Cities;
    }
}

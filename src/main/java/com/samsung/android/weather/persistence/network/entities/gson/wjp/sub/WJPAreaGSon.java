package com.samsung.android.weather.persistence.network.entities.gson.wjp.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WJPAreaGSon extends GSonBase {
    String localizedName;

    String engName;


    public String getEngName() {
        return engName;
    }

    public String getLocalizedName() {
        return localizedName;
    }
}

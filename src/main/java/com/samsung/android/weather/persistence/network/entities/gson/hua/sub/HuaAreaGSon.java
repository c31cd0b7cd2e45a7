package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaAreaGSon extends GSonBase {
    String EnglishName;

    String LocalizedName;


    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }
}

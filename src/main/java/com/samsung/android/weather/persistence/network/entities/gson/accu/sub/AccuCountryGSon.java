package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCountryGSon extends GSonBase {
    String iD;

    String englishName;

    String localizedName;


    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getID() {
        return iD;
    }
}

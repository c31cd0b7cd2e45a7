package com.samsung.android.weather.persistence.network.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuCountryGSon extends GSonBase {
    String ID;

    String EnglishName;

    String LocalizedName;


    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public String getID() {
        return ID;
    }
}

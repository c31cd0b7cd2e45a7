package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuAdministrativeAreaGSon extends GSonBase {
    String englishName;

    String localizedName;

    String iD;


    public String getID() {
        return iD;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getEnglishName() {
        return englishName;
    }
}

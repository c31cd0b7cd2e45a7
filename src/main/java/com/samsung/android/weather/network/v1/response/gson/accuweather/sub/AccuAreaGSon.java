package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a named area (country, administrative area, DMA): its id and names.
 */
public class AccuAreaGSon extends GSonBase {
    String ID;

    String LocalizedName;

    String EnglishName;

    public String getID() {
        return ID;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }
}

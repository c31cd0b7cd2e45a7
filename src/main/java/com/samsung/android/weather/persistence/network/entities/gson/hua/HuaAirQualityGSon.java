package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaAirQualityGSon extends GSonBase {

    double particulateMatter10;

    double particulateMatter2_5;

    int index;


    public int getIndex() {
        return index;
    }

    public double getParticulateMatter2_5() {
        return particulateMatter2_5;
    }

    public double getParticulateMatter10() {
        return particulateMatter10;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

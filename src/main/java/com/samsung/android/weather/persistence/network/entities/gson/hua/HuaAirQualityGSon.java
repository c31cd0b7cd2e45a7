package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaAirQualityGSon extends GSonBase {

    double ParticulateMatter10;

    double ParticulateMatter2_5;

    int Index;


    public int getIndex() {
        return Index;
    }

    public double getParticulateMatter2_5() {
        return ParticulateMatter2_5;
    }

    public double getParticulateMatter10() {
        return ParticulateMatter10;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }
}

package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaDaynNightGSon extends GSonBase {
    String iconPhrase;

    int icon;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon ice;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon snow;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon rain;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon totalLiquid;

    int iceProbability;

    int snowProbability;

    int rainProbability;

    int precipitationProbability;


    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public int getRainProbability() {
        return rainProbability;
    }

    public int getSnowProbability() {
        return snowProbability;
    }

    public int getIceProbability() {
        return iceProbability;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getTotalLiquid() {
        return totalLiquid;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getRain() {
        return rain;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getSnow() {
        return snow;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getIce() {
        return ice;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }
}

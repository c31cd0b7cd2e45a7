package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDaynNightGSon extends GSonBase {
    String longPhrase;

    String iconPhrase;

    int icon;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon ice;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon snow;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon rain;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon totalLiquid;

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

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getTotalLiquid() {
        return totalLiquid;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getRain() {
        return rain;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getSnow() {
        return snow;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getIce() {
        return ice;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public String getLongPhrase() {
        return longPhrase;
    }
}

/*
 * Describes one half of a forecast day and serves as the type of both the Day and Night fields of
 * the daily forecast. It pairs int chances for precipitation, rain, snow and ice with amount
 * objects for total liquid, rain, snow and ice. Each amount object holds a string Value, and the
 * class also keeps an icon number and a short and a long phrase.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class AccuDaynNightGSon extends GSonBase {
    String LongPhrase;

    String IconPhrase;

    int Icon;

    /**
     * Amounts are objects, not numbers: read getIce().getValue() and parse it, checking for null
     * first when the key may be absent.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon Ice;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon Snow;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon Rain;

    com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon TotalLiquid;

    /**
     * The four probability fields are ints; an absent key leaves 0, so a missing chance and a
     * reported 0 read the same.
     */
    int IceProbability;

    int SnowProbability;

    int RainProbability;

    int PrecipitationProbability;


    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public int getIceProbability() {
        return IceProbability;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getRain() {
        return Rain;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getSnow() {
        return Snow;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon getIce() {
        return Ice;
    }

    public int getIcon() {
        return Icon;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public String getLongPhrase() {
        return LongPhrase;
    }
}

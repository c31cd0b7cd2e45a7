/*
 * Carries one half-day of a forecast: an icon number and phrase, four probability integers and
 * four amount blocks for total liquid, rain, snow and ice. Under default Gson naming each field is
 * filled from the JSON key spelled exactly like it, capital letter included, so renaming a field
 * stops that key from being read. The amount blocks are objects and the probabilities are plain
 * ints.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaDaynNightGSon extends GSonBase {
    String IconPhrase;

    /**
     * Primitive int: when the key is absent Gson leaves 0, so an icon of 0 may mean no value was
     * sent.
     */
    int Icon;

    /**
     * The four amount blocks stay null if the response omits them, so callers must check each one
     * before reading its value.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon Ice;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon Snow;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon Rain;

    com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon TotalLiquid;

    /**
     * The four probabilities are ints; a missing key leaves 0, so 0 means either no chance or not
     * sent.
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

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getRain() {
        return Rain;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getSnow() {
        return Snow;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaUnitValueGSon getIce() {
        return Ice;
    }

    public int getIcon() {
        return Icon;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }
}

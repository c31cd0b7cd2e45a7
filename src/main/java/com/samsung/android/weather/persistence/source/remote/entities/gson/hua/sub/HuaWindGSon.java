/*
 * Pairs a HuaDirectionGSon with a HuaSpeedGSon from one JSON object. The speed reaches its number
 * only through HuaSpeedGSon.getMetric(), so a caller walks two or three levels, and any level can
 * be null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaWindGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaDirectionGSon Direction;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaSpeedGSon Speed;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaSpeedGSon getSpeed() {
        return Speed;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaDirectionGSon getDirection() {
        return Direction;
    }
}

package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaWindUnitGSon extends GSonBase {
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitValueGSon speed;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaWindDirectionUnitGSon direction;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaWindDirectionUnitGSon getDirection() {
        return direction;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitValueGSon getSpeed() {
        return speed;
    }
}

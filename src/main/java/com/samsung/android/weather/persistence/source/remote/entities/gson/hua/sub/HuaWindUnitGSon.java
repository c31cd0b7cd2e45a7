/*
 * Unlike HuaWindGSon, holds speed and direction as flat text holders. Speed is a HuaUnitValueGSon
 * exposing a String Value, and Direction is a HuaWindDirectionUnitGSon exposing a String English,
 * so the numbers arrive unparsed.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaWindUnitGSon extends GSonBase {
    /**
     * Both fields stay null when the JSON omits them.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitValueGSon Speed;

    com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaWindDirectionUnitGSon Direction;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaWindDirectionUnitGSon getDirection() {
        return Direction;
    }

    public com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitValueGSon getSpeed() {
        return Speed;
    }
}

/*
 * Pairs a wind direction with a wind speed and serves as the Wind field of
 * HuaCurrentConditionsGSon; hourly entries use HuaWindUnitGSon instead.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class HuaWindGSon extends GSonBase {
    /**
     * Direction and Speed are filled from JSON keys of exactly these names, and each is null when
     * its key is missing, so callers check before use.
     */
    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaDirectionGSon Direction;

    com.samsung.android.weather.persistence.network.entities.gson.hua.HuaSpeedGSon Speed;


    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaSpeedGSon getSpeed() {
        return Speed;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.hua.HuaDirectionGSon getDirection() {
        return Direction;
    }
}

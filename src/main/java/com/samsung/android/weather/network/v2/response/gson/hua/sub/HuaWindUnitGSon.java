/*
 * Combines a wind direction, as HuaWindDirectionUnitGSon, with a speed, as HuaUnitValueGSon; the
 * two are set independently and either may be null.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaWindUnitGSon {
    HuaWindDirectionUnitGSon Direction;
    HuaUnitValueGSon Speed;

    public HuaUnitValueGSon getSpeed() {
        return Speed;
    }

    public void setSpeed(HuaUnitValueGSon speed) {
        Speed = speed;
    }

    public HuaWindDirectionUnitGSon getDirection() {
        return Direction;
    }

    public void setDirection(HuaWindDirectionUnitGSon direction) {
        Direction = direction;
    }
}

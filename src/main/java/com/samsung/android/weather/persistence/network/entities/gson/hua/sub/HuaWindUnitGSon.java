/*
 * Combines a wind speed, given as a value with its unit, and a direction into one wind reading;
 * either part can be null until it is set.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaWindUnitGSon {

    HuaUnitValueGSon Speed;
    HuaWindDirectionUnitGSon Direction;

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

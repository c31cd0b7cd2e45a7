/*
 * Groups three temperature ranges covering the past 6, 12 and 24 hours, each a
 * HuaTemperatureUnitGSon holding a minimum and a maximum; the accessors only store and return
 * references.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaTemperatureSummaryGSon {

    /**
     * Any range absent from the input stays null, so callers must check each one before reading
     * its minimum or maximum.
     */
    HuaTemperatureUnitGSon Past6HourRange;
    HuaTemperatureUnitGSon Past12HourRange;
    HuaTemperatureUnitGSon Past24HourRange;

    public HuaTemperatureUnitGSon getPast6HourRange() {
        return Past6HourRange;
    }

    public void setPast6HourRange(HuaTemperatureUnitGSon past6HourRange) {
        Past6HourRange = past6HourRange;
    }

    public HuaTemperatureUnitGSon getPast12HourRange() {
        return Past12HourRange;
    }

    public void setPast12HourRange(HuaTemperatureUnitGSon past12HourRange) {
        Past12HourRange = past12HourRange;
    }

    public HuaTemperatureUnitGSon getPast24HourRange() {
        return Past24HourRange;
    }

    public void setPast24HourRange(HuaTemperatureUnitGSon past24HourRange) {
        Past24HourRange = past24HourRange;
    }
}

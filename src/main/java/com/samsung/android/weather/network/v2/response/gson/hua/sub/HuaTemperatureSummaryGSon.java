/*
 * Holds three temperature ranges over the past 6, 12 and 24 hours, each a HuaTemperatureUnitGSon
 * with its own minimum and maximum. The ranges are stored independently, so nothing checks that a
 * longer window contains a shorter one, and any of them may be null.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaTemperatureSummaryGSon {
    HuaTemperatureUnitGSon Past12HourRange;
    HuaTemperatureUnitGSon Past24HourRange;
    HuaTemperatureUnitGSon Past6HourRange;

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

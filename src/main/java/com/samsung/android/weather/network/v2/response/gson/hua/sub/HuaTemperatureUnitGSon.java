/*
 * Holds a minimum and a maximum HuaUnitGSon, used as one temperature range in
 * HuaTemperatureSummaryGSon; nothing checks that Minimum is below Maximum.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

public class HuaTemperatureUnitGSon {
    HuaUnitGSon Minimum;
    HuaUnitGSon Maximum;

    public HuaUnitGSon getMinimum() {
        return Minimum;
    }

    public void setMinimum(HuaUnitGSon minimum) {
        Minimum = minimum;
    }

    public HuaUnitGSon getMaximum() {
        return Maximum;
    }

    public void setMaximum(HuaUnitGSon maximum) {
        Maximum = maximum;
    }
}

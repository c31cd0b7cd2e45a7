/*
 * Pairs a minimum and a maximum HuaUnitGSon into one range; either may be null, and nothing here
 * checks that the minimum is the lower value.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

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

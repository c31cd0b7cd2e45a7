/*
 * Holds one measured value with its unit and unit type, all as strings, so a reading keeps its
 * unit beside it; HuaWindUnitGSon uses it for wind speed.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaUnitValueGSon {

    String Value;
    String Unit;
    String UnitType;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String unitType) {
        UnitType = unitType;
    }
}

/*
 * Describes a wind direction three ways: an English label, a degree value and a localized label.
 * All three are strings that callers must parse or choose between.
 */
package com.samsung.android.weather.persistence.network.entities.gson.hua.sub;

public class HuaWindDirectionUnitGSon {

    String English;
    String Degrees;
    String Localized;

    public String getDegrees() {
        return Degrees;
    }

    public void setDegrees(String degrees) {
        Degrees = degrees;
    }

    public String getLocalized() {
        return Localized;
    }

    public void setLocalized(String localized) {
        Localized = localized;
    }

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        English = english;
    }
}

/*
 * Describes one named area with an ID, localized and English names and types, a level and a
 * country ID, with every field a String that has a plain getter and setter. Unlike the top-level
 * Hua types, it does not extend GSonBase, and HuaDetailGSon uses it for its DMA field.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

/**
 * Hua Area common presentation
 */
public class HuaAreaGSon {

    String ID;
    String LocalizedName;
    String EnglishName;
    /**
     * Level is a String, so a caller that needs to order levels must parse them first.
     */
    String Level;
    String LocalizedType;
    String EnglishType;
    String CountryID;

    public String getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so the assignment needs the explicit this.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        LocalizedName = localizedName;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getLocalizedType() {
        return LocalizedType;
    }

    public void setLocalizedType(String localizedType) {
        LocalizedType = localizedType;
    }

    public String getEnglishType() {
        return EnglishType;
    }

    public void setEnglishType(String englishType) {
        EnglishType = englishType;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }
}

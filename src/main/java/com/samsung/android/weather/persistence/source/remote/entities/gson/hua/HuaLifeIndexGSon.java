/*
 * Holds one life index entry: a name and numeric ID, a Value with its Category text and
 * CategoryValue number, two time stamps and two links, each with a plain getter and setter.
 * Entries of this type are collected in the LifeIndices list of HuaLocalWeatherGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Hua life indexes
 */
public class HuaLifeIndexGSon extends GSonBase {
String Name;
    long ID;
    /**
     * Defaults to false when never set.
     */
    boolean Ascending;
    String LocalDateTime;
    /**
     * Kept as a String here, unlike the long EpochDateTime of HuaHourlyForecastGSon, so callers
     * must parse it before any arithmetic.
     */
    String EpochDateTime;
    /**
     * A double that reads as 0.0 when never set, which looks the same as a real zero value.
     */
    double Value;
    String Category;
    int CategoryValue;
    String MobileLink;
    String Link;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so the assignment needs the explicit this.
     */
    public void setID(long ID) {
        this.ID = ID;
    }

    public boolean isAscending() {
        return Ascending;
    }

    public void setAscending(boolean ascending) {
        Ascending = ascending;
    }

    public String getLocalDateTime() {
        return LocalDateTime;
    }

    public void setLocalDateTime(String localDateTime) {
        LocalDateTime = localDateTime;
    }

    public String getEpochDateTime() {
        return EpochDateTime;
    }

    public void setEpochDateTime(String epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public int getCategoryValue() {
        return CategoryValue;
    }

    public void setCategoryValue(int categoryValue) {
        CategoryValue = categoryValue;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public void setMobileLink(String mobileLink) {
        MobileLink = mobileLink;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}

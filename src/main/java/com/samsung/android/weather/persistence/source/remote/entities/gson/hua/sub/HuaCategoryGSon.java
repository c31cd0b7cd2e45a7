/*
 * Holds one named category entry with its value, category text, category value and type, all as
 * Strings with plain accessors. HuaDailyForecastGSon keeps a list of these for air and pollen.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

/**
 * Category Common model
 */
public class HuaCategoryGSon {
    String Name;
    /**
     * Value and CategoryValue are Strings here, while HuaLifeIndexGSon keeps them as a double and
     * an int, so callers must parse any numbers they need.
     */
    String Value;
    String Category;
    String CategoryValue;
    String Type;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCategoryValue() {
        return CategoryValue;
    }

    public void setCategoryValue(String categoryValue) {
        CategoryValue = categoryValue;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}

/*
 * Holds one entry of the theme tab: a place name, its region and category names, plus a key and an
 * id. Callers set each field and read it back; nothing is computed inside.
 */
package com.samsung.android.weather.app.search.entity;

/**
 * A UI entity of the weather screens (fields as their callers set and read them).
 */
public class WXThemeEntity {




    String placeName;


    String id;

    String key;

    /**
     * Region and category are plain strings kept apart from placeName; the class does not join
     * them.
     */
    String regionName;

    String categoryName;


    public String getCategoryName() {
        return categoryName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getKey() {
        return key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public String getPlaceName() {
        return placeName;
    }
}

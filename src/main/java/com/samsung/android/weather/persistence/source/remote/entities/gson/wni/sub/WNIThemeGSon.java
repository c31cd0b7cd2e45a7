/*
 * Wraps a theme response: the category names, plus region and list, which are two lists of
 * WNIThemeCityGSon entries.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WNIThemeGSon extends GSonBase {
    WNIThemeCategoriesGSon category;
    List<WNIThemeCityGSon> region;
    /**
     * region and list share one element type but come from separate keys; an empty or absent one
     * says nothing about the other.
     */
    List<WNIThemeCityGSon> list;

    public WNIThemeCategoriesGSon getCategory() {
        return category;
    }

    /**
     * Returns this for chaining, as setList does; setRegion returns void, so it cannot be chained.
     */
    public WNIThemeGSon setCategory(WNIThemeCategoriesGSon category) {
        this.category = category;
        return this;
    }

    public List<WNIThemeCityGSon> getRegion() {
        return region;
    }

    public void setRegion(List<WNIThemeCityGSon> region) {
        this.region = region;
    }

    public List<WNIThemeCityGSon> getList() {
        return list;
    }

    public WNIThemeGSon setList(List<WNIThemeCityGSon> list) {
        this.list = list;
        return this;
    }
}

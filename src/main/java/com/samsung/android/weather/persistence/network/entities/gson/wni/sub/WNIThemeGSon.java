/*
 * Groups the parts of a theme response: two lists of WNIThemeCityGSon places and one
 * WNIThemeCategoriesGSon. Gson fills them from the JSON keys list, region and category, or callers
 * set them later through the setters.
 */
package com.samsung.android.weather.persistence.network.entities.gson.wni.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WNIThemeGSon extends GSonBase {



    /**
     * Null, not an empty list, when the JSON has no list key.
     */
    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> list;

    List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> region;

    com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCategoriesGSon category;


    public com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCategoriesGSon getCategory() {
        return category;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> getRegion() {
        return region;
    }

    public List<com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon> getList() {
        return list;
    }

    public void setCategory(WNIThemeCategoriesGSon category) {
        this.category = category;
    }

    /**
     * Takes a raw List, so the compiler does not check that the elements are WNIThemeCityGSon
     * objects. getRegion hands back whatever was stored.
     */
    public void setRegion(List region) {
        this.region = region;
    }

    public void setList(List list) {
        this.list = list;
    }
}

/*
 * Pollen forecast held as six lists: for each of grass, tree and ragweed, there is an Integer
 * index list and a String category list. Each list is null when its key is missing, and every
 * getter returns the stored list itself rather than a copy, so changes made by a caller alter this
 * object.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.sub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCPollenForecast12HourGSon extends GSonBase {
    List<String> ragweedPollenCategory;

    /**
     * Elements are boxed, so a null inside the JSON array stays null and unboxing it throws.
     */
    List<Integer> ragweedPollenIndex;

    List<String> treePollenCategory;

    List<Integer> treePollenIndex;

    List<String> grassPollenCategory;

    List<Integer> grassPollenIndex;


    public List<Integer> getGrassPollenIndex() {
        return grassPollenIndex;
    }

    public List<String> getGrassPollenCategory() {
        return grassPollenCategory;
    }

    public List<Integer> getTreePollenIndex() {
        return treePollenIndex;
    }

    public List<String> getTreePollenCategory() {
        return treePollenCategory;
    }

    public List<Integer> getRagweedPollenIndex() {
        return ragweedPollenIndex;
    }

    public List<String> getRagweedPollenCategory() {
        return ragweedPollenCategory;
    }
}

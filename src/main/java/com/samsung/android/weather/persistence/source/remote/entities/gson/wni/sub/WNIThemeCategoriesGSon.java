/*
 * Holds the category names of a theme response as two lists of titles, one Korean and one English,
 * both null when absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

import java.util.List;

public class WNIThemeCategoriesGSon extends GSonBase {
    List<String> middle_nm;
    List<String> emiddle_nm;

    /**
     * Index i here is not checked against index i in emiddle_nm; any pairing relies on the
     * response order.
     */
    public List<String> getMiddle_nm() {
        return middle_nm;
    }

    public void setMiddle_nm(List<String> middle_nm) {
        this.middle_nm = middle_nm;
    }

    public List<String> getEmiddle_nm() {
        return emiddle_nm;
    }

    public void setEmiddle_nm(List<String> emiddle_nm) {
        this.emiddle_nm = emiddle_nm;
    }
}

/*
 * Holds two string lists read from JSON arrays of the same names. They are filled independently,
 * so their lengths can differ, and either one is null if its key is missing.
 */
package com.samsung.android.weather.network.v2.response.gson.wni.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

import java.util.List;

public class WNIThemeCategoriesGSon extends GSonBase {
    List<String> middle_nm;
    List<String> emiddle_nm;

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

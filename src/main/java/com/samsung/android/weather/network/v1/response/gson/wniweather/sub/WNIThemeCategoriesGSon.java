/*
 * Holds two string lists, middle_nm and emiddle_nm, both of which start null.
 */
package com.samsung.android.weather.network.v1.response.gson.wniweather.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

import java.util.List;

public class WNIThemeCategoriesGSon extends GSonBase {
    /**
     * Nothing keeps the two lists the same length. Indexing one list with a position taken from
     * the other can therefore throw IndexOutOfBoundsException.
     */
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

/*
 * Holds the list of big banner entries; the list starts empty, so getData returns a non-null list
 * until setData replaces it.
 */
package com.samsung.android.gearoplugin.cards.discover.bigbanner;

import java.util.ArrayList;
import java.util.List;

public class BigBannerDataPOJO {
    private List<BigBannerData> data = new ArrayList<>();

    public List<BigBannerData> getData() {
        return data;
    }

    public void setData(List<BigBannerData> data) {
        this.data = data;
    }
}

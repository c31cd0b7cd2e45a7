/*
 * Holds a Size string and a list of HuaImageGSon entries; getImages returns that same list
 * instance, or null when it was never set.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import java.util.List;

public class HuaSatelliteGSon {
    List<HuaImageGSon> Images;
    String Size;

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public List<HuaImageGSon> getImages() {
        return Images;
    }

    public void setImages(List<HuaImageGSon> images) {
        Images = images;
    }
}

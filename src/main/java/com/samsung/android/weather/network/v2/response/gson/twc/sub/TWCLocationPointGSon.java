/*
 * Gson maps a reply wrapping one location object under the key location onto this holder;
 * getLocation returns null when that key is absent.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocationPointGSon {
    @Expose
    @SerializedName("location")
    private TWCLocationGSon location;

    public TWCLocationGSon getLocation() {
        return location;
    }

    public void setLocation(TWCLocationGSon location) {
        this.location = location;
    }
}

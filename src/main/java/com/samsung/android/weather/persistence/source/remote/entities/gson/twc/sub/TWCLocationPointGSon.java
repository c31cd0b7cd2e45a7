/*
 * Gson binding that wraps one location object read from the "location" key; with no initializer,
 * the field stays null when that key is absent.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLocationPointGSon {

    @SerializedName("location")
    @Expose
    private TWCLocationGSon location;

    public TWCLocationGSon getLocation() {
        return location;
    }

    public void setLocation(TWCLocationGSon location) {
        this.location = location;
    }
}

/*
 * Wraps the single location object found under the JSON key location, so Gson can parse a response
 * whose payload sits one level down.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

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

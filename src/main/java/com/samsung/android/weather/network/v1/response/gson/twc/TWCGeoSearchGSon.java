/*
 * Reads a search result whose "location" key holds one JSON object; TWCSearchGSon reads the same
 * key as an array, so a response of the wrong shape makes Gson throw a JsonSyntaxException.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

public class TWCGeoSearchGSon extends GSonBase {
    @Expose
    @SerializedName("location")
    @NonNull
    private TWCLocationGSon location;

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon location) {
        this.location = location;
    }
}

/*
 * Wraps a geo search reply whose single location object sits under the "location" key; Gson fills
 * the field and callers fetch it through the getter.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationGSon;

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

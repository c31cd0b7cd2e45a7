/*
 * Wraps a single TWCLocationGSon read from the location key, whereas TWCSearchGSon reads the same
 * key as a list. The value stays null when the key is absent.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon;

public class TWCGeoSearchGSon extends GSonBase{

    @Expose
    @SerializedName("location")
    private TWCLocationGSon location;

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon location) {
        this.location = location;
    }
}

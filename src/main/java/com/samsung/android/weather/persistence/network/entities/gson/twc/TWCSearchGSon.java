/*
 * Reads the location key as a list of TWCLocationGSon entries, whereas TWCGeoSearchGSon reads the
 * same key as one object.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCSearchGSon extends GSonBase {

    @Expose
    @SerializedName("location")
    private List<TWCLocationGSon> location = new ArrayList<>();

    /**
     * Returns the stored list itself. It is empty rather than null when the key is absent, so
     * callers can iterate without a null check unless the setter or a JSON null has replaced it.
     */
    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> location) {
        this.location = location;
    }
}

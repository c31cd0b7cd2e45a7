/*
 * Holds the list of locations a search returns, bound to the key location as an array of
 * TWCLocationGSon.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCSearchGSon extends GSonBase {

    /**
     * Starts as an empty list, so a response without location yields no results rather than null.
     * A single JSON object under location, instead of an array, fails to parse.
     */
    @SerializedName("location")
    @Expose
    private List<TWCLocationGSon> location = new ArrayList<>();

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> location) {
        this.location = location;
    }
}

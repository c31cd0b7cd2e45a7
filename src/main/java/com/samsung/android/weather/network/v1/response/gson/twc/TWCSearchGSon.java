/*
 * Maps a search response whose "location" key holds a JSON array of TWCLocationGSon entries, which
 * Gson keeps in array order.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCSearchGSon extends GSonBase {
    @Expose
    @SerializedName("location")
    @NonNull
    private List<TWCLocationGSon> location;

    /**
     * Gson runs this constructor before binding, so a response with no "location" key yields an
     * empty list instead of null; the setter can still store null.
     */
    public TWCSearchGSon() {
        this.location = new ArrayList<>();
    }

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> location) {
        this.location = location;
    }
}

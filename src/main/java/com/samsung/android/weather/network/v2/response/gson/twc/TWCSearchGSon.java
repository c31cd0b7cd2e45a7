/*
 * Wraps a location search reply whose "location" array Gson decodes into a list.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCSearchGSon extends GSonBase {
    /**
     * Starts empty, so a reply without the key yields an empty list, not null; the getter returns
     * this list itself, not a copy.
     */
    @Expose
    @SerializedName("location")
    @NonNull
    private List<TWCLocationGSon> location = new ArrayList<>();

    public List<TWCLocationGSon> getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(List<TWCLocationGSon> location) {
        this.location = location;
    }
}

/*
 * Wraps the list found under the JSON key topCitiesResponse; the list starts empty, so a response
 * without that key yields an empty list rather than null.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCTopCities50GSon {
    @NonNull
    @Expose
    @SerializedName("topCitiesResponse")
    private List<TWCTopCitiesResponseGSon> topCitiesResponse = new ArrayList<>();

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object.
     */
    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        return topCitiesResponse;
    }

    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        this.topCitiesResponse = topCitiesResponse;
    }
}

/*
 * Holds the list parsed from the JSON key topCitiesResponse, reached through one Gson-mapped field
 * and its getter and setter.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TWCTopCities100GSon {

    @SerializedName("topCitiesResponse")                            @Expose @NonNull private List<TWCTopCitiesResponseGSon> topCitiesResponse = new ArrayList<>();

    // topCitiesResponse
    /** TWCTopCities response
     * @return topCitiesResponse*/
    public List<TWCTopCitiesResponseGSon> getTWCTopCitiesResponseGSon() {
        // Returns the stored list itself, so edits made by a caller change this object.
        return topCitiesResponse;
    }

    /** TWCTopCities response
     * @param topCitiesResponse topCitiesResponse*/
    public void setTWCTopCitiesResponseGSon(List<TWCTopCitiesResponseGSon> topCitiesResponse) {
        // Keeps the given reference as is, with no copy and no null check.
        this.topCitiesResponse = topCitiesResponse;
    }

}

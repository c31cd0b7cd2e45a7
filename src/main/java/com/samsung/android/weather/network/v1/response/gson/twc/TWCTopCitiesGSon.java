/*
 * Maps a TWC top-cities response carrying an id and three optional sections under hyphenated keys
 * bound through @SerializedName. Each section field is marked @Nullable, so a response may supply
 * any mix of them, and callers null-check each of the three section getters. The @NonNull on id is
 * a lint hint that Gson does not enforce.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities100GSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities150GSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCTopCities50GSon;

public class TWCTopCitiesGSon extends GSonBase {
    @Expose
    @SerializedName("id")
    @NonNull
    private String id;
    /**
     * The 50, 100 and 150 sections are independent fields of different types; nothing here picks
     * one over another, so choosing among them is left to the caller.
     */
    @Expose
    @SerializedName("v2-topcities-50")
    @Nullable
    private TWCTopCities50GSon v2Topcities50;
    @Expose
    @SerializedName("v2-topcities-100")
    @Nullable
    private TWCTopCities100GSon v2Topcities100;
    @Expose
    @SerializedName("v2-topcities-150")
    @Nullable
    private TWCTopCities150GSon v2Topcities150;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TWCTopCities50GSon getTWCTopCities50GSon() {
        return v2Topcities50;
    }

    public void setTWCTopCities50GSon(TWCTopCities50GSon v2Topcities50) {
        this.v2Topcities50 = v2Topcities50;
    }

    public TWCTopCities100GSon getTWCTopCities100GSon() {
        return v2Topcities100;
    }

    public void setTWCTopCities100GSon(TWCTopCities100GSon v2Topcities100) {
        this.v2Topcities100 = v2Topcities100;
    }

    public TWCTopCities150GSon getTWCTopCities150GSon() {
        return v2Topcities150;
    }

    public void setTWCTopCities150GSon(TWCTopCities150GSon v2Topcities150) {
        this.v2Topcities150 = v2Topcities150;
    }
}

/*
 * Holds a top cities reply: an id plus up to three city blocks keyed by 50, 100 and 150, each
 * decoded by Gson into its own type. Only the id is marked @NonNull. The three blocks are
 * @Nullable, so a reply may carry any subset of them.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities100GSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities150GSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCities50GSon;

public class TWCTopCitiesGSon extends GSonBase {
    @Expose
    @SerializedName("id")
    @NonNull
    private String id;

    @Nullable
    @Expose
    @SerializedName("v2-topcities-50")
    private TWCTopCities50GSon v2Topcities50;

    @Nullable
    @Expose
    @SerializedName("v2-topcities-100")
    private TWCTopCities100GSon v2Topcities100;

    @Nullable
    @Expose
    @SerializedName("v2-topcities-150")
    private TWCTopCities150GSon v2Topcities150;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Getters do no fallback between sizes: if the 50 entry is missing, this returns null even
     * when the 100 or 150 entry is present.
     */
    public TWCTopCities50GSon getTWCTopCities50GSon() {
        return v2Topcities50;
    }

    public void setTWCTopCities50GSon(TWCTopCities50GSon topCities) {
        this.v2Topcities50 = topCities;
    }

    public TWCTopCities100GSon getTWCTopCities100GSon() {
        return v2Topcities100;
    }

    public void setTWCTopCities100GSon(TWCTopCities100GSon topCities) {
        this.v2Topcities100 = topCities;
    }

    public TWCTopCities150GSon getTWCTopCities150GSon() {
        return v2Topcities150;
    }

    public void setTWCTopCities150GSon(TWCTopCities150GSon topCities) {
        this.v2Topcities150 = topCities;
    }
}

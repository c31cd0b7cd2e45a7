/*
 * Holds the single location object returned by a geo lookup, bound to the key location.
 * TWCSearchGSon binds the same key to a list instead.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationGSon;

public class TWCGeoSearchGSon extends GSonBase {

    /**
     * Declared as a single object, so a response whose location is a JSON array fails to parse
     * into this class.
     */
    @SerializedName("location")
    @Expose
    private TWCLocationGSon location;

    public TWCLocationGSon getTWCLocationGSon() {
        return location;
    }

    public void setTWCLocationGSon(TWCLocationGSon location) {
        this.location = location;
    }
}

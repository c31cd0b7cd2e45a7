/*
 * Reads only the id, location point and links keys, using the same keys and types as
 * TWCCommonLocalGSon. A payload with more parts fills just these three fields, and Gson ignores
 * the rest.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationPointGSon;

public class TWCLocationPointForMapURLGson extends GSonBase {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;

    /**
     * Links share the TWCLinksGSon type with TWCCommonLocalGSon and TWCMarkerDataGSon, so a change
     * to that class affects how all three read their links.
     */
    @Expose
    @SerializedName("v3-links")
    private TWCLinksGSon v3Links;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TWCLocationPointGSon getTWCLocationPointGSon() {
        return v3LocationPoint;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon v3LocationPoint) {
        this.v3LocationPoint = v3LocationPoint;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon v3Links) {
        this.v3Links = v3Links;
    }

}

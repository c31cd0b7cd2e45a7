/*
 * Parses a reduced location response that carries only id, location point and links. It uses the
 * same JSON keys and accessor names as TWCCommonLocalGSon, so those three parts read the same way
 * from either class.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationPointGSon;

public class TWCLocationPointForMapURLGson extends GSonBase {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The hyphenated key v3-location-point is mapped by SerializedName. If the response lacks it,
     * the field is null.
     */
    @SerializedName("v3-location-point")
    @Expose
    private TWCLocationPointGSon v3LocationPoint;

    /**
     * The hyphenated key v3-links, bound to the same TWCLinksGSon type used by TWCCommonLocalGSon.
     */
    @SerializedName("v3-links")
    @Expose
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

    public void setTWCLocationPointGSon(TWCLocationPointGSon locationPoint) {
        this.v3LocationPoint = locationPoint;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon links) {
        this.v3Links = links;
    }
}

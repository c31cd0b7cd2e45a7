/*
 * Parses a per-location response that holds id, location point, current observation, daily
 * forecast and links. These are a subset of the sections in TWCCommonLocalGSon and are bound to
 * the same JSON keys. Every field is private and exposed, and each getter returns its field
 * unchanged. Any section the response omits therefore comes back null, and callers must check
 * before using it.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCObservationCurrentGSon;

public class TWCMarkerDataGSon extends GSonBase {

    /**
     * Bound to the key id, and null if the response lacks it.
     */
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The hyphenated key v3-location-point, which cannot be a Java identifier, so SerializedName
     * maps it.
     */
    @SerializedName("v3-location-point")
    @Expose
    private TWCLocationPointGSon v3LocationPoint;

    /**
     * The hyphenated key v3-wx-observations-current, read back through
     * getTWCObservationCurrentGSon.
     */
    @SerializedName("v3-wx-observations-current")
    @Expose
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * The key v2fcstdaily7s, with a trailing s, feeds the field v2fcstdaily7, just as in
     * TWCCommonLocalGSon. A key without the s would not be bound here when the annotations are
     * honored.
     */
    @SerializedName("v2fcstdaily7s")
    @Expose
    private TWCDailyForecastGSon v2fcstdaily7;

    /**
     * The key v3-links, mapped to the same TWCLinksGSon type as in the other location classes.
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

    /**
     * The accessors are named after the nested types rather than the fields, matching
     * TWCCommonLocalGSon, so callers use the same method names on either class.
     */
    public TWCLocationPointGSon getTWCLocationPointGSon() {
        return v3LocationPoint;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon locationPoint) {
        this.v3LocationPoint = locationPoint;
    }

    public TWCObservationCurrentGSon getTWCObservationCurrentGSon() {
        return v3WxObservationsCurrent;
    }

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon observationCurrent) {
        this.v3WxObservationsCurrent = observationCurrent;
    }

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon dailyForecast) {
        this.v2fcstdaily7 = dailyForecast;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon links) {
        this.v3Links = links;
    }


}

/*
 * Reads the id, location point, current observation, daily forecast and links, a subset of the
 * keys TWCCommonLocalGSon reads, with the same names and types. Gson skips keys outside this set.
 * Any of these keys missing from the input leaves its field null. The accessors only store and
 * return references.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCObservationCurrentGSon;

public class TWCMarkerDataGSon extends GSonBase{

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;

    @Expose
    @SerializedName("v3-wx-observations-current")
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * The key keeps the trailing s of v2fcstdaily7s while the field drops it; only the key string
     * decides what is read.
     */
    @Expose
    @SerializedName("v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;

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

    /**
     * Callers need to null-check the observation and the forecast before use, because a partial
     * payload leaves them unset rather than making parsing fail.
     */
    public TWCObservationCurrentGSon getTWCObservationCurrentGSon() {
        return v3WxObservationsCurrent;
    }

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon v3WxObservationsCurrent) {
        this.v3WxObservationsCurrent = v3WxObservationsCurrent;
    }
    
    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon v2fcstdaily7) {
        this.v2fcstdaily7 = v2fcstdaily7;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon v3Links) {
        this.v3Links = v3Links;
    }
}

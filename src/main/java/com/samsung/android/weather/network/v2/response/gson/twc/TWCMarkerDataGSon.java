/*
 * Holds a smaller per-location reply: id, location point, current observation, daily forecast and
 * links. It uses the same JSON keys as the fuller common local reply, but has no hourly forecast
 * or life indexes. Gson fills the fields by reflection, the getters return the stored objects as
 * they are, and the setters replace them.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

public class TWCMarkerDataGSon extends GSonBase {

    @Expose
    @SerializedName("id")
    @NonNull
    private String id;

    @Expose
    @SerializedName("v3-location-point")
    @NonNull
    private TWCLocationPointGSon v3LocationPoint;

    @Expose
    @SerializedName("v3-wx-observations-current")
    @NonNull
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * The key keeps its trailing s while the field drops it; only the quoted key decides which
     * JSON value lands here.
     */
    @Expose
    @SerializedName("v2fcstdaily7s")
    @NonNull
    private TWCDailyForecastGSon v2fcstdaily7;

    @Expose
    @SerializedName("v3-links")
    @NonNull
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

    public void setTWCLocationPointGSon(TWCLocationPointGSon location) {
        this.v3LocationPoint = location;
    }

    public TWCObservationCurrentGSon getTWCObservationCurrentGSon() {
        return v3WxObservationsCurrent;
    }

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon weather) {
        this.v3WxObservationsCurrent = weather;
    }

    @NonNull
    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public void setTWCDailyForecastGSon(@NonNull TWCDailyForecastGSon forecastDaily) {
        this.v2fcstdaily7 = forecastDaily;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon links) {
        this.v3Links = links;
    }
}

/*
 * Maps one combined TWC response whose keys, such as "v3-location-point", are not valid Java
 * identifiers, so each field names its key through @SerializedName and can be renamed without
 * changing the JSON contract. Gson fills the six fields, and callers read them through getters
 * named after the field types rather than the keys. The @NonNull marks are lint hints only; Gson
 * does not enforce them, so a missing key still leaves its field null.
 */
package com.samsung.android.weather.network.v1.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.sub.TWCObservationCurrentGSon;

public class TWCCommonLocalGSon extends GSonBase {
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
     * The JSON key ends in "s" while the field and its accessors do not; the annotation, not the
     * field name, decides the binding.
     */
    @Expose
    @SerializedName("v2fcstdaily7s")
    @NonNull
    private TWCDailyForecastGSon v2fcstdaily7;
    @Expose
    @SerializedName("v2fcsthourly24")
    @NonNull
    private TWCHourlyForecastGSon v2fcsthourly24;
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

    public void setTWCLocationPointGSon(TWCLocationPointGSon v3LocationPoint) {
        this.v3LocationPoint = v3LocationPoint;
    }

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

    public TWCHourlyForecastGSon getTWCHourlyForecastGSon() {
        return v2fcsthourly24;
    }

    public void setTWCHourlyForecastGSon(TWCHourlyForecastGSon v2fcsthourly24) {
        this.v2fcsthourly24 = v2fcsthourly24;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon v3Links) {
        this.v3Links = v3Links;
    }
}

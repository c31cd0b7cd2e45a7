/*
 * Holds one parsed weather reply for a single location: an id, its location point, the current
 * observation, a daily and an hourly forecast, four life index blocks and a links block. Gson
 * fills each field by reflection from the JSON key named in @SerializedName. Callers then read the
 * nested objects through the getters, and the setters let code build or patch an instance by hand.
 * No method checks or copies anything, so each getter hands back the stored reference, or null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;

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
     * The JSON key ends in an extra s that the field name lacks; Gson matches on the quoted key,
     * so the field can be renamed freely but the string must match the payload.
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
    @SerializedName("v2idxPollenDaypart3")
    private TWCLifeIndexPollenGSon v2idxPollenDaypart3;

    @Expose
    @SerializedName("v2idxGolfHourly24")
    private TWCLifeIndexGolfGSon v2idxGolfHourly24;

    @Expose
    @SerializedName("v2idxRunHourly24")
    private TWCLifeIndexRunGSon v2idxRunHourly24;

    @Expose
    @SerializedName("v2idxDriveCurrent")
    private TWCLifeIndexDriveGSon v2idxDriveCurrent;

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

    /**
     * Accessor names follow the nested type, not the JSON key, so this getter is the one that
     * reads the v3-location-point entry.
     */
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

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon forecastDaily) {
        this.v2fcstdaily7 = forecastDaily;
    }

    public TWCHourlyForecastGSon getTWCHourlyForecastGSon() {
        return v2fcsthourly24;
    }

    public void setTWCHourlyForecastGSon(TWCHourlyForecastGSon forecastHourly) {
        this.v2fcsthourly24 = forecastHourly;
    }

    public TWCLifeIndexPollenGSon getTWCLifeIndexPollenGSon() {
        return v2idxPollenDaypart3;
    }

    public void setTWCLifeIndexPollenGSon(TWCLifeIndexPollenGSon lifeIndex) {
        this.v2idxPollenDaypart3 = lifeIndex;
    }

    public TWCLifeIndexGolfGSon getTWCLifeIndexGolfGSon() {
        return v2idxGolfHourly24;
    }

    public void setTWCLifeIndexGolfGSon(TWCLifeIndexGolfGSon lifeIndex) {
        this.v2idxGolfHourly24 = lifeIndex;
    }

    public TWCLifeIndexRunGSon getTWCLifeIndexRunGSon() {
        return v2idxRunHourly24;
    }

    public void setTWCLifeIndexRunGSon(TWCLifeIndexRunGSon lifeIndex) {
        this.v2idxRunHourly24 = lifeIndex;
    }

    public TWCLifeIndexDriveGSon getTWCLifeIndexDriveGSon() {
        return v2idxDriveCurrent;
    }

    public void setTWCLifeIndexDriveGSon(TWCLifeIndexDriveGSon lifeIndex) {
        this.v2idxDriveCurrent = lifeIndex;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon links) {
        this.v3Links = links;
    }
}

/*
 * Maps one location's combined response into typed parts: an id, a location point, a partner
 * playlist, alert headlines, the current observation, daily and hourly forecasts, four life
 * indexes, links and an air quality part. @SerializedName binds each exposed field to its JSON
 * key, so the key string, not the field or getter name, is the contract with the payload. Getters
 * and setters only store and return references. A field whose key is missing stays null, except
 * the playlist, which starts as an empty list.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3alertsHeadlines;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.sub.TWCObservationCurrentGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCCommonLocalGSon extends GSonBase{
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * Hyphenated keys such as this one are not valid Java identifiers, which is why each field
     * names its key explicitly.
     */
    @Expose
    @SerializedName("v3-location-point")
    private TWCLocationPointGSon v3LocationPoint;

    /**
     * TWC V3 CMS Partner suppoted
     */
    @Expose
    @SerializedName("v3-cms-partner-playlist")
    private List<TwcV3CmsPartnerPlaylist> v3CmsPartnerPlaylist = new ArrayList<>();

    @Expose
    @SerializedName("v3alertsHeadlines")
    private TwcV3alertsHeadlines v3alertsHeadlines;

    @Expose
    @SerializedName("v3-wx-observations-current")
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * The key ends in s while the field and getter drop it. Renaming the field is harmless, but
     * the key must stay v2fcstdaily7s for this value to keep being filled.
     */
    @Expose
    @SerializedName("v2fcstdaily7s")
    private TWCDailyForecastGSon v2fcstdaily7;

    @Expose
    @SerializedName("v2fcsthourly24")
    private TWCHourlyForecastGSon v2fcsthourly24;

    /**
     * Each life index field has its own class. If the payload's shape under one of these keys does
     * not match that class, Gson parsing raises an error rather than leaving the field null.
     */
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
    private TWCLinksGSon v3Links;

    private TWCAQIGSon aqi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessor names follow the field types rather than the keys, so getTWCLocationPointGSon reads
     * the value stored under v3-location-point.
     */
    public TWCLocationPointGSon getTWCLocationPointGSon() {
        return v3LocationPoint;
    }

    public void setTWCLocationPointGSon(TWCLocationPointGSon v3LocationPoint) {
        this.v3LocationPoint = v3LocationPoint;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object's state. The
     * list is empty rather than null unless the key arrives as JSON null or
     * setV3CmsPartnerPlaylist stores null.
     */
    public List<TwcV3CmsPartnerPlaylist> getV3CmsPartnerPlaylist() {
        return v3CmsPartnerPlaylist;
    }

    public void setV3CmsPartnerPlaylist(List<TwcV3CmsPartnerPlaylist> v3CmsPartnerPlaylist) {
        this.v3CmsPartnerPlaylist = v3CmsPartnerPlaylist;
    }

    public TwcV3alertsHeadlines getV3alertsHeadlines() {
        return v3alertsHeadlines;
    }

    public void setV3alertsHeadlines(TwcV3alertsHeadlines v3alertsHeadlines) {
        this.v3alertsHeadlines = v3alertsHeadlines;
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

    public TWCLifeIndexPollenGSon getTWCLifeIndexPollenGSon() {
        return v2idxPollenDaypart3;
    }

    public void setTWCLifeIndexPollenGSon(TWCLifeIndexPollenGSon v2idxPollenDaypart3) {
        this.v2idxPollenDaypart3 = v2idxPollenDaypart3;
    }

    public TWCLifeIndexGolfGSon getTWCLifeIndexGolfGSon() {
        return v2idxGolfHourly24;
    }

    public void setTWCLifeIndexGolfGSon(TWCLifeIndexGolfGSon v2idxGolfHourly24) {
        this.v2idxGolfHourly24 = v2idxGolfHourly24;
    }

    public TWCLifeIndexRunGSon getTWCLifeIndexRunGSon() {
        return v2idxRunHourly24;
    }

    public void setTWCLifeIndexRunGSon(TWCLifeIndexRunGSon v2idxRunHourly24) {
        this.v2idxRunHourly24 = v2idxRunHourly24;
    }

    public TWCLifeIndexDriveGSon getTWCLifeIndexDriveGSon() {
        return v2idxDriveCurrent;
    }

    public void setTWCLifeIndexDriveGSon(TWCLifeIndexDriveGSon v2idxDriveCurrent) {
        this.v2idxDriveCurrent = v2idxDriveCurrent;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon v3Links) {
        this.v3Links = v3Links;
    }

    public TWCAQIGSon getAqi() {
        return aqi;
    }

    public void setAqi(TWCAQIGSon aqi) {
        this.aqi = aqi;
    }
}

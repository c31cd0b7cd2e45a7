/*
 * Gathers the per-location sections of one TWC response into one object: location point, current
 * observation, hourly and daily forecasts, pollen, golf, run and drive indices, links, alert
 * headlines and a partner playlist. Each exposed field is bound by SerializedName to a hyphenated
 * or versioned JSON key that cannot be a Java name. Each getter returns exactly its field, so a
 * section the response omits comes back null. aqi and insightContentGson carry no annotations, so
 * Gson matches them only by field name, and not at all when the Gson instance requires Expose.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.TwcV3alertsHeadlines;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCDailyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCLocationPointGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub.TWCObservationCurrentGSon;

import java.util.ArrayList;
import java.util.List;

public class TWCCommonLocalGSon extends GSonBase {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Initialized to an empty list, and Gson builds the object with its no-argument constructor
     * before reading. So a response with no playlist key yields an empty list. An explicit JSON
     * null, or passing null to the setter, still makes the field null.
     */
    @SerializedName("v3-cms-partner-playlist")
    @Expose
    private List<TwcV3CmsPartnerPlaylist> v3CmsPartnerPlaylist = new ArrayList<>();

    /**
     * The key v3-location-point contains hyphens and cannot be a Java identifier, so
     * SerializedName maps it. The accessors are named after the nested type,
     * getTWCLocationPointGSon, rather than after the field.
     */
    @SerializedName("v3-location-point")
    @Expose
    private TWCLocationPointGSon v3LocationPoint;

    @SerializedName("v3alertsHeadlines")
    @Expose
    private TwcV3alertsHeadlines v3alertsHeadlines;

    /**
     * The hyphenated key v3-wx-observations-current is mapped here and read back through
     * getTWCObservationCurrentGSon.
     */
    @SerializedName("v3-wx-observations-current")
    @Expose
    private TWCObservationCurrentGSon v3WxObservationsCurrent;

    /**
     * The key v2fcsthourly24 matches the field name exactly. The annotation still fixes the wire
     * name, so renaming the field does not change which key it reads.
     */
    @SerializedName("v2fcsthourly24")
    @Expose
    private TWCHourlyForecastGSon v2fcsthourly24;

    /**
     * The key ends in s but the field does not. For example, a response with "v2fcstdaily7s":
     * {...} fills this field, and getTWCDailyForecastGSon returns it. A key spelled v2fcstdaily7
     * would not be bound here when the annotations are honored.
     */
    @SerializedName("v2fcstdaily7s")
    @Expose
    private TWCDailyForecastGSon v2fcstdaily7;

    @SerializedName("v2idxPollenDaypart3")
    @Expose
    private TWCLifeIndexPollenGSon v2idxPollenDaypart3;

    @SerializedName("v2idxGolfHourly24")
    @Expose
    private TWCLifeIndexGolfGSon v2idxGolfHourly24;

    @SerializedName("v2idxRunHourly24")
    @Expose
    private TWCLifeIndexRunGSon v2idxRunHourly24;

    @SerializedName("v2idxDriveCurrent")
    @Expose
    private TWCLifeIndexDriveGSon v2idxDriveCurrent;

    /**
     * The hyphenated key v3-links. TWCMarkerDataGSon and TWCLocationPointForMapURLGson bind the
     * same key to the same TWCLinksGSon type.
     */
    @SerializedName("v3-links")
    @Expose
    private TWCLinksGSon v3Links;

    /**
     * No Expose or SerializedName. When Expose is required, Gson skips this field in both
     * directions; otherwise it matches the key aqi.
     */
    private TWCAQIGSon aqi;

    /**
     * Unannotated like aqi, so it is matched only by the name insightContentGson, and not at all
     * when Expose is required.
     */
    private TWCInsightContentGson insightContentGson;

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

    public void setTWCObservationCurrentGSon(TWCObservationCurrentGSon observationCurrent) {
        this.v3WxObservationsCurrent = observationCurrent;
    }

    public TWCDailyForecastGSon getTWCDailyForecastGSon() {
        return v2fcstdaily7;
    }

    public void setTWCDailyForecastGSon(TWCDailyForecastGSon dailyForecast) {
        this.v2fcstdaily7 = dailyForecast;
    }

    public TWCHourlyForecastGSon getTWCHourlyForecastGSon() {
        return v2fcsthourly24;
    }

    public void setTWCHourlyForecastGSon(TWCHourlyForecastGSon hourlyForecast) {
        this.v2fcsthourly24 = hourlyForecast;
    }

    public TWCLifeIndexPollenGSon getTWCLifeIndexPollenGSon() {
        return v2idxPollenDaypart3;
    }

    public void setTWCLifeIndexPollenGSon(TWCLifeIndexPollenGSon lifeIndexPollen) {
        this.v2idxPollenDaypart3 = lifeIndexPollen;
    }

    public TWCLifeIndexGolfGSon getTWCLifeIndexGolfGSon() {
        return v2idxGolfHourly24;
    }

    public void setTWCLifeIndexGolfGSon(TWCLifeIndexGolfGSon lifeIndexGolf) {
        this.v2idxGolfHourly24 = lifeIndexGolf;
    }

    public TWCLifeIndexRunGSon getTWCLifeIndexRunGSon() {
        return v2idxRunHourly24;
    }

    public void setTWCLifeIndexRunGSon(TWCLifeIndexRunGSon lifeIndexRun) {
        this.v2idxRunHourly24 = lifeIndexRun;
    }

    public TWCLifeIndexDriveGSon getTWCLifeIndexDriveGSon() {
        return v2idxDriveCurrent;
    }

    public void setTWCLifeIndexDriveGSon(TWCLifeIndexDriveGSon lifeIndexDrive) {
        this.v2idxDriveCurrent = lifeIndexDrive;
    }

    public TWCLinksGSon getTWCLinksGSon() {
        return v3Links;
    }

    public void setTWCLinksGSon(TWCLinksGSon links) {
        this.v3Links = links;
    }

    public TWCAQIGSon getAqi() {
        return aqi;
    }

    public void setAqi(final TWCAQIGSon aqi) {
        this.aqi = aqi;
    }

    public TWCInsightContentGson getInsightContentGson() {
        return insightContentGson;
    }

    public void setInsightContentGson(TWCInsightContentGson insightContentGson) {
        this.insightContentGson = insightContentGson;
    }
}

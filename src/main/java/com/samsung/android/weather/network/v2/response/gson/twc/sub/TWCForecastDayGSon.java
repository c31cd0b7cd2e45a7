/*
 * Models one forecast day as Gson binds it from JSON. Day-wide values such as times, temperatures,
 * sun and moon times and text sit in top-level fields. The day and night keys each nest a
 * TWCDaynNightGSon parsed by the same rules. The accessors only read or replace fields, so a
 * caller goes from this object to day or night and must handle either being null.
 */
package com.samsung.android.weather.network.v2.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCForecastDayGSon {
    /**
     * "class" is a Java keyword, so the field is _class and its accessors are getClass_ and
     * setClass_; a plain getClass() cannot be declared because Object.getClass() is final.
     */
    @SerializedName("class")
    @Expose
    @NonNull
    private String _class;
    /**
     * Kept as long like fcstValid, so values past the int range still parse instead of making Gson
     * throw.
     */
    @SerializedName("expire_time_gmt")
    @Expose
    private long expireTimeGmt;
    @SerializedName("fcst_valid")
    @Expose
    private long fcstValid;
    @SerializedName("fcst_valid_local")
    @Expose
    @NonNull
    private String fcstValidLocal;
    @SerializedName("num")
    @Expose
    private int num;
    @SerializedName("max_temp")
    @Expose
    @Nullable
    private Integer maxTemp;
    @SerializedName("min_temp")
    @Expose
    private int minTemp;
    /**
     * torcon and stormcon are boxed, so an absent key leaves null rather than a misleading 0.
     */
    @SerializedName("torcon")
    @Expose
    @Nullable
    private Integer torcon;
    @SerializedName("stormcon")
    @Expose
    @Nullable
    private Integer stormcon;
    @SerializedName("blurb")
    @Expose
    @NonNull
    private String blurb;
    @SerializedName("blurb_author")
    @Expose
    @NonNull
    private String blurbAuthor;
    @SerializedName("lunar_phase_day")
    @Expose
    @NonNull
    private int lunarPhaseDay;
    @SerializedName("dow")
    @Expose
    @NonNull
    private String dow;
    @SerializedName("lunar_phase")
    @Expose
    @NonNull
    private String lunarPhase;
    @SerializedName("lunar_phase_code")
    @Expose
    @NonNull
    private String lunarPhaseCode;
    @SerializedName("sunrise")
    @Expose
    @NonNull
    private String sunrise;
    @SerializedName("sunset")
    @Expose
    @NonNull
    private String sunset;
    @SerializedName("moonrise")
    @Expose
    @Nullable
    private String moonrise;
    @SerializedName("moonset")
    @Expose
    @Nullable
    private String moonset;
    @SerializedName("qualifier_code")
    @Expose
    @NonNull
    private String qualifierCode;
    @SerializedName("qualifier")
    @Expose
    @NonNull
    private String qualifier;
    @SerializedName("narrative")
    @Expose
    @NonNull
    private String narrative;
    @SerializedName("qpf")
    @Expose
    @NonNull
    private String qpf;
    @SerializedName("snow_qpf")
    @Expose
    @NonNull
    private String snowQpf;
    @SerializedName("snow_range")
    @Expose
    @NonNull
    private String snowRange;
    @SerializedName("snow_phrase")
    @Expose
    @NonNull
    private String snowPhrase;
    @SerializedName("snow_code")
    @Expose
    @NonNull
    private String snowCode;
    /**
     * Null when the day key is missing or JSON null, so check it before reading any of its fields.
     */
    @SerializedName("day")
    @Expose
    @Nullable
    private TWCDaynNightGSon day;
    /**
     * Independent of day: either one may be null while the other is set.
     */
    @SerializedName("night")
    @Expose
    @Nullable
    private TWCDaynNightGSon night;

    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public long getExpireTimeGmt() {
        return expireTimeGmt;
    }

    public void setExpireTimeGmt(long expireTimeGmt) {
        this.expireTimeGmt = expireTimeGmt;
    }

    public long getFcstValid() {
        return fcstValid;
    }

    public void setFcstValid(long fcstValid) {
        this.fcstValid = fcstValid;
    }

    public String getFcstValidLocal() {
        return fcstValidLocal;
    }

    public void setFcstValidLocal(String fcstValidLocal) {
        this.fcstValidLocal = fcstValidLocal;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Integer getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(Integer maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public Integer getTorcon() {
        return torcon;
    }

    public void setTorcon(Integer torcon) {
        this.torcon = torcon;
    }

    public Integer getStormcon() {
        return stormcon;
    }

    public void setStormcon(Integer stormcon) {
        this.stormcon = stormcon;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getBlurbAuthor() {
        return blurbAuthor;
    }

    public void setBlurbAuthor(String blurbAuthor) {
        this.blurbAuthor = blurbAuthor;
    }

    public int getLunarPhaseDay() {
        return lunarPhaseDay;
    }

    public void setLunarPhaseDay(int lunarPhaseDay) {
        this.lunarPhaseDay = lunarPhaseDay;
    }

    public String getDow() {
        return dow;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public String getLunarPhase() {
        return lunarPhase;
    }

    public void setLunarPhase(String lunarPhase) {
        this.lunarPhase = lunarPhase;
    }

    public String getLunarPhaseCode() {
        return lunarPhaseCode;
    }

    public void setLunarPhaseCode(String lunarPhaseCode) {
        this.lunarPhaseCode = lunarPhaseCode;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }

    public String getQualifierCode() {
        return qualifierCode;
    }

    public void setQualifierCode(String qualifierCode) {
        this.qualifierCode = qualifierCode;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public String getQpf() {
        return qpf;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public String getSnowQpf() {
        return snowQpf;
    }

    public void setSnowQpf(String snowQpf) {
        this.snowQpf = snowQpf;
    }

    public String getSnowRange() {
        return snowRange;
    }

    public void setSnowRange(String snowRange) {
        this.snowRange = snowRange;
    }

    public String getSnowPhrase() {
        return snowPhrase;
    }

    public void setSnowPhrase(String snowPhrase) {
        this.snowPhrase = snowPhrase;
    }

    public String getSnowCode() {
        return snowCode;
    }

    public void setSnowCode(String snowCode) {
        this.snowCode = snowCode;
    }

    /**
     * Returns the nested instance itself, not a copy, so changes made through it show up in this
     * day object.
     */
    public TWCDaynNightGSon getNight() {
        return night;
    }

    public void setNight(TWCDaynNightGSon night) {
        this.night = night;
    }

    public TWCDaynNightGSon getDay() {
        return day;
    }

    public void setDay(TWCDaynNightGSon day) {
        this.day = day;
    }
}

/*
 * Gson binding for one day entry of a daily forecast response: values for the whole day plus
 * optional day and night parts, each a TWCDaynNightGSon read from a nested JSON object. Gson sets
 * the fields directly from the keys in the annotations, and the getters and setters only copy
 * references, with no checks. The nullness marks are hints only. Callers must therefore handle
 * null on any object field whose key the JSON leaves out, and zero on any absent primitive.
 */
package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCForecastDayGSon {

    /**
     * The Java field takes a leading underscore because class is a reserved word; the annotation
     * keeps the JSON key as class.
     */
    @Expose
    @SerializedName("class")
    @NonNull
    private String _class;

    /**
     * Primitive long, so an absent expire_time_gmt key leaves zero rather than null.
     */
    @Expose
    @SerializedName("expire_time_gmt")
    private long expireTimeGmt;

    /**
     * fcst_valid also appears on each TWCDaynNightGSon part; the copies are read separately, and
     * nothing here keeps them equal.
     */
    @Expose
    @SerializedName("fcst_valid")
    private long fcstValid;

    @Expose
    @SerializedName("fcst_valid_local")
    @NonNull
    private String fcstValidLocal;

    @Expose
    @SerializedName("num")
    private int num;

    /**
     * Boxed and nullable, while min_temp is a primitive int: a missing or null max_temp gives null
     * here, but a missing min_temp gives 0, which getMinTemp cannot tell apart from a real 0.
     */
    @Expose
    @SerializedName("max_temp")
    @Nullable
    private Integer maxTemp;

    @Expose
    @SerializedName("min_temp")
    private int minTemp;

    /**
     * torcon and stormcon are boxed, so each stays null when its key is absent; unboxing either
     * into an int without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("torcon")
    @Nullable
    private Integer torcon;

    @Expose
    @SerializedName("stormcon")
    @Nullable
    private Integer stormcon;

    @Expose
    @SerializedName("blurb")
    @NonNull
    private String blurb;

    @Expose
    @SerializedName("blurb_author")
    @NonNull
    private String blurbAuthor;

    @Expose
    @SerializedName("lunar_phase_day")
    @NonNull
    private int lunarPhaseDay;

    @Expose
    @SerializedName("dow")
    @NonNull
    private String dow;

    @Expose
    @SerializedName("lunar_phase")
    @NonNull
    private String lunarPhase;

    @Expose
    @SerializedName("lunar_phase_code")
    @NonNull
    private String lunarPhaseCode;

    @Expose
    @SerializedName("sunrise")
    @NonNull
    private String sunrise;

    @Expose
    @SerializedName("sunset")
    @NonNull
    private String sunset;

    /**
     * Marked nullable, unlike sunrise and sunset, so readers of moonrise and moonset should expect
     * null.
     */
    @Expose
    @SerializedName("moonrise")
    @Nullable
    private String moonrise;

    @Expose
    @SerializedName("moonset")
    @Nullable
    private String moonset;

    @Expose
    @SerializedName("qualifier_code")
    @NonNull
    private String qualifierCode;

    @Expose
    @SerializedName("qualifier")
    @NonNull
    private String qualifier;

    @Expose
    @SerializedName("narrative")
    @NonNull
    private String narrative;

    /**
     * qpf is kept as a String, so any numeric use needs parsing by the caller, which must handle
     * values that do not parse.
     */
    @Expose
    @SerializedName("qpf")
    @NonNull
    private String qpf;

    @Expose
    @SerializedName("snow_qpf")
    @NonNull
    private String snowQpf;

    @Expose
    @SerializedName("snow_range")
    @NonNull
    private String snowRange;

    @Expose
    @SerializedName("snow_phrase")
    @NonNull
    private String snowPhrase;

    @Expose
    @SerializedName("snow_code")
    @NonNull
    private String snowCode;

    /**
     * night is declared before day, but Gson matches fields by key, not by order, so the JSON may
     * give them in any order; either may be null.
     */
    @Expose
    @SerializedName("night")
    @Nullable
    private TWCDaynNightGSon night;

    @Expose
    @SerializedName("day")
    @Nullable
    private TWCDaynNightGSon day;

    /**
     * Named getClass_ rather than getClass, since Object.getClass() is final and a no-argument
     * method of that name cannot be declared here.
     */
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
     * Returns the held TWCDaynNightGSon itself, so changes made through it also change this day
     * entry; null when the night key was absent or null.
     */
    public TWCDaynNightGSon getNight() {
        return night;
    }

    public void setNight(TWCDaynNightGSon night) {
        this.night = night;
    }

    /**
     * Works like getNight for the day part; it may be null, so check before reading any field of
     * it.
     */
    public TWCDaynNightGSon getDay() {
        return day;
    }

    public void setDay(TWCDaynNightGSon day) {
        this.day = day;
    }

}
